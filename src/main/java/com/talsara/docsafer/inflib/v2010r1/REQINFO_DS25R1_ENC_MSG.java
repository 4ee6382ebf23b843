/*
 * Holds one encryption request as a flat record of 68 string fields, each addressed by a numeric
 * index from 1 to 68 declared as a constant. Callers fill the record with vSetData(index, value)
 * and read it back with strGetData(index), so code that builds or parses the request can loop over
 * indexes instead of naming each field. Both methods map an index to the same field through
 * parallel switch statements, so the constants, the fields and the two switches must stay in step.
 * No value is parsed, checked or converted; each field keeps the exact String reference passed in.
 * The object has no locking, so an instance shared across threads needs outside synchronization.
 */
package com.talsara.docsafer.inflib.v2010r1;

import com.talsara.docsafer.common.drm._REQ_INFO;

/**
*	인터페이스 헤더 : AP로부터 DS25R1 암호화 요청
*/
public class REQINFO_DS25R1_ENC_MSG implements _REQ_INFO
{
	/**
	 * Indexes run contiguously from 1 to 68 with no gaps or repeats, so 0, negatives and anything
	 * above 68 match no case in either switch. Because the cases use these constants, giving two
	 * of them the same value stops the class from compiling with a duplicate case label. Adding a
	 * field needs a new constant, a new field and a case in both methods.
	 */
	public final static int iAclFlag				= 1;
	public final static int iDocLevel				= 2;
	public final static int iOrgFileName			= 3;
	public final static int iOrgFileLength			= 4;
	public final static int iAssignedOrgFileName	= 5;
	public final static int iAssignedEncFileName	= 6;
	public final static int iUserId				= 7;
	public final static int iOwnerId				= 8;
	public final static int iCompanyId				= 9;
	public final static int iGroupId				= 10;
	public final static int iPositionId			= 11;
	public final static int iGrade					= 12;
	public final static int iFileId				= 13;
	public final static int iCanSave				= 14;
	public final static int iCanEdit				= 15;
	public final static int iBlockCopy				= 16;
	public final static int iOpenCount				= 17;
	public final static int iPrintCount			= 18;
	public final static int iValidPeriod			= 19;
	public final static int iSaveLog				= 20;
	public final static int iPrintLog				= 21;
	public final static int iOpenLog				= 22;
	public final static int iVisualPrint			= 23;
	public final static int iImageSafer			= 24;
	public final static int iRealTimeAcl			= 25;
	public final static int iServerAddr			= 26;
	public final static int iCreatedBy				= 27;
	public final static int iDocumentTitle			= 28;
	public final static int iCompanyName			= 29;
	public final static int iGroupName				= 30;
	public final static int iPositionName			= 31;
	public final static int iUserName				= 32;
	public final static int iUserIp				= 33;
	public final static int iServerOrigin			= 34;
	public final static int iExchangePolicy		= 35;
	public final static int iDrmFlag				= 36;
	public final static int iBlockSize				= 37;
	public final static int iMachineKey			= 38;
	public final static int iFileVersion			= 39;
	public final static int iMultiUserID			= 40;
	public final static int iMultiUserName			= 41;
	public final static int iEnterpriseID			= 42;
	public final static int iEnterpriseName		= 43;
	public final static int iDeptID				= 44;
	public final static int iDeptName				= 45;
	public final static int iPositionLevel			= 46;
	public final static int iSecurityLevel			= 47;
	public final static int iSecurityLevelName		= 48;
	public final static int iPgCode				= 49;
	public final static int iCipherBlockSize		= 50;
	public final static int iCreatorID				= 51;
	public final static int iCreatorName			= 52;
	public final static int iOnlineControl			= 53;
	/**
	 * The five reserved slots, 64 through 68, are stored and returned like any other field;
	 * nothing in this class gives them a meaning.
	 */
	public final static int iOfflinePolicy			= 54;
	public final static int iValidPeriodType		= 55;
	public final static int iUsableAlways			= 56;
	public final static int iPriPubKey				= 57;
	public final static int iCreatorCompanyId		= 58;
	public final static int iCreatorDeptId			= 59;
	public final static int iCreatorGroupId		= 60;
	public final static int iCreatorPositionId		= 61;
	public final static int iFileSize				= 62;
	public final static int iHeaderUpdateTime		= 63;
	public final static int iReserved01			= 64;
	public final static int iReserved02			= 65;
	public final static int iReserved03			= 66;
	public final static int iReserved04			= 67;
	public final static int iReserved05			= 68;

