/*
 * Checks an uploaded file against DRM settings read from a server-info dat file. It tries the v6.0
 * checker first and, when that reports a v6 signature error, hands the same stream to the v51014
 * stream checker. The constructor builds both checkers from the same dat file. strMaFileChk
 * records the detected format in iFileVersion (1 for v51014, 7 for v6.0, 0 otherwise), and the
 * error, message and user-ID getters branch on that value, so they give meaningful answers only
 * after a check has run. lGetFileChkFileSize runs a check and stores its result code, which the
 * no-argument strMaFileChk returns later.
 */
package com.talsara.docsafer.inflib.upgrade.mafilechk_v51014;

import com.talsara.docsafer.common.drm.CommonDef;
import com.talsara.docsafer.common.drm.DrmError;
import com.talsara.docsafer.common.util.MaString.ma_string;
import com.talsara.docsafer.inflib.v51014.IFMaProp;
import com.talsara.docsafer.inflib.v51014.MaFileChkStream;
import com.talsara.docsafer.inflib.v6.MaDrmDocSafer;

import java.io.BufferedInputStream;

public class MaFileChk implements CommonDef, DrmError{	
	MaDrmDocSafer docSafer = null;
	MaFileChkStream streamChk = null;
	/**
	 * Copied into docSafer just before each v6.0 check, so a change takes effect on the next call.
	 */
	public int iPerformance = 0;
	String strErrorCode;
	String strErrorMessage;

	int iDebugLevel = 0;
	/**
	 * 1 means the file was handled by the v51014 checker, 7 means the v6.0 check passed, and 0
	 * means no format was established.
	 */
	int iFileVersion = 0;
	int iDatErrorFlag = 0;
	int iUpgradeErrorFlag = 0;
	
	/**
	 * Result code of the last lGetFileChkFileSize call; it stays empty until that method runs.
	 */
	String strOldTypeRetCode = "";
	
	/**
	 * A failure anywhere in here sets iDatErrorFlag, and every later check then returns
	 * E_SERVERINFO_DAT_GET_PROPERTY_ERROR; a missing or non-numeric debug property gives level 0.
	 */
	public MaFileChk(String strDatFile){
		try{
			docSafer = new MaDrmDocSafer(strDatFile);
			streamChk = new MaFileChkStream(strDatFile);
			iDatErrorFlag = 0;
			// The level comes from the stream checker's property table, so a failure while
			// building either checker leaves it at 0.
			iDebugLevel = ma_string.iToIntFromString((String)streamChk.gPropHashTable.get(IFMaProp.MA_PROP_TAG_DEBUG));
			System.out.println("MaFileChk Upgrade DebugLevel = [" + String.valueOf(iDebugLevel) + "]");
			if(iDebugLevel >=1) System.out.println("MADS:v51014_Upg_MaFileChk(1) MaFileChk() iDebugLevel = ["+iDebugLevel+"]");
			if(iDebugLevel >=2) System.out.println("MADS:v51014_Upg_MaFileChk(2) MaFileChk() ServerInfo File = ["+strDatFile+"]");
		}catch (Exception e) {
			iDatErrorFlag = 1;
			iFileVersion = 0;
			System.out.println("MADS:ERR:v51014_Upg_MaFileChk(3) MaFileChk() Exception Error = ["+e.toString()+"]");
		}finally{
			if(iDebugLevel >=1) System.out.println("MADS:v51014_Upg_MaFileChk(4) MaFileChk()");
		}
	}

	/**
	 * Always returns lFileSize unchanged, whatever the outcome; the check's real result is kept in
	 * strOldTypeRetCode and also pushed into streamChk.gstrErrCode.
	 */
	public long lGetFileChkFileSize(String strFile, long lFileSize, String strFileID, BufferedInputStream pInputStream){
		strOldTypeRetCode = strMaFileChk(strFile,lFileSize,strFileID,pInputStream);
		streamChk.gstrErrCode = strOldTypeRetCode;
		return lFileSize;
	}
	/**
	 * Returns the code stored by the last lGetFileChkFileSize call, and resyncs
	 * streamChk.gstrErrCode to it first.
	 */
	public String strMaFileChk(){
		streamChk.gstrErrCode = strOldTypeRetCode;
		System.out.println("_mafilechk_V51014_S.gstrErrCode = ["+streamChk.gstrErrCode+"]");
		System.out.println("strOldTypeRetCode = ["+strOldTypeRetCode+"]");
		return strOldTypeRetCode;
	}

