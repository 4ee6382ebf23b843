package com.talsara.docsafer.inflib.ods_upg;

import com.talsara.docsafer.common.util.MaFile.ma_file;
import com.talsara.docsafer.common.util.MaVersion.MaFileChkAll;
import com.talsara.docsafer.inflib.v2010r1.MaDRMC2010R1;
import com.talsara.docsafer.inflib.v31.Madn_stream;
import com.talsara.docsafer.inflib.v6.MaDrmDocSafer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *******************************************************************************
 * <PRE>
 * 1) 파        일 : MadnUpg.java
 * 2) 파일명(한글) : ODSEnv v6/v3.1 통합 암호화 JAVA Wrapper
 * 3) 기        능 : ODSEnv v6 v3.1 암호화 API 통합 Wrapper
 *******************************************************************************
 * </PRE>
 */

public class MadnUpg
{
	/*
	 * Wrapper에서 사용
	 */
	String		strEncVersion = "";
	/**
	 * Each instance wraps the v6, v3.1, v3.0 and 2010 R1 encryptors and picks one per call from
	 * the configured version. iCheckDrm sets iDrmFile and strMadn branches on it: 1 encrypts, 2
	 * returns "20000", and any other value copies the input unchanged.
	 */
	int iDrmFile = 0; // 일반문서는 1을 셋팅
	String strV2010R1Re = "";	// result code of the last 2010 R1 encryption

	/**
	 * Which encryptors exist depends on the constructor. The no-argument form builds only the 2010
	 * R1 object, the InputStream form builds v6 and 2010 R1, and the String form builds all four.
	 */
	MaDrmDocSafer madnV6Stream = null;
	Madn_stream madnV31Stream = null;
	com.talsara.docsafer.inflib.v30.Madn_stream madnV30Stream = null;
	MaDRMC2010R1 madnV2010R1Stream = null;

	/*
	 * 공통 환경 셋팅 정보
	 */
	String		strServerInfo = "";
	/**
	 * Only the InputStream constructor sets this; the other constructors leave it null.
	 */
	InputStream	isServerInfo;

	/*
	 * 공통 개체 정보
	 */
	int			iAclFlag;							// 0 : 일반 암호화									& 1 : 보안 Acl 적용
	int 	iDocLevel;							// 0 - 4									0, 1, 2, 3, 4 로 셋팅 (낮음 - 높음)
	String 	strUserId;							//										사용자 아이디
	String 	strFileName;						//										암호화 파일명
	long 	lFileSize;							//										파일 사이즈
	String 	strOwnerId;							//										파일 소유권자 ID
	String 	strCompanyId;						//										소속 회사의 기업 아이디
	String 	strGroupId;							//										소속 회사의 부서 아이디
	String 	strPositionId;						//										소속 회사의 직위 아이디
	String 	strGrade;							//										직급 및 계급 아이디
	String 	strFileId;							//										파일ID
	int 	iCanSave;							//										문서저장여부			(0-불가 | 1-허용)
	int 	iCanEdit;							//										문서수정여부			(0-불가 | 1-허용)
	int 	iBlockCopy;							//										문서복사여부			(0-불가 | 1-허용)
	int 	iOpenCount;							//										문서열람횟수 			(0-무제한 | 1-유한)
	int 	iPrintCount;						//										문서출력횟수 			(0-무제한 | 1-유한)
	int 	iValidPeriod;						//										문서유효기간			(0-무제한 | 1-유한)
	int 	iSaveLog;							//										문서저장로그 			(0-미기록 | 1-기록)
	int 	iPrintLog;							//										문서출력로그 			(0-미기록 | 1-기록)
	int 	iOpenLog;							//										문서열람로그 			(0-미기록 | 1-기록)
	int 	iVisualPrint;						//										문서가시출력여부 		(0-불가 | 1-허용)
	int 	iImageSafer;						//										문서이미지출력여부		(0-불가 | 1-허용)
	int 	iRealTimeAcl;						//										실시간ACL			(0-사용안함 | 1-사용함)
	String 	strDocumentTitle;					//										문서제목
	String 	strCompanyName;						//										문서작성자의 기업 명
	String 	strGroupName;						//										문서작성자의 부서 명
	String 	strPositionName;					//										문서작성자의 직위 명
	String 	strUserName;						//										문서작성자의 이름
	String 	strUserIp;							//										문서작성자의 IP
	String 	strServerOrigin;					//										문서보안서버 정보
	int 	iExchangePolicy;					//										문서교환조건			(0-메일정책 | 1-업무메신저정책 | 2-인스턴트메신저정책 | 3-이동저장매체 정책) , MessengerPolicy, 배포리스트, 특이 사용자
	int 	iDrmFlag;							//										Custom DRM Flag	(default : 0)
	BufferedInputStream bufInput;				// 원문 문서의 스트림 참조 포인터

