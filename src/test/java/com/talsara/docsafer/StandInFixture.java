package com.talsara.docsafer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import stubs.DrmStandIn;

/**
 * Starts the DRM stand-in once per test run, on free ports of 127.0.0.1, from the repo's
 * TalsaRaServerInfo.dat, and writes the settings with those ports to a temporary file.
 */
public class StandInFixture
{
	static DrmStandIn	standIn;
	static Properties	propSettings;
	static File			fileSettings;

	public static synchronized File fileSettings() throws IOException
	{
		if ( fileSettings == null )
		{
			try ( InputStream in = new FileInputStream( "TalsaRaServerInfo.dat" ) )
			{
				propSettings = DrmStandIn.propLoad( in );
			}
			for ( int iTag = 2 ; iTag <= 6 ; iTag += 2 )
				propSettings.setProperty( "TAG#" + iTag, "0" );
			propSettings.setProperty( "TAG#22", "0" );
			propSettings.setProperty( "TAG#27", "0" );
			standIn = DrmStandIn.start( propSettings );
			for ( int iTag = 11 ; iTag <= 16 ; iTag++ )
				propSettings.setProperty( "TAG#" + iTag, propSettings.getProperty( "TAG#" + ( iTag - 10 ) ) );
			fileSettings = fileWrite( propSettings );
		}
		return fileSettings;
	}

	/** A copy of the running settings with some tags changed ("TAG#n", value pairs). */
	public static File fileSettingsWith( String... pstraTagValue ) throws IOException
	{
		fileSettings();
		Properties prop = new Properties();
		prop.putAll( propSettings );
		for ( int i = 0 ; i < pstraTagValue.length ; i += 2 )
			prop.setProperty( pstraTagValue[i], pstraTagValue[i + 1] );
		return fileWrite( prop );
	}

	/** A port of 127.0.0.1 that nothing listens on. */
	public static String strDeadPort() throws IOException
	{
		try ( java.net.ServerSocket s = new java.net.ServerSocket( 0 ) )
		{
			return String.valueOf( s.getLocalPort() );
		}
	}

	static File fileWrite( Properties pProp ) throws IOException
	{
		File file = File.createTempFile( "TalsaRaServerInfo", ".dat" );
		file.deleteOnExit();
		try ( OutputStream out = new FileOutputStream( file ) )
		{
			pProp.store( out, null );
		}
		return file;
	}
}
