/*
 * Collects the constants the library shares: five-character return and error codes, request and
 * reply packet signatures, numeric-string property tags, debug levels, the property file name and
 * its default path, field length limits, packet layout offsets, and header marker strings with
 * lengths derived from them. Interface fields are implicitly public static final, so the ones
 * written as plain "public int" or "public String" are constants too. MaPropertyManager implements
 * the interface and uses DEFAULTS unqualified, and MaFileChk returns IFAILED from it. Fields
 * initialize in textual order, so each derived size sits below the strings and sizes it is
 * computed from.
 */
package com.talsara.docsafer.inflib.v30;

public interface MaConf {

	/*--------------------------------------------------------------------*/
	/* Return Code                                                                                          */
	/*--------------------------------------------------------------------*/

	final String ISUCCESS = new String("00000");							// SUCCESS
	/**
	 * Both MaFileChk.strMaFileChk overloads return this when the MaFileChk_stream delegate could
	 * not be built.
	 */
	final String IFAILED  = new String("10000");							// FAILED

	final String IORGFILE = new String("00001");							// NORMAL FILE (ORG FILE)

	final String IDS30FILE 	      = new String("99001");
	final String IDS30BHSUCCESS   = new String("99002");
	final String IDS30FAILED  	  = new String("99003");

	final String ISTREAM_FAILED = new String("88888");							// FAILED (exception)

	/**
	 * Every code string in this interface is five characters long, so the span from index 0 up to
	 * index 5 covers exactly one code at the start of a returned string.
	 */
	static final int iRetCodeStartIdx = 0; 										// ERROR CODE START IDX
	static final int iRetCodeEndIdx   = 5; 										// ERROR CODE END IDX

	static final int iRetEndIdx        = 517; 									// IRETURN END IDX
	static final int iRetEncFileNameEndIdx = 517; 									// IDS30FILE 일때 IRETURN IDEX IDX

	/**
	 * "40007" is distinct from IORGFILE "00001" and E_PLAIN_FILE_ERROR "40001", and MaFileChk
	 * returns "40000" for an empty file, a value that has no named constant here.
	 */
	final String INORMALFILE = new String("40007");	// NORMALFILE
	
	/*--------------------------------------------------------------------*/
	/* Return Code                                                        */
	/*--------------------------------------------------------------------*/

	final String E_CONNECT_SOCKET =   new String("10001");
	/**
	 * Socket and packet failures share the 100xx range with the connection code 10001 and IFAILED
	 * 10000, so only a comparison of all five characters tells them apart.
	 */
	final String E_SOCKET =           new String("10014");
	final String E_WRITE_SOCKET =     new String("10015");
	final String E_READ_SOCKET =      new String("10016");
	final String E_PACKET =           new String("10017");

	final String E_NO_DATA_FOUND =    new String("21000");
	final String E_ARGUMENT_ERROR =   new String("90001");

	final String E_PLAIN_FILE_ERROR =             new String("40001");		// NORMAL FILE (ORG FILE)
	final String E_NOTSUPPORT_VERSION_ERROR =     new String("90009");		// Invalid Version
	final String E_FILE_BASEHEADER_ERROR =        new String("70001");		// 해더정보를 읽을수 없습니다
	final String E_NONDEF_ENCHEADER_ERROR =       new String("70004");		// 정의되지 않은 암호화정보 입니다.
	final String E_ENCKEY_GETTING_ERROR =         new String("70005");		// KEY정보를 구할수 없습니다.
	final String E_FILENAME_EXT_ERROR =           new String("99904"); 		// 파일명의 확장자가 정의되어 있지 않음.
	final String E_INPUTSTREAM_ERROR =            new String("99905");
	final String E_INPUTSTREAM_LENGTH_ERROR =     new String("99906"); 		// inputStream의 길이가 정의되어 있지 않음.
	final String E_DISMATCH_COMPANY_ERROR =       new String("99907");		// 회사 정보 불일치.
	final String E_AUTHORITY_INSUFFICIENT_ERROR = new String("99908");		// 권한 부족

	/*--------------------------------------------------------------------*/
	/* SIGNATURE                                                          */
	/*--------------------------------------------------------------------*/

