/*
 * Exposes the DRM operations of MaDRMC2010R1p through public methods that mostly pass their
 * arguments straight to the superclass's p-suffixed counterparts. The constructors choose a log
 * mode before any operation runs. The encryption entry point converts its numeric arguments to
 * decimal strings before forwarding them. vSetDepartment is overridden to ignore its input, and
 * the three parameter setters are overridden only to call the superclass.
 */
package com.talsara.docsafer.inflib.v2010r1;

import com.talsara.docsafer.common.util.MaAdmin.ma_log3;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;

public class MaDRMC2010R1 extends MaDRMC2010R1p
{
	/**
	 * Copies of the ma_log3 mode values, taken at class initialization, for callers choosing a
	 * mode to pass to the int constructor.
	 */
	public static int iReleaseMode = ma_log3.iReleaseMode;

	public static int iDebugSystemOut = ma_log3.iDebugSystemOut;
	public static int iDebugFileOut = ma_log3.iDebugFileOut;

	public MaDRMC2010R1()
	{
		// By default the log mode is set to the release mode value.
		this.vSetLog(ma_log3.iReleaseMode);
	}

	public MaDRMC2010R1(int iLogMode)
	{
		this.vSetLog(iLogMode);
	}

	public void vSetDoNotCloseFileChkStream()
	{
		// Forwards the fixed argument 1 to the one-argument overload.
		vSetDoNotCloseFileChkStream(1);
	}

	// 아무 동작도 하지 않음.
	@Override
	public void vSetDepartment(String strCompanyID, String strCompanyName, String strGroupID, String strGroupName, String strDeptID)
	{

	}

	/**
	 * These three overrides only call super, so their behavior is the superclass's; unlike
	 * vSetDepartment, they do pass the value on.
	 */
	@Override
	public void vSetParamPW(String strParam)
	{
		super.vSetParamPW(strParam);
	}

	@Override
	public void vSetParamKI(String strParam)
	{
		super.vSetParamKI(strParam);
	}

	@Override
	public void vSetParamC2010R1(String strParam)
	{
		super.vSetParamC2010R1(strParam);
	}

