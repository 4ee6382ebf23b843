/*
 * Runs the upgrade wrappers end to end. Two encryptors, madn_v30 and madn_v31, choose their output
 * format from the ENC_VERSION value in the settings. Decryptors and file checkers take either
 * format back, and MaDrmDocSafer reads attributes out of a v6 result. Helpers write a settings
 * file for each case through StandInFixture, wrap byte arrays in BufferedInputStream and build
 * repeatable plain data, so each test feeds encrypt output straight into a decrypt or check call.
 * The v51014 tests share one settings file built on first use, and DrmStandIn is started once from
 * STANDIN_R1_* entries read out of TalsaRaServerInfo.dat, which also configure the v2010r1
 * encryptor.
 */
package com.talsara.docsafer.inflib.upgrade;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.talsara.docsafer.StandInFixture;
import com.talsara.docsafer.inflib.v2010r1.MaDRMC2010R1;
import com.talsara.docsafer.inflib.v2010r1.MaDRMC2010R1Test;
import com.talsara.docsafer.inflib.v51014.IFMaProp;
import com.talsara.docsafer.inflib.v51014.MaFileChkStream;
import com.talsara.docsafer.inflib.v6.MaDrmDocSafer;

import stubs.DrmStandIn;

/** The upgrade wrappers: a v6 file goes to MaDrmDocSafer, an old file to the old client. */
class UpgradeTest
{
	/**
	 * Prefix expected on v6 output, 15 characters long; the rest of the header tag follows it.
	 */
	static final String	strV6	= "<DOCUMENTSAFER_";
	/**
	 * Prefix expected on older-format output, written both by madn_v30 with V30 and by madn_v31
	 * with V31.
	 */
	static final String	strV30	= "<TALSARA_DOCUMENTSAFER>";

	/** The fixture's settings with ENC_VERSION (tag 17). */
	static File fileSettings( String pstrEncVersion ) throws Exception
	{
		return StandInFixture.fileSettingsWith( "TAG#17", pstrEncVersion );
	}

	static BufferedInputStream in( byte[] pbtaData )
	{
		// Each call gives a new stream at position 0, so the same bytes can be read in turn by
		// several wrappers.
		return new BufferedInputStream( new ByteArrayInputStream( pbtaData ) );
	}

	static byte[] btaPlain( int piSize )
	{
		byte[] bta = new byte[piSize];
		// Byte i is the low 8 bits of i*31+7. For example, i=9 gives 286, which is stored as 30.
		// The first bytes are 7, 38 and 69, none of them '<', so the data matches neither header
		// prefix.
		for ( int i = 0 ; i < piSize ; i++ )
			bta[i] = (byte)( i * 31 + 7 );
		return bta;
	}

	/**
	 * Encrypts in two steps: lGetEncryptFileSize receives the source stream, then strMadn writes
	 * into out. The helper asserts the returned status and gives back whatever was written.
	 */
	static byte[] btaMadnV30( String pstrEncVersion, byte[] pbtaPlain, String pstrExpected ) throws Exception
	{
		com.talsara.docsafer.inflib.upgrade.madn_v30.Madn madn = new com.talsara.docsafer.inflib.upgrade.madn_v30.Madn( fileSettings( pstrEncVersion ).getPath() );
		// Only the plain length and the stream change between calls. title30, G1 and Grade are the
		// values the v6 attribute test later reads back as items 9 and 10.
		long lSize = madn.lGetEncryptFileSize( 1, 1, "user30", "a.doc", pbtaPlain.length, "agree", "policy", "rule", "cate",
			"", "file30", 1, 1, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, "title30", "G1", "Grade", "doc", "100", "", "ORIGIN30", 1, 0, in( pbtaPlain ) );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The size is asserted only when success is expected; refused inputs are judged by
		// strMadn's status alone.
		if ( pstrExpected.equals( "00000" ) )
			assertTrue( lSize > 0 );
		// strMadn is called after lGetEncryptFileSize, the call that received the input stream.
		assertEquals( pstrExpected, madn.strMadn( out ) );
		return out.toByteArray();
	}

