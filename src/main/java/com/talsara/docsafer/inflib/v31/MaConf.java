/*
 * Holds the library's shared constants in one interface, so implementing classes such as
 * MaPropertyManager can use the names unqualified. It groups five-character result codes, request
 * and reply signature IDs, numeric property tags, debug levels, the default property file path,
 * field length limits, packet layout offsets, and header signature strings with sizes derived from
 * them. The signature sizes are computed from the signature strings, so editing a signature string
 * changes every size built on it.
 */
package com.talsara.docsafer.inflib.v31;

public interface MaConf {
	//////////////////////////////////////////////////
	//				      프로토콜 RETURN CODE		
	//////////////////////////////////////////////////
	public static final String ISUCCESS = new String("00000"); 			// SUCCESS
	/**
	 * Each result code is built with new String, so it is a distinct object. Compare codes with
	 * equals: == against a literal such as "00000", or against a substring of a reply, is false
	 * even when the text matches.
	 */
	public static final String IFAILED = new String("10000");			// System Error
	public static final String IORGFILE = new String("00001"); 			// ORG FILE
	public static final String IDS30FILE = new String("99001");			// DS30 ENC FILE
	public static final String IDS30BHSUCCESS = new String("99002"); 	// DS30 ENC FILE and Base HEAD SUCCESS
	public static final String IDS30FAILED = new String("99003"); 		// DS30 ENC FILE and Base HEAD FAILED
	public static final String ISTREAM_FAILED = new String("88888"); 	// Stream FAILED

	/**
	 * Indexes 0 and 5 span exactly five characters, the length of every result code in this
	 * interface. Calling substring(iRetCodeStartIdx, iRetCodeEndIdx) on text that begins with a
	 * code therefore extracts the whole code and nothing after it.
	 */
	public static final int iRetCodeStartIdx 				= 0;
	public static final int iRetCodeEndIdx 					= 5;
	/**
	 * Both end indexes hold 517, which is 512 characters past iRetCodeEndIdx (517 − 5 = 512).
	 */
	public static final int	iRetEndIdx						= 517;
	public static final int iRetEncFileNameEndIdx			= 517;
	public static final String INORMALFILE = new String("40007");		// Normal File(not enc file)
	

	/**
	 * Socket errors start at 10001, one above the generic IFAILED value 10000, and run in the
	 * 100xx range up to E_PACKET at 10017.
	 */
	public static final String E_CONNECT_SOCKET 					= new String("10001"); 					// [S]MaSocket 에러 코드
	public static final String E_SOCKET 							= new String("10014");
	public static final String E_WRITE_SOCKET 						= new String("10015");
	public static final String E_READ_SOCKET 						= new String("10016");
	public static final String E_PACKET 							= new String("10017");
	public static final String E_NO_DATA_FOUND 						= new String("21000"); 					// [S]MaFileChk 에러 코드
	public static final String E_ARGUMENT_ERROR 					= new String("90001");					// 입력 파라미터 오류
	
	public static final String E_NOTSUPPORT_VERSION_ERROR           = new String("90009");
	public static final String E_FILE_BASEHEADER_ERROR				= new String("70001");
	public static final String E_NONDEF_ENCHEADER_ERROR				= new String("70004");
	public static final String E_FILENAME_EXT_ERROR					= new String("99904");
	/**
	 * MaFileChk.strMaFileChk returns this code when it cannot open the file as a FileInputStream.
	 */
	public static final String E_INPUTSTREAM_ERROR					= new String("99905");
	public static final String E_INPUTSTREAM_LENGTH_ERROR			= new String("99906");
	public static final String E_DISMATCH_COMPANY_ERROR				= new String("99907");
	public static final String E_AUTHORITY_INSUFFICIENT_ERROR		= new String("99908");

