/*
 * Exercises MadnUpg, MadecUpg and MaFileChkUpg, which pick an encryption, decryption or check
 * route from the settings and the input. strSettings copies the running server settings, setting
 * tag 17 to the encryption version and tag 25 to v2010r1 or v31. btaMadn encrypts with a given
 * version and asserts success, so its output feeds the decrypt and check tests. Decrypt tests go
 * through strMadec, which asserts the code and output and returns the strDrmVersion field naming
 * the route taken.
 */
package com.talsara.docsafer.inflib.ods_upg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

import com.talsara.docsafer.StandInFixture;
import com.talsara.docsafer.common.util.MaVersion.MaFileChkAll;

/**
 * ods_upg routes encrypt, decrypt and file check by ENC_VERSION, the file's signature and the ODS
 * versions. The repo's settings name v30 (ODS1) and v31 (ODS2); "only v30" names v30 and v2010r1.
 */
class OdsUpgTest
{
	/**
	 * Parallel to straKINDS and to the expected routes in madecRestoresEachVersionAndCopiesPlain.
	 * The first three entries are the versions fileCheckOfEachServerVersionAndPlain loops over.
	 */
	static final String[]	straVERSIONS	= { "v6", "v31", "v30", "v2010r1" };
	/** What MaFileChkAll tells of a file of each version. */
	static final String[]	straKINDS		= { MaFileChkAll.MA_C2017_FILE, MaFileChkAll.MA_3031_FILE, MaFileChkAll.MA_3031_FILE,
		MaFileChkAll.MA_51014_MUCCF_R1_FILE };

	static String strSettings( String pstrEncVersion, boolean pbOnlyV30 ) throws Exception
	{
		// Tag 25 is v2010r1 for the "only v30" settings and v31 otherwise.
		return StandInFixture.fileSettingsWith( "TAG#17", pstrEncVersion, "TAG#25", pbOnlyV30 ? "v2010r1" : "v31" ).getPath();
	}

	static byte[] btaPlain()
	{
		byte[] bta = new byte[10000];	// more than the stream buffer
		for ( int i = 0 ; i < bta.length ; i++ )
			bta[i] = (byte)( i * 13 + 5 );
		return bta;
	}

	static String strMadn( MadnUpg madn, String pstrUserId, byte[] pbtaIn, ByteArrayOutputStream out )
	{
		// The size returned here is ignored; any failure shows in the code strMadn returns.
		madn.lGetEncryptFileSize( 1, 1, pstrUserId, "a.doc", pbtaIn.length, "owner", "COMP1", "group", "pos", "grade", "file1",
			1, 1, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, "title", "company", "group", "position", "name", "10.0.0.1", "ORIGIN", 1, 0,
			new ByteArrayInputStream( pbtaIn ) );
		return madn.strMadn( out );
	}

