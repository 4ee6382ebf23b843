/*
 * Parses a header byte array of type-length-value records into a PropertyBundle and returns each
 * value's raw bytes by an integer attribute code. Each record is one type byte, then one length
 * byte, then that many value bytes. The length byte either holds the length or, with its high bit
 * set, counts the length bytes that follow. The byte[] constructor fills the bundle that every
 * getter reads. The static helpers at the end stand apart and delegate to DocsaferCodec and
 * DrmInfoBuilder.
 */
package com.talsara.docsafer.version.office2010;

import java.io.ByteArrayInputStream;

import unnamed.DocsaferCodec;

public class MaC2010R3HeaderAttr
{
	// attribute 
	public final static int FILEVERSION = 1; 
	public final static int USERID = 2; 
	public final static int USERNAME = 3; 
	public final static int MULTI_USERID = 4; 
	public final static int MULTI_USERNAME = 5; 
	public final static int ENTERPRISEID = 6; 
	public final static int ENTERPRISENAME = 7; 
	public final static int COMPANYID = 8; 
	public final static int COMPANYNAME = 9; 
	public final static int GROUPID = 10; 
	public final static int GROUPNAME = 11; 
	public final static int DEPTID = 12; 
	public final static int DEPTNAME = 13; 
	public final static int POSITIONID = 14;   
	public final static int POSITIONNAME = 15;   
	public final static int POSITIONLEVEL = 16; 
	public final static int SECURITYLEVEL = 17; 
	public final static int SECURITYLEVELNAME = 18; 
	public final static int PG_CODE = 19; 
	public final static int DOCUMENTGRADE = 20; 
	public final static int DOC_EXCHANGE_POLICY = 21; 
	public final static int MACHINEKEY = 22; 
	public final static int FILE_USABLE_ALWAYS = 23; 
	public final static int CREATEDBY = 24; 
	public final static int DOCUMENTKEY = 25; 	
	public final static int FILEID = 26; 
	public final static int FILETYPE = 27; 
	public final static int FILENAME = 28; 
	public final static int DOCTITLE = 29; 
	public final static int CIPHER_BLOCK_SIZE = 30; 
	public final static int CREATOR_ID = 31; 
	public final static int CREATOR_NAME = 32; 
	public final static int SERVER_ORIGIN = 33; 
	public final static int CREATEDATE = 34; 
	public final static int ONLINE_CONTROL = 35; 
	public final static int CANSAVE = 36; 
	public final static int CANEDIT = 37; 
	public final static int BLOCKCOPY = 38; 
	public final static int OPENCOUNT = 39; 
	public final static int PRINTCOUNT = 40; 
	public final static int VALIDPERIOD_TYPE = 41; 
	public final static int VALIDPERIOD = 42; 
	public final static int VISIBLEPRINT = 43; 
	public final static int IMAGESAFER = 44; 
	public final static int OFFLINE_POLICY = 45; 
	public final static int SAVELOG = 46; 
	public final static int PRINTLOG = 47; 
	public final static int OPENLOG = 48; 
	public final static int SERVERADDR = 49; 
	public final static int PKI_PUBKEY = 50; 
	public final static int CREATOR_COMPANYID = 51; 
	public final static int CREATOR_DEPTID = 52; 
	public final static int CREATOR_GROUPID = 53; 
	public final static int CREATOR_POSITIONID = 54; 
	public final static int FILESIZE = 55; 
	/**
	 * Codes 1 to 56 run without gaps; codes 57 to 75 have no constant, and btaGetHeaderAttribute
	 * returns null for them.
	 */
	public final static int HEADER_UPDATETIME = 56; 
	// MAC2010R3 Header Extra ADDED
	public final static int RESERVED01 = 76; 
	/**
	 * RESERVED01 to RESERVED05 take codes 76 to 80, the highest codes btaGetHeaderAttribute
	 * answers.
	 */
	public final static int RESERVED02 = 77; 
	public final static int RESERVED03 = 78; 
	public final static int RESERVED04 = 79; 
	public final static int RESERVED05 = 80; 

	/**
	 * Filled only by the byte[] constructor; it stays null after the no-argument constructor, and
	 * every getter below dereferences it.
	 */
	private PropertyBundle attributes = null; 

	public MaC2010R3HeaderAttr() {
	}
	
	public MaC2010R3HeaderAttr(final byte[] pbtaHeader) {
		// Parsing happens once, here; later getters read the stored bundle, not the array.
		attributes = stDecodeHeader(pbtaHeader);
	}
	
