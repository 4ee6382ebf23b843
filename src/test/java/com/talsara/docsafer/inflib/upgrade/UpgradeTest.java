package com.talsara.docsafer.inflib.upgrade;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.jupiter.api.Test;

import com.talsara.docsafer.StandInFixture;

/** The upgrade wrappers: a v6 file goes to MaDrmDocSafer, an old file to the old client. */
class UpgradeTest
{
	static final String	strV6	= "<DOCUMENTSAFER_";
	static final String	strV30	= "<TALSARA_DOCUMENTSAFER>";

	/** The fixture's settings with ENC_VERSION (tag 17). */
	static File fileSettings( String pstrEncVersion ) throws Exception
	{
		return StandInFixture.fileSettingsWith( "TAG#17", pstrEncVersion );
	}

	static BufferedInputStream in( byte[] pbtaData )
	{
		return new BufferedInputStream( new ByteArrayInputStream( pbtaData ) );
	}

	static byte[] btaPlain( int piSize )
	{
		byte[] bta = new byte[piSize];
		for ( int i = 0 ; i < piSize ; i++ )
			bta[i] = (byte)( i * 31 + 7 );
		return bta;
	}

	static byte[] btaMadnV30( String pstrEncVersion, byte[] pbtaPlain, String pstrExpected ) throws Exception
	{
		com.talsara.docsafer.inflib.upgrade.madn_v30.Madn madn = new com.talsara.docsafer.inflib.upgrade.madn_v30.Madn( fileSettings( pstrEncVersion ).getPath() );
		long lSize = madn.lGetEncryptFileSize( 1, 1, "user30", "a.doc", pbtaPlain.length, "agree", "policy", "rule", "cate",
			"", "file30", 1, 1, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, "title30", "G1", "Grade", "doc", "100", "", "ORIGIN30", 1, 0, in( pbtaPlain ) );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if ( pstrExpected.equals( "00000" ) )
			assertTrue( lSize > 0 );
		assertEquals( pstrExpected, madn.strMadn( out ) );
		return out.toByteArray();
	}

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
		byte[] btaPlain = btaPlain( 9000 );
		assertTrue( new String( btaMadnV30( "v6", btaPlain, "00000" ) ).startsWith( strV6 ) );
		byte[] btaOld = btaMadnV30( "V30", btaPlain, "00000" );
		assertTrue( new String( btaOld ).startsWith( strV30 ) );
		assertTrue( new String( btaMadnV31( "v6", btaPlain, "00000" ) ).startsWith( strV6 ) );
		assertTrue( new String( btaMadnV31( "V31", btaPlain, "00000" ) ).startsWith( strV30 ) );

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
		File settings = fileSettings( "v6" );
		byte[][] btaaV30 = { btaMadnV30( "v6", btaPlain, "00000" ), btaMadnV30( "V30", btaPlain, "00000" ) };
		for ( byte[] btaEnc : btaaV30 )
		{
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
	void maFileChkChecksV6AndOldFilesAndReportsV6ServerDown() throws Exception
	{
		byte[] btaPlain = btaPlain( 9000 );
		File settings = fileSettings( "v6" );
		for ( byte[] btaEnc : new byte[][] { btaMadnV30( "v6", btaPlain, "00000" ), btaMadnV30( "V30", btaPlain, "00000" ) } )
			assertEquals( "00000", new com.talsara.docsafer.inflib.upgrade.mafilechk_v30.MaFileChk( settings.getPath() ).strMaFileChk( "a.doc", btaEnc.length, "user30", in( btaEnc ) ) );
		for ( byte[] btaEnc : new byte[][] { btaMadnV31( "v6", btaPlain, "00000" ), btaMadnV31( "V31", btaPlain, "00000" ) } )
			assertEquals( "00000", new com.talsara.docsafer.inflib.upgrade.mafilechk_v31.MaFileChk( settings.getPath() ).strMaFileChk( "a.doc", btaEnc.length, "user31", in( btaEnc ) ) );

		File down = StandInFixture.fileSettingsWith( "TAG#6", StandInFixture.strDeadPort() );
		byte[] btaOld = btaMadnV30( "V30", btaPlain, "00000" );
		assertEquals( "10001", new com.talsara.docsafer.inflib.upgrade.mafilechk_v30.MaFileChk( down.getPath() ).strMaFileChk( "a.doc", btaOld.length, "u", in( btaOld ) ) );
		assertEquals( "10001", new com.talsara.docsafer.inflib.upgrade.mafilechk_v31.MaFileChk( down.getPath() ).strMaFileChk( "a.doc", btaOld.length, "u", in( btaOld ) ) );
	}
}
