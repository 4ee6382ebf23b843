/*
 * Parses a binary header of tag-length-value records into a PARSINGINFO and returns single values
 * by numeric attribute type. The three-argument constructor runs stDecodeHeader once and keeps the
 * result in mParsingInfo. btaGetHeaderAttribute and the strGet helpers then read that shared
 * object, so with the other constructors mParsingInfo stays null. btaGetHeaderAttribute returns
 * most values as stored, but resizes nine of them to exactly two bytes through vCopyBuffer. Two
 * static helpers turn bytes into an int and re-encode text between charsets.
 */
package com.talsara.docsafer.inflib.v2010r1;

import com.talsara.docsafer.common.util.MaAdmin.ma_log3;
import com.talsara.docsafer.common.util.MaNet.CnvData;

import java.io.ByteArrayInputStream;

public class MaC2010R1HeaderAttr
{
	// 이하 헤더 항목의 Attribute Type 값.

	public static final int FILEVERSION = 1;
	public static final int USERID = 2;
	public static final int USERNAME = 3;
	public static final int MULTI_USERID = 4; 
	 
	public static final int MULTI_USERNAME = 5;
	public static final int ENTERPRISEID = 6;
	public static final int ENTERPRISENAME = 7;
	public static final int COMPANYID = 8;
	public static final int COMPANYNAME = 9; 
	 
	public static final int GROUPID = 10;
	public static final int GROUPNAME = 11;
	public static final int DEPTID = 12;
	public static final int DEPTNAME = 13;
	public static final int POSITIONID = 14;
	 
	public static final int POSITIONNAME = 15;
	public static final int POSITIONLEVEL = 16;
	public static final int SECURITYLEVEL = 17;
	public static final int SECURITYLEVELNAME = 18;
	public static final int PG_CODE = 19;
	 
	public static final int DOCUMENTGRADE = 20;
	public static final int DOC_EXCHANGE_POLICY = 21;
	public static final int MACHINEKEY = 22; 
	public static final int FILE_USABLE_ALWAYS = 23;
	 
	public static final int CREATEDBY = 24;
	public static final int DOCUMENTKEY = 25;
	public static final int FILEID = 26;
	public static final int FILETYPE = 27;
	public static final int FILENAME = 28;
	 
	public static final int DOCTITLE = 29;
	public static final int CIPHER_BLOCK_SIZE = 30;
	public static final int CREATOR_ID = 31;
	public static final int CREATOR_NAME = 32;
	public static final int SERVER_ORIGIN = 33;
	 
	public static final int CREATEDATE = 34;
	public static final int ONLINE_CONTROL = 35;
	public static final int CANSAVE = 36;
	public static final int CANEDIT = 37;
	public static final int BLOCKCOPY = 38;
	 
	public static final int OPENCOUNT = 39;
	public static final int PRINTCOUNT = 40;
	public static final int VALIDPERIOD_TYPE = 41;
	public static final int VALIDPERIOD = 42;
	public static final int VISIBLEPRINT = 43;
	 
	public static final int IMAGESAFER = 44; 
	 
	public static final int OFFLINE_POLICY = 45;
	public static final int SAVELOG = 46;
	public static final int PRINTLOG = 47;
	public static final int OPENLOG = 48;
	public static final int SERVERADDR = 49;
	 
	public static final int PKI_PUBKEY = 50; 
	 
	public static final int CREATOR_COMPANYID = 51;
	public static final int CREATOR_DEPTID = 52;
	public static final int CREATOR_GROUPID = 53; 
	public static final int CREATOR_POSITIONID = 54; 
	public static final int FILESIZE = 55; 
	 
	public static final int HEADER_UPDATETIME = 56;
	 
	/**
	 * Values 57 through 75 have no constant and no case below, so btaGetHeaderAttribute returns
	 * null for them even if stDecodeHeader stored such a tag.
	 */
	public static final int RESERVED01 = 76;
	public static final int RESERVED02 = 77;
	public static final int RESERVED03 = 78; 
	public static final int RESERVED04 = 79; 
	public static final int RESERVED05 = 80; 
	 
	/**
	 * Set only by the three-argument constructor. While it is null, btaGetHeaderAttribute returns
	 * null and the strGet helpers throw NullPointerException.
	 */
	private PARSINGINFO mParsingInfo = null;

	/**
	 * When this is null, every debug print in stDecodeHeader is skipped.
	 */
	private ma_log3 _log;

	/**
	 * Leaves _log and mParsingInfo null; stDecodeHeader can still be called directly, but its
	 * result is returned, not stored.
	 */
	public MaC2010R1HeaderAttr()
	{
		this._log = null;
	}

