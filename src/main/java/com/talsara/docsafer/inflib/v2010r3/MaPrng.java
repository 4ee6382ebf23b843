/*
 * Turns bytes into a 16-symbol text form and builds a random 40-character string from a seed plus
 * the current time, using SHA1PRNG.
 */
package com.talsara.docsafer.inflib.v2010r3;

import java.security.SecureRandom;

public class MaPrng {
	public static final char[] HEX_DIGIT = {
		'0', '1', '2', '3',
		'4', 'a', 'b', 'c',
		'd', 'e', 'f', 'g',
		'h', 'i', 'j', 'k'
	};

	public static final char[] HEX_DIGIT2 = {
		'5', '6', '7', '8',
		'l', 'm', 'n', 'o',
		'p', 'q', 'r', 's',
		't', 'u', 'v', 'w'
	};

	/**
	 * HexString으로 반환한다.
	 */
	public static String toHex(byte data[]) {
		if (data == null)
			return null;
		StringBuffer r = new StringBuffer(data.length * 2);
		r.delete(0, r.capacity());
		for (int i = 0; i < data.length; ++i) {
			r.append(byteToHex(data[i]));
		}
		return r.toString();
	}

	public static String byteToHex(byte b) {
		char[] buf = new char[2];
		
		// The high nibble indexes HEX_DIGIT and the low one HEX_DIGIT2; masking with 0x0F keeps
		// indexes in 0..15 even for negative bytes, so 0x3C gives "3t".
		buf[0] = HEX_DIGIT[(b >> 4) & 0x0F];
		buf[1] = HEX_DIGIT2[b & 0x0F];
		return new String(buf);
	}

	public static String strGetPRNGwithSeed(String sSeed) {

		byte[] bSeed = new byte[20];

		String strPRNG;
		try {
			strPRNG = "";
			SecureRandom r = SecureRandom.getInstance("SHA1PRNG");
			sSeed += String.valueOf(System.currentTimeMillis());
			// Drawing bytes before setSeed makes SHA1PRNG seed itself first, so the given seed
			// adds to that state.
			r.nextBytes(bSeed);
			r.setSeed(sSeed.getBytes());
			r.nextBytes(bSeed);
			strPRNG = toHex(bSeed);
		}
		catch (Exception e) {
			System.out.println(e);
			strPRNG = "";
		}

		return strPRNG;
	}
}
