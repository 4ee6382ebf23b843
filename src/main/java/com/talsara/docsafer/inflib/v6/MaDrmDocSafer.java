package com.talsara.docsafer.inflib.v6;

import com.talsara.docsafer.common.drm.CommonDef;
import com.talsara.docsafer.common.drm.DrmError;
import com.talsara.docsafer.common.util.MaConfig.PropertyManager;
import com.talsara.docsafer.common.util.MaNet.ClientProgram;
import com.talsara.docsafer.common.util.MaString.ma_string;
import com.talsara.docsafer.common.util.MaXml.MaSunXml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.text.DecimalFormat;
import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * Gets its E_*, ISUCCESS and tag path constants from the three interfaces. All request state sits
 * in instance fields and _socket is one connection, so one instance carries one exchange at a
 * time. Usual order: construct, set streams with tags 1 and 2, set IDs with tags 3 to 5, call
 * iTalsaRaDocSafer, then read iGetDrmError or GetDrmAttr.
 */
public class MaDrmDocSafer implements CommonDef ,DrmError ,DrmDef
{
	//#### mads 연결을 위한 설정 선언
	public Hashtable    			gPropHashTable = new Hashtable();					// mads설정 정보를 저장하는 해쉬테이블
	/**
	 * Set to 1 to print the time taken by each step. The constructors set it to 0.
	 */
	public int 						iPerformance;												// performance 호출 주기값
	/**
	 * Used for every signature, XML and status byte conversion. A different value changes the
	 * bytes compared against the input.
	 */
	String 							strLangType = "UTF-8";										// default x/html encoding setting
	ClientProgram 					_socket;													// 네트웍 통신을 위한 소켓 클래스
	PropertyManager				 	objProperty;												// mads설정 정보에 대한 property 클래스
	BufferedInputStream 			bis;														// 처리할 source 데이터의 InputStream 저장
	BufferedOutputStream 			bos;														// 처리 결과 데이터의 OutputStream 저장
	String 							strEnterpriseId;											// 기업 정보값 설정
	String 							strCompanyId;												// 조직 정보값 설정
	String 							strUserId;													// 사용자 정보값 설정
	String 							strFileId;													// FileID값 설정
	String 							strFileName;												// FileName 값 설정
	String 							strDocTitle;												// DocTitle값 설정
	String 							strGradeId;													// 문서 등급ID값 설정
	String							strGradeName;												// 문서 등급명값 설정
	String 							strFileSize;												// strSourceFileName의 파일크기 저장
	String 							strCretedBy;												// 문서 암호화 프로그램값 설정
	String 							strServerOrigin;		        							// 문서 출처값 설정
	String 							strMaPrintText;												// 출력물 조건부 회수값
	String 							strOnnaraUID;												// onnara uid값
	String 							strSourceFileName;											// source 파일 경로 저장
	String 							strResultFileName;											// 대상 파일 경로 저장
	/**
	 * Bytes taken from bis by bCheckDrmV6(), waiting to be handed out again by iReadInputStream
	 * (or put back in front of bis by iFileChk).
	 */
	ByteArrayOutputStream baoFileHead;															// 입력 스트림에서 미리 읽어둔 파일 헤더
	/**
	 * Raw attribute XML from the last successful iFileChk, otherwise null.
	 */
	byte[]							btaDrmAttr = null;

	//#### Input Output Stream 관련 변수 선언
	int 							iDebugLevel;															// mads 디버그 주기값

	/**
	 * Kept in step with strDrmStatus as its integer form.
	 */
	int                             iDrmStatus;                                              			// mads 수행결과 에러 코와 값
	String                          strDrmStatus;                                            			// mads 수행결과 유무 상태값

	/**
	 * 기본 생성자\n
	 * 기본 프로퍼티 파일로 설정값 설정\n
	 */
	public MaDrmDocSafer()
	{
		// All constructors load the config, then reset the per-request fields, then set the debug
		// level and switch off timing output.
		_socket = new ClientProgram( );														// ClientProgram 인스턴스 생성

		// ############################	mads 설정 정보값  읽어오기 		##############################
		iGetProperty( DrmDef.PROP_FILE_NAME );
		// vSetCreatedBy reads gPropHashTable, so it must run after iGetProperty.
		// ############################	mads 설정정보  초기화 처리 		###############################
		vVariableClear( );																	// 변수 초기화 처리
		vSetCreatedBy();

		// ############################	mads 디버그 정보 설정 처리 		##############################
		try
		{
			// 디버그 값 설정 값을 읽어옴
			iDebugLevel = Integer.valueOf( (String) gPropHashTable.get( PropertyManager.MA_PROP_TAG_DEBUG ) ).intValue( );
		}
		catch ( Exception e )
		{
			// 디버그 값 설정
			iDebugLevel = 3;
		}

		// ############################	mads 프로세스 수행시 성능 체크 설정 처리 	##############################
		iPerformance = 0;	// 성능 측정 출력 기본값 off
	}  // MaDrmDocSafer 생성자 종료



	/**
	 * 기본 생성자 정의\n
	 * 프로퍼티 파일과 디버그 정보를 이용하여 설정값 설정\n
	 *
	 * @param piDebugLevel 디버그 레벨값
	 *
	 */
	public MaDrmDocSafer(int piDebugLevel)
	{
		_socket = new ClientProgram( );														// ClientProgram 인스턴스 생성

		// ############################	mads 설정 정보값  읽어오기 		##############################
		iGetProperty( DrmDef.PROP_FILE_NAME );
		// ############################	mads 설정정보  초기화 처리 		###############################
		vVariableClear( );																	// 변수 초기화 처리
		vSetCreatedBy();

		// ############################	mads 디버그 정보 설정 처리 		##############################
		try
		{
			// 디버그 값 설정 값을 읽어옴
			iDebugLevel = Integer.valueOf( (String) gPropHashTable.get( PropertyManager.MA_PROP_TAG_DEBUG ) ).intValue( );			// conf값과 정의 함수 값을 비교하여 큰 값을 디버그 값으로 설정
			// The higher of the configured level and piDebugLevel wins. If the configured value is
			// missing or not a number, the level is 3 and piDebugLevel is not applied.
			if ( piDebugLevel > iDebugLevel ) // 생성자 함수로 받은 값이 더 클경우
				iDebugLevel = piDebugLevel;	// 정의한 디버깅 값으로 설정
		}
		catch ( Exception e )
		{
			// 디버그 값 설정
			iDebugLevel = 3;
		}

		// ############################	mads 프로세스 수행시 성능 체크 설정 처리 	##############################
		iPerformance = 0;	// 성능 측정 출력 기본값 off
	}  // MaDrmDocSafer 생성자 종료



	/**
	 * 기본 생성자 정의\n
	 * 프로퍼티 파일과 디버그 정보를 이용하여 설정값 설정\n
	 * 지정한 프로퍼티 파일명으로 설정을 읽는 생성자\n
	 * @param pstrPropFileName : 프로퍼티 정보 파일명
	 *
	 */
	public MaDrmDocSafer(String pstrPropFileName)
	{
		_socket = new ClientProgram( );														// ClientProgram 인스턴스 생성

		// ############################	mads 설정 정보값  읽어오기 		##############################
		iGetProperty( pstrPropFileName );
		// ############################	mads 설정정보  초기화 처리 		###############################
		vVariableClear( );																	// 변수 초기화 처리
		vSetCreatedBy();

		// ############################	mads 디버그 정보 설정 처리 		##############################
		try
		{
			// 디버그 값 설정 값을 읽어옴
			iDebugLevel = Integer.valueOf( (String) gPropHashTable.get( PropertyManager.MA_PROP_TAG_DEBUG ) ).intValue( );
		}
		catch ( Exception e )
		{
			// 디버그 값 설정
			iDebugLevel = 3;
		}

		// ############################	mads 프로세스 수행시 성능 체크 설정 처리 	##############################
		iPerformance = 0;	// 성능 측정 출력 기본값 off
	}  // MaDrmDocSafer 생성자 종료


	/**
	 * 기본 생성자 정의\n
	 * 프로퍼티 파일과 디버그 정보를 이용하여 설정값 설정\n
	 * 지정한 프로퍼티 파일명으로 설정을 읽는 생성자\n
	 * @param pstrPropFileName : 프로퍼티 정보 파일명
	 * @param piDebugLevel : 디버그 레벨값
	 *
	 */
	public MaDrmDocSafer(String pstrPropFileName, int piDebugLevel)
	{
		_socket = new ClientProgram( );														// ClientProgram 인스턴스 생성

		// ############################	mads 설정 정보값  읽어오기 		##############################
		iGetProperty( pstrPropFileName );
		// ############################	mads 설정정보  초기화 처리 		###############################
		vVariableClear( );																	// 변수 초기화 처리
		vSetCreatedBy();

		// ############################	mads 디버그 정보 설정 처리 		##############################
		try
		{
			// 디버그 값 설정 값을 읽어옴
			iDebugLevel = Integer.valueOf( (String) gPropHashTable.get( PropertyManager.MA_PROP_TAG_DEBUG ) ).intValue( );			// conf값과 정의 함수 값을 비교하여 큰 값을 디버그 값으로 설정
			// The higher of the configured level and piDebugLevel wins. If the configured value is
			// missing or not a number, the level is 3 and piDebugLevel is not applied.
			if ( piDebugLevel > iDebugLevel ) // 생성자 함수로 받은 값이 더 클경우
				iDebugLevel = piDebugLevel;	// 정의한 디버깅 값으로 설정
		}
		catch ( Exception e )
		{
			// 디버그 값 설정
			iDebugLevel = 3;
		}

		// ############################	mads 프로세스 수행시 성능 체크 설정 처리 	##############################
		iPerformance = 0;	// 성능 측정 출력 기본값 off
	}  // MaDrmDocSafer 생성자 종료



	/**
	 * 기본 생성자 정의\n
	 * 프로퍼티 파일과 디버그 정보를 이용하여 설정값 설정\n
	 * 스트림으로 전달된 프로퍼티를 읽는 생성자\n
	 * @param propInputStream : 프로퍼티 정보 
	 *
	 */
	public MaDrmDocSafer(InputStream propInputStream)
	{
		_socket = new ClientProgram( );														// ClientProgram 인스턴스 생성

		// ############################	mads 설정 정보값  읽어오기 		##############################
		iGetProperty( propInputStream );
		// ############################	mads 설정정보  초기화 처리 		###############################
		vVariableClear( );																	// 변수 초기화 처리
		vSetCreatedBy();

		// ############################	mads 디버그 정보 설정 처리 		##############################
		try
		{
			// 디버그 값 설정 값을 읽어옴
			iDebugLevel = Integer.valueOf( (String) gPropHashTable.get( PropertyManager.MA_PROP_TAG_DEBUG ) ).intValue( );
		}
		catch ( Exception e )
		{
			// 디버그 값 설정
			iDebugLevel = 3;
		}

		// ############################	mads 프로세스 수행시 성능 체크 설정 처리 	##############################
		iPerformance = 0;	// 성능 측정 출력 기본값 off
	}  // MaDrmDocSafer 생성자 종료

	
	/**
	 * supress the internal error code
	 * @return drm status
	 */
	public int iGetDrmError( )
	{
		// Holds the last status set by any method. Each call that sets a status overwrites it.
		return 	iDrmStatus;                                            			// mads 수행결과 유무 상태값

	}
	/**
	 * supress the internal error message
	 * return drm message
	 * @return drm message
	 */
	public String strGetDrmError( )
	{
		// A null status is returned as "".
		if( strDrmStatus == null ) return "";
		return 	strDrmStatus;                                            			// mads 수행결과 유무 상태값

	}



	/**
	 * 변수 초기화 정보값 설정 정의\n
	 */
	void vVariableClear( )
	{
		bis              	= null;			//	Object strSourceFileName의 InputStream 저장

		bos              	= null;			//	Object strResultFileName의 OutputStream 저장

		strEnterpriseId     = "";			//	기업 정보값 설정

		strCompanyId        = "";			//	조직 정보값 설정

		strUserId           = "";			//	사용자 정보값 설정

		strFileId			= "";			//	FileID값 설정

		strFileName			= "";			//	FileName값 설정

		strDocTitle			= ""; 			//	DocTitle값 설정

		strGradeId  		= ""; 			//	문서GradeLevel값 설정

		strGradeName  		= ""; 			//	문서GradeSecurity값 설정

		strFileSize			= ""; 			// strSourceFileName의 파일크기값 설정

		strCretedBy	         = ""; 			// 문서 암호화 프로그램값 설정

		strServerOrigin     = ""; 			// 문서 출처 설정

		strSourceFileName   = ""; 			//	암호화 source 파일 경로

		strResultFileName   = ""; 			//	암호화 대상 파일 경로

		iDrmStatus          = 0;			//	mads 수행결과 에러 코와 값

		strDrmStatus        = ""; 			//	mads 수행결과 유무 상태값
		
		strMaPrintText		= "";			// 출력물 조건부 회수값		
		
		strOnnaraUID		= "";			//  Onnara UID 값
	}



	/**
	 * 설정 정보에서 EnvVersion( 문서보안 ) 버전 리턴
	 *
	 * @return 문서보안 사용 버전명
	 */
	public String strGetSvrInfoDatODSEnvVersion( )
	{
		// A missing key returns null, not "". The catch runs only when the stored value is not a
		// String.
		String	strODS_ENV_VESION 		= "";

		try
		{
			// get create value
			strODS_ENV_VESION = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_ENC_VERSION );
		}
		catch ( Exception e )
		{
			System.out.println( "strGetSvrInfoDatODSEnvVersion() exception = [" + e.toString() + "]" );
			return strODS_ENV_VESION ;
		}

