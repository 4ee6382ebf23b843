/*
 * Runs MaDRMC2010R3 end to end on in-memory streams. drm() builds an instance from
 * LocalParamFixture, and iEncrypt passes a byte array through iMaDrmC2010R3EncryptStream with
 * fixed user, company, enterprise and file ids. The round-trip tests then call decrypt or file
 * check with those same ids and compare what comes back. The remaining tests pin the return codes
 * for input that is copied through, for a company mismatch and for missing or malformed
 * parameters.
 */
package com.talsara.docsafer.version.c2010r3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.talsara.docsafer.LocalParamFixture;

public class MaDRMC2010R3Test
{
	/**
	 * Each call builds a fresh instance, so a test that changes a setter such as
	 * vSetSupportFileExtention or vSetParamPW affects only its own instance.
	 */
	public static MaDRMC2010R3 drm()
	{
		MaDRMC2010R3 drm = new MaDRMC2010R3();
		drm.vSetParamPW( LocalParamFixture.strPW );
		drm.vSetParamKI( LocalParamFixture.strKI );
		drm.vSetParamC2010R2( LocalParamFixture.strHEADER );
		return drm;
	}

	static BufferedInputStream bis( byte[] pbtaData )
	{
		return new BufferedInputStream( new ByteArrayInputStream( pbtaData ) );
	}

	/**
	 * The title defaults to "a title", which the first test reads back from the header as
	 * DOCTITLE.
	 */
	public static int iEncrypt( MaDRMC2010R3 drm, byte[] pbtaPlain, int piDrmFlag, ByteArrayOutputStream pbaoOut )
	{
		return iEncrypt( drm, pbtaPlain, piDrmFlag, pbaoOut, "a title" );
	}

	static int iEncrypt( MaDRMC2010R3 drm, byte[] pbtaPlain, int piDrmFlag, ByteArrayOutputStream pbaoOut, String pstrTitle )
	{
		// Company "COMP1", enterprise "ENT1", user "user1" and file id "FILE1" set here are the
		// values that the decrypt and file-check calls in the tests repeat. The plain size is
		// passed as pbtaPlain.length, and piDrmFlag is the only int the tests vary.
		return drm.iMaDrmC2010R3EncryptStream( bis( pbtaPlain ), new BufferedOutputStream( pbaoOut ),
			"", "", "doc.txt", pbtaPlain.length, "doc.txt", "doc.txt",
			"user1", "user1", "COMP1", "", "", "", "FILE1",
			1, 1, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, "", 0, pstrTitle, "", "", "", "", "", "",
			0, piDrmFlag, 0, "", "",
			"", "", "ENT1", "", "", "",
			0, 0, "", 0, 0,
			"", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "" );
	}

	/**
	 * Text attributes of the header are compared as UTF-16LE bytes; for example, "ENT1" gives 8
	 * bytes.
	 */
	static byte[] btaUtf16( String pstrData )
	{
		return pstrData.getBytes( StandardCharsets.UTF_16LE );
	}

	@Test
	void encryptDecryptAndFileChkGiveBackWhatEncryptionWrote()
	{
		// Sizes are one byte, exactly 4096 and 10000, which is not a multiple of 4096. Random is
		// seeded with the size, so each size always gets the same data.
		for ( int iSize : new int[] { 1, 4096, 10000 } )
		{
			byte[] btaPlain = new byte[iSize];
			new Random( iSize ).nextBytes( btaPlain );

			ByteArrayOutputStream baoEnc = new ByteArrayOutputStream();
			assertEquals( 0, iEncrypt( drm(), btaPlain, 0, baoEnc ) );
			byte[] btaEnc = baoEnc.toByteArray();
			// The encrypted output must start with this 25-byte signature, whatever the size.
			assertEquals( "<DOCUMENT SAFER V2010 R2>", new String( btaEnc, 0, 25 ) );

			ByteArrayOutputStream baoDec = new ByteArrayOutputStream();
			// The last argument is the encrypted length as decimal text, for example "1234" for a
			// 1234-byte file.
			assertEquals( 0, drm().iMaDrmC2010R3DecryptStream( bis( btaEnc ), new BufferedOutputStream( baoDec ),
				"ENT1", "COMP1", "", "", "user1", String.valueOf( btaEnc.length ) ), "size " + iSize );
			assertArrayEquals( btaPlain, baoDec.toByteArray(), "size " + iSize );

			MaC2010R3HeaderAttr[] attr = new MaC2010R3HeaderAttr[1];
			assertEquals( 0, drm().iMaDrmC2010R3FileChkStream( bis( btaEnc ), "ENT1", "COMP1", "", "", "user1", String.valueOf( btaEnc.length ), attr ) );
			// strGet02 and strGet03 are compared with the UTF-16LE bytes decoded in the platform
			// charset. strGet04 holds the plain size in decimal, not the encrypted size.
			assertEquals( 16, attr[0].strGet01().length() );
			assertEquals( new String( btaUtf16( "COMP1" ) ), attr[0].strGet02() );
			assertEquals( new String( btaUtf16( "ENT1" ) ), attr[0].strGet03() );
			assertEquals( String.valueOf( iSize ), attr[0].strGet04() );
			assertArrayEquals( btaUtf16( "a title" ), attr[0].btaGetHeaderAttribute( MaC2010R3HeaderAttr.DOCTITLE ) );
			assertArrayEquals( btaUtf16( "FILE1" ), attr[0].btaGetHeaderAttribute( MaC2010R3HeaderAttr.FILEID ) );
		}
	}

