/*
 * Runs the v30 and v31 inflib clients against the DrmStandIn server that StandInFixture starts,
 * covering encryption, decryption, file checks, print logging and argument limits. Most tests
 * encrypt with btaEncrypt, which asserts its own success, and pass the result to a decrypt or
 * check object built from the same settings file. They then compare the output with the plain
 * input. StandInFixture.fileSettings must run before propSettings is read, because that call
 * starts the server and loads the properties. Failure cases use copies from fileSettingsWith whose
 * tags 22 and 27 point at a port nothing listens on.
 */
package com.talsara.docsafer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.talsara.docsafer.inflib.v30.MaWcdn;
import com.talsara.docsafer.inflib.v30.WrapMaDec;
import com.talsara.docsafer.inflib.v30.WrapMaDn;

/** The old server clients inflib.v30 and inflib.v31 against the stand-in (stubs/OldStandIn). */
public class OldClientsTest
{
	/**
	 * Every encrypted document begins with this 23-character signature, the length
	 * encryptMakesProtectedFile reads back. An input that starts with it but is too short for a
	 * header is still copied as plain, as decryptPlainInputCopiesIt shows.
	 */
	static final String	strSIG	= "<TALSARA_DOCUMENTSAFER>";

	/**
	 * Builds a new array on each call, so tests can compare against it after a client has consumed
	 * its own copy. Byte i holds the low 8 bits of i*7: for index 40 that is 280, stored as 24.
	 */
	static byte[] btaPlain()
	{
		byte[] btaPlain = new byte[10000];	// three data-phase blocks, the last one short
		for ( int i = 0 ; i < btaPlain.length ; i++ )
			btaPlain[i] = (byte)( i * 7 );
		return btaPlain;
	}

	/**
	 * Passes piAclFlag first and fixed values for every other header field, and returns the size
	 * computed for the document, or -1 on failure. Flag 2 gives -1 with code 90001 in
	 * argumentOutsideLimitsFailsWithoutConnection. The encrypted bytes come afterwards from
	 * strMadn on the same object.
	 */
	static long lEncryptV30( com.talsara.docsafer.inflib.v30.Madn_stream madn, int piAclFlag, byte[] pbtaPlain )
	{
		return madn.lGetEncryptFileSize( piAclFlag, 1, "user30", "a.doc", pbtaPlain.length, "owner", "COMP30", "group", "pos",
			"grade", "file1", 1, 1, 0, -1, -1, -1, 1, 1, 1, 0, 0, 0, "title", "company", "group", "position", "name",
			"10.0.0.1", "ORIGIN30", 1, 0, new ByteArrayInputStream( pbtaPlain ) );
	}

	/**
	 * Uses the name a.doc; the overload that takes a name exists for the long-name test.
	 */
	static long lEncryptV31( com.talsara.docsafer.inflib.v31.Madn_stream madn, int piAclFlag, byte[] pbtaPlain )
	{
		return lEncryptV31( madn, piAclFlag, "a.doc", pbtaPlain );
	}

	/**
	 * Unlike the v30 form, this one passes 0, 0, 0 where v30 passes -1, -1, -1, plus five empty
	 * strings before the input stream.
	 */
	static long lEncryptV31( com.talsara.docsafer.inflib.v31.Madn_stream madn, int piAclFlag, String pstrName, byte[] pbtaPlain )
	{
		return madn.lGetEncryptFileSize( piAclFlag, 1, "user31", pstrName, pbtaPlain.length, "owner", "COMP31", "group", "pos",
			"grade", "file1", 1, 1, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, "title", "company", "group", "position", "name",
			"10.0.0.1", "ORIGIN31", 1, 0, "", "", "", "", "", new ByteArrayInputStream( pbtaPlain ) );
	}

	static byte[] btaEncrypt( boolean pbV31 ) throws Exception
	{
		return btaEncrypt( pbV31, btaPlain() );
	}