	/**
	 * Sets only the logger; mParsingInfo stays null, as with the no-argument constructor.
	 */
	public MaC2010R1HeaderAttr(ma_log3 oLog)
	{
		this._log = oLog;	
	}

	/**
	 * iHeaderAttributeSize is added to every long-form length in stDecodeHeader. A negative value makes stDecodeHeader
	 * add 10 instead.
	 */
	public MaC2010R1HeaderAttr(byte szaHeader[], int iHeaderAttributeSize, ma_log3 oLog)
	{		
		this._log = oLog;
		// Parsing happens once, here; every later getter reads this decoded result.
		mParsingInfo = stDecodeHeader(szaHeader, iHeaderAttributeSize);
	}

	/**
	 * Zero-fills all of szD, then copies the first min(szD.length, szS.length) bytes of szS, so
	 * the result always keeps szD's length. Copying {7} into a two-byte buffer gives {7, 0}, and a
	 * three-byte source is cut to its first two bytes.
	 */
	public void vCopyBuffer(byte[] szD, byte[] szS)
	{
		int iD = 0, iS = 0, i = 0, iMax = 0;
		int iD_Len = szD.length;
		int iS_Len = szS.length;
		if( iD_Len > iS_Len )
		{
			iMax = iS_Len;
		}
		else
		{
			iMax = iD_Len;
		}
		for(i=0; i<iD_Len; i++)
			szD[i] = 0x00;
		for(i=0; i<iMax; i++)
			szD[i] = szS[i];
	}
	/**
	 * Reads records until available() reports nothing left: a tag byte, a length byte, any
	 * extended length bytes, then the value. Only sizes from 1 to 511 read a value and store it
	 * under the tag. For other sizes no value bytes are consumed, so the next pass starts at the
	 * byte after the length field.
	 */
	public PARSINGINFO stDecodeHeader(byte[] mSourceBuffer,int iHAS)
	{	
		PARSINGINFO rtn = new PARSINGINFO();

		ByteArrayInputStream mBuffer = new ByteArrayInputStream( mSourceBuffer );
		byte[] mTypeBuf = new byte[1];
		byte[] mLengthBuf = new byte[1];

		int iSize = 0;
		int iReadSize = 0;

		if(_log != null)
			_log.iDebugPrint("stDecodeHeader = [" + String.valueOf(mBuffer.available()) + "]");	    	

		while(mBuffer.available() > 0)   
		{
			// New four-byte arrays are made on each pass; the single byte read goes in the last
			// slot, with three zero bytes ahead of it, before btoi converts it.
			byte mTypeTemp[] = new byte[4];
			byte mLengthTemp[] = new byte[4];

			mBuffer.read(mTypeBuf, 0, 1);
			mTypeTemp[0] = 0x00; mTypeTemp[1] = 0x00; mTypeTemp[2] = 0x00; mTypeTemp[3] = mTypeBuf[0];
			int iTag = (int)CnvData.btoi(mTypeTemp,0);
			// iReadSize only feeds the debug log; the loop itself is driven by available().
			iReadSize++;	

			mBuffer.read(mLengthBuf, 0, 1);
			mLengthTemp[0] = 0x00; mLengthTemp[1] = 0x00; mLengthTemp[2] = 0x00; mLengthTemp[3] = mLengthBuf[0];
			iReadSize++;    			

			// 최상위 비트가 켜져 있으면 하위 7비트가 뒤따르는 길이 바이트 수(little endian).
			if((mLengthTemp[3] & 0x80) != 0)
			{
				// With a length byte of 0x82, lenOfLen is 2. Following bytes 0x10 then 0x01 give
				// 16 + (1 << 8) = 272, because each byte is masked to 0..255 and shifted 8 bits
				// further than the one before.
				int lenOfLen = (int)CnvData.btoi(mLengthTemp,0) & 0x7F;
				int i = 0;
				iSize = 0;

				while (lenOfLen > 0) {
					byte mTemp[] = new byte[4];				
					mTemp[0] = 0x00; mTemp[1] = 0x00; mTemp[2] = 0x00;

					mBuffer.read(mTemp, 3, 1);
					iReadSize++;

					iSize += ((int)CnvData.btoi(mTemp,0) & 0xFF) << (8 * i++);

					lenOfLen--;
				}

				// The long-form length is halved and then offset. 272 with iHAS 4 gives 136 + 4 =
				// 140, and with a negative iHAS gives 136 + 10 = 146. Integer division drops an
				// odd remainder, so 273 also halves to 136.
				if(iHAS >= 0)
					iSize = (iSize/2) + iHAS;
				else
					iSize = (iSize/2) + 10;
			} 
			else
			{
				// Short form: the byte itself is the size, so 0x05 means a five-byte value
				// follows.
				iSize = (int)CnvData.btoi(mLengthTemp,0);			
			}

			// This caps each value buffer at 511 bytes; a size of zero or more than 511 stores
			// nothing for this tag.
			if(iSize > 0 && iSize < 512)
			{
				byte mValue[] = new byte[iSize];
				// Near the end of the buffer, read can return fewer bytes than asked for. The
				// unfilled slots then stay zero, while iReadSize still adds the full length.
				mBuffer.read(mValue, 0, mValue.length);
				iReadSize += mValue.length;

				rtn.vSetElement(iTag, mValue);

				if(_log != null)
					_log.iDebugPrint("C iTag = [" + String.valueOf(iTag) + "], Value = [" + new String(mValue) + "]" + String.valueOf(mValue.length) + " " + String.valueOf(iReadSize));
			}
		}    	

		if(_log != null)
			_log.iDebugPrint("end read size " + String.valueOf(iReadSize));	    	

		return rtn;
	}

