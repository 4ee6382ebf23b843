package com.talsara.docsafer.common.util.MaJRijndael;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Rijndael with a 128-bit block, i.e. AES, one block at a time. The work is done by the JDK's
 * javax.crypto; the key object holds an encrypting and a decrypting cipher.
 */
public class Rijndael_Algorithm {

	public static Object makeKey(byte[] pbtaKey, int piBlockSize) throws Exception
	{
		if ( piBlockSize != 16 )
			throw new IllegalArgumentException( "block size " + piBlockSize );

		SecretKeySpec _key = new SecretKeySpec( pbtaKey, "AES" );
		Cipher[] czCipher = new Cipher[2];

		czCipher[0] = Cipher.getInstance( "AES/ECB/NoPadding" );
		czCipher[0].init( Cipher.ENCRYPT_MODE, _key );
		czCipher[1] = Cipher.getInstance( "AES/ECB/NoPadding" );
		czCipher[1].init( Cipher.DECRYPT_MODE, _key );

		return czCipher;
	}

	public static byte[] blockEncrypt(byte[] pbtaIn, int piOffset, Object pKey, int piBlockSize) throws Exception
	{
		return ((Cipher[])pKey)[0].doFinal( pbtaIn, piOffset, piBlockSize );
	}

	public static byte[] blockDecrypt(byte[] pbtaIn, int piOffset, Object pKey) throws Exception
	{
		return ((Cipher[])pKey)[1].doFinal( pbtaIn, piOffset, 16 );
	}
}