	/**
	 * Same two-step flow as btaMadnV30, for madn_v31 and its own longer field list.
	 */
	static byte[] btaMadnV31( String pstrEncVersion, byte[] pbtaPlain, String pstrExpected ) throws Exception
	{
		com.talsara.docsafer.inflib.upgrade.madn_v31.Madn madn = new com.talsara.docsafer.inflib.upgrade.madn_v31.Madn( fileSettings( pstrEncVersion ).getPath() );
		long lSize = madn.lGetEncryptFileSize( 1, 1, "user31", "a.doc", pbtaPlain.length, "owner", "COMP31", "group", "pos",
			"grade", "file31", 1, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, "title31", "company", "group", "position", "name",
			"20261217", "ORIGIN31", 1, 0, in( pbtaPlain ) );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if ( pstrExpected.equals( "00000" ) )
			assertTrue( lSize > 0 );
		assertEquals( pstrExpected, madn.strMadn( out ) );
		return out.toByteArray();
	}

	@Test
	void madnEncryptsByEncVersionAndRefusesProtectedInput() throws Exception
	{
		// 9000 bytes of the fixed pattern go through both encryptors under each ENC_VERSION value.
		byte[] btaPlain = btaPlain( 9000 );
		// With v6 both wrappers write the v6 prefix; with V30 or V31 they write the older header.
		// The setting alone picks the format.
		assertTrue( new String( btaMadnV30( "v6", btaPlain, "00000" ) ).startsWith( strV6 ) );
		byte[] btaOld = btaMadnV30( "V30", btaPlain, "00000" );
		assertTrue( new String( btaOld ).startsWith( strV30 ) );
		assertTrue( new String( btaMadnV31( "v6", btaPlain, "00000" ) ).startsWith( strV6 ) );
		assertTrue( new String( btaMadnV31( "V31", btaPlain, "00000" ) ).startsWith( strV30 ) );

		// Encrypted output fed back in is refused. v6 input gives 60042 and old-format input gives
		// 60043 in every combination tried, whichever wrapper or ENC_VERSION is used.
		byte[] btaV6 = btaMadnV31( "v6", btaPlain, "00000" );
		btaMadnV30( "v6", btaV6, "60042" );
		btaMadnV31( "V31", btaV6, "60042" );
		btaMadnV30( "V30", btaOld, "60043" );
		btaMadnV31( "v6", btaOld, "60043" );
	}

	@Test
	void madecDecryptsV6AndOldFiles() throws Exception
	{
		byte[] btaPlain = btaPlain( 9000 );
		// Settings with ENC_VERSION v6 are used even for old-format files, so each decryptor must
		// go by the input's header and not by the setting.
		File settings = fileSettings( "v6" );
		byte[][] btaaV30 = { btaMadnV30( "v6", btaPlain, "00000" ), btaMadnV30( "V30", btaPlain, "00000" ) };
		for ( byte[] btaEnc : btaaV30 )
		{
			// A new Madec for each file. lGetDecryptFileSize takes the input and returns the plain
			// length, 9000, and strMadec then writes the plain bytes.
			com.talsara.docsafer.inflib.upgrade.madec_v30.Madec madec = new com.talsara.docsafer.inflib.upgrade.madec_v30.Madec( settings.getPath() );
			assertEquals( btaPlain.length, madec.lGetDecryptFileSize( "a.doc", btaEnc.length, "user30", in( btaEnc ) ) );
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			assertEquals( "00000", madec.strMadec( out ) );
			assertArrayEquals( btaPlain, out.toByteArray() );
		}
		byte[][] btaaV31 = { btaMadnV31( "v6", btaPlain, "00000" ), btaMadnV31( "V31", btaPlain, "00000" ) };
		for ( byte[] btaEnc : btaaV31 )
		{
			com.talsara.docsafer.inflib.upgrade.madec_v31.Madec madec = new com.talsara.docsafer.inflib.upgrade.madec_v31.Madec( settings.getPath() );
			assertEquals( btaPlain.length, madec.lGetDecryptFileSize( "a.doc", btaEnc.length, "user31", in( btaEnc ) ) );
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			assertEquals( "00000", madec.strMadec( out ) );
			assertArrayEquals( btaPlain, out.toByteArray() );
		}
	}