	/**
	 * Returns ISUCCESS only for a v6.0 file that passes. A v51014 file returns whatever the stream
	 * checker reports, and every failure returns an error code instead of throwing.
	 */
	public String strMaFileChk(String strFile, long lFileSize, String strFileID, BufferedInputStream pInputStream){
		
		int i_ma_p = 0;
		int iResult = 0;
		String strResult = "";
		// Reset first, so an early return leaves the getters in their unknown-version branches
		// unless a later step sets the version.
		iFileVersion = 0;
		
		try{
			if(iDebugLevel >=1) System.out.println("MADS:v51014_Upg_MaFileChk(5) strMaFileChk() start");
			if(iDebugLevel >=2) System.out.println("MADS:v51014_Upg_MaFileChk(6) strMaFileChk() iDatErrorFlag = ["+ iDatErrorFlag + "]");
			if(iDatErrorFlag == 1) return E_SERVERINFO_DAT_GET_PROPERTY_ERROR;
			
			if(iDebugLevel >=1) System.out.println("MADS:v51014_Upg_MaFileChk(7) strMaFileChk()");
			if( pInputStream == null){
				System.out.println("MADS:ERR:v51014_Upg_MaFileChk(8) strMaFileChk() pInputStream is null");
				return E_INPUTSTREAM_ERROR;
			} 
			if( pInputStream.available() == 0){
				System.out.println("MADS:ERR:v51014_Upg_MaFileChk(9) strMaFileChk() pInputStream available is zero");
				return E_INPUTSTREAM_ERROR;
			} 
			// The stream must hold exactly the declared size; for example, a 1024-byte file needs
			// available() to report 1024, or the length error is returned.
			if( pInputStream.available() != lFileSize){
				System.out.println("MADS:ERR:v51014_Upg_MaFileChk(10) strMaFileChk() pInputStream available != Filesize");
				return E_INPUTSTREAM_LENGTH_ERROR;
			} 
			if(iDebugLevel >=1) System.out.println("MADS:v51014_Upg_MaFileChk(11) strMaFileChk()");
			
			String strEncryptedFile = "";
			String strEncryptedFileSize = "";		
			
			String strEID = "";
			String strCID = "";
			
			// Pick the encrypt/client IDs of whichever server entry is configured as v51014
			String strODS = ((String)streamChk.gPropHashTable.get(IFMaProp.MA_PROP_TAG_ODS_VER)).trim().toLowerCase();
			// String.valueOf turns a missing second entry into the text "null", which simply fails
			// the match, whereas a missing first entry throws above and ends in IFAILED.
			String strODS2 = String.valueOf(streamChk.gPropHashTable.get(IFMaProp.MA_PROP_TAG_ODS2_VER)).trim().toLowerCase();
			if(strODS.equals("v51014")){
				strEID = (String)streamChk.gPropHashTable.get(IFMaProp.MA_PROP_TAG_ODS_EID);
				strCID = (String)streamChk.gPropHashTable.get(IFMaProp.MA_PROP_TAG_ODS_CID);
			}
			else if(strODS2.equals("v51014")){
				strEID = (String)streamChk.gPropHashTable.get(IFMaProp.MA_PROP_TAG_ODS2_EID);
				strCID = (String)streamChk.gPropHashTable.get(IFMaProp.MA_PROP_TAG_ODS2_CID);
			}
			else{
				// When neither entry is marked v51014, the first entry's IDs are used.
				strEID = (String)streamChk.gPropHashTable.get(IFMaProp.MA_PROP_TAG_ODS_EID);
				strCID = (String)streamChk.gPropHashTable.get(IFMaProp.MA_PROP_TAG_ODS_CID);
			}
			
			// The numeric first argument selects the docSafer data slot; the document fields
			// without a real value get fixed placeholder strings.
			i_ma_p = docSafer.iSetData(1,pInputStream); //INPUT FILE
			i_ma_p = docSafer.iSetData(3,strEID); //EncryptID
			i_ma_p = docSafer.iSetData(4,strCID); //ClientID
			i_ma_p = docSafer.iSetData(5,strFileID); //FileID
			i_ma_p = docSafer.iSetData(6,"Upgrade_FileID"); //DocID
			i_ma_p = docSafer.iSetData(7,strFile); //FileName
			i_ma_p = docSafer.iSetData(8,"Upgrade_DocTitle"); //DocTitle
			i_ma_p = docSafer.iSetData(9,"Upgrade_GradeID"); //GradeID
			i_ma_p = docSafer.iSetData(10,"Upgrade_GradeName"); //GradeName
			i_ma_p = docSafer.iSetData(11,String.valueOf(lFileSize)); //Filesize
			i_ma_p = docSafer.iSetData(13,"Upgrade_ServerOrigin"); //ServerOrigin
			
			docSafer.iPerformance = this.iPerformance;
			if(iDebugLevel >=2) System.out.println("MADS:v51014_Upg_MaFileChk(12) strMaFileChk() iPerformance = ["+ iPerformance + "]");
			if(iDebugLevel >=1) System.out.println("MADS:v51014_Upg_MaFileChk(13) strMaFileChk() v6.0 call iTalsaRaDocSafer()");
			// Rewind the stream after the v6.0 check so the v51014 path can read it again
			pInputStream.mark((int) lFileSize + 1);
			iResult = docSafer.iTalsaRaDocSafer(3); //file check
			pInputStream.reset();
			
			// The error constants are strings, so they are parsed to int before being compared
			// with the checker's integer result.
			if (iResult == Integer.parseInt(E_CONNECT_SOCKET)){
				iFileVersion = 0;
				System.out.println("MADS:ERR:v51014_Upg_MaFileChk(14) strMaFileChk() v6.0 FileChk Server Connect Error");
				strResult = E_CONNECT_SOCKET;
				return strResult;
			}
			
			// A v6 signature error is treated as evidence of the older v51014 format, and the
			// rewound stream is re-checked by the stream checker.
			if(iResult == Integer.parseInt(E_GET_DRM_ENCRYPT_FILE_V6_SIGNATURE)){
				iFileVersion = 1;
				if(iDebugLevel >=2) System.out.println("MADS:v51014_Upg_MaFileChk(15) strMaFileChk() File version v51014");
				// A positive size means the stream checker accepted the input and can run its
				// check; otherwise its own error code is returned.
				if(streamChk.lGetFileChkFileSize(strFile,lFileSize,pInputStream)>0){
					strResult = streamChk.strMaFileChk();
					streamChk.gstrErrCode = strResult;
					return strResult; 
				}else{
					strResult = streamChk.strGetErrorCode();
					return strResult;
				}
			}else if(iResult == 0){
				iFileVersion = 7;
				if(iDebugLevel >=2) System.out.println("MADS:v51014_Upg_MaFileChk(16) strMaFileChk() File version v6.0");
			}else{
				iFileVersion = 0;
				System.out.println("MADS:ERR:v51014_Upg_MaFileChk(17) strMaFileChk() v6.0 FileChk Error = ["+iResult+"]");
				strResult = E_DRM_STATUS;
				return strResult;
			}

			return ISUCCESS;
		}catch(Exception e){
			System.out.println("MADS:ERR:v51014_Upg_MaFileChk(18) strMaFileChk() Exception error = [" + e.toString() + "]");
			return IFAILED;
		}
	}

