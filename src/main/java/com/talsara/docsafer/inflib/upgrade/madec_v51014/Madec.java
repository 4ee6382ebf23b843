/*
 * Wraps two document decoders, a v6.0 one and a v51014 one, behind one interface that picks the
 * right decoder for each file. The constructor builds both from the same server info file.
 * lGetDecryptFileSize must run first: it validates the input stream, runs a v6.0 file check and
 * records in iDecVersion which decoder owns the file. strMadec then writes the decoded output
 * through that decoder. The two error getters report the wrapper's own stored error first and
 * otherwise ask the chosen decoder.
 */
package com.talsara.docsafer.inflib.upgrade.madec_v51014;

import com.talsara.docsafer.common.drm.CommonDef;
import com.talsara.docsafer.common.drm.DrmError;
import com.talsara.docsafer.common.util.MaString.ma_string;
import com.talsara.docsafer.inflib.v51014.IFMaProp;
import com.talsara.docsafer.inflib.v6.MaDrmDocSafer;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Madec implements CommonDef, DrmError
{

	/**
	 * Both decoders are built once in the constructor and reused for every file; either may be
	 * left null if construction throws.
	 */
	MaDrmDocSafer          _madec_V6         = null;
	com.talsara.docsafer.inflib.v51014.Madec   _madec_V51014_S   = null;
	
	/**
	 * Copied into the v6.0 decoder before each of its calls, so a change takes effect on the next
	 * lGetDecryptFileSize or strMadec.
	 */
	public int iPerformance = 0;
	String strErrorCode ;
	String strErrorMessage ;
	int iDebugLevel = 0 ;
	/**
	 * Decoder chosen by the last lGetDecryptFileSize: 0 for none, 1 for v51014, 7 for v6.0;
	 * strMadec and both error getters branch on it.
	 */
	int iDecVersion = 0;
	/**
	 * Set to 1 when construction fails; every later lGetDecryptFileSize then fails before touching
	 * either decoder.
	 */
	int iDatErrorFlag = 0 ;
	/**
	 * When 1, strMadec and the error getters return strErrorCode and strErrorMessage instead of
	 * asking a decoder.
	 */
	int iUpgradeErrorFlag = 0 ;
	
	
	public Madec( String ServerInfoFile )
	{
		try
		{
			_madec_V6 = new MaDrmDocSafer( ServerInfoFile ) ;
			_madec_V51014_S = new com.talsara.docsafer.inflib.v51014.Madec( ServerInfoFile ) ;		    
			iDatErrorFlag = 0 ;
			// If the debug property is missing or not a number, iDebugLevel stays 0.
			iDebugLevel = ma_string.iToIntFromString((String) _madec_V51014_S.gPropHashTable.get( IFMaProp.MA_PROP_TAG_DEBUG ) ) ;
			if(iDebugLevel >= 1)	System.out.println( "MADS:v51014_Upg_Madec(1) Madec() iDebugLevel = ["+iDebugLevel+"]" );
			if(iDebugLevel >= 2)	System.out.println( "MADS:v51014_Upg_Madec(2) Madec() ServerInfo File = ["+ServerInfoFile+"]" );
		}
		catch(Exception e) 
		{ 
			// If either decoder's constructor throws, only this flag records it; the failure
			// surfaces on the next lGetDecryptFileSize.
			iDatErrorFlag = 1 ;
			iDecVersion = 0 ;
			System.out.println( "MADS:ERR:v51014_Upg_Madec(3) Madec() Exception Error = ["+e.toString()+"]" );
		}
		if(iDebugLevel >= 1)	System.out.println( "MADS:v51014_Upg_Madec(4) Madec()" );
	}
	
	public long lGetDecryptFileSize( String sFileName, long lFileSize, String sDocId, InputStream pInputStream)
	{		
		try
		{
			int nRet ;
			if(iDebugLevel >= 1)	System.out.println( "MADS:v51014_Upg_Madec(5) lGetDecryptFileSize() start" );
			if(iDebugLevel >= 2)	System.out.println( "MADS:v51014_Upg_Madec(6) lGetDecryptFileSize() iDatErrorFlag = ["+iDatErrorFlag+"]" );
			if(iDatErrorFlag == 1)
			{
				iUpgradeErrorFlag = 1 ;
		        strErrorCode = E_SERVERINFO_DAT_GET_PROPERTY_ERROR ;
		        strErrorMessage = "Get TalsaRaServerInfo.dat Error...!!!" ;			
				return -1 ;
			}
			// Clears the previous call's error so a reused object starts each file fresh;
			// iDecVersion is not cleared here, but a raised flag takes priority over it everywhere
			// it is read.
			iUpgradeErrorFlag = 0 ;
	        strErrorCode = null ;
	        strErrorMessage = null ;
			
			if(iDebugLevel >= 1)	System.out.println( "MADS:v51014_Upg_Madec(7) lGetDecryptFileSize()" );
			if( pInputStream == null )
			{
				iUpgradeErrorFlag = 1 ;
		        strErrorCode = E_INPUTSTREAM_ERROR ;
		        strErrorMessage = "InputStream Size is null...!!!" ;
				System.out.println( "MADS:ERR:v51014_Upg_Madec(8) lGetDecryptFileSize() pInputStream is null" );
				return -1;
			}		
			if( pInputStream.available() == 0 )
			{
				iUpgradeErrorFlag = 1 ;
		        strErrorCode = E_INPUTSTREAM_ERROR ;
		        strErrorMessage = "InputStream Size is zero...!!!" ;
				System.out.println( "MADS:ERR:v51014_Upg_Madec(9) lGetDecryptFileSize() pInputStream available is zero" );
				return -1;
			}	
			// The stream must report exactly the declared size up front, for example 1024
			// available bytes for an lFileSize of 1024, because the whole file is later marked and
			// replayed.
			if( pInputStream.available() != lFileSize)
			{
				iUpgradeErrorFlag = 1 ;
		        strErrorCode = E_INPUTSTREAM_LENGTH_ERROR ;
		        strErrorMessage = "InputStream available() Size and FileSize Mismatch...!!!" ;
				System.out.println( "MADS:ERR:v51014_Upg_Madec(10) lGetDecryptFileSize() pInputStream available != Filesize" );
				return -1;
			}			
			
			
			if(iDebugLevel >= 1)	System.out.println( "MADS:v51014_Upg_Madec(11) lGetDecryptFileSize()" );			
			//v6.0의 I/F를 구성함
			String odsVer = "";
			String ods2Ver = "";
			String eid = "";
			String hid = "";
			
			odsVer = (String)_madec_V51014_S.gPropHashTable.get(IFMaProp.MA_PROP_TAG_ODS_VER);
			ods2Ver = (String)_madec_V51014_S.gPropHashTable.get(IFMaProp.MA_PROP_TAG_ODS2_VER);
			// Only the first entry whose version reads "v51014", ignoring case and spaces,
			// supplies the ids. A null first version string throws and ends in the catch, returning -1.
			if(odsVer.trim().toLowerCase().equals("v51014")){
				eid = (String) _madec_V51014_S.gPropHashTable.get( IFMaProp.MA_PROP_TAG_ODS_EID );
				hid = (String) _madec_V51014_S.gPropHashTable.get( IFMaProp.MA_PROP_TAG_ODS_CID );
			}else if(ods2Ver != null && ods2Ver.trim().toLowerCase().equals("v51014")){
				eid = (String) _madec_V51014_S.gPropHashTable.get( IFMaProp.MA_PROP_TAG_ODS2_EID );
				hid = (String) _madec_V51014_S.gPropHashTable.get( IFMaProp.MA_PROP_TAG_ODS2_CID );
			}else{//v51014이 없을 경우는 맨 앞쪽 서버 주소를 사용한다.
				eid = (String) _madec_V51014_S.gPropHashTable.get( IFMaProp.MA_PROP_TAG_ODS_EID );
				hid = (String) _madec_V51014_S.gPropHashTable.get( IFMaProp.MA_PROP_TAG_ODS_CID );
			}
			
			// Wrapping guarantees mark and reset work; it happens before slot 1 is set, so the
			// v6.0 check and any v51014 fallback read the same buffered stream.
			if( !pInputStream.markSupported() )
			{
				pInputStream = new BufferedInputStream( pInputStream );
			}
			// numeric data slots of the v6.0 interface
			_madec_V6.iSetData( 1	, pInputStream);
			_madec_V6.iSetData( 3	, eid );		 
			_madec_V6.iSetData( 4	, hid );	      
			_madec_V6.iSetData( 5	, sDocId );	     
			_madec_V6.iSetData( 6	, "Upgrade_FileID" );	     
			_madec_V6.iSetData( 7	, sFileName );	     
			_madec_V6.iSetData( 8	, "Upgrade_DocTitle");
			_madec_V6.iSetData( 9	, "Upgrade_GradeID");
			_madec_V6.iSetData( 10	, "Upgrade_GradeName");
			// The declared size is passed as text; on the v6.0 path slot 11 is read back and
			// parsed as the decrypted size.
			_madec_V6.iSetData( 11	, String.valueOf(lFileSize) );
			_madec_V6.iSetData( 13	, "Upgrade_ServerOrigin");		
			_madec_V6.iPerformance = iPerformance;
			if(iDebugLevel >= 2)	System.out.println( "MADS:v51014_Upg_Madec(12) lGetDecryptFileSize() iPerformance = ["+iPerformance+"]" );
			
			//Mark 전에 Mark를 하기 위해서 Mark()을 둔다
			pInputStream.mark( (int)lFileSize );
	
			// mode 3: file check
			int iRet = _madec_V6.iTalsaRaDocSafer( 3 );
			
			// A connection failure returns -1 without trying the v51014 decoder.
			if( iRet == Integer.parseInt( E_CONNECT_SOCKET ) )
			{
				iUpgradeErrorFlag = 1 ;
		        strErrorCode = E_CONNECT_SOCKET ;
		        strErrorMessage = "lGetDecryptFileSize V6 FileChk Connect Error...!!!" ;
				System.out.println( "MADS:ERR:v51014_Upg_Madec(13) lGetDecryptFileSize() v6.0 FileChk Server Connect Error" );
				return -1 ;
			}
			else if( iRet == Integer.parseInt( E_GET_DRM_ENCRYPT_FILE_V6_SIGNATURE ) )
			{
				// Rewinds to the position marked before the v6 check, so the v51014 decoder starts
				// reading there rather than where the check left off.
				pInputStream.reset();
				iDecVersion = 1 ;
				if(iDebugLevel >= 2)	System.out.println( "MADS:v51014_Upg_Madec(14) lGetDecryptFileSize() File version v51014" );
				return _madec_V51014_S.lGetDecryptFileSize( sFileName, lFileSize, pInputStream);
			}
			else if( iRet == 0 )
			{
				iDecVersion = 7 ;
				if(iDebugLevel >= 2)	System.out.println( "MADS:v51014_Upg_Madec(15) lGetDecryptFileSize() File version v6.0" );
				// A non-numeric slot 11 throws NumberFormatException, which the catch turns into
				// -1 with IFAILED.
				return Long.parseLong( new String( _madec_V6.GetDrmData( 11 ) ) );	
			}
			else
			{
		        // Any other nonzero result is stored only as E_DRM_STATUS; the actual code appears
		        // just in the log line.
		        iUpgradeErrorFlag = 1 ;
		        strErrorCode = E_DRM_STATUS ;
		        strErrorMessage = "lGetDecryptFileSize V6 FileChk Error...!!!" ;
				System.out.println( "MADS:ERR:v51014_Upg_Madec(16) lGetDecryptFileSize() v6.0 FileChk Error = ["+iRet+"]" );
		        return -1 ;
			}
		}
		catch(Exception e)
		{
			iUpgradeErrorFlag = 1 ;
			// Resetting iDecVersion means no decoder is used afterwards, even if this object
			// handled an earlier file.
			iDecVersion = 0 ;
			strErrorCode = IFAILED ;
			strErrorMessage = "lGetDecryptFileSize Exception Error...!!!" ;
			System.out.println( "MADS:ERR:v51014_Upg_Madec(17) lGetDecryptFileSize() Exception error = ["+e.toString()+"]" );
			return -1;
		}
	}

	public String strMadec(OutputStream pOutStream)
	{
			if(iDebugLevel >= 1)	System.out.println( "MADS:v51014_Upg_Madec(18) strMadec() start" );
	    try 
	    {
	    	// Flushing first reports an unusable output stream as E_OUTPUTSTREAM_ERROR before any
	    	// decoding, and the raised flag then also drives the error getters.
	    	pOutStream.flush();
	    } 
	    catch( Exception e )
	    {
	    	iUpgradeErrorFlag = 1 ;
	        strErrorCode = E_OUTPUTSTREAM_ERROR ;
	        strErrorMessage = "OutputStream Exception Error...!!!" ;
	    	System.out.println( "MADS:ERR:v51014_Upg_Madec(19) strMadec() Exception error = ["+e.toString()+"]" );
			return strErrorCode ;
	    }
			if(iDebugLevel >= 2)	System.out.println( "MADS:v51014_Upg_Madec(20) strMadec() iUpgradeErrorFlag = ["+iUpgradeErrorFlag+"]" );
	    // A failed lGetDecryptFileSize blocks decoding, and its stored code becomes the result.
	    if( iUpgradeErrorFlag == 1)
	    {
	    	return strErrorCode ;
	    }
			if(iDebugLevel >= 2)	System.out.println( "MADS:v51014_Upg_Madec(21) strMadec() iDecVersion = ["+iDecVersion+"]" );
		if( iDecVersion == 1 )
		{
			if(iDebugLevel >= 1)	System.out.println( "MADS:v51014_Upg_Madec(22) strMadec() v51014 call strMadec()" );
			return _madec_V51014_S.strMadec( pOutStream );		
		}
		else if( iDecVersion == 7 )
		{
			int iRet ;
		
	    	// The output stream goes into slot 2 only now, since lGetDecryptFileSize set just the
	    	// input side.
	    	_madec_V6.iSetData( 2 , pOutStream ) ;
			_madec_V6.iPerformance = iPerformance;		
			if(iDebugLevel >= 2)	System.out.println( "MADS:v51014_Upg_Madec(23) strMadec() iPerformance = ["+iPerformance+"]" );
			if(iDebugLevel >= 2)	System.out.println( "MADS:v51014_Upg_Madec(24) strMadec() v6.0 call iTalsaRaDocSafer()" );
			// mode 2: stream decrypt
			iRet = _madec_V6.iTalsaRaDocSafer( 2 );
			if(iDebugLevel >= 2)	System.out.println( "MADS:v51014_Upg_Madec(25) strMadec() iRet = ["+iRet+"]" );
		    if( iRet == 0 )
			{
		        return ISUCCESS ;
			}
	        // On failure the v6.0 numeric error is returned as text, the same value
	        // strGetErrorCode gives.
	        return String.valueOf( _madec_V6.iGetDrmError() ) ;
			
		}		
		// Reached only when lGetDecryptFileSize has not yet been called on this object, because
		// each of its failing paths raises the error flag handled above.
		System.out.println( "MADS:ERR:v51014_Upg_Madec(26) strMadec() unknown version error iDecVersion = ["+iDecVersion+"]" );
	    return IFAILED ;
	}
	
	public String strGetErrorCode()
	{
	    // Priority is the wrapper's own error first, then the chosen decoder's error, then IFAILED
	    // when no file has been checked.
	    if( iUpgradeErrorFlag == 1)
	    {
	    	return strErrorCode ;
	    }
		if( iDecVersion == 1 )
		{
			return _madec_V51014_S.strGetErrorCode();
				
		}
		else if( iDecVersion == 7)
		{
			return String.valueOf( _madec_V6.iGetDrmError() ) ;			
		}
		return IFAILED ;
	}

	public String strGetErrorMessage( String sErrorCode )
	{
	    if( iUpgradeErrorFlag == 1)
	    {
	    	return strErrorMessage ;
	    }
		// sErrorCode is passed on only to the v51014 decoder; the v6.0 branch reports its last
		// error regardless of it.
		if( iDecVersion == 1 )
		{
			return _madec_V51014_S.strGetErrorMessage( sErrorCode) ;
				
		}
		else if( iDecVersion == 7)
		{
			return _madec_V6.strGetDrmError() ;			
		}
		return "Unknown Version Error" ;
	}

	public void vDebugMode(int iDebug)
	{
		// Overrides the level read from the properties; the constructor's messages already used
		// that earlier level.
		iDebugLevel = iDebug ;
	}
	
}