	@Test
	void madnV30GivesItsGradeToAV6Document() throws Exception
	{
		// Item 1 is the input stream and items 3 to 5 the enterprise, company and user ids, as in
		// MaDrmDocSaferTest. Operation 3 is the file check that fills GetDrmData.
		MaDrmDocSafer drm = new MaDrmDocSafer( fileSettings( "v6" ).getPath() );
		drm.iSetData( 1, in( btaMadnV30( "v6", btaPlain( 100 ), "00000" ) ) );
		drm.iSetData( 3, "ENT1" );
		drm.iSetData( 4, "COMP1" );
		drm.iSetData( 5, "user30" );
		assertEquals( 0, drm.iTalsaRaDocSafer( 3 ) );
		// G1 and Grade are the grade arguments btaMadnV30 passes, so they survive the v30 wrapper
		// into the v6 header.
		assertEquals( "G1", new String( drm.GetDrmData( 9 ) ) );
		assertEquals( "Grade", new String( drm.GetDrmData( 10 ) ) );
	}

	@Test
	void madecDecryptsOldFilesReadFromDisk() throws Exception
	{
		byte[] btaPlain = btaPlain( 9000 );
		File settings = fileSettings( "v6" );
		// A real temporary file shows the wrappers also read from a FileInputStream whose length
		// comes from File.length().
		File file = File.createTempFile( "UpgradeTest", ".doc" );
		file.deleteOnExit();
		Files.write( file.toPath(), btaMadnV30( "V30", btaPlain, "00000" ) );
		com.talsara.docsafer.inflib.upgrade.madec_v30.Madec madec30 = new com.talsara.docsafer.inflib.upgrade.madec_v30.Madec( settings.getPath() );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try ( FileInputStream in = new FileInputStream( file ) )
		{
			assertEquals( btaPlain.length, madec30.lGetDecryptFileSize( "a.doc", file.length(), "user30", in ) );
			assertEquals( "00000", madec30.strMadec( out ) );
		}
		assertArrayEquals( btaPlain, out.toByteArray() );

		// The same file is overwritten with a V31-format file and read by a second Madec.
		Files.write( file.toPath(), btaMadnV31( "V31", btaPlain, "00000" ) );
		com.talsara.docsafer.inflib.upgrade.madec_v31.Madec madec31 = new com.talsara.docsafer.inflib.upgrade.madec_v31.Madec( settings.getPath() );
		out = new ByteArrayOutputStream();
		try ( FileInputStream in = new FileInputStream( file ) )
		{
			assertEquals( btaPlain.length, madec31.lGetDecryptFileSize( "a.doc", file.length(), "user31", in ) );
			assertEquals( "00000", madec31.strMadec( out ) );
		}
		assertArrayEquals( btaPlain, out.toByteArray() );
	}

	@Test
	void wrappersWorkWithoutADebugLevel() throws Exception
	{
		byte[] btaPlain = btaPlain( 100 );
		byte[] btaEnc = btaMadnV30( "v6", btaPlain, "00000" );
		// TAG#9 is given an empty value. Decrypting through madec_v51014 and checking through
		// mafilechk_v30 must still return 00000 for the v6 file.
		File settings = StandInFixture.fileSettingsWith( "TAG#9", "" );
		com.talsara.docsafer.inflib.upgrade.madec_v51014.Madec madec = new com.talsara.docsafer.inflib.upgrade.madec_v51014.Madec( settings.getPath() );
		assertEquals( btaPlain.length, madec.lGetDecryptFileSize( "a.doc", btaEnc.length, "user1", in( btaEnc ) ) );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals( "00000", madec.strMadec( out ) );
		assertArrayEquals( btaPlain, out.toByteArray() );
		assertEquals( "00000", new com.talsara.docsafer.inflib.upgrade.mafilechk_v30.MaFileChk( settings.getPath() ).strMaFileChk( "a.doc", btaEnc.length, "user1", in( btaEnc ) ) );
	}

