/*
 * Collects the constants the DRM code shares: server-type numbers, operation codes, debug levels,
 * attribute tag numbers and the XPath locations of those attributes in an XML header. As interface
 * fields they are implicitly public, static and final, so a class can implement the interface and
 * use the names unqualified. The integer groups reuse the same small values. For example, 1 is
 * iDrmDocSaferv51014, iDrmEncrypt, iDEBUG_LEVEL1 and iSOURCEFILE at once, so a number only means
 * something within the group the receiving code expects. Most tag numbers have a path string with
 * a matching name.
 */
package com.talsara.docsafer.common.drm;

public interface CommonDef
{
	// *************************************************************************
	// Use DRM Server Type define
	// *************************************************************************
	public final int iDrmDocSaferv51014		= 1;
	/**
	 * Server types run from 1 to 7 with no gaps, so a range check of 1 to 7 accepts exactly the
	 * listed types.
	 */
	public final int iDrmDocSafervmuccf		= 2;
	public final int iDrmDocSaferv3_0		= 3;
	public final int iDrmDocSaferv3_1		= 4;
	public final int iDrmDocSafervC2010R1	= 5;
	public final int iDrmDocSafervC2010R3	= 6;
	public final int iDrmDocSaferv6_0		= 7;
	
	
	/**
	 * Operation codes 0x01 to 0x03 select encryption, decryption or a file check. They overlap the
	 * tag and debug values, so they are only meaningful where an operation code is expected.
	 */
	public final int iDrmEncrypt	= 0x01;
	public final int iDrmDecrypt	= 0x02;
	public final int iDrmFileChk	= 0x03;
	
	// *************************************************************************
	// Debug level
	// *************************************************************************
	public final int iRELEASE		= 0x00;
	/**
	 * Debug levels step by one from iRELEASE at 0 up to iDEBUG_LEVEL3 at 3.
	 */
	public final int iDEBUG_LEVEL1	= 0x01;
	public final int iDEBUG_LEVEL2	= 0x02;
	public final int iDEBUG_LEVEL3	= 0x03;
	