	/** Encrypts pbtaPlain with the v30 or the v31 client. */
	static byte[] btaEncrypt( boolean pbV31, byte[] pbtaPlain ) throws Exception
	{
		// Every call uses the one settings file StandInFixture writes, so the first call in a run
		// also starts the server.
		String strSettings = StandInFixture.fileSettings().getPath();
		ByteArrayOutputStream baoEnc = new ByteArrayOutputStream();
		if ( pbV31 )
		{
			com.talsara.docsafer.inflib.v31.Madn_stream madn = new com.talsara.docsafer.inflib.v31.Madn_stream( strSettings );
			// The reported size must exceed the plain length because a header is added. strMadn
			// then writes the document and returns 00000, the success code used throughout these
			// tests.
			assertTrue( lEncryptV31( madn, 1, pbtaPlain ) > pbtaPlain.length );
			assertEquals( "00000", madn.strMadn( baoEnc ) );
		}
		else
		{
			com.talsara.docsafer.inflib.v30.Madn_stream madn = new com.talsara.docsafer.inflib.v30.Madn_stream( strSettings );
			assertTrue( lEncryptV30( madn, 1, pbtaPlain ) > pbtaPlain.length );
			assertEquals( "00000", madn.strMadn( baoEnc ) );
		}
		return baoEnc.toByteArray();
	}

	/** The running settings with TalsaraDrmInfo.dat's v31 decrypt, DECZIP and file-check tags (10-13, 15-16). */
	static String strDrmInfoSettings() throws Exception
	{
		// Called only for its side effect: it starts the server and fills propSettings, which the
		// next line reads.
		StandInFixture.fileSettings();
		String strPort = StandInFixture.propSettings.getProperty( "TAG#27" );
		return StandInFixture.fileSettingsWith( "TAG#10", "127.0.0.1", "TAG#11", strPort, "TAG#12", "127.0.0.1", "TAG#13", strPort,
			"TAG#15", "127.0.0.1", "TAG#16", strPort ).getPath();
	}

	static File fileWrite( byte[] pbtaData ) throws Exception
	{
		// The front classes and the by-path methods take file paths, so the bytes are written to a
		// temporary file that is deleted when the JVM exits.
		File file = File.createTempFile( "old", ".doc" );
		file.deleteOnExit();
		Files.write( file.toPath(), pbtaData );
		return file;
	}

	@Test
	void encryptMakesProtectedFile() throws Exception
	{
		for ( boolean bV31 : new boolean[] { false, true } )
		{
			byte[] btaEnc = btaEncrypt( bV31 );
			assertTrue( new String( btaEnc, 0, 23 ).equals( strSIG ) );
			// The last 10000 bytes, as many as the plain input, must differ from it, which shows
			// the body is not stored in plain form behind the header.
			byte[] btaTail = Arrays.copyOfRange( btaEnc, btaEnc.length - btaPlain().length, btaEnc.length );
			assertTrue( !Arrays.equals( btaTail, btaPlain() ) );
		}
	}

	@Test
	void decryptGivesOriginal() throws Exception
	{
		String strSettings = StandInFixture.fileSettings().getPath();
		byte[] btaEnc = btaEncrypt( false );
		com.talsara.docsafer.inflib.v30.Madec_stream madec30 = new com.talsara.docsafer.inflib.v30.Madec_stream( strSettings );
		// The header phase returns the plain size, 10000. strMadec then writes the decrypted body
		// to the output.
		assertEquals( 10000, madec30.lGetDecryptFileSize( "a.doc", btaEnc.length, "user30", new ByteArrayInputStream( btaEnc ) ) );
		ByteArrayOutputStream baoDec = new ByteArrayOutputStream();
		assertEquals( "00000", madec30.strMadec( baoDec ) );
		assertArrayEquals( btaPlain(), baoDec.toByteArray() );

		// The same round trip for v31: each client decrypts a document made by its own version.
		btaEnc = btaEncrypt( true );
		com.talsara.docsafer.inflib.v31.Madec_stream madec31 = new com.talsara.docsafer.inflib.v31.Madec_stream( strSettings );
		assertEquals( 10000, madec31.lGetDecryptFileSize( "a.doc", btaEnc.length, "user31", new ByteArrayInputStream( btaEnc ) ) );
		baoDec = new ByteArrayOutputStream();
		assertEquals( "00000", madec31.strMadec( baoDec ) );
		assertArrayEquals( btaPlain(), baoDec.toByteArray() );
	}