		return strODS_ENV_VESION;
	}  // strGetSvrInfoDatODSEnvVersion( ) 종료



	/**
	 * 설정 정보에서 ODS1( 문서보안 ) 버전 리턴
	 *
	 * @return 문서보안 사용 버전명
	 */
	public String strGetSvrInfoDatODS1Version( )
	{
		// A missing key returns null. The catch returns "" when the stored value is not a String.
		String	strODS1_VESION 		= "";

		try
		{
			// get create value
			strODS1_VESION = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_ODS_VER );
		}
		catch ( Exception e )
		{
			System.out.println( "strGetSvrInfoDatODS1Version() exception = [" + e.toString() + "]" );
			return "" ;
		}

		return strODS1_VESION;
	}  // strGetSvrInfoDatODS1Version( ) 종료



	/**
	 * 설정 정보에서 ODS2( 문서보안 ) 버전 리턴
	 *
	 * @return 문서보안 사용 버전명
	 */
	public String strGetSvrInfoDatODS2Version( )
	{
		// A missing key returns null, not "". The catch runs only when the stored value is not a
		// String.
		String	strODS2_VESION 		= "";

		try
		{
			// get create value
			strODS2_VESION = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_ODS2_VER );
		}
		catch ( Exception e )
		{
			System.out.println( "strGetSvrInfoDatODS2Version() exception = [" + e.toString() + "]" );
			return strODS2_VESION ;
		}

		return strODS2_VESION;
	}  // strGetSvrInfoDatODS2Version( ) 종료



	
	/**
	 * 설정 정보에서 NEW_CID 리턴
	 *
	 * @return new cid value
	 */
	public String strGetSvrInfoDatNewCID( )
	{
		// A missing key returns null, not "". The catch runs only when the stored value is not a
		// String.
		String  strNewCID             = "";

		try
		{
			// get create value
			strNewCID = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_NEW_CID );
		}
		catch ( Exception e )
		{
			System.out.println( "strGetSvrInfoDatNewCID() exception = [" + e.toString() + "]" );
			return strNewCID ;
		}

		return strNewCID;
	}  // strGetSvrInfoDatNewCID( ) 종료
	

	/**
	 * 설정 정보에서 NEW_EID 리턴
	 *
	 * @return new eid value
	 */
	public String strGetSvrInfoDatNewEID( )
	{
		// A missing key returns null, not "". The catch runs only when the stored value is not a
		// String.
		String  strNewEID             = "";

		try
		{
			// get create value
			strNewEID = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_NEW_EID );
		}
		catch ( Exception e )
		{
			System.out.println( "strGetSvrInfoDatNewEID() exception = [" + e.toString() + "]" );
			return strNewEID ;
		}

		return strNewEID;
	}  // strGetSvrInfoDatNewEID( ) 종료
	
	/**
	 * 설정 정보에서 문서 암호화 프로그램값(CreatedBy) 설정
	 */
	void vSetCreatedBy( )
	{
		// A missing key leaves strCretedBy null, not "0". The catch runs only when the stored
		// value is not a String.
		try
		{
			// get create value
			strCretedBy = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_CREATED_BY );
		}
		catch ( Exception e )
		{
			strCretedBy = "0";
			strDrmStatus    = E_SERVERINFO_DAT_GET_PROPERTY_CREATEBY_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
		}
	}




	/**
	 * 프로퍼티 파일을 읽어 설정값을 해쉬테이블에 저장
	 */
	int iGetProperty( String pstrPropFileName )
	{
		// Reads PROP_MAX_PARAM, then numbered keys 1 through that count, and stores each value
		// under its number as a string. For example, a count of 3 stores keys "1", "2" and "3".
		// gPropHashTable is filled only here, so the MA_PROP_TAG_* lookups elsewhere must match
		// these number strings.
		int				i                       = 0;
		String 			strParamNum  			= new String( );
		String 			strBuffer  				= new String( );
		int 			iMaxParam				= 0;
		try
		{
			objProperty = new PropertyManager( );

			objProperty.read( pstrPropFileName );

			//////////////////////////////
			//get set MaxParam
			//////////////////////////////
			iMaxParam = Integer.valueOf(new String( objProperty.get( DrmDef.PROP_MAX_PARAM ) ) );
			// ################# 설정 파일 읽어오기 반복문    ###########################
			for ( i = 0 ; i < iMaxParam ; i++ )
			{
				strParamNum = PropertyManager.PROP_PARAM_KEY + (i+1);			// 설정 번호 태그 생성

				strBuffer = objProperty.get( strParamNum );						// 설정 번호에 따른 정보 값 읽어오기
				// A value equal to the text "null" is stored as an empty string.
				if ( !strBuffer.equals( "null" ) )
					gPropHashTable.put( String.valueOf( i + 1 ), strBuffer );	// 읽어온 설정값 hashtable 에 저장
				else
					gPropHashTable.put( String.valueOf( i + 1 ), "" );	// 읽어온 설정값 hashtable 에 저장
			}
		}
		catch ( Exception e )
		{
			strDrmStatus    = E_SERVERINFO_DAT_GET_PROPERTY_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

			System.out.println( "MADS:ERR:iGetProperty(1) exception = [" + e.toString() + "]" );
			return iDrmStatus;
		}

		strDrmStatus = ISUCCESS;
		iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

		return iDrmStatus;
	}  // iGetProperty 종료  // mads doc safer property



	/** 스트림으로 전달된 프로퍼티를 읽어 설정값을 해쉬테이블에 저장 */
	int iGetProperty( InputStream propInputStream )
	{
		// Same loading rules as the file version, applied to a caller-supplied stream.
		int				i                       = 0;
		String 			strParamNum  			= new String( );
		String 			strBuffer  				= new String( );
		int 			iMaxParam				= 0;
		try
		{
			objProperty = new PropertyManager( );

			objProperty.read(propInputStream );

			//////////////////////////////
			//get set MaxParam
			//////////////////////////////
			iMaxParam = Integer.valueOf(new String( objProperty.get( DrmDef.PROP_MAX_PARAM ) ) );
			// ################# 설정 파일 읽어오기 반복문    ###########################
			for ( i = 0 ; i < iMaxParam ; i++ )
			{
				strParamNum = PropertyManager.PROP_PARAM_KEY + (i+1);			// 설정 번호 태그 생성

				strBuffer = objProperty.get( strParamNum );						// 설정 번호에 따른 정보 값 읽어오기
				if ( !strBuffer.equals( "null" ) )
					gPropHashTable.put( String.valueOf( i + 1 ), strBuffer );	// 읽어온 설정값 hashtable 에 저장
				else
					gPropHashTable.put( String.valueOf( i + 1 ), "" );	// 읽어온 설정값 hashtable 에 저장
			}
		}
		catch ( Exception e )
		{
			strDrmStatus    = E_SERVERINFO_DAT_GET_PROPERTY_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

			System.out.println( "MADS:ERR:iGetProperty(1) exception = [" + e.toString() + "]" );
			return iDrmStatus;
		}

		strDrmStatus = ISUCCESS;
		iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

		return iDrmStatus;
	}  // iGetProperty 종료  // mads doc safer property



	/**
	 * 설정 값에 등록된 IP 및 Port에 접속하여 각각의 작업을 수행하고 결과를 return 하는 함수\n
	 * 인자로 프로세스 수행번호를 받아 설정 값 중 해당 접속 IP 및 Port에 접속 후 각각의 작업 수행\n
	 * 설정 값 내에 Fail Over ON 인 경우 첫번째 IP 나 Port 에 접속이 되지 않으면 두번째 IP 와 Port 에 접속하여 실행 및 결과값 return\n
	 * @param piFuncType 	: 수행하고자 하는 프로세스 번호 (1:암호화, 2:복호화, 3:파일 체크)
	 * @return iStatus : 프로세스 수행결과 에러 코드값
	 */
	public int iTalsaRaDocSafer( int piFuncType )
	{
		// Picks the address for the function type (1 encrypt, 2 decrypt, 3 file check). If
		// fail-over is on, it repeats the call against the second address after a transport
		// failure.
		String 	strServerIP 		= "";					// get socket ip information
		int    	iServerPort		= 0;					// get socket port information
		String  strFailOverStatus	= "";					// Fail Over 사용여부 정보

		if (iDebugLevel >= 1) System.out.println( "MADS:iTalsaRaDocSafer(int)" );

		///////////////////////////////
		// doc safer 설정정보 읽어오기
		///////////////////////////////		
		if( piFuncType == 1 )	// 입력받은 DRM 기능타입에 따라 분기하여
		{
			strServerIP = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_DDS_IP   );   // get ip

			// A missing or non-numeric port makes Integer.valueOf throw NumberFormatException. It
			// is not caught here and reaches the caller.
			iServerPort = Integer.valueOf( (String) gPropHashTable.get( PropertyManager.MA_PROP_TAG_DDS_PORT ) ).intValue( );   // get port
		}
		else if( piFuncType == 2 )	// 입력받은 DRM 기능타입에 따라 분기하여
		{
			strServerIP = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_DEC_IP   );   // get ip

			iServerPort = Integer.valueOf( (String) gPropHashTable.get( PropertyManager.MA_PROP_TAG_DEC_PORT ) ).intValue( );   // get port
		}
		else if( piFuncType == 3 )	// 입력받은 DRM 기능타입에 따라 분기하여
		{
			strServerIP = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_FILECHK_IP   );   // get ip

			iServerPort = Integer.valueOf( (String) gPropHashTable.get( PropertyManager.MA_PROP_TAG_FILECHK_PORT ) ).intValue( );   // get port
		}
		else	// 입력받은 값이 유효하지 않을경우
		{
			// 수행 프로세스 번호가 유효하지 않은경우 예외처리 디버깅
			System.out.println( "MADS:ERR:iTalsaRaDocSafer(1) drm function is invalid = [" + String.valueOf( piFuncType ) + "]" );

			strDrmStatus = E_DRM_FUNCTION_TYPE_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

			return iDrmStatus;                              // 프로세스 수행 불가능이므로 과정 중단하고 종료
		}

		// Fail Over 사용이 ON 인지 OFF 인지 여부값 확인
		strFailOverStatus = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_FAILOVER );  // get fail over information
		// A missing fail-over key is treated as OFF. The match ignores case and surrounding
		// spaces, so " on " turns fail-over on.
		if ( strFailOverStatus == ( String )null ) strFailOverStatus = "" ;

		// #### Fail Over 사용이 Off 일 경우와 On 일때 구별
		if( strFailOverStatus.trim( ).toUpperCase( ).equals( "ON" ) ) // Fail Over 사용이 On 일 경우
		{
			if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(2) Fail Over ON start" );

			// 첫번째 IP 와 Port 에 접속하여 작업을 수행시킨다.
			int iFirstFailOverStatus = iTalsaRaDocSafer( strServerIP, iServerPort, piFuncType );

			if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(3) Fail Over ON end" );

			// #### Fail Over 가 발동되야하는 경우 체크
			if( iFirstFailOverStatus != ma_string.iToIntFromString( E_CONNECT_SOCKET		)
					&&  iFirstFailOverStatus != ma_string.iToIntFromString( E_SOCKET_WRITE 	  	)
					&&  iFirstFailOverStatus != ma_string.iToIntFromString( E_SOCKET_WRITE_READ ) )
			{
				return iFirstFailOverStatus;   // 각각의 수행결과값 return
			}
			else // #### Fail Over 가 발동되야 하는 경우 다시 한번 Retry 시킨다.    #####
			{
				if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(4) Fail Over ON activate" );

				// fail over ip and port 찾아서 작업 수행 함수 호출
				if( piFuncType == 1 )	// 입력받은 DRM 기능타입에 따라 분기하여
				{
					strServerIP = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_DDS2_IP   );   // get ip

					iServerPort = Integer.valueOf( (String) gPropHashTable.get( PropertyManager.MA_PROP_TAG_DDS2_PORT ) ).intValue( );   // get port
				}
				else if( piFuncType == 2 )	// 입력받은 DRM 기능타입에 따라 분기하여
				{
					strServerIP = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_DEC2_IP   );   // get ip

					iServerPort = Integer.valueOf( (String) gPropHashTable.get( PropertyManager.MA_PROP_TAG_DEC2_PORT ) ).intValue( );   // get port
				}
				else if( piFuncType == 3 )	// 입력받은 DRM 기능타입에 따라 분기하여
				{
					strServerIP = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_FILECHK2_IP   );   // get ip

					iServerPort = Integer.valueOf( (String) gPropHashTable.get( PropertyManager.MA_PROP_TAG_FILECHK2_PORT ) ).intValue( );   // get port
				}
				else	// 입력받은 값이 유효하지 않을경우
				{
					// 수행 프로세스 번호가 유효하지 않은경우 예외처리 디버깅
					System.out.println( "MADS:ERR:iTalsaRaDocSafer(5) drm function is invalid = [" + String.valueOf( piFuncType ) + "]" );

					strDrmStatus = E_DRM_FUNCTION_TYPE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

					return iDrmStatus;                              // 프로세스 수행 불가능이므로 과정 중단하고 종료
				}

				if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(6) Fail Over ON activate 2" );

				// The second attempt reruns the full iTalsaRaDocSafer(String, int, int) on the
				// same stream fields. Its result is returned as is, with no third attempt.
				return iTalsaRaDocSafer( strServerIP, iServerPort, piFuncType );   // 두번째 IP 와 Port 로 접속시킴
			}
		}
		else	// 2. Fail Over 값이 OFF 인경우    #####
		{
			return iTalsaRaDocSafer( strServerIP, iServerPort, piFuncType );   // 각각의 수행결과값 return
		}
	}  // iTalsaRaDocSafer( int ) 종료



	/*****  original mark any doc safer interface   *****/

	/**
	 * TalsaRa DocSafer 작업 수행 메인 함수\n
	 * @param pstrIP : 문서 보안 연동의 각각의 프로세스 수행을 위하여 필요한 소켓 접속 IP\n
	 * @param piPort : 문서 보안 연동의 각각의 프로세스 수행을 위하여 필요한 소켓 접속 Port\n
	 * @param piFuncType : 해당 IP 및 Port 에 접속하여 수행될 기능 구분값\n
	 * @return iStatus : 각각의 고유 프로세스에 대한 수행결과 에러 코드값\n
	 */
	public int iTalsaRaDocSafer( String pstrIP, int piPort, int piFuncType )
	{
		// Order of work: validate the type, check the streams, short-cut inputs that need no
		// server, check the three IDs, connect, send the signal header, send the request XML, then
		// run the per-type exchange.
		int         iStatus             	= 0;			// mads 수행결과 에러 코와 값
		String 	    strServerIP        		= pstrIP;                                                           	// get socket ip information

		int			iServerPort				= piPort;                                                               // get address port information
		long		lProcessTime			= System.currentTimeMillis( );											// process 수행시작시간
		int 		iPacketHeader 			= 0;																	// 기능별로 서버에 전송할 시그널 헤더값

		if (iDebugLevel >= 1) System.out.println( "MADS:iTalsaRaDocSafer(String, int, int)" );

		// 설정된 IP 와 Port 로 접속하여 작업을 수행                                                                                     //
		if( piFuncType == 1 )	// 입력받은 DRM 기능타입에 따라 분기하여
		{
			// Each function type has its own signal header value, sent with bSendPacketHeader
			// right after connecting.
			iPacketHeader = 1792;
		}
		else if( piFuncType == 2 )	// 입력받은 DRM 기능타입에 따라 분기하여
		{
			iPacketHeader = 3585;
		}
		else if( piFuncType == 3 )	// 입력받은 DRM 기능타입에 따라 분기하여
		{
			iPacketHeader = 2304;
		}
		else	// 입력받은 값이 유효하지 않을경우
		{
			// 수행 프로세스 번호가 유효하지 않은경우 예외처리 디버깅
			System.out.println( "MADS:ERR:iTalsaRaDocSafer(7) drm function is invalid = [" + String.valueOf( piFuncType ) + "]" );

			strDrmStatus = E_DRM_FUNCTION_TYPE_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

			return iDrmStatus;                              // 프로세스 수행 불가능이므로 과정 중단하고 종료
		}

		lProcessTime = System.currentTimeMillis( );																//시작시간 저장

		//#### 기능별로 입력/출력 스트림 확인
		if( piFuncType == 1 )
		{
			// Encrypt input that already starts with the DRM signature is copied unchanged to bos
			// and returns E_ALREADY_ENCRYPT_V6 without contacting the server. bFileCopy replays
			// the head bytes that bCheckDrmV6 took, so the copy is complete.
			if( iCheckStream( 1 ) != 0 )//#### 입력 스트림과 출력 스트림 유효성 여부 확인
			{
				return iDrmStatus;                                           	// 획득한 결과값 return 하고 함수 종료;
			}

			if( bCheckDrmV6( ) == true )
			{
				if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(17) inputstream is drm file." );
				if( bFileCopy( ) == true )
				{
					strDrmStatus = E_ALREADY_ENCRYPT_V6;
					iDrmStatus = ma_string.iToIntFromString( strDrmStatus );
					if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(18) copy to outputstream from inputstream is success" );
				}
				else
				{
					strDrmStatus = E_FILECOPY;
					iDrmStatus = ma_string.iToIntFromString( strDrmStatus );
					if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(19) copy to outputstream from inputstream is fail" );
				}
				return iDrmStatus; //DRM 파일인경우 복사하고 종료
			}
		}
		else if( piFuncType == 2 )
		{
			if( iCheckStream( 1 ) != 0 )//#### 입력 스트림과 출력 스트림 유효성 여부 확인
			{
				return iDrmStatus;                                           	// 획득한 결과값 return 하고 함수 종료;
			}

			// Decrypt input without the signature is copied unchanged and returns E_PLAIN_DECRYPT,
			// also without a connection.
			if( bCheckDrmV6( ) == false )
			{
				if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(23) inputstream is not frm file" );
				if( bFileCopy( ) == true )
				{
					strDrmStatus = E_PLAIN_DECRYPT;
					iDrmStatus = ma_string.iToIntFromString( strDrmStatus );
					if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(24) copy to outputstream from inputstream is success" );
				}
				else
				{
					strDrmStatus = E_FILECOPY;
					iDrmStatus = ma_string.iToIntFromString( strDrmStatus );
					if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(25) copy to outputstream from inputstream is fail" );
				}
				return iDrmStatus; //DRM 파일이 아닌경우 복사하고 종료
			}
		}
		else if( piFuncType == 3 )
		{
			// The file check needs only the input stream, so bos may be null for type 3.
			if( iCheckStream( 0 ) != 0 )//#### 입력 스트림 유효성 여부 확인
			{
				return iDrmStatus;                                           	// 획득한 결과값 return 하고 함수 종료;
			}
		}

		// The user, company and enterprise IDs are required for all three types, checked in that
		// order, and the first missing one is reported. These checks come after the stream checks,
		// so a bad stream is reported first.
		if( bIsValid( strUserId ) != true )
		{
			strDrmStatus = E_PARAM_UID_ERROR;
			iDrmStatus   = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iTalsaRaDocSafer(12) uid invalid" );

			return iDrmStatus;
		}
		if( bIsValid( strCompanyId ) != true )
		{
			strDrmStatus = E_PARAM_CID_ERROR;
			iDrmStatus   = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iTalsaRaDocSafer(13) cid invalid" );

			return iDrmStatus;
		}
		if( bIsValid( strEnterpriseId ) != true )
		{
			strDrmStatus = E_PARAM_EID_ERROR;
			iDrmStatus   = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iTalsaRaDocSafer(14) eid invalid" );

			return iDrmStatus;
		}

		// The timeout comes from the config. It is 3000 when the key is missing or not a number.
		int iTimeOut = 0;
		try
		{
			// get create value
			iTimeOut = Integer.valueOf( (String) gPropHashTable.get( PropertyManager.MA_PROP_TAG_TIMEOUT ) ).intValue( );
		}
		catch ( Exception e )
		{
			System.out.println( "MADS:iTalsaRaDocSafer(8) get MA_PROP_TAG_TIMEOUT exception" );
			System.out.println( "MADS:iTalsaRaDocSafer(9) set default timeout 3000" );
			iTimeOut = 3000;
		}
		// ####################################################################################
		boolean isServerConnection         = bServerConnectionTimeOut( strServerIP, iServerPort, iTimeOut );

		// 2. 서버 connection 체크    #####
		if ( isServerConnection != true )
		{
			// E_CONNECT_SOCKET is one of the statuses that trigger fail-over in
			// iTalsaRaDocSafer(int).
			strDrmStatus = E_CONNECT_SOCKET;			// error type setting
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );																				// error number setting
			System.out.println( "MADS:ERR:iTalsaRaDocSafer(10) bServerConnectionTimeOut false" );
			return iDrmStatus;
		}
		else // 3. 서버 connection 이 정상적으로 이루어졌을 경우 다음 과정 실행
		{
			if( iPerformance == 1 )   // PERFORMANCE ON 일 경우 connection 수행시간 측정값 출력 호출
			{
				vPrintProcessTime( "0. connection", lProcessTime );   // connection 수행시간 출력
				lProcessTime = System.currentTimeMillis( );           // process 시작시간값 재설정
			}

			// #### 기능별 시그널 헤더 전송
			if( _socket.bSendPacketHeader( iPacketHeader, " " ) != true )
			{
				strDrmStatus = E_SOCKET_WRITE;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

				bServerDisconnection( );
				System.out.println( "MADS:ERR:iTalsaRaDocSafer(11) bSendPacketHeader false" );

				return iDrmStatus;
			}
			else
			{
				if( iPerformance == 1 )							   // PERFORMANCE ON 일 경우
				{
					vPrintProcessTime( "0.5. send signal", lProcessTime ); //  서버에 시그널 전송 수행시간 측정값 출력
					lProcessTime = System.currentTimeMillis( );		   // process 시작시간값 재설정
				}

				// If the XML cannot be built, this is null. getBytes then throws inside the try
				// below, and the result is E_SOCKET_WRITE_READ, which also triggers fail-over.
				String strReqPacketDataXml = strMakeReqeustInfoXml( );

				boolean bFlag = false;
				try
				{
					bFlag = _socket.bSendPacketDataAndSize( strReqPacketDataXml.getBytes( strLangType ) );					// 요청 데이터 패킷 전송
				}
				catch ( Exception e )
				{
					System.out.println( "MADS:ERR:iTalsaRaDocSafer(15) send request info exception [" + e.toString( ) + "]" );
					bFlag = false;
				}
				if( bFlag != true )
				{
					strDrmStatus = E_SOCKET_WRITE_READ;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

					bServerDisconnection( );
					System.out.println( "MADS:ERR:iTalsaRaDocSafer(16) bSendPacketDataAndSize false" );
					return iDrmStatus;  // 서버에 요청 데이터 쓰기에 실패했으므로 수행 과정 중단하고 종료
				}
				else // 요청 데이터 서버로 전송을 정상적으로 완료한 경우
				{
					if( iPerformance == 1 )									// PERFORMANCE ON 일 경우
					{
						vPrintProcessTime( "1. send request info", lProcessTime );	// 요청데이터 전송 수행시간 측정값 출력
					}

					if( piFuncType == 1 )
					{
						if (iDebugLevel >= 1) System.out.println( "MADS:iTalsaRaDocSafer(20) TalsaRa Encrypt" );

						if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(21) encrypt start" );
						//############ 서버에 암호화 작업 요청함.
						iStatus = iEncrypt( );
						if (iDebugLevel >= 1) System.out.println( "MADS:iTalsaRaDocSafer(22) encrypt end" );
					}
					else if( piFuncType == 2 )
					{
						if (iDebugLevel >= 1) System.out.println( "MADS:iTalsaRaDocSafer(26) TalsaRa Decrypt" );

						if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(27) decrypt start" );
						//############ 서버에 복호화 작업 요청함.
						iStatus = iDecrypt( );
						if (iDebugLevel >= 1) System.out.println( "MADS:iTalsaRaDocSafer(28) decrypt end" );
					}
					else if( piFuncType == 3 )
					{
						if (iDebugLevel >= 1) System.out.println( "MADS:iTalsaRaDocSafer(29) TalsaRa FileChk" );

						if (iDebugLevel >= 2) System.out.println( "MADS:iTalsaRaDocSafer(30) filechk start" );
						//############ 서버에 파일 체크 작업 요청함.
						iStatus = iFileChk( );
						if (iDebugLevel >= 1) System.out.println( "MADS:iTalsaRaDocSafer(31) filechk end" );
					}
				}
			}
		}

		// 지정된 IP 와 Port 에 접속을 끊는다.
		bServerDisconnection( );

		// iStatus is the value from iEncrypt, iDecrypt or iFileChk. The disconnect just above runs
		// after each of them, success or error.
		return iStatus;  // 에러 코드값 return
	}  // iTalsaRaDocSafer 종료



	/**
	 * TalsaRa Docsafer 서버와 소켓접속을 위한 컨트롤 함수\n
	 * 소켓접속 실행을위한 기본 프로토콜\n
	 * @param pstrIp : 접속할 서버 IP\n
	 * @param piPort : 접속할 서버 PORT\n
	 * @return boolean : 서버 접속 성공 여부\n
	 */
	boolean bServerConnection( String pstrIp, int piPort )
	{
		if (iDebugLevel >= 1) System.out.println( "MADS:bServerConnection(String, int)" );

		// On IOException the connection is closed and the status set to E_CONNECT_SOCKET. A plain
		// false from bConnection leaves the status unchanged.
		try
		{
			// ClientProgram bConnection 메소드 호출을 통한 TalsaRa Docsafer 서버에 접속
			return _socket.bConnection( pstrIp, piPort );
		}
		catch ( IOException e )
		{
			bServerDisconnection( );

			strDrmStatus = E_CONNECT_SOCKET;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

			System.out.println( "MADS:ERR:bServerConnection(1) exception [" + e.toString( ) + "]" );

			return false;
		}
	}  // bServerConnection 종료


	/**
	 * TalsaRa Docsafer 서버와 소켓접속을 위한 컨트롤 함수 (접속 타임아웃 지정)\n
	 * 소켓접속 실행을위한 기본 프로토콜\n
	 * @param pstrIp : 접속할 서버 IP\n
	 * @param piPort : 접속할 서버 PORT\n
	 * @param timeout : 접속 타임아웃\n
	 * @return boolean : 서버 접속 성공 여부\n
	 */
	boolean bServerConnectionTimeOut( String pstrIp, int piPort, int timeout )
	{
		if (iDebugLevel >= 1) System.out.println( "MADS:bServerConnectionTimeOut(String, int, int)" );

		// On IOException the connection is closed and the status set to E_CONNECT_SOCKET. A plain
		// false from bConnectionTimeOut leaves the status unchanged.
		try
		{
			// ClientProgram bConnectionTimeOut 메소드 호출을 통한 TalsaRa Docsafer 서버에 접속
			return _socket.bConnectionTimeOut( pstrIp, piPort, timeout );
		}
		catch ( IOException e )
		{
			bServerDisconnection( );

			strDrmStatus = E_CONNECT_SOCKET;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

			System.out.println( "MADS:ERR:bServerConnectionTimeOut(1) exception [" + e.toString( ) + "]" );

			return false;
		}
	}  // bServerConnectionTimeOut 종료


	/**
	 * TalsaRa Docsafer 서버와 접속 해제를 위한 컨트롤 함수\n
	 * 소켓접속 해제 실행을위한 기본 프로토콜\n
	 * @return boolean : 서버 접속해제 성공 여부\n
	 */
	boolean bServerDisconnection( )
	{
		if (iDebugLevel >= 1) System.out.println( "MADS:bServerDisconnection( )" );

		// ClientProgram bDisConnection 메소드를 이용하여 TalsaRa Docsafer 서버에 접속 해제
		boolean bFlag = false;
		bFlag = _socket.bDisConnection( );
		if( bFlag == true ) return true;
		else return false;
	}  // bServerDisconnection 종료



	/**
	 * inputstream 설정 함수\n
	 * @param piTag : 전달받은 ID 를 이용하여 해당하는 정보값 분류 및 설정\n
	 * @param pisData : 전달받은 값을 inputstream 설정\n
	 * @return iStatus : 수행 에러시 에러코드 값, 정상실행시 ISUCCESS값\n
	 */
	public int iSetData( int piTag, InputStream pisData )
	{
		try
		{
			if (iDebugLevel >= 1) System.out.println( "MADS:iSetData(int, inputstream)" );

			switch( piTag )
			{
				case 1: // 입력 스트림 설정
					// The path is cleared so GetData(1) does not report a file that no longer
					// backs bis.
					strSourceFileName = "";
					baoFileHead = null;

					if( pisData == null )
					{
						bis = null;
						strDrmStatus = E_INPUTSTREAM_ERROR;
						iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
						System.out.println( "MADS:ERR:iSetData(1) inputstream is null" );

						return iDrmStatus;
					}

					// Wrapping in BufferedInputStream gives the mark and reset support that
					// iFileChk uses, whatever pisData itself supports.
					this.bis = new BufferedInputStream( pisData );
					break;
				default:
					strDrmStatus = E_SETDATA_INVALID_TAGNUM_ERROR;	// error type setting
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );	// error number setting

					System.out.println( "MADS:ERR:iSetData(3) invalid tag num" );
					return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_INPUTSTREAM_ERROR;	// error type setting
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );	// error number setting

			System.out.println( "MADS:ERR:iSetData(2) inputstream exception [" + e.toString( ) + "]" );

			return iDrmStatus;
		}

		strDrmStatus = ISUCCESS;						// success status setting
		iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

		return iDrmStatus;
	}  // iSetData 종료


	/**
	 * outputstream 설정 함수\n
	 * @param piTag : 전달받은 ID 를 이용하여 해당하는 정보값 분류 및 설정\n
	 * @param posData : 전달받은 값을 outputstream 설정\n
	 * @return iStatus : 수행 에러시 에러코드 값, 정상실행시 ISUCCESS값\n
	 */
	public int iSetData( int piTag, OutputStream posData )
	{
		if (iDebugLevel >= 1) System.out.println( "MADS:iSetData(int, outputstream)" );
		switch( piTag )
		{
			case 2: // 출력 스트림 설정
				// The path is cleared so GetData(2) does not report a file that no longer backs
				// bos.
				strResultFileName = "";
				try
				{
					if( posData == null )
					{
						bos = null;
						strDrmStatus = E_OUTPUTSTREAM_ERROR;
						iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
						System.out.println( "MADS:ERR:iSetData(4) outputstream is null" );

						return iDrmStatus;
					}
					bos = new BufferedOutputStream( posData );
				}
				catch ( Exception e )
				{
					strDrmStatus = E_OUTPUTSTREAM_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iSetData(5) outputstream exception [" + e.toString( ) + "]" );

					return iDrmStatus;
				}

				break;
			default:
				strDrmStatus = E_SETDATA_INVALID_TAGNUM_ERROR;	// error type setting
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );	// error number setting

				System.out.println( "MADS:ERR:iSetData(6) invalid tag num" );
				return iDrmStatus;
		}

		strDrmStatus = ISUCCESS;						// success status setting
		iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

		return iDrmStatus;
	}  // iSetData 종료


	/**
	 * 텍스트형태 정보값 설정 함수\n
	 * @param piTag : 전달받은 ID 를 이용하여 해당하는 정보값 분류 및 설정\n
	 * @param pstrData : 전달받은 텍스트 형태의 값 정보값 설정\n
	 * @return iStatus : 수행 에러시 에러코드 값, 정상실행시 ISUCCESS값\n
	 */
	public int iSetData( int piTag, String pstrData )
	{
		// Tags 1 and 2 open files; 3 to 13, 67 and 68 store text. Any other tag leaves all fields
		// unchanged and returns E_SETDATA_INVALID_TAGNUM_ERROR.
		if (iDebugLevel >= 2) System.out.println( "MADS:iSetData(int, String)" );
		switch( piTag )
		{
			case 1:
				try
				{
					strSourceFileName = pstrData;
					baoFileHead = null;
					// The file is opened when the tag is set, so a missing file fails here with
					// E_INPUTSTREAM_ERROR.
					bis = new BufferedInputStream( new FileInputStream( strSourceFileName ) );
				}
				catch ( Exception e )
				{
					strDrmStatus = E_INPUTSTREAM_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iSetData(7) inputstream exception [" + e.toString( ) + "]" );

					return iDrmStatus;
				}

				break;

			case 2:
				try
				{
					strResultFileName = pstrData;
					// FileOutputStream creates or truncates the file now, before any processing. A
					// later failure leaves an empty or partial file at this path.
					bos = new BufferedOutputStream( new FileOutputStream( strResultFileName ) );
				}
				catch ( Exception e )
				{
					strDrmStatus = E_OUTPUTSTREAM_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iSetData(8) outputstream exception [" + e.toString( ) + "]" );

					return iDrmStatus;
				}

				break;

			// These tag numbers match GetData, and GetDrmData where it maps the same tag. A null
			// value is stored and later counts as missing in bIsValid.
			case 3: strEnterpriseId = pstrData; break;		// 기업정보값 설정

			case 4: strCompanyId    = pstrData; break;		// 조직정보값 설정

			case 5: strUserId       = pstrData; break;		// 사용자정보값 설정

			case 6: strFileId        = pstrData;   break;

            case 7: strFileName      = pstrData;   break;

			case 8: strDocTitle      = pstrData;   break;

			case 9: strGradeId       = pstrData;   break; 	//문서 GradeLevel 정보값 설정

			case 10: strGradeName    = pstrData;   break; 	//문서 GradeSecurity 정보값 설정

			case 11: strFileSize     = pstrData;   break;

			case 12: strCretedBy     = pstrData;   break;

			case 13: strServerOrigin = pstrData;   break;

			case 67: strMaPrintText  = pstrData;   break;

			case 68: strOnnaraUID  = pstrData;   break;

			default:
				strDrmStatus = E_SETDATA_INVALID_TAGNUM_ERROR;	// error type setting
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );	// error number setting

				System.out.println( "MADS:ERR:iSetData(9) invalid tag num" );
				return iDrmStatus;
		}

		strDrmStatus = ISUCCESS;						// success status setting
		iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

		return iDrmStatus;
	}  // iSetData 종료



	/**
	 * 설정된 정보값 return 함수\n
	 * @param piTag : 해당하는 정보값 분류 ID 값\n
	 * @return strData : 해당ID 에 setting 된 정보값 내용\n
	 */
	public String GetData( int piTag )
	{
		// Returns "" for a tag that was never set. An unknown tag returns null and also sets the
		// error status.
		if (iDebugLevel >= 1) System.out.println( "MADS:GetData(int)" );

		String strData = "";

		switch( piTag )
		{
			case  1: strData = strSourceFileName;      break;
			case  2: strData = strResultFileName;      break;
			case  3: strData = strEnterpriseId;		   break;
			case  4: strData = strCompanyId;		   break;
			case  5: strData = strUserId;			   break;
			case  6: strData = strFileId;              break;
			case  7: strData = strFileName;            break;
			case  8: strData = strDocTitle;            break;
			case  9: strData = strGradeId;             break;
			case 10: strData = strGradeName;           break;
			case 11: strData = strFileSize;            break;
			case 12: strData = strCretedBy;            break;
			case 13: strData = strServerOrigin;		   break;
			case 67: strData = strMaPrintText;			break;
			case 68: strData = strOnnaraUID;			break;

			default:
				strData = null;
				strDrmStatus = E_GETDATA_INVALID_TAGNUM_ERROR;	// error type setting
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );	// error number setting

				System.out.println( "MADS:ERR:iSetData(10) invalid tag num" );
		}

		return strData;
	}  // GetData 종료



	/**
	 * 설정된 입력 스트림 반환\n
	 */
	public InputStream isGetSourceData( )
	{
		if (iDebugLevel >= 1) System.out.println( "MADS:isGetSourceData( )" );
		return bis;
	}



	/**
	 * 설정된 출력 스트림 반환\n
	 */
	public OutputStream osGetResultData( )
	{
		if (iDebugLevel >= 1) System.out.println( "MADS:osGetResultData( )" );
		return bos;
	}



	/**
	 * 파라미터로 지정된 값이 적절한지 유효성검사  \n
	 * @param pstrParameter : 정보 데이터 값\n
	 * @return boolean : true(유효), false(유효하지않음)\n
	 */
	boolean bIsValid( String pstrParameter )
	{
		// Every call overwrites strDrmStatus and iDrmStatus, so even a plain check changes what
		// iGetDrmError reports afterwards.
		if (iDebugLevel >= 2) System.out.println( "MADS:bIsValid(String)" );

		if( pstrParameter == null )
		{
			strDrmStatus = E_STRING_DATA_INVALID_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			if (iDebugLevel >= 2) System.out.println( "MADS:ERR:bIsValid(1) is null" );

			return false;
		}
		if( pstrParameter.length( ) <= 0 )
		{
			strDrmStatus = E_STRING_DATA_INVALID_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			if (iDebugLevel >= 2) System.out.println( "MADS:ERR:bIsValid(2) length error" );

			return false;
		}
		strDrmStatus = ISUCCESS;
		iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

		return true;
	}  // bIsValid 종료



	/**
	 * 설정된 인증정보값들을 가지고 xml 형태 요청 데이터를 생성하여 반환\n
	 * @return String : 설정된 값으로 xml 형태로 재설정된 패킷데이터\n
	 */
	String strMakeReqeustInfoXml( )
	{
		// Builds a DRM_REQ root and adds one child per non-empty field, in a fixed order. Because
		// each test goes through bIsValid, the status left behind is that of the last field
		// checked.
		if (iDebugLevel >= 1) System.out.println( "MADS:strMakeReqeustInfoXml( )" );

		MaSunXml  	objSunXml 	                  	= new MaSunXml( );
		String      strXmlheader                  	= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		String      strPacketHeader               	= "DRM_REQ";

		String      strBody                       	= strXmlheader +
				"<" + strPacketHeader + ">" +
				"</" + strPacketHeader + ">";

		Document 	xmlPacketBody 	= null;                                 										// xml data body 부분

		String 					toChkXpath    	= "/" + strPacketHeader;
		toChkXpath                            	= ma_string.strConcatPath( "/", ma_string.strRemoveSlash( strPacketHeader ) );

		//
		// 프로세스 수행을 위한 데이터를 자식노드로 부모노드 밑에 붙인다.
		//
		// 받은 XML 를 dom 형태로 변환
		try
		{
			// Returns null when the base document cannot be built. The caller then reports a send
			// failure.
			xmlPacketBody = objSunXml.xmldocCreateDocumentFromByteBuffer( strBody.getBytes( strLangType ) );
		}
		catch ( Exception e )
		{
			System.out.println( "MADS:ERR:strMakeReqeustInfoXml(1) length error" );
			return null;
		}
		
		// The config fallback is written into strOnnaraUID itself, so it stays for later requests
		// and for GetData(68).
		if(bIsValid(strOnnaraUID)==false){
			//환경설정에서 UID 가져오기
			strOnnaraUID = (String) gPropHashTable.get( DrmDef.MA_PROP_TAG_ONNARA_UID );
		}

		// 설정된 값들을 element 로 추가
		if( bIsValid(strEnterpriseId) == true )
		{
			objSunXml.iAddElement( xmlPacketBody, toChkXpath, "ENTERPRISE_ID", 	strEnterpriseId );
		}
		else if (iDebugLevel >= 2) System.out.println( "MADS:ERR:strMakeReqeustInfoXml(2) eid invalid" );

		if( bIsValid(strCompanyId) == true )
		{
			objSunXml.iAddElement( xmlPacketBody, toChkXpath, "COMPANY_ID", 	strCompanyId );
		}
		else if (iDebugLevel >= 2) System.out.println( "MADS:ERR:strMakeReqeustInfoXml(3) cid invalid" );

		if( bIsValid(strUserId) == true )
		{
			objSunXml.iAddElement( xmlPacketBody, toChkXpath, "USER_ID", 		strUserId );
		}
		else if (iDebugLevel >= 2) System.out.println( "MADS:ERR:strMakeReqeustInfoXml(4) uid invalid" );

		if( bIsValid(strFileId) == true )
		{
		    objSunXml.iAddElement( xmlPacketBody, toChkXpath, "FILE_ID",         strFileId );
        }
        else if (iDebugLevel >= 2) System.out.println( "MADS:ERR:strMakeReqeustInfoXml(5) fid invalid" );

        if( bIsValid(strFileName) == true )
        {
            objSunXml.iAddElement( xmlPacketBody, toChkXpath, "FILE_NAME",       strFileName );
        }
        else if (iDebugLevel >= 2) System.out.println( "MADS:ERR:strMakeReqeustInfoXml(6) fname invalid" );

        if( bIsValid(strDocTitle) == true )
        {
            objSunXml.iAddElement( xmlPacketBody, toChkXpath, "DOCUMENT_TITLE",  strDocTitle );
        }
        else if (iDebugLevel >= 2) System.out.println( "MADS:ERR:strMakeReqeustInfoXml(7) doctitle invalid" );

        if( bIsValid(strGradeId) == true )
        {
            objSunXml.iAddElement( xmlPacketBody, toChkXpath, "GRADE_ID",        strGradeId );
        }
        else if (iDebugLevel >= 2) System.out.println( "MADS:ERR:strMakeReqeustInfoXml(8) gradeid invalid" );

        if( bIsValid(strGradeName) == true )
        {
            objSunXml.iAddElement( xmlPacketBody, toChkXpath, "GRADE_NAME",      strGradeName );
        }
        else if (iDebugLevel >= 2) System.out.println( "MADS:ERR:strMakeReqeustInfoXml(9) gradename invalid" );

        if( bIsValid(strFileSize) == true )
        {
            objSunXml.iAddElement( xmlPacketBody, toChkXpath, "FILESIZE",        strFileSize );
        }
        else if (iDebugLevel >= 2) System.out.println( "MADS:ERR:strMakeReqeustInfoXml(10) fsize invalid" );

        if( bIsValid(strCretedBy) == true )
        {
            objSunXml.iAddElement( xmlPacketBody, toChkXpath, "CREATEDBY",       strCretedBy );
        }
        
        if( bIsValid(strMaPrintText) == true )
        {
            objSunXml.iAddElement( xmlPacketBody, toChkXpath, "MAPRINTTEXT",       strMaPrintText );
        }
		
        if( bIsValid(strOnnaraUID) == true )
        {
            objSunXml.iAddElement( xmlPacketBody, toChkXpath, "ONNARAUID",       strOnnaraUID );
        }

		strBody = objSunXml.strConvertDocumentToString( xmlPacketBody );

		return strBody;
	}  // strMakeReqeustInfoXml 종료



	/**
	 * 전달받은 파일의 크기를 가지고 xml 형태 데이터를 생성하여 반환\n
	 * @param pstrFieldName : 파일 사이즈 전송시 xml 데이터에 선언될 태그명\n
	 * @param piFileSize : 파일 사이즈 전송 데이터\n
	 * @return String : 크기 정보를 xml 형태로 재설정된 패킷데이터\n
	 */
	String strMakeSizeXml( String pstrFieldName, int piFileSize )
	{
		// Produces a single child named pstrFieldName holding the decimal size. For example,
		// ("FILESIZE", 2048) gives an element with the text "2048".
		if (iDebugLevel >= 1) System.out.println( "MADS:strMakeSizeXml(String, int)" );

		String                ValFileSize = String.valueOf( piFileSize );									// 파라미터로 넘어온 파일크기값을 String 변수로 변환하여 저장
		MaSunXml  			objSunXml                   = new MaSunXml( );
		String	 		 	strXmlheader				= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		String 			 	strPacketHeader				= "DRM_REQ";
		String				strBody						= strXmlheader +
				"<" + strPacketHeader + ">" +
				"</" + strPacketHeader + ">";
		Document 	xmlPacketBody 	= null;											// xml data body 부분
		// 새로생성한 ma xml format 데이터에 접근하기 위한 노드이름과 경로 설정
		String 					toChkXpath = "/" + strPacketHeader;
		toChkXpath                         = ma_string.strConcatPath( "/", ma_string.strRemoveSlash( strPacketHeader ) );

		//xml_data_body 정의 ma xml format 정의 ( 패킷 바디부분 )
		try
		{
			xmlPacketBody = objSunXml.xmldocCreateDocumentFromByteBuffer( strBody.getBytes( strLangType ) );
		}
		catch ( Exception e )
		{
			System.out.println( "MADS:ERR:strMakeSizeXml(1) exception [" + e.toString( ) + "]" );
			return null;
		}
		// 파일크기 정보를 전송하기 위한 데이터 노드 작성 및 붙이기
		objSunXml.iAddElement( xmlPacketBody, toChkXpath, pstrFieldName, ValFileSize );

		strBody = objSunXml.strConvertDocumentToString( xmlPacketBody );

		return strBody;
	}  // strMakeSizeXml 종료



	/**
	 * 서버와 통신하여 입력 스트림을 암호화하고 결과를 출력 스트림에 기록\n
	 * 시그니쳐, base header, contents header 를 수신한 뒤 4096 단위로 평문을 보내고 암호문을 받는다.\n
	 */
	private int iEncrypt( )
	{
		// The server sends every block as a 16-byte size followed by that many bytes. Each block
		// is written to bos in arrival order: the signature, two base header blocks, the contents
		// header, and then the encrypted body. After each block the client answers with 16 bytes.
		// The number and order of these answers are part of the exchange, so changing them changes
		// what the server receives next.
		int iStatus = 0;
		long lProcessTime = 0;
		int iFilePaddingSize = 0;

		if (iDebugLevel >= 1) System.out.println( "MADS:iEncrypt( )" );

		lProcessTime = System.currentTimeMillis( );
		try
		{
			int 			i 									= 0;
			int 			iSize 							= 16;
			byte[] 			btaBufferSize 					= null;
			byte[] 			btaBufferData 					= null;
			String 			strBufferSize 					= "";
			int 			iReceiveSize 					= 0;
			//##############################################################################
			// get drm encrypt file signature
			//##############################################################################
			// DRM 암호화용 파일시그니쳐 정보 수신
			try
			{
				btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
				if ( btaBufferSize == null )
				{
					strDrmStatus = E_SOCKET_READ;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(1) get drm encrypt file v6 signature size is null" );

					return iDrmStatus;
				}
				if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(2) btaBufferSize.length = [" + String.valueOf( btaBufferSize.length ) + "]" );
				if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(3) strBufferSize = [" + strBufferSize + "]" );
				if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(4) strBufferSize.length = [" + String.valueOf( strBufferSize.length( ) ) + "]" );
				if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(5) get receive size" );

				// In this method sizes are decoded from binary with iToIntFromBTA, unlike
				// iDecrypt, which parses digit text. Zero or negative ends the exchange with
				// E_SIZE_STRING_INVALID_ERROR.
				iReceiveSize = ma_string.iToIntFromBTA( btaBufferSize );
				if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(6) get receive size 2" );

				if( iReceiveSize <= 0 )
				{
					strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(7) receive size error" );

					return iDrmStatus;
				}
				if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(8) get receive size 3" );

				// 정상값 리턴, 더미 데이터 전송
				try
				{
					// The reply is a fresh array, so the server gets 16 zero bytes.
					btaBufferSize = new byte[16];
					if( _socket.bSendPacketData( btaBufferSize ) != true )
					{
						strDrmStatus = E_DUMMY_WRITE_ERROR;
						iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
						System.out.println( "MADS:ERR:iEncrypt(9) bSendPacketData error" );

						return iDrmStatus;
					}
				}
				catch ( Exception e )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(10) send encrypted base header exception " + e.toString( ) );
					return iDrmStatus;
				}

				if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(11) check - 1" );

				btaBufferData = _socket.btaReceiveData( iReceiveSize );
				if ( btaBufferData == null )
				{
					strDrmStatus = E_SOCKET_READ;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(12) get drm encrypt file v6 signature is null" );

					return iDrmStatus;
				}
				// The signature is the first data written to bos, so the output file starts with
				// it.
				bos.write( btaBufferData, 0, btaBufferData.length );
				bos.flush( );

				if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(13) check - 2" );

				// 정상값 리턴, 더미 데이터 전송
				try
				{
					btaBufferSize = new byte[16];
					if( _socket.bSendPacketData( btaBufferSize ) != true )
					{
						strDrmStatus = E_DUMMY_WRITE_ERROR;
						iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
						System.out.println( "MADS:ERR:iEncrypt(14) dummy write error" );

						return iDrmStatus;
					}
				}
				catch ( Exception e )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(15) dummy write error exception " + e.toString( ) );
					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_GET_DRM_ENCRYPT_FILE_V6_SIGNATURE;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iEncrypt(16) get drm encrypt file v6 signature exception " + e.toString( ) );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_GET_DRM_ENCRYPT_FILE_V6_SIGNATURE;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iEncrypt(16) get drm encrypt file v6 signature exception " + e.toString( ) );
			return iDrmStatus;
		}
		if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(17) check - 3" );
		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "2. get drm encrypt file v6 signature", lProcessTime ); // 서버 응답 수신 수행시간 측정값 출력
			lProcessTime = System.currentTimeMillis( ); 
		}
		if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(18) check - 4" );

		try
		{
			int 			i 									= 0;
			int 			iSize 							= 16;
			byte[] 			btaBufferSize 					= null;
			byte[] 			btaBufferData 					= null;
			byte[] 			btaDummyData 					= null;
			String 			strBufferSize 					= "";
			int 			iReceiveSize 					= 0;

			//##############################################################################
			// get encrypted base header size                                             /
			//##############################################################################
			// 암호화된 BASE HEADER 사이즈 정보 받기  시작//////////////////
			if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(19) check - 5" );

			try
			{
				btaBufferSize = null;
				btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
				if ( btaBufferSize == null )
				{
					strDrmStatus = E_SOCKET_READ;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(20) get encrypted base header size is null" );

					return iDrmStatus;
				}

				// send response
				try
				{
					btaDummyData = new byte[16];
					if( _socket.bSendPacketData( btaDummyData ) != true )
					{
						strDrmStatus = E_DUMMY_WRITE_ERROR;
						iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
						System.out.println( "MADS:ERR:iEncrypt(21) bSendPacketData false" );

						return iDrmStatus;
					}
				}
				catch ( Exception e )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(22) send encrypted base header exception " + e.toString( ) );
					return iDrmStatus;
				}

				iReceiveSize = ma_string.iToIntFromBTA( btaBufferSize ); // get packet buffer size

				if( iReceiveSize <= 0 )
				{
					strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(23) recive size error" );

					return iDrmStatus;
				}

				btaBufferData = _socket.btaReceiveData( iReceiveSize );			// 서버로부터 데이터 수신
				if ( btaBufferData == null )
				{
					strDrmStatus = E_BASEHEADER_SIZE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(24) get encrypted base header is null" );

					return iDrmStatus;
				}

				bos.write( btaBufferData, 0, btaBufferData.length );
				bos.flush( );

				// send response
				try
				{
					btaDummyData = new byte[16];
					if( _socket.bSendPacketData( btaDummyData ) != true )
					{
						strDrmStatus = E_DUMMY_WRITE_ERROR;
						iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
						System.out.println( "MADS:ERR:iEncrypt(25) bSendPacketData false" );

						return iDrmStatus;
					}
				}
				catch ( Exception e )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(26) send encrypted base header exception " + e.toString( ) );
					return iDrmStatus;
				}

				// A second size-prefixed block belongs to the base header section. It is written
				// right after the first.
				btaBufferSize = null;
				btaBufferData = null;
				btaBufferData = new byte[1];

				btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
				if ( btaBufferSize == null )
				{
					strDrmStatus = E_SOCKET_READ;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(27) get encrypted base header size is null" );

					return iDrmStatus;
				}

				// send response
				try
				{
					btaDummyData = new byte[16];
					if( _socket.bSendPacketData( btaDummyData ) != true )
					{
						strDrmStatus = E_DUMMY_WRITE_ERROR;
						iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
						System.out.println( "MADS:ERR:iEncrypt(28) bSendPacketData false" );

						return iDrmStatus;
					}
				}
				catch ( Exception e )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(29) send encrypted base header exception " + e.toString( ) );
					return iDrmStatus;
				}

				iReceiveSize = ma_string.iToIntFromBTA( btaBufferSize ); // get packet buffer size
				if( iReceiveSize <= 0 )
				{
					strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(30) bSendPacketData false" );

					return iDrmStatus;
				}
				btaBufferData = _socket.btaReceiveData( iReceiveSize );			// 서버로부터 데이터 수신
				if ( btaBufferData == null )
				{
					strDrmStatus = E_GET_BASEHEADER_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(31) get encrypted base header is null" );

					return iDrmStatus;
				}
				bos.write( btaBufferData, 0, btaBufferData.length );
				bos.flush( );

				// send response
				try
				{
					btaDummyData = new byte[16];
					if( _socket.bSendPacketData( btaDummyData ) != true )
					{
						strDrmStatus = E_DUMMY_WRITE_ERROR;
						iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
						System.out.println( "MADS:ERR:iEncrypt(32) bSendPacketData false" );
						return iDrmStatus;
					}
				}
				catch ( Exception e )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(33) send encrypted base header exception " + e.toString( ) );
					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_GET_ENCRYPTED_BASEHEADER_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iEncrypt(34) get encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_GET_ENCRYPTED_BASEHEADER_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iEncrypt(34) get encrypted base header exception " + e.toString( ) );
			return iDrmStatus;
		}

		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "3. get encrypted base header", lProcessTime ); // 서버 응답 수신 수행시간 측정값 출력
			lProcessTime = System.currentTimeMillis( ); 											// process 시작시간값 재설정
		}

		//////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////

		try
		{
			int 			i 									= 0;
			int 			iSize 							= 16;
			byte[] 			btaBufferSize 					= null;
			byte[] 			btaBufferData 					= null;
			byte[] 			btaDummyData 					= null;
			String 			strBufferSize 					= "";
			int 			iReceiveSize 					= 0;

			//##############################################################################
			//get encrypted contents header size
			//##############################################################################
			// 암호화된 ContentsHeader 사이즈 정보 받기  시작////////////////
			try
			{
				btaBufferSize = null;
				btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
				if ( btaBufferSize == null )
				{
					strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(35) get encrypted contents header size is null" );

					return iDrmStatus;
				}

				// send response
				try
				{
					btaDummyData = new byte[16];
					if( _socket.bSendPacketData( btaDummyData ) != true )
					{
						strDrmStatus = E_DUMMY_WRITE_ERROR;
						iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
						System.out.println( "MADS:ERR:iEncrypt(36) bSendPacketData false" );
						return iDrmStatus;
					}
				}
				catch ( Exception e )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(37) send encrypted base header exception " + e.toString( ) );
					return iDrmStatus;
				}

				iReceiveSize = ma_string.iToIntFromBTA( btaBufferSize ); // get packet buffer size
				if( iReceiveSize <= 0 )
				{
					strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(38) receive data size error" );

					return iDrmStatus;
				}

				btaBufferData = _socket.btaReceiveData( iReceiveSize );			// 서버로부터 데이터 수신
				if ( btaBufferData == null )
				{
					strDrmStatus = E_GET_CONTENTSHEADER_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(39) get encrypted contents header is null" );

					return iDrmStatus;
				}

				bos.write( btaBufferData, 0, btaBufferData.length );
				bos.flush( );

				// send response
				try
				{
					btaDummyData = new byte[16];
					if( _socket.bSendPacketData( btaDummyData ) != true )
					{
						strDrmStatus = E_DUMMY_WRITE_ERROR;
						iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
						System.out.println( "MADS:ERR:iEncrypt(40) bSendPacketData false" );

						return iDrmStatus;
					}
				}
				catch ( Exception e )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(41) send encrypted base header exception " + e.toString( ) );
					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_GET_ENCRYPTED_CONTENTSHEADER_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iEncrypt(42) get encrypted contents header exception " + e.toString( ) );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_GET_ENCRYPTED_CONTENTSHEADER_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iEncrypt(42) get encrypted contents header exception " + e.toString( ) );
			return iDrmStatus;
		}
		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "4. get encrypted contents header", lProcessTime ); 	// 서버 응답 수신 수행시간 측정값 출력
			lProcessTime = System.currentTimeMillis( ); 											// process 시작시간값 재설정
		}

		//////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////

		try
		{
			int 			i 									= 0;
			int 			iSize 							= 16;
			byte[] 			btaBufferSize 					= null;
			byte[] 			btaBufferData 					= null;
			String 			strBufferSize 					= "";
			long			lDrmResultFileSize				= 0;
			//////////////////////////////////////////////////////////////////////////////////
			// get drm processing result file size and padding size
			/////////////////////////////////////////////////////////////////////////////////////
			try
			{
				btaBufferSize = null;
				btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
				if ( btaBufferSize == null )
				{
					strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(43) get encrypted contents header size is null" );

					return iDrmStatus;
				}

				// The result size is decoded as a 64-bit value and kept for the debug log. The
				// body loop is driven by the local size from iReadAvailableSize.
				lDrmResultFileSize = ma_string.lToLongFromBTA( btaBufferSize ); // get packet buffer size
				if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(44) lDrmResultFileSize = [" + String.valueOf( lDrmResultFileSize ) + "]" );

				// send response
				try
				{
					btaBufferSize = new byte[16];
					if( _socket.bSendPacketData( btaBufferSize ) != true )
					{
						strDrmStatus = E_DUMMY_WRITE_ERROR;
						iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
						System.out.println( "MADS:ERR:iEncrypt(45) bSendPacketData false" );
						return iDrmStatus;
					}
				}
				catch ( Exception e )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(46) send encrypted base header exception " + e.toString( ) );
					return iDrmStatus;
				}

				// No 16-byte reply follows the padding size. The body loop starts sending straight
				// away.
				btaBufferSize = null;
				btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
				if ( btaBufferSize == null )
				{
					strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iEncrypt(47) get encrypted contents header size is null" );

					return iDrmStatus;
				}

				iFilePaddingSize = ma_string.iToIntFromBTA( btaBufferSize ); // get packet buffer size
				if (iDebugLevel >= 2) System.out.println( "MADS:iEncrypt(48) iFilePaddingSize = [" + String.valueOf( iFilePaddingSize ) + "]" );
			}
			catch ( Exception e )
			{
				strDrmStatus = E_GET_FILESIZE_AND_PADDINGSIZE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iEncrypt(49) get drm processing result file size and padding size exception " + e.toString( ) );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_GET_FILESIZE_AND_PADDINGSIZE_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iEncrypt(49) get drm processing result file size and padding size exception " + e.toString( ) );
			return iDrmStatus;
		}
		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "5. get drm processing result file size and padding size", lProcessTime ); 	// 서버 응답 수신 수행시간 측정값 출력
			lProcessTime = System.currentTimeMillis( ); 											// process 시작시간값 재설정
		}

		//encrypt result and decrypt
		try
		{
			int 			iReceiveSize					= 0;
			byte[] 			btaBufferData 					= null;
			int				nReadSize 						= 0;

			try
			{
				//##############################################################################
				// send 4096 plain data buffer to get encrypted data buffer                  ///
				//##############################################################################
				iReceiveSize = 4096;
				btaBufferData = new byte[iReceiveSize];
				// The remaining count includes the head bytes that bCheckDrmV6() buffered, so the
				// first chunk starts with the file's first byte.
				int	iDrmFileRemainSize	= iReadAvailableSize( );

				// Example: 10000 input bytes are sent as chunks of 4096, 4096 and 1808. The first
				// two receive 4096 bytes each; the last receives 1808 plus the padding size.
				while(true)
				{
					//send data buffer size
					if( iDrmFileRemainSize > iReceiveSize ) nReadSize = iReceiveSize;
					else nReadSize = iDrmFileRemainSize;	// 남아있는 파일의 사이즈가 버퍼보다 적거나 같을경우.

					nReadSize = iReadInputStream( btaBufferData, 0, nReadSize );
					iDrmFileRemainSize = iDrmFileRemainSize - nReadSize;

					// The whole 4096-byte array goes out on every send. Only its first nReadSize
					// bytes come from this read.
					if( _socket.bSendPacketData( btaBufferData ) != true )
					{
						strDrmStatus = E_FILE_ENCRYPT_ERROR;
						iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
						System.out.println( "MADS:ERR:iEncrypt(50) send plain buffer and get encrypted buffer error" );

						return iDrmStatus;
					}

					if( iDrmFileRemainSize <= 0 )
					{	// 마지막 블록은 패딩 크기만큼 더 수신
						// The last block comes back longer by iFilePaddingSize. With padding 16, a
						// final chunk of 1808 receives 1824 bytes.
						bos.write( _socket.btaReceiveData( nReadSize + iFilePaddingSize ), 0, nReadSize + iFilePaddingSize );
						bos.flush( );

						break;
					}
					// If btaReceiveData returns null, bos.write throws. The exception lands in the
					// catch below as E_FILE_ENCRYPT_ERROR.
					bos.write( _socket.btaReceiveData( nReadSize ), 0, nReadSize );
					bos.flush( );
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_FILE_ENCRYPT_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iEncrypt(51) send plain buffer and get encrypted buffer by 4096 chunk buffer size exception " + e.toString( ) );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_FILE_ENCRYPT_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iEncrypt(51) send plain buffer and get encrypted buffer by 4096 chunk buffer size exception " + e.toString( ) );
			return iDrmStatus;
		}
		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "6. send plain buffer and get encrypted buffer by 4096 chunk buffer size", lProcessTime ); 	// 서버 응답 수신 수행시간 측정값 출력
			lProcessTime = System.currentTimeMillis( ); 											// process 시작시간값 재설정
		}

		try
		{
			// bos is flushed but stays open after this method.
			bos.flush( );
		} catch(Exception e ) {}
		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "7. outstream object flush( ) and close( ) ", lProcessTime ); 	// 서버 응답 수신 수행시간 측정값 출력
			lProcessTime = System.currentTimeMillis( ); 											// process 시작시간값 재설정
		}

		strDrmStatus = ISUCCESS;
		iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

		return iDrmStatus;
	}  // iEncrypt( ) 종료


	/**
	 * 서버와 통신하여 DRM 입력 스트림을 복호화하고 결과를 출력 스트림에 기록\n
	 * 시그니쳐, base header, contents header 를 전송한 뒤 4096 단위로 암호문을 보내고 평문을 받는다.\n
	 */
	private int iDecrypt( )
	{
		// Expected input layout: the "<DOCUMENTSAFER_" tag up to and including '>', one byte, a
		// 16-byte base header length field, the base header, the contents header, and a body of
		// exactly iFileSize + iFilePaddingSize bytes. The header sizes come from server replies.
		// Numbers from the server arrive as decimal text in 16-byte blocks.
		int 		    	i                              	= 0;
		int 		    	j                              	= 0;
		int 		    	iStatus                        	= 0;
		int 		    	iReceiveSize                   	= 0;                          // socket 으로 부터 수신한 전체 데이터 사이즈 저장
		long            	lProcessTime                    = 0;

		int 		    	iSize                          	= 16;
		byte[] 		 		btaBufferSize					= null;
		byte[] 		 		btaBufferData					= null;
		byte[] 		 		btaBufferCheckData				= null;
		String 	     		strBufferSize               	= "";

		int					nReadSize						= 0;

		lProcessTime = System.currentTimeMillis( );
		int				iSigSize							= 0;
	 	String 			strSigData							= "";
		ByteArrayOutputStream	baos						= null;

		int 		    	iFileSize                      	= 0;
		int 		    	iFilePaddingSize               	= 0;
		int          		iBaseHeaderSize                 = 0;
		int 		      	iContentsHeaderSize            	= 0;

		if (iDebugLevel >= 1) System.out.println( "MADS:iDecrypt( )" );

		try
		{
			String strSig = "<DOCUMENTSAFER_";  // 문서 암호화 fixed tag name 저장

			iSigSize = strSig.length( );

			// This count includes the 15 head bytes buffered by bCheckDrmV6(), which runs before
			// decrypt. Input shorter than the 15-byte tag fails here.
			int iStreamLength = iReadAvailableSize( );

			if( iStreamLength < iSigSize )
			{
				strDrmStatus = E_INPUTSTREAM_SIZE_SMALL_SIGNATURE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(1) input size error" );
				return iDrmStatus;
			}

			baos = new ByteArrayOutputStream( );
			btaBufferSize = strSig.getBytes( strLangType );
			btaBufferData = new byte[iSigSize];

			// These bytes come out of baoFileHead first. If fewer are read, the rest of the array
			// stays zero and the comparison below fails.
			iReadInputStream( btaBufferData, 0, iSigSize );
			for( int ni = 0 ; ni < iSigSize ; ni++ )
			{
				if( btaBufferSize[ni] != btaBufferData[ni] )
				{
					// error invalid drm encrypt file signature
					strDrmStatus = E_GET_DRM_ENCRYPT_FILE_V6_SIGNATURE;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iDecrypt(2) drm signature invalid" );
					return iDrmStatus;
				}
			}
			baos.write( btaBufferData, 0, btaBufferData.length );


			btaBufferData = null;
			btaBufferData = new byte[1];

			strSigData = "";

			btaBufferSize = ( new String(">" ) ).getBytes( strLangType );

			// Reads one byte at a time up to and including '>'. If no '>' appears, the whole rest
			// of the counted input becomes part of the signature.
			for( int ni = 0 ; ni < (iStreamLength - iSigSize) ; ni++ )
			{
				iReadInputStream( btaBufferData, 0, btaBufferData.length );

				baos.write( btaBufferData, 0, btaBufferData.length );

				if( btaBufferData[0] == btaBufferSize[0] ) break;
			}
			baos.flush( );
			baos.close( );


			// send response
			try
			{
				btaBufferSize = new byte[16];
				// The server sends 16 bytes before the client sends the signature size. The
				// receive must come first.
				btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
				if ( btaBufferSize == null )
				{
					strDrmStatus = E_DUMMY_READ_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iDecrypt(3) send encrypted base header" );
					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_DUMMY_READ_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(3) send encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}
			strSigData = new String( baos.toByteArray( ) );
			// send signature size
			try
			{
				// The size goes out as decimal text in a zero-filled 16-byte block. For example, a
				// 40-byte tag is sent as '4', '0' and 14 zero bytes.
				btaBufferSize = new byte[16];

				btaBufferData = baos.toByteArray( );

				ma_string.memset( btaBufferSize, 0, btaBufferSize.length );

				String strSize = String.valueOf( btaBufferData.length );

				System.arraycopy( strSize.getBytes( strLangType ), 0, btaBufferSize, 0, strSize.getBytes( strLangType ).length );

				if( _socket.bSendPacketData( btaBufferSize ) != true )
				{
					strDrmStatus = E_SEND_SIGNATURE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iDecrypt(4) send sig size" );

					return iDrmStatus;
				}
				if (iDebugLevel >= 2) System.out.println( "MADS:iDecrypt(5) btaSize.length = [" + String.valueOf( btaBufferSize.length ) + "]" );
			}
			catch ( Exception e )
			{
				strDrmStatus = E_SEND_SIGNATURE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(4) send sig size exception " + e.toString( ) );
				return iDrmStatus;
			}
			// send response
			try
			{
				btaBufferSize = new byte[16];
				btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
				if ( btaBufferSize == null )
				{
					strDrmStatus = E_DUMMY_READ_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iDecrypt(6) send encrypted base header" );
					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_DUMMY_READ_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(6) send encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}
			// The signature bytes themselves go out only after a second 16-byte receive.
			if( _socket.bSendPacketData( baos.toByteArray( ) ) != true )
			{
				strDrmStatus = E_SEND_SIGNATURE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(7) send sigature" );

				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_SEND_SIGNATURE_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iDecrypt(7) exception " + e.toString( ) );
			return iDrmStatus;
		}


		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "2. send signature", lProcessTime );   	// 시그니쳐 전송 수행시간 측정값 출력
			lProcessTime = System.currentTimeMillis( );                // process 시작시간값 재설정
		}

		// send response
		try
		{
			// One more 16-byte receive must come before the base header length is sent.
			btaBufferSize = new byte[16];
			btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
			if ( btaBufferSize == null )
			{
				strDrmStatus = E_DUMMY_READ_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(8) send encrypted base header" );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_DUMMY_READ_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iDecrypt(8) send encrypted base header exception " + e.toString( ) );
			return iDrmStatus;
		}

		///////////////////////////////
		//////////////////////////////
		///// send base header length /////
		try
		{
			btaBufferCheckData = new byte[iSize];
			btaBufferData = new byte[1];

			ma_string.memset( btaBufferCheckData, 0, btaBufferCheckData.length );
			// One byte after the tag is read and dropped. Only the next 16 bytes are sent,
			// unchanged, as the length field.
			iReadInputStream( btaBufferData, 0, btaBufferData.length );
			iReadInputStream( btaBufferCheckData, 0, btaBufferCheckData.length );

			if( _socket.bSendPacketData( btaBufferCheckData ) != true )
			{
				strDrmStatus = E_SEND_ENCRYPTED_BASEHEADER_LENGTH;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

				System.out.println( "MADS:ERR:iDecrypt(9) send base header size" );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_SEND_ENCRYPTED_BASEHEADER_LENGTH;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

			System.out.println( "MADS:ERR:iDecrypt(9) send base header size exception " + e.toString( ) );
			return iDrmStatus;
		}

		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "3. send encrypted base header length", lProcessTime );
			lProcessTime = System.currentTimeMillis( );                   			// process 시작시간값 재설정
		}

		try
		{
			long lStartTime = 0;

			// base header length
			lStartTime = System.currentTimeMillis( );
			if (iPerformance == 1) vPrintProcessTime( "          #1 ", lStartTime );

			lStartTime = System.currentTimeMillis( );
			btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
			if ( btaBufferSize == null )
			{
				strDrmStatus = E_SEND_BASEHEADER_LENGTH;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(13) get base header length drm status is null" );

				return iDrmStatus;
			}

			if (iPerformance == 1) vPrintProcessTime( "          #2 ", lStartTime );
			lStartTime = System.currentTimeMillis( );

			// Only the first 5 bytes are compared with ISUCCESS. On a mismatch those 5 bytes, as
			// text, become strDrmStatus, so the server's code is what the caller sees. The catch
			// covers a reply shorter than 5 bytes.
			if( ma_string.bCompare( btaBufferSize, ISUCCESS.getBytes( strLangType ), 5 ) != true )
			{
				try
				{
					strDrmStatus = new String( btaBufferSize, 0, 5 );
				}
				catch ( Exception e )
				{
					strDrmStatus = E_BYTEBUFFER_SIZE_SMALL;

					System.out.println( "strDrmStatus btaDrmStatus Convert Error(1) (byte buffer size small)" );
				}

				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(16) get base header length drm status is [" + strDrmStatus + "]" );
				return iDrmStatus;
			}

			//////////////////////////////
			// send response
			try
			{
				btaBufferSize = new byte[16];
				if( _socket.bSendPacketData( btaBufferSize ) != true )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iDecrypt(17) bSendPacketData false" );

					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_DUMMY_WRITE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(18) send encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}
			//////////////////////////////
			if (iPerformance == 1) vPrintProcessTime( "          #3 ", lStartTime );

			// base header size
			lStartTime = System.currentTimeMillis( );
			try
			{
				btaBufferData = null;
				btaBufferData = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
				if ( btaBufferData == null )
				{
					strDrmStatus = E_BASEHEADER_SIZE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iDecrypt(19) get base header length is null" );
					return iDrmStatus;
				}

				if (iPerformance == 1) vPrintProcessTime( "          #4 ", lStartTime );
				lStartTime = System.currentTimeMillis( );

				// trim() drops all characters up to U+0020, including the zero fill. For example,
				// "512" followed by 13 zero bytes parses as 512. iIsNum returns 0 for text that is
				// not a number.
				if( ma_string.iIsNum( new String( btaBufferData ).trim( ) ) == 0 )
				{
					strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iDecrypt(20) get base header length is not number" );

					return iDrmStatus;
				}
				if (iPerformance == 1) vPrintProcessTime( "          #5 ", lStartTime );
				lStartTime = System.currentTimeMillis( );

				iBaseHeaderSize = ma_string.iToIntFromString( new String( btaBufferData ).trim( ) );
				if (iPerformance == 1) vPrintProcessTime( "          #6 ", lStartTime );
			}
			catch ( Exception e )
			{
				strDrmStatus = E_BASEHEADER_LENGTH_EXCEPTION;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(22) get base header length exception " + e.toString( ) );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_BASEHEADER_LENGTH_EXCEPTION;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iDecrypt(22) get base header length exception " + e.toString( ) );
			return iDrmStatus;
		}

		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "4. get base header length", lProcessTime );
			lProcessTime = System.currentTimeMillis( );                   			// process 시작시간값 재설정
		}
		try
		{
			// The size is checked against the remaining input before the array is allocated, so a
			// bad reply cannot allocate more than the input holds. A size of 0 sends an empty
			// block.
			if( iBaseHeaderSize < 0 || iBaseHeaderSize > iReadAvailableSize( ) )
			{
				strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(23) base header length is out of range" );

				return iDrmStatus;
			}
			btaBufferData = new byte[iBaseHeaderSize];
			iReadInputStream( btaBufferData, 0, btaBufferData.length );

			if( _socket.bSendPacketData( btaBufferData ) != true )
			{
				strDrmStatus = E_SEND_BASEHEADER;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(23) bSendPacketData false" );

				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_SEND_BASEHEADER;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iDecrypt(24) send encrypted base header exception " + e.toString( ) );
			return iDrmStatus;
		}

		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "5. send encrypted base header", lProcessTime );
			lProcessTime = System.currentTimeMillis( );                   			// process 시작시간값 재설정
		}

		try
		{
			long lStartTime = 0;
			// encrypted contents base header size
			lStartTime = System.currentTimeMillis( );
			if (iPerformance == 1) vPrintProcessTime( "          #1 ", lStartTime );
			lStartTime = System.currentTimeMillis( );
			btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
			if ( btaBufferSize == null )
			{
				try
				{
					strDrmStatus = new String( btaBufferSize, 0, 5 );
				}
				catch ( Exception e )
				{
					strDrmStatus = E_BYTEBUFFER_SIZE_SMALL;
					System.out.println( "strDrmStatus btaDrmStatus Convert Error(2) (byte buffer size small)" );
				}
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(25) get encrypted contents header length drm status is null" );

				return iDrmStatus;
			}

			if (iPerformance == 1) vPrintProcessTime( "          #2 ", lStartTime);
			lStartTime = System.currentTimeMillis( );

			if( ma_string.bCompare( btaBufferSize, ISUCCESS.getBytes( strLangType ), 5 ) != true )
			{
				try
				{
					strDrmStatus = new String( btaBufferSize, 0, 5 );
				}
				catch ( Exception e )
				{
					strDrmStatus = E_BYTEBUFFER_SIZE_SMALL;
					System.out.println( "strDrmStatus btaDrmStatus Convert Error(3) (byte buffer size small)" );
				}
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(26) get encrypted contents header length drm status is [" + strDrmStatus + "]" );
				return iDrmStatus;
			}

			///////////////////////////////////////////////////////////////
			// send response
			try
			{
				btaBufferSize = new byte[16];
				if( _socket.bSendPacketData( btaBufferSize ) != true )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iDecrypt(27) bSendPacketData false" );

					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_DUMMY_WRITE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(28) send encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}
			////////////////////////////////////////////////////////////////

			if (iPerformance == 1) vPrintProcessTime( "          #3 ", lStartTime );

			//encrypted contents header size

			lStartTime = System.currentTimeMillis( );

			btaBufferData = null;
			btaBufferData = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
			if ( btaBufferData == null )
			{
				strDrmStatus = E_SEND_CONTENTSHEADER_LENGTH;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(29) get encrypted contents header length is null" );

				return iDrmStatus;
			}

			if (iPerformance == 1) vPrintProcessTime( "          #4 ", lStartTime );
			lStartTime = System.currentTimeMillis( );

			if( ma_string.iIsNum( new String( btaBufferData ).trim( ) ) == 0 )
			{
				strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(30) get encrypted contents header length is not number" );

				return iDrmStatus;
			}

			iContentsHeaderSize = ma_string.iToIntFromString( new String( btaBufferData ).trim( ) );
			if (iPerformance == 1) vPrintProcessTime( "          #5 ", lStartTime );

			lStartTime = System.currentTimeMillis( );
		}
		catch ( Exception e )
		{
			strDrmStatus = E_CONTENTSHEADER_LENGTH_EXCEPTION;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iDecrypt(32) get encrypted contents header length exception " + e.toString( ) );
			return iDrmStatus;
		}
		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "6. get encrypted contents header length", lProcessTime );
			lProcessTime = System.currentTimeMillis( );                   			// process 시작시간값 재설정
		}

		try
		{
			// Same range rule as for the base header: 0 to the remaining input size.
			if( iContentsHeaderSize < 0 || iContentsHeaderSize > iReadAvailableSize( ) )
			{
				strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(33) contents header length is out of range" );

				return iDrmStatus;
			}
			btaBufferData = new byte[iContentsHeaderSize];
			iReadInputStream( btaBufferData, 0, btaBufferData.length );

			if( _socket.bSendPacketData( btaBufferData ) != true )
			{
				strDrmStatus = E_SEND_CONTENTSHEADER;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(33) bSendPacketData false" );

				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_SEND_CONTENTSHEADER;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iDecrypt(34) send encrypted contents header exception " + e.toString( ) );
			return iDrmStatus;
		}

		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "7. send encrypted contents header", lProcessTime );
			lProcessTime = System.currentTimeMillis( );                   			// process 시작시간값 재설정
		}

		try
		{
			long		lStartTime					= 0;

			lStartTime = System.currentTimeMillis( );
			if (iPerformance == 1) vPrintProcessTime( "          #1 ", lStartTime);

			lStartTime = System.currentTimeMillis( );
			btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
			if ( btaBufferSize == null )
			{
				try
				{
					strDrmStatus = new String( btaBufferSize, 0, 5 );
				}
				catch ( Exception e )
				{
					strDrmStatus = E_BYTEBUFFER_SIZE_SMALL;
					System.out.println( "strDrmStatus btaDrmStatus Convert Error(4) (byte buffer size small)" );
				}
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(35) get drm result file size and file padding size drm status is null" );
				return iDrmStatus;
			}

			if (iPerformance == 1) vPrintProcessTime( "          #2 ", lStartTime);
			lStartTime = System.currentTimeMillis( );

			if( ma_string.bCompare( btaBufferSize, ISUCCESS.getBytes( strLangType ), 5 ) != true )
			{
				try
				{
					strDrmStatus = new String( btaBufferSize, 0, 5 );
				}
				catch ( Exception e )
				{
					strDrmStatus = E_BYTEBUFFER_SIZE_SMALL;
					System.out.println( "strDrmStatus btaDrmStatus Convert Error(5) (byte buffer size small)" );
				}
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(36) java service communication status is [" + strDrmStatus + "]" );
				System.out.println( "----------------------------------------------------" );

				System.out.println( "MADS:ERR:iDecrypt(36) Error Status 61001 : Java Service Communication Error(Check UserID or Java Serivce Server Status)" );
				return iDrmStatus;
			}
			if (iPerformance == 1) vPrintProcessTime( "          #3 ", lStartTime);
			lStartTime = System.currentTimeMillis( );

			////////////////////////////////////////////
			// send response
			try
			{
				btaBufferSize = new byte[16];
				if( _socket.bSendPacketData( btaBufferSize ) != true )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iDecrypt(37) bSendPacketData false" );

					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_DUMMY_WRITE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(38) send encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}
			////////////////////////////////////////////


			////drm result file size
			btaBufferSize = null;
			btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
			if ( btaBufferSize == null )
			{
				strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(39) get drm result file size is null" );

				return iDrmStatus;
			}

			if (iPerformance == 1) vPrintProcessTime( "          #4 ", lStartTime);
			lStartTime = System.currentTimeMillis( );

			if( ma_string.iIsNum( new String( btaBufferSize ).trim( ) ) == 0 )
			{
				strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(40) get drm result file size is not number" );

				return iDrmStatus;
			}
			// The file size and padding size are both decimal text, separated by one 16-byte
			// reply.
			iFileSize = ma_string.iToIntFromString( new String( btaBufferSize ).trim( ) );
			if (iPerformance == 1) vPrintProcessTime( "          #5 ", lStartTime);

			lStartTime = System.currentTimeMillis( );


			////////////////////////////////////////////
			// send response
			try
			{
				btaBufferSize = new byte[16];
				if( _socket.bSendPacketData( btaBufferSize ) != true )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iDecrypt(42) bSendPacketData false" );
					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_DUMMY_WRITE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(43) send encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}
			////////////////////////////////////////////

			btaBufferData = null;
			btaBufferData = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
			if ( btaBufferData == null )
			{
				strDrmStatus = E_FILEPADDINGSIZE_INVALID_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(44) get drm file padding size is null" );

				return iDrmStatus;
			}

			if (iPerformance == 1) vPrintProcessTime( "          #6 ", lStartTime);
			lStartTime = System.currentTimeMillis( );

			if( ma_string.iIsNum( new String( btaBufferData ).trim( ) ) == 0 )
			{
				strDrmStatus = E_FILEPADDINGSIZE_INVALID_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(45) get drm file padding size is not number" );

				return iDrmStatus;
			}

			iFilePaddingSize = ma_string.iToIntFromString( new String( btaBufferData ).trim( ) );
			if (iPerformance == 1) vPrintProcessTime( "          #7 ", lStartTime);
			lStartTime = System.currentTimeMillis( );
		}

		catch ( Exception e )
		{
			strDrmStatus = E_FILEPADDINGSIZE_INVALID_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iDecrypt(47) get drm result file size and file padding size exception " + e.toString( ) );
			return iDrmStatus;
		}

		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "8. get drm result file size and file padding size", lProcessTime ); 	// 서버 응답 수신 수행시간 측정값 출력
			lProcessTime = System.currentTimeMillis( ); 											// process 시작시간값 재설정
		}

		//decrypt
		try
		{
			//##############################################################################
			// send 4096 encrypted data buffer to get decrypted data buffer              ///
			//##############################################################################
			iReceiveSize = 4096;
			btaBufferData = new byte[iReceiveSize];
			int	iDrmFileRemainSize	= iReadAvailableSize( );
			if (iDebugLevel >= 1) System.out.println( "MADS:iDecrypt(48) iDrmFileRemainSize = [" + String.valueOf( iDrmFileRemainSize ) + "]" );
			// The body must match exactly. For example, 10000 remaining bytes pass with file size
			// 9990 and padding 10, but one extra trailing byte fails with E_FILESIZE_REMAIN_ERROR
			// before any body is sent.
			if( iDrmFileRemainSize != iFileSize + iFilePaddingSize )
			{
				System.out.println( "MADS:ERR:iDecrypt(50) send encrypted buffer and get decrypted buffer by 4096 chunk buffer size error" );
				System.out.println( "MADS:ERR:iDecrypt(51) iDrmFileRemainSize = [" + String.valueOf( iDrmFileRemainSize ) + "]" );
				System.out.println( "MADS:ERR:iDecrypt(52) iFileSize = [" + String.valueOf( iFileSize ) + "]" );
				System.out.println( "MADS:ERR:iDecrypt(53) iFilePaddingSize = [" + String.valueOf( iFilePaddingSize ) + "]" );

				strDrmStatus = E_FILESIZE_REMAIN_ERROR;				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				return iDrmStatus;
			}
			while(true)
			{
				//send data buffer size
				if( iDrmFileRemainSize > iReceiveSize ) nReadSize = iReceiveSize;
				else nReadSize = iDrmFileRemainSize;	// 남아있는 파일의 사이즈가 버퍼보다 적거나 같을경우.

				nReadSize = iReadInputStream( btaBufferData, 0, nReadSize );
				iDrmFileRemainSize = iDrmFileRemainSize - nReadSize;

				// The whole 4096-byte array goes out on every send. Only its first nReadSize bytes
				// come from this read.
				if( _socket.bSendPacketData( btaBufferData ) != true )
				{
					System.out.println( "MADS:ERR:iDecrypt(54) send encrypted buffer and get decrypted buffef" );
					strDrmStatus = E_DECRYPT_WHILE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					return iDrmStatus;
				}

				if( iDrmFileRemainSize <= 0 )
				{	// 마지막 블록은 패딩 크기를 제외하고 수신
					// The last block comes back shorter by the padding. In the example above, the
					// final chunk of 1808 receives 1798, so the output totals 9990 bytes, equal to
					// iFileSize.
					bos.write( _socket.btaReceiveData( nReadSize - iFilePaddingSize ), 0, nReadSize - iFilePaddingSize );
					bos.flush( );

					break;
				}
				bos.write( _socket.btaReceiveData( nReadSize ), 0, nReadSize );
				bos.flush( );
			}
		}
		catch ( Exception e )
		{
			System.out.println( "MADS:ERR:iDecrypt(54) send encrypted buffer and get decrypted buffer by 4096 chunk buffer size exception " + e.toString( ) );
			strDrmStatus = E_DECRYPT_WHILE_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			return iDrmStatus;
		}

		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "9. send encrypted buffer and get decrypted buffer by 4096 chunk buffer size", lProcessTime ); 	// 서버 응답 수신 수행시간 측정값 출력
			lProcessTime = System.currentTimeMillis( ); 											// process 시작시간값 재설정
		}


		try
		{
			bos.flush( );
		} catch(Exception e ) {}
		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "10. outstream object flush( ) and close( ) ", lProcessTime ); 	// 서버 응답 수신 수행시간 측정값 출력
			lProcessTime = System.currentTimeMillis( ); 											// process 시작시간값 재설정
		}

		strDrmStatus = ISUCCESS;
		iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

		return iDrmStatus;
	}



	/**
	 * 서버에 DRM 파일의 헤더를 보내 권한을 확인하고 DRM 속성 xml 데이터를 btaDrmAttr 에 저장\n
	 * 입력 스트림은 처리 후 mark 위치로 되돌린다.\n
	 */
	private int iFileChk( )
	{
		// Reads bis directly with mark and reset, not through iReadInputStream. For type 3,
		// iTalsaRaDocSafer does not call bCheckDrmV6(); a head that a caller's bCheckDrmV6() left
		// buffered is put back in front of bis, so bis starts at the file's first byte.
		// btaDrmAttr is cleared first, so after a failed check GetDrmAttr returns null.
		long 			lProcessTime           			= 0;                          // 수행 시작시간 초기화
		int 		 	iStatus                			= 0;
		int 		 	iReceiveSize           			= 0;
		btaDrmAttr = null;

		lProcessTime = System.currentTimeMillis( );
		int				iSigSize							= 0;
		String 		 	strBufferSize              	 	= "";

		int 		  	iFileSize                      	= 0;
		long		  	lDrmResultFileSize				= 0;

		int				i								= 0;
		int 			iSize 							= 16;
		byte[] 			btaBufferSize 					= null;
		byte[] 			btaBufferData 					= null;
		byte[] 			btaBufferCheckData 				= null;

		int          	iBaseHeaderSize                 = 0;
		int				iContentsHeaderSize				= 0;
		if (iDebugLevel >= 1) System.out.println( "MADS:iFileChk( )" );

		try
		{
			String strSig = "<DOCUMENTSAFER_";  // 문서 암호화 fixed tag name 저장

			iSigSize = strSig.length( );
			// 스트림에서 읽어오는 버퍼 데이터를 임시 저장하는 변수

			// Head bytes buffered by bCheckDrmV6() are put back in front of bis before reading.
			if( baoFileHead != null && baoFileHead.size( ) > 0 )
			{
				PushbackInputStream pbis = new PushbackInputStream( bis, baoFileHead.size( ) );
				pbis.unread( baoFileHead.toByteArray( ) );
				bis = new BufferedInputStream( pbis );
				baoFileHead = new ByteArrayOutputStream( );
			}
			// The headers are read past the mark and then reset, so the limit must cover them.
			bis.mark( Integer.MAX_VALUE );
			ByteArrayOutputStream baos = null;
			// available() here counts only bis. The layout read below is the same as in iDecrypt.
			int iStreamLength = bis.available( );

			// simple check
			if( iStreamLength < iSigSize )
			{
				strDrmStatus = E_INPUTSTREAM_SIZE_SMALL_SIGNATURE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(1) inputstream error" );
				return iDrmStatus;
			}

			baos = new ByteArrayOutputStream( );
			btaBufferSize = strSig.getBytes( strLangType );
			btaBufferData = new byte[iSigSize];

			bis.read( btaBufferData, 0, iSigSize );


			for( int ni = 0 ; ni < iSigSize ; ni++ )
			{
				if( btaBufferSize[ni] != btaBufferData[ni] )
				{
					// error invalid drm encrypt file signature
					bis.reset( );
					strDrmStatus = E_GET_DRM_ENCRYPT_FILE_V6_SIGNATURE;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					if (iDebugLevel >= 1) System.out.println( "MADS:ERR:iFileChk(2) drm signature invalid" );

					return iDrmStatus;
				}
			}

			baos.write( btaBufferData, 0, btaBufferData.length );

			btaBufferData = null;
			btaBufferData = new byte[1];

			String strSigData = "";

			btaBufferSize = ( new String(">" ) ).getBytes( strLangType );

			for( int ni = 0 ; ni < iStreamLength - iSigSize ; ni++ )
			{
				bis.read( btaBufferData, 0, btaBufferData.length );

				baos.write( btaBufferData, 0, btaBufferData.length );

				if( btaBufferData[0] == btaBufferSize[0] ) break;
			}
			baos.flush( );
			baos.close( );

			strSigData = new String( baos.toByteArray( ) );

			// send response
			try
			{
				btaBufferSize = new byte[16];
				btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
				if ( btaBufferSize == null )
				{
					bis.reset( );
					strDrmStatus = E_DUMMY_READ_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iFileChk(3) send encrypted base header" );
					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_DUMMY_READ_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(3) send encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}

			btaBufferSize = new byte[16];

			btaBufferData = baos.toByteArray( );

			ma_string.memset( btaBufferSize, 0, btaBufferSize.length );

			String strSize = String.valueOf( btaBufferData.length );

			System.arraycopy( strSize.getBytes( strLangType ), 0, btaBufferSize, 0, strSize.getBytes( strLangType ).length );

			if( _socket.bSendPacketData( btaBufferSize ) != true )
			{
				bis.reset( );
				strDrmStatus = E_SEND_SIGNATURE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(4) send signature error" );
				return iDrmStatus;
			}

			// send response
			try
			{
				btaBufferSize = new byte[16];
				btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
				if ( btaBufferSize == null )
				{
					bis.reset( );
					strDrmStatus = E_DUMMY_READ_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iFileChk(6) send encrypted base header" );
					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_DUMMY_READ_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(6) send encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}

			if( _socket.bSendPacketData( baos.toByteArray( ) ) != true )
			{
				bis.reset( );
				strDrmStatus = E_SEND_SIGNATURE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(7) send signature error" );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_SEND_SIGNATURE_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iFileChk(7) " + e.toString( ) );
			return iDrmStatus;
		}

		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "2. send signature", lProcessTime );   	// 시그니쳐 전송 수행시간 측정값 출력
			lProcessTime = System.currentTimeMillis( );                // process 시작시간값 재설정
		}
		// send response
		try
		{
			btaBufferSize = new byte[16];
			btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
			if ( btaBufferSize == null )
			{
				bis.reset( );
				strDrmStatus = E_DUMMY_READ_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(8) send encrypted base header" );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_DUMMY_READ_ERROR;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iFileChk(8) send encrypted base header exception " + e.toString( ) );
			return iDrmStatus;
		}

		///////////////////////////////
		//////////////////////////////
		///// send base header length /////
		try
		{
			btaBufferCheckData = new byte[iSize];
			btaBufferData = new byte[1];

			ma_string.memset( btaBufferCheckData, 0, btaBufferCheckData.length );
			// One byte is dropped and the next 16 are sent as the base header length field, as in
			// iDecrypt.
			bis.read( btaBufferData, 0, btaBufferData.length );
			bis.read( btaBufferCheckData, 0, btaBufferCheckData.length );

			if( _socket.bSendPacketData( btaBufferCheckData ) != true )
			{
				bis.reset( );
				strDrmStatus = E_SEND_ENCRYPTED_BASEHEADER_LENGTH;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

				System.out.println( "MADS:ERR:iFileChk(9) send base header size" );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_SEND_ENCRYPTED_BASEHEADER_LENGTH;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );

			System.out.println( "MADS:ERR:iFileChk(9) send base header size exception " + e.toString( ) );
			return iDrmStatus;
		}


		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "3. send encrypted base header length", lProcessTime );
			lProcessTime = System.currentTimeMillis( );                   			// process 시작시간값 재설정
		}

		try
		{
			long lStartTime = 0;

			// base header length
			lStartTime = System.currentTimeMillis( );
			if (iPerformance == 1) vPrintProcessTime( "          #1 ", lStartTime );

			lStartTime = System.currentTimeMillis( );
			btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
			if ( btaBufferSize == null )
			{
				bis.reset( );
				strDrmStatus = E_SEND_BASEHEADER_LENGTH;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(12) get base header length drm status is null" );

				return iDrmStatus;
			}

			if (iPerformance == 1) vPrintProcessTime( "          #2 ", lStartTime );
			lStartTime = System.currentTimeMillis( );

			if( ma_string.bCompare( btaBufferSize, ISUCCESS.getBytes( strLangType ), 5 ) != true )
			{
				bis.reset( );
				try
				{
					strDrmStatus = new String( btaBufferSize, 0, 5 );
				}
				catch ( Exception e )
				{
					strDrmStatus = E_BYTEBUFFER_SIZE_SMALL;

					System.out.println( "strDrmStatus btaDrmStatus Convert Error(6) (byte buffer size small)" );
				}

				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(15) get base header length drm status is [" + strDrmStatus + "]" );
				return iDrmStatus;
			}

			//////////////////////////////
			// send response
			try
			{
				btaBufferSize = new byte[16];
				if( _socket.bSendPacketData( btaBufferSize ) != true )
				{
					bis.reset( );
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iFileChk(16) bSendPacketData false" );

					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_DUMMY_WRITE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(17) send encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}
			//////////////////////////////
			if (iPerformance == 1) vPrintProcessTime( "          #3 ", lStartTime );

			// base header size
			lStartTime = System.currentTimeMillis( );
			try
			{
				btaBufferData = null;
				btaBufferData = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
				if ( btaBufferData == null )
				{
					bis.reset( );
					strDrmStatus = E_BASEHEADER_SIZE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iFileChk(18) get base header length is null" );

					return iDrmStatus;
				}

				if (iPerformance == 1) vPrintProcessTime( "          #4 ", lStartTime );
				lStartTime = System.currentTimeMillis( );

				if( ma_string.iIsNum( new String( btaBufferData ).trim( ) ) == 0 )
				{
					bis.reset( );
					strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iFileChk(19) get base header length is not number" );

					return iDrmStatus;
				}
				if (iPerformance == 1) vPrintProcessTime( "          #5 ", lStartTime );
				lStartTime = System.currentTimeMillis( );

				iBaseHeaderSize = ma_string.iToIntFromString( new String( btaBufferData ).trim( ) );
				if (iPerformance == 1) vPrintProcessTime( "          #6 ", lStartTime );
			}
			catch ( Exception e )
			{
				strDrmStatus = E_BASEHEADER_LENGTH_EXCEPTION;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(21) get base header length exception " + e.toString( ) );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_BASEHEADER_LENGTH_EXCEPTION;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iFileChk(21) get base header length exception " + e.toString( ) );
			return iDrmStatus;
		}

		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "4. get base header length", lProcessTime );
			lProcessTime = System.currentTimeMillis( );                   			// process 시작시간값 재설정
		}
		try
		{
			if( iBaseHeaderSize < 0 || iBaseHeaderSize > bis.available( ) )
			{
				bis.reset( );
				strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(22) base header length is out of range" );

				return iDrmStatus;
			}
			btaBufferData = new byte[iBaseHeaderSize];
			bis.read( btaBufferData, 0, btaBufferData.length );

			if( _socket.bSendPacketData( btaBufferData ) != true )
			{
				bis.reset( );
				strDrmStatus = E_SEND_BASEHEADER;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(22) bSendPacketData false" );

				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_SEND_BASEHEADER;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iFileChk(23) send encrypted base header exception " + e.toString( ) );
			return iDrmStatus;
		}

		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "5. send encrypted base header", lProcessTime );
			lProcessTime = System.currentTimeMillis( );                   			// process 시작시간값 재설정
		}

		try
		{
			long lStartTime = 0;
			// encrypted contents base header size
			lStartTime = System.currentTimeMillis( );
			if (iPerformance == 1) vPrintProcessTime( "          #1 ", lStartTime );
			lStartTime = System.currentTimeMillis( );
			btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
			if ( btaBufferSize == null )
			{
				bis.reset( );
				try
				{
					strDrmStatus = new String( btaBufferSize, 0, 5 );
				}
				catch ( Exception e )
				{
					strDrmStatus = E_BYTEBUFFER_SIZE_SMALL;
					System.out.println( "strDrmStatus btaDrmStatus Convert Error(7) (byte buffer size small)" );
				}
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(24) get encrypted contents header length drm status is null" );

				return iDrmStatus;
			}

			if (iPerformance == 1) vPrintProcessTime( "          #2 ", lStartTime);
			lStartTime = System.currentTimeMillis( );


			if( ma_string.bCompare( btaBufferSize, ISUCCESS.getBytes( strLangType ), 5 ) != true )
			{
				bis.reset( );
				try
				{
					strDrmStatus = new String( btaBufferSize, 0, 5 );
				}
				catch ( Exception e )
				{
					strDrmStatus = E_BYTEBUFFER_SIZE_SMALL;
					System.out.println( "strDrmStatus btaDrmStatus Convert Error(8) (byte buffer size small)" );
				}
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(25) get encrypted contents header length drm status is [" + strDrmStatus + "]" );
				return iDrmStatus;
			}

			///////////////////////////////////////////////////////////////
			// send response
			try
			{
				btaBufferSize = new byte[16];
				if( _socket.bSendPacketData( btaBufferSize ) != true )
				{
					bis.reset( );
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iFileChk(26) bSendPacketData false" );

					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_DUMMY_WRITE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(27) send encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}
			////////////////////////////////////////////////////////////////

			if (iPerformance == 1) vPrintProcessTime( "          #3 ", lStartTime );

			//encrypted contents header size
			lStartTime = System.currentTimeMillis( );

			btaBufferData = null;
			btaBufferData = _socket.btaReceiveData( iSize );						// 서버로부터 데이터 수신
			if ( btaBufferData == null )
			{
				bis.reset( );
				strDrmStatus = E_SEND_CONTENTSHEADER_LENGTH;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(28) get encrypted contents header length is null" );

				return iDrmStatus;
			}

			if (iPerformance == 1) vPrintProcessTime( "          #4 ", lStartTime );
			lStartTime = System.currentTimeMillis( );

			if( ma_string.iIsNum( new String( btaBufferData ).trim( ) ) == 0 )
			{
				bis.reset( );
				strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(29) get encrypted contents header length is not number" );

				return iDrmStatus;
			}
			iContentsHeaderSize = ma_string.iToIntFromString( new String( btaBufferData ).trim( ) );
			if (iPerformance == 1) vPrintProcessTime( "          #5 ", lStartTime );
			lStartTime = System.currentTimeMillis( );
		}

		catch ( Exception e )
		{
			strDrmStatus = E_CONTENTSHEADER_LENGTH_EXCEPTION;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iFileChk(31) get encrypted contents header length exception " + e.toString( ) );
			return iDrmStatus;
		}
		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "6. get encrypted contents header length", lProcessTime );
			lProcessTime = System.currentTimeMillis( );                   			// process 시작시간값 재설정
		}

		try
		{
			if( iContentsHeaderSize < 0 || iContentsHeaderSize > bis.available( ) )
			{
				bis.reset( );
				strDrmStatus = E_SIZE_STRING_INVALID_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(32) contents header length is out of range" );

				return iDrmStatus;
			}
			btaBufferData = new byte[iContentsHeaderSize];
			bis.read( btaBufferData, 0, btaBufferData.length );


			// The stream goes back to the mark before the send, so it is at the mark whether the
			// send succeeds or not.
			bis.reset( );
			if( _socket.bSendPacketData( btaBufferData ) != true )
			{
				strDrmStatus = E_SEND_CONTENTSHEADER;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(32) bSendPacketData false" );

				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_SEND_CONTENTSHEADER;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iFileChk(33) send encrypted contents header exception " + e.toString( ) );
			return iDrmStatus;
		}

		if( iPerformance == 1 )   									// PERFORMANCE ON 일 경우
		{
			vPrintProcessTime( "7. send encrypted contents header", lProcessTime );
			lProcessTime = System.currentTimeMillis( );                   			// process 시작시간값 재설정
		}

		try
		{
			// A status other than ISUCCESS here is the server's answer to the permission check. It
			// is logged as INF and passed through iDrmStatus.
			btaBufferSize = _socket.btaReceiveData( iSize );						// 서버로부터 권한 체크 상태 수신
			if ( btaBufferSize == null )
			{
				strDrmStatus = E_DRM_STATUS;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(34) get AuthorityCheck status is null" );
				return iDrmStatus;
			}

			if( ma_string.bCompare( btaBufferSize, ISUCCESS.getBytes( strLangType ), 5 ) != true )
			{
				try
				{
					strDrmStatus = new String( btaBufferSize, 0, 5 );
				}
				catch ( Exception e )
				{
					strDrmStatus = E_BYTEBUFFER_SIZE_SMALL;
					System.out.println( "strDrmStatus btaDrmStatus Convert Error(9) (byte buffer size small)" );
				}
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:INF:iFileChk(35) get AuthorityCheck status is [" + strDrmStatus + "]" );
				System.out.println( "MADS:INF:iFileChk(35) get AuthorityCheck status iDrmStatus [" + String.valueOf( iDrmStatus ) + "]" );
				return iDrmStatus;
			}
			///////////////////////////////////////////////////////////////
			// send response
			try
			{
				btaBufferSize = new byte[16];
				if( _socket.bSendPacketData( btaBufferSize ) != true )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iFileChk(36) bSendPacketData false" );

					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_DUMMY_WRITE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iDecrypt(37) send encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}
			////////////////////////////////////////////////////////////////


			// get xml data size
			btaBufferData = _socket.btaReceiveData( iSize );
			if ( btaBufferData == null )
			{
				strDrmStatus = E_DRM_STATUS;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(38) xml buffer size receive fail" );
				return iDrmStatus;
			}
			// The XML size is binary (iToIntFromBTA), while the header lengths in this method are
			// parsed from digit text.
			int iBufferDataSize = ma_string.iToIntFromBTA( btaBufferData );

			// send response
			try
			{
				btaBufferSize = new byte[16];
				if( _socket.bSendPacketData( btaBufferSize ) != true )
				{
					strDrmStatus = E_DUMMY_WRITE_ERROR;
					iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
					System.out.println( "MADS:ERR:iFileChk( ) bSendPacketData false" );

					return iDrmStatus;
				}
			}
			catch ( Exception e )
			{
				strDrmStatus = E_DUMMY_WRITE_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(39) send encrypted base header exception " + e.toString( ) );
				return iDrmStatus;
			}


			// btaDrmAttr holds the raw XML. GetDrmData and GetAclData parse it again on every
			// call.
			btaDrmAttr = _socket.btaReceiveData( iBufferDataSize );
			if ( btaDrmAttr == null )
			{
				strDrmStatus = E_GET_DRM_ATTR_ERROR;
				iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
				System.out.println( "MADS:ERR:iFileChk(40) xml data receive fail" );
				return iDrmStatus;
			}
		}
		catch ( Exception e )
		{
			strDrmStatus = E_GET_DRM_ATTR_EXCEPTION;
			iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
			System.out.println( "MADS:ERR:iFileChk(41) get xml data exception " + e.toString( ) );
			return iDrmStatus;
		}

		if( iPerformance == 1 ) vPrintProcessTime( "8. get xml data", lProcessTime );  			// xml 데이터 수신 수행시간 측정값 출력


		strDrmStatus = ISUCCESS;
		iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
		return iDrmStatus;
	}  // iFileChk( ) 종료



	/**
	 * 각각의 작업별 수행 시간 측정 결과출력\n
	 * @param pstrPrefix : 수행 작업\n
	 * @param plTime : 시작시간 값\n
	 */
	void vPrintProcessTime( String pstrPrefix, long plTime )
	{
		String 	strDisplay 	= new String( );
		long 	lEnd     	= 0;

		if (iDebugLevel >= 1) System.out.println( "MADS:vPrintProcessTime( )" );

		// Milliseconds are shown as seconds with two decimals. For example, 1234 ms prints
		// "1.23sec".
		lEnd = System.currentTimeMillis( );
		DecimalFormat df = new DecimalFormat( "0.00" );     // 소수점 둘째자리에서 끊어주고 ROUND 처리용
		strDisplay = df.format(( double ) ( lEnd - plTime ) * 0.001 );
		System.out.println( pstrPrefix + " processing time: " + strDisplay + "sec" );
	}  // vPrintProcessTime 종료



	/**
	 * iFileChk 로 수신한 DRM 속성 xml 데이터 반환 \n
	 */
	public byte[] GetDrmAttr( )
	{
		if (iDebugLevel >= 1) System.out.println( "MADS:GetDrmAttr( )" );
		return btaDrmAttr;
	}



	/**
	 * DRM 속성 xml 에서 태그 번호에 해당하는 값 반환 \n
	 */
	public byte[] GetDrmData( int iTag )
	{
		if (iDebugLevel >= 1) System.out.println( "MADS:GetDrmData(int)" );

		// Parses btaDrmAttr on every call. Returns null for unmapped tags (6 and 7 have none),
		// when no attributes were received, or on any exception.
		try
		{
			String strStartPath = "";
			String strPath = "";
			MaSunXml objXml = null;
			byte[] btaTemp	= null;
			Document 	xmlDoc 	= null;

			switch( iTag )
			{
				case  3: strStartPath = strENTERPRISEID; break;
				case  4: strStartPath = strCOMPANYID; break;
				case  5: strStartPath = strUSERID; break;
				case  8: strStartPath = strDOCTITLE; break;
				case  9: strStartPath = strGRADEID ; break;
				case 10: strStartPath = strGRADENAME; break;
				case 11: strStartPath = strFILESIZE; break;
				case 12: strStartPath = strCREATEDBY; break;
				case 13: strStartPath = strSERVERORIGIN; break;
				case 14: strStartPath = strDRMMETHODTYPE; break;
				case 15: strStartPath = strPRODUCTVERSION; break;
				case 16: strStartPath = strBUILDVERSION; break;
				case 17: strStartPath = strCHALGORITHM; break;
				case 18: strStartPath = strCHBLOCKMODE; break;
				case 19: strStartPath = strKEYINDEX; break;
				case 20: strStartPath = strKEYOFFSET; break;
				case 21: strStartPath = strKEYLENGTH; break;
				case 22: strStartPath = strEXDATACURFILEID; break;
				case 23: strStartPath = strHASHALGORITHM; break;
				case 24: strStartPath = strHASHDIGEST; break;
				case 25: strStartPath = strROOTUSERID; break;
				case 26: strStartPath = strOWNUSERID ; break;
				case 27: strStartPath = strFORMERUSERID ; break;
				case 28: strStartPath = strROOTFILEID; break;
				case 29: strStartPath = strCURFILEID; break;
				case 30: strStartPath = strFORMERFILEID; break;
				case 31: strStartPath = strROOTFILENAME ; break;
				case 32: strStartPath = strFORMERFILENAME ; break;
				case 33: strStartPath = strFIRSTENCTIME ; break;
				case 34: strStartPath = strCANREDIST ; break;
				case 35: strStartPath = strCANREDISTID ; break;
				case 36: strStartPath = strCANREAUTH; break;
				case 37: strStartPath = strCANREAUTHID ; break;
				case 38: strStartPath = strCANDECRYPT ; break;
				case 39: strStartPath = strCANDECRYPTID ; break;
				case 40: strStartPath = strDELZEROCOUNT ; break;
				case 41: strStartPath = strDELEXPIREDDATE ; break;
				case 42: strStartPath = strDELCANNOTOPEN ; break;
				case 43: strStartPath = strOPENCOUNT ; break;
				case 44: strStartPath = strPRINTCOUNT ; break;
				case 45: strStartPath = strVALIDPERIOD_TYPE ; break;
				case 46: strStartPath = strVALIDPERIOD_VALUE ; break;
				case 47: strStartPath = strREALTIMEAUTHCTRL ; break;
				case 48: strStartPath = strREALTIMECOUNTCTRL; break;
				case 49: strStartPath = strLOGSVRINFO ; break;
				case 50: strStartPath = strCONTENTSALGORITHM ; break;
				case 51: strStartPath = strCONTENTSBLOCK_MODE ; break;
				case 52: strStartPath = strDOCUMENTKEYLENGTH ; break;
				case 53: strStartPath = strORIFILEHASH ; break;
				case 54: strStartPath = strACLCOUNT ; break;
				case 67: strStartPath = CommonDef.strMaPrintText; break;
				case 68: strStartPath = CommonDef.strOnnaraUID; break;
				
				default: return null;
			}
			strPath = strStartPath;

			objXml = new MaSunXml();
			xmlDoc = objXml.xmldocCreateDocumentFromByteBuffer( btaDrmAttr );

			if ( xmlDoc != null )
			{
				String strTemp = objXml.strGetElementValue( xmlDoc, strPath );
				// The value is returned as bytes in strLangType, UTF-8 by default.
				btaTemp = strTemp.getBytes( strLangType );
				objXml.vClean( xmlDoc );
			}

			return btaTemp;
		}
		catch ( Exception e )
		{
			System.out.println( "MADS:ERR:GetDrmData( ) " + e.toString()  );
			return null;
		}
	}



	/**
	 * DRM 속성 xml 의 지정한 ACL 항목에서 태그 번호에 해당하는 값 반환 \n
	 */
	public byte[] GetAclData( int iTag, int iIndex )
	{
		if (iDebugLevel >= 1) System.out.println( "MADS:GetAclData(int, int)" );

		try
		{
			String strStartPath = "";
			String strPath = "";
			MaSunXml objXml = null;
			byte[] btaTemp	= null;
			Document 	xmlDoc 	= null;

			switch( iTag )
			{
				case 55: strStartPath = strEXCHANGEPOLICY; break;
				case 56: strStartPath = strEXCHANGEPOLICY_ID; break;
				case 57: strStartPath = strEXCHANGEPOLICY_NAME; break;
				case 58: strStartPath = strCANPRINT; break;
				case 59: strStartPath = strCANSAVE; break;
				case 60: strStartPath = strCANBLOCK_COPY; break;
				case 61: strStartPath = strVISIBLEPRINT; break;
				case 62: strStartPath = strIMAGESAFER; break;
				case 63: strStartPath = strOFFLINEPOLICY; break;
				case 64: strStartPath = strOPENLOG; break;
				case 65: strStartPath = strSAVELOG; break;
				case 66: strStartPath = strPRINTLOG; break;

				default: return null;
			}
			// For example, iIndex 2 with tag 58 reads the path strAclPath + "2/" + strCANPRINT.
			strPath = strAclPath + iIndex + "/" + strStartPath;

			objXml = new MaSunXml();
			xmlDoc = objXml.xmldocCreateDocumentFromByteBuffer( btaDrmAttr );

			if ( xmlDoc != null )
			{
				String strTemp = objXml.strGetElementValue( xmlDoc, strPath );
				btaTemp = strTemp.getBytes( strLangType );
				objXml.vClean( xmlDoc );
			}

			return btaTemp;
		}
		catch ( Exception e )
		{
			System.out.println( "MADS:ERR:GetAclData( ) " + e.toString()  );
			return null;
		}
	}



	/**
	 * 전달받은 바이트 배열이 DRM v6 시그니쳐로 시작하는지 체크 \n
	 */
	boolean bCheckDrmV6( byte[] btaSigByte )
	{
		// Compares the first signature-length bytes. An array shorter than the signature never
		// matches, so the 4 bytes "<DOC" do not match. A null array never matches.
		if (iDebugLevel >= 1) System.out.println( "MADS:bCheckDrmV6(byte [])" );

		int iSigLength = 0;

		byte[] btaSignatureByte = null;						// 비교할 시그니쳐를 저장하는 byte 형태 변수

		try
		{
			btaSignatureByte = "<DOCUMENTSAFER_".getBytes( strLangType );
		}
		catch ( Exception e )
		{
			System.out.println( "MADS:ERR:bCheckDrmV6(1) getBytes exception [" + e.toString( ) + "]" );
			return false;
		}
		iSigLength = btaSignatureByte.length;

		if( btaSigByte == null )
		{
			return false;
		}
		else
		{
			if( btaSigByte.length < iSigLength ) return false;
		}
		for( int i = 0 ; i < iSigLength ; i++ )
		{
			if( btaSigByte[i] != btaSignatureByte[i] )
			{
				return false;
			}
		}
		return true;
	}



	/**
	 * 입력 스트림의 앞부분을 읽어 DRM v6 파일인지 체크 \n
	 * 읽은 앞부분은 baoFileHead 에 보관되어 iReadInputStream 에서 다시 읽힌다.\n
	 */
	public boolean bCheckDrmV6( )
	{
		// After this runs, the first bytes of the input live in baoFileHead, not in bis. Every
		// later read for copy, encrypt or decrypt must go through iReadInputStream and
		// iReadAvailableSize, which include those bytes. Reading bis directly would skip the start
		// of the file.
		if (iDebugLevel >= 1) System.out.println( "MADS:bCheckDrmV6( )" );

		byte[] btaBuffer = null;
		int iSigLength = 0;

		try
		{
			iSigLength = "<DOCUMENTSAFER_".getBytes( strLangType ).length;
		}
		catch ( Exception e )
		{
			System.out.println( "MADS:ERR:bCheckDrmV6(2) getBytes exception [" + e.toString( ) + "]" );
			return false;
		}

		btaBuffer = new byte[iSigLength];	// 서명 길이만큼 buffer 생성

		int iReadSize 		= 0;							// 입력 스트림에서 읽은 크기
		try
		{
			// A head still buffered from an earlier call (a fail-over retry) is checked again, not
			// read anew.
			if( baoFileHead != null && baoFileHead.size( ) > 0 ) return bCheckDrmV6( baoFileHead.toByteArray( ) );
			// bis is read until the 15 signature bytes arrive or the input ends. Whatever came
			// back is buffered; fewer than 15 bytes never match.
			int iRead = 0;
			while( iReadSize < iSigLength && ( iRead = bis.read( btaBuffer, iReadSize, iSigLength - iReadSize ) ) > 0 ) iReadSize += iRead;		// 서명 길이만큼 head로부터 read
			baoFileHead = new ByteArrayOutputStream( );

			// write signature
			if( iReadSize > 0 )
			{
				baoFileHead.write( btaBuffer, 0, iReadSize );
				baoFileHead.close( );
			}

			// An empty or ended stream (read returns 0 or -1) is reported as not DRM, and the head
			// buffer stays empty.
			if( iReadSize <= 0 ) return false;
			return bCheckDrmV6( baoFileHead.toByteArray( ) );
		}
		catch ( Exception e )
		{
			System.out.println( "MADS:ERR:bCheckDrmV6(3) exception [" + e.toString( ) + "]" );
			return false;
		}
	}

	/**
	 * 미리 읽어둔 파일 헤더와 입력 스트림의 남은 크기 합계 반환 \n
	 */
	public int iReadAvailableSize( )
	{
		// The sum is the buffered head plus bis.available(). For example, 15 buffered bytes and
		// 9985 available give 10000. If baoFileHead was never set, the first catch counts the head
		// as 0. If bis fails, only the head is counted.
		if (iDebugLevel >= 1) System.out.println( "MADS:iReadAvailableSize( )" );

		int iAvailableSize = 0;
		byte[] btaFileHead = null;

		try
		{
			btaFileHead = baoFileHead.toByteArray( );
			if( btaFileHead == null ) iAvailableSize = 0;
			else iAvailableSize = btaFileHead.length;
		}
		catch ( Exception e )
		{
			System.out.println( "MADS:ERR:iReadAvailableSize(1) exception [" + e.toString( ) + "]" );
			iAvailableSize = 0;
		}
		try
		{
			iAvailableSize += bis.available( );
		}
		catch ( Exception e )
		{
			System.out.println( "MADS:ERR:iReadAvailableSize(2) exception [" + e.toString( ) + "]" );

		}
		return iAvailableSize;
	}


	/**
	 * 미리 읽어둔 파일 헤더를 먼저 채우고 나머지를 입력 스트림에서 읽어 btaData 에 저장 \n
	 * @return 읽은 크기, btaData 가 null 이면 -1, 버퍼가 작으면 -2 \n
	 */
	public int iReadInputStream( byte[] btaData, int piOffSet, int iReadSize )
	{
		// Bytes that bCheckDrmV6() already took from bis wait in baoFileHead. This method hands
		// those out first and only then reads bis, so callers see the input in its original order.
		// Example: with 15 bytes buffered and 10000 left in bis, a request for 4096 copies 15 from
		// the head and 4081 from bis, and returns 4096. A request for 10 copies 10 from the head,
		// keeps the other 5 for the next call and does not touch bis.
		int iReadTotalSize = 0;
		int iReadHeadSize = 0;
		byte[] btaFileHead = null;
		int iBufOffset = 0;
		int iReadStreamSize = 0;

		if (iDebugLevel >= 2) System.out.println( "MADS:iReadInputStream(byte [], int, int)" + " piOffSet = [" + String.valueOf( piOffSet ) + "]" + " iReadSize = [" + String.valueOf( iReadSize ) + "]" );

		try
		{
			// In the encrypt, decrypt and copy loops the buffer is 4096 bytes and no request
			// exceeds that, so -2 does not arise there.
			if( btaData == null )
			{
				return -1;
			}
			if( btaData.length < iReadSize )
			{
				return -2;
			}

			// iBufOffset counts the bytes still to fill, not a position in btaData.
			iBufOffset = iReadSize;	// 남은 읽기 크기
			if( baoFileHead.toByteArray( ) != null ) iReadHeadSize = baoFileHead.toByteArray( ).length;
			if( iReadHeadSize > 0 )
			{
				btaFileHead = baoFileHead.toByteArray( );
				baoFileHead = new ByteArrayOutputStream( );

				iReadStreamSize = 0;
				if( iBufOffset > iReadHeadSize ) iReadStreamSize = iReadHeadSize;
				else iReadStreamSize = iBufOffset;

				iReadTotalSize += iReadStreamSize;

				System.arraycopy( btaFileHead, 0, btaData, 0, iReadStreamSize );

				iBufOffset -= iReadStreamSize;

				// Head bytes not used by this call are written back, so the next call starts with
				// them.
				if( iReadHeadSize - iReadStreamSize > 0 )
					baoFileHead.write( btaFileHead, iReadStreamSize, iReadHeadSize - iReadStreamSize );
			}
			if( iBufOffset > 0 )
			{
				// The stream part is capped at bis.available(). This treats available() as the
				// number of bytes left in the input; a stream that reports less yields a shorter
				// result than requested.
				iReadStreamSize = bis.available( );
				byte[] btaStream = null;

				if( iBufOffset > iReadStreamSize ) btaStream = new byte[iReadStreamSize];
				else btaStream = new byte[iBufOffset];
				bis.read( btaStream, 0, btaStream.length );
				System.arraycopy( btaStream, 0, btaData, iReadTotalSize, btaStream.length );
				iReadTotalSize += btaStream.length;

			}
		}
		catch ( Exception e )
		{
			// On an exception the count of bytes copied so far is returned. If baoFileHead was
			// never set, the head lookup throws here and the result is 0.
			System.out.println( "MADS:ERR:iReadInputStream(1) exception [" + e.toString( ) + "]" );
		}
		return iReadTotalSize;
	} // iReadInputStream end

	/**
	 * 입력 스트림의 남은 데이터를 그대로 출력 스트림에 복사 \n
	 */
	public boolean bFileCopy( )
	{
		int		nReadSize		= 0;
		byte[] 	btaBufferData 	= null;

		if (iDebugLevel >= 1) System.out.println( "MADS:bFileCopy( )" );

		try
		{
			int 			iReceiveSize					= 0;

			// Copies through iReadInputStream, so the head bytes go out first. The loop ends when
			// a read returns 0 or less.
			iReceiveSize = 4096;
			btaBufferData = new byte[iReceiveSize];

			while(true)
			{
				nReadSize = iReadInputStream( btaBufferData, 0, btaBufferData.length );

				if( nReadSize <= 0 )
				{
					break;
				}

				bos.write( btaBufferData, 0, nReadSize );
				bos.flush( );
			}
		}
		catch ( Exception e )
		{
			System.out.println( "MADS:ERR:bFileCopy( ) = [" + e.toString( ) + "]" );
			return false;
		}
		return true;
	} // bFileCopy end

	/**
	 * 입력 스트림(및 piMode 가 1 이면 출력 스트림) 유효성 체크 \n
	 * @return 정상이면 0, 아니면 에러 코드값 \n
	 */
	int iCheckStream( int piMode )
	{
		// Mode 0 checks only the input; mode 1 also checks the output. Later checks overwrite the
		// status, so with both streams null the output error is reported. Empty input (counting the
		// head bCheckDrmV6 holds) is rejected with E_INPUTSTREAM_LENGTH_ERROR.
		int statusFlag = 0;
		int iStatus = -1;
		if (iDebugLevel >= 1) System.out.println( "MADS:iCheckStream(int)" );

		try
		{
			if( bis == null )
			{
				statusFlag = 1;
				strDrmStatus = E_INPUTSTREAM_ERROR;
			}
			else if( bis.available( ) + ( baoFileHead == null ? 0 : baoFileHead.size( ) ) <= 0 )
			{
				statusFlag = 1;
				strDrmStatus = E_INPUTSTREAM_LENGTH_ERROR;
			}
			if( piMode == 1 )
			{
				if( bos == null )
				{
					statusFlag = 1;
					strDrmStatus = E_OUTPUTSTREAM_ERROR;
				}
			}
			if( statusFlag == 0 )
			{
				strDrmStatus = ISUCCESS;
			}
		}
		catch ( Exception e )
		{
			statusFlag = 1;
			strDrmStatus = E_STREAM_ERROR;
			System.out.println( "MADS:ERR:iCheckStream( ) = [" + e.toString( ) + "]" );
		}
		// Callers compare the result with 0, so success relies on ISUCCESS converting to 0.
		iDrmStatus      = ma_string.iToIntFromString( strDrmStatus );
		iStatus      = iDrmStatus;
		return iStatus;
	} // iCheckStream end

}  // MaDrmDocSafer 클래스 종료