	/*
	 * 생성자
	 */
	public MadnUpg()
	{
		// madnV6Stream stays null here, so strMadn finds no configured version for a plain
		// document and gives "20001".
		strEncVersion = "";
		iDrmFile = 0;
		strServerInfo = "";

		// 2010 API는 별도의 사용자 설정 파일이 없다
		madnV2010R1Stream = new MaDRMC2010R1();
	}

	/*
	 * 생성자
	 */
	public MadnUpg(String strInfo)
	{
		strEncVersion = "";
		iDrmFile = 0;
		strServerInfo = strInfo;

		try
		{
			// If a constructor throws, the later assignments are skipped and those fields stay
			// null; the exception is only printed, so the object is still returned.
			madnV6Stream	= new MaDrmDocSafer(strServerInfo);
			madnV31Stream	= new Madn_stream(strServerInfo);
			madnV30Stream	= new com.talsara.docsafer.inflib.v30.Madn_stream(strServerInfo);
			madnV2010R1Stream = new MaDRMC2010R1();
		}
		catch (Exception e)
		{
			System.out.println("creator exception = [" + e.toString() + "]");			
		}
	}

	/*
	 * 생성자
	 */
	public MadnUpg(InputStream isInfo)
	{
		strEncVersion = "";
		iDrmFile = 0;
		isServerInfo = isInfo;

		try
		{
			// The v31 and v30 encryptors stay null here, so a configured version of "v31" or "v30"
			// gives "20003" and needs the String constructor.
			madnV6Stream	= new MaDrmDocSafer(isServerInfo);
			madnV31Stream = null;
			madnV30Stream = null;
			madnV2010R1Stream = new MaDRMC2010R1();
		}
		catch (Exception e)
		{
			System.out.println("creator exception = [" + e.toString() + "]");			
		}
	}

	/*
	 * 인수입력
	 */
	public long lGetEncryptFileSize(int iArgAclFlag, int iArgDocLevel, String strArgUserId, String strArgFileName, long lArgFileSize, 
			String strArgOwnerId, String strArgCompanyId, String strArgGroupId, String strArgPositionId, String strArgGrade, String strArgFileId,  
			int iArgCanSave, int iArgCanEdit, int iArgBlockCopy, int iArgOpenCount, int iArgPrintCount, int iArgValidPeriod, 
			int iArgSaveLog, int iArgPrintLog, int iArgOpenLog, int iArgVisualPrint, int iArgImageSafer, int iArgRealTimeAcl, 
			String strArgDocumentTitle, String strArgCompanyName, String strArgGroupName, String strArgPositionName, 
			String strArgUserName, String strArgUserIp, String strArgServerOrigin, int iArgExchangePolicy, int iArgDrmFlag, InputStream isDoc)
	{
		// The wrapped stream is kept in bufInput so that strMadn reads the same buffered stream
		// that iCheckDrm examined.
		bufInput = new BufferedInputStream(isDoc);	// 원문 문서의 스트림 참조 포인터

		/*
		 * 사전체크 루틴
		 */
		if (iCheckDrm(bufInput) == 1)						// 일반 문서인 경우에만 인수를 저장한다
		{
			iAclFlag = iArgAclFlag;
			iDocLevel = iArgDocLevel;
			strUserId = strArgUserId;
			strFileName = strArgFileName;
			lFileSize = lArgFileSize;
			strOwnerId = strArgOwnerId;
			strCompanyId = strArgCompanyId;
			strGroupId = strArgGroupId;
			strPositionId = strArgPositionId;
			strGrade = strArgGrade;
			strFileId = strArgFileId;
			iCanSave = iArgCanSave;
			iCanEdit = iArgCanEdit;
			iBlockCopy = iArgBlockCopy;
			iOpenCount = iArgOpenCount;
			iPrintCount = iArgPrintCount;
			iValidPeriod = iArgValidPeriod;
			iSaveLog = iArgSaveLog;
			iPrintLog = iArgPrintLog;
			iOpenLog = iArgOpenLog;
			iVisualPrint = iArgVisualPrint;
			iImageSafer = iArgImageSafer;
			iRealTimeAcl = iArgRealTimeAcl;
			strDocumentTitle = strArgDocumentTitle;
			strCompanyName = strArgCompanyName;
			strGroupName = strArgGroupName;
			strPositionName = strArgPositionName;
			strUserName = strArgUserName;
			strUserIp = strArgUserIp;
			strServerOrigin = strArgServerOrigin;
			iExchangePolicy = iArgExchangePolicy;
			iDrmFlag = iArgDrmFlag;
		}
		// The caller's size is returned unchanged whatever the check finds; it is not an encrypted
		// size.
		return lArgFileSize;
	}
	
