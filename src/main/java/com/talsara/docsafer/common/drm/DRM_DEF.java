/*
 * Holds the shared constants for a protected-document format: two file-kind flags, integer result
 * codes, header signature strings with their lengths, key and packet sizes, and the numeric tags
 * that pick header fields. Every member is a static final value, so callers read them without
 * making an instance. The two signature lengths are computed from the strings when the class
 * initializes, so they follow any change to the text.
 */
package com.talsara.docsafer.common.drm;

public class DRM_DEF {
	/**
	 * The two kind flags only need to differ from each other, here 1 and 0, so the two cases can
	 * be told apart.
	 */
	public static final int	MA_ORG_FILE	= 1;
	public static final int	MA_DRM_FILE	= 0;
	
	/**
	 * Zero means success. The general failure code 10000 sits apart from the specific codes that
	 * start at 30000, so a result's range shows which group it belongs to.
	 */
	public static final	int	ISUCCESS								= 0;
	public static final	int	IFAILED									= 10000;
	/**
	 * The specific codes run without a gap from 30000 to 30018, and each value is used once.
	 */
	public static final int INPUTSTREAM_MARK_ERROR					= 30000;
	public static final int INPUTSTREAM_READ_ERROR					= 30001;
	public static final int INPUTSTREAM_RESET_ERROR					= 30002;
	public static final int INPUTFILE_PLAIN_ERROR					= 30003;
	public static final int INPUTSTREAM_BYPASS						= 30004;
	public static final int ENCRYPT_RESULT_NULL_ERROR				= 30005;
	public static final int MA_ENCHEADER_START_SIGNATURE			= 30006;
	public static final int MA_ENCHEADER_END_SIGNATURE				= 30007;
	public static final int COMPANY_ID_MISMATCH_ERROR				= 30008;
	public static final int INPUTSTREAM_NULL_OR_SIZE_ERROR			= 30009;
	
	public static final int OUTPUTSTREAM_NULL_OR_SIZE_ERROR			= 30010;
	
	/**
	 * The numbered codes equal 30010 plus their suffix, so 001 gives 30011 and 008 gives 30018.
	 */
	public static final int TRYCATCH_EXCEPTION_001_ERROR			= 30011;
	public static final int TRYCATCH_EXCEPTION_002_ERROR			= 30012;
	public static final int TRYCATCH_EXCEPTION_003_ERROR			= 30013;
	public static final int TRYCATCH_EXCEPTION_004_ERROR			= 30014;
	public static final int TRYCATCH_EXCEPTION_005_ERROR			= 30015;
	public static final int TRYCATCH_EXCEPTION_006_ERROR			= 30016;
	public static final int TRYCATCH_EXCEPTION_007_ERROR			= 30017;
	public static final int TRYCATCH_EXCEPTION_008_ERROR			= 30018;
	
	
	/**
	 * The value -1 lies outside every code above, since all of them are zero or positive.
	 */
	public static final int _NOMESSAGE	= -1;

	/**
	 * The default key has 16 characters, which matches MA_MAX_KEY_SIZE, so it fills a full key.
	 */
	public static final String	DEFAULT_PCKEY					= "NOTUSEUSERPCKEY!";
	public static final	int		MA_MAX_KEY_SIZE					= 16;																	// 키값 SIZE

	public static final String MA_FHF_START_SIGNATURE			= "<markanydocsafer>";
	/**
	 * The length comes from length(), which counts chars. The signature is plain ASCII, so this
	 * also equals its byte count in ASCII or UTF-8, here 17.
	 */
	public static final	int		MA_FHF_START_SIGNATURE_SIZE		= MA_FHF_START_SIGNATURE.length();
	
	public static final String MA_FHF_END_SIGNATURE 			= "</markanydocsafer>";
	public static final	int		MA_FHF_END_SIGNATURE_SIZE		= MA_FHF_END_SIGNATURE.length();
	
	/**
	 * The header length is written as a fixed field of 10 characters.
	 */
	public static final int MA_FHF_HEADER_LEN_FIELD_SIZE 		= 10;
	/**
	 * The top header is the start signature followed by the length field, so 17 + 10 = 27.
	 */
	public static final int MA_FHF_TOP_HEADER_SIZE 				= MA_FHF_START_SIGNATURE_SIZE +	MA_FHF_HEADER_LEN_FIELD_SIZE;

	public static final int PRE_ENC_HEADER_SIZE					= 32;

	public static final String MA_FHF_DOCUMENTSAFER_SIGNATURE	= "<DOCUMENT SAFER V2010 R2>";			// Document Safer tag
	/**
	 * The size is a literal rather than length(). It equals the 25 characters of the tag above, so
	 * it must be edited by hand if that text changes.
	 */
	public static final	int		MA_FHF_DOCUMENTSAFER_SIGNATURE_SIZE = 25;

	public static final	int		MAX_ENC_SIZE					= 4096;									// 전송 패킷 크기
	/**
	 * 128 isolates the top bit of a byte and 127 keeps the lower seven bits. For example, 0xC5 &
	 * 128 = 128 and 0xC5 & 127 = 0x45.
	 */
	public static final	int		HEXA_0x80						= 128;					// HEXA 값 :  1000 0000
	public static final	int		HEXA_0x7f						= 127;					// HEXA 값 :  0111 1111
	public static final	int		MAX_FIELD_LENGTH_SIZE			= 8;					// FIELD 숫자와 FIELD의 데이터 갯수구분 FIELD SIZE 값

