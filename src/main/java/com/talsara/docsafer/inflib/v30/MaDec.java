/*
 * Offers a decrypted-size query and a file-to-file decrypt call, which as written return 0 and an
 * empty string.
 */
package com.talsara.docsafer.inflib.v30;

import java.io.InputStream;

public class MaDec {

	Madec_stream     _maDec = null;

    public long lGetDecryptFileSize(String strOrgFileName, long lStartPos, String strUserID, InputStream inputStream)
    {
        return 0L;
    }

    public String strMaDec (String strOrgFileName, String strTargetFileName, String strUserID, int iDebugLevel)
    {
        return "";
    }
}