	@Test
	void decryptRefusedGivesErrorCodeAndMessage() throws Exception
	{
		String strDead = StandInFixture.strDeadPort();
		// Both server tags point at a closed port, so the request cannot connect. The document
		// itself was encrypted beforehand with the working settings.
		String strSettings = StandInFixture.fileSettingsWith( "TAG#22", strDead, "TAG#27", strDead ).getPath();
		byte[] btaEnc = btaEncrypt( false );

		com.talsara.docsafer.inflib.v30.Madec_stream madec30 = new com.talsara.docsafer.inflib.v30.Madec_stream( strSettings );
		// -1 marks failure. Code 10001 is then read from the object, and strGetErrorMessage turns
		// it into text whose wording differs between v30 and v31.
		assertEquals( -1, madec30.lGetDecryptFileSize( "a.doc", btaEnc.length, "user30", new ByteArrayInputStream( btaEnc ) ) );
		assertEquals( "10001", madec30.strGetErrorCode() );
		assertEquals( "DocumentSAFER V3.0_DEC Server connect fail...!!!", madec30.strGetErrorMessage( madec30.strGetErrorCode() ) );

		com.talsara.docsafer.inflib.v31.Madec_stream madec31 = new com.talsara.docsafer.inflib.v31.Madec_stream( strSettings );
		assertEquals( -1, madec31.lGetDecryptFileSize( "a.doc", btaEnc.length, "user31", new ByteArrayInputStream( btaEnc ) ) );
		assertEquals( "10001", madec31.strGetErrorCode() );
		assertEquals( "DocumentSAFER Server connect fail...!!!", madec31.strGetErrorMessage( madec31.strGetErrorCode() ) );
	}

	/** A file cut short of the length given fails in the data phase. */
	@Test
	void decryptOfCutFileFails() throws Exception
	{
		byte[] btaEnc = btaEncrypt( false );
		com.talsara.docsafer.inflib.v30.Madec_stream madec30 = new com.talsara.docsafer.inflib.v30.Madec_stream( StandInFixture.fileSettings().getPath() );
		// The full length is declared, so the header phase still reports 10000. The stream ends
		// 100 bytes early, and strMadec returns 10000, here an error code rather than a size.
		assertEquals( 10000, madec30.lGetDecryptFileSize( "a.doc", btaEnc.length, "user30", new ByteArrayInputStream( btaEnc, 0, btaEnc.length - 100 ) ) );
		assertEquals( "10000", madec30.strMadec( new ByteArrayOutputStream() ) );
	}

	/**
	 * A file the server did not make ("00001") is copied whole, the head read for the request
	 * included; so is one too short for a header, signature or not, without the server.
	 */
	@Test
	void decryptPlainInputCopiesIt() throws Exception
	{
		String strSettings = StandInFixture.fileSettings().getPath();
		// Three inputs: one long enough for a header but without the signature, one shorter than
		// any header, and one with the signature but too short. Each must come back byte for byte
		// at its declared size.
		for ( byte[] btaPlain : new byte[][] { "a plain document, longer than one header".getBytes(), "short".getBytes(), ( strSIG + " a short document" ).getBytes() } )
		{
			com.talsara.docsafer.inflib.v30.Madec_stream madec30 = new com.talsara.docsafer.inflib.v30.Madec_stream( strSettings );
			assertEquals( btaPlain.length, madec30.lGetDecryptFileSize( "a.txt", btaPlain.length, "user30", new ByteArrayInputStream( btaPlain ) ) );
			ByteArrayOutputStream baoDec = new ByteArrayOutputStream();
			assertEquals( "00000", madec30.strMadec( baoDec ) );
			assertArrayEquals( btaPlain, baoDec.toByteArray() );
		}
		// The same three inputs through the v31 client, with a new object for each.
		for ( byte[] btaPlain : new byte[][] { "a plain document, longer than one header".getBytes(), "short".getBytes(), ( strSIG + " a short document" ).getBytes() } )
		{
			com.talsara.docsafer.inflib.v31.Madec_stream madec31 = new com.talsara.docsafer.inflib.v31.Madec_stream( strSettings );
			assertEquals( btaPlain.length, madec31.lGetDecryptFileSize( "a.txt", btaPlain.length, "user31", new ByteArrayInputStream( btaPlain ) ) );
			ByteArrayOutputStream baoDec = new ByteArrayOutputStream();
			assertEquals( "00000", madec31.strMadec( baoDec ) );
			assertArrayEquals( btaPlain, baoDec.toByteArray() );
		}
	}