	/**
	 * Numbers become decimal strings through String.valueOf: iEncSize 1024 becomes "1024" and
	 * iCanSave 0 becomes "0". String arguments pass through unchanged, null included. The call is
	 * positional, so adding or reordering a parameter needs the same change at the same position
	 * in the argument list.
	 */
	public int iMaDrmC2010R1EncryptStream(BufferedInputStream streamSRC, BufferedOutputStream streamTAR, String strKER, String strKEYINFO, String strDecLib, long iEncSize, 
			String strUSER_ID, String strUSER_NAME, String strENTERPRISE_ID, String strENTERPRISE_NAME, String strCOMPANY_ID, String strCOMPANY_NAME, 
			String strGROUP_ID, String strGROUP_NAME, String strDEPT_ID, int iPOSITION_ID, 
			int iPOSITION_NAME, int iPOSITION_LEVEL, int iDOCUMENTGRADE, int iPG_CODE, int iDOC_EXCHANGE_POLICY, 
			int iMACHINE_KEY, int iMULTI_USER_ID, int iMULTI_USER_NAME,  int iSECURITYLEVEL, int iSECURITYLEVELNAME, 
			int iFILE_USABLE_ALWAYS,
			String strFILEID, int iFILETYPE, 
			String strFILENAME, String strCREATEDBY, String strCREATE_DATE, String strDOC_TITLE,
			String strCreatorId, String strCreatorName,
			String strDocumnetServerOrigin,
			int iCanSave, int iCanEdit, int iBlockCopy,
			String strOpenCount, String strPrintCount,
			String strValidPeriodType, String strValidPeriod,
			String strUseVisiblePrint, String strUseImageSafer,
			String strOfflinePolicy,
			String strIsSaveLog, int iIsPrintLog, int iIsOpenLog,
			String strServerAddr,  
			int iCompanyID, int iDeptID, String strGroupID, String strPositionID,
			String strPKIPubKey,
			String strHeaderAttr1,
			String strHeaderAttr2,
			String strHeaderAttr3,
			String strHeaderAttr4,
			String strHeaderAttr5,
			String strExtAttr1, String strExtAttr2, String strExtAttr3, String strExtAttr4, String strExtAttr5,
			String strExtAttr6, String strExtAttr7, String strExtAttr8, String strExtAttr9, String strExtAttr10)
	{ 
		// The returned int comes straight from the superclass; nothing here inspects it.
		return iMaDrmC2010R1EncryptStreamp(streamSRC, streamTAR, strKER, strKEYINFO, strDecLib, String.valueOf(iEncSize), 
				strUSER_ID, strUSER_NAME, strENTERPRISE_ID, strENTERPRISE_NAME, strCOMPANY_ID, strCOMPANY_NAME, 
				strGROUP_ID, strGROUP_NAME, strDEPT_ID, String.valueOf(iPOSITION_ID), 
				String.valueOf(iPOSITION_NAME), String.valueOf(iPOSITION_LEVEL), String.valueOf(iDOCUMENTGRADE), String.valueOf(iPG_CODE), String.valueOf(iDOC_EXCHANGE_POLICY), 
				String.valueOf(iMACHINE_KEY), String.valueOf(iMULTI_USER_ID), String.valueOf(iMULTI_USER_NAME), String.valueOf(iSECURITYLEVEL), String.valueOf(iSECURITYLEVELNAME), 
				String.valueOf(iFILE_USABLE_ALWAYS),
				strFILEID, String.valueOf(iFILETYPE), strFILENAME,
				strCREATEDBY, strCREATE_DATE, strDOC_TITLE,
				strCreatorId, strCreatorName,
				strDocumnetServerOrigin,  
				String.valueOf(iCanSave), String.valueOf(iCanEdit), String.valueOf(iBlockCopy),
				strOpenCount, strPrintCount,
				strValidPeriodType, strValidPeriod,
				strUseVisiblePrint, strUseImageSafer,
				strOfflinePolicy,
				strIsSaveLog, String.valueOf(iIsPrintLog), String.valueOf(iIsOpenLog),
				strServerAddr, 
				String.valueOf(iCompanyID), String.valueOf(iDeptID), strGroupID, strPositionID,
				strPKIPubKey,
				strHeaderAttr1,
				strHeaderAttr2,
				strHeaderAttr3,
				strHeaderAttr4,
				strHeaderAttr5,
				strExtAttr1, strExtAttr2, strExtAttr3, strExtAttr4, strExtAttr5,
				strExtAttr6, strExtAttr7, strExtAttr8, strExtAttr9, strExtAttr10);
	}

	// 스트림 파일 복호화용.
	public int iMaDrmC2010R1DecryptStream(BufferedInputStream streamSRC, BufferedOutputStream streamTAR, String strKER, String strKEYINFO, String strDecLib, String strPW, String strPWInfo, String strPKIAppDistName)
	{ 
		// Pure pass-through: the password, the password info and the PKI name reach the superclass
		// unchanged.
		return iMaDrmC2010R1DecryptStreamp(streamSRC, streamTAR, strKER, strKEYINFO, strDecLib, strPW, strPWInfo, strPKIAppDistName);
	}

	public int iMaDrmC2010R1FileChkStream(BufferedInputStream streamSRC, String strDecLib, String strKEYINFO, String strPW, String strPWInfo, String strPKIAppDistName, String strServerdnsAddress, MaC2010R1HeaderAttr[] refoHeaderAttr)
	{
		// refoHeaderAttr is passed as the same array reference, so anything the superclass stores
		// in its slots is visible to the caller after the call returns.
		return iMaDrmC2010R1FileChkStreamp(streamSRC, strDecLib, strKEYINFO, strPW, strPWInfo, strPKIAppDistName, strServerdnsAddress, refoHeaderAttr);
	}

	public void vSetSupportFileExtention(String szExt)
	{
		// Both extension methods only forward to the p-suffixed superclass methods.
		vSetSupportFileExtentionp(szExt);
	}
	
	public void vClearSupportFileExtention()
	{
		vClearSupportFileExtentionp();
	}
}
