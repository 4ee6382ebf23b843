/*
 * Checks a file through a MaFileChk_stream delegate, which is built from default settings or from
 * a named property file. Each check returns a code string: IFAILED when the delegate could not be
 * built, "40000" for an empty file, and otherwise the delegate's own result. The path form opens
 * the file itself and passes the file length in the offset argument.
 */
package com.talsara.docsafer.inflib.v30;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class MaFileChk {
	
	MaFileChk_stream      _mafilechk_V30_S = null;

	public MaFileChk() {
		_mafilechk_V30_S = new MaFileChk_stream();
	}

	/**
	 * A failure here only prints a message. The delegate stays null, and a check then gives
	 * IFAILED.
	 */
	public MaFileChk(String strPropertyFile) {
        try{

			_mafilechk_V30_S = new MaFileChk_stream(strPropertyFile);
		
        }catch (Exception e)
        {
            System.out.println("[ERR] Get TalsaRaServerInfo.dat Error. Please Check TalsaRaServerInfo.dat File");
        }
	}

	public String strMaFileChk(String strOrgFileName, long lOffset, String userid, BufferedInputStream mystream) {
		if (_mafilechk_V30_S == null)
			return MaConf.IFAILED;
		return _mafilechk_V30_S.strMaFileChk(strOrgFileName, lOffset, userid,
				mystream);
	}

	public String strMaFileChk(String strOrgFileName, String userid, int iDebugLevel) {
		BufferedInputStream mystream = null;
		File file = null;
		long lFileLength = 0;
		long lOffset = 0;
		 
		// File.length() is 0 both for an empty file and for a path that does not exist, and this
		// check runs before the delegate check, so either case yields "40000" even when
		// construction failed.
		String strRet="40000";

		file = new File(strOrgFileName);

        // 빈 파일은 복호화하지 않습니다.
		if(file.length() == 0)
		{
			return strRet;
		}
		if (_mafilechk_V30_S == null)
			return MaConf.IFAILED;

        // This length is passed where the stream overload takes lOffset.
        lFileLength = file.length();

        try {
			mystream = new BufferedInputStream(new FileInputStream(file));
        }catch(Exception e){
    	}

		return _mafilechk_V30_S.strMaFileChk(strOrgFileName, lFileLength, userid, mystream);
	}

	public String strGetUserID(){
		// Gives an empty string instead of throwing when the delegate could not be built.
		return _mafilechk_V30_S == null ? "" : _mafilechk_V30_S.strGetUserID();
	}
}