	/**
	 * Field tags run from 1 to 56 with no gaps. Each number must stay unique so that it selects
	 * exactly one header field.
	 */
	public static final int MA_FHF_TAG_FILEVERSION              = 1;
	public static final int MA_FHF_TAG_USERID                   = 2;
	public static final int MA_FHF_TAG_USERNAME                 = 3;
	public static final int MA_FHF_TAG_MULTI_USERID             = 4;
	public static final int MA_FHF_TAG_MULTI_USERNAME           = 5;
	public static final int MA_FHF_TAG_ENTERPRISEID             = 6;
	public static final int MA_FHF_TAG_ENTERPRISENAME           = 7;
	public static final int MA_FHF_TAG_COMPANYID                = 8;
	public static final int MA_FHF_TAG_COMPANYNAME              = 9;
	public static final int MA_FHF_TAG_GROUPID                  = 10;
	public static final int MA_FHF_TAG_GROUPNAME                = 11;
	public static final int MA_FHF_TAG_DEPTID                   = 12;
	public static final int MA_FHF_TAG_DEPTNAME                 = 13;
	public static final int MA_FHF_TAG_POSITIONID               = 14;
	public static final int MA_FHF_TAG_POSITIONNAME             = 15;
	public static final int MA_FHF_TAG_POSITIONLEVEL            = 16;
	public static final int MA_FHF_TAG_SECURITYLEVEL            = 17;
	public static final int MA_FHF_TAG_SECURITYLEVELNAME        = 18;
	public static final int MA_FHF_TAG_PG_CODE                  = 19;
	public static final int MA_FHF_TAG_DOCUMENTGRADE            = 20;
	public static final int MA_FHF_TAG_DOC_EXCHANGE_POLICY      = 21;
	public static final int MA_FHF_TAG_MACHINEKEY               = 22;
	public static final int MA_FHF_TAG_FILE_USABLE_ALWAYS       = 23;
	public static final int MA_FHF_TAG_CREATEDBY                = 24;
	public static final int MA_FHF_TAG_DOCUMENTKEY              = 25;
	public static final int MA_FHF_TAG_FILEID                   = 26;
	public static final int MA_FHF_TAG_FILETYPE                 = 27;
	public static final int MA_FHF_TAG_FILENAME                 = 28;
	public static final int MA_FHF_TAG_DOCTITLE                 = 29;
	public static final int MA_FHF_TAG_CIPHER_BLOCK_SIZE        = 30;
	public static final int MA_FHF_TAG_CREATOR_ID               = 31;
	public static final int MA_FHF_TAG_CREATOR_NAME             = 32;
	public static final int MA_FHF_TAG_SERVER_ORIGIN            = 33;
	public static final int MA_FHF_TAG_CREATEDATE               = 34;
	public static final int MA_FHF_TAG_ONLINE_CONTROL           = 35;
	public static final int MA_FHF_TAG_CANSAVE                  = 36;
	public static final int MA_FHF_TAG_CANEDIT                  = 37;
	public static final int MA_FHF_TAG_BLOCKCOPY                = 38;
	public static final int MA_FHF_TAG_OPENCOUNT                = 39;
	public static final int MA_FHF_TAG_PRINTCOUNT               = 40;
	public static final int MA_FHF_TAG_VALIDPERIOD_TYPE         = 41;
	public static final int MA_FHF_TAG_VALIDPERIOD              = 42;
	public static final int MA_FHF_TAG_VISIBLEPRINT             = 43;
	public static final int MA_FHF_TAG_IMAGESAFER               = 44;
	public static final int MA_FHF_TAG_OFFLINE_POLICY           = 45;
	public static final int MA_FHF_TAG_SAVELOG                  = 46;
	public static final int MA_FHF_TAG_PRINTLOG                 = 47;
	public static final int MA_FHF_TAG_OPENLOG                  = 48;
	public static final int MA_FHF_TAG_SERVERADDR               = 49;
	public static final int MA_FHF_TAG_PKI_PUBKEY               = 50;
	public static final int MA_FHF_TAG_CREATOR_COMPANYID        = 51;
	public static final int MA_FHF_TAG_CREATOR_DEPTID           = 52;
	public static final int MA_FHF_TAG_CREATOR_GROUPID          = 53;
	public static final int MA_FHF_TAG_CREATOR_POSITIONID       = 54;
	public static final int MA_FHF_TAG_FILESIZE                 = 55;
	public static final int MA_FHF_TAG_HEADER_UPDATETIME        = 56;
	/**
	 * The reserved tags start at 76, which leaves 57 to 75 unassigned.
	 */
	public static final int MA_FHF_TAG_RESERVED01               = 76;
	public static final int MA_FHF_TAG_RESERVED02               = 77;
	public static final int MA_FHF_TAG_RESERVED03               = 78;
	public static final int MA_FHF_TAG_RESERVED04               = 79;
	public static final int MA_FHF_TAG_RESERVED05               = 80;
}
