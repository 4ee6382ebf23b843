package com.talsara.docsafer.inflib.v2010r1;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.talsara.docsafer.LocalParamFixture;
import com.talsara.docsafer.common.util.MaVersion.SignatureCheck;

public class MaDRMC2010R1Test
{
	static MaDRMC2010R1 drm()
	{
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
		for ( int iSize : new int[] { 1, 4096, 10000 } )
		{
			byte[] btaPlain = new byte[iSize];
			new Random( iSize ).nextBytes( btaPlain );

			ByteArrayOutputStream baoEnc = new ByteArrayOutputStream();
			assertEquals( 0, iEncrypt( drm(), btaPlain, 0, baoEnc ) );
			byte[] btaEnc = baoEnc.toByteArray();

			ByteArrayOutputStream baoDec = new ByteArrayOutputStream();
			assertEquals( 0, drm().iMaDrmC2010R1DecryptStream( bis( btaEnc ), new BufferedOutputStream( baoDec ),
				"ENT1", "COMP1", "", "", "user1", String.valueOf( btaEnc.length ) ), "size " + iSize );
			assertArrayEquals( btaPlain, baoDec.toByteArray(), "size " + iSize );

			MaC2010R1HeaderAttr[] attr = new MaC2010R1HeaderAttr[1];
			assertEquals( 0, drm().iMaDrmC2010R1FileChkStream( bis( btaEnc ), "ENT1", "COMP1", "", "", "user1", String.valueOf( btaEnc.length ), attr ) );
			assertEquals( 16, attr[0].strGet01().length() );
			assertEquals( new String( "COMP1".getBytes( StandardCharsets.UTF_16LE ) ), attr[0].strGet02() );
			assertEquals( String.valueOf( iSize ), attr[0].strGet04() );
			assertArrayEquals( "a title".getBytes( StandardCharsets.UTF_16LE ), attr[0].btaGetHeaderAttribute( MaC2010R1HeaderAttr.DOCTITLE ) );
		}
	}

	@Test
	void odsUpgParametersGiveAStreamThe5MR1CheckRecognises()
	{
		// PW, KI and C2010R1 as ods_upg.MadnUpg passes them; only the output's first 16 bytes are looked at
		MaDRMC2010R1 drm = new MaDRMC2010R1();
		drm.vSetParamPW( "me4se80VHmOvfvFRT7tIPdj3mVD6UW9ajAqQv/fKAf82Nzg5MA==" );
		drm.vSetParamKI( "OIS3OFVveKLrP0PS445AjkCXL1w50e4iWAC4ppkS01a5w6yDGqj2QCNR776l1INHzQMgBXy4qLhaexDMHDxkypO0sgb7F/4m76hwRAquLq28EMgM+SZlzO4AVbDxCESi/WVTDvSJRc1xUdXYp21F8Pxkr4nnDLKBLyRK7ahH3bWJw8eNwyE6xhNowC4eEAXe6yjz7YegedfaaSggHQQWYEZFwmwbAiMCVBhe1EdwE4aMxXsA/wUH0hryy6eT4imTnUe1QnenxrPsGj0i/Ixy/JQw5IcxrgxiI3SVHSwaoWN0BBcLNPZdZEre/lUJmUxryVw6eHsS9mLwXx6iEhkAkc3hKFNdKvzM+oAidvKps/0gICAgICAgICAgICA=" );
		drm.vSetParamC2010R1( "8i8ZPY8kmsIUdGgCpunJKA==" );

		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		assertEquals( 0, iEncrypt( drm, "plain text".getBytes(), 0, bao ) );
		assertEquals( 0, SignatureCheck.iIs51014( Arrays.copyOf( bao.toByteArray(), 16 ) ) );
	}

	@Test
	void drmFlagOrProtectedInputIsCopied()
	{
		byte[] btaPlain = "plain text".getBytes();
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		assertEquals( 30004, iEncrypt( drm(), btaPlain, 1, bao ) );
		assertArrayEquals( btaPlain, bao.toByteArray() );

		iEncrypt( drm(), btaPlain, 0, bao = new ByteArrayOutputStream() );
		byte[] btaEnc = bao.toByteArray();
		bao = new ByteArrayOutputStream();
		assertEquals( 30003, iEncrypt( drm(), btaEnc, 0, bao ) );
		assertArrayEquals( btaEnc, bao.toByteArray() );
	}

	@Test
	void otherCompanyOrPlainInputIsNotDecrypted()
	{
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		iEncrypt( drm(), "plain text".getBytes(), 0, bao );
		byte[] btaEnc = bao.toByteArray();
		assertEquals( 30008, drm().iMaDrmC2010R1DecryptStream( bis( btaEnc ), new BufferedOutputStream( new ByteArrayOutputStream() ),
			"ENT1", "COMP2", "", "", "user1", String.valueOf( btaEnc.length ) ) );

		// ods_upg.MadecUpg copies the input itself on 30006
		byte[] btaPlain = new byte[100];
		assertEquals( 30006, drm().iMaDrmC2010R1DecryptStream( bis( btaPlain ), new BufferedOutputStream( new ByteArrayOutputStream() ),
			"ENT1", "COMP1", "", "", "user1", "100" ) );
	}

	@Test
	void missingC2010R1IsRefused()
	{
		MaDRMC2010R1 drm = drm();
		drm.vSetParamC2010R1( "" );
		assertEquals( -4, iEncrypt( drm, "x".getBytes(), 0, new ByteArrayOutputStream() ) );
	}
}
