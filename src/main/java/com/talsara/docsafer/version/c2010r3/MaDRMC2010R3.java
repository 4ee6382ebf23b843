/*
 * Public entry points that hand their arguments to inherited methods of the superclass. The stream
 * encryption method converts every int and the long length into a decimal string with
 * String.valueOf and passes the strings through in the same order. Apart from that, the forwarding
 * methods pass their arguments unchanged, and the stream methods return the inherited method's int
 * result as is. Both constructors set the log type before any other call, and the no-argument
 * constructor uses ma_log3's release mode.
 */
package com.talsara.docsafer.version.c2010r3;

import com.talsara.docsafer.common.util.MaAdmin.ma_log3;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;

public class MaDRMC2010R3 extends MaDRMC2010R3p{
	/**
	 * Copies of ma_log3's log-mode values, read when this class is initialized; any of them can be
	 * given to the int constructor.
	 */
	public static int iReleaseMode =ma_log3.iReleaseMode;
	public static int iDebugSystemOut = ma_log3.iDebugSystemOut;
	public static int iDebugFileOut = ma_log3.iDebugFileOut;

	/**
	 * Uses ma_log3's release mode as the log type.
	 */
	public MaDRMC2010R3(){
		vSetLog(ma_log3.iReleaseMode);
	}
	
	/**
	 * The value goes to vSetLog without any range check here, so callers should pass one of the
	 * three values above.
	 */
	public MaDRMC2010R3(int piDebugLogType){
		vSetLog(piDebugLogType);
	}

	/*
	 ** FILE INPUT STREAM CLOSE TYPE 
	 */
	public void vSetDoNotCloseFileChkStream(){
		// Supplies the fixed flag 1 to the inherited int overload; this no-argument form is only a
		// shortcut for that value.
		int iFileChkStreamCloseFlag = 1;
		vSetDoNotCloseFileChkStream(iFileChkStreamCloseFlag);
	}
	
	public void vSetDepartment(String pstrEnterpriseId, String pstrCompanyId, String psterGroupId, String pstrDeptId, String pstrUserId){
		// Intentionally does nothing.
	}

	/**
	 * These three parameter setters delegate straight to the superclass versions and add no
	 * behavior of their own.
	 */
	public void vSetParamPW(String pstrData){
		super.vSetParamPW(pstrData);
	}
	
	public void vSetParamKI(String pstrData){
		super.vSetParamKI(pstrData);	
	}

