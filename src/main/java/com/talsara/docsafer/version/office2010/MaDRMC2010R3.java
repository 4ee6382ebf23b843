/*
 * Exposes a DrmBase subclass under prefixed method names, each forwarding to an inherited
 * operation: stream encryption, decryption, file check, parameter setters and the
 * supported-extension list. The encryption entry point takes its policy values as ints and a long.
 * It turns each into a decimal string with String.valueOf and passes all arguments on in the same
 * order. Decryption and file checking pass their arguments through as given. The constructors and
 * vSetDoNotCloseFileChkStream set inherited state through setDebugLogType and
 * setKeepFileChkStreamOpen.
 */
package com.talsara.docsafer.version.office2010;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;

import unnamed.DebugLog;

public class MaDRMC2010R3 extends DrmBase
{
	/**
	 * These fields are public and static, so they are shared by every instance and writable from
	 * anywhere; the two debug fields start from DebugLog constants.
	 */
	public static int iReleaseMode = 0;
	public static int iDebugSystemOut = DebugLog.DEBUG_CONSOLE_LOG;
	public static int iDebugFileOut = DebugLog.DEBUG_STD_LOG;
	
	
	/**
	 * 발간용 Debug 설정 Default값은 0이다. 
	 */
	public MaDRMC2010R3() {
		// Equivalent to calling MaDRMC2010R3(0).
		this.setDebugLogType(0);		
	}
	/**
	 * 지정한 Debug Log 유형으로 생성한다.
	 * @param iDebugLogType
	 */
	public MaDRMC2010R3(int iDebugLogType) {
		this.setDebugLogType(iDebugLogType);
	}
	
	/**
	 * FileChk용 Stream을 Close하지 않도록 Flag값을 설정한다.
	 */
	public void vSetDoNotCloseFileChkStream() {
		// Passes 1 to the inherited flag; nothing in this class sets it back, so it holds for the
		// rest of this instance's life.
		this.setKeepFileChkStreamOpen(1);
	}
	
