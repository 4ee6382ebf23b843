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
}
