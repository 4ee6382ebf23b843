/*
 * Declares shared constants as fields of one interface: header key names, server version names,
 * numbered configuration tags, a settings file name, message signature numbers and document header
 * markers. It has no methods and no state, and every field is implicitly public, static and final.
 * Classes that implement or reference the interface read these values.
 */
package com.talsara.docsafer.inflib.v6;

public interface DrmDef 
{
    //DRM HEAD STRUCTURE    	
	String	DRM_REQ	= "DRM_REQ";
	String	DRM_REP	= "DRM_REP";
	String	SIG_SIZE	= "SIG_SIZE";
	String	EBH_SIZE	= "EBH_SIZE";
	String	ECH_SIZE	= "ECH_SIZE";
	String	RESULT_SIZE	= "RESULT_SIZE";
	String	PADDING_SIZE	= "PADDING_SIZE";
	String	ENTERPRISE_ID	= "ENTERPRISE_ID";
	String	COMPANY_ID	    = "COMPANY_ID";
	String	USER_ID	        = "USER_ID";
	String	FILE_ID	        = "FILE_ID";
	String	FILE_NAME	    = "FILE_NAME";
	String	DOCUMENT_TITLE	= "DOCUMENT_TITLE";
	String	GRADE_ID	    = "GRADE_ID";
	String	GRADE_NAME	    = "GRADE_NAME";
	String	FILESIZE	    = "FILESIZE";
	String	CREATEDBY	    = "CREATEDBY";
	String	SERVERORIGIN	= "SERVERORIGIN";
	String	MAPRINTTEXT     = "MAPRINTTEXT";
	String	ONNARAUID       = "ONNARAUID";

    //ODS 版本
    String MA_DRM_ODS_VER_V30       = new String("v30");
    String MA_DRM_ODS_VER_V31       = new String("v31");
    String MA_DRM_ODS_VER_V51014    = new String("v51014");
    String MA_DRM_ODS_VER_VMUCCF    = new String("vmuccf");
    String MA_DRM_ODS_VER_V6        = new String("v6");
    String MA_DRM_ODS_VER_V2010R3   = new String("v2010r3");
    
    //ODS  服务器配置信息标签值
    String MA_PROP_TAG_DDS_IP           = new String("1");
    String MA_PROP_TAG_DDS_PORT         = new String("2");
    String MA_PROP_TAG_DEC_IP           = new String("3");
    String MA_PROP_TAG_DEC_PORT         = new String("4");
    String MA_PROP_TAG_FILECHK_IP       = new String("5");
    String MA_PROP_TAG_FILECHK_PORT     = new String("6");
    String MA_PROP_TAG_TIMEOUT          = new String("7");
    String MA_PROP_TAG_CREATED_BY       = new String("8");
    String MA_PROP_TAG_DEBUG            = new String("9");
    String MA_PROP_TAG_FAILOVER         = new String("10");
    String MA_PROP_TAG_DDS2_IP          = new String("11");
    String MA_PROP_TAG_DDS2_PORT        = new String("12");
    String MA_PROP_TAG_DEC2_IP          = new String("13");
    String MA_PROP_TAG_DEC2_PORT        = new String("14");
    String MA_PROP_TAG_FILECHK2_IP      = new String("15");
    String MA_PROP_TAG_FILECHK2_PORT    = new String("16");
    String MA_PROP_TAG_ENC_VERSION      = new String("17");
    String MA_PROP_TAG_NEW_CID          = new String("18");
    String MA_PROP_TAG_NEW_EID          = new String("19");
    String MA_PROP_TAG_ODS_VER          = new String("20");
    String MA_PROP_TAG_ODS_IP           = new String("21");
    String MA_PROP_TAG_ODS_PORT         = new String("22");
    String MA_PROP_TAG_ODS_CID          = new String("23");
    String MA_PROP_TAG_ODS_EID          = new String("24");
    String MA_PROP_TAG_ODS2_VER         = new String("25");
    String MA_PROP_TAG_ODS2_IP          = new String("26");
    String MA_PROP_TAG_ODS2_PORT        = new String("27");
    String MA_PROP_TAG_ODS2_CID         = new String("28");
    String MA_PROP_TAG_ODS2_EID         = new String("29");
    String MA_PROP_TAG_ODS_SERVER_ADDR  = new String("30");
    String MA_PROP_TAG_ONNARA_UID       = new String("31");
    
    //ODS属性信息文件名    
    String PROP_FILE_NAME   = new String("TalsaRaServerInfo.dat");
    String PROP_MAX_PARAM   = new String("MAXTAG");
    String PROP_PARAM_KEY   = new String("TAG#");

    //ODS回传数据格式
    int DdsEncryptReq_Sig               = 1792;
    int DdsEncryptRep_Sig               = 9984;
    int DecDecryptReq_Sig               = 3585;
    int DecDecryptRep_Sig               = 11777;
    int FileChkGetFileAttrReq_Sig       = 2304;
    int FileChkGetFileAttrRep_Sig       = 10496;
    int FileChkGetFileAttrRepErr_Sig    = 14592;
    int DdsEncryptRepErr_Sig            = 14080;
    int DecDecryptRepErr_Sig            = 15873;
    
    //签名
    String XML_DECLARE  =   "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    String DSV6_SIGNATURE   =   "<DOCUMENTSAFER_";
	String DSV30_SIGNATURE	= "<TALSARA_DOCUMENTSAFER>";
	/**
	 * Sixteen raw bytes, so they are compared byte for byte rather than as text.
	 */
	byte byteTALSARA_5MR1_SIGNATURE[] = {(byte)0xc5, 'c', 'J', 'Y', (byte)0x8c, 0x1b, (byte)0xce, (byte)0xbd,
    									(byte)0xbb, (byte)0xde, (byte)0xc3, 'Y', '>', (byte)0xd1, 'x', 0x1c};

}
