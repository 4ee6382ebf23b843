/*
 * Prints a fixed version label to standard output when run directly.
 */
package com.talsara.docsafer.inflib.v6;

public class MaVer{
    public static void main(String[] args){
        System.out.println("6.0.07.jinterlock.STRM");    
    }
    
}