	/*
	 * 암호화 실행
	 */
	public String strMadn(OutputStream osEncDoc)
	{
		// lGetEncryptFileSize must run first, since it sets iDrmFile and bufInput. Results are
		// "00000" for success, "20000" for an integrity failure, "20001" to "20003" for a missing
		// or unknown version, or a code from the chosen encryptor.
		String strRe = "";
		int iRe = 0;


		/*
		 * 일반 문서인 경우 설정된 버전으로 암호화한다
		 */
		if (iDrmFile == 1)								// 일반 문서
		{
			// The version is read from the v6 environment even when another encryptor is selected;
			// without madnV6Stream there is none.
			String strEnv = strEncVersion = madnV6Stream == null ? null : madnV6Stream.strGetSvrInfoDatODSEnvVersion();	// 환경 셋팅 파일에서 환경을 구한다.

			// A null version gives "20001" and a blank one gives "20002", so callers can tell the
			// two apart.
			if (strEnv == null)			// Null
			{
				return "20001";			// 설정된 버전이 없습니다. 문서관리자에게 문의해주시기 바랍니다.
			}
			else if (strEnv.trim().equals(""))			// 미설정
			{
				return "20002";			// 설정된 버전이 없습니다. 문서관리자에게 문의해주시기 바랍니다.
			}
			else if (strEnv.toLowerCase().trim().equals("v6"))// 암호화
			{
				/*
				 * 6.x 데이터 설정
				 */
				madnV6Stream.iSetData(1, new BufferedInputStream(bufInput));	// 원본 데이터 스트림
				// The first argument is a slot number, so the values go into numbered slots in
				// this order; the streams are wrapped in new buffered streams each time.
				madnV6Stream.iSetData(2, new BufferedOutputStream(osEncDoc));	// 변환 데이터 스트림
				madnV6Stream.iSetData(3, madnV6Stream.strGetSvrInfoDatNewEID());	// 기업 ID
				madnV6Stream.iSetData(4, madnV6Stream.strGetSvrInfoDatNewCID());	// 부서 ID
				madnV6Stream.iSetData(5, strUserId);// 사용자 ID
				madnV6Stream.iSetData(6, strFileId);// 파일구별자
				madnV6Stream.iSetData(7, strFileName);// 파일명
				madnV6Stream.iSetData(8, strDocumentTitle);// 문서제목
				// A null or blank grade becomes "secret". The change is stored in the field, so
				// later calls on this object keep it.
				if (strGrade == null) {
					strGrade = "secret";
				}
				if (strGrade.trim().length() <= 0) {
					strGrade = "secret";
				}

				if (strGrade.trim().equals(""))
					strGrade = "secret";

				// The same grade fills both the document grade and the forced grade.
				madnV6Stream.iSetData(9, strGrade);// 문서등급
				madnV6Stream.iSetData(10, strGrade);// 강제등급
				// The size is passed as text and comes from the caller's lFileSize, not from the
				// stream.
				madnV6Stream.iSetData(11, String.valueOf(lFileSize));// 파일사이즈

				iRe = madnV6Stream.iTalsaRaDocSafer(1);	// 암호화 실행

				// The v6 result 0 maps to "00000", and any other value is returned as its decimal
				// text, for example -3 gives "-3".
				if (iRe == 0)
				{
					strRe = "00000";
				}
				else
				{
					strRe = String.valueOf(iRe);
				}
			}
			else if (strEnv.toLowerCase().trim().equals("v31"))// 암호화
			{
				long lGetEncurtFileSize;
				// Five single-space strings fill the extra arguments of the v3.1 call; the v3.0
				// call below takes none of them.
				String strArgC4 = " ";
		        String strArgC5 = " ";
		        String strArgC6 = " ";
		        String strArgC7 = " ";
		        String strArgC8 = " ";

				if (madnV31Stream == null)
					return "20003";
				lGetEncurtFileSize = 0;

				lGetEncurtFileSize = madnV31Stream.lGetEncryptFileSize(
						iAclFlag,						// 0 : 일반 암호화												& 1 : 보안 Acl 적용
						iDocLevel,						// 0 - 4														0, 1, 2, 3, 4 로 셋팅 (낮음 - 높음)
						strUserId,						//																사용자 아이디
						strFileName,					//																암호화 파일명
						lFileSize,						//																파일 사이즈
						strOwnerId,						//																파일 소유권자 ID
						strCompanyId,					//																소속 회사의 기업 아이디
						strGroupId,						//																소속 회사의 부서 아이디
						strPositionId,					//																소속 회사의 직위 아이디
						strGrade,						//																직급 및 계급 아이디
						strFileId,						//																파일ID
						iCanSave,						//																문서저장여부			(0-불가 | 1-허용)
						iCanEdit,						//																문서수정여부			(0-불가 | 1-허용)
						iBlockCopy,						//																문서복사여부			(0-불가 | 1-허용)
						iOpenCount,						//																문서열람횟수 			(0-무제한 | 1-유한)
						iPrintCount,					//																문서출력횟수 			(0-무제한 | 1-유한)
						iValidPeriod,					//																문서유효기간			(0-무제한 | 1-유한)
						iSaveLog,						//																문서저장로그 			(0-미기록 | 1-기록)
						iPrintLog,						//																문서출력로그 			(0-미기록 | 1-기록)
						iOpenLog,						//																문서열람로그 			(0-미기록 | 1-기록)
						iVisualPrint,					//																문서가시출력여부 		(0-불가 | 1-허용)
						iImageSafer,					//																문서이미지출력여부		(0-불가 | 1-허용)
						iRealTimeAcl,					//																실시간ACL			(0-사용안함 | 1-사용함)
						strDocumentTitle,				//																문서제목
						strCompanyName,					//																문서작성자의 기업 명
						strGroupName,					//																문서작성자의 부서 명
						strPositionName,				//																문서작성자의 직위 명
						strUserName,					//																문서작성자의 이름
						strUserIp,						//																문서작성자의 IP
						strServerOrigin,				//																문서보안서버 정보
						iExchangePolicy,				//																문서교환조건			(0-메일정책 | 1-업무메신저정책 | 2-인스턴트메신저정책 | 3-이동저장매체 정책) , MessengerPolicy, 배포리스트, 특이 사용자
						iDrmFlag,						//																Custom DRM Flag	(default : 0)
						strArgC4,
						strArgC5,
						strArgC6,
						strArgC7,
						strArgC8,
						bufInput);			//																원문 문서의 스트림 참조 포인터

				// strMadn on the v3.1 object runs only when the size step returned more than zero;
				// otherwise its own error code is returned.
				if (lGetEncurtFileSize > 0)	// 파일이 성공적으로 변환되었다면
				{
					strRe = madnV31Stream.strMadn(osEncDoc);	// 암호화
					// The result code is also printed to standard output.
					System.out.println(strRe);

				}
				else	// 파일이 비정상으로 암호화 되었다면
				{
					strRe = madnV31Stream.strGetErrorCode();
				}
			}
			else if (strEnv.toLowerCase().trim().equals("v30"))// 암호화
			{
				long lGetEncurtFileSize;
				String strArgC4 = " ";
		        String strArgC5 = " ";
		        String strArgC6 = " ";
		        String strArgC7 = " ";
		        String strArgC8 = " ";

				if (madnV30Stream == null)
					return "20003";
				lGetEncurtFileSize = 0;

				lGetEncurtFileSize = madnV30Stream.lGetEncryptFileSize(
						iAclFlag,						// 0 : 일반 암호화												& 1 : 보안 Acl 적용
						iDocLevel,						// 0 - 4														0, 1, 2, 3, 4 로 셋팅 (낮음 - 높음)
						strUserId,						//																사용자 아이디
						strFileName,					//																암호화 파일명
						lFileSize,						//																파일 사이즈
						strOwnerId,						//																파일 소유권자 ID
						strCompanyId,					//																소속 회사의 기업 아이디
						strGroupId,						//																소속 회사의 부서 아이디
						strPositionId,					//																소속 회사의 직위 아이디
						strGrade,						//																직급 및 계급 아이디
						strFileId,						//																파일ID
						iCanSave,						//																문서저장여부			(0-불가 | 1-허용)
						iCanEdit,						//																문서수정여부			(0-불가 | 1-허용)
						iBlockCopy,						//																문서복사여부			(0-불가 | 1-허용)
						iOpenCount,						//																문서열람횟수 			(0-무제한 | 1-유한)
						iPrintCount,					//																문서출력횟수 			(0-무제한 | 1-유한)
						iValidPeriod,					//																문서유효기간			(0-무제한 | 1-유한)
						iSaveLog,						//																문서저장로그 			(0-미기록 | 1-기록)
						iPrintLog,						//																문서출력로그 			(0-미기록 | 1-기록)
						iOpenLog,						//																문서열람로그 			(0-미기록 | 1-기록)
						iVisualPrint,					//																문서가시출력여부 		(0-불가 | 1-허용)
						iImageSafer,					//																문서이미지출력여부		(0-불가 | 1-허용)
						iRealTimeAcl,					//																실시간ACL			(0-사용안함 | 1-사용함)
						strDocumentTitle,				//																문서제목
						strCompanyName,					//																문서작성자의 기업 명
						strGroupName,					//																문서작성자의 부서 명
						strPositionName,				//																문서작성자의 직위 명
						strUserName,					//																문서작성자의 이름
						strUserIp,						//																문서작성자의 IP
						strServerOrigin,				//																문서보안서버 정보
						iExchangePolicy,				//																문서교환조건			(0-메일정책 | 1-업무메신저정책 | 2-인스턴트메신저정책 | 3-이동저장매체 정책) , MessengerPolicy, 배포리스트, 특이 사용자
						iDrmFlag,						//																Custom DRM Flag	(default : 0)
						bufInput);			//																원문 문서의 스트림 참조 포인터

				// As in the v3.1 branch, a size of zero or less skips encryption and returns the
				// v3.0 error code.
				if (lGetEncurtFileSize > 0)	// 파일이 성공적으로 변환되었다면
				{
					strRe = madnV30Stream.strMadn(osEncDoc);	// 암호화
					System.out.println(strRe);

				}
				else	// 파일이 비정상으로 암호화 되었다면
				{
					strRe = madnV30Stream.strGetErrorCode();
				}
			}
			else if (strEnv.toLowerCase().trim().equals("v2010r1"))// 암호화
			{
				// These fixed values are passed to the 2010 R1 object on every encryption,
				// replacing whatever vSetParamPW, vSetParamKI and vSetParamC2010R1 set earlier.
				String strPW			= "me4se80VHmOvfvFRT7tIPdj3mVD6UW9ajAqQv/fKAf82Nzg5MA==";
				String strKI			= "OIS3OFVveKLrP0PS445AjkCXL1w50e4iWAC4ppkS01a5w6yDGqj2QCNR776l1INHzQMgBXy4qLhaexDMHDxkypO0sgb7F/4m76hwRAquLq28EMgM+SZlzO4AVbDxCESi/WVTDvSJRc1xUdXYp21F8Pxkr4nnDLKBLyRK7ahH3bWJw8eNwyE6xhNowC4eEAXe6yjz7YegedfaaSggHQQWYEZFwmwbAiMCVBhe1EdwE4aMxXsA/wUH0hryy6eT4imTnUe1QnenxrPsGj0i/Ixy/JQw5IcxrgxiI3SVHSwaoWN0BBcLNPZdZEre/lUJmUxryVw6eHsS9mLwXx6iEhkAkc3hKFNdKvzM+oAidvKps/0gICAgICAgICAgICA=";
				String strC2010R1		= "8i8ZPY8kmsIUdGgCpunJKA==";

				/*
				 * ODS 2010 R1로 매개변수를 넘겨준다.
				 */
				madnV2010R1Stream.vSetParamPW(strPW);		// PW
				madnV2010R1Stream.vSetParamC2010R1(strC2010R1);									// C2010R1
				madnV2010R1Stream.vSetParamKI(strKI);							// KI

				String sArg5 = "";
				int sArg6 = 0;
				String sArg7 = "";
				String sArg8 = "";
				String sArg9 = "";
				String sArg10 = "";
				String sArg11 = "";
				String sArg12 = "";

				String sArg13 = "";
				String sArg14 = "";
				String sArg15 = "";
				String sArg16 = "";
				String sArg17 = "";
				String sArg18 = "";
				String sArg19 = "";
				String sArg20 = "";
				String sArg21 = "";
				String sArg22 = "";
				String sArg23 = "";
				String sArg24 = "";
				String sArg25 = "";
				String sArg26 = "";
				String sArg27 = "";
				String sArg28 = "";
				String sArg29 = "";
				String sArg30 = "";
				String sArg31 = "";

				// The EID comes from the v6 environment, so this branch also needs madnV6Stream.
				String InEID = madnV6Stream.strGetSvrInfoDatNewEID();
				String InEIDE = "";
				// This overwrites the strCompanyId field, so the CID stays in the object after
				// this call.
				strCompanyId = madnV6Stream.strGetSvrInfoDatNewCID();	// 환경 셋팅 파일의 CID를 기업 아이디로 사용한다
				String InFriend = "";
				String InSelectedDepInfoSet = "";
				
				// Each of these values is parsed as an int below, so a null or blank value becomes
				// "0" before strGetValidNum and Integer.parseInt see it.
				if (sArg11 == null )
				{
					sArg11 = "0";
				}
				
				if (sArg11.trim().length() <= 0 )
				{
					sArg11 = "0";
				}
				if (sArg12 == null )
				{
					sArg12 = "0";
				}
				
				if (sArg12.trim().length() <= 0 )
				{
					sArg12 = "0";
				}
				if (sArg14 == null )
				{
					sArg14 = "0";
				}
				
				if (sArg14.trim().length() <= 0 )
				{
					sArg14 = "0";
				}
				
				if (sArg15 == null )
				{
					sArg15 = "0";
				}
				
				if (sArg15.trim().length() <= 0 )
				{
					sArg15 = "0";
				}
				

				/*
				 * 파일 암호화를 수행한다.
				 */
				iRe = madnV2010R1Stream.iMaDrmC2010R1EncryptStream(new BufferedInputStream(bufInput), new BufferedOutputStream(osEncDoc),
						String.valueOf(iAclFlag), sArg5,
						strFileName, lFileSize, strFileName, strFileName, strUserId, strOwnerId, strCompanyId, strGroupId, strPositionId, strGrade, strFileId, 
						iCanSave, iCanEdit, iBlockCopy, iOpenCount, iPrintCount, iValidPeriod, 
						iSaveLog, iPrintLog, iOpenLog, iVisualPrint, iImageSafer, iRealTimeAcl, 
						sArg5, sArg6, strDocumentTitle, strCompanyName, strGroupName, strPositionName, strUserName, strUserIp, strServerOrigin, iExchangePolicy, iDrmFlag, // Basic
						0, sArg7, sArg8, sArg9, sArg10, InEID, InEIDE, "", "",
						Integer.parseInt(strGetValidNum(sArg11.trim())), Integer.parseInt(strGetValidNum(sArg12.trim())), sArg13, 
						Integer.parseInt(strGetValidNum(sArg14.trim())), Integer.parseInt(strGetValidNum(sArg15.trim())), 
						sArg16, sArg17, sArg18, sArg19, sArg20, sArg21, sArg22, sArg23, sArg24, sArg25, sArg26, sArg27, sArg28, sArg29, sArg30, sArg31, InFriend, InSelectedDepInfoSet // Friend, DepInfoSet
						);

				// Any nonzero 2010 R1 result collapses to "10000", so the specific code is not
				// kept. In the call above, strFileName fills the extension, source name and
				// original name slots, and iAclFlag is passed as text for the mode.
				if (iRe == 0)	// 파일이 성공적으로 변환되었다면
				{
					strRe = "00000";
				}
				else	// 파일이 비정상으로 암호화 되었다면
				{
					strRe = "10000";
				}
				strV2010R1Re = strRe;
			}
			else if (strEnv.toLowerCase().trim().equals("v51014"))
			{
				// These versions report success without passing anything to an encryptor or
				// writing to osEncDoc.
				strRe = "00000";
			}
			else if (strEnv.toLowerCase().trim().equals("vmuccf"))
			{
				strRe = "00000";
			}
			else
			{
				// This is reached for any other version after trim and lowercase, so " V6 " still
				// matches "v6" above.
				return "20003";			// 설정된 버전이 ODSEnv 규격에 맞는 버전이 아닙니다. 
										// 매개변수 정확성을 검토하시기 바랍니다.
			}
		}
		else
		{
			// An integrity failure returns "20000" and writes nothing. A document that is neither
			// plain nor failed is copied as is, and the copy's result is not checked.
			if (iDrmFile == 2)	// 무결성 체크 실패 문서
			{
				strRe = "20000";
			}
			else
			{
				/*
				 * 일반 문서가 아니면 원본을 그대로 복사한다.
				 */
				ma_file.iFileCopy(bufInput, osEncDoc);
				strRe = "00000";
			}
		}

		/*
		 * 변환 과정의 최종 결과를 반환한다.
		 */
        return strRe;
	}

