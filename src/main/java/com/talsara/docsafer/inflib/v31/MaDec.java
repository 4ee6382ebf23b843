/*
 * Both methods ignore their arguments: strMaDec always returns an empty string and
 * lGetDecryptFileSize always returns 0.
 */
package com.talsara.docsafer.inflib.v31;

import java.io.InputStream;

public class MaDec {
	

public String strMaDec(String strDrmHeader, String strFileHeader, String strFilePath, String strDesPath, int iReadMode) {
	return "";
}

public long lGetDecryptFileSize(String strDrmHeader, long lFileLength, String strFileHeader, InputStream _docInput)  {
	return 0;
}
	
}