	@Test
	void maFileChkChecksV6AndOldFilesAndReportsV6ServerDown() throws Exception
	{
		byte[] btaPlain = btaPlain( 9000 );
		File settings = fileSettings( "v6" );
		// With the v6 settings, each file checker accepts both its own older format and v6.
		for ( byte[] btaEnc : new byte[][] { btaMadnV30( "v6", btaPlain, "00000" ), btaMadnV30( "V30", btaPlain, "00000" ) } )
			assertEquals( "00000", new com.talsara.docsafer.inflib.upgrade.mafilechk_v30.MaFileChk( settings.getPath() ).strMaFileChk( "a.doc", btaEnc.length, "user30", in( btaEnc ) ) );
		for ( byte[] btaEnc : new byte[][] { btaMadnV31( "v6", btaPlain, "00000" ), btaMadnV31( "V31", btaPlain, "00000" ) } )
			assertEquals( "00000", new com.talsara.docsafer.inflib.upgrade.mafilechk_v31.MaFileChk( settings.getPath() ).strMaFileChk( "a.doc", btaEnc.length, "user31", in( btaEnc ) ) );

		// With TAG#6 set to StandInFixture.strDeadPort(), both checkers return 10001 for an
		// old-format file. MaFileChkTest pairs that code with the server connect failure message.
		File down = StandInFixture.fileSettingsWith( "TAG#6", StandInFixture.strDeadPort() );
		byte[] btaOld = btaMadnV30( "V30", btaPlain, "00000" );
		assertEquals( "10001", new com.talsara.docsafer.inflib.upgrade.mafilechk_v30.MaFileChk( down.getPath() ).strMaFileChk( "a.doc", btaOld.length, "u", in( btaOld ) ) );
		assertEquals( "10001", new com.talsara.docsafer.inflib.upgrade.mafilechk_v31.MaFileChk( down.getPath() ).strMaFileChk( "a.doc", btaOld.length, "u", in( btaOld ) ) );
	}

	/**
	 * Set only inside the synchronized fileV51014(), so DrmStandIn is started at most once through
	 * that method however many tests ask for it.
	 */
	static File	fileV51014;

	/** Settings whose ODS2 entry is a v51014 stand-in reading v2010r1 streams with the test parameters. */
	static synchronized File fileV51014() throws Exception
	{
		if ( fileV51014 == null )
		{
			// Starts from the three STANDIN_R1_* entries. TAG#27 is set to 0 and read back from
			// prop after DrmStandIn.start rather than repeated as a literal, so the settings get
			// whatever value prop holds at that point.
			Properties prop = propR1();
			prop.setProperty( "TAG#25", "v51014" );
			prop.setProperty( "TAG#27", "0" );
			prop.setProperty( "TAG#28", "COMP1" );
			prop.setProperty( "TAG#29", "ENT1" );
			DrmStandIn.start( prop );
			fileV51014 = StandInFixture.fileSettingsWith( "TAG#25", "v51014", "TAG#26", "127.0.0.1", "TAG#27", prop.getProperty( "TAG#27" ) );
		}
		return fileV51014;
	}

	/** The stand-in's v2010r1 parameters (STANDIN_R1_*) of the repo's settings: ods_upg.MadnUpg's. */
	static Properties propR1() throws Exception
	{
		// Read from the working directory, which must therefore contain TalsaRaServerInfo.dat. If
		// a key is missing, setProperty throws NullPointerException on the null value.
		Properties prop = new Properties();
		try ( java.io.InputStream in = new java.io.FileInputStream( "TalsaRaServerInfo.dat" ) )
		{
			prop.load( in );
		}
		Properties propR1 = new Properties();
		for ( String strKey : new String[] { "STANDIN_R1_PW", "STANDIN_R1_KI", "STANDIN_R1_C2010R1" } )
			propR1.setProperty( strKey, prop.getProperty( strKey ) );
		return propR1;
	}

