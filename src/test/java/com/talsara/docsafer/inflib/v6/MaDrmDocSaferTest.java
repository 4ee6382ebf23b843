/*
 * Tests MaDrmDocSafer's numbered-item interface. Callers fill items with iSetData: 1 is the input
 * stream, 2 the output, 3 to 5 the ids, and 6 to 11 the file id, name, title, grade values and
 * size. They then call iTalsaRaDocSafer with an operation number and read results from the output
 * or from GetDrmData. Operation 1 encrypts, 2 decrypts, 3 checks the file and fills the items, and
 * 4 returns 60013. Tests feed btaEncrypt output into the other operations and use StandInFixture
 * settings, some with dead addresses, to cover refusals, missing ids, error status and fail-over.
 */
package com.talsara.docsafer.inflib.v6;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.talsara.docsafer.StandInFixture;

class MaDrmDocSaferTest
{
	/**
	 * Item 2 is set only when pOut is given; the file check tests pass null and still get 0.
	 */
	static MaDrmDocSafer drmNew( File pSettings, byte[] pbtaIn, ByteArrayOutputStream pOut )
	{
		MaDrmDocSafer drm = new MaDrmDocSafer( pSettings.getPath() );
		drm.iSetData( 1, new ByteArrayInputStream( pbtaIn ) );
		if ( pOut != null )
			drm.iSetData( 2, pOut );
		drm.iSetData( 3, "ENT1" );
		drm.iSetData( 4, "COMP1" );
		drm.iSetData( 5, "user1" );
		return drm;
	}

