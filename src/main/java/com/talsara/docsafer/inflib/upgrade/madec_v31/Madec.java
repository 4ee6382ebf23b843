/*
 * Routes a protected document to one of two decoders. It first asks the v6 DocSafer object to
 * check the stream, and falls back to the v3.1 stream decoder when no v6 signature is found.
 * lGetDecryptFileSize must run before strMadec, because it records the chosen decoder in
 * iDecVersion (4 for v3.1, 7 for v6) and any failure in iUpgradeErrorFlag, strErrorCode and
 * strErrorMessage. strMadec, strGetErrorCode and strGetErrorMessage read that shared state: a set
 * error flag wins, and otherwise the call goes to the chosen decoder.
 */
package com.talsara.docsafer.inflib.upgrade.madec_v31;

import com.talsara.docsafer.common.drm.CommonDef;
import com.talsara.docsafer.common.drm.DrmError;
import com.talsara.docsafer.common.util.MaString.ma_string;
import com.talsara.docsafer.inflib.v31.MaPropertyManager;
import com.talsara.docsafer.inflib.v31.Madec_stream;
import com.talsara.docsafer.inflib.v6.MaDrmDocSafer;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The error code constants used below come in through the two implemented interfaces; they are
 * strings, and some are parsed to int to compare with v6 return codes.
 */
public class Madec implements CommonDef, DrmError
{
	MaDrmDocSafer     _madec_V6 = null             ;
  Madec_stream      _madec_V31_S = null          ;
  /**
   * Copied into the v6 object before each of its calls; never passed to the v3.1 decoder here.
   */
  public  int       iPerformance = 0             ;

	String 			      strErrorCode          ;
	String 			      strErrorMessage       ;
	int 						  iDebugLevel = 0       ;
	/**
	 * 0 means no decoder chosen, 4 the v3.1 stream decoder, 7 the v6 decoder; only
	 * lGetDecryptFileSize sets it to 4 or 7.
	 */
	int						    iDecVersion = 0       ;
	/**
	 * Set to 1 when construction throws, so that every later size request returns -1 with a
	 * property error.
	 */
	int                     iDatErrorFlag = 0     ;
	/**
	 * When 1, this object's own code and message describe the last failure and take precedence
	 * over the decoders' error state.
	 */
	int                     iUpgradeErrorFlag = 0 ;		
  
	public Madec(String TalsaRaServerInfo) 
	{			
		try 
		{
			_madec_V6      = new MaDrmDocSafer(TalsaRaServerInfo) ;
      _madec_V31_S   = new Madec_stream(TalsaRaServerInfo)  ;

			iDatErrorFlag = 0 ;
			// A missing or non-numeric debug property gives level 0.
			iDebugLevel = ma_string.iToIntFromString((String)_madec_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEBUG)) ;
			if (iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madec(1) Madec() iDebugLevel = [" + iDebugLevel + "]") ; 
 			if (iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madec(2) Madec() ServerInfo File = [" + TalsaRaServerInfo + "]") ;
		}
		catch(Exception e) 
		{
			// The failure is recorded rather than rethrown, so the object still exists and reports
			// the error on its first use.
			iDatErrorFlag = 1 ;
			iDecVersion   = 0 ;
										
			System.out.println("MADS:ERR:v31_Upg_Madec(3) Madec() Exception Error = [" + e.toString() + "]") ;
		}
 			
		if (iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madec(4) Madec()") ; 
	}

	/**
	 * Returns the decrypted size, or -1 with the error fields set. The stream's available() must
	 * equal lFileSize exactly: with lFileSize 2048, available() 2048 passes, while 2047 fails with
	 * the length error.
	 */
	public long lGetDecryptFileSize(String strDocTitle, long lFileSize, String strFileID, InputStream pInputStream ) 
	{
    try 
    {
      int iRet = 0  ; 

      if (iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madec(5) lGetDecryptFileSize() start") ;
      if (iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madec(6) lGetDecryptFileSize() iDatErrorFlag = [" + iDatErrorFlag + "]") ;
      if(iDatErrorFlag == 1) 
      {
        iUpgradeErrorFlag = 1 ;
        strErrorCode      = E_SERVERINFO_DAT_GET_PROPERTY_ERROR;  
        strErrorMessage   = "Get TalsaRaServerInfo.dat Error...!!!" ;

        return -1L ;				
      }
			
      // Clears the error state left by any earlier call on this object.
      iUpgradeErrorFlag = 0 ;
      strErrorCode      = null                                     ;
      strErrorMessage   = null                                     ;
			
      if (iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madec(7) lGetDecryptFileSize()") ;
      if (pInputStream == null) 
      {
        iUpgradeErrorFlag = 1;
        strErrorCode      = E_INPUTSTREAM_ERROR;
        strErrorMessage   = "InputStream Size is null...!!!" ;
        
        System.out.println("MADS:ERR:v31_Upg_Madec(8) lGetDecryptFileSize() pInputStream is null") ;
        return -1L;
      } 
      else 
      {
        // A stream with nothing available is rejected as empty before the size comparison.
        if (pInputStream.available() == 0) 
        {
          iUpgradeErrorFlag = 1;
          strErrorCode      = E_INPUTSTREAM_ERROR;
          strErrorMessage   = "InputStream Size is zero...!!!" ;
          
          System.out.println("MADS:ERR:v31_Upg_Madec(9) lGetDecryptFileSize() pInputStream available is zero") ;
          return -1L;
        }
      }

      if (pInputStream.available() != lFileSize) 
      {
        iUpgradeErrorFlag = 1;
        strErrorCode      = E_INPUTSTREAM_LENGTH_ERROR;
        strErrorMessage   = "InputStream available() Size and FileSize Mismatch...!!!" ;
        
        System.out.println("MADS:ERR:v31_Upg_Madec(10) lGetDecryptFileSize() pInputStream available != Filesize") ;
        return -1L;
      }

      if (iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madec(11) lGetDecryptFileSize()") ;

      String strODS_EName   = "";
      String strODS_CName   = "";
      // The first configured entry supplies the names if its version tag reads "v31" (case and
      // surrounding spaces ignored), then the second entry if its tag does. Otherwise the first
      // entry is the default. A missing first tag throws and ends in the catch block.
      String strODS_EID_1 = (String)_madec_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_VER);
      String strODS_EID_2 = (String)_madec_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_VER);
      if ((strODS_EID_1.trim().toLowerCase()).equals("v31")) 
      {
        strODS_EName = (String)_madec_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_EID);
        strODS_CName = (String)_madec_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_CID);
      } 
      else if (strODS_EID_2 != null && (strODS_EID_2.trim().toLowerCase()).equals("v31")) 
            {
              strODS_EName = (String)_madec_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_EID);
              strODS_CName = (String)_madec_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_CID);
            } 
            else 
            {
              strODS_EName = (String)_madec_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_EID);
              strODS_CName = (String)_madec_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_CID);
            }

