package com.talsara.docsafer.inflib.v30;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Encrypts one file under the policy in the fields below, and the same values go into every call
 * on this instance.
 */
public class WrapMaDn {
	// **************************************************************
	// 정책정보 설정(Default)
	// **************************************************************
	/** 파일등급 . */
	int piDocLevel = 1;

	/** 파일 저장 가능여부. */
	int piCanSave = 1;

	/** 파일 편집 가능여부. */
	int piCanEdit = 1;

	/** 파일 화면캡쳐 가능여부. */
	int piBlockCopy = 1;

	/** 파일 열기 가능횟수. */
	int piOpenCount = -99;

	/** 파일 인쇄 가능횟수. */
	int piPrintCount = -99;

	/** 파일 열기 가능기한. */
	int piValidPeriod = -99;

	/** 파일 저장로그 설정. */
	int piSaveLog = 1;

	/** 파일 인쇄로그 설정. */
	int piPrintLog = 1;

	/** 파일 열기로그 설정. */
	int piOpenLog = 1;

	/** 파일 인쇄시 가시화 설정. */
	int piVisualPrint = 1;

	/** 이미지 세이퍼 기능 설정여부. */
	int piImageSafer = 1;

	/** 실시간 ACL 기능 설정여부. */
	int piRealTimeAcl = 0;

	/**
	 * 문서교환 가능여부.
	 */
	int piExchangePolicy = 1;

	/*
	 * DRM 설정
	 */
	int piDrmFlag = 0;

	Madn clMadn;

	/*
	 * 생성자(Constructor)
	 */
	public WrapMaDn() {
		// Unlike WrapMaDec, an exception from creating Madn here reaches the caller.
		clMadn = new Madn("TalsaraDrmInfo.dat");
	}

	public WrapMaDn(String strInfPath) {
		clMadn = new Madn(strInfPath);
	}

	/**
	 * 문서에 대한 권한부여 설정메소드
	 * 
	 * @param strDeptCode
	 *            부서코드
	 * @param strDeptName
	 *            부서명
	 * @param strUserId
	 *            사용자 아이디
	 * @param strUserName
	 *            사용자 이름
	 * @param strUserLevel
	 *            사용자 등급
	 * @param strSavePeriod
	 *            사용자 저장기간
	 * @param strHashCode
	 *            Hash Code
	 * @param infile
	 *            원본파일
	 * @param outputStream
	 *            결과파일 스트립 클래스
	 * @return 에러코드
	 */
	public String lGetEncryptFileSize(String strFilePath, String strFileId, String strDeptCode, String strDeptName,
			String strUserId, String strUserName, String strUserLevel, String strSavePeriod, String strHashCode,
			File infile, BufferedOutputStream outputStream) {

		String strRetCode = "00000";

		long lFileSize = 0;
		long lInputFileSize = 0;

		BufferedInputStream bis = null;
		// If the file cannot be opened, bis stays null and is passed on as is.
		try {
			bis = new BufferedInputStream(new FileInputStream(infile));
		} catch (Exception e) {
		}

		// 임시파일의 사이즈 구하기
		lFileSize = clMadn.lGetEncryptFileSize(1, piDocLevel, strDeptName, strDeptCode, infile.length(), strUserId,
				strUserName, "test", "test", strFilePath, strFileId, piCanSave, piCanEdit, piBlockCopy, piOpenCount,
				piPrintCount, piValidPeriod, piSaveLog, piPrintLog, piOpenLog, piVisualPrint, piImageSafer,
				piRealTimeAcl, strDeptCode, "MOFAT", "MOFAT", "MOFAT", strUserLevel, strSavePeriod, strHashCode,
				piExchangePolicy, piDrmFlag, bis);

		// A size of zero or less means Madn rejected the input. strMadn is then skipped and Madn's
		// error code is returned.
		if (lFileSize > 0) {
			// 마카니암호화
			strRetCode = clMadn.strMadn(outputStream);
		} else {
			// 에러코드
			strRetCode = strGetErrorCode();
		}

		// bis is closed only after both Madn calls have returned.
		try {
			if (bis != null)
				bis.close();
		} catch (Exception e) {
		}
		return strRetCode;
	}

	public String strGetErrorCode() {
		return clMadn.strGetErrorCode();
	}

	public String strGetErrorMessage(String strErrCode) {
		return clMadn.strGetErrorMessage(strErrCode);
	}

}
