/*
 * Checks the v2010r3 MaFileChk against DrmStandIn, started once for the class from
 * TalsaRaServerInfo.dat after some tags are cleared and two server entries are set, and stopped
 * after all tests. Input files come from MaDRMC2010R3Test's encryptor. Each test writes settings
 * naming the first or the second entry, calls lGetFileChkFileSize, then reads strMaFileChk and the
 * getters. The tests cover the plain size, the ids, the stream going back to its start, the
 * attribute and address forms, and error codes with their messages.
 */
package com.talsara.docsafer.inflib.v2010r3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.talsara.docsafer.StandInFixture;
import com.talsara.docsafer.version.c2010r3.MaDRMC2010R3Test;

import stubs.DrmStandIn;

/** File check of V2010 R2 files through a v2010r3 server (the stand-in). */
class MaFileChkTest
{
	/**
	 * Set in vStart and stopped in vStop, after all tests.
	 */
	static DrmStandIn	standIn;
	/**
	 * Holds the edited properties; tests read the ports TAG#22 and TAG#27 from it after the server
	 * has started.
	 */
	static Properties	prop;

	/** The repo's settings, ODS1 a v2010r3 stand-in of COMP1, ODS2 one of COMP2, nothing else. */
	@BeforeAll
	static void vStart() throws Exception
	{
		try ( InputStream in = new FileInputStream( "TalsaRaServerInfo.dat" ) )
		{
			prop = DrmStandIn.propLoad( in );
		}
		for ( String strTag : new String[] { "2", "4", "6" } )
			prop.setProperty( "TAG#" + strTag, "" );
		// Each entry is split at '=' into tag and value. Tags 20 and 25 get v2010r3, ports 22 and
		// 27 get 0, and 28 gets COMP2.
		for ( String strTag : new String[] { "20=v2010r3", "22=0", "25=v2010r3", "27=0", "28=COMP2" } )
			prop.setProperty( "TAG#" + strTag.split( "=" )[0], strTag.split( "=" )[1] );
		standIn = DrmStandIn.start( prop );
	}

	@AfterAll
	static void vStop()
	{
		standIn.stop();
	}

	/** A MaFileChk whose settings name ODS1 (tags 20-22) or, with ODS1 another version, ODS2 (25-27). */
	static MaFileChk chk( int piVersionTag, String pstrPort ) throws Exception
	{
		return new MaFileChk( StandInFixture.fileSettingsWith( "TAG#20", piVersionTag == 20 ? "v2010r3" : "v30", "TAG#" + piVersionTag, "v2010r3",
			"TAG#" + ( piVersionTag + 1 ), "127.0.0.1", "TAG#" + ( piVersionTag + 2 ), pstrPort ).getPath() );
	}

	static BufferedInputStream in( byte[] pbtaData )
	{
		return new BufferedInputStream( new ByteArrayInputStream( pbtaData ) );
	}

