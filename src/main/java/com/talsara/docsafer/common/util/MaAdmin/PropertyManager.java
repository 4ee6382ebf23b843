/*
 * Wraps java.util.Properties with helpers that read, write and print a property file, and inherits
 * the IFMaProp constants; CheckLicense uses read and get to load license entries.
 */
package com.talsara.docsafer.common.util.MaAdmin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

// Property 파일을 조작, 처리하기 위한 클래스
public class PropertyManager extends Properties implements IFMaProp {
	
	private static final long serialVersionUID = -5606845283435081359L;
	// 파일 이름
	private final String DEFAULTS = "/etc/" + IFMaProp.PROP_FILE_NAME;
	
	public PropertyManager() throws IOException {
		
	}
	
	// 디폴트 파일을 읽는다.
	public void read() throws IOException{
		read(DEFAULTS);
	}
	
	// 지정된 property 파일을 읽는다.
	public void read(String strFileName) throws IOException {
		File file = new File(strFileName);
		// A relative name resolves against the JVM working directory; try-with-resources closes
		// the stream even when load fails.
		try (FileInputStream in = new FileInputStream(file.getAbsolutePath())) {
			load(in);
		}
	}
	
	public void set(String strKey, String strValue) {
		setProperty(strKey, strValue);
	}
	
	/**
	 * A missing key comes back as the four-letter text "null", not a null reference, which
	 * CheckLicense relies on.
	 */
	public String get(String strKey) {
    	return String.valueOf(getProperty(strKey));
   	}
	
	//  write
	public void write() throws IOException {
		write(DEFAULTS);
	}
	
	public void write(String strFileName) throws IOException {
		// Replaces the target file's contents with all current entries; store adds its own header
		// lines before them.
		try (FileOutputStream out = new FileOutputStream(strFileName)) {
			store(out, "");
		}
	}
	
	public void print(String strKey, String strValue) {
		System.out.println(strKey + "=" + strValue);
	}
	
	public void print() {
		list(System.out);
	}
}