	// MaFileChkInfo Error
	public static final String E_ACLFLAG_EXT_ERROR 					= new String("91000");
	/**
	 * The 91xxx codes run consecutively from 91000 to 91049, fifty in all, each named after one
	 * field. A field's code can be found by counting from 91000 in the order of this block; for
	 * example, E_USERID is the fifteenth entry, giving 91014.
	 */
	public static final String E_DOCLEVEL_EXT_ERROR 				= new String("91001");
	public static final String E_CANSAVE_EXT_ERROR 					= new String("91002");
	public static final String E_CANEDIT_EXT_ERROR 					= new String("91003");
	public static final String E_BLOCKCOPY_EXT_ERROR 				= new String("91004");
	public static final String E_SAVELOG_EXT_ERROR 					= new String("91005");
	public static final String E_PRINTLOG_EXT_ERROR 				= new String("91006");
	public static final String E_OPENLOG_EXT_ERROR 					= new String("91007");
	public static final String E_VISUALPRINT_EXT_ERROR 				= new String("91008");
	public static final String E_IMAGESAFER_EXT_ERROR 				= new String("91009");
	public static final String E_REALTIMEACL_EXT_ERROR 				= new String("91010");
	public static final String E_CREATEDBY_EXT_ERROR 				= new String("91011");
	public static final String E_EXCHANGEPOLICY_EXT_ERROR 			= new String("91012");
	public static final String E_DRMFLAG_EXT_ERROR 					= new String("91013");
	public static final String E_USERID_EXT_ERROR  					= new String("91014");
	public static final String E_OWNERID_EXT_ERROR 					= new String("91015");
	public static final String E_DDSIP_EXT_ERROR 	 				= new String("91016");
	public static final String E_DDSZIPIP_EXT_ERROR 				= new String("91017");
	public static final String E_ORGFILENAME_EXT_ERROR 				= new String("91018");
	public static final String E_ORGFILELENGTH_EXT_ERROR 			= new String("91019");
	public static final String E_ASSIGNEDORGFILENAME_EXT_ERROR		= new String("91020");
	public static final String E_COMPANYID_EXT_ERROR 				= new String("91021");
	public static final String E_GROUPID_EXT_ERROR 					= new String("91022");
	public static final String E_POSITIONID_EXT_ERROR  				= new String("91023");
	public static final String E_GRADE_EXT_ERROR 					= new String("91024");
	public static final String E_FILEID_EXT_ERROR 					= new String("91025");
	public static final String E_SERVERADDR_EXT_ERROR 				= new String("91026");
	public static final String E_SERVERORIGIN_EXT_ERROR 			= new String("91027");
	public static final String E_DOCTITLE_EXT_ERROR 				= new String("91028");
	public static final String E_COMPANYNAME_EXT_ERROR 				= new String("91029");
	public static final String E_GROUPNAME_EXT_ERROR 				= new String("91030");
	public static final String E_POSITIONNAME_EXT_ERROR 			= new String("91031");
	public static final String E_USERNAME_EXT_ERROR 				= new String("91032");
	public static final String E_USERIP_EXT_ERROR 					= new String("91033");
	public static final String E_DECIP_EXT_ERROR 					= new String("91034");
	public static final String E_DECZIPIP_EXT_ERROR 				= new String("91035");
	public static final String E_WEBCOPYPORT_EXT_ERROR 				= new String("91036");
	public static final String E_FUCTIONGUBUN_EXT_ERROR 			= new String("91037");
	public static final String E_WEBSERVERIP_EXT_ERROR 				= new String("91038");
	public static final String E_WEBSERVERPORT_EXT_ERROR 			= new String("91039");
	public static final String E_METHOD_EXT_ERROR 					= new String("91040");
	public static final String E_URL_EXT_ERROR 						= new String("91041");
	public static final String E_HTTPHEADER_EXT_ERROR 				= new String("91042");
	public static final String E_HTTPCOOKIE_EXT_ERROR 				= new String("91043");
	public static final String E_HTTPAUTH_EXT_ERROR 				= new String("91044");
	public static final String E_HTTPPARAM_EXT_ERROR 				= new String("91045");
	public static final String E_ASSIGNEDENCFILENAME_EXT_ERROR 		= new String("91046");
	public static final String E_ORGREQNAME_EXT_ERROR               = new String("91047");
	public static final String E_ORGREQDEPT_EXT_ERROR               = new String("91048");			
	public static final String E_ORGREASON_EXT_ERROR                = new String("91049");			
	//////////////////////////////////////////////////
	//				      프로토콜 SIGNATURE ID		
	//////////////////////////////////////////////////
	public static final int WebDec_FileDecryptReq_Sig 			= 0xE01;
	/**
	 * Each reply signature is its request signature plus 0x2000. For example, 0xE01 + 0x2000 =
	 * 0x2E01 and 0x900 + 0x2000 = 0x2900. All six pairs follow this rule, so subtracting 0x2000
	 * from a reply ID gives the matching request ID.
	 */
	public static final int WebDec_FileDecryptRep_Sig 			= 0x2E01;
	public static final int WebDec_FileBaseDecryptReq_Sig 		= 0xE02;
	public static final int WebDec_FileBaseDecryptRep_Sig 		= 0x2E02;
	public static final int WebDec_FileBaseHeaderDecReq_Sig 	= 0xE03;
	public static final int WebDec_FileBaseHeaderDecRep_Sig 	= 0x2E03;
	public static final int WcDnWebCopy_GetFileReq_Sig 			= 0x710;
	public static final int WcDnWebCopy_GetFileRep_Sig 			= 0x2710;
	public static final int DnDds_EncryptReq_Sig 				= 0x700;
	public static final int DnDds_EncryptRep_Sig 				= 0x2700;
	public static final int FileCheck_Req_Sig 					= 0x900;
	public static final int FileCheck_Rep_Sig 					= 0x2900;
	
	
	//////////////////////////////////////////////////
	//				INI Parameter TAG						//
	//////////////////////////////////////////////////
	public static final String MA_PROP_TAG_COMPANY_ID				= new String("5");
	/**
	 * Tags are decimal numbers held as strings, matching the String keys that
	 * MaPropertyManager.get and set take. They span "1" to "31". The ODS group uses five
	 * consecutive tags, 20 to 24, and the ODS2 group repeats the same five fields at 25 to 29.
	 */
	public static final String MA_PROP_TAG_COMPANY_NAME				= new String("9");
	public static final String MA_PROP_TAG_CREATED_BY				= new String("8");
	public static final String MA_PROP_TAG_DDS_IP                   = new String("1");
	public static final String MA_PROP_TAG_DDS_PORT                 = new String("2");
	public static final String MA_PROP_TAG_DDSZIP_IP                = new String("3");
	public static final String MA_PROP_TAG_DDSZIP_PORT              = new String("4");
	public static final String MA_PROP_TAG_DEC_IP                   = new String("10");
	public static final String MA_PROP_TAG_DEC_PORT                 = new String("11");
	public static final String MA_PROP_TAG_DECZIP_IP                = new String("12");
	public static final String MA_PROP_TAG_DECZIP_PORT              = new String("13");
	public static final String MA_PROP_TAG_GRADE					= new String("6");
	public static final String MA_PROP_TAG_SERVER_ADDR				= new String("7");
	public static final String MA_PROP_TAG_SERVER_ORIGIN			= new String("14");
	public static final String MA_PROP_TAG_FILECHK_IP				= new String("15");
	public static final String MA_PROP_TAG_FILECHK_PORT				= new String("16");
	public static final String MA_PROP_TAG_DEBUG					= new String("9");
	public static final String MA_PROP_TAG_ENC_VERSION				= new String("17");
	public static final String MA_PROP_TAG_NEW_CID					= new String("18");
	public static final String MA_PROP_TAG_NEW_EID					= new String("19");
	public static final String MA_PROP_TAG_ODS_VER					= new String("20");
	public static final String MA_PROP_TAG_ODS_IP					= new String("21");
	public static final String MA_PROP_TAG_ODS_PORT 			    = new String("22");
	public static final String MA_PROP_TAG_ODS_CID 			   		= new String("23");
	public static final String MA_PROP_TAG_ODS_EID 	      		    = new String("24");
	public static final String MA_PROP_TAG_ODS2_VER					= new String("25");
	public static final String MA_PROP_TAG_ODS2_IP					= new String("26");
	public static final String MA_PROP_TAG_ODS2_PORT 			    = new String("27");
	public static final String MA_PROP_TAG_ODS2_CID 			   	= new String("28");
	public static final String MA_PROP_TAG_ODS2_EID 	      		= new String("29");
	public static final String MA_PROP_TAG_ODS_SERVER_ADDR			= new String("30");
	public static final String MA_PROP_TAG_ONNARA_UID               = new String("31");

