/*
 * Decrypts a protected document stream into an output stream and chooses among several
 * version-specific back ends. lGetDecryptFileSize wraps and classifies the stream and stores the
 * file name, size and user. strMadec then either copies a plain file as it is or picks a back end
 * by the stream's signature and by the ODS1 and ODS2 versions from the server settings. strMadec
 * records the back end it used in strDrmVersion, so that strGetErrorCode and strGetErrorMessage
 * can query that same back end afterwards. The remaining public methods forward settings and
 * direct decryption calls to the v2010r1 client.
 */
package com.talsara.docsafer.inflib.ods_upg;

import com.talsara.docsafer.common.util.MaFile.ma_file;
import com.talsara.docsafer.common.util.MaVersion.MaFileChkAll;
import com.talsara.docsafer.common.util.MaVersion.SignatureCheck;
import com.talsara.docsafer.inflib.v2010r1.MaDRMC2010R1;
import com.talsara.docsafer.inflib.v31.MaFileChk_stream;
import com.talsara.docsafer.inflib.v31.Madec_stream;
import com.talsara.docsafer.inflib.v6.MaDrmDocSafer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MadecUpg {

	/**
	 * Written by iCheckDrm as 1 for a plain file, 2 for a failed check and 0 otherwise; strMadec
	 * branches on it before anything else.
	 */
	int			iDrmFile = 0;
	
	
	MaDrmDocSafer _vBlue = null;	  	
	MaFileChk_stream _v31FileChk = null;
	Madec_stream _v31Madec = null;
	com.talsara.docsafer.inflib.v30.Madec_stream _v30Madec = null;
	MaDRMC2010R1 _drmV2010R1 = null;

	String strServerInfo = "";
   InputStream isServerInfo = null;
	
	String strFileName = "";
	long lFileSize = 0;
	String strUserID = "";
	String strDecIp = "";
	int iDecPort = 0;  
  BufferedInputStream InputStream = null;
    
  /**
   * Names the back end the last strMadec used: "v6", "v31", "v30", "v51014", "vmuccf", "v2010r1"
   * or "none". Only the first three are answered by the error getters.
   */
  String strDrmVersion = "none";
	
	/**
	 * Builds only the v2010r1 client, so _vBlue stays null and strMadec returns "20005" for any
	 * non-plain file that passed the check.
	 */
	public MadecUpg() {
			strServerInfo = "";
			strFileName = "";
			lFileSize = 0;
			strUserID = "";
			strDecIp = "";
			iDecPort = 0;  
			InputStream = null;
			strDrmVersion = "none";
			_drmV2010R1 = new MaDRMC2010R1();
		}
	
	public MadecUpg(String ServerInfo) {
		strDrmVersion = "none";
		strServerInfo = ServerInfo;
		// The clients are built in order inside one try. If one constructor throws, the message is
		// printed, and that client and all later ones stay null, including _drmV2010R1 used by the
		// forwarding methods.
		try {
			_vBlue = new MaDrmDocSafer(strServerInfo);  	
			_v31FileChk = new MaFileChk_stream(strServerInfo);  
			_v31Madec = new Madec_stream(strServerInfo);  	
			_v30Madec = new com.talsara.docsafer.inflib.v30.Madec_stream(strServerInfo);  
			_drmV2010R1 = new MaDRMC2010R1();
		} catch(Exception e) {
			System.out.println("creator exception = [" + e.toString() + "]");
		}
		
		strFileName = "";
		lFileSize = 0;
		strUserID = "";
		strDecIp = "";
		iDecPort = 0;  
	    InputStream = null;
	}
	   
	/**
	 * Builds only the v6 and v2010r1 clients, so a v31-signed file gets "20005".
	 */
	public MadecUpg(InputStream is) {
		strDrmVersion = "none";
		isServerInfo = is;
		try {
			_vBlue = new MaDrmDocSafer(isServerInfo);  	
			_v31FileChk = null;  
			_v31Madec = null;  	
			_v30Madec = null;
			_drmV2010R1 = new MaDRMC2010R1();
		} catch(Exception e) {
			System.out.println("creator exception = [" + e.toString() + "]");
		}
		
		strFileName = "";
		lFileSize = 0;
		strUserID = "";
		strDecIp = "";
		iDecPort = 0;  
	    InputStream = null;
	}

	public String strGetErrorCode() {
		 
		// For v6 the error code is the client's integer error as decimal text. For "none" or any
		// version other than v6, v31 and v30 the result is empty.
		if (strDrmVersion.equals("v6")) {
			return String.valueOf(_vBlue.iGetDrmError());
		} else if (strDrmVersion.equals("v31")) {
    		return _v31Madec.strGetErrorCode();
		} else if (strDrmVersion.equals("v30")) {
    		return _v30Madec.strGetErrorCode();
		} else {
			return "";
		}
	}

	public String strGetErrorMessage(String errcode) {
		 
		if (strDrmVersion.equals("v6")) {
			return _vBlue.strGetDrmError();
		} else if (strDrmVersion.equals("v31")) {
    		return _v31Madec.strGetErrorMessage(errcode);
		} else if (strDrmVersion.equals("v30")) {
    		return _v30Madec.strGetErrorMessage(errcode);
		} else {
			return "";
		}
	}	
	
	/**
	 * Must run before strMadec, which uses the stored stream, size and user. Returns the given
	 * size, or -1 if any step throws.
	 */
	public long lGetDecryptFileSize(String strfilename, long filesize,
			String userid, InputStream inputstream) {
		    
		InputStream = new BufferedInputStream(inputstream);
		  
		try {	
			// Marks the start so that, for a non-plain file, reset can rewind the stream after
			// classification has read it, and the back ends can read from the first byte.
			InputStream.mark(0);

			if(iCheckDrm(InputStream) == 1) {
				//drm 문서가 아닌경우는 원문 그대로 return 한다.
			} else {
				//drm 문서인경우 설정값들을 가지고 있다가 파일 저장시점에 decryption 해서 저장한다.
			    InputStream.reset();
				strFileName = strfilename;
				lFileSize = filesize;
				strUserID = userid;
				strDecIp = "";
				iDecPort = 0;
			}
		} catch(Exception e) {
			return -1;
		}
		return filesize;
	}	
	
	public  long lGetDecryptFileSize(String strfilename, long filesize, String userid, String OdsPath, int flag, InputStream inputstream) {
		return lGetDecryptFileSize(strfilename, filesize, userid, inputstream);
	}
	
	public String strMadec(OutputStream os) {

		 String strCheckReturn = "";
		 String strReturn = "";
		 long drmFileSize = 0;

		 String strRet = "00000";  
		 int iRetDrmError = 0;
		 
		 if(iDrmFile == 1) {
			// A plain file is copied as it is; the copy's result is not checked, so this branch
			// reports "00000".
			ma_file.iFileCopy(InputStream, os);
			return "00000";
		 } else if(iDrmFile == 2){
			return "20000";
		 }
		 // Without settings no version can be served.
		 if(_vBlue == null) return "20005";
		 
		 String strODS1Version = _vBlue.strGetSvrInfoDatODS1Version();
		 String strODS2Version = _vBlue.strGetSvrInfoDatODS2Version();
			
		 if(strODS1Version == null) strODS1Version="";
		 if(strODS2Version == null) strODS2Version="";

		 strODS1Version = strODS1Version.toLowerCase().trim();
		 strODS2Version = strODS2Version.toLowerCase().trim();
	 
		 if(SignatureCheck.iIsDSvBlue(InputStream) == 0) {

			 strDrmVersion = "v6";

			 // Slots 1 and 2 carry the input and output streams. Mode 2 is used here for
			 // decryption, where MaFileChkUpg uses mode 3 for checking.
			 _vBlue.iSetData(1, InputStream);
			 _vBlue.iSetData(2, os);
			 _vBlue.iSetData(3, _vBlue.strGetSvrInfoDatNewEID());
			 _vBlue.iSetData(4, _vBlue.strGetSvrInfoDatNewCID());
			 _vBlue.iSetData(5, strUserID);
			 _vBlue.iSetData(11,  String.valueOf(lFileSize));   
			 
			 iRetDrmError = _vBlue.iTalsaRaDocSafer(2);
			    
			 if(iRetDrmError == 0) {
					return "00000";
			 } else {
					return String.valueOf(iRetDrmError);
			 }
		 } else if(SignatureCheck.iIsDSv31(InputStream) == 0) {

			 // The InputStream form builds no v31 or v30 client.
			 if(_v30Madec == null) {
				 strDrmVersion = "none";
				 return "20005";
			 }
			 if ((strODS1Version.equals("v31") && strODS2Version.equals("v30") ) ||
					 (strODS1Version.equals("v30") && strODS2Version.equals("v31") )) {						
						
				    // For a v31/v30 pair in either order, the v31 check decides the back end:
				    // "00000" sends the file to the v31 decrypter, and anything else sends it to
				    // v30.
				    strCheckReturn = _v31FileChk.strMaFileChk(strFileName, lFileSize, strUserID, InputStream); 
				    			    				    
				    if (strCheckReturn == null) strCheckReturn = "";
				        
				    // Only the text after the first five characters is compared, as in
				    // MaFileChkUpg.
				    if(strCheckReturn.length() > 5) strCheckReturn = strCheckReturn.substring(5);	

				    if (strCheckReturn.equals("00000")) {
				    	drmFileSize = _v31Madec.lGetDecryptFileSize(strFileName, lFileSize, strUserID, InputStream);
				    	
				    	// A size of 0 or less means the decrypter refused the file, so its own
				    	// error code is returned instead of decrypting.
				    	if(drmFileSize > 0) {	    					    		
				    		strReturn = _v31Madec.strMadec(os);
						} else {					    		
				    		strReturn = _v31Madec.strGetErrorCode();
						}
				    	// Set after the call so that later error queries reach the client that
				    	// handled this file.
				    	strDrmVersion = "v31";
				    } else  {
				    	drmFileSize = _v30Madec.lGetDecryptFileSize(strFileName, lFileSize, strUserID, InputStream);
				    	
				    	if(drmFileSize > 0) {	    			
				    		strReturn = _v30Madec.strMadec(os);
						} else {					    		
				    		strReturn = _v30Madec.strGetErrorCode();
						}
				    	strDrmVersion = "v30";
				    }
				    return strReturn;
					
			   } else if (strODS1Version.equals("v31") || strODS1Version.equals("v30")) {

				    if(strODS1Version.equals("v31")) {    
				    	drmFileSize = _v31Madec.lGetDecryptFileSize(strFileName, lFileSize, strUserID, InputStream);
				    	
				    	if(drmFileSize > 0) {	    					    		
				    		strReturn = _v31Madec.strMadec(os);
						} else {					    		
				    		strReturn = _v31Madec.strGetErrorCode();
						}
				    	strDrmVersion = "v31";
				    } else {
				    	drmFileSize = _v30Madec.lGetDecryptFileSize(strFileName, lFileSize, strUserID, InputStream);
				    	
				    	if(drmFileSize > 0) {	    			
				    		strReturn = _v30Madec.strMadec(os);
						} else {					    		
				    		strReturn = _v30Madec.strGetErrorCode();
						}
				    	strDrmVersion = "v30";
				    }
				    return strReturn;
			   } else {
				   strDrmVersion = "none";
				   return "20005";
			   }			 				
		 } else if(SignatureCheck.iIs51014(InputStream) == 0) {
			 strDrmVersion = "none";
			 // ODS1 is checked before ODS2. For example, ODS1 "v31" with ODS2 " V2010R1 ", lowered
			 // and trimmed to "v2010r1", selects v2010r1, while an ODS1 of "vmuccf" wins over any
			 // ODS2.
			 if (strODS1Version.equals("v51014") ||
				 strODS1Version.equals("vmuccf") ||
				 strODS1Version.equals("v2010r1")) {
				 if (strODS1Version.equals("v51014")) {
					 strDrmVersion = "v51014";
				 } else if (strODS1Version.equals("vmuccf")) {
					 strDrmVersion = "vmuccf";
				 } else if (strODS1Version.equals("v2010r1")) {
					 strDrmVersion = "v2010r1";
				 } else {
					 return "20005";
				 }
			 } else if (strODS2Version.equals("v51014") ||
					    strODS2Version.equals("vmuccf") ||
					    strODS2Version.equals("v2010r1")) {
				 if (strODS2Version.equals("v51014")) {
					 strDrmVersion = "v51014";
				 } else if (strODS2Version.equals("vmuccf")) {
					 strDrmVersion = "vmuccf";
				 } else if (strODS2Version.equals("v2010r1")) {
					 strDrmVersion = "v2010r1";
				 } else {
					 return "20005";
				 }
			 } else {
				 return "20005";
			 }						 
			 
			 // Only v2010r1 is decrypted; v51014 and vmuccf end with "20005" below.
			 if(strDrmVersion.equals("v2010r1")) {
				String strDRMParamPW = "me4se80VHmOvfvFRT7tIPdj3mVD6UW9ajAqQv/fKAf82Nzg5MA==";
				String strDRMParamKI = "OIS3OFVveKLrP0PS445AjkCXL1w50e4iWAC4ppkS01a5w6yDGqj2QCNR776l1INHzQMgBXy4qLhaexDMHDxkypO0sgb7F/4m76hwRAquLq28EMgM+SZlzO4AVbDxCESi/WVTDvSJRc1xUdXYp21F8Pxkr4nnDLKBLyRK7ahH3bWJw8eNwyE6xhNowC4eEAXe6yjz7YegedfaaSggHQQWYEZFwmwbAiMCVBhe1EdwE4aMxXsA/wUH0hryy6eT4imTnUe1QnenxrPsGj0i/Ixy/JQw5IcxrgxiI3SVHSwaoWN0BBcLNPZdZEre/lUJmUxryVw6eHsS9mLwXx6iEhkAkc3hKFNdKvzM+oAidvKps/0gICAgICAgICAgICA=";
				String strDRMParamC2010R1 = "8i8ZPY8kmsIUdGgCpunJKA==";
				
				// On every v2010r1 call these fixed values replace any set earlier through
				// vSetParamPW, vSetParamC2010R1 or vSetParamKI.
				_drmV2010R1.vSetParamPW(strDRMParamPW);
				_drmV2010R1.vSetParamC2010R1(strDRMParamC2010R1);
				_drmV2010R1.vSetParamKI(strDRMParamKI);

				int iRet = -1;
				String strEncSize = "";
				String strFileInfo = "";
				
				String tempFilePath = "";
				String tempTxtPath = "";
				String tempEncConTxt = "";
				BufferedOutputStream bos;
				
				try {
					// The stored file size is passed as text, and the file-info and both path
					// arguments are passed empty.
					strEncSize = String.valueOf(lFileSize);
					bos = new BufferedOutputStream(os);		
										 
					// Marked so that the 30006 case can rewind the stream and copy it from this
					// point.
					InputStream.mark(0);  
						
					iRet = _drmV2010R1.iMaDrmC2010R1DecryptStream(InputStream, bos, _vBlue.strGetSvrInfoDatNewEID(), _vBlue.strGetSvrInfoDatNewCID(), strFileInfo, tempFilePath, tempTxtPath, strEncSize);
	              
					// A result of 0 gives "00000", 30006 copies the original, and any other value
					// gives "10000"; an exception anywhere in the block gives "20001".
					if(iRet ==  0) {
						strRet = "00000";
					} else if(iRet == 30006 ) { 
						// 복호화 대상이 아니면 원문을 그대로 복사한다.
	  					try {
							InputStream.reset();
						} catch(Exception e) {
							return "20001";
						}
	  					
	  					if (ma_file.iFileCopy(InputStream, bos) == 0) {
							strRet = "00000";
	  					} else {
	  						strRet = "20000";
	  					}
					} else {
						strRet = "10000";
					} 
					return strRet;
				} catch(Exception e) {
					return "20001";
				}				 
			 }
			 strRet = "20005";			 
			 return strRet;
		} else if(SignatureCheck.iIsDSvC2010R2(InputStream) == 0) {		
			strDrmVersion = "none";
			if (strODS1Version.equals("v2010r3")) {
				return "20005";
			} else {
				return "20005";
			}
		} else {
				strDrmVersion = "none";
				return "20005";
	  }
	}

//	  해당 파일이 Drm 파일인지 검사.
//	  return : 1(일반문서), 2(DRM문서 검증 실패), 0(DRM문서)	
		
	public int iCheckDrm(BufferedInputStream bis) {		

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
		      
		// Stores the classification for strMadec to read.
		iDrmFile = iReturnType;
		      
		return iReturnType;
		  
	}
	
	/**
	 * This and the methods below only forward to the v2010r1 client. The three parameter setters
	 * take effect for direct calls to iMaDrmC2010R1DecryptStream, but strMadec's v2010r1 branch
	 * overwrites them.
	 */
	public void vSetDoNotCloseFileChkStream() {
		_drmV2010R1.vSetDoNotCloseFileChkStream();
	}
	
	public void vSetDepartment(String departmentOld, String departmentCompCode, String departmentName, String departmentParent, String departmentID) {
		_drmV2010R1.vSetDepartment(departmentOld, departmentCompCode, departmentName, departmentParent, departmentID);
	}

	public void vSetParamPW(String strParam) {
		_drmV2010R1.vSetParamPW(strParam);
	}
		
	public void vSetParamKI(String strParam) {
		_drmV2010R1.vSetParamKI(strParam);
	}
		
	public void vSetParamC2010R1(String strParam) {
		_drmV2010R1.vSetParamC2010R1(strParam);
	}
	
	/**
	 * Decrypts directly with the caller's EID, CID and paths, and skips classification, the
	 * signature checks and the update of strDrmVersion.
	 */
	public int iMaDrmC2010R1DecryptStream(java.io.BufferedInputStream FileInputStream, java.io.BufferedOutputStream FileOutputStream, String strEid, String strCid, String strFileName, String strDncPathName, String strEidCidFile, String strFileSize) {
		return _drmV2010R1.iMaDrmC2010R1DecryptStream(FileInputStream, FileOutputStream, strEid, strCid, strFileName, strDncPathName, strEidCidFile, strFileSize);
	}
	
	public void vSetSupportFileExtention(String extention) {
		_drmV2010R1.vSetSupportFileExtention(extention);
	}
	
	public void vClearSupportFileExtention() {
		_drmV2010R1.vClearSupportFileExtention();
	}
}
