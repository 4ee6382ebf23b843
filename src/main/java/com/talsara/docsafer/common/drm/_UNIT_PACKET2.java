/*
 * Same write-then-read byte buffer as _UNIT_PACKET, with a separate signature table. Each reply
 * code is its request plus 0x2000 and each error reply its request plus 0x3000, e.g. 0x401,
 * 0x2401, 0x3401.
 */
package com.talsara.docsafer.common.drm;

import com.talsara.docsafer.common.util.MaAdmin.ma_log3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class _UNIT_PACKET2
{
	public static int iPACKET_SIZE		= 4096;	// 4KB
	public static int iSIZE_OFSIZE		= 16;
	
	// Function
	public static int xxxPms_StatusChange_Sig	= 0x100;
	// Function
	public static int DdsEncryptReq_Sig			= 0x301;
	public static int DdsEncryptRep_Sig			= 0x2301;
	public static int DdsEncryptRepErr_Sig		= 0x3301;
	
	public static int DecDecryptReq_Sig			= 0x401;
	public static int DecDecryptRep_Sig			= 0x2401;
	public static int DecDecryptRepErr_Sig		= 0x3401;

	public static int FileChkGetFileAttrReq_Sig		= 0x501;
	public static int FileChkGetFileAttrRep_Sig		= 0x2501;
	public static int FileChkGetFileAttrRepErr_Sig	= 0x3501;

	private ByteArrayOutputStream _baos;
	private ByteArrayInputStream _bais;
	private ma_log3 _log;

	// Constructor
	_UNIT_PACKET2(int iDebug)
	{
		_log	= new ma_log3(iDebug);
		_baos	= new ByteArrayOutputStream();
	}

	public int iWrite(byte[] buff)
	{
		_baos.write(buff, 0, buff.length);
		return _baos.size();
	}

	public int iIsAvailableData()
	{
		return (_UNIT_PACKET2.iPACKET_SIZE - _baos.size());
	}

	public int iDone()
	{
		// iRead needs this to run first, since _bais stays null until here.
		_bais = new ByteArrayInputStream(_baos.toByteArray());
		return _bais.available();
	}

	public int iRead(byte[] buff, int iOff, int iLen)
	{
		try
		{
			_bais.read(buff, iOff, iLen);
		}
		catch (Exception e)
		{
			// An out-of-range offset or length makes read throw, which lands here and is only
			// logged. The remaining count is still returned below.
			_log.iErrPrint("MAJDRM:ERR(1) = ["+e.toString()+"]");
		}

		return _bais.available();
	}
}