	final int WebDec_FileDecryptReq_Sig = 3585;
	/**
	 * Each reply signature is its request signature plus 8192: 3585 + 8192 = 11777, 3586 + 8192 =
	 * 11778 and 3587 + 8192 = 11779.
	 */
	final int WebDec_FileDecryptRep_Sig = 11777;
	final int WebDec_FileBaseDecryptReq_Sig = 3586;
	final int WebDec_FileBaseDecryptRep_Sig = 11778;
	final int WebDec_FileBaseHeaderDecReq_Sig = 3587;
	final int WebDec_FileBaseHeaderDecRep_Sig = 11779;

	final int FileCheck_Req_Sig = 2304;
	final int FileBaseCheck_Req_Sig = 2305;
	
	/**
	 * The same plus-8192 rule holds here, 1808 + 8192 = 10000, and for the pair below, 1792 + 8192
	 * = 9984.
	 */
	final int WcDnWebCopy_GetFileReq_Sig = 1808;
	final int WcDnWebCopy_GetFileRep_Sig = 10000;
	
	final int DnDds_EncryptReq_Sig = 1792;
	final int DnDds_EncryptRep_Sig = 9984;

	/*--------------------------------------------------------------------*/
	/* Property TAG                                                       */
	/*--------------------------------------------------------------------*/

	final String MA_PROP_TAG_COMPANY_ID		= new String("5");
	/**
	 * Tag values are numeric strings used as keys, the kind MaPropertyManager.get and set take,
	 * and get returns an absent key as the text "null" rather than as null.
	 */
	final String MA_PROP_TAG_COMPANY_NAME 	= new String("9");
	final String MA_PROP_TAG_CREATED_BY		= new String("8");
	final String MA_PROP_TAG_DDS_IP 		= new String("1");
	final String MA_PROP_TAG_DDS_PORT		= new String("2");
	final String MA_PROP_TAG_DDSZIP_IP 		= new String("3");
	final String MA_PROP_TAG_DDSZIP_PORT 	= new String("4");
	final String MA_PROP_TAG_DEC_IP			= new String("10");
	final String MA_PROP_TAG_DEC_PORT		= new String("11");
	final String MA_PROP_TAG_DECZIP_IP		= new String("12");
	final String MA_PROP_TAG_DECZIP_PORT 	= new String("13");
	final String MA_PROP_TAG_GRADE			= new String("6");
	final String MA_PROP_TAG_SERVER_ADDR 	= new String("7");
	final String MA_PROP_TAG_SERVER_ORIGIN	= new String("14");
	final String MA_PROP_TAG_FILECHK_IP 	= new String("15");
	final String MA_PROP_TAG_FILECHK_PORT	= new String("16");
	final String MA_PROP_TAG_DEBUG			= new String("9");
	final String MA_PROP_TAG_ENC_VERSION 	= new String("17");
	final String MA_PROP_TAG_NEW_CID		= new String("18");
	final String MA_PROP_TAG_NEW_EID		= new String("19");
	final String MA_PROP_TAG_ODS_VER 		= new String("20");
	final String MA_PROP_TAG_ODS_IP			= new String("21");
	final String MA_PROP_TAG_ODS_PORT		= new String("22");
	final String MA_PROP_TAG_ODS_CID		= new String("23");
	final String MA_PROP_TAG_ODS_EID		= new String("24");
	final String MA_PROP_TAG_ODS2_VER 		= new String("25");
	final String MA_PROP_TAG_ODS2_IP		= new String("26");
	final String MA_PROP_TAG_ODS2_PORT		= new String("27");
	final String MA_PROP_TAG_ODS2_CID		= new String("28");
	final String MA_PROP_TAG_ODS2_EID		= new String("29");
	final String MA_PROP_TAG_ODS_SERVER_ADDR = new String("30");
	final String MA_PROP_TAG_ONNARA_UID 				= new String("31");

	
	/*--------------------------------------------------------------------*/
	/* DEBUG LEVEL                                                        */
	/*--------------------------------------------------------------------*/

			final int iRELEASE         = 0;
			/**
			 * Levels rise from iRELEASE at 0 to 3, and MaDec.strMaDec and the path form of
			 * MaFileChk.strMaFileChk take an int iDebugLevel of this kind.
			 */
			final int iDEBUG_LEVEL1    = 1;
			final int iDEBUG_LEVEL2    = 2;
			final int iDEBUG_LEVEL3    = 3;

	/*--------------------------------------------------------------------*/
	/* Property File Define                                                        */
	/*--------------------------------------------------------------------*/