	/**
	 * Fields have package access and start as null. Code in the same package can read or set them
	 * directly without going through vSetData, and a field that was never set returns null from
	 * strGetData rather than an empty string.
	 */
	String strAclFlag;
	String strDocLevel;
	String strOrgFileName;
	/**
	 * Fields whose names suggest numbers or flags, like this length, are still held as text. This
	 * class never converts them, so a non-numeric value is stored and returned unchanged, and any
	 * parsing is up to the caller.
	 */
	String strOrgFileLength;
	String strAssignedOrgFileName;
	String strAssignedEncFileName;
	String strUserId;
	String strOwnerId;
	String strCompanyId;
	String strGroupId;
	String strPositionId;
	String strGrade;
	String strFileId;
	String strCanSave;
	String strCanEdit;
	String strBlockCopy;
	String strOpenCount;
	String strPrintCount;
	String strValidPeriod;
	String strSaveLog;
	String strPrintLog;
	String strOpenLog;
	String strVisualPrint;
	String strImageSafer;
	String strRealTimeAcl;
	String strServerAddr;
	String strCreatedBy;
	String strDocumentTitle;
	String strCompanyName;
	String strGroupName;
	String strPositionName;
	String strUserName;
	String strUserIp;
	String strServerOrigin;
	String strExchangePolicy;
	String strDrmFlag;
	String strBlockSize;
	String strMachineKey;
	String strFileVersion;
	String strMultiUserID;
	String strMultiUserName;
	String strEnterpriseID;
	String strEnterpriseName;
	String strDeptID;
	String strDeptName;
	String strPositionLevel;
	String strSecurityLevel;
	String strSecurityLevelName;
	String strPgCode;
	String strCipherBlockSize;
	String strCreatorID;
	String strCreatorName;
	String strOnlineControl;
	String strOfflinePolicy;
	String strValidPeriodType;
	String strUsableAlways;
	String strPriPubKey;
	String strCreatorCompanyId;
	String strCreatorDeptId;
	String strCreatorGroupId;
	String strCreatorPositionId;
	String strFileSize;
	String strHeaderUpdateTime;
	String strReserved01;
	String strReserved02;
	String strReserved03;
	String strReserved04;
	String strReserved05;