	//////////////////////////////////////////////////
	//				DEBUG_LEVEL						//
	//////////////////////////////////////////////////
	public static final int iRELEASE										= 0;
	/**
	 * Levels are ordered integers from iRELEASE at 0 up to iDEBUG_LEVEL3 at 3, so a configured
	 * level can be compared numerically against these thresholds.
	 */
	public static final int iDEBUG_LEVEL1 								= 1;
	public static final int iDEBUG_LEVEL2 								= 2;
	public static final int iDEBUG_LEVEL3 								= 3;
	//////////////////////////////////////////////////
	//                     INI FILE
	//////////////////////////////////////////////////
	public static final String PROP_FILE_NAME				 	= new String("TalsaRaServerInfo.dat");
	public static final String PROP_MAX_PARAM          	 		= new String("MAXTAG");
	public static final String PROP_PARAM_KEY               	= new String("TAG#");
	/**
	 * DEFAULTS is an absolute path formed from "/etc/" followed by PROP_FILE_NAME.
	 * MaPropertyManager.read() and write() without arguments both use it, so they read and
	 * overwrite the same file.
	 */
	public static final String DEFAULTS               			= "/etc/" + PROP_FILE_NAME;

	//////////////////////////////////////////////////
	//				    변수 길이 설정 				
	//////////////////////////////////////////////////
	public static final  int MAX_ID = 50;
	public static final  int MAX_PW = 128;
	public static final  int MAX_FILE_ID = 256;
	public static final  int MAX_FILE_NAME = 256;
	public static final  int MAX_IP = 20;
	public static final  int MAX_DN = 64;
	public static final  int MAX_COMNAME = 100;
	public static final  int MAX_OPER_TYPE = 10;
	public static final  int MAX_DATE = 19;
	public static final  int MAX_DOC_LEVEL = 8;
	public static final  int MAX_OPEN_COUNT = 4;
	public static final  int MAX_PRINT_COUNT = 4;
	public static final  int MAX_VALID_PERIOD = 8;
	public static final  int MAX_FLAG = 1;
	public static final  int MAX_PATH = 512;
	public static final  int MAX_DIR_NAME = 256;
	public static final  int MAX_COMPANY_ID = 64;
	public static final  int MAX_GROUP_ID = 64;
	public static final  int MAX_POSITION_ID = 64;
	public static final  int MAX_GRADE = 16;
	public static final  int MAX_FILE_TYPE = 16;
	public static final  int MAX_DOCUMENT_TITLE = 256;
	public static final  int MAX_COMPANY_NAME = 64;
	public static final  int MAX_GROUP_NAME = 128;
	public static final  int MAX_POSITION_NAME = 64;
	public static final  int MAX_USER_NAME = 50;
	public static final  int MAX_REASON = 512;
	public static final  int MAX_SEQ_NUM = 18;
	public static final  int MAX_SERVER_ORIGIN = 50;
	public static final  int MAX_EXCHANGEPOLICY = 2;
	public static final  int MAX_DRMVERSION = 4;
	public static final  int MAX_COUNTRYCODE = 16;
	public static final  int MAX_SITECODE = 16;
	public static final  int MAX_COMPANYCODE = 16;
	public static final  int MAX_POLICY = 2;
	public static final  int MAX_RESERVED = 32;
	public static final  int MAX_BASEDUMMY = 32;
	public static final  int MAX_BASEKEY = 16;
	/**
	 * A 16-byte key (MAX_BASEKEY) encodes in Base64 to ceil(16 / 3) × 4 = 6 × 4 = 24 characters,
	 * which is the value here.
	 */
	public static final  int MAX_BASE64KEY = 24;
	public static final  int MAX_FUNCTION_GUBUN = 8;
	/**
	 * Five characters cover every TCP or UDP port number, since the largest, 65535, has five
	 * digits.
	 */
	public static final  int MAX_PORT = 5;
	public static final  int MAX_METHOD = 16;
	public static final  int MAX_URL = 1024;
	public static final  int MAX_HTTP_HEADER = 512;
	public static final  int MAX_HTTP_COOKIE = 256;
	public static final  int MAX_HTTP_AUTHORIZATION = 128;
	public static final  int MAX_HTTP_PARAMETER = 2048;