	/** The v31 forms that take their server from tags 10-13: a plain file comes back whole, a v3.1 document plain. */
	@Test
	void decryptFromDecTagsGivesOriginal() throws Exception
	{
		com.talsara.docsafer.inflib.v31.Madec_stream madec31 = new com.talsara.docsafer.inflib.v31.Madec_stream( strDrmInfoSettings() );
		// 5000 bytes with no signature, so the three-argument form without a user id copies them
		// unchanged.
		byte[] btaPlain = Arrays.copyOf( btaPlain(), 5000 );
		assertEquals( 5000, madec31.lGetDecryptFileSize( "a.txt", 5000, new ByteArrayInputStream( btaPlain ) ) );
		ByteArrayOutputStream baoDec = new ByteArrayOutputStream();
		assertEquals( "00000", madec31.strMadec( baoDec ) );
		assertArrayEquals( btaPlain, baoDec.toByteArray() );

		byte[] btaEnc = btaEncrypt( true );
		// The same object, after finishing the plain copy, decrypts a v3.1 document through the
		// form with twelve extra empty strings.
		assertEquals( 10000, madec31.lGetDecryptFileSize( "a.doc", btaEnc.length, "user31", new ByteArrayInputStream( btaEnc ),
			"", "", "", "", "", "", "", "", "", "", "", "" ) );
		baoDec = new ByteArrayOutputStream();
		assertEquals( "00000", madec31.strMadec( baoDec ) );
		assertArrayEquals( btaPlain(), baoDec.toByteArray() );
	}

	/** A Korean field as long as its slot allows in KSC5601 bytes. */
	@Test
	void decryptWithKoreanFieldGivesOriginal() throws Exception
	{
		com.talsara.docsafer.inflib.v31.Madec_stream madec31 = new com.talsara.docsafer.inflib.v31.Madec_stream( strDrmInfoSettings() );
		byte[] btaEnc = btaEncrypt( true );
		assertEquals( 10000, madec31.lGetDecryptFileSize( "a.doc", btaEnc.length, "user31", new ByteArrayInputStream( btaEnc ),
			"", "", "", "", "", "", "", "", "", "", "", "\uAC00".repeat( 128 ) ) );
		ByteArrayOutputStream baoDec = new ByteArrayOutputStream();
		assertEquals( "00000", madec31.strMadec( baoDec ) );
		assertArrayEquals( btaPlain(), baoDec.toByteArray() );
	}

	@Test
	void fileCheckGivesWhatEncryptionRecorded() throws Exception
	{
		String strSettings = StandInFixture.fileSettings().getPath();
		byte[] btaEnc = btaEncrypt( false );
		com.talsara.docsafer.inflib.v30.MaFileChk_stream chk30 = new com.talsara.docsafer.inflib.v30.MaFileChk_stream( strSettings );
		// The check receives a BufferedInputStream; the assertion after the next lines shows the
		// check leaves it reading from byte zero again.
		BufferedInputStream bis = new BufferedInputStream( new ByteArrayInputStream( btaEnc ) );
		// For a document the server made, the v30 check returns 00000, and strGetUserID gives the
		// user recorded at encryption.
		assertEquals( "00000", chk30.strMaFileChk( "a.doc", btaEnc.length, "user30", bis ) );
		assertEquals( "user30", chk30.strGetUserID() );
		// the caller's stream reads again from its first byte, past the stream buffer too
		assertArrayEquals( btaEnc, bis.readAllBytes() );

		btaEnc = btaEncrypt( true );
		com.talsara.docsafer.inflib.v31.MaFileChk_stream chk31 = new com.talsara.docsafer.inflib.v31.MaFileChk_stream( strSettings );
		// Given "-" as user, the v31 check still reports the user, company and origin that
		// lEncryptV31 recorded.
		assertEquals( "00000", chk31.strMaFileChk( "a.doc", btaEnc.length, "-", new BufferedInputStream( new ByteArrayInputStream( btaEnc ) ) ) );
		assertEquals( "user31 COMP31 ORIGIN31", chk31.strGetUserID() + " " + chk31.strGetCompanyID() + " " + chk31.strGetServerOrigin() );
		// A 20000-byte all-zero document is checked through the form that takes host and port
		// directly. Afterwards the caller's stream must again yield every byte.
		btaEnc = btaEncrypt( true, new byte[20000] );
		bis = new BufferedInputStream( new ByteArrayInputStream( btaEnc ) );
		String strPort = StandInFixture.propSettings.getProperty( "TAG#27" );
		assertEquals( "00000", chk31.strMaFileChk( "a.doc", btaEnc.length, "127.0.0.1", Integer.parseInt( strPort ), bis ) );
		assertArrayEquals( btaEnc, bis.readAllBytes() );

		byte[] btaPlain = "a plain document, longer than one header".getBytes();
		// A plain input long enough for a header gets 40001 from the v30 check.
		assertEquals( "40001", chk30.strMaFileChk( "a.txt", btaPlain.length, "user30", new BufferedInputStream( new ByteArrayInputStream( btaPlain ) ) ) );
	}

