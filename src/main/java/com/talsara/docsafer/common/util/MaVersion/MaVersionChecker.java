/*
 * Detects which document-format header a stream starts with and records the result as an int
 * version code. It first reads 23 bytes through the shared CPushBackStream and matches them
 * against the 3.1 signature. On a miss it reads 25 bytes from the stream that first read returned
 * and matches them against the R2 signature. IS holds the stream handed back, and gbaData the last
 * bytes read, which bIsEncFile and bIsR2 compare whole against the signatures.
 */
package com.talsara.docsafer.common.util.MaVersion;

import java.io.FileInputStream;
import java.io.InputStream;

public class MaVersionChecker {

	/**
	 * Each size equals the character length of the signature below it: 23, 25 and 24.
	 */
	final  int SIG_SIZE = 23;
	final  int SIG_SIZE_R2 = 25;
	final  int SIG_SIZE_40 = 24;

	final  String SIGNATURE     = "<TALSARA_DOCUMENTSAFER>";
	final  String SIGNATURE_R2  = "<DOCUMENT SAFER V2010 R2>";
	final  String SIGNATURE_40  = "<TALSARA_DOCUMENTSAFER4>";

	CPushBackStream cPBS = new CPushBackStream();
    InputStream IS;

    byte[] gbaData;

	/**
	 * A value of -1 means no check has run or vGetInputStream failed; otherwise it holds one of
	 * the codes below.
	 */
	int giCurDSVersion = -1;

	/**
	 * The letter arithmetic gives DSv25 = 1, DSv25C2010R2 = 2, DSv31 = 3 and DSv40 = 4; ELSE is 5.
	 */
	public final static int DSv25 	      = 'a' - 'a' + 1;
	public final static int DSv25C2010R2  = 'b' - 'a' + 1;
	public final static int DSv31         = 'c' - 'a' + 1;
	public final static int DSv40         = 'd' - 'a' + 1;
	public final static int ELSE          = 5;


	public MaVersionChecker(){ ; }

	public MaVersionChecker(InputStream isSrc){
		IS = cPBS.isReadStream(isSrc,SIG_SIZE);
		checkCurDSVersion(IS);
	}

	private void checkCurDSVersion(InputStream isSrc){
		String sig = null;
		byte[] baRet = null;
		baRet = baGetSignautre();
		if(baRet != null){ sig = new String(baRet); }

		if( SIGNATURE.equals(sig) ){
			giCurDSVersion = DSv31;
		} else {
			// Not a 3.1 signature: re-read with the longer R2 signature length
			IS = cPBS.isReadStream(isSrc,SIG_SIZE_R2);
            baRet = baGetSignautre();
        	if(baRet != null){ sig = new String(baRet); }
			if( SIGNATURE_R2.equals(sig) ) giCurDSVersion = DSv25C2010R2;
			else giCurDSVersion = ELSE;
		}
	}

    public byte[] baGetSignautre(){
		gbaData = cPBS.bGetReadData();
		if( gbaData == null ) return null;
		return gbaData;
    }

	/**
	 * Needs gbaData filled by an earlier check. Whole-string equality means the buffer length must
	 * also equal the signature length exactly.
	 */
	public boolean bIsEncFile(){
		String sig = new String(gbaData);

	    if( sig.equals(SIGNATURE_R2) || sig.equals(SIGNATURE) ){
	        return true;
		}
	    else {
	        return false;
		}
	}


	public boolean bIsR2(){
		String sig = new String(gbaData);
	    if( sig.equals(SIGNATURE_R2) ){
	    	return true;
		}
	    else return false;
	}

	public int iGetDSVersion(){

		return giCurDSVersion;
	}

	public InputStream isGetInputStream(){
		return IS;
	}

	/**
	 * On any exception IS becomes null and the version goes back to -1.
	 */
	public void vGetInputStream(String strFileName){

		FileInputStream fis = null;
		try{
			fis = new FileInputStream(strFileName);
			IS = cPBS.isReadStream(fis,SIG_SIZE);
			checkCurDSVersion(IS);
			InputStream isRet = isGetInputStream();
			fis.close();
		}catch(Exception e){
			e.printStackTrace();
			IS = null;
			giCurDSVersion = -1;
		}

	}

}
