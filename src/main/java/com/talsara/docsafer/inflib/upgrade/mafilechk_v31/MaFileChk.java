package com.talsara.docsafer.inflib.upgrade.mafilechk_v31;

import com.talsara.docsafer.common.drm.CommonDef;
import com.talsara.docsafer.common.drm.DrmError;
import com.talsara.docsafer.common.util.MaString.ma_string;
import com.talsara.docsafer.inflib.v31.MaFileChk_stream;
import com.talsara.docsafer.inflib.v31.MaPropertyManager;
import com.talsara.docsafer.inflib.v6.MaDrmDocSafer;

import java.io.BufferedInputStream;

/**
 * Same flow as the v3.0 upgrade front, with the v3.1 stream checker as fallback. iFileVersion is 4
 * for v3.1, 7 for v6.0 and 0 when no checker answered.
 */
public class MaFileChk implements CommonDef, DrmError {

	MaDrmDocSafer _mafilechk_V6 = null;
	MaFileChk_stream _mafilechk_V31_S = null;

	public int iPerformance = 0;
	String strErrorCode;
	String strErrorMessage;
	int iDebugLevel = 0;
	int iFileVersion = 0;
	int iDatErrorFlag = 0;
	int iUpgradeErrorFlag = 0;

	/**
	 * 생성자1
	 * @param String strServerInfo : 인포파일 경로
	 */
	public MaFileChk(String strServerInfo) {
		// Any failure sets iDatErrorFlag; a missing or non-numeric debug property gives level 0.
		// strMaFileChk then returns E_SERVERINFO_DAT_GET_PROPERTY_ERROR on every call.
		try {

			_mafilechk_V6 = new MaDrmDocSafer(strServerInfo);
			_mafilechk_V31_S = new MaFileChk_stream(strServerInfo);
			iDatErrorFlag = 0;

			iDebugLevel = ma_string.iToIntFromString((String)_mafilechk_V31_S.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEBUG));
			// Printed whatever the debug level, including 0.
			System.out.println("MaFileChk Upgrade DebugLevel = ["+String.valueOf(iDebugLevel)+"]");
			if (iDebugLevel >= 1)
				System.out.println("MADS:v31_Upg_MaFileChk(1) MaFileChk() iDebugLevel = [" + iDebugLevel + "]");
				
			if (iDebugLevel >= 2)
				System.out.println("MADS:v31_Upg_MaFileChk(2) MaFileChk() ServerInfo File = [" + strServerInfo + "]");

		} catch (Exception e) {
			iDatErrorFlag = 1;
			iFileVersion = 0;
			System.out.println("MADS:ERR:v31_Upg_MaFileChk(3) MaFileChk() Exception Error = [" + e.toString() + "]");
		}