	/** A stream no longer than a header is plain, without the server; the document of an empty file checks as any other. */
	@Test
	void fileCheckOfShortFileAndOfEmptyDocument() throws Exception
	{
		String strSettings = StandInFixture.fileSettings().getPath();
		int iPort = Integer.parseInt( StandInFixture.propSettings.getProperty( "TAG#27" ) );
		// Five bytes, shorter than any header, so every check form below returns 40001, including
		// the one given a host and port.
		byte[] btaShort = "short".getBytes();
		com.talsara.docsafer.inflib.v30.MaFileChk_stream chk30 = new com.talsara.docsafer.inflib.v30.MaFileChk_stream( strSettings );
		assertEquals( "40001", chk30.strMaFileChk( "a.txt", btaShort.length, "user30", new BufferedInputStream( new ByteArrayInputStream( btaShort ) ) ) );
		// Encrypting an empty input still produces a header-only document, and it checks as 00000.
		byte[] btaEnc = btaEncrypt( false, new byte[0] );
		assertEquals( "00000", chk30.strMaFileChk( "a.doc", btaEnc.length, "user30", new BufferedInputStream( new ByteArrayInputStream( btaEnc ) ) ) );

		com.talsara.docsafer.inflib.v31.MaFileChk_stream chk31 = new com.talsara.docsafer.inflib.v31.MaFileChk_stream( strSettings );
		assertEquals( "40001", chk31.strMaFileChk( "a.txt", btaShort.length, "-", new BufferedInputStream( new ByteArrayInputStream( btaShort ) ) ) );
		assertEquals( "40001", chk31.strMaFileChk( "a.txt", btaShort.length, "127.0.0.1", iPort, new BufferedInputStream( new ByteArrayInputStream( btaShort ) ) ) );
		btaEnc = btaEncrypt( true, new byte[0] );
		assertEquals( "00000", chk31.strMaFileChk( "a.doc", btaEnc.length, "127.0.0.1", iPort, new BufferedInputStream( new ByteArrayInputStream( btaEnc ) ) ) );
		assertEquals( "user31", chk31.strGetUserID() );
	}

	/** A name longer than the request's 256-byte name fields leaves the fields after them in place. */
	@Test
	void encryptWithLongFileNameKeepsUser() throws Exception
	{
		String strSettings = StandInFixture.fileSettings().getPath();
		com.talsara.docsafer.inflib.v31.Madn_stream madn = new com.talsara.docsafer.inflib.v31.Madn_stream( strSettings );
		// 296 d's plus ".doc" make a 300-character name, 44 past the 256-byte fields. The check
		// afterwards must still read user31 and COMP31 correctly.
		assertTrue( lEncryptV31( madn, 1, "d".repeat( 296 ) + ".doc", btaPlain() ) > btaPlain().length );
		ByteArrayOutputStream baoEnc = new ByteArrayOutputStream();
		assertEquals( "00000", madn.strMadn( baoEnc ) );
		byte[] btaEnc = baoEnc.toByteArray();
		com.talsara.docsafer.inflib.v31.MaFileChk_stream chk31 = new com.talsara.docsafer.inflib.v31.MaFileChk_stream( strSettings );
		assertEquals( "00000", chk31.strMaFileChk( "a.doc", btaEnc.length, "-", new BufferedInputStream( new ByteArrayInputStream( btaEnc ) ) ) );
		assertEquals( "user31 COMP31", chk31.strGetUserID() + " " + chk31.strGetCompanyID() );
	}

	/** v30 MaFileChk_stream.lGetDecryptFileSize: a v3.0 document gives its plain size, a plain file its own. */
	@Test
	void fileCheckStreamGivesPlainSize() throws Exception
	{
		com.talsara.docsafer.inflib.v30.MaFileChk_stream chk30 = new com.talsara.docsafer.inflib.v30.MaFileChk_stream( StandInFixture.fileSettings().getPath() );
		// Checks both a very small and a large document; each must report the size that was
		// encrypted.
		for ( int iSize : new int[] { 10, 20000 } )
		{
			byte[] btaEnc = btaEncrypt( false, new byte[iSize] );
			assertEquals( iSize, chk30.lGetDecryptFileSize( "a.doc", btaEnc.length, new ByteArrayInputStream( btaEnc ) ) );
		}
		// With a plain input this v30 form returns the declared length, 10000, rather than an
		// error.
		assertEquals( 10000, chk30.lGetDecryptFileSize( "a.txt", 10000, new ByteArrayInputStream( btaPlain() ) ) );
	}

