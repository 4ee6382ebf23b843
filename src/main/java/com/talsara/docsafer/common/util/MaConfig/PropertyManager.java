package com.talsara.docsafer.common.util.MaConfig;

import com.talsara.docsafer.inflib.v6.DrmDef;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 환경설정값 가져오기
 */
public class PropertyManager extends Properties implements DrmDef {

	private static final long serialVersionUID = -5606845283435081359L;
	/**
	 * Absolute path under /etc, built from PROP_FILE_NAME of DrmDef. Used by both read() and
	 * write().
	 */
	private final String DEFAULTS = "/etc/"+ PROP_FILE_NAME;

	/**
	 * 생성자
	 * @param none
	 * @return none
	 */
	public PropertyManager() throws IOException {
		super();
	}

	/**
	 * 환경설정파일 읽어오기
	 * read 기본 설정
	 * @param none
	 * @return none
	 */
	public void read() throws IOException {
		read(DEFAULTS);
	}

	/**
	 * 환경설정파일 읽어오기
	 * @param filename 파일명	 
	 * @return none
	 */
	public void read(String filename) throws IOException {
		File f = new File( filename );
		// A relative filename is resolved against the process working directory.
		try (FileInputStream in = new FileInputStream(f.getAbsolutePath())) {
			load(in);
		}
	}

	public void read(InputStream stream) throws IOException 
	{
		load(stream);
	}

	/**
	 * 환경설정 value값 set
	 * @param key 환경설정파일 key
	 * @param value 입력할 value값
	 * @return void
	 */
	public void set(String key, String value)
	{
		setProperty(key, value);
	}
	
	/**
	 * 환경설정 value값 get
	 * @param key 환경설정파일 key	 
	 * @return value값
	 */
	public String get(String key)
	{
		try {
			// load() reads the file as ISO-8859-1, so UTF-8 text arrives split into one char per
			// byte. Re-encoding to those bytes and decoding as UTF-8 restores it, e.g. "Ã©" back
			// to "é". A missing key throws here, and the fallback returns the text "null".
			return new String(getProperty(key).getBytes("8859_1"),"UTF-8");
		} catch(Exception e) {
			return String.valueOf(getProperty(key));
		}
	}

	/**
	 * 환경설정파일 쓰기
	 * write 기본 설정
	 * @param none
	 * @return void
	 */
	public void write() throws IOException {
		write(DEFAULTS);
	}

	/**
	 * 환경설정파일 쓰기
	 * @param filename 파일명
	 * @return void
	 */
	public void write(String filename) throws IOException {
		try (FileOutputStream out = new FileOutputStream(filename)) {
			store(out,"");
		}
	}



	private void print( String key, String value  ){
		System.out.println( key+ "=" + value );
	}

	public void print() {
		list(System.out);
	}
}
