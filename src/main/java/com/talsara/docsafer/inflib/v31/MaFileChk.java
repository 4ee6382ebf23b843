/*
 * Wraps MaFileChk_stream: each constructor creates one delegate, optionally from a path name, and
 * every check and getter forwards to it. The path-based check reads the file length, opens a
 * buffered stream on the file and hands both to the delegate's stream check.
 */
package com.talsara.docsafer.inflib.v31;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class MaFileChk {
	MaFileChk_stream _mafilechk_V31_S = null;
	
	public MaFileChk ()
	{
		_mafilechk_V31_S = new MaFileChk_stream();
	}
	public MaFileChk(String pathName)
	{
		_mafilechk_V31_S = new MaFileChk_stream(pathName);
	}

	public String strMaFileChk(String strFileID, long lFileLength, String strFileData,
			BufferedInputStream docInput) {

		return _mafilechk_V31_S.strMaFileChk(strFileID, lFileLength, strFileData, docInput);
	}

	public String strMaFileChk(String strFileID, String strFileData,
			int iReadMode) {
		BufferedInputStream docInput = null;
		InputStream objInputStream = null;
		File objReadFile = new File(strFileID);
		long  strorgFileLength=0;
		long  strFileLength=0;
		String strResultMsg = "40000";
		// File.length() returns 0 for an empty file and also for one that does not exist, so both
		// cases return "40000" before any stream is opened. The opened stream is then passed on
		// and is not closed in this method.
		if(objReadFile.length() == 0){
			return strResultMsg;			
		}			
		strFileLength = objReadFile.length();
        // If opening fails, the stream error code is returned; the stream check takes no null.
        try{
        	docInput = new BufferedInputStream(new FileInputStream(objReadFile));

        } catch (Exception e){
        	return MaConf.E_INPUTSTREAM_ERROR;
        }
		return _mafilechk_V31_S.strMaFileChk(strFileID, strFileLength, strFileData, docInput);
	}
	public String strGetUserID()
	{
		return _mafilechk_V31_S.strGetUserID();
	}
	public String strGetCompanyID()
	{
		return _mafilechk_V31_S.strGetCompanyID();
	}
	public String strGetServerOrigin()
	{
		return _mafilechk_V31_S.strGetServerOrigin();
	}
}
