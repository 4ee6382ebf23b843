/*
 * Classifies a file or buffered stream by comparing its first 32 bytes with a fixed list of known
 * header signatures, and returns a numeric string code. The file-name overload opens a stream and
 * hands it to the stream overload, which marks, reads and resets so the stream is left at its
 * header for later readers. bIsDrmFile builds on the same check and treats every code except
 * PLAIN_FILE as a protected document. In both classifier overloads any exception becomes
 * MA_CHECK_FAIL instead of propagating.
 */
package com.talsara.docsafer.common.util.MaVersion;

import com.talsara.docsafer.common.util.MaString.ma_string;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

public class MaFileChkAll {
	final static int CHECK_SIGNATURE_SIZE = 16;
    final static int CHECK_SIGNATURE_SIZE_25 = 25;
	final static int CHECK_SIGNATURE_SIZE_22 = 22;
    final static int CHECK_SIGNATURE_SIZE_32 = 32;

	/**
	 * Sixteen binary header bytes, holding the same values as
	 * SignatureCheck.byteTALSARA_5MR1_SIGNATURE.
	 */
	final static byte[] byteTALSARA_5MR1_SIGNATURE =  {(byte)0xc5, (byte)0x63, (byte)0x4a, (byte)0x59,
		(byte)0x8c, (byte)0x1b, (byte)0xce, (byte)0xbd, (byte)0xbb, (byte)0xde, (byte)0xc3, (byte)0x59, (byte)0x3e, (byte)0xd1, (byte)0x78, (byte)0x1c};

	final static byte[] byteTALSARA_51014SEMI_SIGNATURE = {(byte)0x1e, (byte) 0x04, (byte)0xdb, (byte)0xb9, (byte)0xb6,
		(byte) 0x44, (byte)0x75, (byte)0x0d, (byte)0x36, (byte)0x02, (byte)0x9f, (byte)0xb2, (byte)0x9b, (byte)0x7d, (byte)0x1a, (byte)0x55};

	final static byte[] byteTALSARA_3031_SIGNATURE = SignatureCheck.SIGNATURE31.substring(0, 16).getBytes();

	final static byte[] byteTALSARA_R2_SIGNATURE = new byte[] {'<', 'D', 'O', 'C', 'U', 'M', 'E', 'N', 'T', ' ', 'S', 'A', 'F', 'E', 'R', ' '};

	final static String strTalsaRaC2010R3_Signature = "<DOCUMENT SAFER V2010 R2>";
    final static String strTalsaRaC2017_Signature = "<DOCUMENT SAFER V2017>";

    final static byte [] byteTALSARA_NewKey_SIGNATURE = {(byte)' ',(byte)'@',(byte)'7',(byte)0x9d,(byte)0xec,(
            byte)0x3e,(byte)0xc6,(byte)0xf9,(byte)']',(byte)'`',(byte)'{',(byte)'5',(byte)0xe5,(byte)0xfd,(
                        byte)'d',(byte)0x9e};

    /**
     * The 15 bytes of the blue prefix, the same text as SignatureCheck.SIGNATURE_BLUE.
     */
    final static byte [] btaTalsaRaBlue_Signature = (new String("<DOCUMENTSAFER_")).getBytes();

	/**
	 * Each code is built with new String, so each is a distinct object, and callers must compare
	 * codes with equals, as bIsDrmFile does, not with ==.
	 */
	public final static String PLAIN_FILE = new String("70000");
	public final static String MA_51014_MUCCF_R1_FILE = new String("70001");
	/**
	 * Shares the value 70001 with MA_51014_MUCCF_R1_FILE, so a caller comparing codes cannot tell
	 * the two apart.
	 */
	public final static String MA_51014_SEMICONDUCTOR_FILE = new String("70001");
	public final static String MA_3031_FILE = new String("70002");
	public final static String MA_R2_FILE = new String("70003");
	public final static String MA_NEWKEY_FILE = new String("70004");
	public final static String MA_C2017_FILE = new String("70005");
    public final static String MA_BLUE_FILE = new String("70006");
    //ERROR
	public final static String MA_CHECK_FAIL = new String("10000");

	/**
	 * Opens the named file, classifies it and closes it. A missing or unreadable file lands in the
	 * catch and yields MA_CHECK_FAIL.
	 */
	public String strMaFileChkAll(String strFileName){
		try {
            BufferedInputStream bisSrcFile = new BufferedInputStream(new FileInputStream(strFileName));
            String ret = strMaFileChkAll(bisSrcFile);
            bisSrcFile.close();

			return ret;
		} catch (Exception e)
		{
			System.out.println("DocumentSAFEER FileCheck Fail = [" + e.toString() + "]");
			return MA_CHECK_FAIL;
		}
	}

