/*
 * Carries the fields of one decrypt request, chosen by the int constants: five string fields
 * through vSetData and strGetData, and two growing byte buffers, header bytes and signature bytes,
 * through vSetData2 and strGetData2. Constant 6 reaches only the byte methods and constant 2 only
 * the string field, so the string and byte signatures are held separately.
 */
package com.talsara.docsafer.inflib.v2010r1;

import com.talsara.docsafer.common.drm._REQ_INFO;

import java.io.ByteArrayOutputStream;

public class REQINFO_DS25R1_DEC_MSG implements _REQ_INFO
{	
	public static final int iOrgFileLength   = 1;
	public static final int iTalsaRaSignature   = 2;
	public static final int iPreFileHeader   = 3;
	public static final int iEncFileName     = 4;
	public static final int iDecFileName   = 5;
	public static final int iByteMarkAnysigture   = 6;
	
	String strOrgFileLength; //파일총길이
	String strTalsaRaSignature;//marksign
	ByteArrayOutputStream _baosTalsaRaSignautre;
	
	String strPreFileHeader;//parseheader
	ByteArrayOutputStream _baosPreFileHeader = new ByteArrayOutputStream();
	
	String strEncFileName; //변조 파일명
	String strDecFileName; //원본 파일명
	
	public REQINFO_DS25R1_DEC_MSG()
	{
		_baosTalsaRaSignautre = new ByteArrayOutputStream();
	}
	
	public String strGetData(int iKey)
	{
		// Unknown keys return an empty string, while a known but unset field returns null.
		String strString = new String();
		
		switch(iKey)
		{
			case iOrgFileLength:
			    strString = strOrgFileLength;
			break;
	 
			case iTalsaRaSignature:
				strString = 	strTalsaRaSignature;
			break; 
	
			case iPreFileHeader:
				strString = strPreFileHeader;
			break;
	
			case iEncFileName:
				strString = strEncFileName;
			break;

			case iDecFileName:
				strString = strDecFileName;
			break;
		}
		return strString;
	}
		
	/**
	 * Keys without a string field, including 6, are ignored.
	 */
	public void vSetData(int iKey, String strValue)
	{
		switch(iKey)
		{
			case iOrgFileLength:
			    strOrgFileLength      = strValue;
			break; 
	
			case iTalsaRaSignature:
			    strTalsaRaSignature = strValue;
			break; 
	
			case iPreFileHeader:
		    	strPreFileHeader  = strValue;
			break;

			case iEncFileName:
		    	strEncFileName = strValue;
			break;
	
			case iDecFileName:
		    	strDecFileName = strValue;
			break;
		}
	}
	
	/**
	 * Bytes are appended, so repeated calls concatenate; other keys are ignored.
	 */
	public void vSetData2(int iKey, byte[] btaValue)
	{
		switch(iKey)
		{
			case iPreFileHeader:
		    try
		    	{
		    		_baosPreFileHeader.write(btaValue, 0, btaValue.length);
		    	}
		    	catch(Exception e)
		    	{}
			break;

			case iByteMarkAnysigture:
		    try
		    	{
		    		_baosTalsaRaSignautre.write(btaValue, 0, btaValue.length);
		    	}
		    	catch(Exception e)
		    	{}
			break;
		}
	}
	

	/**
	 * Returns a copy of the buffer's bytes, or null for any key other than 3 and 6.
	 */
	public byte[] strGetData2(int iKey)
	{
		switch(iKey)
		{
			case iPreFileHeader:
		    try
		    	{
		    		return _baosPreFileHeader.toByteArray();
		    	}catch(Exception e)
		    	{}
			break;
			case iByteMarkAnysigture:
		    try
		    	{
		    		return _baosTalsaRaSignautre.toByteArray();
		    	}catch(Exception e)
		    	{}
		}
		return null;
	}

}
