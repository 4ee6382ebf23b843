/*
 * Converts between a PARSINGINFO's tag-to-bytes elements and a flat tag-length-value byte string,
 * and wraps that string in a text envelope. btaEncode walks the element keys and writes each
 * non-empty element as one tag byte, a length header and the data, appending everything to the
 * PARSINGINFO's raw buffer before returning that buffer. stDecode reverses this into a new
 * PARSINGINFO. Lengths under 128 take a single byte; longer ones take a 0x80-flagged count
 * followed by length bytes from iGetLengthBytes, most significant first. btaAddSignatures places a
 * start marker, a ten-character size field and an end marker around the encoded bytes.
 */
package com.talsara.docsafer.version.c2010r3;

import com.talsara.docsafer.common.drm.DRM_DEF;
import com.talsara.docsafer.common.util.MaNet.CnvData;
import com.talsara.docsafer.common.util.MaString.ma_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * 파싱요소 관리 (TLV encoding and decoding of parsing elements)
 */
public class MaParser{
	public static byte[] btaEncode(PARSINGINFO pstParsingInfo){
		// Keys are tag numbers stored as decimal strings, and they come in the map's iteration
		// order, so elements are not written in numeric tag order.
		Vector vtKeyList = pstParsingInfo.vtGetKeyList();
		int iSize = vtKeyList.size();
		for ( int i= 0;i<iSize;i++){
			String strKey="";
			strKey = (String)vtKeyList.elementAt(i);
			byte btaData[] = pstParsingInfo.btaGetElement(Integer.parseInt(strKey.trim()));
			
			if (btaData!=null){
				int iDataSize = btaData.length;
				
				int iRet = 0;
				byte btaSize[] = new byte[16];
				ByteArrayOutputStream baoTLV = new ByteArrayOutputStream();
				
				// Empty elements are skipped, so a zero-length value does not survive an encode
				// and decode round trip.
				if(btaData.length > 0)
				{
					// Only index 3 of the converted tag is written, so a single byte carries the
					// tag; stDecode reads it back from that same position.
					byte btaTag[] = CnvData.itob(Integer.parseInt(strKey.trim()));
					// Lengths that do not fit in 7 bits use the long form: 0x80 | count, then the length bytes
					if(iDataSize >= 128)
					{
						// iGetLengthBytes stores the length most significant byte first. For example, 300
						// is 0x12C and gives bytes 0x01 0x2C with a count of 2, so the header
						// becomes 0x82 0x01 0x2C.
						iRet = iGetLengthBytes(iDataSize, btaSize);
						byte btaNum[] = CnvData.itob(iRet | 0x80);
						
						// The bytes are written as tag, count byte, length bytes, then data, which
						// is the order in which stDecode reads them.
						baoTLV.write(btaTag, 3, 1);
						baoTLV.write(btaNum, 3, 1);
						baoTLV.write(btaSize, 0, iRet);
						baoTLV.write(btaData, 0, btaData.length);			
					}
					else
					{
						// Short form: the length itself is the one length byte, for example 100
						// gives 0x64.
						byte btaNum[] = CnvData.itob(iDataSize);
						
						baoTLV.write(btaTag, 3, 1);
						baoTLV.write(btaNum, 3, 1);
						baoTLV.write(btaData, 0, iDataSize);						
					}
							
									
					try{
						try{
							baoTLV.flush();
						} catch ( Exception e ) {
						}
				
						baoTLV.close();
						
						byte btaTlvData[] = baoTLV.toByteArray();
						// Each element's TLV bytes are appended to the raw buffer that all
						// elements of pstParsingInfo share.
						pstParsingInfo.vWriteParseRawData(btaTlvData,0,btaTlvData.length);
					}
					catch ( Exception e ) {
						return null;
					}			
				}
			}
		}
		
		// The raw buffer is copied out after it is closed. Closing a ByteArrayOutputStream does
		// not stop later writes, so encoding the same PARSINGINFO twice would append to the output
		// of the first call.
		pstParsingInfo.vParseRawDataClose();
		return pstParsingInfo.btaGetParseRawData();						
		
	}
	
	/**
	 * Reads tag, length and value triples until the input is used up, or until a length would run
	 * past the remaining bytes.
	 */
	public static PARSINGINFO stDecode(byte pbtaEncodeData[]){
		PARSINGINFO stParsingInfo =new PARSINGINFO();	
		ByteArrayInputStream baiEncodeData = new ByteArrayInputStream(pbtaEncodeData);
		byte btaTag1byte[] = new byte[1];
		byte btaLen1byte[] = new byte[1];
		
		int iLength=0;
		
		while(baiEncodeData.available() > 0){
			byte btaTag4byte[] = new byte[4];
			byte btaLen4byte[] = new byte[4];
			
			baiEncodeData.read(btaTag1byte,0,1);
			btaTag4byte[0]=0x00;
			btaTag4byte[1]=0x00;
			btaTag4byte[2]=0x00;
			btaTag4byte[3]=btaTag1byte[0];
			int iTag = (int)CnvData.btoi(btaTag4byte,0);
				
			baiEncodeData.read(btaLen1byte,0,1);
			btaLen4byte[0]=0x00;
			btaLen4byte[1]=0x00;
			btaLen4byte[2]=0x00;
			btaLen4byte[3]=btaLen1byte[0];

			
			// If the high bit is set, the length uses the long form and the low 7 bits give how
			// many length bytes follow.
			if( (btaLen4byte[3] & 0x80) != 0){
				int iLen = (int) CnvData.btoi(btaLen4byte,0);
				iLen = iLen & 0x7f;
				
				int iTagNumTemp = iLen;
				iLength = 0;
				// Length bytes are read most significant first
				while(iTagNumTemp > 0){
					byte btaTEMP[] = new byte[4];
					btaTEMP[0]=0x00;
					btaTEMP[1]=0x00;
					btaTEMP[2]=0x00;
				
					baiEncodeData.read(btaTEMP,3,1);
					int iTEMP = (int)CnvData.btoi(btaTEMP,0);
				
					iTEMP = iTEMP & 0x000000ff;
					// The length is built up one byte at a time, for example 0x01 then 0x2C gives
					// (0x01<<8)|0x2C = 300.
					iLength = (iLength << 8) | iTEMP;
					iTagNumTemp--;
				}
				
			}
			else{
				iLength = (int) CnvData.btoi(btaLen4byte,0);
			}
			
			// A negative or oversized length ends decoding instead of reading past the end, and
			// elements decoded before it are kept.
			if(iLength < 0 || iLength > baiEncodeData.available()){
				break;
			}
			
			byte btaData[] = new byte[iLength];
			baiEncodeData.read(btaData,0,btaData.length);
			// A repeated tag replaces the earlier value because vSetElement stores it in a map.
			stParsingInfo.vSetElement(iTag,btaData);
		}
		return stParsingInfo;	
	}
	
