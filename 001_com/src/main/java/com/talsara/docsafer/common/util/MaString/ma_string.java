/*
 * Static string, byte and file-name helpers that share no state: extension lookup, a numeric
 * check, left padding, leading-digit extraction, hex conversion, byte-array zeroing and token
 * splitting. The two hex converters are private, and main runs them as a round trip. It reads a
 * file into memory, hex-encodes it, decodes the text back to bytes and writes those bytes to a
 * second file.
 */
package com.talsara.docsafer.common.util.MaString;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public  class ma_string
{
	/*
	 ************************************************************************
	 ** <PRE>
	 ** Purpose : FILE확장자를 얻는다. 확장자가 없으면 null.
	 ** </PRE>
	 **************************************************************************
	 */
	public static String getFileExtension(String filePath) {
		// Only the last path element is searched, so a dot in a directory name never counts:
		// "dir.v1/a.tar.gz" gives "gz" and "dir.v1/README" gives null.
		java.io.File f = new java.io.File(filePath);
		String fileName = f.getName();
		if(fileName.lastIndexOf('.') != -1) return fileName.substring(fileName.lastIndexOf('.')+1, fileName.length());
		else return null;
	}

	/*
	 ************************************************************************
	 ** <PRE>
	 ** Purpose : 주어진 문자열이 숫자로 해석되면 1, 아니면 0
	 ** </PRE>
	 **************************************************************************
	 */
	private static int isNumeric(String str)
	{
		// Anything Double.parseDouble accepts counts as numeric, including "1e3", "-0.5" and
		// "NaN". A null argument throws NullPointerException, which is not caught here.
		try {
			Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return 0;
		}
		return 1;
	}
	/*
	 ************************************************************************
	 ** <PRE>
	 ** Purpose : 주어진 길이가 되도록 앞쪽 빈칸을 주어진 injectString으로 채워 준다.
	 ** </PRE>
	 **************************************************************************
	 */
	public static String padLeft(String strOri, int alen, String injectString)
	{
		// This is negative when strOri already reaches alen; the early return below then skips the
		// loop.
		int totalLength = alen - strOri.length();
		String strSolids = "";
		if (strOri.length() >= alen) return strOri;
		else {
			// injectString is appended totalLength times whatever its own length, so padLeft("7",
			// 3, "0") gives "007" while padLeft("7", 3, "ab") gives "abab7".
			for (int i=0; i < totalLength; i++)
				strSolids += injectString ;
			strSolids += strOri;
		}
		return strSolids;
	}

	/* * 주어진 문자열에서 처음에 나오는 숫자만 리턴한다.
	 * 첫 글자가 숫자가 아니면 null을 리턴한다.
	 * @param strOri
	 * @return
	 */
	public static String leadingDigits(String strOri) {
		String newStr = "";
		// Scans the bytes of the platform default encoding and stops at the first byte outside
		// ASCII '0' to '9'; "123abc" gives "123".
		byte[] bb = strOri.getBytes();
		for (int idx = 0; idx < bb.length; idx++) {
			byte b = bb[idx];
			if (b >= 0x30 && b <= 0x39) continue;
			else {
				if (idx == 0) return null; 
				newStr = new String(bb, 0, idx);
				break;
			}
		}
		// newStr stays empty when every byte is a digit or strOri is empty, so the whole input
		// comes back: "4096" gives "4096".
		if (newStr.length() <= 0) 
			return strOri;
		else 
			return newStr;
	}

	/**
	 * Reads dd as text two characters at a time and parses each pair base 16 into one byte. An odd
	 * final character is dropped, and a non-hex pair throws NumberFormatException to the caller.
	 * Upper and lower case both parse.
	 */
	private static byte[] hexStringToBytes(byte[] dd) {
		String strAdd = new String(dd);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (int idx = 0; idx < (dd.length/2); idx++) {
			String strPop = strAdd.substring(idx*2, idx*2+2);
			int b = Integer.parseInt(strPop,16);
			bos.write(b);
		}
		return bos.toByteArray();
	}
	
	private static byte[] bytesToHexString(byte[] dd) {
		String hex = "";
		try {
			for (int idx = 0; idx < dd.length; idx++) {
				// Negative bytes sign-extend, so Integer.toHexString gives eight digits and only
				// the last two are kept and upper-cased: byte -1 gives "ffffffff", then "FF".
				// Non-negative bytes come out in lower case padded to two digits, so 10 gives
				// "0a".
				if (dd[idx] < 0) {
					Byte bb = new Byte(dd[idx]);
					int iValue = bb.intValue();
					String zValue = Integer.toHexString(iValue);
					int len = zValue.length();
					if (len <= 2 ) {
						hex += zValue;
					} else {
						zValue = zValue.substring(len-2,len);
						zValue = zValue.toUpperCase();
						hex += zValue;
					}
				} else {
					String zValue = Integer.toHexString(dd[idx]);
					hex += padLeft(zValue, 2, "0");
				}
			}
		} catch (Exception e) {
			return null;
		}
		return hex.getBytes();
	}
	public static void main(String[] args) {
		
		String strAdd = "1/export/devuser/WS/src/lib/MaStringJ/ma_string.java1";
		File aa;
		aa = new File(strAdd);
		System.out.println("strGetFileBaseDir = [" + aa.getParent() + "]");
		aa = new File(strAdd);
		System.out.println("strGetFileName = [" + aa.getName() + "]");
		aa = new File(strAdd);
		String fName = aa.getName();
		if (fName.lastIndexOf('.') != -1) fName = fName.substring(0,fName.lastIndexOf('.'));
		System.out.println("strGetFileBaseName = [" + fName + "]");
		
		String strExt = getFileExtension(strAdd);
		System.out.println("strGetFileExtention = [" + strExt + "]");
		
		String strSrc = "1";
		int result = isNumeric(strSrc);
		System.out.println("iIsNum() " + strSrc + " = [" + result + "]");
		
		DataInputStream in = null;
		DataOutputStream out = null;
		try {
			String strExeFile = "./TEMP/test.txt";
			String strExeFile1 = "./TEMP/test1.txt";
			in = new DataInputStream(new FileInputStream(strExeFile));
			out = new DataOutputStream(new FileOutputStream(strExeFile1));
			
			ByteArrayOutputStream dos0 = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int bytes_read;
			while ((bytes_read = in.read (buf)) >= 0) dos0.write (buf, 0, bytes_read);
			byte[] dd = dos0.toByteArray();
			byte[] done = bytesToHexString(dd);
			
			System.out.println("MaHex = [" + new String(done) + "]");
			strAdd = new String(done);			
			// Turns the hex text back into bytes, so test1.txt receives the same bytes read from
			// test.txt; the mixed case from bytesToHexString parses either way.
			byte[] out2 = hexStringToBytes(strAdd.getBytes());
			out.write(out2,0,out2.length);
			
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			// Each close has its own try, so a failure closing out still lets in be closed.
			try { if (out != null) out.close(); } catch (Exception e) { System.out.println(e); }
			try { if (in != null) in.close(); } catch (Exception e) { System.out.println(e); }
		}  

	}
	
	
	/*
	*********************************************************
	* destroy bytes[];
	*********************************************************
	 */
	public static void clearBytes(byte[] bbb, int num) {   
		// ti is zero, and every element of bbb from 0 to bbb.length - 1 is set to it.
		byte ti = new Integer("0").byteValue();
		int anum = bbb.length;
		for (int i=0; i<anum; i++) bbb[i] = ti;
	}

	/*
	*********************************************************
	* destroy bytes[] (from origin , num)
	*********************************************************
	 */
	public static void clearBytesRange(final byte[] bbb, int from, int num) {   
		final byte ti = new Integer("0").byteValue();
		// Zeroes indices from to from+num-1. A range past bbb.length throws ArrayIndexOutOfBoundsException
		// partway through.
		for (int i=from; i<from+num; i++) bbb[i] = ti;
	}

	public static Vector<String> tokenize(String value, String token){
		// Each character of token is a delimiter, runs of delimiters yield no empty tokens, and
		// each token is trimmed, so tokenize("a, b,,c", ",") gives [a, b, c].
		Vector<String> tokens = new Vector<String>();
		try{
			StringTokenizer ifs = new StringTokenizer(value, token);
			while (ifs.hasMoreTokens()) {
				tokens.addElement(ifs.nextToken().trim());
			}
			return tokens;
		} catch (Exception e) {
			return new Vector<String>();
		}
	}  
}