	/** v31 MaFileChk_stream with its server from the file-check tags: v3.1 documents give their plain sizes and users, a plain file 0. */
	@Test
	void fileCheckFromFileCheckTagsGivesPlainSize() throws Exception
	{
		com.talsara.docsafer.inflib.v31.MaFileChk_stream chk31 = new com.talsara.docsafer.inflib.v31.MaFileChk_stream( strDrmInfoSettings() );
		for ( int iSize : new int[] { 10, 20000 } )
		{
			byte[] btaEnc = btaEncrypt( true, new byte[iSize] );
			assertEquals( iSize, chk31.lGetFileChkFileSize( "a.doc", btaEnc.length, new ByteArrayInputStream( btaEnc ) ) );
			// strMaFileChk without arguments reports on the document that the preceding
			// lGetFileChkFileSize read.
			assertEquals( "00000 user31", chk31.strMaFileChk() + " " + chk31.strGetUserID() );
		}
		// Unlike the v30 stream form, the v31 form returns 0 for a plain input.
		assertEquals( 0, chk31.lGetFileChkFileSize( "a.txt", 10000, new ByteArrayInputStream( btaPlain() ) ) );
	}

	@Test
	void frontClassesEncryptCheckAndDecryptFiles() throws Exception
	{
		String strSettings = StandInFixture.fileSettings().getPath();
		File filePlain = fileWrite( btaPlain() );
		File fileEnc = File.createTempFile( "old", ".enc" );
		fileEnc.deleteOnExit();
		try ( BufferedOutputStream bos = new BufferedOutputStream( new FileOutputStream( fileEnc ) ) )
		{
			// In the front classes lGetEncryptFileSize returns a status code rather than a size.
			// The document goes to bos, which the try block closes before the file is checked.
			assertEquals( "00000", new WrapMaDn( strSettings ).lGetEncryptFileSize( "grade", "file1", "DEPT", "dept",
				"userW", "name", "level", "period", "hash", filePlain, bos ) );
		}

		assertEquals( "00000", new com.talsara.docsafer.inflib.v30.MaFileChk( strSettings ).strMaFileChk( fileEnc.getPath(), "userW", 0 ) );
		com.talsara.docsafer.inflib.v31.MaFileChk chk31 = new com.talsara.docsafer.inflib.v31.MaFileChk( strSettings );
		assertEquals( "00000", chk31.strMaFileChk( fileEnc.getPath(), "-", 0 ) );
		// The v31 check reports dept, the fourth argument given to WrapMaDn, as the user id.
		assertEquals( "dept", chk31.strGetUserID() );

		ByteArrayOutputStream baoDec = new ByteArrayOutputStream();
		// WrapMaDec also returns a status code, and writes the decrypted bytes through the
		// BufferedOutputStream into baoDec.
		assertEquals( "00000", new WrapMaDec( strSettings ).lGetDecryptFileSize( fileEnc, "dept", new BufferedOutputStream( baoDec ) ) );
		assertArrayEquals( btaPlain(), baoDec.toByteArray() );
	}

	@Test
	void frontClassesWithoutSettingsOrWithAFailingOutputGiveACode() throws Exception
	{
		// The directory in this path does not exist, so the settings cannot be read. Both front
		// classes then answer 10000 for a signed file.
		String strMissing = new File( "missing", "TalsaraDrmInfo.dat" ).getPath();
		File fileSigned = fileWrite( ( strSIG + "0123456789" ).getBytes() );
		assertEquals( "10000", new WrapMaDec( strMissing ).lGetDecryptFileSize( fileSigned, "dept", new BufferedOutputStream( new ByteArrayOutputStream() ) ) );
		assertEquals( "10000", new WrapMaDec( strMissing ).strGetErrorCode() );
		assertEquals( "10000", new com.talsara.docsafer.inflib.v30.MaFileChk( strMissing ).strMaFileChk( fileSigned.getPath(), "userW", 0 ) );

		// This output throws on every write. With a readable plain input, WrapMaDec returns 88888.
		OutputStream outFailing = new OutputStream()
		{
			public void write( int b ) throws IOException
			{
				throw new IOException( "disk full" );
			}
		};
		assertEquals( "88888", new WrapMaDec( StandInFixture.fileSettings().getPath() ).lGetDecryptFileSize( fileWrite( btaPlain() ), "dept",
			new BufferedOutputStream( outFailing ) ) );
	}

