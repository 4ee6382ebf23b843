/*
 * Wraps two encryption engines behind one call sequence, choosing between them from the
 * encryption-version property in the server info file read at construction. A caller first passes
 * the source stream and document settings to lGetEncryptFileSize. That method rejects a missing,
 * empty or size-mismatched stream, or one that already begins with either known header marker,
 * then either forwards everything to the V31 stream engine or stores the values in the V6 engine.
 * strMadn must come next with the output stream and runs whichever engine was chosen. Failures
 * found by this class are kept in its own code and message fields, which both getters return
 * before asking the chosen engine.
 */
package com.talsara.docsafer.inflib.upgrade.madn_v31;

import com.talsara.docsafer.common.drm.CommonDef;
import com.talsara.docsafer.common.drm.DrmError;
import com.talsara.docsafer.common.util.MaString.ma_string;
import com.talsara.docsafer.inflib.v31.MaPropertyManager;
import com.talsara.docsafer.inflib.v31.Madn_stream;
import com.talsara.docsafer.inflib.v6.MaDrmDocSafer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class Madn implements CommonDef, DrmError 
{

	/**
	 * V6 engine, used only when iEncVersion is 7; it receives settings through numbered iSetData
	 * slots and does its work in strMadn.
	 */
	MaDrmDocSafer			_madn_V6							= null;
	/**
	 * V31 stream engine; besides handling version 4, its property table supplies every server info
	 * setting this class reads, including on the V6 path.
	 */
	Madn_stream 			_madn_V31_S							= null;
	/**
	 * Copied into the V6 engine just before it runs, so callers must set it before strMadn; the
	 * V31 path does not pass it on.
	 */
	public int  			iPerformance						= 0;

	/**
	 * Set only by this class's own checks, and returned in place of the engine's code while
	 * iUpgradeErrorFlag is 1.
	 */
	String			    	strErrorCode;
	String			    	strErrorMessage;	
	
	int 					iDebugLevel 						= 0;
	int 					iEncVersion 						= 0;		// 0-None, 4-V31, 7-V60
	int						iDatErrorFlag						= 0;     	// 0:No Error, 1:Error
	/**
	 * Set to 1 by any rejection in lGetEncryptFileSize and cleared there once server info is fine;
	 * strMadn and both getters read it first.
	 */
	int						iUpgradeErrorFlag					= 0;
	
	
	/**
	 * Both engines are built from the same server info path before the version is read. Any
	 * exception, including a missing version property that makes trim throw, leaves iEncVersion at
	 * 0 and iDatErrorFlag at 1, so later calls refuse to run.
	 */
	public Madn(String strServerInfoFile_Path)
	{
		try
		{
			// ---- MADN V60 ----
			_madn_V6 = new MaDrmDocSafer(strServerInfoFile_Path);
			
			_madn_V31_S	=	new Madn_stream(strServerInfoFile_Path);
			
			// ---- ServerInfo Error ----
			iDatErrorFlag = 0;

			
			@SuppressWarnings("static-access")
			String			strVersion = (String)  _madn_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ENC_VERSION);
			
			@SuppressWarnings("static-access")
			String			tmpDebug = (String) _madn_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEBUG);
				
				// A missing or non-numeric debug value gives level 0.
				iDebugLevel = ma_string.iToIntFromString(tmpDebug);
				System.out.println("Madn Upgrade DebugLevel = [" + String.valueOf(iDebugLevel) + "]");
			
			if(iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madn(1) Madn() strVersion = [" + strVersion + "]");
			System.out.println("MADS:v31_Upg_Madn(1) Madn() strVersion trim uppercase = [" + strVersion.trim().toUpperCase() + "]");
			
			if(iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madn(2) Madn() iDebugLevel = [" + iDebugLevel + "]");
			if(iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madn(3) Madn() ServerInfo File = [" + strServerInfoFile_Path + "]");
			
			// Trimmed and uppercased, so " v31" or "31" picks V31 (4), while any other value such
			// as "V60" falls to V6 (7).
			if((strVersion.trim().toUpperCase().equals("V31"))
			|| (strVersion.trim().toUpperCase().equals("31")))
			{
				iEncVersion = 4;
				if(iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madn(4) Madn() Encrypt Version = [V31]");
			}
			else
			{
				iEncVersion = 7;
				if(iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madn(5) Madn() Encrypt Version = [V6]");
			}
			
		}
		catch(Exception e)
		{
			iDatErrorFlag = 1;
			iEncVersion = 0;
			
			System.out.println("MADS:ERR:v31_Upg_Madn(6) Madn() Exception Error = [" + e.toString() + "]");
		}
		
		if(iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madn(7) Madn() iEncVersion = [" + iEncVersion + "]");
	}
 
	
	/**
	 * Validates the input and prepares the chosen engine. It returns the V31 engine's result or,
	 * on the V6 path, lFileSize unchanged, and every rejection returns -1 with the code and
	 * message stored here. It must run before strMadn, which relies on the state it leaves.
	 */
	public long lGetEncryptFileSize
	(
		 int  iType
		,int  iSecurity_Mode
		,String strUserID
		,String strFileName
		,long   lFileSize
		,String strParam1
		,String strParam2
		,String strParam3
		,String strParam4
		,String strGradeID
		,String strFileID
		,int  iAes_Security_Mode
		,int  iAes_Play
		,int  iAes_Print
		,int  iAes_Edit
		,int  iAes_Capture
		,int  iAes_Usb_Storage
		,int  iAes_Email
		,int  iAes_Removables_Storage
		,int  iAes_Cd_Recoder
		,int  iAes_Print_Limit
		,int  iAes_Expired_Date
		,int  iAes_Encrypt_Ah_Mode
		,int  iAes_No_Expiration
		,String strDocumentTitle
		,String strIpAddress1
		,String strIpAddress2
		,String strIpAddress3
		,String strIpAddress4
		,String strRegDate
		,String strServerOrigin
		,int  iSecurityKeyMode
		,int  iTimeLimit_Enable
		,InputStream	input 
	) 
	{

		try
		{
			if(iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madn(8) lGetEncryptFileSize() start");
			if(iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madn(9) lGetEncryptFileSize() iEncVersion = [" + iEncVersion + "]");

			// ---- ServerInfo Error ----
			if(iDatErrorFlag == 1)
			{
				// Server info failed at construction and the engines may not have been built, so
				// stop before touching the stream.
				iUpgradeErrorFlag = 1;
	
				strErrorCode = E_SERVERINFO_DAT_GET_PROPERTY_ERROR;
				strErrorMessage = "Get TalsaRaServerInfo.dat Error...!!!";
				
				return -1;
			}
			else
			{
				// Clearing here drops any error left from an earlier call on the same object.
				iUpgradeErrorFlag = 0;
				
				strErrorCode = null;
				strErrorMessage = null;
			}

			// ---- InputStream_Parameter Check ----
			if(iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madn(10) lGetEncryptFileSize()");
			if(input == null)
			{
				iUpgradeErrorFlag = 1;

				strErrorCode = E_INPUTSTREAM_ERROR;
				strErrorMessage = "InputStream Size is null...!!!";
				
				System.out.println("MADS:ERR:v31_Upg_Madn(11) lGetEncryptFileSize() inputstream is null");
				
				return -1;
			}
			
			if (input.available() == 0)
			{
				iUpgradeErrorFlag = 1;

				strErrorCode = E_INPUTSTREAM_ERROR;
				strErrorMessage = "InputStream Size is zero...!!!";
				
				System.out.println("MADS:ERR:v31_Upg_Madn(12) lGetEncryptFileSize() inputstream available = 0");
				
				return -1;
			}

			// available() returns an int, so the whole file must be readable at once; a 4096-byte
			// file with lFileSize 4096 passes, but a stream reporting 1024 for it is rejected.
			if (input.available() != lFileSize)
			{
				iUpgradeErrorFlag = 1;

				strErrorCode = E_INPUTSTREAM_LENGTH_ERROR;
				strErrorMessage = "InputStream available() Size and FileSize Mismatch...!!!";
				
				System.out.println("MADS:ERR:v31_Upg_Madn(13) lGetEncryptFileSize() inputstream available, file size is mismatch");
				
				return -1;
			}
			
			// ---- 6.0 Encrypt Error ----
			if(iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madn(14) lGetEncryptFileSize()");
			byte[] byRiel60Flag = new byte["<DOCUMENTSAFER_".length()];
			
			// mark and reset put the peeked bytes back, so the engine later reads the file from
			// its first byte; a stream whose reset fails throws into the catch.
			input.mark(0);
			
			input.read(byRiel60Flag, 0, "<DOCUMENTSAFER_".length());
			
			input.reset();
			
			// A file starting with the V6 marker is refused; a short read leaves zero bytes at the
			// end of the buffer, so the comparison fails and the file passes on.
			if(Arrays.equals(byRiel60Flag, "<DOCUMENTSAFER_".getBytes()))
			{
				iUpgradeErrorFlag = 1;
	
				strErrorCode = E_ALREADY_ENCRYPT_V6;
				strErrorMessage = "File Is Already V6.0 Encryption File...!!!";
				
				System.out.println("MADS:ERR:v31_Upg_Madn(15) lGetEncryptFileSize() file is already v6.0 encrypt file");
				
				return -1;
			}
			
			// ---- 3.1 Encrypt Error ----
			if(iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madn(16) lGetEncryptFileSize()");
			// The V31 marker has a different length, so a second peek reads into its own buffer
			// from the start again.
			byte[] byRiel31Flag = new byte["<TALSARA_DOCUMENTSAFER>".length()];
			
			input.mark(0);
			
			input.read(byRiel31Flag, 0, "<TALSARA_DOCUMENTSAFER>".length());
			
			input.reset();
			
			if(Arrays.equals(byRiel31Flag, "<TALSARA_DOCUMENTSAFER>".getBytes()))
			{
				iUpgradeErrorFlag = 1;
	
				strErrorCode = E_ALREADY_ENCRYPT_V30;
				strErrorMessage = "File Is Already V3.1 Encryption File...!!!";
				
				System.out.println("MADS:ERR:v31_Upg_Madn(17) lGetEncryptFileSize() file is already v3.1 encrypt file");
				
				
				return -1;
			}
			
			// ---- 3.1 Encrypt ----
			if(iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madn(18) lGetEncryptFileSize()");
			if(iEncVersion == 4)
			{
				if(iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madn(19) lGetEncryptFileSize() call v3.1 lGetEncryptFileSize() Function");
				
				// Forwards every setting by position; the five trailing empty strings fill further
				// parameters of the V31 call.
				return _madn_V31_S.lGetEncryptFileSize(iType,iSecurity_Mode,strUserID,strFileName,lFileSize,strParam1,strParam2,strParam3,strParam4,strGradeID,strFileID,	iAes_Play,iAes_Print,iAes_Edit,iAes_Capture,iAes_Usb_Storage,iAes_Email,iAes_Removables_Storage,iAes_Cd_Recoder,iAes_Print_Limit, iAes_Expired_Date,iAes_Encrypt_Ah_Mode,iAes_No_Expiration,	strDocumentTitle,strIpAddress1,strIpAddress2,strIpAddress3,strIpAddress4,strRegDate,strServerOrigin,iSecurityKeyMode,iTimeLimit_Enable, "", "", "", "", "",    input);
				
			}
			else if(iEncVersion == 7)
			{
				if(iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madn(20) lGetEncryptFileSize() v6.0 isetdata()");
				
				String tmp_strUserID = "";
				String tmp_strEmployeeID = "";

				// On the V6 path the ODS settings are still read from the V31 stream's property
				// table. A null first ODS version throws and ends in the catch.
				String strOdsVersion  = (String)_madn_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_VER);
				String strOds2Version = (String)_madn_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_VER);
				
				
				// ---- Get Ods/Ods2 Property ----
					if((strOdsVersion.trim().toLowerCase()).equals("v31"))
					{
						tmp_strEmployeeID = (String)_madn_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_EID);
						tmp_strUserID     = (String)_madn_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_CID);
					}
					else if((strOds2Version != null) && (strOds2Version.trim().toLowerCase()).equals("v31"))
					{
						tmp_strEmployeeID = (String)_madn_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_EID);
						tmp_strUserID     = (String)_madn_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_CID);
					}
					else
					{
						tmp_strEmployeeID = (String)_madn_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_EID);
						tmp_strUserID     = (String)_madn_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_CID);
					}
					
					
					// Only values are stored here. The stream is read only when strMadn calls
					// iTalsaRaDocSafer.
					_madn_V6.iSetData(1, input);
					// Slots 3 and 4 take the IDs from server info, while slot 5 holds the caller's
					// user ID.
					_madn_V6.iSetData(3, tmp_strEmployeeID);
					_madn_V6.iSetData(4, tmp_strUserID);
					
					// Each null or empty argument is replaced by a fixed placeholder; for example,
					// strUserID "" stores "user01" in slot 5.
					if((strUserID != null)&&(strUserID.length() != 0))				{_madn_V6.iSetData(5, strUserID);		}	else		{_madn_V6.iSetData(5, "user01");								}
					if((strFileID != null)&&(strFileID.length() != 0))				{_madn_V6.iSetData(6, strFileID);		}	else		{_madn_V6.iSetData(6, "FileId");									}
					if((strFileName != null)&&(strFileName.length() != 0))			{_madn_V6.iSetData(7, strFileName);    	}	else		{_madn_V6.iSetData(7, "FileName");       						}
					if((strDocumentTitle != null)&&(strDocumentTitle.length() != 0)){_madn_V6.iSetData(8, strDocumentTitle);}	else		{_madn_V6.iSetData(8, "DocumentTitle");		    		}
					// Slots 9 and 10 both take strGradeID when it is given and differ only in
					// their placeholders.
					if((strGradeID != null)&&(strGradeID.length() != 0))			{_madn_V6.iSetData(9, strGradeID);}	else		{_madn_V6.iSetData(9, "GradeId");		    		}
					if((strGradeID != null)&&(strGradeID.length() != 0))			{_madn_V6.iSetData(10, strGradeID);}	else		{_madn_V6.iSetData(10, "GradeName");		    		}

					// The size is stored as text, so 4096 becomes "4096".
					_madn_V6.iSetData(11, String.valueOf(lFileSize));
					
					if((strServerOrigin != null)&&(strServerOrigin.length() != 0))	{_madn_V6.iSetData(13, strServerOrigin);}	else		{_madn_V6.iSetData(13, "ServerOrigin");		    		}
					
					// No size is computed here; the caller gets back the size it passed.
					return lFileSize;
			}
			else
			{
				// Once iDatErrorFlag is 0, iEncVersion can only be 4 or 7, so this branch only
				// guards other values; it stores no error and leaves iUpgradeErrorFlag at 0.
				System.out.println("MADS:ERR:v31_Upg_Madn(21) lGetEncryptFileSize() Unknown iEncVersion = [" + iEncVersion + "]");
				
				return -1;
			}
			
		}
		catch(Exception e)
		{
			// Any exception from the stream checks or engine setup ends here as IFAILED, which
			// strMadn then returns without running an engine.
			iUpgradeErrorFlag = 1;

			strErrorCode = IFAILED;
			strErrorMessage = "Upgrade lGetEncryptFileSize Exception Error...!!!";
			
			System.out.println("MADS:ERR:v31_Upg_Madn(22) lGetEncryptFileSize() Exception error = [" + e.toString() + "]");
			
			return -1;
		}
			
	}
	
	
	
	/**
	 * Runs the engine prepared by lGetEncryptFileSize, writing to output, and returns ISUCCESS, an
	 * engine code or this class's stored code.
	 */
	public String strMadn(OutputStream output)
	{
		int		iRet;
		
		if(iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madn(23) strMadn() start");
		
		try
		{
			// Flushing first tests the output stream; a null output throws NullPointerException
			// and is reported as E_OUTPUTSTREAM_ERROR.
			output.flush();
		}
		catch(Exception e)
		{
			iUpgradeErrorFlag = 1;

			strErrorCode = E_OUTPUTSTREAM_ERROR;
			strErrorMessage = "OutputStream Exception Error...!!!";
			
			System.out.println("MADS:ERR:v31_Upg_Madn(24) strMadn() Exception error = [" + e.toString() + "]");
			
			return E_OUTPUTSTREAM_ERROR;
		}
		
		
		if(iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madn(25) strMadn() iUpgradeErrorFlag = [" + iUpgradeErrorFlag + "]");
		// A rejected lGetEncryptFileSize call stops here, so neither engine runs on unchecked
		// input.
		if(iUpgradeErrorFlag == 1) return strErrorCode;
		
		// ---- 3.1 Encrypt ----
		if(iEncVersion == 4)
		{
			if(iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madn(26) strMadn() call v3.1 strMadn() function");

			return _madn_V31_S.strMadn(output);
		}
		else if(iEncVersion == 7)
		{
			
			// Slot 2 holds the output, joining the input and settings stored earlier by
			// lGetEncryptFileSize.
			_madn_V6.iSetData(2, output);
			_madn_V6.iPerformance = this.iPerformance;
			
			if(iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madn(27) strMadn() iDrmEncrypt iPerformance = [" + _madn_V6.iPerformance + "]");
			
			if(iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madn(28) strMadn() call v6.0 iTalsaRaDocSafer() function");
			iRet = _madn_V6.iTalsaRaDocSafer(1);
			
			if(iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madn(29) strMadn() iTalsaRaDocSafer iRet = [" + iRet + "]");
			// A nonzero result is replaced by the V6 engine's own error number, converted to text
			// with String.valueOf.
			if(iRet == 0) return ISUCCESS;
			else return String.valueOf(_madn_V6.iGetDrmError());
			
		}
		else
		{
			// Reached when construction failed and lGetEncryptFileSize was never called, since
			// iUpgradeErrorFlag then still holds its initial 0.
			System.out.println("MADS:ERR:v31_Upg_Madn(30) strMadn() Unknown Version Error. iEncVersion = [" + iEncVersion + "]");
			return IFAILED;
		}
			
	}
	
	
	/**
	 * Prefers the code stored by this class; otherwise it asks the engine chosen at construction,
	 * giving IFAILED when none was chosen.
	 */
	public String strGetErrorCode() 
	{
		if(iUpgradeErrorFlag == 1) return strErrorCode;
		else
		{
			if(iEncVersion == 4)
			{
				return _madn_V31_S.strGetErrorCode();
			}
			else if(iEncVersion == 7)
			{
				return String.valueOf(_madn_V6.iGetDrmError());
			}
			else
			{
				return IFAILED;
			}
			
		}
	}


	/**
	 * Follows the same order as strGetErrorCode; strServiceName is only passed on along the V31
	 * path.
	 */
	public String strGetErrorMessage(String strServiceName) 
	{
		if(iUpgradeErrorFlag == 1) return strErrorMessage;
		else
		{
			if(iEncVersion == 4)
			{
				return _madn_V31_S.strGetErrorMessage(strServiceName);
			}
			else if(iEncVersion == 7)
			{
				return _madn_V6.strGetDrmError();
			}
			else
			{
				return "Unknown Version Error";
			}
		}
	}

	
}
