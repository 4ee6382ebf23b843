/*
 * Decrypts a protected document by first trying the v6 engine and, when that engine reports no v6
 * signature, rewinding the stream and passing it to the v3.0 stream decoder. The constructor
 * builds both engines from the same server info file and records any failure, which the next size
 * request reports. Callers must call lGetDecryptFileSize before strMadec: the size call picks the
 * engine and stores the choice in iDecVersion, and strMadec writes output only through that
 * engine. This wrapper's own errors are kept in its code and message fields and win over the
 * chosen engine's errors.
 */
package com.talsara.docsafer.inflib.upgrade.madec_v30;

import com.talsara.docsafer.common.drm.CommonDef;
import com.talsara.docsafer.common.drm.DrmError;
import com.talsara.docsafer.common.util.MaString.ma_string;
import com.talsara.docsafer.inflib.v30.MaPropertyManager;
import com.talsara.docsafer.inflib.v30.Madec_stream;
import com.talsara.docsafer.inflib.v6.MaDrmDocSafer;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Madec implements CommonDef, DrmError
{
	/**
	 * Both engines stay null if the constructor throws before creating them; iDatErrorFlag then
	 * stops lGetDecryptFileSize before either is used.
	 */
	MaDrmDocSafer _madec_V6 = null;	
	Madec_stream _madec_V30_S = null;
	// DRM Performance
	public int iPerformance = 0;	
	
	/**
	 * Wrapper-level error code and message; the getters return them only while iUpgradeErrorFlag
	 * is 1.
	 */
	String strErrorCode;
	String strErrorMessage;
	
	int iDebugLevel = 0;
	// 3 = v3.0 file, 7 = v6.0 file, 0 = unknown
	int iDecVersion = 0;
	/**
	 * Set to 1 only by the constructor's catch and never cleared, so one failed setup makes every
	 * size request fail.
	 */
	int iDatErrorFlag = 0;
	/**
	 * Cleared at the start of each size request that gets past the setup check, and set again by
	 * any error in that request or a failed flush in strMadec.
	 */
	int iUpgradeErrorFlag = 0;
	
	/**
	 * If the v6 engine is built but the v3.0 stream engine throws, the v3.0 engine stays null and
	 * the debug level stays at 0.
	 */
	public Madec(String strServerInfoFile)
	{
		try
		{
			_madec_V6 = new MaDrmDocSafer(strServerInfoFile);
			_madec_V30_S = new Madec_stream(strServerInfoFile);				
			iDatErrorFlag = 0;		
			
			// A missing or non-numeric debug property gives level 0.
			iDebugLevel = ma_string.iToIntFromString((String)_madec_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEBUG));				
			if(iDebugLevel >= 1)
			{
				System.out.println("MADS:v30_Upg_Madec(1) Madec() iDebugLevel = ["+iDebugLevel+"]");
			}
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madec(2) Madec() ServerInfo File = ["+strServerInfoFile+"]");
			}
		}
		catch (Exception localException)
		{
			iDatErrorFlag = 1;										
			iDecVersion = 0;		
			System.out.println("MADS:ERR:v30_Upg_Madec(3) Madec() Exception Error = ["+localException.toString()+"]");			
		}	
		if(iDebugLevel >= 1)
		{
			System.out.println("MADS:v30_Upg_Madec(4) Madec()");
		}
	}	
	/**
	 * Returns the decrypted size, or -1 on any failure with the reason kept for strGetErrorCode.
	 * The checks run in order: setup error, null stream, empty stream, size mismatch; each sets
	 * its own error code.
	 */
	public long lGetDecryptFileSize(String strDocTitle, long lEncryptedFileSize, String strObjectID, InputStream pInputStream)
	{
		try
		{
			int iRet = 0;
			if(iDebugLevel >= 1)
			{
				System.out.println("MADS:v30_Upg_Madec(5) lGetDecryptFileSize() start");
			}	
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madec(6) lGetDecryptFileSize() iDatErrorFlag = ["+iDatErrorFlag+"]");
			}			
			if(iDatErrorFlag == 1)
			{						
				iUpgradeErrorFlag = 1;							
				strErrorCode = E_SERVERINFO_DAT_GET_PROPERTY_ERROR;
				strErrorMessage = "Get TalsaRaServerInfo.dat Error...!!!";	
				
				return -1;
			}
			else
			{
				// Clearing here drops errors from an earlier request, so the getters report on
				// this request only.
				iUpgradeErrorFlag = 0;							
				strErrorCode = null;
				strErrorMessage = null;				
			}						
			if(iDebugLevel >= 1)
			{
				System.out.println("MADS:v30_Upg_Madec(7) lGetDecryptFileSize()");		
			}	
			// Checked before available(), which would otherwise throw on a null stream.
			if(pInputStream == null)
			{
				iUpgradeErrorFlag = 1;							
				strErrorCode = E_INPUTSTREAM_ERROR;
				strErrorMessage = "InputStream Size is null...!!!";	
				
				System.out.println("MADS:ERR:v30_Upg_Madec(8) lGetDecryptFileSize() pInputStream is null");	
				return -1;
			}
			if(pInputStream.available() == 0)
			{
				iUpgradeErrorFlag = 1;							
				strErrorCode = E_INPUTSTREAM_ERROR;
				strErrorMessage = "InputStream Size is zero...!!!";	
				
				System.out.println("MADS:ERR:v30_Upg_Madec(9) lGetDecryptFileSize() pInputStream available is zero");	
				return -1;
			}
			// For example, a 1024-byte file needs available() to return exactly 1024; a stream
			// that reports fewer bytes up front fails here.
			if(pInputStream.available() != lEncryptedFileSize)
			{
				iUpgradeErrorFlag = 1;							
				strErrorCode = E_INPUTSTREAM_LENGTH_ERROR;
				strErrorMessage = "InputStream available() Size and FileSize Mismatch...!!!";	
				
				System.out.println("MADS:ERR:v30_Upg_Madec(10) lGetDecryptFileSize() pInputStream available != Filesize");	
				return -1;
			}
			if(iDebugLevel >= 1)
			{
				System.out.println("MADS:v30_Upg_Madec(11) lGetDecryptFileSize()");		
			}	
			String strEID = "";
			String strCID = "";						

			//PropertyParser		
			String strODS_VER = (String)_madec_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_VER);	
			// The second version tag may be missing, so it is null-checked before use, unlike the
			// first.
			String strODS2_VER = (String)_madec_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_VER);	
			// A null first version throws here. The catch below then returns -1.
			if(strODS_VER.trim().toLowerCase().equals("v30"))
			{
				strEID = (String)_madec_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_EID);
				strCID = (String)_madec_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_CID);
				
			}				
			else if(strODS2_VER != null && strODS2_VER.trim().toLowerCase().equals("v30"))
			{
				strEID = (String)_madec_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_EID);
				strCID = (String)_madec_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_CID);
			}									
		    else
			{
				// Fall back to the ODS1 settings
		    	strEID = (String)_madec_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_EID);
				strCID = (String)_madec_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_CID);	
			}
			//PropertyParser			
				
			if(!pInputStream.markSupported())
			{
				// Wrapping comes before the stream is handed to the v6 engine so that mark, reset
				// and the engine all use the same object.
				pInputStream = new BufferedInputStream(pInputStream);
			}
			// Pass the input stream and the file properties to the v6 engine
			_madec_V6.iSetData(1, pInputStream);
			_madec_V6.iSetData(3, strEID);
			_madec_V6.iSetData(4, strCID);
			_madec_V6.iSetData(5, strObjectID);
			_madec_V6.iSetData(6, "Upgrade_FileID");
			_madec_V6.iSetData(7, strDocTitle);
			_madec_V6.iSetData(8, "Upgrade_DocTitle");
			_madec_V6.iSetData(9, "Upgrade_GradeID");
			_madec_V6.iSetData(10, "Upgrade_GradeName");
			// The encrypted size is passed as a decimal string.
			_madec_V6.iSetData(11, String.valueOf(lEncryptedFileSize));	
			_madec_V6.iSetData(13, "Upgrade_ServerOrigin");		
			
			// DRM Performance
			_madec_V6.iPerformance = iPerformance;	
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madec(12) lGetDecryptFileSize() iPerformance = ["+iPerformance+"]");
			}
			
			// The read limit is the whole file size, so reset can rewind to the start after the v6
			// engine has read up to that many bytes.
			pInputStream.mark((int)lEncryptedFileSize);
			iRet = _madec_V6.iTalsaRaDocSafer(3);		
			// The error codes are numeric strings compared with the int result; a code that did
			// not parse would throw and end in the catch, returning -1.
			if(iRet == Integer.parseInt(E_CONNECT_SOCKET))
			{
				iUpgradeErrorFlag = 1;							
				strErrorCode = E_CONNECT_SOCKET;
				strErrorMessage = "lGetDecryptFileSize V6 FileChk Connect Error...!!!";	
				
				System.out.println("MADS:ERR:v30_Upg_Madec(13) lGetDecryptFileSize() v6.0 FileChk Server Connect Error");	
				return -1;
			}
			else if(iRet == Integer.parseInt(E_GET_DRM_ENCRYPT_FILE_V6_SIGNATURE))
			{
				// Rewinds to the mark so the v3.0 decoder reads the file from its first byte.
				pInputStream.reset();	
				iDecVersion = 3;	
				if(iDebugLevel >= 2)
				{
					System.out.println("MADS:v30_Upg_Madec(14) lGetDecryptFileSize() File version v3.0");
				}
				return _madec_V30_S.lGetDecryptFileSize(strDocTitle, lEncryptedFileSize, strObjectID, pInputStream);	
			}
			else if (iRet == 0)
			{
				iDecVersion = 7;
				if(iDebugLevel >= 2)
				{
					System.out.println("MADS:v30_Upg_Madec(15) lGetDecryptFileSize() File version v6.0");
				}
				// The size is read back from the v6 engine's slot 11 as a decimal string; a
				// non-numeric value throws and ends in the catch, returning -1.
				return  (Long.parseLong(new String(_madec_V6.GetDrmData(11)))); 
			}
			else 
			{
				iUpgradeErrorFlag = 1;							
				strErrorCode = E_DRM_STATUS;
				strErrorMessage = "lGetDecryptFileSize V6 FileChk Error...!!!";	
				
				System.out.println("MADS:ERR:v30_Upg_Madec(16) lGetDecryptFileSize() v6.0 FileChk Error = ["+iRet+"]");	
				return -1;
			}
		}
		catch (Exception localException)
		{	
			iUpgradeErrorFlag = 1;
			iDecVersion = 0;
			strErrorCode = IFAILED;
			strErrorMessage = "lGetDecryptFileSize Exception Error...!!!";
			System.out.println("MADS:ERR:v30_Upg_Madec(17) lGetDecryptFileSize() Exception error = ["+localException.toString()+"]");
		}
		return -1;
	}	
	
	/**
	 * Writes the decrypted document and returns ISUCCESS or an error code. Flushing first makes an
	 * unusable output stream fail before any decoding starts.
	 */
	public String strMadec(OutputStream pOutputStream)
	{		
		if(iDebugLevel >= 1)
		{
			System.out.println("MADS:v30_Upg_Madec(18) strMadec() start");		
		}	
		try
		{
			pOutputStream.flush();
		}
		catch (Exception localException)
		{						
			iUpgradeErrorFlag = 1;							
			strErrorCode = E_OUTPUTSTREAM_ERROR;
			strErrorMessage = "OutputStream Exception Error...!!!";	
			
			System.out.println("MADS:ERR:v30_Upg_Madec(19) strMadec() Exception error = ["+localException.toString()+"]");
			return E_OUTPUTSTREAM_ERROR;
		}

		if(iDebugLevel >= 2)
		{
			System.out.println("MADS:v30_Upg_Madec(20) strMadec() iUpgradeErrorFlag = ["+iUpgradeErrorFlag+"]");			
		}	
		// An error from the size request stops here, so neither engine is asked to decode.
		if(iUpgradeErrorFlag == 1)
		{			
			return strErrorCode;
		}
		if(iDebugLevel >= 2)
		{
			System.out.println("MADS:v30_Upg_Madec(21) strMadec() iDecVersion = ["+iDecVersion+"]");			
		}	
		if(iDecVersion == 3)
		{	
			if(iDebugLevel >= 1)
			{
				System.out.println("MADS:v30_Upg_Madec(22) strMadec() v3.0 call strMadec()");		
			}			
			return _madec_V30_S.strMadec(pOutputStream);	
		}
		else if (iDecVersion == 7)
		{
			int iRet = 0;				
			
			// The output stream is given to the v6 engine only now, since the size request set
			// just the input.
			_madec_V6.iSetData(2, pOutputStream);

			// DRM Performance
			_madec_V6.iPerformance = iPerformance;	
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madec(23) strMadec() iPerformance = ["+iPerformance+"]");
			}
			
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madec(24) strMadec() v6.0 call iTalsaRaDocSafer()");		
			}	
			iRet = _madec_V6.iTalsaRaDocSafer(2);			
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madec(25) strMadec() iRet = ["+iRet+"]");			
			}	
			
			if(iRet == 0)
			{
				return ISUCCESS;
			}
			else
			{
				// A v6 failure returns the engine's own numeric error as a string, not a wrapper
				// code.
				return String.valueOf(_madec_V6.iGetDrmError());	
			}
		}
		else
		{					
			System.out.println("MADS:ERR:v30_Upg_Madec(26) strMadec() unknown version error iDecVersion = ["+iDecVersion+"]");	
			// Reached when no size request has succeeded, since iDecVersion is 0 until a file
			// version is found.
			return IFAILED;
		}
	}
	
	/**
	 * Wrapper errors come first; otherwise the code is taken from the engine chosen by the last
	 * size request.
	 */
	public String strGetErrorCode()
	{
		if(iUpgradeErrorFlag == 1)
		{
			return strErrorCode;
		}
		if(iDecVersion == 3)
		{
			return _madec_V30_S.strGetErrorCode();
		}
		else if (iDecVersion == 7)
		{
			return String.valueOf(_madec_V6.iGetDrmError());
		}
		else
		{
			return IFAILED;
		}
	}
	
	/**
	 * The parameter hides the field of the same name and is used only on the v3.0 path; on a
	 * wrapper error the stored message is returned whatever is passed.
	 */
	public String strGetErrorMessage(String strErrorCode)
	{
		if(iUpgradeErrorFlag == 1)
		{
			return strErrorMessage;
		}
		else if(iDecVersion == 3)
		{
			return _madec_V30_S.strGetErrorMessage(strErrorCode);
		}
		else if (iDecVersion == 7)
		{
			return _madec_V6.strGetDrmError();
		}
		else
		{
			return "Unknown Version Error";
		}
	}
	/**
	 * Replaces the level read from the properties; 1 prints progress lines and 2 also prints
	 * values such as flags and results.
	 */
	public void vDebugMode(int iDebugNum)
	{
		iDebugLevel = iDebugNum;
	}	
}
