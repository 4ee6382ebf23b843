/*
 * Picks one of two document encryption back ends from a property file and passes a two-step
 * encrypt request to it. The constructor builds both back ends from the same property path and
 * reads the encryption version property, which fixes iEncVersion at 3 or 7, or at 0 when setup
 * threw. lGetEncryptFileSize checks the input stream and rejects input that already starts with
 * either of two marker strings. It then either hands everything to the v3.0 stream object or
 * stages the values in the V6 object through iSetData. strMadn must be called after it: it flushes
 * the output and, unless the first step recorded an error, runs the chosen encryption. The error
 * getters report this class's own error first and otherwise ask the chosen back end.
 */
package com.talsara.docsafer.inflib.upgrade.madn_v30;

import com.talsara.docsafer.common.drm.CommonDef;
import com.talsara.docsafer.common.drm.DrmError;
import com.talsara.docsafer.common.util.MaString.ma_string;
import com.talsara.docsafer.inflib.v30.MaPropertyManager;
import com.talsara.docsafer.inflib.v30.Madn_stream;
import com.talsara.docsafer.inflib.v6.MaDrmDocSafer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * One instance carries state from lGetEncryptFileSize into strMadn, so one encryption must finish
 * before the same instance starts the next.
 */
public class Madn implements	CommonDef, DrmError 
{
	/**
	 * Both back ends always exist after a successful constructor, but only the one chosen by
	 * iEncVersion does any work.
	 */
	MaDrmDocSafer     _madn_V6  		= null;
	Madn_stream  _madn_V30_S 	= null;
	
    /**
     * Copied into the V6 object just before it encrypts; the v3.0 path never reads it.
     */
    public int iPerformance  = 0;
    
    /**
     * Set by this class only when its own checks fail; otherwise they are cleared to null and the
     * back end's getters are used.
     */
    String 	strErrorCode;
    String 	strErrorMessage;
    
    /**
     * Level 1 prints start and trace lines, level 2 also prints version, path and return details.
     */
    int iDebugLevel			= 0;
    /**
     * 3 selects the v3.0 stream object, 7 the V6 object, and 0 means the constructor threw.
     */
    int iEncVersion         = 0;
    /**
     * Set to 1 when the constructor threw, so each later lGetEncryptFileSize call returns -1 at
     * once.
     */
    int iDatErrorFlag       = 0;
    