		if (iDebugLevel >= 1)
			System.out.println("MADS:v31_Upg_MaFileChk(4) MaFileChk()");
	}

	/**
	 * 문서 마크 체크
	 * @param String strServerInfo : 인포파일 경로
	 *               long lFileSize : 파일 길이
	 *               String strUserKey : 파일 키  
	 *               BufferedInputStream pInputStream : 파일 입력 스트림
	 * @return String :성공, 오류코드, 서버 접속 오류, 실패 
	 */
	public String strMaFileChk(String strServerInfo, long lFileSize, String strUserKey, BufferedInputStream pInputStream) {

		try {
			if (iDebugLevel >= 1)
				System.out.println("MADS:v31_Upg_MaFileChk(5) strMaFileChk() start");

			int k = 0;
			iFileVersion = 0;

			if (iDebugLevel >= 2)
				System.out.println("MADS:v31_Upg_MaFileChk(6) strMaFileChk() iDatErrorFlag = [" + iDatErrorFlag + "]");

			// 서버 정보 파일 읽기 오류
			if (iDatErrorFlag == 1)
				return E_SERVERINFO_DAT_GET_PROPERTY_ERROR;

			// available() must equal lFileSize, so the caller passes an unread stream with its
			// exact length.
			if (iDebugLevel >= 1)
				System.out.println("MADS:v31_Upg_MaFileChk(7) strMaFileChk()");

			// pInputStream 기초 사항 오류 검사
			if (pInputStream == null) {
				System.out.println("MADS:ERR:v31_Upg_MaFileChk(8) strMaFileChk() pInputStream is null");
				return E_INPUTSTREAM_ERROR;
			} else if (pInputStream.available() == 0) {
				System.out.println("MADS:ERR:v31_Upg_MaFileChk(9) strMaFileChk() pInputStream available is zero");
				return E_INPUTSTREAM_ERROR;
			} else if (pInputStream.available() != lFileSize) {
				System.out.println("MADS:ERR:v31_Upg_MaFileChk(10) strMaFileChk() pInputStream available != Filesize");
				return E_INPUTSTREAM_LENGTH_ERROR;
			}

			if (iDebugLevel >= 1)
				System.out.println("MADS:v31_Upg_MaFileChk(11) strMaFileChk()");

			String strAuthenticEID = "";
			String strAuthenticCID = "";

			// Here the version, EID and CID tags are read from the v6.0 checker's table. A missing
			// first version tag throws at trim() and ends in IFAILED. If neither tag says v31, case and
			// spaces ignored, the ODS tags are used.
			String strODSVersion = (String) _mafilechk_V6.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_VER);
			String strODS2Version = (String) _mafilechk_V6.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_VER);

			if (strODSVersion.trim().toLowerCase().equals("v31")) {
				strAuthenticEID = (String) _mafilechk_V6.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_EID);
				strAuthenticCID = (String) _mafilechk_V6.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_CID);

			} else if (strODS2Version != null && strODS2Version.trim().toLowerCase().equals("v31")) {
				strAuthenticEID = (String) _mafilechk_V6.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_EID);
				strAuthenticCID = (String) _mafilechk_V6.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_CID);
			} else {
				strAuthenticEID = (String) _mafilechk_V6.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_EID);
				strAuthenticCID = (String) _mafilechk_V6.gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_CID);
			}

			// v6.0 검사기에 검사 대상 정보 설정
			_mafilechk_V6.iSetData(1, pInputStream);
			// Besides the caller's stream, key, info path and size, fields 6, 8, 9, 10 and 13 get
			// fixed "Upgrade_" labels.
			_mafilechk_V6.iSetData(3, strAuthenticEID);
			_mafilechk_V6.iSetData(4, strAuthenticCID);
			_mafilechk_V6.iSetData(5, strUserKey);
			_mafilechk_V6.iSetData(6, "Upgrade_FileID");
			_mafilechk_V6.iSetData(7, strServerInfo);
			_mafilechk_V6.iSetData(8, "Upgrade_DocTitle");
			_mafilechk_V6.iSetData(9, "Upgrade_GradeID");
			_mafilechk_V6.iSetData(10, "Upgrade_GradeName");
			_mafilechk_V6.iSetData(11, String.valueOf(lFileSize));
			_mafilechk_V6.iSetData(13, "Upgrade_ServerOrigin");

			// Copied on every call, so a change to iPerformance applies from the next check.
			_mafilechk_V6.iPerformance = iPerformance;

			if (iDebugLevel >= 2)
				System.out.println("MADS:v31_Upg_MaFileChk(12) strMaFileChk() iPerformance = [" + iPerformance + "]");

			if (iDebugLevel >= 1)
				System.out.println("MADS:v31_Upg_MaFileChk(13) strMaFileChk() v6.0 call iTalsaRaDocSafer()");

			// The reset after the v6.0 check lets the v3.1 checker read from the same starting
			// position.
			pInputStream.mark((int) lFileSize + 1);
			// k is compared with string codes parsed to int. Any value other than those codes or 0
			// gives E_DRM_STATUS.
			k = _mafilechk_V6.iTalsaRaDocSafer(3);
			pInputStream.reset();

			// upgrade 오류
			if (k == Integer.parseInt(E_CONNECT_SOCKET)) {
				iFileVersion = 0;
				System.out.println("MADS:ERR:v31_Upg_MaFileChk(14) strMaFileChk() v6.0 FileChk Server Connect Error");
				return E_CONNECT_SOCKET;
			}
			// v3.1 파일 처리
			else if (k == Integer.parseInt(E_GET_DRM_ENCRYPT_FILE_V6_SIGNATURE)) { 
				iFileVersion = 4;

				if (iDebugLevel >= 2)
					System.out.println("MADS:v31_Upg_MaFileChk(15) strMaFileChk() File version v3.1");

				// The v3.1 checker's result is returned as is.
				return _mafilechk_V31_S.strMaFileChk(strServerInfo, lFileSize, strUserKey, pInputStream);

			} else if (k == 0) { // v6.0 파일 성공
				iFileVersion = 7;
				if (iDebugLevel >= 2)
					System.out.println("MADS:v31_Upg_MaFileChk(16) strMaFileChk() File version v6.0");

				return ISUCCESS;
				
			}
			// v6.0 파일 처리 오류
			else { 
				iFileVersion = 0;
				System.out.println("MADS:ERR:v31_Upg_MaFileChk(17) strMaFileChk() v6.0 FileChk Error = [" + k + "]");
				return E_DRM_STATUS;
			}

		} catch (Exception e) {
			// An exception before a checker answers leaves iFileVersion at 0, so the getters report
			// no checker.
			System.out.println("MADS:ERR:v31_Upg_MaFileChk(18) strMaFileChk() Exception error = [" + e.toString() + "]");
		}
		
		return IFAILED;
	}

	
	/**
	 * 오류 코드
	 * @param
	 * @return String Error Code
	 */
	public String strGetErrorCode() {

		// iUpgradeErrorFlag is checked before the file version.
		if (iUpgradeErrorFlag == 1)
			return strErrorCode;

		else if (iFileVersion == 4)
			return _mafilechk_V31_S.strGetErrorCode();

		else if (iFileVersion == 7)
			return String.valueOf(_mafilechk_V6.iGetDrmError());

		return IFAILED;
	}

	
	/**
	 * 오류 메시지
	 * @param String language
	 * @return String Error Message
	 */
	public String strGetErrorMessage(String language) {

		if (iUpgradeErrorFlag == 1)
			return strErrorMessage;

		else if (iFileVersion == 4)
			return _mafilechk_V31_S.strGetErrorMessage(language);

		else if (iFileVersion == 7)
			return _mafilechk_V6.strGetDrmError();

		return "Unknown Version Error";
	}

	
	/**
	 * UserID 가져오기
	 * @param
	 * @return String UserID
	 */
	public String strGetUserID() {

		// Returns "Unknown Version Error" unless a checker handled the last file.
		if (iFileVersion == 4)
			return _mafilechk_V31_S.strGetUserID();

		else if (iFileVersion == 7)
			return new String(_mafilechk_V6.GetDrmData(25));

		return "Unknown Version Error";
	}

	
	/**
	 * 디버그 표시
	 * @param int iDebug 디버깅 모드 설정(0, 1, 2)
	 * @return
	 */
	public void vDebugMode(int iDebug) {

		// Replaces the level from the info file. 1 prints progress and 2 also prints values.
		iDebugLevel = iDebug;
	}

}
