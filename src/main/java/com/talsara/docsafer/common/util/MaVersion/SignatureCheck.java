/*
 * Holds the known header signatures and static checkers that test whether a buffer or buffered
 * stream begins with one of them. Each byte-array overload compares only the signature's own
 * length at the start of the buffer. It returns 0 on a match, -1 when the buffer is shorter than
 * the signature, and a negative mismatch code otherwise. Each stream overload peeks 32 bytes with
 * mark, read and reset, then hands them to its byte-array twin, adding its own codes for null,
 * short or failing streams. MaDrmFileVersion inherits these checkers.
 */
package com.talsara.docsafer.common.util.MaVersion;

import java.io.BufferedInputStream;

public class SignatureCheck {

	/**
	 * The number of bytes peeked from a stream; a stream must report more than this many available
	 * bytes to be checked.
	 */
	final static int CHECK_SIGNATURE_SIZE_32 = 32;

	final static byte [] byteTALSARA_5MR1_SIGNATURE     =  {(byte)0xc5,
																	   (byte)0x63,
																	   (byte)0x4a,
																	   (byte)0x59,
																	   (byte)0x8c,
																	   (byte)0x1b,
																	   (byte)0xce,
																	   (byte)0xbd,
																	   (byte)0xbb,
																	   (byte)0xde,
																	   (byte)0xc3,
																	   (byte)0x59,
																	   (byte)0x3e,
																	   (byte)0xd1,
																	   (byte)0x78,
																	   (byte)0x1c};

	/**
	 * The signature lengths are 15, 23, 25 and 24 characters, all of which fit in the 32-byte
	 * peek. getBytes uses the platform default charset, which gives one byte per character for
	 * these ASCII texts in ASCII-compatible charsets.
	 */
	final static String SIGNATURE_BLUE = "<DOCUMENTSAFER_";
	final static String SIGNATURE31 = "<TALSARA_DOCUMENTSAFER>";
	final static String SIGNATURER2 = "<DOCUMENT SAFER V2010 R2>";
	final static String SIGNATURE40 = "<TALSARA_DOCUMENTSAFER4>";

	/**
	 * For example, a buffer starting with the 15 bytes of SIGNATURE_BLUE returns 0 whatever
	 * follows, a 10-byte buffer returns -1, and a buffer whose first differing byte falls within
	 * the 15 returns -2.
	 */
	public static int iIsDSvBlue(byte[] baSrcBuf)
	{
		int iChkLen = MaDrmFileVersion.SIGNATURE_BLUE.length();
		byte [] baChkBuf = MaDrmFileVersion.SIGNATURE_BLUE.getBytes();

		if(iChkLen > baSrcBuf.length) return -1;

		for(int i = 0; i < iChkLen; i++)
		{
			if(baSrcBuf[i] != baChkBuf[i]) return -2;
		}
		return 0;
	}
	public static int iIsDSvBlue(BufferedInputStream bisSrcFile)
	{
		byte [] baChkBuf = new byte[CHECK_SIGNATURE_SIZE_32] ;
		int iCurReturn = -10;
		String strSrcFile = null;
		String strFullPath = null;

		try
		{
			if(bisSrcFile == null) return -1;

			// Here -2 means too few bytes are available, the same value the byte-array overload
			// uses for a mismatch, so the two cases share one code. A stream of exactly 32 bytes
			// gives -2.
			if(bisSrcFile.available() <= CHECK_SIGNATURE_SIZE_32) return -2;

			bisSrcFile.mark(0);
			bisSrcFile.read(baChkBuf,0,baChkBuf.length);
			bisSrcFile.reset();

			iCurReturn = SignatureCheck.iIsDSvBlue(baChkBuf);
		}catch (Exception e)
		{
			// Tries to put the stream back at the mark before reporting -11, so when the reset
			// succeeds a failed peek still leaves the stream where the caller had it.
			try{ bisSrcFile.reset(); }
			catch (Exception re){;}
			iCurReturn = -11;
		}

		return iCurReturn;
	}


	public static int iIsDSv4(byte[] baSrcBuf)
	{
		int iChkLen   = SIGNATURE40.length();
		byte [] baChkBuf = SIGNATURE40.getBytes();

		if(iChkLen > baSrcBuf.length) return -1;

		for(int i = 0; i < iChkLen; i++)
		{
			if(baSrcBuf[i] != baChkBuf[i]) return -2;
		}
		return 0;
	}
	public static int iIsDSv4(BufferedInputStream bisSrcFile)
	{
		byte [] baChkBuf = new byte[CHECK_SIGNATURE_SIZE_32] ;
		int iCurReturn = -10;
		String strSrcFile = null;
		String strFullPath = null;

		try
		{
			if(bisSrcFile == null) return -1;

			if(bisSrcFile.available() <= CHECK_SIGNATURE_SIZE_32) return -2;

			bisSrcFile.mark(0);
			bisSrcFile.read(baChkBuf,0,baChkBuf.length);
			bisSrcFile.reset();

			iCurReturn = SignatureCheck.iIsDSv4(baChkBuf);
		}catch (Exception e)
		{
			try{ bisSrcFile.reset(); }
			catch (Exception re){;}
			iCurReturn = -11;
		}

		return iCurReturn;
	}