    /**
     * Set to 1 when this class rejected a request; strMadn and both getters then return the stored
     * local code and message.
     */
    int iUpgradeErrorFlag   = 0;
	/************************ return value ***************************
	lGetEncryptFileSize()  : Estimated Encrypted Size, -1 : failed
	strMadn()              : ISUCCESS - success, otherwise : failed
	*****************************************************************/
	
	
	/*******************************************************************
	param : strPropertysPath_Param  server info file path
	*******************************************************************/
	public Madn(String strPropertysPath_Param)
	{
		try 
		{
			// If either constructor throws, the rest of the try block is skipped and the catch
			// marks the instance unusable through iDatErrorFlag.
			_madn_V6 = new MaDrmDocSafer(strPropertysPath_Param);
			_madn_V30_S = new Madn_stream(strPropertysPath_Param);
			
			iDatErrorFlag = 0;
			
			// All later property lookups use the v3.0 object's table, including the ones for the
			// V6 path.
			String vstrEncVersion_Tmp = (String)_madn_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ENC_VERSION);
			// A missing or non-numeric debug property gives level 0.
			iDebugLevel = ma_string.iToIntFromString((String)_madn_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEBUG));
			//*** DEBUG
			if(iDebugLevel >= 1)
			{
				System.out.println("MADS:v30_Upg_Madn(1) Madn() strVersion = ["+vstrEncVersion_Tmp+"]");
			}
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madn(2) Madn() iDebugLevel = ["+iDebugLevel+"]");
			}
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madn(3) Madn() ServerInfo File = ["+strPropertysPath_Param+"]");
			}
			// The value is trimmed and upper-cased, so " v30 " also selects version 3. A missing
			// version property makes trim() throw, and the catch handles it.
			if(vstrEncVersion_Tmp.trim().toUpperCase().equals("V30") || vstrEncVersion_Tmp.trim().toUpperCase().equals("30")) 
			{
				iEncVersion = 3;
				//****DEBUG
				if(iDebugLevel >= 2)
				{
					System.out.println("MADS:v30_Upg_Madn(4) Madn() Encrypt Version = [V30]");
				}
			} 
			else 
			{
				iEncVersion = 7;
				if(iDebugLevel >= 2)
				{
					System.out.println("MADS:v30_Upg_Madn(5) Madn() Encrypt Version = [V6]");
				}
			}
		}
		catch(Exception vException_Param)
		{
			iDatErrorFlag = 1;
			iEncVersion = 0;
			System.out.println("MADS:ERR:v30_Upg_Madn(6) Madn() Exception Error = ["+vException_Param.toString()+"]");
		}
		if(iDebugLevel >= 1)
		{
			System.out.println("MADS:v30_Upg_Madn(7) Madn() iEncVersion = ["+iEncVersion+"]");
		}
	}
	
	
	
	public long lGetEncryptFileSize(int		iFileSize_Param,			     
									 int        	iServerType_Param,            
									 String         strUserID_Param,              
									 String         strUserAgent_Param,           
									 long           lDataSize_Param,              
									 String		  	strAgreementID_Param,         
									 String		  	strPolicyID_Param,            
									 String		  	strRuleID_Param,              
									 String		  	strFileCate_Param,            
									 String         strExpiryDate_Param,          
									 String         strFileID_Param,
									 int			  iTransactionRisk_Param,
									 int			  iPrintableCount_Param,
									 int			  iPrintRisk_Param,
									 int			  iChartRisk_Param,
									 int			  iTalsaRaOption_Param,
									 int			  iLocalWriteRisk_Param,
									 int			  iAccessRight_Param,
									 int			  iVMDetectRisk_Param,
									 int			  iUSBJitaRisk_Param,
									 int			  iFileBlockLocation_Param,
									 int			  iImageFunction_Param,
									 int			  iOption_Param,
									 String         strDocTitle_Param,                    
									 String			  strGradeIdList_Param,
									 String         strGradeNameList_Param,
									 String         strExtensionList_Param,
									 String         strFileSizeList_Param,
									 String         strRejectAgeList_Param,
									 String         strOrigin_Param,          
									 int			  iWaterMarkPosition_Param,	
									 int	      iWaterMarkColor_Param,
									 InputStream  vInputStream_Param)                        
	{
		try 
		{
			if(iDebugLevel >= 1)
			{
				System.out.println("MADS:v30_Upg_Madn(8) lGetEncryptFileSize() start");
			}
			//****DEBUG
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madn(9) lGetEncryptFileSize() iEncVersion = ["+iEncVersion+"]");
			}
			// This check comes before the error state is reset, so a failed constructor keeps
			// reporting the property-file error.
			if (iDatErrorFlag == 1) 
			{
				iUpgradeErrorFlag = 1;
				
				strErrorCode         = E_SERVERINFO_DAT_GET_PROPERTY_ERROR;
				strErrorMessage      = "Get TalsaRaServerInfo.dat Error...!!!";
				
				return -1;
			}

			// Clears the result of any earlier call on this instance so an old failure does not
			// block this request.
			iUpgradeErrorFlag = 0;
			
			strErrorCode         = null;
			strErrorMessage      = null;
			if(iDebugLevel >= 1)
			{
				System.out.println("MADS:v30_Upg_Madn(10) lGetEncryptFileSize()");
			}
			if (vInputStream_Param == null) 
			{
				iUpgradeErrorFlag = 1;
				
				strErrorCode         = E_INPUTSTREAM_ERROR;
				strErrorMessage      = "InputStream Size is null...!!!";
				System.out.println("MADS:ERR:v30_Upg_Madn(11) lGetEncryptFileSize() inputstream is null");
				
				return -1;
			}
			// The stream's available() count is taken as the full document length and is checked
			// against the caller's size.
			if (vInputStream_Param.available() == 0) 
			{
				iUpgradeErrorFlag = 1;
				
				strErrorCode         = E_INPUTSTREAM_ERROR;
				strErrorMessage      = "InputStream Size is zero...!!!";
				System.out.println("MADS:ERR:v30_Upg_Madn(12) lGetEncryptFileSize() inputstream available = 0");
                
				return -1;
			}
			// For example, a declared size of 1024 against 1000 available bytes fails here with
			// the length-mismatch code.
			if (vInputStream_Param.available() != lDataSize_Param) 
			{
				iUpgradeErrorFlag = 1;
				
				strErrorCode         = E_INPUTSTREAM_LENGTH_ERROR;
				strErrorMessage      = "InputStream available() Size and FileSize Mismatch...!!!";
				System.out.println("MADS:ERR:v30_Upg_Madn(13) lGetEncryptFileSize() inputstream available, file size is mismatch");
				
				return -1;
			}
			if(iDebugLevel >= 1)
			{
				System.out.println("MADS:v30_Upg_Madn(14) lGetEncryptFileSize()");
			}
			//****Already v6.0 Encrypt File Check.
			byte[] bsEncryptInfo = new byte["<DOCUMENTSAFER_".length()];
			// mark, read and reset peek at the first bytes without consuming them, so the back end
			// later reads from the start. A stream without mark support throws on reset, and the
			// catch returns -1.
			vInputStream_Param.mark(0);
			// If fewer bytes arrive, the rest of the buffer stays zero and the marker comparison
			// fails, so short input is not treated as already encrypted.
			vInputStream_Param.read(bsEncryptInfo, 0, "<DOCUMENTSAFER_".length());
			vInputStream_Param.reset();
			
			if (Arrays.equals(bsEncryptInfo, "<DOCUMENTSAFER_".getBytes())) 
			{
				iUpgradeErrorFlag = 1;
				
				strErrorCode         = E_ALREADY_ENCRYPT_V6;
				strErrorMessage      = "File Is Already V6.0 Encryption File...!!!";
				System.out.println("MADS:ERR:v30_Upg_Madn(15) lGetEncryptFileSize() file is already v6.0 encrypt file");
				
				return -1;
			}
			if(iDebugLevel >= 1)
			{
				System.out.println("MADS:v30_Upg_Madn(16) lGetEncryptFileSize()");
			}
			//****Already v3.0 Encrypt File Check.
			byte[]  bsEncryptInfo2 = new byte["<TALSARA_DOCUMENTSAFER>".length()];
			vInputStream_Param.mark(0);
			vInputStream_Param.read(bsEncryptInfo2, 0, "<TALSARA_DOCUMENTSAFER>".length());
			vInputStream_Param.reset();
			if (Arrays.equals(bsEncryptInfo2, "<TALSARA_DOCUMENTSAFER>".getBytes())) 
			{
				iUpgradeErrorFlag = 1;
				
				strErrorCode         = E_ALREADY_ENCRYPT_V30;
				strErrorMessage      = "File Is Already V3.0 Encryption File...!!!";
				System.out.println("MADS:ERR:v30_Upg_Madn(17) lGetEncryptFileSize() file is already v3.0 encrypt file");
				
				return -1;
			}
			if(iDebugLevel >= 1)
			{
				System.out.println("MADS:v30_Upg_Madn(18) lGetEncryptFileSize()");
			}
			// The v3.0 object's result, including its -1 and its own error state, is returned as
			// is; this class's flag stays 0, so the getters defer to that object.
			if(iEncVersion == 3)
			{
				//*** DEBUG
				if(iDebugLevel >= 2)
				{
					System.out.println("MADS:v30_Upg_Madn(19) lGetEncryptFileSize() call v3.0 lGetEncryptFileSize() Function");
				}
				return _madn_V30_S.lGetEncryptFileSize(iFileSize_Param,            
													   iServerType_Param,            
													   strUserID_Param,              
													   strUserAgent_Param,           
													   lDataSize_Param,              
													   strAgreementID_Param,         
													   strPolicyID_Param,            
													   strRuleID_Param,              
													   strFileCate_Param,            
													   strExpiryDate_Param,          
													   strFileID_Param,
													   iTransactionRisk_Param,
													   iPrintableCount_Param,
													   iPrintRisk_Param,
													   iChartRisk_Param,
													   iTalsaRaOption_Param,
													   iLocalWriteRisk_Param,
													   iAccessRight_Param,
													   iVMDetectRisk_Param,
													   iUSBJitaRisk_Param,	
													   iFileBlockLocation_Param,
													   iImageFunction_Param,
													   iOption_Param,
													   strDocTitle_Param,              
													   strGradeIdList_Param,  
													   strGradeNameList_Param,  
													   strExtensionList_Param,  
													   strFileSizeList_Param,  
													   strRejectAgeList_Param,  
													   strOrigin_Param,          
													   iWaterMarkPosition_Param,	
													   iWaterMarkColor_Param,
													   vInputStream_Param);
			}
			else if(iEncVersion == 7)
			{
				//*** DEBUG
				if(iDebugLevel >= 2)
				{
					System.out.println("MADS:v30_Upg_Madn(20) lGetEncryptFileSize() v6.0 isetdata()");
				}
				String vstrDrmName_Tmp = "";
				String vstrDrmVer_Tmp  = "";
				// The second ODS version may be absent, which is why it alone is null-checked
				// below.
				String vstrODSVer_Tmp       = (String)_madn_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_VER);
				String vstrODS2Ver_Tmp      = (String)_madn_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_VER);

				String vstrODSEID_Tmp       = "";
				String vstrODSCID_Tmp       = "";
				
				// An ODS version of "v30" takes priority, then ODS2, and the ODS ids are used in
				// all other cases. A missing first ODS version throws, and the catch below
				// handles it.
				if (vstrODSVer_Tmp.trim().toLowerCase().equals("v30")) 
				{
					vstrODSEID_Tmp = (String)_madn_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_EID);
					vstrODSCID_Tmp = (String)_madn_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_CID);
				} 
				else if (vstrODS2Ver_Tmp != null && vstrODS2Ver_Tmp.trim().toLowerCase().equals("v30")) 
				{
					vstrODSEID_Tmp = (String)_madn_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_EID);
					vstrODSCID_Tmp = (String)_madn_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_CID);
				} 
				else 
				{
					vstrODSEID_Tmp = (String)_madn_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_EID);
					vstrODSCID_Tmp = (String)_madn_V30_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_CID);
				}
				// These calls only stage values in the V6 object; nothing is read or encrypted
				// until strMadn runs.
				_madn_V6.iSetData(1	    , vInputStream_Param);  //InputStream
				_madn_V6.iSetData(3  , vstrODSEID_Tmp);	//License service
				_madn_V6.iSetData(4   , vstrODSCID_Tmp);  //Policy service
				
				
				//Set default values when no value is supplied
				if(strUserID_Param == null || strUserID_Param.length() == 0) 
				{
					_madn_V6.iSetData(5      	    , "user01"); //UserID
				}
				else
				{
				    _madn_V6.iSetData(5          , strUserID_Param); //UserID
				}
				if(strFileID_Param == null || strFileID_Param.length() == 0) 
				{
					_madn_V6.iSetData(6      	    , "FileId"); //FileID
				}
				else
				{
				    _madn_V6.iSetData(6              , strFileID_Param);	//FileID
				}
				if(strUserAgent_Param == null || strUserAgent_Param.length() == 0) 
				{
					_madn_V6.iSetData(7      	    , "FileName"); //FileName
				}
				else
				{
				    _madn_V6.iSetData(7            , strUserAgent_Param);	//FileName
				}
				if(strDocTitle_Param == null || strDocTitle_Param.length() == 0) 
				{
					_madn_V6.iSetData(8      	    , "DocumentTitle"); //DocumentTitle 
				}
				else
				{
					_madn_V6.iSetData(8            , strDocTitle_Param);          //DocumentTitle 
				}
				if(strGradeIdList_Param == null || strGradeIdList_Param.length() == 0) 
				{
					_madn_V6.iSetData(9          	 , "GradeId");
				}
				else{
					_madn_V6.iSetData(9          	 , strGradeIdList_Param);
				}
				if(strGradeNameList_Param == null || strGradeNameList_Param.length() == 0) 
				{
					_madn_V6.iSetData(10            , "GradeName");
				}
				else{
					_madn_V6.iSetData(10            , strGradeNameList_Param);
				}
				
				// The size is passed as a decimal string, e.g. 2048 becomes "2048".
				_madn_V6.iSetData(11              , String.valueOf(lDataSize_Param));  //Document size
				if(strOrigin_Param == null || strOrigin_Param.length() == 0) 
				{
					_madn_V6.iSetData(13                , "ServerOrigin"); //Origin
				}
				else
				{
					_madn_V6.iSetData(13                , strOrigin_Param); //Origin
				}
				// On the V6 path the estimate is just the input size, so a declared size of 2048
				// returns 2048.
				return lDataSize_Param;
			}
			else
			{
				System.out.println("MADS:ERR:v30_Upg_Madn(21) lGetEncryptFileSize() Unknown iEncVersion = ["+iEncVersion+"]");
				return -1;
			}
		}//try
		catch(Exception vException_Param)
		{
			iUpgradeErrorFlag = 1;
			strErrorCode         = IFAILED;
			strErrorMessage      = "Upgrade lGetEncryptFileSize Exception Error...!!!";
			System.out.println("MADS:ERR:v30_Upg_Madn(22) lGetEncryptFileSize() Exception error = ["+vException_Param.toString()+"]");
            
			return -1;
		}
	}//lGetEncryptFileSize
	
	/****************************************************************************
	return : success : ISUCCESS, fail : others(error code)
	****************************************************************************/    
	public String strMadn(OutputStream vOutputStream_Param)
	{
		if(iDebugLevel >= 1)
		{
			System.out.println("MADS:v30_Upg_Madn(23) strMadn() start");
		}
		//Flush
		try
		{
			// The flush runs before the error check, so a flush failure replaces any earlier error
			// code in the result.
			vOutputStream_Param.flush();
		}
		catch(Exception vException_Param)
		{
			iUpgradeErrorFlag = 1;
			strErrorCode         = E_OUTPUTSTREAM_ERROR;
			strErrorMessage      = "OutputStream Exception Error...!!!";
			System.out.println("MADS:ERR:v30_Upg_Madn(24) strMadn() Exception error = ["+vException_Param.toString()+"]");
			
			return E_OUTPUTSTREAM_ERROR;
		}
		//*** DEBUG
		if(iDebugLevel >= 2)
		{
			System.out.println("MADS:v30_Upg_Madn(25) strMadn() iUpgradeErrorFlag = ["+iUpgradeErrorFlag+"]");
		}
		// A rejected or failed lGetEncryptFileSize stops encryption here, and its stored code is
		// returned.
		if(iUpgradeErrorFlag == 1)
		{
			return strErrorCode;
		}
		if(iEncVersion == 3)
		{
			//*** DEBUG
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madn(26) strMadn() call v3.0 strMadn() function");
			}
			// The v3.0 object writes to the stream and returns its own success or error code.
			return _madn_V30_S.strMadn(vOutputStream_Param);
		}
		else if(iEncVersion == 7)
		{
			int iRet = 0;

			// The output stream is given to the V6 object only now, after the input and metadata
			// were staged in lGetEncryptFileSize.
			_madn_V6.iSetData(2, vOutputStream_Param); //OutputStream
			_madn_V6.iPerformance = iPerformance;
			//*** DEBUG
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madn(27) strMadn() iDrmEncrypt iPerformance = ["+_madn_V6.iPerformance+"]");
			}
			//*** DEBUG
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madn(28) strMadn() call v6.0 iTalsaRaDocSafer() function");
			}
			iRet = _madn_V6.iTalsaRaDocSafer(1);
			//*** DEBUG
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Upg_Madn(29) strMadn() iTalsaRaDocSafer iRet = ["+iRet+"]");
			}
			// A return of 0 means success; any other value is replaced by the V6 object's numeric
			// error, converted to a string.
			if (iRet == 0) 
			{
				return DrmError.ISUCCESS;
			} 
			else 
			{
				return String.valueOf(_madn_V6.iGetDrmError());
			}
		}
		else
		{
			System.out.println("MADS:ERR:v30_Upg_Madn(30) strMadn() Unknown Version Error. iEncVersion = ["+iEncVersion+"]");
			
			return DrmError.IFAILED;
		}
	}//strMadn
	
	/**
	 * The result follows the same order as strMadn: local rejection first, then the chosen back
	 * end, with the generic failure code for version 0.
	 */
	public String strGetErrorCode() 
	{
		if(iUpgradeErrorFlag == 1)
		{
			return strErrorCode;
		}
		if(iEncVersion == 3)
		{
			return _madn_V30_S.strGetErrorCode();
		}
		else if(iEncVersion == 7)
		{
			// The V6 object reports a numeric code, so it is converted to a string to match the
			// other branches.
			return String.valueOf(_madn_V6.iGetDrmError());
		}
		else
		{
			return DrmError.IFAILED;
		}
	}//strGetErrorCode
	
	/**
	 * The code argument is used only on the v3.0 path; the V6 path returns that object's most
	 * recent message.
	 */
	public String strGetErrorMessage(String vstrErrorCode_Param) 
	{
		if(iUpgradeErrorFlag == 1)
		{
			return strErrorMessage;
		}
		else if(iEncVersion == 3)
		{
			return _madn_V30_S.strGetErrorMessage(vstrErrorCode_Param);
		}
		else if(iEncVersion == 7)
		{
			return _madn_V6.strGetDrmError();	
		}
		else
		{
			return "Unknown Version Error";
		}
	}//strGetErrorMessage
	
}//class