      // BufferedInputStream supports mark and reset, which the fallback needs.
      if (!pInputStream.markSupported())
      {
        pInputStream = new BufferedInputStream(pInputStream);
      }
      // Fills the v6 object's numbered input slots with the stream, both names, the file ID, the
      // title and the file size as a decimal string; the remaining slots get fixed placeholder
      // text.
      _madec_V6.iSetData(1, pInputStream);
      _madec_V6.iSetData(3, strODS_EName);
      _madec_V6.iSetData(4, strODS_CName);		
      _madec_V6.iSetData(5, strFileID);      
      _madec_V6.iSetData(6, "Upgrade_FileID");

      _madec_V6.iSetData(7, strDocTitle);
      _madec_V6.iSetData(8, "Upgrade_DocTitle");
      _madec_V6.iSetData(9, "Upgrade_GradeID");
      _madec_V6.iSetData(10, "Upgrade_GradeName");
      _madec_V6.iSetData(11, String.valueOf(lFileSize));
      _madec_V6.iSetData(13, "Upgrade_ServerOrigin");
      _madec_V6.iPerformance = iPerformance ;

      if (iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madec(12) lGetDecryptFileSize() iPerformance = [" + iPerformance + "]") ;

      // Marks the start so the v3.1 fallback can rewind after the v6 check has read from the
      // stream; the limit covers the whole file.
      pInputStream.mark((int)lFileSize);
      // Mode 3 is the file check named in the log lines; its int result is compared against the
      // parsed error constants.
      iRet = _madec_V6.iTalsaRaDocSafer(3);
      // A server connection failure aborts at once without trying the v3.1 decoder.
      if (iRet == Integer.parseInt(E_CONNECT_SOCKET)) 
      {
        iUpgradeErrorFlag = 1;
        strErrorCode      = E_CONNECT_SOCKET; 
        strErrorMessage   = "lGetDecryptFileSize V6 FileChk Connect Error...!!!" ;

        System.out.println("MADS:ERR:v31_Upg_Madec(13) lGetDecryptFileSize() v6.0 FileChk Server Connect Error") ;
        return -1L;
      } 
      // No v6 signature: rewind and hand the stream to the v3.1 decoder
      if (iRet == Integer.parseInt(E_GET_DRM_ENCRYPT_FILE_V6_SIGNATURE)) 
      {
        pInputStream.reset();
        iDecVersion = 4;

        if (iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madec(14) lGetDecryptFileSize() File version v3.1") ;

        // The v3.1 decoder keeps its own error state, which the getters consult while iDecVersion
        // is 4.
        return _madec_V31_S.lGetDecryptFileSize(strDocTitle, lFileSize, strFileID, pInputStream);
      } 

      if (iRet == 0) 
      {
        iDecVersion = 7;
				
        if (iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madec(15) lGetDecryptFileSize() File version v6.0") ;

        // Output slot 11 holds the size as text; a non-numeric value throws and is reported
        // through the catch block.
        return Long.parseLong(new String(_madec_V6.GetDrmData(11)));				
      }

      // Any other nonzero result is a v6 check failure.
      iUpgradeErrorFlag = 1;
      strErrorCode      = E_DRM_STATUS; 
      strErrorMessage   = "lGetDecryptFileSize V6 FileChk Error...!!!" ;

      System.out.println("MADS:ERR:v31_Upg_Madec(16) lGetDecryptFileSize() v6.0 FileChk Error = [" + iRet + "]") ;
      return -1L ;
    } 
    catch (Exception e) 
    {
      iUpgradeErrorFlag = 1;
      // Resetting the version makes a later strMadec return IFAILED if the error flag were ever
      // cleared.
      iDecVersion       = 0;
      strErrorCode      = IFAILED;
      strErrorMessage   = "lGetDecryptFileSize Exception Error...!!!" ;

      System.out.println("MADS:ERR:v31_Upg_Madec(17) lGetDecryptFileSize() Exception error = [" + e.toString() + "]") ;
      return -1L;
    } 
  }

	/**
	 * Writes the decrypted document to the stream and returns ISUCCESS or an error code string; it
	 * depends on the state left by lGetDecryptFileSize.
	 */
	public String strMadec(OutputStream pOutputStream) 
  {
    int iRet = 0 ;
   
    if (iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madec(18) strMadec() start") ;

    try 
    {
      // Flushing first makes a broken output stream fail before any decoder runs.
      pOutputStream.flush();
    } 
    catch (Exception e) 
    {
      iUpgradeErrorFlag = 1;
      strErrorCode      = E_OUTPUTSTREAM_ERROR;
      strErrorMessage   = "OutputStream Exception Error...!!!" ;

      System.out.println("MADS:ERR:v31_Upg_Madec(19) strMadec() Exception error = [" + e.toString() + "]") ;
      return E_OUTPUTSTREAM_ERROR;
    }
		
    if (iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madec(20) strMadec() iUpgradeErrorFlag = [" + iUpgradeErrorFlag + "]") ;
    // A failed size request blocks decoding and its code is returned again.
    if (iUpgradeErrorFlag == 1) 
    {
      return strErrorCode;
    }

    if (iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madec(21) strMadec() iDecVersion = [" + iDecVersion + "]") ;
    if (iDecVersion == 4) 
    {
      if (iDebugLevel >= 1) System.out.println("MADS:v31_Upg_Madec(22) strMadec() v3.1 call strMadec()") ;

      return _madec_V31_S.strMadec(pOutputStream);
    } 

    if (iDecVersion == 7) 
    {
      // The v6 object receives the output stream only now; mode 2 then performs the decode into
      // it.
      _madec_V6.iSetData(2, pOutputStream);
      _madec_V6.iPerformance = iPerformance ;

      if (iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madec(23) strMadec() iPerformance = [" + iPerformance + "]") ;
      if (iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madec(24) strMadec() v6.0 call iTalsaRaDocSafer()") ;

      iRet = _madec_V6.iTalsaRaDocSafer(2);      
      if (iDebugLevel >= 2) System.out.println("MADS:v31_Upg_Madec(25) strMadec() iRet = [" + iRet + "]") ;

      if (iRet == 0) 
      {
        return ISUCCESS;
      } 
      else 
      {
        // The v6 error number is returned as its decimal string.
        return String.valueOf(_madec_V6.iGetDrmError());
      }
    }
		
    // Reached when no decoder was chosen, for example after a check that threw.
    System.out.println("MADS:ERR:v31_Upg_Madec(26) strMadec() unknown version error iDecVersion = [" + iDecVersion + "]") ;
    return IFAILED;
	}		
  
	/**
	 * Uses the same precedence as strMadec: this object's flag first, then the chosen decoder.
	 */
	public String strGetErrorCode() 
  {
    if (iUpgradeErrorFlag == 1) 
    {
      return strErrorCode;
    }

    if (iDecVersion == 4) 
    {
      return _madec_V31_S.strGetErrorCode();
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
	 * The locale reaches only the v3.1 decoder; the v6 message ignores it.
	 */
	public String strGetErrorMessage(String strLocale) 
  {
    if (iUpgradeErrorFlag == 1) 
    {
      return strErrorMessage ;
    }

    if (iDecVersion == 4) 
    {
      return _madec_V31_S.strGetErrorMessage(strLocale);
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
	 * Overrides the level read from the properties: 1 enables progress lines and 2 adds values
	 * such as flags and versions.
	 */
	public void vDebugMode(int flag) 
  {
    iDebugLevel = flag;		
  }
}