	/*
	 * 에러 코드를 반환한다.
	 */
	public String strGetErrorCode()
	{
		// This branches on strEncVersion, the environment version the last strMadn of a plain
		// document read. Only v6 asks its encryptor for a code and 2010 R1 gives its last result;
		// the other known versions always give "00000".
		String strRe = "";

		if (strEncVersion == null)		// Null
		{
			strRe = "20001";			// 설정된 버전이 없습니다. 문서관리자에게 문의해주시기 바랍니다.
		}
		else if (strEncVersion.trim().equals(""))		// 미설정
		{
			strRe = "20002";			// 설정된 버전이 없습니다. 문서관리자에게 문의해주시기 바랍니다.
		}
		else if (strEncVersion.toLowerCase().trim().equals("v6"))	// 6
		{
			strRe = String.valueOf(madnV6Stream.iGetDrmError());
		}
		else if (strEncVersion.toLowerCase().trim().equals("v2010r1"))	// 2010 R1
		{
			strRe = strV2010R1Re;
		}
		else if (strEncVersion.toLowerCase().trim().equals("v30"))	// 3.0
		{
			strRe = "00000";
		}
		else if (strEncVersion.toLowerCase().trim().equals("v31"))	// 3.1
		{
			strRe = "00000";
		}
		else if (strEncVersion.toLowerCase().trim().equals("v51014"))
		{
			strRe = "00000";
		}
		else if (strEncVersion.toLowerCase().trim().equals("vmuccf"))
		{
			strRe = "00000";
		}
		else
		{
			strRe = "20003";			// 설정된 버전이 ODSEnv 규격에 맞는 버전이 아닙니다. 
										// 매개변수 정확성을 검토하시기 바랍니다.
		}

		/*
		 * 변환 과정의 최종 결과를 반환한다.
		 */
        return strRe;
	}