	final String PROP_FILE_NAME   = new String("TalsaRaServerInfo.dat");
	final String PROP_MAX_PARAM   = new String("MAXTAG");
	final String PROP_PARAM_KEY   = new String("TAG#");
	/**
	 * This is not a compile-time constant because PROP_FILE_NAME is a new String. It is built when
	 * the interface initializes and yields /etc/TalsaRaServerInfo.dat.
	 */
	final String DEFAULTS         = "/etc/"+PROP_FILE_NAME;


	/*--------------------------------------------------------------------*/
	/* SIZE 	                                                                                                                        */
	/*--------------------------------------------------------------------*/

			public int MAX_ID  				 	= 	50;						// ID                     
			public int MAX_PW			    	= 	128;					// PASSWORD               
			public int MAX_FILE_ID			    = 	128;					// FILE ID                
			public int MAX_FILE_NAME		    = 	256;					// FILE NAME              
			public int MAX_IP 					= 	20;						// IP                     
			public int MAX_DN 					= 	64;						// DN                     
			public int MAX_COMNAME		    	= 	100;					// COMMON NAME            
			public int MAX_OPER_TYPE		    = 	10;						// OPERATION TYPE         
			public int MAX_DATE 				= 	19;						// DATE                   
			public int MAX_DOC_LEVEL		    = 	8;						// DOCUMENT LEVEL         
			public int MAX_OPEN_COUNT		    = 	4;						// OPEN COUNT             
			public int MAX_PRINT_COUNT		= 		4;						// PRINT COUNT            
			public int MAX_VALID_PERIOD		= 		8;						// VALID PERIOD           
			public int MAX_FLAG				    = 	1;						// FLAG                   
			public int MAX_PATH 				= 	512;					// PATH                   
			public int MAX_DIR_NAME 		    = 	256;					// DIR NAME               
			public int MAX_COMPANY_ID			= 	64;						// COMPANY ID             
			public int MAX_GROUP_ID			= 		64;						// GROUP ID               
			public int MAX_POSITION_ID		= 		64;						// POSITION ID            
			public int MAX_GRADE				= 	16;						// GRADE                      
			public int MAX_FILE_TYPE		    = 	16;						// FILE TYPE              
			public int MAX_DOCUMENT_TITLE	= 		256;					// DOCUMENT TITLE         
			public int MAX_COMPANY_NAME	= 			64;					// COMPANY NAME           
			public int MAX_GROUP_NAME			= 	128;					// GROUP NAME             
			public int MAX_POSITION_NAME	= 		64;						// POSITION NAME          
			public int MAX_USER_NAME 			=	50;						// USER NAME              
			public int MAX_REASON 	       	= 		512;					// REASON                 
			public int MAX_NAME 		       	= 	60;						// NAME                 
			public int MAX_DEPTNAME			    = 	60;						// 부서명 NAME                
			public int MAX_SEQ_NUM				= 	18;						// sequence number
			public int MAX_SERVER_ORIGIN	=		50;						// SERVER ORIGIN          

			public int MAX_EXCHANGEPOLICY	= 		2;						// EXCHANGE POLICY        
			public int MAX_DRMVERSION		= 		4;						// DRM VERSION            
			public int MAX_COUNTRYCODE	=			16;						// COUNTRY CODE           
			public int MAX_SITECODE 			=	16;						// SITE CODE              
			public int MAX_COMPANYCODE	=			16;						// COMPANY CODE           

			public int MAX_POLICY 		    	=	2;							// POLICY                 
			public int MAX_RESERVED 			= 	32;						// RESERVED               
			public int MAX_BASEDUMMY 		    = 	32;						// BASE DUMMY             
			public int MAX_BASEKEY	    	= 		16;						// BASE KEY               
			/**
			 * 24 is the Base64 length of a 16-byte MAX_BASEKEY: 16 bytes round up to six 3-byte
			 * groups, and 6 × 4 = 24 characters, padding included.
			 */
			public int MAX_BASE64KEY			= 	24;						// BASE64 발행된 BASE KEY               
			public int MAX_FUNCTION_GUBUN = 	8; 						// FUNCTION GUBUN         

			/**
			 * Five digits fit the largest TCP port number, 65535.
			 */
			public int MAX_PORT 		    	= 	5;						// PORT                     
			public int MAX_METHOD			    = 	16;						// METHOD                 
			public int MAX_URL 				    = 	1024;					// URL                    
			public int MAX_HTTP_HEADER	    = 		512;					// HTTP HEADER            
			public int MAX_HTTP_COOKIE	    = 		256;					// HTTP COOKIE            
			public int MAX_HTTP_AUTHORIZATION	= 	128;					// HTTP AUTHORIZATION     
			public int MAX_HTTP_PARAMETER = 		2048;					// HTTP PARAMETER         
			
	
	
