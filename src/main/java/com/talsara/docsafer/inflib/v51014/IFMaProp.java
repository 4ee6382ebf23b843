package com.talsara.docsafer.inflib.v51014;

import com.talsara.docsafer.inflib.v30.MaConf;

/**
 * Server-info keys (MAXTAG, TAG#, DEBUG 9, ODS 20-24, ODS2 25-29) and result codes of the v51014
 * client: MaConf's, with the two verdicts of the file check.
 */
public interface IFMaProp extends MaConf
{
	String MA_ENC_FILE	= ISUCCESS;				// a protected (old version) file
	String PLAIN_FILE	= E_PLAIN_FILE_ERROR;	// a plain file

	// codes that only the messages of inflib.v2010r3.MaFileChk name; the values are a choice
	String E_SOCK_SIGNAL_ERROR			= new String("10018");
	String E_SOCK_NO_DATA				= new String("10019");
	String E_OUTPUTSTREAM_ERROR			= new String("99909");
	String E_DISMATCH_ENTERPRISE_ERROR	= new String("99910");
	String E_MISMATCH_TALSARA_SIGNATURE	= new String("99911");
	String E_MEM_ALLOC_ERROR			= new String("99912");
	String E_UNICODE_CONVERT			= new String("99913");
}