	/**
	 * A packet is 4096 long. The signature ID sits at SIGID_POS 0 and takes the four bytes of a
	 * Java int, so data starts at DATA_POS 4 and at most 4096 − 4 = 4092 bytes fit, which is
	 * DATA_MAX_SIZE. Changing any one of these four values breaks that sum unless the others
	 * change with it.
	 */
	public static final  int PACKET_SIZE = 4096;
	public static final  int SIGID_POS = 0;
	public static final  int DATA_POS = 4;
	public static final  int DATA_MAX_SIZE = 4092;

	public static final  int MAX_NAME = 60;
	public static final  int MAX_CODE = 16;
	public static final  int MAX_BLOCK_SIZE = 10;

	/**
	 * Half of PACKET_SIZE (2048 versus 4096), so the DATA_POS and DATA_MAX_SIZE offsets above do
	 * not describe a packet of this size.
	 */
	public static final  int MADEC_PACKET_SIZE = 2048;

	//////////////////////////////////////////////////
	//				  Hidden HEADER				
	//////////////////////////////////////////////////
	public static final String MA_FHF_PREBASE_SIGNATURE = new String("<TALSARA_DOCUMENTSAFER>"); 
	/**
	 * The header is marked by these delimiter strings, and the sizes below come from
	 * String.length(), which counts characters. Every character shown is ASCII, so each count also
	 * equals the byte count under ASCII-compatible encodings such as UTF-8.
	 */
	public static final String MA_FHF_START_SIGNATURE 	= new String("<markanydocsafer>"); 
	public static final String MA_FHF_END_SIGNATURE 		= new String("</markanydocsafer>");
	public static final String MA_START_BASE_SIGNATURE 	= new String("<*5%Ghlkd)d^z>"); 
	public static final String MA_END_BASE_SIGNATURE 		= new String("</*5%Ghlkd)d^z>");
	
