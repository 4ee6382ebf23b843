/*
 * Holds settings in a Properties table that is loaded from and saved to a key=value file, the
 * DEFAULTS path unless another path is given, with string get and set wrapping getProperty and
 * setProperty. Implementing MaConf brings the tag and size constants in unqualified.
 */
package com.talsara.docsafer.inflib.v30;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class MaPropertyManager extends Properties implements MaConf {

    private static final long serialVersionUID = 8788931090149908285L;

    public MaPropertyManager() throws IOException {
        
    }

	public String get(String key) {
		
		// String.valueOf turns a missing key's null into the four-letter text "null", so this
		// never returns null.
		return String.valueOf(this.getProperty(key));
	}
	
	public void print() {
		this.list(System.out);
	}

	private void print(String key, String value) {

	}

	/**
	 * Reads the DEFAULTS path inherited from MaConf, /etc/TalsaRaServerInfo.dat.
	 */
	public void read() throws IOException {
		read(DEFAULTS);	
	}

	public void read(String path) throws IOException {
		File         file = new File(path); 
        // The stream is opened before the try, so if opening throws, nothing is left to close,
        // while the finally closes it even when load fails.
        FileInputStream s = new FileInputStream(file.getAbsolutePath());

        try {
            // Properties.load(InputStream) reads the bytes as ISO 8859-1.
            load(s);
        } finally {
            s.close();
        }
	}

	public void set(String key, String value) {
		this.setProperty(key,value);
	}
	
	public void write() throws IOException {
		write(DEFAULTS);
	}

	public void write(String path) throws IOException {
        FileOutputStream o = new FileOutputStream(path);
        try {
            // With an empty comment, store writes a bare "#" line and a date comment line before
            // the entries.
            this.store(o, "");
        } finally {
            o.close();
        }
	}
}
