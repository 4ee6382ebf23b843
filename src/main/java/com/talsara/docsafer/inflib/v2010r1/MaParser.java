/*
 * Serializes tagged byte elements held in a PARSINGINFO into a stream of one-byte tag, length and
 * value records, and parses such a stream back into a PARSINGINFO keyed by the decimal tag string.
 * btaEncode appends each non-empty element to the PARSINGINFO raw buffer and returns that buffer.
 * The two stDecode overloads read tag and length bytes until the input is exhausted. The strGet
 * accessors turn single header elements into strings, and btaAddSignatures wraps a finished header
 * in start and end markers with a ten-character length field.
 */
package com.talsara.docsafer.inflib.v2010r1;

import com.talsara.docsafer.common.drm.DRM_DEF;
import com.talsara.docsafer.common.util.MaAdmin.ma_log3;
import com.talsara.docsafer.common.util.MaNet.CnvData;
import com.talsara.docsafer.common.util.MaString.ma_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class MaParser
{
	/**
	 * Output order follows the HashMap key-set iteration, not numeric tag order. The result is the
	 * whole raw buffer of stParseData, which is never reset, so encoding the same object twice
	 * returns the earlier bytes followed by the new ones.
	 */
	static public byte[] btaEncode(PARSINGINFO stParseData)
	{
		int iKeyIndex, iMaxKeyNum, iLength, iSSLength;
		String strKey, strAddLenReal;
		byte[] btaTagVal, btaElementData, btaLen;
		ByteArrayOutputStream baosParseRawData;
		Vector vtKeys;

		// 1. parse 정보를 수집할 수 있는 Vector를 얻어와 필요한 정보를 stParseRawData정보에 쓴다.
		vtKeys = stParseData.vtGetKeyList();
		iMaxKeyNum = vtKeys.size();
		for(iKeyIndex=0; iKeyIndex<iMaxKeyNum; iKeyIndex++)
		{
			strAddLenReal = "";
			strKey = (String)vtKeys.elementAt(iKeyIndex);
			
			btaElementData = stParseData.btaGetElement(Integer.parseInt(strKey.trim()));
			if(btaElementData == null) continue;
			iLength = btaElementData.length;
			
			byte[] btaIndexByte = new byte[16];
			baosParseRawData = new ByteArrayOutputStream();
			// Zero-length elements are dropped and never reach the output.
			if(btaElementData.length>0)
			{	
				// 2. Tag 정보를 byte[]로 변환한다.
				btaTagVal = CnvData.itob(Integer.parseInt(strKey.trim()));
	
				// Lengths above 128 use the long form: 0x80 ORed with the count of length bytes,
				// then those bytes most significant first. Example: 300 is hex 12c, giving 0x82,
				// 0x01, 0x2C and then the 300 data bytes.
				if(iLength>128)
				{
					// 길이가 128보다 크면 길이 byte 수(0x80 표시)와 실제 길이 byte들을 쓴다.
					iSSLength = iGetLengthBytes(iLength, btaIndexByte);
					btaLen = CnvData.itob(0x80 | iSSLength);
					// Only the byte at index 3 of each converted array is written, so the tag and
					// a short-form length each take one byte.
					baosParseRawData.write(btaTagVal, 3, 1);
					baosParseRawData.write(btaLen, 3, 1);
					baosParseRawData.write(btaIndexByte, 0, iSSLength);
					baosParseRawData.write(btaElementData, 0, btaElementData.length);
					
				}
				else
				{
					// 3. ElementData를 byte[]로 변환한 후에 label, length, data를 stParseRawData변수에 할당한다.
					btaLen = CnvData.itob(iLength);
					baosParseRawData.write(btaTagVal, 3, 1);
					baosParseRawData.write(btaLen, 3, 1);
					baosParseRawData.write(btaElementData, 0, iLength);		
				}
				
				// Each record is built in its own stream and appended to the shared raw buffer
				// only when complete; an exception here abandons the whole encode with null.
				try
				{
					try{baosParseRawData.flush();}catch (Exception e){}	
					baosParseRawData.close();
					btaElementData = baosParseRawData.toByteArray();
					
					stParseData.vWriteParseRawData(btaElementData, 0, btaElementData.length);
				}catch(Exception e)
				{
					return null;
				}
			}
		}

		// The raw buffer is read after closing, and a closed ByteArrayOutputStream still returns
		// its contents.
		stParseData.vParseRawDataClose();

		return stParseData.btaGetParseRawData();
	}

	/**
	 * A length byte with the high bit set gives, in its low seven bits, how many following bytes
	 * hold a value, read least significant first; the element length is that value halved plus 10.
	 * Example: 0x82, 0x2C, 0x01 gives 0x012C = 300, so 160 data bytes are read.
	 */
	static public PARSINGINFO stDecode(byte[] btaParseRawData, ma_log3 stLog)
	{
		int iTmp = DRM_DEF.MA_FHF_TAG_FILESIZE;
		int iTag, iLength;
		byte[] btaElementData, btaLength, btaTag;
		PARSINGINFO stParseRawData;
		ByteArrayInputStream bais;
		int iSSLength=0;
		int iValue=0;
		int iAddCount=0;
		
		stParseRawData = new PARSINGINFO();
		bais = new ByteArrayInputStream(btaParseRawData);
		
		btaTag = new byte[1];
		btaLength = new byte[1];
		iLength = 0;
		while(bais.available()>0)
		{
			byte[] btaTmpTag		= new byte[4];
			byte[] btaTmpLength	= new byte[4];
			
			// 1. Tag 정보를 추출한다.
			bais.read(btaTag, 0, 1);
			btaTmpTag[0] = 0; btaTmpTag[1] = 0; btaTmpTag[2] = 0; btaTmpTag[3] = btaTag[0]; 
			iTag = (int) CnvData.btoi(btaTmpTag, 0);
			
			// 2. Length 정보를 추출한다.
			bais.read(btaLength, 0, 1);
			btaTmpLength[0] = 0; btaTmpLength[1] = 0; btaTmpLength[2] = 0; btaTmpLength[3] = btaLength[0]; 
			// The test runs on the signed byte after int promotion, so every length byte from 0x80
			// to 0xFF selects the long form.
			if((btaTmpLength[3]&0x80)!=0)
			{
				// 실제 발생된 byte수를 얻어 온다.
				iSSLength = (int) CnvData.btoi(btaTmpLength, 0)&0x0000007f;
				iValue=0;
				iAddCount=0;
				
				while(iSSLength>0)
				{
					byte[] btaAddData = new byte[4];
					btaAddData[0] = 0; btaAddData[1] = 0; btaAddData[2] = 0;
					bais.read(btaAddData, 3, 1);
					// Masking with 0xFF keeps each byte unsigned, and the shift of 8 bits per byte
					// puts the first byte read lowest.
					iValue += (((int) CnvData.btoi(btaAddData, 0)&0x000000ff)<<(iAddCount*8));
					iSSLength-=1;
					iAddCount++;
				} 
				
				iLength = iValue/2+10;
			}
			else
			{
				iLength = (int) CnvData.btoi(btaTmpLength, 0);
			}
			
			// Parsing stops at a negative length; a length past the end is cut to the bytes
			// remaining, so a truncated last element is stored short.
			if(iLength<0) break;
			if(iLength>bais.available()) iLength = bais.available();
			
			// 3. Element data
			btaElementData = new byte[iLength];
			bais.read(btaElementData, 0, btaElementData.length);
			
			// A repeated tag replaces the earlier element, since storage is a HashMap keyed by the
			// tag string.
			stParseRawData.vSetElement(iTag, btaElementData);
			stLog.iDebugPrint("A iTag = ["+iTag+"], iLength = ["+iLength+"], Value = ["+new String(btaElementData)+"]");
		}
		stLog.iDebugPrint("DRM_DEF.MA_FHF_TAG_FILESIZE = [" + iTmp + "]");
		return stParseRawData;
	}

	/**
	 * Same layout as the other overload, but a non-negative iFix replaces the 10 added to the
	 * halved long-form value; a negative iFix keeps 10. Example: value 300 with iFix 4 gives
	 * length 154.
	 */
	static public PARSINGINFO stDecode(byte[] btaParseRawData, int iFix, ma_log3 stLog)
	{
		int iTmp = DRM_DEF.MA_FHF_TAG_FILESIZE;
		int iTag, iLength;
		byte[] btaElementData, btaLength, btaTag;
		PARSINGINFO stParseRawData;
		ByteArrayInputStream bais;
		int iSSLength=0;
		int iValue=0;
		int iAddCount=0;
		
		
		stParseRawData = new PARSINGINFO();
		bais = new ByteArrayInputStream(btaParseRawData);

		btaTag = new byte[1];
		btaLength = new byte[1];
		iLength = 0;

		while(bais.available()>0)
		{
			byte[] btaTmpTag		= new byte[4];
			byte[] btaTmpLength	= new byte[4];
			stLog.iDebugPrint("####### stDecode 1");
			// 1. Tag 정보를 추출한다.
			bais.read(btaTag, 0, 1);
			btaTmpTag[0] = 0; btaTmpTag[1] = 0; btaTmpTag[2] = 0; btaTmpTag[3] = btaTag[0]; 
			iTag = (int) CnvData.btoi(btaTmpTag, 0);
		
			stLog.iDebugPrint("####### stDecode 2");
			// 2. Length 정보를 추출한다.
			bais.read(btaLength, 0, 1);
			btaTmpLength[0] = 0; btaTmpLength[1] = 0; btaTmpLength[2] = 0; btaTmpLength[3] = btaLength[0]; 
			
			stLog.iDebugPrint("####### stDecode 3");
			if((btaTmpLength[3]&0x80)!=0)
			{
				// 실제 발생된 byte수를 얻어 온다.
				iSSLength = (int) CnvData.btoi(btaTmpLength, 0)&0x0000007f;
				
				stLog.iDebugPrint("####### stDecode 4");
				iValue=0;
				iAddCount=0;
				
				while(iSSLength>0)
				{
					stLog.iDebugPrint("####### stDecode 5");
					byte[] btaAddData = new byte[4];
					btaAddData[0] = 0; btaAddData[1] = 0; btaAddData[2] = 0;
					bais.read(btaAddData, 3, 1);
					iValue += (((int) CnvData.btoi(btaAddData, 0)&0x000000ff)<<(iAddCount*8));
					iSSLength-=1;
					iAddCount++;
				} 
				
				stLog.iDebugPrint("####### stDecode 6");
				if(iFix>=0)
				{
					stLog.iDebugPrint("#######- stDecode 7");
					iLength = iValue/2+iFix;
				}
				else
				{
					stLog.iDebugPrint("####### stDecode 8");
					iLength = iValue/2+10;
				}
			}
			else
			{
				iLength = (int) CnvData.btoi(btaTmpLength, 0);
			}
			
			stLog.iDebugPrint("iLength = ["+iLength+"]");
			// Lengths of zero or less, or 512 and above, are not stored; the loop resumes right
			// after the length bytes, so the following byte is read as the next tag.
			if(iLength<=0||iLength>=512) continue;
			
			// 3. Element data
			btaElementData = new byte[iLength];
			// No clamp to the remaining input here; ByteArrayInputStream.read copies only what is
			// left, leaving the tail of the array zero.
			bais.read(btaElementData, 0, btaElementData.length);
			
			if(btaElementData==null) continue;
			
			stParseRawData.vSetElement(iTag, btaElementData);
			stLog.iDebugPrint("B iTag = ["+iTag+"], iLength = ["+iLength+"], Value = ["+new String(btaElementData)+"]");
		}
		stLog.iDebugPrint("DRM_DEF.MA_FHF_TAG_FILESIZE = [" + iTmp + "]");
		return stParseRawData;
	}
	
	/**
	 * Decodes the element with the platform default charset, or returns null when the tag is
	 * absent; the four getters below work the same way for their own tags.
	 */
	static public String strGetDocumentKey(PARSINGINFO stParseRawData)
	{
		byte[] btaData = stParseRawData.btaGetElement(DRM_DEF.MA_FHF_TAG_DOCUMENTKEY);
		String strData;
		
		if(btaData == null) return null;

		strData = new String(btaData);
		
		return strData;
	}
	
	static public String strGetCompanyId(PARSINGINFO stParseRawData)
	{
		byte[] btaData = stParseRawData.btaGetElement(DRM_DEF.MA_FHF_TAG_COMPANYID);
		String strData;
		
		if(btaData == null) return null;

		strData = new String(btaData);
		
		return strData;
	}	
	static public String strGetEnterpriseId(PARSINGINFO stParseRawData)
	{
		byte[] btaData = stParseRawData.btaGetElement(DRM_DEF.MA_FHF_TAG_ENTERPRISEID);
		String strData;
		
		if(btaData == null) return null;

		strData = new String(btaData);
		
		return strData;
	}
	static public String strGetFileSize(PARSINGINFO stParseRawData)
	{
		byte[] btaData = stParseRawData.btaGetElement(DRM_DEF.MA_FHF_TAG_FILESIZE);
		String strData;
		
		if(btaData == null) return null;

		strData = new String(btaData);
		
		return strData;
	}
	static public String strGetCreateDate(PARSINGINFO stParseRawData)
	{
		byte[] btaData = stParseRawData.btaGetElement(DRM_DEF.MA_FHF_TAG_CREATEDATE);
		String strData;
		
		if(btaData == null) return null;

		strData = new String(btaData);
		
		return strData;
	}

	/**
	* TalsaRa Docsafer의 전용 시작, 끝 signature를 붙인다.
	* @param btaData 완성된 Prepend Header정보
	* @return 시작, 끝 signature가 붙은 byte[]
	*/
	static public byte[] btaAddSignatures(byte[] btaData)
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The length field counts the data, both signature sizes and 10 more, matching the
			// field width of 10 that strNumFormat fills with spaces. Example: 200 data bytes gives
			// 210 plus the two signature sizes.
			String strFixLen = ma_string.strNumFormat(String.valueOf(btaData.length+
				DRM_DEF.MA_FHF_START_SIGNATURE_SIZE+10+
				DRM_DEF.MA_FHF_END_SIGNATURE_SIZE), 10, " ");

			// Layout is start marker, length field, header bytes, end marker, with markers encoded
			// in the platform default charset.
			baos.write("<markanydocsafer>".getBytes(), 
				0, "<markanydocsafer>".getBytes().length);
			baos.write(strFixLen.getBytes(), 0, strFixLen.getBytes().length);
			baos.write(btaData, 0, btaData.length);
			baos.write("</markanydocsafer>".getBytes(), 
				0, "</markanydocsafer>".getBytes().length);

			return baos.toByteArray();	
		}
		catch(Exception e)
		{
			return null;
		}
	}
	/**
	 * Writes iValue into btaIndexByte big-endian with no leading zero byte and returns the byte
	 * count, at most four for any int. An odd hex digit count makes the first byte from one digit:
	 * 300 is hex 12c, giving 0x01, 0x2C and a return of 2. Any exception is printed and 0 is
	 * returned.
	 */
	static public int iGetLengthBytes(int iValue, byte[] btaIndexByte)
	{
		try
		{
			int iStartIdx = 0;
			int iPlusLength = 0;
			String strString = "";
			String strIndex = "";
			String strIndex2 = "";

			// 값을 16진수 문자열로 바꿔 byte 단위로 btaIndexByte에 채운다.
			strIndex = Integer.toHexString(iValue);
			iPlusLength = strIndex.length();
			// From here iValue holds the byte count, rounded up for an odd digit count.
			iValue = iPlusLength/2;
			if ((iPlusLength%2)==1)
				iValue++;

			iStartIdx = 0;
			for (int iCount = 0; iCount < iValue; iCount++)
			{
				if ((iCount==0)
					&&((iPlusLength%2)==1))
				{
					strIndex2 = strIndex.substring(iStartIdx,iStartIdx+1);
					iStartIdx = iStartIdx + 1;
				}
				else
				{
					strIndex2 = strIndex.substring(iStartIdx,iStartIdx+2);
					iStartIdx = iStartIdx + 2;
				}				

				btaIndexByte[iCount] = (byte) Integer.parseInt(strIndex2,16);
			}

			return iValue;
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
		return 0;
	}

}