	/**
	 * The 25 bytes of R2 sit within the 32-byte peek, leaving 7 trailing bytes that the comparison
	 * ignores.
	 */
	public static int iIsDSvC2010R2(byte[] baSrcBuf)
	{
		int iChkLen   = SIGNATURER2.length();
		byte [] baChkBuf = SIGNATURER2.getBytes();

		if(iChkLen > baSrcBuf.length) return -1;

		for(int i = 0; i < iChkLen; i++)
		{
			if(baSrcBuf[i] != baChkBuf[i]) return -2;
		}
		return 0;
	}
	public static int iIsDSvC2010R2(BufferedInputStream bisSrcFile)
	{
		byte [] baChkBuf = new byte[CHECK_SIGNATURE_SIZE_32] ;
		int iCurReturn = -10;
		String strSrcFile = null;
		String strFullPath = null;

		try
		{
			if(bisSrcFile == null) return -1;

			if(bisSrcFile.available() <= CHECK_SIGNATURE_SIZE_32) return -2;

			bisSrcFile.mark(0);
			bisSrcFile.read(baChkBuf,0,baChkBuf.length);
			bisSrcFile.reset();

			iCurReturn = SignatureCheck.iIsDSvC2010R2(baChkBuf);
		}catch (Exception e)
		{
			try{ bisSrcFile.reset(); }
			catch (Exception re){;}
			iCurReturn = -11;
		}

		return iCurReturn;
	}

	public static int iIsDSv31(byte[] baSrcBuf)
	{
		int iChkLen   = SIGNATURE31.length();
		byte [] baChkBuf = SIGNATURE31.getBytes();

		if(iChkLen > baSrcBuf.length) return -1;

		for(int i = 0; i < iChkLen; i++)
		{
			if(baSrcBuf[i] != baChkBuf[i]) return -2;
		}
		return 0;
	}
	public static int iIsDSv31(BufferedInputStream bisSrcFile)
	{
		byte [] baChkBuf = new byte[CHECK_SIGNATURE_SIZE_32] ;
		int iCurReturn = -10;
		String strSrcFile = null;
		String strFullPath = null;

		try
		{
			if(bisSrcFile == null) return -1;

			if(bisSrcFile.available() <= CHECK_SIGNATURE_SIZE_32) return -2;

			bisSrcFile.mark(0);
			bisSrcFile.read(baChkBuf,0,baChkBuf.length);
			bisSrcFile.reset();

			iCurReturn = SignatureCheck.iIsDSv31(baChkBuf);
		}catch (Exception e)
		{
			try{ bisSrcFile.reset(); }
			catch (Exception re){;}
			iCurReturn = -11;
		}

		return iCurReturn;
	}

	/**
	 * Compares the full 16-byte binary signature and, unlike the text checkers, returns -3 rather
	 * than -2 on a mismatch.
	 */
	public static int iIs51014(byte[] baSrcBuf)
	{
		int iChkLen   = 0;
		byte [] baChkBuf = byteTALSARA_5MR1_SIGNATURE;

		iChkLen = baChkBuf.length;

		if(baSrcBuf.length < iChkLen) return -1;
		if(baChkBuf.length < iChkLen) return -2;

		for(int i = 0; i < iChkLen; i++)
		{
			if(baSrcBuf[i] != baChkBuf[i]) return -3;
		}
		return 0;
	}

	/**
	 * The stream codes here are -1 for null, -2 for 32 or fewer available bytes and -11 for an
	 * exception. Unlike in the signature-text checkers, a -2 here never means a mismatch.
	 */
	public static int iIs51014(BufferedInputStream bisSrcFile)
	{
		byte [] baChkBuf = new byte[CHECK_SIGNATURE_SIZE_32] ;
		int iCurReturn = -10;
		String strSrcFile = null;
		String strFullPath = null;

		try
		{
			if(bisSrcFile == null) return -1;

			if(bisSrcFile.available() <= CHECK_SIGNATURE_SIZE_32) return -2;

			bisSrcFile.mark(0);
			bisSrcFile.read(baChkBuf,0,baChkBuf.length);
			bisSrcFile.reset();

			iCurReturn = SignatureCheck.iIs51014(baChkBuf);
		}catch (Exception e)
		{
			try{ bisSrcFile.reset(); }
			catch (Exception re){;}
			iCurReturn = -11;
		}

		return iCurReturn;

	}
	public static final String UPGRADE31_R2 = "31_R2";
	public static final String UPGRADE25_R2 = "25_R2";
	public static final String UPGRADENONE = "NONE";
}