	/**
	 * Pass-through cases return whatever btaGetElement gives; nine cases instead return a new
	 * two-byte array built by vCopyBuffer. Unknown types return null. Any exception is swallowed,
	 * and z is returned as it stood when the exception was thrown.
	 */
	public byte[] btaGetHeaderAttribute(int iHeaderAttribute)
	{
		byte z[] = null;		

		try
		{
			switch (iHeaderAttribute)
			{	    				
			case MaC2010R1HeaderAttr.FILEVERSION: z = mParsingInfo.btaGetElement(FILEVERSION); break;
			case MaC2010R1HeaderAttr.USERID: z = mParsingInfo.btaGetElement(USERID); break;
			case MaC2010R1HeaderAttr.USERNAME: z = mParsingInfo.btaGetElement(USERNAME); break;
			case MaC2010R1HeaderAttr.MULTI_USERID: z = mParsingInfo.btaGetElement(MULTI_USERID); break;

			case MaC2010R1HeaderAttr.MULTI_USERNAME: z = mParsingInfo.btaGetElement(MULTI_USERNAME); break;
			case MaC2010R1HeaderAttr.ENTERPRISEID: z = mParsingInfo.btaGetElement(ENTERPRISEID); break;
			case MaC2010R1HeaderAttr.ENTERPRISENAME: z = mParsingInfo.btaGetElement(ENTERPRISENAME); break;
			case MaC2010R1HeaderAttr.COMPANYID: z = mParsingInfo.btaGetElement(COMPANYID); break;
			case MaC2010R1HeaderAttr.COMPANYNAME: z = mParsingInfo.btaGetElement(COMPANYNAME); break;

			case MaC2010R1HeaderAttr.GROUPID: z = mParsingInfo.btaGetElement(GROUPID); break;
			case MaC2010R1HeaderAttr.GROUPNAME: z = mParsingInfo.btaGetElement(GROUPNAME); break;
			case MaC2010R1HeaderAttr.DEPTID: z = mParsingInfo.btaGetElement(DEPTID); break;
			case MaC2010R1HeaderAttr.DEPTNAME: z = mParsingInfo.btaGetElement(DEPTNAME); break;
			case MaC2010R1HeaderAttr.POSITIONID: z = mParsingInfo.btaGetElement(POSITIONID); break;

			case MaC2010R1HeaderAttr.POSITIONNAME: z = mParsingInfo.btaGetElement(POSITIONNAME); break;
			case MaC2010R1HeaderAttr.POSITIONLEVEL: z = mParsingInfo.btaGetElement(POSITIONLEVEL); break;
			case MaC2010R1HeaderAttr.SECURITYLEVEL: z = mParsingInfo.btaGetElement(SECURITYLEVEL); break;
			case MaC2010R1HeaderAttr.SECURITYLEVELNAME: z = mParsingInfo.btaGetElement(SECURITYLEVELNAME); break;
			case MaC2010R1HeaderAttr.PG_CODE: z = mParsingInfo.btaGetElement(PG_CODE); break;

			case MaC2010R1HeaderAttr.DOCUMENTGRADE: z = mParsingInfo.btaGetElement(DOCUMENTGRADE); break;
			case MaC2010R1HeaderAttr.DOC_EXCHANGE_POLICY: z = mParsingInfo.btaGetElement(DOC_EXCHANGE_POLICY); break;
			case MaC2010R1HeaderAttr.MACHINEKEY: z = mParsingInfo.btaGetElement(MACHINEKEY); break;
			case MaC2010R1HeaderAttr.FILE_USABLE_ALWAYS: z = mParsingInfo.btaGetElement(FILE_USABLE_ALWAYS); break;

			case MaC2010R1HeaderAttr.CREATEDBY: z = mParsingInfo.btaGetElement(CREATEDBY); break;
			case MaC2010R1HeaderAttr.DOCUMENTKEY: z = mParsingInfo.btaGetElement(DOCUMENTKEY); break;
			case MaC2010R1HeaderAttr.FILEID: z = mParsingInfo.btaGetElement(FILEID); break;
			case MaC2010R1HeaderAttr.FILETYPE: z = mParsingInfo.btaGetElement(FILETYPE); break;
			case MaC2010R1HeaderAttr.FILENAME: z = mParsingInfo.btaGetElement(FILENAME); break;

			case MaC2010R1HeaderAttr.DOCTITLE: z = mParsingInfo.btaGetElement(DOCTITLE); break;
			case MaC2010R1HeaderAttr.CIPHER_BLOCK_SIZE: z = mParsingInfo.btaGetElement(CIPHER_BLOCK_SIZE); break;
			case MaC2010R1HeaderAttr.CREATOR_ID: z = mParsingInfo.btaGetElement(CREATOR_ID); break;
			case MaC2010R1HeaderAttr.CREATOR_NAME: z = mParsingInfo.btaGetElement(CREATOR_NAME); break;
			case MaC2010R1HeaderAttr.SERVER_ORIGIN: z = mParsingInfo.btaGetElement(SERVER_ORIGIN); break;

			case MaC2010R1HeaderAttr.CREATEDATE: z = mParsingInfo.btaGetElement(CREATEDATE); break;
			case MaC2010R1HeaderAttr.ONLINE_CONTROL:
			{	
				byte ValueTmp[] = mParsingInfo.btaGetElement(ONLINE_CONTROL);

				z = new byte[2];

				// If ValueTmp is null, vCopyBuffer throws on its length after z is already
				// assigned, so the swallowed exception still returns {0, 0}. The same holds for
				// every two-byte case below.
				vCopyBuffer(z, ValueTmp);
			}
			break;    					

			case MaC2010R1HeaderAttr.CANSAVE:
			{
				byte ValueTmp[] = mParsingInfo.btaGetElement(CANSAVE);

				z = new byte[2];

				vCopyBuffer(z, ValueTmp);
			}
			break;
			case MaC2010R1HeaderAttr.CANEDIT: 
			{		
				byte ValueTmp[] = mParsingInfo.btaGetElement(CANEDIT);

				z = new byte[2];

				vCopyBuffer(z, ValueTmp);
			}
			break;

			case MaC2010R1HeaderAttr.BLOCKCOPY:
			{
				byte ValueTmp[] = mParsingInfo.btaGetElement(BLOCKCOPY);

				z = new byte[2];

				vCopyBuffer(z, ValueTmp);
			}
			break;

			case MaC2010R1HeaderAttr.OPENCOUNT: z = mParsingInfo.btaGetElement(OPENCOUNT); break;
			case MaC2010R1HeaderAttr.PRINTCOUNT: z = mParsingInfo.btaGetElement(PRINTCOUNT); break;
			case MaC2010R1HeaderAttr.VALIDPERIOD_TYPE: z = mParsingInfo.btaGetElement(VALIDPERIOD_TYPE); break;
			case MaC2010R1HeaderAttr.VALIDPERIOD: z = mParsingInfo.btaGetElement(VALIDPERIOD); break;
			case MaC2010R1HeaderAttr.VISIBLEPRINT:
			{	    						
				byte ValueTmp[] = mParsingInfo.btaGetElement(VISIBLEPRINT);
				z = new byte[2];

				vCopyBuffer(z, ValueTmp);
			}
			break;

			case MaC2010R1HeaderAttr.IMAGESAFER:
			{
				byte ValueTmp[] = mParsingInfo.btaGetElement(IMAGESAFER);
				z = new byte[2];

				vCopyBuffer(z, ValueTmp);
			}
			break;

			case MaC2010R1HeaderAttr.OFFLINE_POLICY: z = mParsingInfo.btaGetElement(OFFLINE_POLICY); break;
			case MaC2010R1HeaderAttr.SAVELOG:
			{
				byte ValueTmp[] = mParsingInfo.btaGetElement(SAVELOG);
				z = new byte[2];

				vCopyBuffer(z, ValueTmp);
			}
			break;
			case MaC2010R1HeaderAttr.PRINTLOG:
			{
				byte ValueTmp[] = mParsingInfo.btaGetElement(PRINTLOG);
				z = new byte[2];

				vCopyBuffer(z, ValueTmp);
			}
			break;    					

			case MaC2010R1HeaderAttr.OPENLOG: 
			{
				byte ValueTmp[] = mParsingInfo.btaGetElement(OPENLOG);  
				z = new byte[2];

				vCopyBuffer(z, ValueTmp);
			}
			break;    					

			case MaC2010R1HeaderAttr.SERVERADDR: z = mParsingInfo.btaGetElement(SERVERADDR); break;
			case MaC2010R1HeaderAttr.PKI_PUBKEY: z = mParsingInfo.btaGetElement(PKI_PUBKEY); break;
			case MaC2010R1HeaderAttr.CREATOR_COMPANYID: z = mParsingInfo.btaGetElement(CREATOR_COMPANYID); break;
			case MaC2010R1HeaderAttr.CREATOR_DEPTID: z = mParsingInfo.btaGetElement(CREATOR_DEPTID); break;

			case MaC2010R1HeaderAttr.CREATOR_GROUPID: z = mParsingInfo.btaGetElement(CREATOR_GROUPID); break;
			case MaC2010R1HeaderAttr.CREATOR_POSITIONID: z = mParsingInfo.btaGetElement(CREATOR_POSITIONID); break;
			case MaC2010R1HeaderAttr.FILESIZE: z = mParsingInfo.btaGetElement(FILESIZE); break;
			case MaC2010R1HeaderAttr.HEADER_UPDATETIME: z = mParsingInfo.btaGetElement(HEADER_UPDATETIME); break;

			case MaC2010R1HeaderAttr.RESERVED01: z = mParsingInfo.btaGetElement(RESERVED01); break;
			case MaC2010R1HeaderAttr.RESERVED02: z = mParsingInfo.btaGetElement(RESERVED02); break;    					
			case MaC2010R1HeaderAttr.RESERVED03: z = mParsingInfo.btaGetElement(RESERVED03); break;    					
			case MaC2010R1HeaderAttr.RESERVED04: z = mParsingInfo.btaGetElement(RESERVED04); break;    					
			case MaC2010R1HeaderAttr.RESERVED05: z = mParsingInfo.btaGetElement(RESERVED05); break;  
			default: z = null;
			}
		}
		catch (Exception e)
		{
		}
		return z;
	}