	/*
	 * 에러 메세지를 반환한다.
	 */
	public String strGetErrorMessage(String strArgErrCode)
	{
		// strArgErrCode is not read. For v6 the text comes from the encryptor, and the other cases
		// return code strings, not messages.
		String strRe = "";

		if (strEncVersion == null)		// Null
		{
			strRe = "20001";			// 설정된 버전이 없습니다. 문서관리자에게 문의해주시기 바랍니다.
		}
		else if (strEncVersion.trim().equals(""))		// 미설정
		{
			strRe = "20002";			// 설정된 버전이 없습니다. 문서관리자에게 문의해주시기 바랍니다.
		}
		else if (strEncVersion.toLowerCase().trim().equals("v6"))	// 6
		{
			strRe = String.valueOf(madnV6Stream.strGetDrmError());
		}
		else if (strEncVersion.toLowerCase().trim().equals("v2010r1"))	// 2010 R1
		{
			strRe = strV2010R1Re;
		}
		else if (strEncVersion.toLowerCase().trim().equals("v30"))	// 3.0
		{
			strRe = "00000";
		}
		else if (strEncVersion.toLowerCase().trim().equals("v31"))	// 3.1
		{
			strRe = "00000";
		}
		else if (strEncVersion.toLowerCase().trim().equals("v51014"))
		{
			strRe = "00000";
		}
		else if (strEncVersion.toLowerCase().trim().equals("vmuccf"))
		{
			strRe = "00000";
		}
		else
		{
			strRe = "20003";			// 설정된 버전이 ODSEnv 규격에 맞는 버전이 아닙니다. 
										// 매개변수 정확성을 검토하시기 바랍니다.
		}

		/*
		 * 변환 과정의 최종 결과를 반환한다.
		 */
		return strRe;
	}