	/*--------------------------------------------------------------------*/
	/* PACKET SIZE                                                                                  */
	/*--------------------------------------------------------------------*/

			public int PACKET_SIZE 				= 	4096;					// 패킷 사이즈
			/**
			 * The signature takes the first four bytes, 0 to 3, enough for one int signature such
			 * as 3585, and data starts right after it at offset 4.
			 */
			public int SIGID_POS               = 	0; 						// SIGID POS in PACKET		
			public int DATA_POS 			   = 	4;						// DATA POS in PACKET	
			/**
			 * 4092 = PACKET_SIZE 4096 - DATA_POS 4, the room left after the signature.
			 */
			public int DATA_MAX_SIZE		   = 	4092; 					// DATA MAX SIZE				

			/**
			 * Half of PACKET_SIZE, since 2048 × 2 = 4096.
			 */
			public int MADEC_PACKET_SIZE 	= 	2048;					// DECRYPT 패킷 사이즈
			
			
	//////////////////////////////////////////////////////////////////////
//	최상위 암호화 설정
//////////////////////////////////////////////////////////////////////

		public String MA_FHF_PREBASE_SIGNATURE = new String("<TALSARA_DOCUMENTSAFER>");
		/**
		 * All these markers are ASCII characters, so their length() counts equal their byte counts
		 * in any ASCII-compatible encoding.
		 */
		public String MA_FHF_START_SIGNATURE   = new String("<markanydocsafer>");
 	    public String MA_FHF_END_SIGNATURE     = new String("</markanydocsafer>");

		public String MA_START_BASE_SIGNATURE  = new String("<*5%Ghlkd)d^z>");
		public String MA_END_BASE_SIGNATURE    = new String("</*5%Ghlkd)d^z>");


		/**
		 * Sizes come from length() at interface initialization rather than from written numbers,
		 * so editing a marker string updates every size derived from it, and the prebase marker
		 * gives 23.
		 */
		int MA_FHF_PREBASE_SIGNATURE_SIZE = MA_FHF_PREBASE_SIGNATURE.length();
		int MA_FHF_START_SIGNATURE_SIZE   = MA_FHF_START_SIGNATURE.length();
 	    int MA_FHF_END_SIGNATURE_SIZE     = MA_FHF_END_SIGNATURE.length();

		int MA_START_BASE_SIGNATURE_SIZE  = MA_START_BASE_SIGNATURE.length();
		int MA_END_BASE_SIGNATURE_SIZE    = MA_END_BASE_SIGNATURE.length();

 	    /**
 	     * A 10-character length field follows a marker, so the base header set below is prebase 23
 	     * + the base start marker's length + 10, and the sizes further down reuse the same field
 	     * width.
 	     */
 	    int MA_FHF_HEADER_LEN_FIELD_SIZE  = 10;

//		SIGNATURE1을 복호하기 위해 MA_FHF_PREBASE_SIGNATURE MA_START_BASE_SIGNATURE MA_FHF_HEADER_LEN_FIELD_SIZE 읽습니다.
 	    public int MA_FHF_BASEHEADER_SET_SIZE   = MA_FHF_PREBASE_SIGNATURE_SIZE+MA_START_BASE_SIGNATURE_SIZE+
 	                                               MA_FHF_HEADER_LEN_FIELD_SIZE;
 	                                               
	    /**
	     * MAX_READ_SIZE and MAX_ENC_SIZE both equal PACKET_SIZE, 4096.
	     */
	    public int MAX_READ_SIZE                 = 4096;	    
	    public int MAX_HEADERENC_SIZE            = 32; 
		public int MAX_FILE_LENGTH               = 32;
		/**
		 * The base start marker's length plus the 10-character length field.
		 */
		public int PRE_ENC_BASEHEADER_SIZE       = MA_START_BASE_SIGNATURE_SIZE+MA_FHF_HEADER_LEN_FIELD_SIZE;
		/**
		 * The start marker is 17 characters, so this is 17 + 10 = 27.
		 */
		public int PRE_ENC_HEADER_SIZE           = MA_FHF_START_SIGNATURE_SIZE+MA_FHF_HEADER_LEN_FIELD_SIZE;
		public int MAX_ENC_SIZE                  = 4096;

		
	/*--------------------------------------------------------------------*/

}
