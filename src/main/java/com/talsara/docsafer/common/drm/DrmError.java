package com.talsara.docsafer.common.drm;

/**
 * Codes are five-digit decimal strings, not ints: ISUCCESS is "00000", IFAILED is "10000" and DRM
 * errors lie between 60002 and 60050. Each is made with new String, so a code built elsewhere
 * matches only through equals, never ==.
 */
public interface DrmError
{
	// *************************************************************************
	// Interface ERROR
	// *************************************************************************
	public final String ISUCCESS			= new String("00000");
	public final String IFAILED				= new String("10000");
	public final String E_CONNECT_SOCKET	= new String("10001");
	
	// *************************************************************************
	// DRM ERROR
	// *************************************************************************
	public final String E_SOCKET_WRITE					= new String("60002");	/* 패킷전송 에러 */
	public final String E_SOCKET_WRITE_READ				= new String("60003");	/* 수신이후 패킷 전송 에러 */
	public final String E_SOCKET_READ					= new String("60004");	/* 패킷 수신 에러 */
	public final String E_SOCKET						= new String("60005");	/* SOCKET Error */
	public final String E_PACKET						= new String("60006");	/* PACKET ERROR */
	public final String E_ARGUMENT_ERROR				= new String("60007");	/* Argument ERROR */
	
	public final String E_INPUTSTREAM_ERROR					= new String("60008");	/* InputStream ERROR */
	public final String E_INPUTSTREAM_LENGTH_ERROR			= new String("60009");	/* InputStream Length ERROR */
	public final String E_OUTPUTSTREAM_ERROR				= new String("60010");	/* OutputStream ERROR */
	public final String E_SERVERINFO_DAT_GET_PROPERTY_ERROR				= new String("60011");	/* MarDRMInterface.getProperty() */
	public final String E_SERVERINFO_DAT_GET_PROPERTY_CREATEBY_ERROR	= new String("60012");
	public final String E_DRM_FUNCTION_TYPE_ERROR			= new String("60013");
	
	public final String E_SETDATA_INVALID_TAGNUM_ERROR		= new String("60014");	// SETDATA 함수 시 사용안되는 [TAG] 번호 입력
	public final String E_GETDATA_INVALID_TAGNUM_ERROR		= new String("60015");	// getData 함수 시 사용안되는 [TAG] 번호 입력
	public final String E_STRING_DATA_INVALID_ERROR			= new String("60016");	// String Data 유효정보 에러
	public final String E_SIZE_STRING_INVALID_ERROR			= new String("60017");	// String Data의 길이 유효정보 에러
	public final String E_DUMMY_READ_ERROR					= new String("60018");	// 더미 읽기 에러
	public final String E_DUMMY_WRITE_ERROR					= new String("60018");	// 더미 쓰기 에러
	
	// DRM Encrypt Error 함수 리턴 값
	public final String E_GET_DRM_ENCRYPT_FILE_V6_SIGNATURE		= new String("60019");	// E_GET_DRM_ENCRYPT_FILE_V6_SIGNATURE
	public final String E_BASEHEADER_SIZE_ERROR					= new String("60020");	// E_BASEHEADER_SIZE_ERROR
	public final String E_GET_BASEHEADER_ERROR					= new String("60021");	// E_GET_BASEHEADER_ERROR
	public final String E_GET_ENCRYPTED_BASEHEADER_ERROR		= new String("60022");	// E_GET_ENCRYPTED_BASEHEADER_ERROR
	public final String E_GET_CONTENTSHEADER_ERROR				= new String("60023");	// E_GET_CONTENTSHEADER
	public final String E_GET_ENCRYPTED_CONTENTSHEADER_ERROR	= new String("60024");	// E_GET_ENCRYPTED_CONTENTSHEADER
	public final String E_GET_FILESIZE_AND_PADDINGSIZE_ERROR	= new String("60025");	// E_GET_FILESIZE_AND_PADDINGSIZE_ERROR
	public final String E_FILE_ENCRYPT_ERROR					= new String("60026");	// E_FILE_ENCRYPT_ERROR
	public final String E_SEND_SIGNATURE_ERROR					= new String("60027");	// E_SEND_SIGNATURE_ERROR
	public final String E_SEND_ENCRYPTED_BASEHEADER_LENGTH		= new String("60028");	// E_SEND_ENCRYPTED_BASEHEADER_LENGTH
	public final String E_SEND_BASEHEADER_LENGTH				= new String("60029");	// E_SEND_BASEHEADER_LENGTH
	public final String E_DRM_STATUS							= new String("60030");	// E_DRM_STATUS
	public final String E_BASEHEADER_LENGTH_EXCEPTION			= new String("60031");	// E_BASEHEADER_LENGTH_EXCEPTION
	public final String E_SEND_BASEHEADER						= new String("60032");	// E_SEND_BASEHEADER
	public final String E_SEND_CONTENTSHEADER_LENGTH			= new String("60033");	// E_SEND_CONTENTSHEADER_LENGTH
	public final String E_CONTENTSHEADER_LENGTH_EXCEPTION		= new String("60034");	// E_CONTENTSHEADER_LENGTH_EXCEPTION
	public final String E_SEND_CONTENTSHEADER 					= new String("60035");	// E_SEND_CONTENTSHEADER
	
	// DRM Decrypt Error 함수 리턴 값
	public final String E_FILEPADDINGSIZE_INVALID_ERROR			= new String("60036");	// E_FILEPADDINGSIZE_INVALID_ERROR
	public final String E_FILESIZE_REMAIN_ERROR					= new String("60037");	// E_FILESIZE_REMAIN_ERROR
	public final String E_DECRYPT_WHILE_ERROR					= new String("60038");	// 디크립트 WHILE 탈출
	
	public final String E_INPUTSTREAM_SIZE_SMALL_SIGNATURE_ERROR	= new String("60039");	// Signature 읽을시 입력 스트림이 너무 작음
	
	public final String E_GET_DRM_ATTR_ERROR					= new String("60040");
	public final String E_GET_DRM_ATTR_EXCEPTION				= new String("60041");
	public final String E_ALREADY_ENCRYPT_V6					= new String("60042");
	public final String E_ALREADY_ENCRYPT_V30					= new String("60043");
	public final String E_FILECOPY								= new String("60044");
	
	public final String E_PLAIN_DECRYPT							= new String("60045");
	public final String E_PARAM_UID_ERROR						= new String("60046");
	public final String E_PARAM_CID_ERROR						= new String("60047");
	public final String E_PARAM_EID_ERROR						= new String("60048");
	
	// 스트리밍 에러
	public final String E_STREAM_ERROR							= new String("60049");
	public final String E_BYTEBUFFER_SIZE_SMALL					= new String("60050");
	
	// *************************************************************************
	// DRM Function END
	// *************************************************************************
}
