package com.talsara.docsafer;

import java.security.MessageDigest;
import java.util.Base64;

import com.talsara.docsafer.common.util.MaJRijndael.MaRijndael;

/**
 * PW, KI and the header key parameter (C2010R2 / C2010R1) of the local formats, made from plain
 * test values the way MaDRMC2010R3p and MaDRMC2010R1p read them.
 */
public final class LocalParamFixture
{
	static final String	strKEY_INFO		= "test key info";
	static final String	strPASSWORD		= "test password";
	static final String	strHEADER_KEY	= "TestHeaderKey-16";

	// PW: 10-character length + password, under the first 16 hex digits of SHA-256(key info)
	public static final String	strPW		= strB64( btaEnc( String.format( "%-10d%s", strPASSWORD.length(), strPASSWORD ).getBytes(), strSha16( strKEY_INFO ).getBytes() ) );
	// KI: key info under the first 16 characters of PW
	public static final String	strKI		= strB64( btaEnc( strKEY_INFO.getBytes(), strPW.substring( 0, 16 ).getBytes() ) );
	// header key under the first 16 upper-case hex digits of SHA-256(key info + password)
	public static final String	strHEADER	= strB64( btaEnc( strHEADER_KEY.getBytes(), strSha16( strKEY_INFO + strPASSWORD ).toUpperCase().getBytes() ) );

	static byte[] btaEnc( byte[] pbtaData, byte[] pbtaKey )
	{
		return MaRijndael.btMaEncryptRijndael( pbtaData, pbtaData.length, pbtaKey );
	}

	static String strB64( byte[] pbtaData )
	{
		return Base64.getEncoder().encodeToString( pbtaData );
	}

	static String strSha16( String pstrData )
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			for ( byte b : MessageDigest.getInstance( "SHA-256" ).digest( pstrData.getBytes() ) )
				sb.append( String.format( "%02x", b ) );
			return sb.substring( 0, 16 );
		}
		catch ( Exception e )
		{
			throw new IllegalStateException( e );
		}
	}
}