	/** A v2010r1 stream (company COMP1) of pbtaPlain, made with those parameters: a v51014 file. */
	static byte[] btaR1( byte[] pbtaPlain ) throws Exception
	{
		Properties prop = propR1();
		// Configured with the same three parameters passed to DrmStandIn.
		MaDRMC2010R1 drm = new MaDRMC2010R1();
		drm.vSetParamPW( prop.getProperty( "STANDIN_R1_PW" ) );
		drm.vSetParamKI( prop.getProperty( "STANDIN_R1_KI" ) );
		drm.vSetParamC2010R1( prop.getProperty( "STANDIN_R1_C2010R1" ) );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Drm flag 0 with MaDRMC2010R1Test's shared argument layout, whose company COMP1 matches
		// TAG#28 above.
		assertEquals( 0, MaDRMC2010R1Test.iEncrypt( drm, pbtaPlain, 0, out ) );
		return out.toByteArray();
	}

	@Test
	void v51014WrappersDecryptAndCheckV6AndV2010r1Files() throws Exception
	{
		byte[] btaPlain = btaPlain( 9000 );
		File settings = fileV51014();
		// A v6 file and a v2010r1 file go through the same v51014 decryptor and checker with the
		// shared settings.
		for ( byte[] btaEnc : new byte[][] { btaMadnV30( "v6", btaPlain, "00000" ), btaR1( btaPlain ) } )
		{
			com.talsara.docsafer.inflib.upgrade.madec_v51014.Madec madec = new com.talsara.docsafer.inflib.upgrade.madec_v51014.Madec( settings.getPath() );
			assertEquals( btaPlain.length, madec.lGetDecryptFileSize( "a.doc", btaEnc.length, "user1", in( btaEnc ) ) );
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			assertEquals( "00000", madec.strMadec( out ) );
			assertArrayEquals( btaPlain, out.toByteArray() );

			assertEquals( "00000", new com.talsara.docsafer.inflib.upgrade.mafilechk_v51014.MaFileChk( settings.getPath() ).strMaFileChk( "a.doc", btaEnc.length, "user1", in( btaEnc ) ) );
		}
		// With TAG#6 at the dead port, checking the v2010r1 file returns 10001.
		File down = StandInFixture.fileSettingsWith( "TAG#6", StandInFixture.strDeadPort() );
		byte[] btaR1 = btaR1( btaPlain );
		assertEquals( "10001", new com.talsara.docsafer.inflib.upgrade.mafilechk_v51014.MaFileChk( down.getPath() ).strMaFileChk( "a.doc", btaR1.length, "u", in( btaR1 ) ) );
	}

	@Test
	void v51014FileCheckTellsProtectedFromPlainPastTheStreamBuffer() throws Exception
	{
		// Sizes below and above the default 8192-byte buffer of BufferedInputStream.
		for ( int iSize : new int[] { 100, 20000 } )
		{
			byte[] btaPlain = btaPlain( iSize );
			String[] straExpected = { IFMaProp.MA_ENC_FILE, IFMaProp.PLAIN_FILE };
			byte[][] btaaFiles = { btaR1( btaPlain ), btaPlain };
			BufferedInputStream bis = null;
			// i runs 1 then 0, so the plain file is checked first and bis ends up holding the
			// protected file's stream for the assertion after the loop.
			for ( int i = 1 ; i >= 0 ; i-- )
			{
				// A new checker for each file, so no state carries over between the two checks.
				MaFileChkStream chk = new MaFileChkStream( fileV51014().getPath() );
				bis = in( btaaFiles[i] );
				chk.lGetFileChkFileSize( "a.doc", btaaFiles[i].length, bis );
				// For plain data the expected code is read from strGetErrorCode; for the protected
				// file it is read from strMaFileChk.
				assertEquals( straExpected[i], i == 0 ? chk.strMaFileChk() : chk.strGetErrorCode(), "size " + iSize );
			}
			// after the check the protected file's stream is back at its start
			assertEquals( btaaFiles[0].length, bis.available() );
		}
	}
}
