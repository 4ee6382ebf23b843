/*
 * Buffers outgoing bytes in memory and then replays them. Callers append with iWrite, call iDone
 * to take a copy for reading, then pull bytes out with iRead, which reports how many remain. Each
 * reply signature is its request signature plus 0x2000, e.g. 0x700 and 0x2700.
 */
package com.talsara.docsafer.common.drm;

import com.talsara.docsafer.common.util.MaAdmin.ma_log3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class _UNIT_PACKET
{
	public static int iPACKET_SIZE		= 4096;
	public static int iSIZE_OFSIZE		= 16;
	
	// Function
	public  static int iDnDds_EncryptReq_Sig		= 0x700;
	public  static int iDnDds_EncryptRep_Sig		= 0x2700;

	/**
	 * Signature values are unique only within this class, since 0x301 also appears in
	 * _UNIT_PACKET2 under another name.
	 */
	public  static int iDdsDbhs_PutLogReq_Sig		= 0x301;
	public  static int iDdsDbhs_PutLogRep_Sig		= 0x2301;

	public  static int iDdsDbhs_GetDTReq_Sig		= 0x303;
	public  static int iDdsDbhs_GetDTRep_Sig		= 0x2303;

	public  static int iDdsDbhs_GetESPUSRReq_Sig	= 0x304;
	public  static int iDdsDbhs_GetESPUSRRep_Sig	= 0x2304;

	public  static int iDdsDbhs_GetEncChkReq_Sig	= 0x306;
	public  static int iDdsDbhs_GetEncChkRep_Sig	= 0x2306;

	public  static int iDdsDbhs_GetKeyReq_Sig		= 0x300;
	public  static int iDdsDbhs_GetKeyRep_Sig		= 0x2300;

	public  static int iDdsDbhs_GetAclReq_Sig		= 0x302;
	public  static int iDdsDbhs_GetAclRep_Sig		= 0x2302;

	public  static int iWebDec_FileDecryptReq_Sig	= 0xE01;
	public  static int iWebDec_FileDecryptRep_Sig	= 0x2E01;
	
	public  static int iDnDds_FilePathEncReq_Sig	= 0x800;
	public  static int iDnDds_FilePathEncRep_Sig	= 0x2800;

	public  static int iDnDds_FilePathDecReq_Sig	= 0x801;
	public  static int iDnDds_FilePathDecRep_Sig	= 0x2801;

	private ByteArrayOutputStream			_baos;
	private ByteArrayInputStream			_bais;
	private ma_log3		_log;

	// Constructor
	_UNIT_PACKET(int iDebug)
	{
		_log	= new ma_log3(iDebug);
		_baos	= new ByteArrayOutputStream();
	}

	public int iWrite(byte[] buff)
	{
		// Appends the whole array and returns the running total, e.g. 100 after a 100-byte write,
		// then 150 after a further 50.
		_baos.write(buff, 0, buff.length);
		return _baos.size();
	}

	public int iIsAvailableData()
	{
		// Returns 3996 after 100 bytes, for example. iWrite has no cap, so this turns negative
		// once more than 4096 bytes are written.
		return (_UNIT_PACKET.iPACKET_SIZE - _baos.size());
	}

	public int iDone()
	{
		// toByteArray copies the buffer, so later writes need another iDone, which also restarts
		// reading at the first byte. iRead depends on this having run.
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
			_log.iErrPrint("MAJDRM:ERR(1) = ["+e.toString()+"]");
		}

		// The count read() actually copied is discarded, so this remaining count is the only
		// progress signal. E.g. with 100 bytes buffered, reading 40 returns 60.
		return _bais.available();
	}
}
