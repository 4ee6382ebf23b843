/*
 * Round-trips data through MaDRMC2010R1. drm() builds an instance from the LocalParamFixture
 * parameters, iEncrypt encrypts with one fixed argument list, and the tests decrypt and file-check
 * that output with matching ids. Refusals are checked by their status codes: drm flag set, input
 * already protected, another company, and plain input.
 */
package com.talsara.docsafer.inflib.v2010r1;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.talsara.docsafer.LocalParamFixture;

/**
 * Public so that UpgradeTest, in another package, can call iEncrypt.
 */
public class MaDRMC2010R1Test
{
	static MaDRMC2010R1 drm()
	{
		// Each operation in these tests gets its own instance from here.
		MaDRMC2010R1 drm = new MaDRMC2010R1();
		drm.vSetParamPW( LocalParamFixture.strPW );
		drm.vSetParamKI( LocalParamFixture.strKI );
		drm.vSetParamC2010R1( LocalParamFixture.strHEADER );
		return drm;
	}

	static BufferedInputStream bis( byte[] pbtaData )
	{
		return new BufferedInputStream( new ByteArrayInputStream( pbtaData ) );
	}

	// the argument layout ods_upg.MadnUpg uses
	public static int iEncrypt( MaDRMC2010R1 drm, byte[] pbtaPlain, int piDrmFlag, ByteArrayOutputStream pbaoOut )
	{
		// Fixes ids user1, COMP1, ENT1 and the title "a title", which decryption and the header
		// check below expect. piDrmFlag is the only variable flag; the drm flag test shows that 1
		// returns 30004 and copies the input.
		return drm.iMaDrmC2010R1EncryptStream( bis( pbtaPlain ), new BufferedOutputStream( pbaoOut ),
			"0", "", "doc.txt", pbtaPlain.length, "doc.txt", "doc.txt", "user1", "user1", "COMP1", "", "", "", "FILE1",
			1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			"", 0, "a title", "", "", "", "", "", "", 0, piDrmFlag,
			0, "", "", "", "", "ENT1", "", "", "",
			0, 0, "",
			0, 0,
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" );
	}

	@Test
	void encryptDecryptAndFileChkGiveBackWhatEncryptionWrote()
	{
		// A single byte, exactly 4096 bytes and a larger size. Random is seeded with the size, so
		// every run uses the same bytes.
		for ( int iSize : new int[] { 1, 4096, 10000 } )
		{
			byte[] btaPlain = new byte[iSize];
			new Random( iSize ).nextBytes( btaPlain );

			ByteArrayOutputStream baoEnc = new ByteArrayOutputStream();
			assertEquals( 0, iEncrypt( drm(), btaPlain, 0, baoEnc ) );
			byte[] btaEnc = baoEnc.toByteArray();

			ByteArrayOutputStream baoDec = new ByteArrayOutputStream();
			// The encrypted length is passed as decimal text after the enterprise, company and
			// user ids.
			assertEquals( 0, drm().iMaDrmC2010R1DecryptStream( bis( btaEnc ), new BufferedOutputStream( baoDec ),
				"ENT1", "COMP1", "", "", "user1", String.valueOf( btaEnc.length ) ), "size " + iSize );
			assertArrayEquals( btaPlain, baoDec.toByteArray(), "size " + iSize );

			// A one-element array used as an out parameter: the check stores the parsed header
			// attributes in attr[0].
			MaC2010R1HeaderAttr[] attr = new MaC2010R1HeaderAttr[1];
			assertEquals( 0, drm().iMaDrmC2010R1FileChkStream( bis( btaEnc ), "ENT1", "COMP1", "", "", "user1", String.valueOf( btaEnc.length ), attr ) );
			assertEquals( 16, attr[0].strGet01().length() );
			// The company comes back as the UTF-16LE bytes of COMP1 read with the platform
			// charset. strGet04 holds the plain size as decimal text, for example "4096".
			assertEquals( new String( "COMP1".getBytes( StandardCharsets.UTF_16LE ) ), attr[0].strGet02() );
			assertEquals( String.valueOf( iSize ), attr[0].strGet04() );
			assertArrayEquals( "a title".getBytes( StandardCharsets.UTF_16LE ), attr[0].btaGetHeaderAttribute( MaC2010R1HeaderAttr.DOCTITLE ) );
		}
	}

	@Test
	void drmFlagOrProtectedInputIsCopied()
	{
		byte[] btaPlain = "plain text".getBytes();
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// Drm flag 1: code 30004 and the output is the input unchanged.
		assertEquals( 30004, iEncrypt( drm(), btaPlain, 1, bao ) );
		assertArrayEquals( btaPlain, bao.toByteArray() );

		iEncrypt( drm(), btaPlain, 0, bao = new ByteArrayOutputStream() );
		byte[] btaEnc = bao.toByteArray();
		bao = new ByteArrayOutputStream();
		// Input that is already encrypted: code 30003 and the output is that input unchanged.
		assertEquals( 30003, iEncrypt( drm(), btaEnc, 0, bao ) );
		assertArrayEquals( btaEnc, bao.toByteArray() );
	}

	@Test
	void otherCompanyOrPlainInputIsNotDecrypted()
	{
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		iEncrypt( drm(), "plain text".getBytes(), 0, bao );
		byte[] btaEnc = bao.toByteArray();
		// COMP2 differs from the COMP1 the file was made for, so decryption returns 30008.
		assertEquals( 30008, drm().iMaDrmC2010R1DecryptStream( bis( btaEnc ), new BufferedOutputStream( new ByteArrayOutputStream() ),
			"ENT1", "COMP2", "", "", "user1", String.valueOf( btaEnc.length ) ) );

		// ods_upg.MadecUpg copies the input itself on 30006
		byte[] btaPlain = new byte[100];
		// Input without a header gives 30006; only the code is asserted here.
		assertEquals( 30006, drm().iMaDrmC2010R1DecryptStream( bis( btaPlain ), new BufferedOutputStream( new ByteArrayOutputStream() ),
			"ENT1", "COMP1", "", "", "user1", "100" ) );
	}
}