	/**
	 * Attribute tags run from 0x01 to 0x44, each one above the previous, so the next free tag is
	 * 0x45. Renumbering a tag in the middle changes the meaning of that number wherever it is sent
	 * or stored, while adding at the end keeps existing numbers intact.
	 */
	public final int iSOURCEFILE	= 0x01;
	public final int iRESULTFILE	= 0x02;
	public final int iENTERPRISEID	= 0x03;
	public final int iCOMPANYID		= 0x04;
	public final int iUSERID		= 0x05;
	public final int iFILEID		= 0x06;
	public final int iFILENAME		= 0x07;
	public final int iDOCTITLE		= 0x08;
	public final int iGRADEID		= 0x09;
	public final int iGRADENAME		= 0x0A;
	public final int iFILESIZE		= 0x0B;
	public final int iCREATEDBY		= 0x0C;
	public final int iSERVERORIGIN					= 0x0D;
	public final int iDRMMETHODTYPE					= 0x0E;
	public final int iPRODUCTVERSION				= 0x0F;
	public final int iBUILDVERSION					= 0x10;
	public final int iCHALGORITHM					= 0x11;
	public final int iCHBLOCKMODE					= 0x12;
	public final int iKEYINDEX						= 0x13;
	public final int iKEYOFFSET						= 0x14;
	public final int iKEYLENGTH						= 0x15;
	/**
	 * iEXDATACURFILEID (0x16) and iCURFILEID (0x1D) are separate tags. Their paths end in the same
	 * CUR_FILE_ID element and differ only in the parent, BASEHEADER/EX_DATA versus CONTENTSHEADER.
	 */
	public final int iEXDATACURFILEID				= 0x16;
	public final int iHASHALGORITHM					= 0x17;
	public final int iHASHDIGEST					= 0x18;
	public final int iROOTUSERID					= 0x19;
	public final int iOWNUSERID						= 0x1A;
	public final int iFORMERUSERID					= 0x1B;
	public final int iROOTFILEID					= 0x1C;
	public final int iCURFILEID						= 0x1D;
	public final int iFORMERFILEID					= 0x1E;
	public final int iROOTFILENAME					= 0x1F;
	public final int iFORMERFILENAME				= 0x20;
	public final int iFIRSTENCTIME					= 0x21;
	public final int iCANREDIST						= 0x22;
	public final int iCANREDISTID					= 0x23;
	public final int iCANREAUTH						= 0x24;
	public final int iCANREAUTHID					= 0x25;
	public final int iCANDECRYPT					= 0x26;
	public final int iCANDECRYPTID					= 0x27;
	public final int iDELZEROCOUNT					= 0x28;
	public final int iDELEXPIREDDATE				= 0x29;
	public final int iDELCANNOTOPEN					= 0x2A;
	public final int iOPENCOUNT						= 0x2B;
	public final int iPRINTCOUNT					= 0x2C;
	public final int iVALIDPERIOD_TYPE				= 0x2D;
	public final int iVALIDPERIOD_VALUE				= 0x2E;
	public final int iREALTIMEAUTHCTRL				= 0x2F;
	public final int iREALTIMECOUNTCTRL				= 0x30;
	public final int iLOGSVRINFO					= 0x31;
	public final int iCONTENTSALGORITHM				= 0x32;
	public final int iCONTENTSBLOCK_MODE			= 0x33;
	public final int iDOCUMENTKEYLENGTH				= 0x34;
	public final int iORIFILEHASH					= 0x35;
	public final int iACLCOUNT						= 0x36;
	// ACL 정보가 있을 경우 동시 제어
	public final int iEXCHANGEPOLICY				= 0x37;
	/**
	 * Tags 0x37 to 0x42, from iEXCHANGEPOLICY through iPRINTLOG, pair with the twelve bare element
	 * names further down, not with /ROOT paths like the tags before them.
	 */
	public final int iEXCHANGEPOLICY_ID				= 0x38;
	public final int iEXCHANGEPOLICY_NAME			= 0x39;
	public final int iCANPRINT						= 0x3A;
	public final int iCANSAVE						= 0x3B;
	public final int iCANBLOCK_COPY					= 0x3C;
	public final int iVISIBLEPRINT					= 0x3D;
	public final int iIMAGESAFER					= 0x3E;
	public final int iOFFLINEPOLICY					= 0x3F;
	public final int iOPENLOG						= 0x40;
	public final int iSAVELOG						= 0x41;
	public final int iPRINTLOG						= 0x42;
	public final int iMAPRINT_TEXT					= 0x43;
	/**
	 * 0x44 is the highest tag. It and iMAPRINT_TEXT (0x43) go back to absolute CONTENTSHEADER
	 * paths, held in strMaPrintText and strOnnaraUID.
	 */
	public final int iONNARA_UID					= 0x44;
	// *************************************************************************
	// Use DRM Server Type define - END
	// *************************************************************************
	
	
	// *************************************************************************
	// DRM Attribute XPATH(XML FORMAT)
	// *************************************************************************
	public final String strENTERPRISEID				= new String("/ROOT/ENTERPRISE_ID");
	/**
	 * Each path is built with new String, so it is a distinct object rather than the interned
	 * literal, and it is not a compile-time constant. Compare it with equals, not ==, and do not
	 * use it as a switch case label. Other classes read the field at run time instead of having
	 * the text copied into them when compiled.
	 */
	public final String strCOMPANYID				= new String("/ROOT/COMPANY_ID");
	public final String strUSERID					= new String("/ROOT/USER_ID");
	public final String strSERVERORIGIN				= new String("/ROOT/SERVER_ORIGIN");
	public final String strDRMMETHODTYPE			= new String("/ROOT/DRM_METHOD_TYPE");
	/**
	 * The /ROOT/... paths are absolute, so an XPath evaluation finds the same node whatever
	 * context node it starts from, as long as it is given the whole document.
	 */
	public final String strPRODUCTVERSION			= new String("/ROOT/BASEHEADER/PRODUCT_VERSION");
	public final String strBUILDVERSION				= new String("/ROOT/BASEHEADER/BUILD_VERSION");
	public final String strCHALGORITHM				= new String("/ROOT/BASEHEADER/CH_ALGORITHM");
	public final String strCHBLOCKMODE				= new String("/ROOT/BASEHEADER/CH_BLOCK_MODE");
	public final String strKEYINDEX					= new String("/ROOT/BASEHEADER/KEY_INDEX");
	public final String strKEYOFFSET				= new String("/ROOT/BASEHEADER/KEY_OFFSET");
	public final String strKEYLENGTH				= new String("/ROOT/BASEHEADER/KEY_LENGTH");
	public final String strEXDATACURFILEID			= new String("/ROOT/BASEHEADER/EX_DATA/CUR_FILE_ID");
	public final String strHASHALGORITHM			= new String("/ROOT/CONTENTSHEADER/HASH_ALGORITHM");
	public final String strHASHDIGEST				= new String("/ROOT/CONTENTSHEADER/HASH_DIGEST");
	public final String strROOTUSERID				= new String("/ROOT/CONTENTSHEADER/ROOT_USER_ID");
	public final String strOWNUSERID				= new String("/ROOT/CONTENTSHEADER/OWN_USER_ID");
	public final String strFORMERUSERID				= new String("/ROOT/CONTENTSHEADER/FORMER_USER_ID");
	public final String strROOTFILEID				= new String("/ROOT/CONTENTSHEADER/ROOT_FILE_ID");
	public final String strCURFILEID				= new String("/ROOT/CONTENTSHEADER/CUR_FILE_ID");
	public final String strFORMERFILEID				= new String("/ROOT/CONTENTSHEADER/FORMER_FILE_ID");
	public final String strROOTFILENAME				= new String("/ROOT/CONTENTSHEADER/ROOT_FILE_NAME");
	public final String strFORMERFILENAME			= new String("/ROOT/CONTENTSHEADER/FORMER_FILE_NAME");
	public final String strDOCTITLE					= new String("/ROOT/CONTENTSHEADER/DOCUMENT_TITLE");
	public final String strCREATEDBY				= new String("/ROOT/CONTENTSHEADER/CREATED_BY");
	public final String strFIRSTENCTIME				= new String("/ROOT/CONTENTSHEADER/FIRST_ENC_TIME");
	public final String strGRADEID					= new String("/ROOT/CONTENTSHEADER/DRM_GRADE_ID");
	public final String strGRADENAME				= new String("/ROOT/CONTENTSHEADER/DRM_GRADE_NAME");
	public final String strCANREDIST				= new String("/ROOT/CONTENTSHEADER/CAN_REDIST");
	public final String strCANREDISTID				= new String("/ROOT/CONTENTSHEADER/CAN_REDIST_ID");
	public final String strCANREAUTH				= new String("/ROOT/CONTENTSHEADER/CAN_REAUTH");
	public final String strCANREAUTHID				= new String("/ROOT/CONTENTSHEADER/CAN_REAUTH_ID");
	public final String strCANDECRYPT				= new String("/ROOT/CONTENTSHEADER/CAN_DECRYPT");
	public final String strCANDECRYPTID				= new String("/ROOT/CONTENTSHEADER/CAN_DECRYPT_ID");
	public final String strDELZEROCOUNT				= new String("/ROOT/CONTENTSHEADER/DEL_ZERO_COUNT");
	public final String strDELEXPIREDDATE			= new String("/ROOT/CONTENTSHEADER/DEL_EXPIRED_DATE");
	public final String strDELCANNOTOPEN			= new String("/ROOT/CONTENTSHEADER/DEL_CANNOT_OPEN");
	public final String strOPENCOUNT				= new String("/ROOT/CONTENTSHEADER/OPEN_COUNT");
	public final String strPRINTCOUNT				= new String("/ROOT/CONTENTSHEADER/PRINT_COUNT");
	public final String strVALIDPERIOD_TYPE			= new String("/ROOT/CONTENTSHEADER/VALID_PERIOD_TYPE");
	public final String strVALIDPERIOD_VALUE		= new String("/ROOT/CONTENTSHEADER/VALID_PERIOD_VALUE");
	public final String strREALTIMEAUTHCTRL			= new String("/ROOT/CONTENTSHEADER/REALTIME_AUTH_CTRL");
	public final String strREALTIMECOUNTCTRL		= new String("/ROOT/CONTENTSHEADER/REALTIME_COUNT_CTRL");
	public final String strLOGSVRINFO				= new String("/ROOT/CONTENTSHEADER/LOG_SVR_INFO");
	public final String strCONTENTSALGORITHM		= new String("/ROOT/CONTENTSHEADER/CONTENTS_ALGORITHM");
	public final String strCONTENTSBLOCK_MODE		= new String("/ROOT/CONTENTSHEADER/CONTENTS_BLOCK_MODE");
	public final String strDOCUMENTKEYLENGTH		= new String("/ROOT/CONTENTSHEADER/DOCUMENT_KEY_LENGTH");
	/**
	 * Most tags have a path here, but iSOURCEFILE, iRESULTFILE, iFILEID and iFILENAME have none,
	 * so a tag-to-path mapping has no string to return for those four.
	 */
	public final String strFILESIZE					= new String("/ROOT/CONTENTSHEADER/FILESIZE");
	