	/**
	 * Item 11 carries the plain length as decimal text. Operation 1 must return 0, and the output
	 * is the protected file.
	 */
	static byte[] btaEncrypt( File pSettings, byte[] pbtaPlain, String pstrTitle ) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MaDrmDocSafer drm = drmNew( pSettings, pbtaPlain, out );
		drm.iSetData( 6, "FID1" );
		drm.iSetData( 7, "report.doc" );
		drm.iSetData( 8, pstrTitle );
		drm.iSetData( 9, "G2" );
		drm.iSetData( 10, "Secret" );
		drm.iSetData( 11, String.valueOf( pbtaPlain.length ) );
		assertEquals( 0, drm.iTalsaRaDocSafer( 1 ) );
		return out.toByteArray();
	}

	static byte[] btaRandom( int piSize )
	{
		byte[] bta = new byte[piSize];
		// Seeded with the size, so each size gives the same bytes on every run.
		new Random( piSize ).nextBytes( bta );
		return bta;
	}

	@Test
	void encryptWritesProtectedFileAndCopiesProtectedInput() throws Exception
	{
		File settings = StandInFixture.fileSettings();
		byte[] btaEnc = btaEncrypt( settings, btaRandom( 5000 ), "Title" );
		// The first 15 bytes, read with the platform charset, must be the v6 prefix.
		assertTrue( new String( btaEnc, 0, 15 ).equals( "<DOCUMENTSAFER_" ) );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MaDrmDocSafer drm = drmNew( settings, btaEnc, out );
		// Encrypting the protected file again returns 60042 and copies it to the output unchanged.
		drm.iSetData( 11, String.valueOf( btaEnc.length ) );
		assertEquals( 60042, drm.iTalsaRaDocSafer( 1 ) );
		assertArrayEquals( btaEnc, out.toByteArray() );

		// plain input shorter than the signature, starting as it does, is encrypted
		assertTrue( new String( btaEncrypt( settings, "<DOC".getBytes(), "T" ), 0, 15 ).equals( "<DOCUMENTSAFER_" ) );
	}

	@Test
	void decryptGivesOriginalBytesAndCopiesPlainInput() throws Exception
	{
		File settings = StandInFixture.fileSettings();
		// below and at the 15-byte head, one chunk, one byte past a chunk, many chunks
		for ( int iSize : new int[] { 1, 15, 4096, 4097, 300000 } )
		{
			byte[] btaPlain = btaRandom( iSize );
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Each size is encrypted and then decrypted with the same settings, and must give back
			// the original bytes.
			assertEquals( 0, drmNew( settings, btaEncrypt( settings, btaPlain, "T" ), out ).iTalsaRaDocSafer( 2 ), "size " + iSize );
			assertArrayEquals( btaPlain, out.toByteArray(), "size " + iSize );
		}

		byte[] btaPlain = btaRandom( 100 );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Plain input to decrypt returns 60045 and is copied unchanged.
		assertEquals( 60045, drmNew( settings, btaPlain, out ).iTalsaRaDocSafer( 2 ) );
		assertArrayEquals( btaPlain, out.toByteArray() );
	}

	@Test
	void fileCheckGivesWhatTheEncryptRequestCarried() throws Exception
	{
		File settings = StandInFixture.fileSettings();
		MaDrmDocSafer drm = drmNew( settings, btaEncrypt( settings, btaRandom( 3000 ), "Quarterly" ), null );
		assertEquals( 0, drm.iTalsaRaDocSafer( 3 ) );

		// After operation 3 the items come back under the numbers iSetData used: 3 for ENT1, 5 for
		// user1, 8 for the title, 9 and 10 for G2 and Secret, and 11 for 3000.
		assertNotNull( drm.GetDrmAttr() );
		assertEquals( "ENT1", new String( drm.GetDrmData( 3 ) ) );
		assertEquals( "user1", new String( drm.GetDrmData( 5 ) ) );
		assertEquals( "Quarterly", new String( drm.GetDrmData( 8 ) ) );
		assertEquals( "G2", new String( drm.GetDrmData( 9 ) ) );
		assertEquals( "Secret", new String( drm.GetDrmData( 10 ) ) );
		assertEquals( "3000", new String( drm.GetDrmData( 11 ) ) );
		// CREATEDBY comes from the settings (tag 8) when the caller sets none
		assertEquals( "1", new String( drm.GetDrmData( 12 ) ) );
		// GetAclData(57, 1) returns the value given as item 10.
		assertEquals( "Secret", new String( drm.GetAclData( 57, 1 ) ) );
	}

	@Test
	void fileCheckAfterTheSignatureCheck() throws Exception
	{
		File settings = StandInFixture.fileSettings();
		MaDrmDocSafer drm = drmNew( settings, btaEncrypt( settings, btaRandom( 3000 ), "T" ), null );
		// Calling bCheckDrmV6 first must not upset the file check that follows, which still
		// returns 0.
		assertTrue( drm.bCheckDrmV6() );
		assertEquals( 0, drm.iTalsaRaDocSafer( 3 ) );
	}

	@Test
	void fileCheckReadsHeadersPastTheStreamBuffer() throws Exception
	{
		File settings = StandInFixture.fileSettings();
		// A 10000-character title makes the header far larger than the 10-byte body, and the whole
		// title must come back as item 8.
		char[] caTitle = new char[10000];
		Arrays.fill( caTitle, 'x' );
		MaDrmDocSafer drm = drmNew( settings, btaEncrypt( settings, btaRandom( 10 ), new String( caTitle ) ), null );
		assertEquals( 0, drm.iTalsaRaDocSafer( 3 ) );
		assertEquals( 10000, drm.GetDrmData( 8 ).length );
	}

	@Test
	void missingIdsUnknownTypeAndServerDown() throws Exception
	{
		// a dead address: a missing id must be reported before any connection
		File settings = StandInFixture.fileSettingsWith( "TAG#2", StandInFixture.strDeadPort(), "TAG#4", StandInFixture.strDeadPort() );
		// iTag runs 5, 4, 3, emptying user, company and enterprise in turn. The index 5 - iTag
		// maps them to 60046, 60047 and 60048.
		int[] iaExpected = { 60046, 60047, 60048 };
		for ( int iTag = 5 ; iTag >= 3 ; iTag-- )
		{
			MaDrmDocSafer drm = drmNew( settings, btaRandom( 10 ), new ByteArrayOutputStream() );
			drm.iSetData( iTag, "" );
			assertEquals( iaExpected[5 - iTag], drm.iTalsaRaDocSafer( 1 ) );
		}
		// Operation 4 returns 60013. A complete encrypt request to the dead addresses returns
		// 10001.
		assertEquals( 60013, drmNew( settings, btaRandom( 10 ), new ByteArrayOutputStream() ).iTalsaRaDocSafer( 4 ) );
		assertEquals( 10001, drmNew( settings, btaRandom( 10 ), new ByteArrayOutputStream() ).iTalsaRaDocSafer( 1 ) );
	}

	@Test
	void unknownDocumentGetsErrorStatus() throws Exception
	{
		File settings = StandInFixture.fileSettings();
		byte[] btaEnc = btaEncrypt( settings, btaRandom( 100 ), "T" );
		// another document id of the same length, which the server never gave out
		String strEnc = new String( btaEnc, "ISO-8859-1" ).replaceFirst( "<CUR_FILE_ID>V6", "<CUR_FILE_ID>X6" );
		byte[] btaForged = strEnc.getBytes( "ISO-8859-1" );
		// The changed id gives 10000 for both decrypt and file check.
		assertEquals( 10000, drmNew( settings, btaForged, new ByteArrayOutputStream() ).iTalsaRaDocSafer( 2 ) );
		assertEquals( 10000, drmNew( settings, btaForged, null ).iTalsaRaDocSafer( 3 ) );

		// Dropping the last byte makes decrypt return 60037.
		byte[] btaCut = Arrays.copyOf( btaEnc, btaEnc.length - 1 );
		assertEquals( 60037, drmNew( settings, btaCut, new ByteArrayOutputStream() ).iTalsaRaDocSafer( 2 ) );
	}

	@Test
	void failOverServesFromTheSecondAddress() throws Exception
	{
		// TAG#10 is set to ON while TAG#2 and TAG#4 point at the dead port. Encrypt and decrypt
		// must still succeed for 1, 15 and 5000 bytes.
		File failOver = StandInFixture.fileSettingsWith( "TAG#10", "ON", "TAG#2", StandInFixture.strDeadPort(), "TAG#4", StandInFixture.strDeadPort() );
		for ( int iSize : new int[] { 1, 15, 5000 } )
		{
			byte[] btaPlain = btaRandom( iSize );
			byte[] btaEnc = btaEncrypt( failOver, btaPlain, "T" );
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			assertEquals( 0, drmNew( failOver, btaEnc, out ).iTalsaRaDocSafer( 2 ) );
			assertArrayEquals( btaPlain, out.toByteArray() );
		}
	}

	@Test
	void settingsFromPathStreamAndWorkingDirectory() throws Exception
	{
		// Each tag is read back through a getter: 17 as env version, 18 and 19 as new CID and EID,
		// 20 and 25 as the ODS1 and ODS2 versions.
		File settings = StandInFixture.fileSettingsWith( "TAG#17", "v6", "TAG#18", "CID9", "TAG#19", "EID9", "TAG#20", "v30", "TAG#25", "v31" );
		MaDrmDocSafer drmPath = new MaDrmDocSafer( settings.getPath() );
		// The path and stream constructors must yield the same values.
		MaDrmDocSafer drmStream = new MaDrmDocSafer( new FileInputStream( settings ) );
		for ( MaDrmDocSafer drm : new MaDrmDocSafer[] { drmPath, drmStream } )
		{
			assertEquals( "v6", drm.strGetSvrInfoDatODSEnvVersion() );
			assertEquals( "v30", drm.strGetSvrInfoDatODS1Version() );
			assertEquals( "v31", drm.strGetSvrInfoDatODS2Version() );
			assertEquals( "CID9", drm.strGetSvrInfoDatNewCID() );
			assertEquals( "EID9", drm.strGetSvrInfoDatNewEID() );
		}
		// the no-argument constructor reads TalsaRaServerInfo.dat of the working directory
		assertEquals( "v6", new MaDrmDocSafer().strGetSvrInfoDatODSEnvVersion() );
	}

	@Test
	void versionMainsPrintTheirVersion() throws Exception
	{
		// System.out is swapped for a buffer and restored in finally, even if a main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		System.setOut( new PrintStream( bao ) );
		try
		{
			MaVer.main( new String[0] );
			com.talsara.docsafer.inflib.v2010r3.MaVer.main( new String[0] );
		}
		finally
		{
			System.setOut( out );
		}
		// \R splits on any line break. The v6 line must start with "6.", and the v2010r3 line must
		// be digits and dots followed by a dot.
		String[] straLines = bao.toString().trim().split( "\\R" );
		assertEquals( 2, straLines.length );
		assertTrue( straLines[0].startsWith( "6." ) );
		assertTrue( straLines[1].matches( "[0-9.]+\\..*" ) );
	}
}