	/**
	 * 현재 아무 동작도 하지 않는다.
	 */
	@Override
	public void vSetDepartment(java.lang.String enterpriseId,
			java.lang.String companyId,
			java.lang.String groupId,
			java.lang.String deptId,
			java.lang.String userId)
	{	
	}
	/**
	 * Password 파라미터를 설정한다.
	 * @param pstrPassword
	 */
	@Override
	public void vSetParamPW(final String pstrPassword) {
		// This override only calls super, so password handling is entirely DrmBase's; the same
		// holds for the two setters below.
		super.vSetParamPW(pstrPassword);
	}
	/**
	 * Key INFO 파라미터를 설정한다.
	 * @param pstrKeyInfo
	 */
	@Override
	public void vSetParamKI(final String pstrKeyInfo) {
		super.vSetParamKI(pstrKeyInfo);
	}
	/**
	 * C2010R2 header 파라미터를 설정한다.
	 */
	@Override
	public void vSetParamC2010R2(final String pstrC2010R2) {
		super.vSetParamC2010R2(pstrC2010R2);
	}	
	/**
	 * EnCRYPT 파일의 STREAM을 처리한다.
	 */
	public int iMaDrmC2010R3EncryptStream(final BufferedInputStream pisInStream, final BufferedOutputStream posOutStream, 
			final String pstrAclFlag, 
			final String pstrDocLevel, 
			final String pstrOrgFileName, final long plOrgFileLength, 
			final String pstrAssignedOrgFileName, final String pstrAssignedEncFileName, 
			final String pstrUserId, final String pstrOwnerId, final String pstrCompanyId, 
			final String pstrGroupId, final String pstrPositionId, final String pstrGrade, 
			final String pstrFileId, 
			final int piCanSave, final int piCanEdit, final int piBlockCopy, 
			final int piOpenCount, final int piPrintCount, final int piValidPeriod, 
			final int piSaveLog, final int piPrintLog, final int piOpenLog, 
			final int piVisualPrint, final int piImageSafer, final int piRealTimeAcl, 
			final String pstrServerAddr, final int piCreatedBy, 
			final String pstrDocumentTitle,	final String pstrCompanyName, final String pstrGroupName, 
			final String pstrPositionName, final String pstrUserName, final String pstrUserIp, 
			final String pstrServerOrigin,
			final int piExchangePolicy, final int piDrmFlag,
			final int piBlockSize,
			final String pstrMachineKey,
			final String pstrFileVersion, final String pstrMultiUserID, final String pstrMultiUserName, 
			final String pstrEnterpriseID, final String pstrEnterpriseName, final String pstrDeptID, final String pstrDeptName,
			final int piPositionLevel, final int piSecurityLevel, final String pstrSecurityLevelName, final int piPgCode,
			final int piCipherBlockSize,
			final String pstrCreatorID, final String pstrCreatorName,
			final String pstrOnlineControl,
			final String pstrOfflinePolicy, 
			final String pstrValidPeriodType, final String pstrUsableAlways,
			final String pstrPriPubKey,
			final String pstrCreatorCompanyId,
			final String pstrCreatorDeptId,
			final String pstrCreatorGroupId,
			final String pstrCreatorPositionId,
			final String pstrFileSize,
			final String pstrHeaderUpdateTime,
			final String pstrReserved01,
			final String pstrReserved02,
			final String pstrReserved03,
			final String pstrReserved04,
			final String pstrReserved05) {
		
		// The argument order must match encryptStream's parameters exactly: nearly all are
		// Strings, so a swap would still compile. Numeric values become decimal text, so piCanSave
		// 1 becomes "1" and plOrgFileLength 2048 becomes "2048". pstrFileSize is a separate string
		// passed as given. The int returned is encryptStream's own result, unchanged.
		return this.encryptStream(pisInStream, posOutStream, pstrAclFlag, pstrDocLevel, pstrOrgFileName, String.valueOf(plOrgFileLength), 
			pstrAssignedOrgFileName, pstrAssignedEncFileName, pstrUserId, pstrOwnerId, pstrCompanyId, pstrGroupId, pstrPositionId, pstrGrade, pstrFileId, 
			String.valueOf(piCanSave), String.valueOf(piCanEdit), String.valueOf(piBlockCopy), String.valueOf(piOpenCount), String.valueOf(piPrintCount), 
			String.valueOf(piValidPeriod), String.valueOf(piSaveLog), String.valueOf(piPrintLog), String.valueOf(piOpenLog), 
			String.valueOf(piVisualPrint), String.valueOf(piImageSafer), String.valueOf(piRealTimeAcl), pstrServerAddr, 
			String.valueOf(piCreatedBy), pstrDocumentTitle,	pstrCompanyName, pstrGroupName, pstrPositionName, 
			pstrUserName, pstrUserIp, pstrServerOrigin, String.valueOf(piExchangePolicy), String.valueOf(piDrmFlag),
			String.valueOf(piBlockSize), pstrMachineKey,
			pstrFileVersion, pstrMultiUserID, pstrMultiUserName, pstrEnterpriseID, pstrEnterpriseName, pstrDeptID, pstrDeptName,
			String.valueOf(piPositionLevel), String.valueOf(piSecurityLevel), pstrSecurityLevelName, String.valueOf(piPgCode),
			String.valueOf(piCipherBlockSize),
			pstrCreatorID, pstrCreatorName,
			pstrOnlineControl, pstrOfflinePolicy, 
			pstrValidPeriodType, pstrUsableAlways,
			pstrPriPubKey,
			pstrCreatorCompanyId,
			pstrCreatorDeptId,
			pstrCreatorGroupId,
			pstrCreatorPositionId,
			pstrFileSize,
			pstrHeaderUpdateTime,
			pstrReserved01,
			pstrReserved02,
			pstrReserved03,
			pstrReserved04,
			pstrReserved05);
	}	
	
	public int iMaDrmC2010R3DecryptStream(final BufferedInputStream pisInStream, final BufferedOutputStream posOutStream, 
			final String pstrEnterpriseId, final String pstrCompanyId, final String pstrGroupId, final String pstrDeptId, 
			final String pstrUserId, final String pstrOrgFileLength) {
		// Arguments pass through unconverted, pstrOrgFileLength included, since it is already a
		// String; the result is decryptStream's.
		return this.decryptStream(pisInStream, posOutStream, pstrEnterpriseId, pstrCompanyId, pstrGroupId, pstrDeptId, pstrUserId, pstrOrgFileLength);
	}	
	
	public int iMaDrmC2010R3FileChkStream(final BufferedInputStream pisInStream, final String pstrEnterpriseId, final String pstrCompanyId, 
			final String pstrGroupId, final String pstrDeptId, final String pstrUserId, final String pstrOrgFileLength, MaC2010R3HeaderAttr[] pMaHeaderAttr) {
		// pMaHeaderAttr reaches fileCheckStream as the same array reference, so anything that
		// method stores in it is visible to the caller after the return.
		return this.fileCheckStream(pisInStream, pstrEnterpriseId, pstrCompanyId, pstrGroupId, pstrDeptId, pstrUserId, pstrOrgFileLength, pMaHeaderAttr);
	}
	/** 
	 * SUPPORT FILE의 EXTENTION을 지정한다.
	 */
	public void vSetSupportFileExtention(final String pstrSupprtFileExtention) {
		// Each call hands one extension string to addSupportFileExtention;
		// vClearSupportFileExtention forwards to the matching clearSupportFileExtention.
		addSupportFileExtention(pstrSupprtFileExtention);
	}
	/** 
	 * SUPPORT FILE의 EXTENTION을 제거한다.
	 */
	public void vClearSupportFileExtention() {
		clearSupportFileExtention();
	}
	
}