	public final String strORIFILEHASH				= new String("/ROOT/CONTENTSHEADER/ORI_FILE_HASH");
	public final String strACLCOUNT					= new String("/ROOT/CONTENTSHEADER/ACL_COUNT");
	// ACL 정보가 있을 경우 동시 제어
	public final String strAclPath					= new String("/ROOT/CONTENTSHEADER/ACL_LIST");
	/**
	 * From EXCHANGE_POLICY to PRINT_LOG the values have no leading slash, so as XPath they are
	 * relative steps. They select a child of whatever context node the caller supplies, not a node
	 * under /ROOT. Evaluated against the document itself, they would match only a top element of
	 * that name.
	 */
	public final String strEXCHANGEPOLICY			= new String("EXCHANGE_POLICY");
	public final String strEXCHANGEPOLICY_ID		= new String("EXCHANGE_POLICY_ID");
	public final String strEXCHANGEPOLICY_NAME		= new String("EXCHANGE_POLICY_NAME");
	public final String strCANPRINT					= new String("CAN_PRINT");
	public final String strCANSAVE					= new String("CAN_SAVE");
	public final String strCANBLOCK_COPY			= new String("CAN_BLOCK_COPY");
	public final String strVISIBLEPRINT				= new String("VISIBLE_PRINT");
	public final String strIMAGESAFER				= new String("IMAGE_SAFER");
	public final String strOFFLINEPOLICY			= new String("OFFLINE_POLICY");
	public final String strOPENLOG					= new String("OPEN_LOG");
	public final String strSAVELOG					= new String("SAVE_LOG");
	public final String strPRINTLOG					= new String("PRINT_LOG");
	public final String strMaPrintText				= new String("/ROOT/CONTENTSHEADER/MAPRINT_TEXT");
	public final String strOnnaraUID				= new String("/ROOT/CONTENTSHEADER/ONNARA_UID");
	
	// *************************************************************************
	// DRM Attribute XPATH(XML FORMAT) - END
	// *************************************************************************
}