	/**
	*	인덱스에 해당하는 값 반환
	*	@result
	*		해당 값 (알 수 없는 인덱스는 빈 문자열)
	*/
	public String strGetData(int _iIndex)
	{
		// The default is an empty string, so an index outside 1..68, for example 0 or 69, returns
		// "" instead of null or an exception. Callers cannot tell such an index from a valid field
		// that was set to an empty string.
		String _strRet = new String();

		// Each case copies the matching field reference and breaks. A missing break would let the
		// next case overwrite the result with a different field's value.
		switch (_iIndex)
		{
			// Example: after vSetData(iAclFlag, "X"), strGetData(1) matches this case and returns
			// that same "X" reference. Before any set, it returns null.
			case iAclFlag:		_strRet = strAclFlag; break;
			case iDocLevel:		_strRet = strDocLevel; break;
			case iOrgFileName:	_strRet = strOrgFileName; break;
			case iOrgFileLength:	_strRet = strOrgFileLength; break;
			case iAssignedOrgFileName:	_strRet = strAssignedOrgFileName; break;
			case iAssignedEncFileName:	_strRet = strAssignedEncFileName; break;
			case iUserId:		_strRet = strUserId; break;
			case iOwnerId:		_strRet = strOwnerId; break;
			case iCompanyId:		_strRet = strCompanyId; break;
			case iGroupId:		_strRet = strGroupId; break;
			case iPositionId:		_strRet = strPositionId; break;
			case iGrade:		_strRet = strGrade; break;
			case iFileId:		_strRet = strFileId; break;
			case iCanSave:		_strRet = strCanSave; break;
			case iCanEdit:		_strRet = strCanEdit; break;
			case iBlockCopy:		_strRet = strBlockCopy; break;
			case iOpenCount:		_strRet = strOpenCount; break;
			case iPrintCount:		_strRet = strPrintCount; break;
			case iValidPeriod:		_strRet = strValidPeriod; break;
			case iSaveLog:		_strRet = strSaveLog; break;
			case iPrintLog:		_strRet = strPrintLog; break;
			case iOpenLog:		_strRet = strOpenLog; break;
			case iVisualPrint:		_strRet = strVisualPrint; break;
			case iImageSafer:		_strRet = strImageSafer; break;
			case iRealTimeAcl:		_strRet = strRealTimeAcl; break;
			case iServerAddr:		_strRet = strServerAddr; break;
			case iCreatedBy:		_strRet = strCreatedBy; break;
			case iDocumentTitle:		_strRet = strDocumentTitle; break;
			case iCompanyName:		_strRet = strCompanyName; break;
			case iGroupName:		_strRet = strGroupName; break;
			case iPositionName:		_strRet = strPositionName; break;
			case iUserName:		_strRet = strUserName; break;
			case iUserIp:		_strRet = strUserIp; break;
			case iServerOrigin:		_strRet = strServerOrigin; break;
			case iExchangePolicy:		_strRet = strExchangePolicy; break;
			case iDrmFlag:		_strRet = strDrmFlag; break;
			case iBlockSize:		_strRet = strBlockSize; break;
			case iMachineKey:		_strRet = strMachineKey; break;
			case iFileVersion:		_strRet = strFileVersion; break;
			case iMultiUserID:		_strRet = strMultiUserID; break;
			case iMultiUserName:		_strRet = strMultiUserName; break;
			case iEnterpriseID:		_strRet = strEnterpriseID; break;
			case iEnterpriseName:		_strRet = strEnterpriseName; break;
			case iDeptID:		_strRet = strDeptID; break;
			case iDeptName:		_strRet = strDeptName; break;
			case iPositionLevel:		_strRet = strPositionLevel; break;
			case iSecurityLevel:		_strRet = strSecurityLevel; break;
			case iSecurityLevelName:		_strRet = strSecurityLevelName; break;
			case iPgCode:		_strRet = strPgCode; break;
			case iCipherBlockSize:		_strRet = strCipherBlockSize; break;
			case iCreatorID:		_strRet = strCreatorID; break;
			case iCreatorName:		_strRet = strCreatorName; break;
			case iOnlineControl:		_strRet = strOnlineControl; break;
			case iOfflinePolicy:		_strRet = strOfflinePolicy; break;
			case iValidPeriodType:		_strRet = strValidPeriodType; break;
			case iUsableAlways:		_strRet = strUsableAlways; break;
			case iPriPubKey:		_strRet = strPriPubKey; break;
			case iCreatorCompanyId:		_strRet = strCreatorCompanyId; break;
			case iCreatorDeptId:		_strRet = strCreatorDeptId; break;
			case iCreatorGroupId:		_strRet = strCreatorGroupId; break;
			case iCreatorPositionId:		_strRet = strCreatorPositionId; break;
			case iFileSize:		_strRet = strFileSize; break;
			case iHeaderUpdateTime:		_strRet = strHeaderUpdateTime; break;
			case iReserved01:		_strRet = strReserved01; break;
			case iReserved02:		_strRet = strReserved02; break;
			case iReserved03:		_strRet = strReserved03; break;
			case iReserved04:		_strRet = strReserved04; break;
			case iReserved05:		_strRet = strReserved05; break;

		}

		// The result may be null for a valid index whose field was never set, so callers that
		// compare, trim or parse it should check for null first.
		return _strRet;
	}

