/*
 * Tests whether a named file begins with one document signature, with one static method per
 * signature, each passing the byte comparison to the inherited SignatureCheck checkers. Each
 * method opens the file and rejects it unless more bytes are available than the signature holds.
 * It then reads up to that many bytes, closes the file and reports true only when the checker
 * returns 0. Any failure to open the file returns false.
 */
package com.talsara.docsafer.common.util.MaVersion;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

public class MaDrmFileVersion extends SignatureCheck {

	public static boolean bIsDrmVBlue(String strFilename){
		boolean bIsDrm = false;

		  int iBufSize = 0;
		  int iRealRead = 0;
		  int iSignaturSize = MaDrmFileVersion.SIGNATURE_BLUE.length();

		  byte[] baData = null;
		  BufferedInputStream  bisSrcFile = null;
		  try {
			  bisSrcFile = new BufferedInputStream(new FileInputStream(strFilename));
			  iBufSize  = bisSrcFile.available();
		  	}catch(Exception e){ return false; }

		  	// The size test is strict: a 15-byte file checked against the 15-character blue
		  	// signature returns false even when its bytes match.
		  	if(iBufSize <= iSignaturSize) { try { bisSrcFile.close(); } catch(Exception e){} return false; }

		  	baData = new byte[iSignaturSize];
		  	try
		  	{
		  	  iRealRead = bisSrcFile.read(baData);
		  	  bisSrcFile.close();
		  	}catch(Exception e){}
		  	int iRet = iIsDSvBlue(baData);

		  	if(iRet == 0){
		  		bIsDrm = true;
		  	}

		return bIsDrm;
	}

	public static boolean bIsDrmV3_1(String strFilename){
		boolean bIsDrm = false;

		  int iBufSize = 0;
		  int iRealRead = 0;
		  int iSignaturSize = MaDrmFileVersion.SIGNATURE31.length();

		  byte[] baData = null;
		  BufferedInputStream  bisSrcFile = null;
		  try {
			  bisSrcFile = new BufferedInputStream(new FileInputStream(strFilename));
			  iBufSize  = bisSrcFile.available();
		  	}catch(Exception e){ return false; }

		  	if(iBufSize <= iSignaturSize) { try { bisSrcFile.close(); } catch(Exception e){} return false; }

		  	baData = new byte[iSignaturSize];
		  	try
		  	{
		  	  iRealRead = bisSrcFile.read(baData);
		  	  bisSrcFile.close();
		  	}catch(Exception e){}
		  	int iRet = iIsDSv31(baData);

		  	if(iRet == 0){
		  		bIsDrm = true;
		  	}

		return bIsDrm;
	}

}