	/*
	 * 전처리 과정
	 */
	public int iCheckDrm(BufferedInputStream bufInput)
	{
		/*
		 * 대상 파일의 종류를 구한다.
		 */
		MaFileChkAll MaFileChkAll = new MaFileChkAll();
		String strFileChkAll = "";

		strFileChkAll = MaFileChkAll.strMaFileChkAll(bufInput);

		// The result is stored in iDrmFile as well as returned, because strMadn later branches on
		// the field.
		if (strFileChkAll.equals(MaFileChkAll.PLAIN_FILE))
		{
			/*
			 * 0 : 그 외 문서
			 * 1 : 일반문서
			 * 2 : 무결성 위배 문서
			 */
			iDrmFile = 1;
		}
		else if (strFileChkAll.equals(MaFileChkAll.MA_CHECK_FAIL))
		{
			iDrmFile = 2;	
		}
		else
		{
			iDrmFile = 0;
		}
		return iDrmFile;
	}

	/*
	 * 2010 R1의 무결성 체크를 위해 파일 스트림을 닫기하지 않도록 만들기 위한 조건을 넣어준다
	 */
	public void vSetDoNotCloseFileChkStream()
	{
		/*
		 * ODS 2010 R1로 매개변수를 넘겨준다.
		 * 2010 R1에만 해당되며 3.1, 6에서쓰는 부분에서는 아무 일도 일어나지 않음
		 */
		madnV2010R1Stream.vSetDoNotCloseFileChkStream();
	}