	public PropertyBundle stDecodeHeader(final byte[] pbtaEncodeData) {
		// The bundle is keyed by the code taken from each type byte, and values are stored as
		// read, with no decoding.
		PropertyBundle bnd = new PropertyBundle();
		// parsing..
		byte [] t1 = new byte[1];  // TYPE (index)
		// t1 and t2 are reused for every record; each read overwrites their single byte.
		byte [] t2 = new byte[1];  // LENGHT of VALUE
		int fixLen = 0;
		ByteArrayInputStream bis = new ByteArrayInputStream(pbtaEncodeData);
		while (bis.available() > 0) {
			byte[] index = new byte[4];
			byte[] len = new byte[4];
			int indexCollected = 0;
			int lenCollected =0 ;
			// Reset for each record, because the long-form length accumulates into fixLen by
			// shifting.
			fixLen = 0;
			int bytesToRead = 0;
			// get index(type)
			bis.read(t1, 0, 1);
			index[0] = 0;   
			index[1] = 0;
			index[2] = 0;
			// The type byte sits in the last of the four bytes passed to btoi, the same layout
			// used for the length below.
			index[3] = t1[0];     
			indexCollected = (int)DocsaferCodec.btoi(index,0);
			// get length (value)
			bis.read(t2, 0, 1);
			len[0] = 0x00;   
			len[1] = 0x00;
			len[2] = 0x00;
			len[3] = t2[0];   
			// A set high bit switches to the long form, where the low seven bits count how many
			// length bytes follow: 0x82 means two.
			if ((len[3] & 0x80) != 0) { // length > 127	
				bytesToRead = (int)DocsaferCodec.btoi(len,0) & 0x7F;					
				while (bytesToRead > 0) {
					byte[] t3 = new byte[4];  // LENGHT of VALUE EXTRA
					t3[0] = 0x00;   
					t3[1] = 0x00;
					t3[2] = 0x00;
					bis.read(t3, 3, 1);
					lenCollected = (int)DocsaferCodec.btoi(t3,0);					
					// Each extra byte shifts the earlier ones up eight bits, most significant first,
					// as DocsaferCodec.btaEncode writes them. lenCollected values 0x01 then 0x2C give 300.
					fixLen = (fixLen << 8) | (lenCollected & 0x0FF);
					bytesToRead--;
				}
			} else {
				// In the short form, the single length byte, 0 to 127, is itself the value length.
				fixLen = (int)DocsaferCodec.btoi(len,0);
			}
			// String (value)
			if (fixLen < 0 || fixLen > bis.available()) {
				break;
			}
			// A zero length gives an empty value array, which is still stored under its code.
			byte[] value = new byte[fixLen];
			bis.read(value, 0, value.length);
			bnd.putChunk(indexCollected, value);
		}
		return bnd;
	}