	/** A document on this machine, decrypted and checked by its path. */
	@Test
	void decryptAndCheckByName() throws Exception
	{
		String strSettings = StandInFixture.fileSettings().getPath();
		int iPort = Integer.parseInt( StandInFixture.propSettings.getProperty( "TAG#27" ) );
		File fileEnc = fileWrite( btaEncrypt( true ) );
		File fileDec = File.createTempFile( "old", ".dec" );
		fileDec.deleteOnExit();
		com.talsara.docsafer.inflib.v31.Madec_stream madec31 = new com.talsara.docsafer.inflib.v31.Madec_stream( strSettings );
		// Decrypting by path returns the code followed by the plain length, "0000010000" after
		// trimming, and writes the plain bytes to fileDec.
		assertEquals( "00000" + btaPlain().length, madec31.strMaDec( fileEnc.getPath(), fileDec.getPath(), "127.0.0.1", iPort ).trim() );
		assertArrayEquals( btaPlain(), Files.readAllBytes( fileDec.toPath() ) );

		com.talsara.docsafer.inflib.v31.MaFileChk_stream chk31 = new com.talsara.docsafer.inflib.v31.MaFileChk_stream( strSettings );
		// The path form of the v31 check returns the code followed by key=value fields separated
		// by &&, beginning with szUserID.
		assertTrue( chk31.strMaFileChk( fileEnc.getPath(), "", "127.0.0.1", iPort ).startsWith( "00000szUserID=user31&&" ) );
	}

	@Test
	void printLogIsRecorded() throws Exception
	{
		StandInFixture.fileSettings();
		// Print logs are sent to the port in tag 22.
		int iPort = Integer.parseInt( StandInFixture.propSettings.getProperty( "TAG#22" ) );
		String strReply = strMaWcdn( iPort );
		assertEquals( "00000", strReply.substring( 0, 5 ) );
		// The server keeps each print log it receives as the document path and the message joined
		// by a tab.
		assertTrue( StandInFixture.standIn.oldStandIn.listPrintLogs.contains( "/docs/a.doc\tprinted 2 pages" ) );
	}

	static String strMaWcdn( int piPort )
	{
		// Sends a fixed print log for /docs/a.doc with the message "printed 2 pages"; only the
		// port varies between callers, and the reply starts with a five-character code.
		return new MaWcdn().strMaWcdn( "127.0.0.1", piPort, "10.0.0.1", "pc1", 8080, "127.0.0.1", "/docs/a.doc", "",
			"title", "doc", "printed 2 pages", 0, 0, "", "", "", "", "", "", "", "", "", 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, "", 0, "", "", "", "", "", "", 0, "", "", "" );
	}

	/** An argument outside its limits gives the code's own argument error; no connection is tried. */
	@Test
	void argumentOutsideLimitsFailsWithoutConnection() throws Exception
	{
		String strDead = StandInFixture.strDeadPort();
		// Both server ports are dead, so getting the argument codes below shows the limits are
		// checked before any connection is tried.
		String strSettings = StandInFixture.fileSettingsWith( "TAG#22", strDead, "TAG#27", strDead ).getPath();

		com.talsara.docsafer.inflib.v30.Madn_stream madn30 = new com.talsara.docsafer.inflib.v30.Madn_stream( strSettings );
		// ACL flag 2 is refused: v30 returns 90001, v31 returns 91000.
		assertEquals( -1, lEncryptV30( madn30, 2, btaPlain() ) );
		assertEquals( "90001", madn30.strGetErrorCode() );

		com.talsara.docsafer.inflib.v31.Madn_stream madn31 = new com.talsara.docsafer.inflib.v31.Madn_stream( strSettings );
		assertEquals( -1, lEncryptV31( madn31, 2, btaPlain() ) );
		assertEquals( "91000", madn31.strGetErrorCode() );

		// Port 80 is the only argument that differs from the successful call in
		// printLogIsRecorded, so it is the value refused with 90001.
		assertEquals( "90001", strMaWcdn( 80 ) );
	}
}