	/** A V2010 R2 file of user1, COMP1, ENT1 made with the test parameters. */
	static byte[] btaEnc( byte[] pbtaPlain )
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals( 0, MaDRMC2010R3Test.iEncrypt( MaDRMC2010R3Test.drm(), pbtaPlain, 0, out ) );
		return out.toByteArray();
	}

	@Test
	void encryptedFileGivesItsPlainSizeAndTheIdsEncryptionWrote() throws Exception
	{
		byte[] btaPlain = new byte[10240];	// whole cipher blocks: the body is as long as the plain data
		byte[] btaEnc = btaEnc( btaPlain );
		MaFileChk chk = chk( 20, prop.getProperty( "TAG#22" ) );
		BufferedInputStream bis = in( btaEnc );
		// Returns the plain length, 10240, not the encrypted length.
		assertEquals( btaPlain.length, chk.lGetFileChkFileSize( "doc.txt", btaEnc.length, bis ) );
		assertEquals( "00000", chk.strMaFileChk() );
		assertEquals( "", chk.strGetErrorCode() );
		assertEquals( "user1", chk.strGetUserID() );
		assertEquals( "COMP1", chk.strGetCompanyID() );
		assertEquals( "ENT1", chk.strGetEnterpriseID() );
		// The document key has 16 characters, the same length the v2010r1 test expects.
		assertEquals( 16, chk.strGetDocumentKey().length() );
		// the stream is back at its start, past the stream buffer too
		assertEquals( btaEnc.length, bis.available() );
	}

	@Test
	void attributesFormChecksAFilePastTheStreamBuffer() throws Exception
	{
		byte[] btaEnc = btaEnc( new byte[20480] );
		MaFileChk chk = chk( 20, prop.getProperty( "TAG#22" ) );
		// This overload also takes ids and other fields. 20480 bytes exceed the default 8192-byte
		// buffer of the wrapping stream.
		assertEquals( 20480, chk.lGetFileChkFileSize( "doc.txt", btaEnc.length, in( btaEnc ),
			"user1", "", "", "", "COMP1", "ENT1", "", "1", "", "", "" ) );
		assertEquals( "00000", chk.strMaFileChk() );
		assertEquals( "user1", chk.strGetUserID() );
		assertEquals( "COMP1", chk.strGetCompanyID() );
	}

	@Test
	void addressFormChecksAFileAtThatServer() throws Exception
	{
		for ( int iSize : new int[] { 1000, 21000 } )
		{
			byte[] btaEnc = btaEnc( new byte[iSize] );
			// The host and port form needs no settings file. For these sizes only a lower bound on
			// the returned size is asserted.
			MaFileChk chk = new MaFileChk( "127.0.0.1", Integer.parseInt( prop.getProperty( "TAG#22" ) ) );
			assertTrue( chk.lGetFileChkFileSize( "doc.txt", btaEnc.length, in( btaEnc ) ) >= iSize );
			assertEquals( "00000", chk.strMaFileChk() );
			assertEquals( "user1", chk.strGetUserID() );
		}
	}

	@Test
	void plainFileKeepsItsSizeBadArgumentAndDeadServerGiveTheirCodes() throws Exception
	{
		byte[] btaPlain = new byte[100];
		MaFileChk chk = chk( 20, prop.getProperty( "TAG#22" ) );
		// A plain file gives back its own length and an empty error code.
		assertEquals( btaPlain.length, chk.lGetFileChkFileSize( "a.txt", btaPlain.length, in( btaPlain ) ) );
		assertEquals( "", chk.strGetErrorCode() );

		// A 513-character file name makes the call return -1 with 90001.
		assertEquals( -1, chk.lGetFileChkFileSize( "a".repeat( 513 ), btaPlain.length, in( btaPlain ) ) );
		assertEquals( "90001", chk.strGetErrorCode() );
		assertEquals( "Parameter is not valid...!!!", chk.strGetErrorMessage( chk.strGetErrorCode() ) );

		// With strDeadPort as the port, the call returns -1 with 10001.
		chk = chk( 20, StandInFixture.strDeadPort() );
		assertEquals( -1, chk.lGetFileChkFileSize( "a.txt", btaPlain.length, in( btaPlain ) ) );
		assertEquals( "10001", chk.strGetErrorCode() );
		assertEquals( "DocumentSAFER Server connect fail...!!!", chk.strGetErrorMessage( chk.strGetErrorCode() ) );
	}

	@Test
	void odsOfAnotherCompanyRefusesTheFileWithItsCode() throws Exception
	{
		byte[] btaEnc = btaEnc( new byte[256] );
		// The second server was set up with COMP2, but the file belongs to COMP1. The size still
		// comes back as 256, while the check gives 99907 and an empty user id.
		MaFileChk chk = chk( 25, prop.getProperty( "TAG#27" ) );
		assertEquals( 256, chk.lGetFileChkFileSize( "doc.txt", btaEnc.length, in( btaEnc ) ) );
		assertEquals( "99907", chk.strMaFileChk() );
		assertEquals( "99907", chk.strGetErrorCode() );
		assertEquals( "Company Id Mismatch...!!!", chk.strGetErrorMessage( chk.strGetErrorCode() ) );
		assertEquals( "", chk.strGetUserID() );
	}
}
