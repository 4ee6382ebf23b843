/*
 * Holds five string fields and two byte buffers, selected by the integer ids declared below.
 * strGetData and vSetData read and write the string fields for ids 1 to 5. vSetData2 and
 * strGetData2 append to, and copy out, the buffers for ids 3 and 6. Setters ignore ids they do not
 * handle.
 */
package com.talsara.docsafer.version.c2010r3;

import com.talsara.docsafer.common.drm._REQ_INFO;

import java.io.ByteArrayOutputStream;

public class REQINFO_DS25R2_DEC_MSG implements _REQ_INFO
{
	String strOrgFileLength;
	String strTalsaRaSignature;
	String strPreFileHeader;
	String strEncFileName;
	String strDecFileName;

	ByteArrayOutputStream _baosPreFileHeader =new ByteArrayOutputStream();
	ByteArrayOutputStream _baosTalsaRaSignautre;

	/**
	 * Id 3 selects both a string field and the first byte buffer; id 6 selects only the second
	 * buffer.
	 */
	public static final int iOrgFileLength = 1;
	public static final int iTalsaRaSignature = 2;
	public static final int iPreFileHeader = 3;
	public static final int iEncFileName = 4;
	public static final int iDecFileName = 5;
	public static final int iByteMarkAnysigture = 6;

	public REQINFO_DS25R2_DEC_MSG(){
		_baosTalsaRaSignautre = new ByteArrayOutputStream();
	}
		
	public String strGetData(int piDataNo){
		// Ids not matched below return this empty string, while matched but unset fields return
		// null.
		String strData = new String();
		
		switch(piDataNo){
			case iOrgFileLength:
				strData = strOrgFileLength;
				break;
			case iTalsaRaSignature:
				strData = strTalsaRaSignature;
				break;
			case iPreFileHeader:
				strData = strPreFileHeader;
				break;
			case iEncFileName:
				strData = strEncFileName;
				break;
			case iDecFileName:
				strData = strDecFileName;
				break;
			default:
				break;
		}
		return strData;
	}

	public void vSetData(int piDataNo,String pstrData){
		switch(piDataNo){
			case iOrgFileLength:
				strOrgFileLength = pstrData;
				break;
			case iTalsaRaSignature:
				strTalsaRaSignature = pstrData;
				break;
			case iPreFileHeader:
				strPreFileHeader = pstrData;
				break;
			case iEncFileName:
				strEncFileName = pstrData;
				break;
			case iDecFileName:
				strDecFileName = pstrData;
				break;
			default:
				break;
		
		}
	}
	
	/**
	 * Writes append rather than replace, so repeated calls concatenate; null data throws inside
	 * the try and is swallowed.
	 */
	public void vSetData2(int piDataNo,byte[] pbtaData){
		switch(piDataNo){
			case iPreFileHeader:
				try{
					_baosPreFileHeader.write(pbtaData,0,pbtaData.length);
				}catch(Exception e){				
				}
				break;
			
			case iByteMarkAnysigture:
				try{
					_baosTalsaRaSignautre.write(pbtaData,0,pbtaData.length);
				}catch(Exception e){				
				}
			
				break;
			default:
				break;
		
		}
	}

	/**
	 * Returns a copy of the chosen buffer, and null for any other id.
	 */
	public byte[] strGetData2(int piDataNo){
		switch(piDataNo){
			case iPreFileHeader:
				try{
					return _baosPreFileHeader.toByteArray();
				}catch(Exception e){				
				}
				break;
			case iByteMarkAnysigture:
				try{
					return _baosTalsaRaSignautre.toByteArray();
				}catch(Exception e){				
				}
				break;
			default:
				return null;
		
		}
		return null;
	}
	
}
