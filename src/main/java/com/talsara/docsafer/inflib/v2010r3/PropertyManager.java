/*
 * Holds key-value settings in a Properties map that loads from and saves to a file, by default
 * PROP_FILE_NAME under /etc; read must run before get returns file values.
 */
package com.talsara.docsafer.inflib.v2010r3;

import com.talsara.docsafer.inflib.v51014.IFMaProp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyManager extends Properties implements IFMaProp
{
	private static final long serialVersionUID = -5606845283435081359L;
	private final String DEFAULTS = "/etc/" + PROP_FILE_NAME;
	
	public PropertyManager() throws IOException
	{
	}

	public void read() throws IOException
	{
		this.read(this.DEFAULTS);
	}

	public void read(String fileName) throws IOException
	{
		File propFile = new File(fileName);
		
		FileInputStream in = new FileInputStream(propFile.getAbsolutePath());
		try
		{
			load(in);
		}
		finally
		{
			in.close();
		}
	}
	
	public void set(String key, String value)
	{
		setProperty(key, value);
	}

	public String get(String key)
	{
		try
		{
			// load decodes the file as ISO-8859-1, so turning the value back into those bytes and
			// decoding as UTF-8 recovers UTF-8 text; a missing key throws here, and the fallback
			// returns the string "null".
			return new String(getProperty(key).getBytes("8859_1"), "UTF-8");
		}
		catch(Exception e)
		{
			return String.valueOf(getProperty(key));
		}
	}
	
	public void write() throws IOException
	{
		this.write(this.DEFAULTS);
	}

	public void write(String fileName) throws IOException
	{
		FileOutputStream out = new FileOutputStream(fileName);
		try
		{
			// The stream is closed in finally even when store fails.
			store(out, "");
		}
		finally
		{
			out.close();
		}
	}
	
	private void print(String key, String value)
	{
		System.out.println(key + "=" + value);
	}

	public void print()
	{
		list(System.out);
	}
}
