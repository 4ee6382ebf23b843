/*
 * Prints a fixed version label to standard output when run.
 */
package com.talsara.docsafer.inflib.v2010r3;

public class MaVer {
	public static void main(String[] args) {
		System.out.println("4.5.020.002.jinterlock.STRM");
	}
}