	/*
	 * 2010 R1의 부서 정보를 입력하는 함수
	 */
	public void vSetDepartment(String strArgDepartmentName, String strArgGroupName, String strArgUserIP, String strArgComputerKey, String strArgDepartmentKey)
	{
		/*
		 * ODS 2010 R1로 매개변수를 넘겨준다.
		 * 2010 R1에만 해당되며 3.1, 6에서쓰는 부분에서는 아무 일도 일어나지 않음
		 */
		madnV2010R1Stream.vSetDepartment(strArgDepartmentName, strArgGroupName, strArgUserIP, strArgComputerKey, strArgDepartmentKey);
	}

	/*
	 * 2010 R1의 PW 코드를 넣어준다
	 */
	public void vSetParamPW(String strArgPW)
	{
		/*
		 * ODS 2010 R1로 매개변수를 넘겨준다.
		 * 2010 R1에만 해당되며 3.1, 6에서쓰는 부분에서는 아무 일도 일어나지 않음
		 */
		madnV2010R1Stream.vSetParamPW(strArgPW);
	}

	/*
	 * 2010 R1의 KI 코드를 넣어준다
	 */
	public void vSetParamKI(String strArgKI)
	{
		/*
		 * ODS 2010 R1로 매개변수를 넘겨준다.
		 * 2010 R1에만 해당되며 3.1, 6에서쓰는 부분에서는 아무 일도 일어나지 않음
		 */
		madnV2010R1Stream.vSetParamKI(strArgKI);
	}

	/*
	 * 2010 R1의 key 코드를 넣어준다
	 */
	public void vSetParamC2010R1(String strArgC2010R1)
	{
		/*
		 * ODS 2010 R1로 매개변수를 넘겨준다.
		 * 2010 R1에만 해당되며 3.1, 6에서쓰는 부분에서는 아무 일도 일어나지 않음
		 */
		madnV2010R1Stream.vSetParamC2010R1(strArgC2010R1);
	}

