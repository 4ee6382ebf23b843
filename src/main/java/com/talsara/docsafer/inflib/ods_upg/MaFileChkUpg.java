/*
 * Checks whether a document stream is a protected document that the configured server version
 * accepts, and returns a five-character result code. A caller first passes the stream to
 * lGetFileChkFileSize, which wraps it, classifies it through iCheckDrm and keeps the file name,
 * size and user. strMaFileChk() then reads the stored classification and stream, and picks a back
 * end by the stream's signature and, for v31-signed files, by the ODS1 and ODS2 versions from the
 * server settings. The four-argument strMaFileChk runs both steps in order, and the shared fields
 * make each instance hold one document at a time.
 */
package com.talsara.docsafer.inflib.ods_upg;

import com.talsara.docsafer.common.util.MaVersion.MaFileChkAll;
import com.talsara.docsafer.common.util.MaVersion.SignatureCheck;
import com.talsara.docsafer.inflib.v31.MaFileChk_stream;
import com.talsara.docsafer.inflib.v6.MaDrmDocSafer;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class MaFileChkUpg {

	/**
	 * Written by iCheckDrm as 1 for a plain file, 2 for a failed check and 0 otherwise, and stays
	 * 0 until iCheckDrm runs; strMaFileChk() returns early on 1 or 2.
	 */
	int			iDrmFile = 0;
	
	
	MaDrmDocSafer _vBlue = null;	  	
	MaFileChk_stream _v31FileChk = null;
	com.talsara.docsafer.inflib.v30.MaFileChk_stream _v30FileChk = null;

	String strServerInfo = "";
   InputStream isServerInfo = null;
	
	String strFileName = "";
	long lFileSize = 0;
	String strUserID = "";
	String strDecIp = "";
	int iDecPort = 0;  
    BufferedInputStream InputStream = null;
	
	public MaFileChkUpg() {
			strServerInfo = "";
			strFileName = "";
			lFileSize = 0;
			strUserID = "";
			strDecIp = "";
			iDecPort = 0;  
			InputStream = null;
		}
	
	/**
	 * Construction exceptions are swallowed, so a throw leaves that client and all later ones
	 * null; a null _vBlue later yields "20005".
	 */
	public MaFileChkUpg(String ServerInfo) {
		strServerInfo = ServerInfo;
		try {
			_vBlue = new MaDrmDocSafer(strServerInfo);  	
			_v31FileChk = new MaFileChk_stream(strServerInfo);  
			_v30FileChk = new com.talsara.docsafer.inflib.v30.MaFileChk_stream(strServerInfo);
		} catch(Exception e) {
			
		}
		
		strFileName = "";
		lFileSize = 0;
		strUserID = "";
		strDecIp = "";
		iDecPort = 0;  
	    InputStream = null;
	}
	   
	/**
	 * Builds only the v6 client from the settings stream, so a v31-signed file gets "20005" from
	 * strMaFileChk().
	 */
	public MaFileChkUpg(InputStream is) {
		isServerInfo = is;
		try {
			_vBlue = new MaDrmDocSafer(isServerInfo);  	
			_v31FileChk = null;  
			_v30FileChk = null;
		} catch(Exception e) {
			
		}
		
		strFileName = "";
		lFileSize = 0;
		strUserID = "";
		strDecIp = "";
		iDecPort = 0;  
	    InputStream = null;
	    
	}

	/**
	 * Always empty here, because this class keeps no back-end error.
	 */
	public String strGetErrorCode() {
		return "";
	}

	public String strGetErrorMessage(String errcode) {
			return "";
	}
	
	/**
	 * Must run before strMaFileChk(), since it replaces the shared buffered stream and
	 * reclassifies it. It returns the given size unchanged, so a caller passing 0 gets 0 back.
	 */
	public long lGetFileChkFileSize(String strfilename, long filesize,
			String userid, InputStream inputstream) {
		  
		InputStream = new BufferedInputStream(inputstream);

		// Settings are stored for classifications 0 and 2, though for 2 strMaFileChk() returns
		// before it uses them.
		if(iCheckDrm(InputStream) == 1) {
			//drm 문서가 아닌경우는 설정값을 저장하지 않는다.
		} else {
			//drm 문서인경우 검사 시점에 사용할 설정값들을 저장한다.
			strFileName = strfilename;
			lFileSize = filesize;
			strUserID = userid;
			strDecIp = "";
			iDecPort = 0;
		}
		
		return filesize;
	}
	
	 public String strMaFileChk() {
		 int iRetDrmError = 0;
		 	
		 String strReturn = "";
		 String strDrmError = "";
		 long drmFileSize = 0;
			
		 String strRet = "00000";
		 
		 // A plain file gives "60000" and a failed check gives "20000", before any server setting
		 // is read.
		 if(iDrmFile == 1) {
				return "60000";
		 } else if(iDrmFile == 2){
				return "20000";
		 }
		 // Without settings no version can be served.
		 if(_vBlue == null) return "20005";
		 
		 String strODS1Version = _vBlue.strGetSvrInfoDatODS1Version();
		 String strODS2Version = _vBlue.strGetSvrInfoDatODS2Version();
			
		 if(strODS1Version == null) strODS1Version="";
		 if(strODS2Version == null) strODS2Version="";

		 // Lower-casing and trimming make " V31 " match "v31"; a null setting becomes empty and
		 // matches no version.
		 strODS1Version = strODS1Version.toLowerCase().trim();
		 strODS2Version = strODS2Version.toLowerCase().trim();
			
		 if(SignatureCheck.iIsDSvBlue(InputStream) == 0) {
			 _vBlue.iSetData(1, InputStream);
			 _vBlue.iSetData(3, _vBlue.strGetSvrInfoDatNewEID());
			 _vBlue.iSetData(4, _vBlue.strGetSvrInfoDatNewCID());
			 _vBlue.iSetData(5, strUserID);
			 _vBlue.iSetData(11,  String.valueOf(lFileSize));

			 // Mode 3 runs the check; a result of 0 maps to "00000", and any other value is
			 // returned as its decimal text.
			 iRetDrmError = _vBlue.iTalsaRaDocSafer(3);
			    
			 if(iRetDrmError == 0) {
					return strRet;
			 } else {
					return String.valueOf(iRetDrmError);
			 }
		} else if(SignatureCheck.iIsDSv31(InputStream) == 0) {
			// The InputStream form builds no v31 or v30 checker.
			if(_v30FileChk == null) return "20005";
			// When ODS1 and ODS2 name v31 and v30 in either order, v31 is tried first, and v30
			// only if v31's code is not "00000".
			if ((strODS1Version.equals("v31") && strODS2Version.equals("v30") ) ||
				(strODS1Version.equals("v30") && strODS2Version.equals("v31") )) {
				
		        strReturn = _v31FileChk.strMaFileChk(strFileName, lFileSize, strUserID, InputStream);
		        
		        if (strReturn == null) strReturn = "";
		        
		        // Keeps only the text after the first five characters, so a ten-character result
		        // "ABCDE00000" becomes "00000"; a result of five or fewer characters is kept
		        // whole.
		        if(strReturn.length() > 5) strReturn = strReturn.substring(5);

		        if(!strReturn.equals("00000")) {
		        	
		        	strReturn = _v30FileChk.strMaFileChk(strFileName, lFileSize, strUserID, InputStream);
		            
		            if (strReturn == null) strReturn = "";
		            
		            if(strReturn.length() > 5) strReturn = strReturn.substring(5);
		        }	    		        
			} else if (strODS1Version.equals("v31") || strODS1Version.equals("v30")) {
		        if(strODS1Version.equals("v31")) {
			       
			        strReturn = _v31FileChk.strMaFileChk(strFileName, lFileSize, strUserID, InputStream);
			        
			        if (strReturn == null) strReturn = "";
			        
			        if(strReturn.length() > 5) strReturn = strReturn.substring(5);
		        } else {
		        	
		        	strReturn = _v30FileChk.strMaFileChk(strFileName, lFileSize, strUserID, InputStream);
		            
		            if (strReturn == null) strReturn = "";
		            
		            if(strReturn.length() > 5) strReturn = strReturn.substring(5);

		        }				   
			} else {
				return "20005";
			}
			return strReturn;
	     
		} else if(SignatureCheck.iIs51014(InputStream) == 0) {

			// Files with these signatures, and any unrecognised signature, pass with "00000"
			// without a back-end check.
			strRet = "00000";
			return strRet;
		
		} else if(SignatureCheck.iIsDSvC2010R2(InputStream) == 0) {

			strRet = "00000";
			return strRet;
		} else {
			strRet = "00000";
			return strRet;
		}
		
	 }
		
	public  long lGetFileChkFileSize(String strfilename, long filesize, String userid, String OdsPath, int flag, InputStream inputstream) {
		return lGetFileChkFileSize(strfilename, filesize, userid, inputstream);
	}
	
	public String strMaFileChk(String strfilename, long filesize, String userid, BufferedInputStream InputStream) {
		
		// The result of lGetFileChkFileSize is the given filesize, so a size of 0 or less returns
		// "20004" without a check.
		if(lGetFileChkFileSize(strfilename, filesize, userid, InputStream) > 0) {
			return strMaFileChk();
		} else {
			return "20004";
		}
	}

//	  해당 파일이 Drm 파일인지 검사.
//	  return : 1(일반문서), 2(DRM문서 검증 실패), 0(DRM문서)	

	public int iCheckDrm(BufferedInputStream bis) {		

		// Besides returning the classification, this stores it in iDrmFile, which strMaFileChk()
		// reads later.
		MaFileChkAll fileChkAll = new MaFileChkAll();

		int iReturnType = 0;
		String strReturn = "";
		  
		strReturn = fileChkAll.strMaFileChkAll(bis);
		    
		if (strReturn.equals(MaFileChkAll.PLAIN_FILE)) {
			iReturnType = 1;
		} else if(strReturn.equals(MaFileChkAll.MA_CHECK_FAIL)) {
		    iReturnType = 2;
		} else {
			iReturnType = 0;
		}
		      
		iDrmFile = iReturnType;
		      
		return iReturnType;
		  
	}
	
}