	/**
	 * Each size calls length() on its signature instead of repeating a count, so the sizes follow
	 * edits to the strings; the pre-base signature, for example, gives 23. These values are set
	 * when the interface is initialised, after the signature strings they read.
	 */
	public static final int MA_FHF_PREBASE_SIGNATURE_SIZE = MaConf.MA_FHF_PREBASE_SIGNATURE.length();
	public static final int MA_FHF_START_SIGNATURE_SIZE = MaConf.MA_FHF_START_SIGNATURE.length();
	public static final int MA_FHF_END_SIGNATURE_SIZE 		= MaConf.MA_FHF_END_SIGNATURE.length();
	public static final int MA_START_BASE_SIGNATURE_SIZE	= MaConf.MA_START_BASE_SIGNATURE.length();
	public static final int MA_END_BASE_SIGNATURE_SIZE 	= MaConf.MA_END_BASE_SIGNATURE.length();
	
	/**
	 * Every derived size below adds this 10-character length field once, right after a start
	 * signature.
	 */
	public static final int MA_FHF_HEADER_LEN_FIELD_SIZE  =10;
	/**
	 * A base header set is the pre-base signature, the base start signature and the 10-character
	 * length field back to back. It therefore always equals PRE_ENC_BASEHEADER_SIZE plus
	 * MA_FHF_PREBASE_SIGNATURE_SIZE, which is PRE_ENC_BASEHEADER_SIZE + 23 with the strings above.
	 */
	public static final int MA_FHF_BASEHEADER_SET_SIZE = MA_FHF_PREBASE_SIGNATURE_SIZE
																									+ MA_START_BASE_SIGNATURE_SIZE
																									+ MA_FHF_HEADER_LEN_FIELD_SIZE; // Base Header
	public static final  int MAX_READ_SIZE  = 4096;
	public static final  int MAX_HEADERENC_SIZE  = 32;
	public static final  int MAX_FILE_LENGTH  = 32;
	/**
	 * Both PRE_ENC sizes count one start signature plus its length field and leave out the
	 * pre-base signature. One uses the base start signature and the other the document start
	 * signature, so they differ only by the difference in those two strings' lengths.
	 */
	public static final  int PRE_ENC_BASEHEADER_SIZE = MA_START_BASE_SIGNATURE_SIZE + MA_FHF_HEADER_LEN_FIELD_SIZE;
	public static final  int PRE_ENC_HEADER_SIZE = MA_FHF_START_SIGNATURE_SIZE + MA_FHF_HEADER_LEN_FIELD_SIZE;
	public static final  int MAX_ENC_SIZE = 4096;

}