	/**
	*	인덱스에 해당하는 값 설정
	*	@result
	*		없음
	*/
	public void vSetData(int _iIndex, String _strData)
	{
		
		// Unknown indexes match no case and are ignored without any error, so a wrong index drops
		// the value silently. A later strGetData with that same index returns "", not the value
		// that was passed.
		switch(_iIndex)
		{
			// Values are stored as given, with no trimming, length check or null check. Passing
			// null puts a field back to its initial state, and setting the same index twice keeps
			// only the last value.
			case iAclFlag:		strAclFlag = _strData; break;
			case iDocLevel:		strDocLevel = _strData; break;
			case iOrgFileName:	strOrgFileName = _strData; break;
			case iOrgFileLength:	strOrgFileLength = _strData; break;
			case iAssignedOrgFileName:	strAssignedOrgFileName = _strData; break;
			case iAssignedEncFileName:	strAssignedEncFileName = _strData; break;
			case iUserId:		strUserId = _strData; break;
			case iOwnerId:		strOwnerId = _strData; break;
			case iCompanyId:		strCompanyId = _strData; break;
			case iGroupId:		strGroupId = _strData; break;
			case iPositionId:		strPositionId = _strData; break;
			case iGrade:		strGrade = _strData; break;
			case iFileId:		strFileId = _strData; break;
			case iCanSave:		strCanSave = _strData; break;
			case iCanEdit:		strCanEdit = _strData; break;
			case iBlockCopy:		strBlockCopy = _strData; break;
			case iOpenCount:		strOpenCount = _strData; break;
			case iPrintCount:		strPrintCount = _strData; break;
			case iValidPeriod:		strValidPeriod = _strData; break;
			case iSaveLog:		strSaveLog = _strData; break;
			case iPrintLog:		strPrintLog = _strData; break;
			case iOpenLog:		strOpenLog = _strData; break;
			case iVisualPrint:		strVisualPrint = _strData; break;
			case iImageSafer:		strImageSafer = _strData; break;
			case iRealTimeAcl:		strRealTimeAcl = _strData; break;
			case iServerAddr:		strServerAddr = _strData; break;
			case iCreatedBy:		strCreatedBy = _strData; break;
			case iDocumentTitle:		strDocumentTitle = _strData; break;
			case iCompanyName:		strCompanyName = _strData; break;
			case iGroupName:		strGroupName = _strData; break;
			case iPositionName:		strPositionName = _strData; break;
			case iUserName:		strUserName = _strData; break;
			case iUserIp:		strUserIp = _strData; break;
			case iServerOrigin:		strServerOrigin = _strData; break;
			case iExchangePolicy:		strExchangePolicy = _strData; break;
			case iDrmFlag:		strDrmFlag = _strData; break;
			case iBlockSize:		strBlockSize = _strData; break;
			case iMachineKey:		strMachineKey = _strData; break;
			case iFileVersion:		strFileVersion = _strData; break;
			case iMultiUserID:		strMultiUserID = _strData; break;
			case iMultiUserName:		strMultiUserName = _strData; break;
			case iEnterpriseID:		strEnterpriseID = _strData; break;
			case iEnterpriseName:		strEnterpriseName = _strData; break;
			case iDeptID:		strDeptID = _strData; break;
			case iDeptName:		strDeptName = _strData; break;
			case iPositionLevel:		strPositionLevel = _strData; break;
			case iSecurityLevel:		strSecurityLevel = _strData; break;
			case iSecurityLevelName:		strSecurityLevelName = _strData; break;
			case iPgCode:		strPgCode = _strData; break;
			case iCipherBlockSize:		strCipherBlockSize = _strData; break;
			case iCreatorID:		strCreatorID = _strData; break;
			case iCreatorName:		strCreatorName = _strData; break;
			case iOnlineControl:		strOnlineControl = _strData; break;
			case iOfflinePolicy:		strOfflinePolicy = _strData; break;
			case iValidPeriodType:		strValidPeriodType = _strData; break;
			case iUsableAlways:		strUsableAlways = _strData; break;
			case iPriPubKey:		strPriPubKey = _strData; break;
			case iCreatorCompanyId:		strCreatorCompanyId = _strData; break;
			case iCreatorDeptId:		strCreatorDeptId = _strData; break;
			case iCreatorGroupId:		strCreatorGroupId = _strData; break;
			case iCreatorPositionId:		strCreatorPositionId = _strData; break;
			case iFileSize:		strFileSize = _strData; break;
			case iHeaderUpdateTime:		strHeaderUpdateTime = _strData; break;
			case iReserved01:		strReserved01 = _strData; break;
			case iReserved02:		strReserved02 = _strData; break;
			case iReserved03:		strReserved03 = _strData; break;
			case iReserved04:		strReserved04 = _strData; break;
			// This last case must use the same index and field as the matching case in strGetData.
			// If a field were written here under one index and read there under another, reads
			// would return a different field's value.
			case iReserved05:		strReserved05 = _strData; break;
		}
	}
}