	public void vSetParamC2010R2(String pstrData){
		super.vSetParamC2010R2(pstrData);	
	}
	
	
	/**
	 * Returns the int from iMaDrmC2010R3EncryptStreamp unchanged. Keep the argument order
	 * identical to that method's: most arguments are Strings, so a swapped pair would still
	 * compile but would put values in the wrong fields.
	 */
	public int iMaDrmC2010R3EncryptStream(
			BufferedInputStream pisIStream,
			BufferedOutputStream posOStream,
			String pstrAclFlag,
			String pstrDocLevel,
			String pstrOrgFileName,
			long plOrgFileLength,
			String pstrAssignedOrgFileName,
			String pstrAssignedEncFileName,
			
			String pstrUserId,
			String pstrOwnerId,
			String pstrCompanyId,
			String pstrGroupId,
			String pstrPositionId,
			String pstrGrade,
			String pstrFileId,

			int piCanSave,
			int piCanEdit,
			int piBlockCopy,
			int piOpenCount,
			int piPrintCount,
			int piValidPeriod,
			int piSaveLog,
			int piPrintLog,
			int piOpenLog,

			int piVisualPrint,
			int piImageSafer,
			int piRealTimeAcl,
			String pstrServerAddr,
			int piCreatedBy,
			String pstrDocumentTitle,
			String pstrCompanyName,
			String pstrGroupName,
			String pstrPositionName,
			String pstrUserName,
			String pstrUserIp,
			String pstrServerOrigin,
			
			int piExchangePolicy,
			int piDrmFlag,
			int piBlockSize,
			String pstrMachineKey,
			String pstrFileVersion,

			String pstrMultiUserID,
			String pstrMultiUserName,
			String pstrEnterpriseID,
			String pstrEnterpriseName,
			String pstrDeptID,
			String pstrDeptName,
			
			int piPositionLevel,
			int piSecurityLevel,
			String pstrSecurityLevelName,
			int piPgCode,
			int piCipherBlockSize, 
			
			String pstrCreatorID,
			String pstrCreatorName,
			String pstrOnlineControl,
			String pstrOfflinePolicy,
			String pstrValidPeriodType,
			String pstrUsableAlways,
			
			String pstrPriPubKey,
			String pstrCreatorCompanyId,
			String pstrCreatorDeptId,
			String pstrCreatorGroupId,
			String pstrCreatorPositionId,
			String pstrFileSize,
			String pstrHeaderUpdateTime,
			
			String pstrReserved01,
			String pstrReserved02,
			String pstrReserved03,
			String pstrReserved04,
			String pstrReserved05
			){
		
		// Each numeric argument becomes its decimal text, for example plOrgFileLength 2048 becomes
		// "2048" and piCanSave 0 becomes "0". String arguments, including null ones, are passed
		// through as they are.
		return iMaDrmC2010R3EncryptStreamp(
			pisIStream, 
			posOStream, 
			pstrAclFlag, 
			pstrDocLevel, 
			pstrOrgFileName, 
			String.valueOf(plOrgFileLength), 
			pstrAssignedOrgFileName, 
			pstrAssignedEncFileName, 
			
			pstrUserId, 
			pstrOwnerId, 
			pstrCompanyId, 
			pstrGroupId, 
			pstrPositionId, 
			pstrGrade, 
			pstrFileId, 

			String.valueOf(piCanSave), 
			String.valueOf(piCanEdit), 
			String.valueOf(piBlockCopy), 
			String.valueOf(piOpenCount), 
			String.valueOf(piPrintCount), 
			String.valueOf(piValidPeriod), 
			String.valueOf(piSaveLog), 
			String.valueOf(piPrintLog), 
			String.valueOf(piOpenLog), 

			String.valueOf(piVisualPrint), 
			String.valueOf(piImageSafer), 
			String.valueOf(piRealTimeAcl), 
			pstrServerAddr, 
			String.valueOf(piCreatedBy), 
			pstrDocumentTitle, 
			pstrCompanyName, 
			pstrGroupName, 
			pstrPositionName, 
			pstrUserName, 
			pstrUserIp, 
			pstrServerOrigin, 

			String.valueOf(piExchangePolicy), 
			String.valueOf(piDrmFlag), 
			String.valueOf(piBlockSize), 
			pstrMachineKey, 
			pstrFileVersion, 
			
			pstrMultiUserID, 
			pstrMultiUserName, 
			pstrEnterpriseID, 
			pstrEnterpriseName, 
			pstrDeptID, 
			pstrDeptName, 

			String.valueOf(piPositionLevel), 
			String.valueOf(piSecurityLevel), 
			pstrSecurityLevelName, 
			String.valueOf(piPgCode), 
			String.valueOf(piCipherBlockSize), 
			
			pstrCreatorID, 
			pstrCreatorName, 
			pstrOnlineControl, 
			pstrOfflinePolicy, 
			pstrValidPeriodType, 
			pstrUsableAlways, 
			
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
			pstrReserved05 
			);
	}	

	/**
	 * Unlike the encryption method, this receives the original file length already as a String and
	 * forwards it as is, together with the organisation and user ids, in the same order.
	 */
	public int iMaDrmC2010R3DecryptStream(
			BufferedInputStream pisIStream,
			BufferedOutputStream posOStream,
			String pstrEnterpriseId,
			String pstrCompanyId,
			String pstrGroupId,
			String pstrDeptId,
			String pstrUserId,
			String pstrOrgFileLength
			){
			
		return iMaDrmC2010R3DecryptStreamp(
				pisIStream, 
				posOStream, 
				pstrEnterpriseId, 
				pstrCompanyId, 
				pstrGroupId, 
				pstrDeptId, 
				pstrUserId,
				pstrOrgFileLength
				);
	}

	/**
	 * pMaHeaderAttr is passed by reference, so any array entries the inherited check sets are
	 * visible to the caller after it returns.
	 */
	public int iMaDrmC2010R3FileChkStream(
			BufferedInputStream pisIStream,
			String pstrEnterpriseId,
			String pstrCompanyId,
			String pstrGroupId,
			String pstrDeptId,
			String pstrUserId,
			String pstrOrgFileLength,
			MaC2010R3HeaderAttr pMaHeaderAttr[] 
			){
		
		return iMaDrmC2010R3FileChkStreamp(
					pisIStream, 
					pstrEnterpriseId,
					pstrCompanyId,
					pstrGroupId,
					pstrDeptId,
					pstrUserId,
					pstrOrgFileLength,
					pMaHeaderAttr 
				);
	}

	/**
	 * Both extension methods forward directly to their inherited "p" counterparts.
	 */
	public void vSetSupportFileExtention(String pstrSupprtFileExtention){
		vSetSupportFileExtentionp(pstrSupprtFileExtention);
	}

	public void vClearSupportFileExtention(){
		vClearSupportFileExtentionp();
	}

}
