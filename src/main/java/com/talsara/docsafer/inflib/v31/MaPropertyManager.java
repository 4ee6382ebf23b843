/*
 * Extends java.util.Properties for the server-info file. read() loads key-value pairs from
 * DEFAULTS or a given path, get and set reach single entries, and write() stores every entry back
 * to a file.
 */
package com.talsara.docsafer.inflib.v31;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class MaPropertyManager extends Properties implements MaConf {
	private static final long serialVersionUID = 8788931090149908285L;

	//constructor
    public MaPropertyManager() throws IOException {}
    
    /**
     * String.valueOf turns a missing key's null into the four-character text "null", so this never
     * returns a null reference, and a missing key looks the same as one stored with the value
     * "null".
     */
    public String get(String strKey) {
        return String.valueOf(getProperty(strKey));
    }

    public void print() {
        list(System.out);
    }

    private void print(String strKey, String strValue) {
        System.out.println(strKey + "=" + strValue);
    }

    public void read() throws IOException {
        read(DEFAULTS);
    }

    /**
     * load adds to the entries already held, so keys from an earlier read stay unless this file
     * redefines them.
     */
    public void read(String strFilename) throws IOException {
    	File objFile = new File(strFilename);
        try (FileInputStream objIn = new FileInputStream(objFile.getAbsolutePath())) {
            load(objIn);
        }
    }
    
    public void set(String strKey, String strValue) {
        setProperty(strKey, strValue);
    }

    public void write() throws IOException {
        write(DEFAULTS);
    }

    public void write(String strFilename) throws IOException {
        try (FileOutputStream objOut = new FileOutputStream(strFilename)) {
            store(objOut, "");
        }
    }
    
}