	@Test
	void titleOf128CharactersOrMoreComesBack()
	{
		// 200 characters become 400 UTF-16LE bytes, which must come back whole from both decrypt
		// and file check.
		String strTitle = "t".repeat( 200 );
		byte[] btaPlain = "plain text".getBytes();
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		assertEquals( 0, iEncrypt( drm(), btaPlain, 0, bao, strTitle ) );
		byte[] btaEnc = bao.toByteArray();

		bao = new ByteArrayOutputStream();
		assertEquals( 0, drm().iMaDrmC2010R3DecryptStream( bis( btaEnc ), new BufferedOutputStream( bao ),
			"ENT1", "COMP1", "", "", "user1", String.valueOf( btaEnc.length ) ) );
		assertArrayEquals( btaPlain, bao.toByteArray() );

		MaC2010R3HeaderAttr[] attr = new MaC2010R3HeaderAttr[1];
		assertEquals( 0, drm().iMaDrmC2010R3FileChkStream( bis( btaEnc ), "ENT1", "COMP1", "", "", "user1", String.valueOf( btaEnc.length ), attr ) );
		assertArrayEquals( btaUtf16( strTitle ), attr[0].btaGetHeaderAttribute( MaC2010R3HeaderAttr.DOCTITLE ) );
	}

	@Test
	void shortPlainInputIsCopiedWhole()
	{
		byte[] btaPlain = "plain text".getBytes();
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// Input without the signature makes decrypt return 30000 and write the input unchanged.
		assertEquals( 30000, drm().iMaDrmC2010R3DecryptStream( bis( btaPlain ), new BufferedOutputStream( bao ),
			"ENT1", "COMP1", "", "", "user1", String.valueOf( btaPlain.length ) ) );
		assertArrayEquals( btaPlain, bao.toByteArray() );
	}

	@Test
	void unsupportedExtensionDrmFlagOrProtectedInputIsCopied()
	{
		byte[] btaPlain = "plain text".getBytes();

		MaDRMC2010R3 drm = drm();
		// The supported-extension list leaves out the txt of "doc.txt", so encryption returns
		// 30004 and copies the plain input.
		drm.vSetSupportFileExtention( "HWP!PDF" );
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		assertEquals( 30004, iEncrypt( drm, btaPlain, 0, bao ) );
		assertArrayEquals( btaPlain, bao.toByteArray() );

		bao = new ByteArrayOutputStream();
		// Flag 1 also gives 30004 and a plain copy, with the default extension settings.
		assertEquals( 30004, iEncrypt( drm(), btaPlain, 1, bao ) );
		assertArrayEquals( btaPlain, bao.toByteArray() );

		iEncrypt( drm(), btaPlain, 0, bao = new ByteArrayOutputStream() );
		byte[] btaEnc = bao.toByteArray();
		bao = new ByteArrayOutputStream();
		// Encrypting output that is already encrypted returns 30003 and writes it back byte for
		// byte.
		assertEquals( 30003, iEncrypt( drm(), btaEnc, 0, bao ) );
		assertArrayEquals( btaEnc, bao.toByteArray() );
	}

	@Test
	void otherCompanyCannotDecrypt()
	{
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		iEncrypt( drm(), "plain text".getBytes(), 0, bao );
		byte[] btaEnc = bao.toByteArray();

		// The company id differs from the "COMP1" used at encryption, so decrypt returns 30008.
		assertEquals( 30008, drm().iMaDrmC2010R3DecryptStream( bis( btaEnc ), new BufferedOutputStream( new ByteArrayOutputStream() ),
			"ENT1", "COMP2", "", "", "user1", String.valueOf( btaEnc.length ) ) );
	}

	@Test
	void missingPwOrC2010R2IsRefused()
	{
		MaDRMC2010R3 drm = drm();
		// A null parameter and an empty one give different codes: -1 and -2 for PW, -3 and -4 for
		// C2010R2.
		drm.vSetParamPW( null );
		assertEquals( -1, iEncrypt( drm, "x".getBytes(), 0, new ByteArrayOutputStream() ) );
		drm.vSetParamPW( "" );
		assertEquals( -2, iEncrypt( drm, "x".getBytes(), 0, new ByteArrayOutputStream() ) );
		// This needs a fresh instance, since the previous one still has an empty PW, which would
		// return -2 before C2010R2 is checked.
		drm = drm();
		drm.vSetParamC2010R2( null );
		assertEquals( -3, iEncrypt( drm, "x".getBytes(), 0, new ByteArrayOutputStream() ) );
		drm.vSetParamC2010R2( "" );
		assertEquals( -4, iEncrypt( drm, "x".getBytes(), 0, new ByteArrayOutputStream() ) );
	}

	@Test
	void pwThatIsNotBase64FailsTheEncryption()
	{
		MaDRMC2010R3 drm = drm();
		// The leading é makes PW invalid Base64, which the encryption reports as 30005.
		drm.vSetParamPW( "\u00e9" + LocalParamFixture.strPW );
		assertEquals( 30005, iEncrypt( drm, "plain text".getBytes(), 0, new ByteArrayOutputStream() ) );
	}
}