	/**
	 * Branches on the version recorded by the last check: v51014 errors come from the stream
	 * checker and v6.0 errors from docSafer.
	 */
	public String strGetErrorCode(){
		System.out.println("strGetErrorCode - 1");
		if(iUpgradeErrorFlag == 1){
			System.out.println("strGetErrorCode - 2");
			return strErrorCode;
		}else if(iFileVersion == 1){
			System.out.println("strGetErrorCode - 3");
			return streamChk.strGetErrorCode();
		}else if(iFileVersion == 7){
			System.out.println("strGetErrorCode - 4");
			return String.valueOf(docSafer.iGetDrmError());			
		}else{
			System.out.println("strGetErrorCode - 5");
			return IFAILED;
		}
	}
	
	public String strGetErrorMessage(String strCode){
		System.out.println("strGetErrorMessage - 1");
		if(iUpgradeErrorFlag == 1){ 
			System.out.println("strGetErrorMessage - 2");
			return strErrorMessage;
		}else if(iFileVersion == 1){
			System.out.println("strGetErrorMessage - 3");
			return streamChk.strGetErrorMessage(strCode);
		}else if(iFileVersion == 7){
			System.out.println("strGetErrorMessage - 4");
			return docSafer.strGetDrmError();			
		}else{
			System.out.println("strGetErrorMessage - 5");
			return "Unknown Version Error";
		}
	}

	/**
	 * Only a v6.0 file yields a user ID, read from docSafer data slot 25.
	 */
	public String strGetUserID(){
		if(iFileVersion == 1){
			return "not support";
		}else if(iFileVersion == 7){
			return new String (docSafer.GetDrmData(25));
		}else{
			return "Unknown Version Error";
		}

	}

	/**
	 * Overrides the level read from the dat file; it affects only later checks, because the
	 * constructor's logging has already run.
	 */
	public void vDebugMode(int iMode){
		iDebugLevel = iMode;
	}
}