	/**
	 * This returns the document key element decoded with the platform default charset, or null
	 * if it is absent. The three getters below work the same way for their tags.
	 */
	public static String strGetDocumentKey(PARSINGINFO pstParsingInfo){
		byte btaData[] = pstParsingInfo.btaGetElement(DRM_DEF.MA_FHF_TAG_DOCUMENTKEY);
		
		if (btaData==null) {
			return null;
		}
		return new String(btaData);
	}
	

	
	
	public static String strGetCompanyId(PARSINGINFO pstParsingInfo){
		byte btaData[] = pstParsingInfo.btaGetElement(DRM_DEF.MA_FHF_TAG_COMPANYID);
		if (btaData==null) return null;
		return new String(btaData);
	}

	public static String strGetEnterpriseId(PARSINGINFO pstParsingInfo) {
		byte btaData[] = pstParsingInfo.btaGetElement(DRM_DEF.MA_FHF_TAG_ENTERPRISEID);
		if (btaData == null) {
			return null;
		}
		return new String(btaData);
	}

	public static String strGetFileSize(PARSINGINFO pstParsingInfo) {
		byte btaData[] = pstParsingInfo.btaGetElement(DRM_DEF.MA_FHF_TAG_FILESIZE);
		if (btaData == null) {
			return null;
		}
		return new String(btaData);
	}

	
	public static byte[] btaAddSignatures(byte[] pbtaParseRawData) {
		try {
			ByteArrayOutputStream baoHeader = new ByteArrayOutputStream();
			// The size counts the whole envelope: raw length, the three signature sizes from
			// DRM_DEF, and 10 for the size field itself.
			int iSize = pbtaParseRawData.length
					+ DRM_DEF.MA_FHF_DOCUMENTSAFER_SIGNATURE_SIZE
					+ DRM_DEF.MA_FHF_START_SIGNATURE_SIZE
					+ 10
					+ DRM_DEF.MA_FHF_END_SIGNATURE_SIZE;
			
		

			// ma_string.strNumFormat is asked for a 10-wide, space-filled form of the total.
			String strSize = ma_string.strNumFormat(String.valueOf(iSize),10," ");
			// Layout is the start marker, size field, encoded data and end marker, with the
			// markers encoded in the platform default charset.
			baoHeader.write( "<markanydocsafer>".getBytes(),0, "<markanydocsafer>".getBytes().length );
			baoHeader.write( strSize.getBytes(),0, strSize.getBytes().length );
			baoHeader.write( pbtaParseRawData,0,pbtaParseRawData.length );
			baoHeader.write( "</markanydocsafer>".getBytes(),0, "</markanydocsafer>".getBytes().length );

			return baoHeader.toByteArray();

		} catch (Exception e) {
			return null;
		}
	}
	

	/**
	 * Splits piLength into bytes, most significant first, by reading its hex text two digits at a
	 * time, and returns how many bytes it wrote into pbtapLength. For example, 300 is "12c", which
	 * gives 0x01 and 0x2C and a return of 2. The caller must provide room for that many bytes;
	 * btaEncode passes 16.
	 */
	public static int iGetLengthBytes(int piLength,byte[] pbtapLength){
		try{
			int iLen = piLength;
			String strHex = "";
			strHex = Integer.toHexString(iLen);
			System.out.println(strHex);
			int iHexStringSize = strHex.length();
			System.out.println("iHexStringSize = "+iHexStringSize);
			int iShare = iHexStringSize / 2;
			int iRemain = iHexStringSize % 2;
			
			// An odd number of hex digits needs one extra byte, which holds the lone leading
			// digit.
			if(iRemain ==1){
				iShare++;
			}
			
			int i=0;
			int j=0;
			String strTmp="";
			int iData2 = 0;
			
			for(i=0;i<iShare;i++){
				if((i == 0) && (iRemain == 1)){
					strTmp = strHex.substring(j,j+1);
					j++;
				}
				else
				{
				strTmp = strHex.substring(j,j+2);
				j=j+2;
				}
				iData2 = Integer.parseInt(strTmp,16);
				pbtapLength[i] = (byte) iData2;
			
			}
			return i;
		}catch(Exception e){
			System.out.println(e);
		}
		return 0;
	}

}