	// 문서 키, 기업 정보, 파일 크기 조회용 편의 함수들.
	public String strGet01() {
		// 문서 번호 or 키
		byte[] i = mParsingInfo.btaGetElement(DOCUMENTKEY);
		// These helpers read mParsingInfo outside any try block, so they throw unless the
		// three-argument constructor was used. A null element gives a null result.
		if(i == null)
			return null;

		// The bytes are decoded with the platform default charset, unlike
		// btaConvertEncodingString, which takes explicit charsets.
		return new String(i);
	}

	public String strGet02() {
		// 기업 ID
		byte[] i = mParsingInfo.btaGetElement(COMPANYID);
		if(i == null)
			return null;

		return new String(i);
	}

	public String strGet03() {
		// 기업 ID
		byte[] i = mParsingInfo.btaGetElement(ENTERPRISEID);
		// Reads ENTERPRISEID, while strGet02 reads COMPANYID.
		if(i == null)
			return null;

		return new String(i);
	}

	public String strGet04() {
		// 파일 크기
		byte[] i = mParsingInfo.btaGetElement(FILESIZE);
		// Returns the raw FILESIZE bytes as a string; no numeric parsing happens here.
		if(i == null)
			return null;

		return new String(i);
	}

	/**
	 * Any exception from btoi becomes Integer.MIN_VALUE, so callers have to treat that value as a
	 * failure marker, not a real result.
	 */
	public static int iByteArrayToIntger(byte[] szArray) {
		int i = 0;
		try {
			i = (int)CnvData.btoi(szArray);
		} catch(Exception E) {
			i = Integer.MIN_VALUE;
		}
		return i;
	}

	public static byte[] btaConvertEncodingString(String strFromCharset, String strToCharset, byte[] btaWord) {
		// A header object built with a null argument is used only to reach btaConvertLang.
		MaFileHeader oHeader = new MaFileHeader(null);
		byte[] i = null;

		try {
			i = oHeader.btaConvertLang(strFromCharset, strToCharset, btaWord);
			// A null conversion result becomes a one-byte array holding 0, while an exception
			// leaves i null, so callers see two different failure results.
			if (i == null) i = new byte[1];
		} catch (Exception e) {
		}
		return i;
	}
}