	static byte[] btaMadn( String pstrEncVersion, byte[] pbtaIn ) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Always encrypts with tag 25 set to v31, whatever version is in tag 17.
		assertEquals( "00000", strMadn( new MadnUpg( strSettings( pstrEncVersion, false ) ), "user1", pbtaIn, out ) );
		return out.toByteArray();
	}

	static String strKind( byte[] pbtaData )
	{
		return new MaFileChkAll().strMaFileChkAll( new BufferedInputStream( new ByteArrayInputStream( pbtaData ) ) );
	}

	/** Decrypts and gives the route MadecUpg took. */
	static String strMadec( MadecUpg madec, byte[] pbtaEnc, String pstrExpected, byte[] pbtaExpected )
	{
		// The size is not checked; only the code and the bytes written are.
		madec.lGetDecryptFileSize( "a.doc", pbtaEnc.length, "user1", new ByteArrayInputStream( pbtaEnc ) );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals( pstrExpected, madec.strMadec( out ) );
		assertArrayEquals( pbtaExpected, out.toByteArray() );
		return madec.strDrmVersion;
	}

	@Test
	void madnEncryptsWithTheSetVersionAndCopiesProtectedInput() throws Exception
	{
		for ( int i = 0 ; i < straVERSIONS.length ; i++ )
		{
			byte[] btaEnc = btaMadn( straVERSIONS[i], btaPlain() );
			assertEquals( straKINDS[i], strKind( btaEnc ), straVERSIONS[i] );
			// Encrypting an already protected document copies it unchanged, even with v30 set.
			assertArrayEquals( btaEnc, btaMadn( "v30", btaEnc ) );
		}
	}

	@Test
	void madnWithoutVersionOrRefusedGivesItsCode() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With tag 17 empty, MadnUpg returns 20002 and writes nothing.
		assertEquals( "20002", strMadn( new MadnUpg( strSettings( "", false ) ), "user1", btaPlain(), out ) );
		assertEquals( 0, out.size() );

		// the v6 server needs a user id: the code strMadn gave is the one asked for after it
		MadnUpg madn = new MadnUpg( strSettings( "v6", false ) );
		// The object keeps the refusal, so strGetErrorCode returns the same 60046.
		assertEquals( "60046", strMadn( madn, "", btaPlain(), out ) );
		assertEquals( "60046", madn.strGetErrorCode() );
	}

	@Test
	void madecRestoresEachVersionAndCopiesPlain() throws Exception
	{
		// In the "only v30" settings v31 is not named, so v31 and v30 documents both take the v30
		// route.
		String[] straRoutes = { "v6", "v30", "v30", "v2010r1" };
		for ( int i = 0 ; i < straVERSIONS.length ; i++ )
			assertEquals( straRoutes[i], strMadec( new MadecUpg( strSettings( "v6", true ) ), btaMadn( straVERSIONS[i], btaPlain() ), "00000", btaPlain() ) );
		// A plain input is copied whole; its route is not checked.
		strMadec( new MadecUpg( strSettings( "v6", true ) ), btaPlain(), "00000", btaPlain() );
	}

	@Test
	void madecPrefersV31WhenBothOldServersAreSetAndRefusesUnnamedVersion() throws Exception
	{
		for ( String strVersion : new String[] { "v31", "v30" } )
			assertEquals( "v31", strMadec( new MadecUpg( strSettings( "v6", false ) ), btaMadn( strVersion, btaPlain() ), "00000", btaPlain() ) );
		// v2010r1 is not named in these settings, so its document gets 20005 and no output.
		strMadec( new MadecUpg( strSettings( "v6", false ) ), btaMadn( "v2010r1", btaPlain() ), "20005", new byte[0] );
	}

	@Test
	void madecRefusesAV2010r1FileForAServerVersionItCannotServe() throws Exception
	{
		for ( String strVersion : new String[] { "v51014", "vmuccf" } )
			strMadec( new MadecUpg( StandInFixture.fileSettingsWith( "TAG#20", strVersion ).getPath() ), btaMadn( "v2010r1", btaPlain() ), "20005", new byte[0] );
	}

	@Test
	void madecReadsAV2010r1StreamThatTellsOnlyPartOfItsLength() throws Exception
	{
		byte[] btaEnc = btaMadn( "v2010r1", btaPlain() );
		// as a network stream does, available() counts only what has arrived
		InputStream in = new FilterInputStream( new ByteArrayInputStream( btaEnc ) )
		{
			public int available() throws IOException
			{
				// available() never reports more than 100 bytes, yet the full document must be
				// decrypted.
				return Math.min( super.available(), 100 );
			}
		};
		MadecUpg madec = new MadecUpg( strSettings( "v6", true ) );
		madec.lGetDecryptFileSize( "a.doc", btaEnc.length, "user1", in );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals( "00000", madec.strMadec( out ) );
		assertArrayEquals( btaPlain(), out.toByteArray() );
	}

	@Test
	void fileCheckOfEachServerVersionAndPlain() throws Exception
	{
		for ( boolean bOnlyV30 : new boolean[] { false, true } )
			for ( int i = 0 ; i < 3 ; i++ )
			{
				// The v6, v31 and v30 documents each check as 00000 under both settings variants.
				byte[] btaEnc = btaMadn( straVERSIONS[i], btaPlain() );
				assertEquals( "00000", new MaFileChkUpg( strSettings( "v6", bOnlyV30 ) ).strMaFileChk( "a.doc", btaEnc.length, "user1",
					new BufferedInputStream( new ByteArrayInputStream( btaEnc ) ) ), straVERSIONS[i] );
			}
		// A plain input gets 60000 from these settings.
		assertEquals( "60000", new MaFileChkUpg( strSettings( "v6", false ) ).strMaFileChk( "a.doc", 10000, "user1",
			new BufferedInputStream( new ByteArrayInputStream( btaPlain() ) ) ) );
	}

	@Test
	void fileCheckOdsPathFormKeepsWhatTheCheckAfterItNeeds() throws Exception
	{
		byte[] btaEnc = btaMadn( "v6", btaPlain() );
		MaFileChkUpg chk = new MaFileChkUpg( strSettings( "v6", false ) );
		// For a v6 document the path form returns the full document length, and the argument-free
		// strMaFileChk then reports 00000.
		assertEquals( btaEnc.length, chk.lGetFileChkFileSize( "a.doc", btaEnc.length, "user1", "", 0, new ByteArrayInputStream( btaEnc ) ) );
		assertEquals( "00000", chk.strMaFileChk() );
		chk = new MaFileChkUpg( strSettings( "v6", false ) );
		chk.lGetFileChkFileSize( "a.doc", 10000, "user1", "", 0, new ByteArrayInputStream( btaPlain() ) );
		assertEquals( "60000", chk.strMaFileChk() );
	}

	@Test
	void formsWithoutAnOldClientOrSettingsAnswerACode() throws Exception
	{
		String strSettings = strSettings( "v31", false );
		byte[] btaV31 = btaMadn( "v31", btaPlain() );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Built from a settings stream, MadnUpg returns 20003 for v31; built with no settings, it
		// returns 20001.
		assertEquals( "20003", strMadn( new MadnUpg( new FileInputStream( strSettings ) ), "user1", btaPlain(), out ) );
		assertEquals( "20001", strMadn( new MadnUpg(), "user1", btaPlain(), out ) );
		// Both of these forms refuse the v31 document with 20005, for decryption and for checks
		// alike.
		strMadec( new MadecUpg( new FileInputStream( strSettings ) ), btaV31, "20005", new byte[0] );
		strMadec( new MadecUpg(), btaV31, "20005", new byte[0] );
		for ( MaFileChkUpg chk : new MaFileChkUpg[] { new MaFileChkUpg( new FileInputStream( strSettings ) ), new MaFileChkUpg() } )
			assertEquals( "20005", chk.strMaFileChk( "a.doc", btaV31.length, "user1", new BufferedInputStream( new ByteArrayInputStream( btaV31 ) ) ) );
	}

	@Test
	void streamConstructorsServeV6AndV2010r1() throws Exception
	{
		for ( String strVersion : new String[] { "v6", "v2010r1" } )
		{
			String strSettings = strSettings( strVersion, true );
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			assertEquals( "00000", strMadn( new MadnUpg( new FileInputStream( strSettings ) ), "user1", btaPlain(), out ) );
			// From a settings stream, v6 and v2010r1 both encrypt, and MadecUpg reports the route
			// with the same name as the version.
			assertEquals( strVersion, strMadec( new MadecUpg( new FileInputStream( strSettings ) ), out.toByteArray(), "00000", btaPlain() ) );
		}
	}
}