     public String strMaFileChkAll(BufferedInputStream bisSrcFile){


        	byte []baCheckSignture = new byte[MaFileChkAll.CHECK_SIGNATURE_SIZE];
            byte []baCheckSignture_32 = new byte[MaFileChkAll.CHECK_SIGNATURE_SIZE_32];
			// Local byte forms of the 25-byte R2 header string and the 22-byte 2017 header string,
			// used by the checks below.
			byte []byteTALSARA_CM_SIGNATURE = "<DOCUMENT SAFER V2010 R2>".getBytes();
            byte []byteTALSARA_C_SIGNATURE = "<DOCUMENT SAFER V2017>".getBytes();
        try
        {
            if(bisSrcFile == null) return MA_CHECK_FAIL;
            long lFileSize = bisSrcFile.available();

            // A stream reporting 32 or fewer available bytes is called plain without being read,
            // so a 32-byte stream holding a valid header still returns PLAIN_FILE.
            if(lFileSize <= CHECK_SIGNATURE_SIZE_32) return PLAIN_FILE;

            // Mark, read and reset leave the stream positioned at its header, so a caller can go
            // on reading the whole content after classification.
            bisSrcFile.mark(0);
            bisSrcFile.read(baCheckSignture_32, 0, baCheckSignture_32.length);
            bisSrcFile.reset();

            // Checks run in this order and the first match wins. Each compares only its
            // signature's own length, so a shorter signature matches any header it prefixes. The
            // 16-byte "<TALSARA_DOCUMEN" is a prefix of both "<TALSARA_DOCUMENTSAFER>" and
            // "<TALSARA_DOCUMENTSAFER4>", so those headers return MA_3031_FILE.
            if(bByteCompare(baCheckSignture_32,byteTALSARA_5MR1_SIGNATURE, byteTALSARA_5MR1_SIGNATURE.length)) return MA_51014_MUCCF_R1_FILE;
            if(bByteCompare(baCheckSignture_32,byteTALSARA_51014SEMI_SIGNATURE, byteTALSARA_51014SEMI_SIGNATURE.length)) return MA_51014_SEMICONDUCTOR_FILE;
            if(bByteCompare(baCheckSignture_32,byteTALSARA_3031_SIGNATURE, byteTALSARA_3031_SIGNATURE.length)) return MA_3031_FILE;
            if(bByteCompare(baCheckSignture_32,byteTALSARA_CM_SIGNATURE , byteTALSARA_CM_SIGNATURE.length)) return MA_R2_FILE;
            if(bByteCompare(baCheckSignture_32,byteTALSARA_C_SIGNATURE , byteTALSARA_C_SIGNATURE.length)) return MA_C2017_FILE;
            // A header starting with the 15-byte blue prefix is reported with the 2017 code 70005.
            if(bByteCompare(baCheckSignture_32,btaTalsaRaBlue_Signature , btaTalsaRaBlue_Signature.length)) return MA_C2017_FILE;
            if(bByteCompare(baCheckSignture_32,byteTALSARA_NewKey_SIGNATURE ,byteTALSARA_NewKey_SIGNATURE.length) ) return MA_NEWKEY_FILE;

            return PLAIN_FILE;
        }catch (Exception e)
        {
              System.out.println("DocumentSAFEER FileCheck Fail = [" + e.toString() + "]");
              return MA_CHECK_FAIL;
        }
    }

    boolean  bByteCompare(byte[] baSrcBuf, byte[] baTargetBuf, int iMax)
    {
	    return ma_string.bCompare(baSrcBuf, baTargetBuf, iMax);
	}

	   /**
	    * A null stream throws at mark, which is caught and gives false. An IO failure inside
	    * strMaFileChkAll yields MA_CHECK_FAIL, which is not PLAIN_FILE, so it gives true.
	    */
	   public boolean bIsDrmFile(BufferedInputStream bisSrcFile)
	   {
		  String strCheckVersion = "";

		  try
		  {
			  bisSrcFile.mark(0);
			  strCheckVersion = strMaFileChkAll(bisSrcFile);
			  bisSrcFile.reset();
		  }
		  catch(Exception e)
		  {
			System.out.println("MaFileChkAll bIsDrmFile exception [" + e.toString() + "]");
			return false;
		  }

		  if(strCheckVersion == null) return false;
		  if(strCheckVersion.trim().equals(PLAIN_FILE)){
			  return false;
		  }else{
			  return true;
		  }
	   }
}