	public byte[] btaGetHeaderAttribute(final int piHeaderIndex) {
		// Each listed code returns the chunk stored under that same code, so the switch only
		// filters: FILESIZE (55) returns getChunk(55), while 60 or 0 falls to the default.
		switch (piHeaderIndex) {
		case FILEVERSION:
			return attributes.getChunk(FILEVERSION);
		case USERID:
			return attributes.getChunk(USERID);
		case USERNAME:
			return attributes.getChunk(USERNAME);
		case MULTI_USERID:
			return attributes.getChunk(MULTI_USERID);
		case MULTI_USERNAME:
			return attributes.getChunk(MULTI_USERNAME);
		case ENTERPRISEID:
			return attributes.getChunk(ENTERPRISEID);
		case ENTERPRISENAME:
			return attributes.getChunk(ENTERPRISENAME);
		case COMPANYID:
			return attributes.getChunk(COMPANYID);
		case COMPANYNAME:
			return attributes.getChunk(COMPANYNAME);
		case GROUPID:
			return attributes.getChunk(GROUPID);
		case GROUPNAME:
			return attributes.getChunk(GROUPNAME);
		case DEPTID:
			return attributes.getChunk(DEPTID);
		case DEPTNAME:
			return attributes.getChunk(DEPTNAME);
		case POSITIONID:
			return attributes.getChunk(POSITIONID);
		case POSITIONNAME:
			return attributes.getChunk(POSITIONNAME);
		case POSITIONLEVEL:
			return attributes.getChunk(POSITIONLEVEL);
		case SECURITYLEVEL:
			return attributes.getChunk(SECURITYLEVEL);
		case SECURITYLEVELNAME:
			return attributes.getChunk(SECURITYLEVELNAME);
		case PG_CODE:
			return attributes.getChunk(PG_CODE);
		case DOCUMENTGRADE:
			return attributes.getChunk(DOCUMENTGRADE);
		case DOC_EXCHANGE_POLICY:
			return attributes.getChunk(DOC_EXCHANGE_POLICY);
		case MACHINEKEY:
			return attributes.getChunk(MACHINEKEY);
		case FILE_USABLE_ALWAYS:
			return attributes.getChunk(FILE_USABLE_ALWAYS);
		case CREATEDBY:
			return attributes.getChunk(CREATEDBY);
		case DOCUMENTKEY:
			return attributes.getChunk(DOCUMENTKEY);
		case FILEID:
			return attributes.getChunk(FILEID);
		case FILETYPE:
			return attributes.getChunk(FILETYPE);
		case FILENAME:
			return attributes.getChunk(FILENAME);
		case DOCTITLE:
			return attributes.getChunk(DOCTITLE);
		case CIPHER_BLOCK_SIZE:
			return attributes.getChunk(CIPHER_BLOCK_SIZE);
		case CREATOR_ID:
			return attributes.getChunk(CREATOR_ID);
		case CREATOR_NAME:
			return attributes.getChunk(CREATOR_NAME);
		case SERVER_ORIGIN:
			return attributes.getChunk(SERVER_ORIGIN);
		case CREATEDATE:
			return attributes.getChunk(CREATEDATE);
		case ONLINE_CONTROL:
			return attributes.getChunk(ONLINE_CONTROL);
		case CANSAVE:
			return attributes.getChunk(CANSAVE);
		case CANEDIT:
			return attributes.getChunk(CANEDIT);
		case BLOCKCOPY:
			return attributes.getChunk(BLOCKCOPY);
		case OPENCOUNT:
			return attributes.getChunk(OPENCOUNT);
		case PRINTCOUNT:
			return attributes.getChunk(PRINTCOUNT);
		case VALIDPERIOD_TYPE:
			return attributes.getChunk(VALIDPERIOD_TYPE);
		case VALIDPERIOD:
			return attributes.getChunk(VALIDPERIOD);
		case VISIBLEPRINT:
			return attributes.getChunk(VISIBLEPRINT);
		case IMAGESAFER:
			return attributes.getChunk(IMAGESAFER);
		case OFFLINE_POLICY:
			return attributes.getChunk(OFFLINE_POLICY);
		case SAVELOG:
			return attributes.getChunk(SAVELOG);
		case PRINTLOG:
			return attributes.getChunk(PRINTLOG);			
		case OPENLOG:
			return attributes.getChunk(OPENLOG);			
		case SERVERADDR:
			return attributes.getChunk(SERVERADDR);
		case PKI_PUBKEY:
			return attributes.getChunk(PKI_PUBKEY);
		case CREATOR_COMPANYID:
			return attributes.getChunk(CREATOR_COMPANYID);
		case CREATOR_DEPTID:
			return attributes.getChunk(CREATOR_DEPTID);
		case CREATOR_GROUPID:
			return attributes.getChunk(CREATOR_GROUPID);
		case CREATOR_POSITIONID:
			return attributes.getChunk(CREATOR_POSITIONID);
		case FILESIZE:
			return attributes.getChunk(FILESIZE);								
		case HEADER_UPDATETIME:
			return attributes.getChunk(HEADER_UPDATETIME);								
		case RESERVED01:
			return attributes.getChunk(RESERVED01);								
		case RESERVED02:
			return attributes.getChunk(RESERVED02);								
		case RESERVED03:
			return attributes.getChunk(RESERVED03);								
		case RESERVED04:
			return attributes.getChunk(RESERVED04);								
		case RESERVED05:
			return attributes.getChunk(RESERVED05);								
		// Codes with no constant, including 57 to 75, return null without consulting the bundle.
		default:
			return null;
		}
	}	
	/**
	 * strGet01 to strGet04 read DOCUMENTKEY, COMPANYID, ENTERPRISEID and FILESIZE in that order.
	 * Each decodes the bytes with the platform default charset, and a missing attribute gives
	 * null.
	 */
	public String strGet01() {
		byte[] aa = attributes.getChunk(DOCUMENTKEY);
		if (aa == null) return null;
		return new String(aa); 
	} 
	public String strGet02() {
		byte[] aa = attributes.getChunk(COMPANYID);
		if (aa == null) return null;
		return new String(aa); 
	} 
	public String strGet03() {
		byte[] aa = attributes.getChunk(ENTERPRISEID);
		if (aa == null) return null;
		return new String(aa); 
	} 
	public String strGet04() {
		byte[] aa = attributes.getChunk(FILESIZE);
		if (aa == null) return null;
		return new String(aa); 
	} 
	public static int iByteArrayToIntger(final byte[] pbtaData) {
		
		byte[] puszFormatData = pbtaData;
		long lTmpSize = 0L;
		// The result of btoi from offset 0 is narrowed to int, widened into the long, and narrowed
		// again on return.
		lTmpSize = (int)DocsaferCodec.btoi(pbtaData,0);
		return (int)lTmpSize;
	}
	public static byte[] btaConvertEncodingString(final String pstrEncodingTo, final String pstrEncodingFrom, final byte[] pbtaData) {
		// Arguments go in the order target encoding, source encoding, data, the same order as this
		// method's own parameters.
		return DrmInfoBuilder.convertEncoding(pstrEncodingTo, pstrEncodingFrom, pbtaData);
	}
}