	/*
	 * 파일 Drm 컨버팅
	 */
	public int iMaDrmC2010R1EncryptStream(BufferedInputStream isSrc, BufferedOutputStream osDec, String nDrmMode, String sMaSrvAddr, 
			String sMaOrginExt, long nFlSize, String sMaSrcNm, String sMaOrgNm, String sMaUserKdn, String sMaDeptKey, 
			String sMaUsrDeptKey, String sMaReadUsr, String sMaReadYn, String sMaDn, String sMaErType, 
			int iEnPrint, int iEnSaveAs, int iEnLevel, int iReadPeriQ, 
			int iVisPrint, int iVisWaterP, int iVisPrintWatermark, int iVisSaveAs, int iVisEmbed, int iVisPreviewPage, 
			int iVisB2Csave, int iVisViewDocRou, 
			String sMaLogSvr, int iMaLoadYn, String sMaStaCurYymmdd, String sMaOrginName, String sMaSubject, 
			String sMaSndOrg, String sMaSndDept, String sMaSndSaleman, String sMaSndNating, int iDrmPolicyCode, 
			int iMaCustomCode, int iContactCompany,
			String sContact1, String sContact2, String sContact3, String sContact4,
			String sNewEid, String sNewEidE, String sMaReCid, String sMADIFlag,
			int iParam1, int iParam2, String sParam3, int iParam4, int iParam5,
			String sReserve1, String sReserve2, String sReserve3, String sReserve4, String sReserve5,
			String sReserve6, String sReserve7, String sReserve8, String sReserve9, String sReserve10,
			String sReserve11, String sReserve12, String sReserve13, String sReserve14, String sReserve15,
			String sReserve16, String sReserve17, String sReserve18)
	{
		/*
		 * ODS 2010 R1 API 함수를 호출한다.
		 * 2010 R1에만 해당되며 3.1, 6에서쓰는 부분에서는 아무 일도 일어나지 않음
		 */
		return madnV2010R1Stream.iMaDrmC2010R1EncryptStream(isSrc, osDec, nDrmMode, sMaSrvAddr, 
				sMaOrginExt, nFlSize, sMaSrcNm, sMaOrgNm, sMaUserKdn, sMaDeptKey, 
				sMaUsrDeptKey, sMaReadUsr, sMaReadYn, sMaDn, sMaErType, 
				iEnPrint, iEnSaveAs, iEnLevel, iReadPeriQ, 
				iVisPrint, iVisWaterP, iVisPrintWatermark, iVisSaveAs, iVisEmbed, iVisPreviewPage, 
				iVisB2Csave, iVisViewDocRou, 
				sMaLogSvr, iMaLoadYn, sMaStaCurYymmdd, sMaOrginName, sMaSubject, 
				sMaSndOrg, sMaSndDept, sMaSndSaleman, sMaSndNating, iDrmPolicyCode, 
				iMaCustomCode, iContactCompany,
				sContact1, sContact2, sContact3, sContact4,
				sNewEid, sNewEidE, sMaReCid, sMADIFlag,
				iParam1, iParam2, sParam3, iParam4, iParam5,
				sReserve1, sReserve2, sReserve3, sReserve4, sReserve5,
				sReserve6, sReserve7, sReserve8, sReserve9, sReserve10,
				sReserve11, sReserve12, sReserve13, sReserve14, sReserve15,
				sReserve16, sReserve17, sReserve18);
	}

	/*
	 * 일반 파일 확장자를 추가한다
	 */
	public void vSetSupportFileExtention(String strArgSupportFileExtention)
	{
		/*
		 * ODS 2010 R1 API 함수를 호출한다.
		 * 2010 R1에만 해당되며 3.1, 6에서쓰는 부분에서는 아무 일도 일어나지 않음
		 */
		madnV2010R1Stream.vSetSupportFileExtention(strArgSupportFileExtention);
	}

	/*
	 * 일반 파일 확장자를 초기화 한다
	 */
	public void vClearSupportFileExtention()
	{
		/*
		 * ODS 2010 R1 API 함수를 호출한다.
		 * 2010 R1에만 해당되며 3.1, 6에서쓰는 부분에서는 아무 일도 일어나지 않음
		 */
		madnV2010R1Stream.vClearSupportFileExtention();
	}

	/*
	 * 숫자만 걸러내기
	 */
	String strGetValidNum(String strArgNum)
	{
		// Returns the leading run of ASCII digits of the string's bytes. For example, "12ab" gives
		// "12", "123" gives "123" through the fallback below, and "" gives "".
		String strRe = "";
		byte[] valNum = strArgNum.getBytes();

		int size = valNum.length;
		int i;
		for (i = 0; i < size; i++)
		{
			if (('0' <= valNum[i]) && (valNum[i] <= '9')) ;
			else 
			{
				// A first byte that is not a digit returns null, for example "ab".
				if (i == 0)
					return null;	// 숫자로 시작하지 않는 경우
				strRe = new String(valNum, 0, i);
				break;
			}
		}

		// An empty strRe means the loop found no non-digit, so the whole input is returned.
		if ((strRe == null) || (strRe.length() <= 0))
			strRe = strArgNum;

		return strRe;
	}

}
