/*
 * Static helpers with no shared state, covering file-path splitting, padding and parsing of
 * numbers held as strings, hex encoding of byte arrays and decoding back, C-style fill, copy and
 * compare on byte arrays, a local time stamp, result file naming and tokenizing. Most methods
 * stand alone. The hex encoder pads with strNumFormat and trims with strGetLastNum, and
 * strGetResultFileName reuses strGetFileName. main runs the path helpers on a sample path, then
 * round-trips a file through both hex converters, so the output file should match the input byte
 * for byte.
 */
package com.talsara.docsafer.common.util.MaString;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class ma_string
{
	
	/**
	 * Returns the parent part of the path, or null when File finds no parent, for example for a
	 * bare name like "a.txt".
	 */
	public static String strGetFileBaseDir( String pstrFilePath )
	{
		String   strResult;
		
		strResult = "";
		
		File _file = new File( pstrFilePath );
        
		strResult = _file.getParent();
        
		return strResult;
	}
	
	public static String strGetFileName( String pstrFilePath )
	{
		String   strResult;
		
		strResult = "";
		
		File _file = new File( pstrFilePath );
        
		strResult = _file.getName();
        
		return strResult;
	}
	
	/**
	 * Cuts at the last dot of the name only, so "x/a.tar.gz" gives "a.tar" and ".bashrc" gives an
	 * empty string.
	 */
	public static String strGetFileBaseName( String pstrFilePath )
	{
		String   strResult;
		
		strResult = "";
		
		File _file = new File( pstrFilePath );
        
		strResult = _file.getName();
		
		if ( strResult.lastIndexOf('.') != -1 )
		    strResult = strResult.substring(0,strResult.lastIndexOf( '.' ));
        
		return strResult;
	}
	
	/**
	 * Returns the text after the last dot ("a.tar.gz" gives "gz", "a." gives ""), or null when the
	 * name has no dot at all.
	 */
	public static String strGetFileExtention( String pstrFilePath )
	{
		String   strResult;
		
		strResult = "";
		
		File _file = new File( pstrFilePath );
        
		strResult = _file.getName();
		
		if ( strResult.lastIndexOf('.') != -1 )
		    strResult = strResult.substring(strResult.lastIndexOf( '.' ) + 1, strResult.length());
        else
        	return null;
        
		return strResult;
	}
	
	/**
	 * Returns 1 or 0 rather than a boolean. Only NumberFormatException is caught, so a null
	 * argument throws from parseDouble.
	 */
	public static int iIsNum( String pstrData )
	{
		try 
		{ 
			Double.parseDouble(pstrData); 
		}catch (NumberFormatException e) 
		{ 
			return 0;
		}
		
		return 1;
	}
	
	/**
	 * Left-pads to piCount positions, adding pstrFillChar once per missing position: ("7", 3, "0")
	 * gives "007". A longer input comes back unchanged, not truncated.
	 */
	public static String strNumFormat( String pstrNum,  int piCount, String pstrFillChar )
	{
		int      i = 0, iSize;
		String   strResult;
		
		strResult = "";
		
		iSize = pstrNum.length();

		if ( piCount <= iSize )
			return pstrNum;
		
		for ( i = 0 ; i < piCount - iSize ; i++ )
		{
			strResult= strResult + pstrFillChar;
		}

		strResult = strResult + pstrNum;
        
		return strResult;
	}
	
	/**
	 * Returns the leading run of ASCII digits: "123ab" gives "123", "ab" gives null. When every
	 * byte is a digit, or the input is empty, the loop ends with an empty result and the whole
	 * input is returned.
	 */
	public static String strGetValidNum( String pstrNum )
	{
		int       i = 0, iSize, iNum;
		String   strResult;
		byte[]   btaNum = null;
		
		strResult = "";
		
		btaNum = pstrNum.getBytes();
		iSize = btaNum.length;
		
		for ( i = 0 ; i < iSize ; i++ )
		{
			iNum = (int)btaNum[i];
			
			if ( 48 <= iNum && iNum <= 57)
				continue;
			
			if ( i == 0 )
				return null;
			else
			{
				strResult = new String( btaNum, 0, i );
                break;
			}
		}
		
		if ( strResult == null || strResult.length() <= 0 )
			strResult = pstrNum;
		
		return strResult;
	}
	
	/**
	 * Keeps the last piCount characters in upper case. An input of piCount characters or fewer is
	 * returned as is, without upper-casing.
	 */
	public static String strGetLastNum( String pstrNum, int piCount )
	{
		int       iSize = 0;
		String   strResult;

		strResult = "";
		
		iSize = pstrNum.length();

		if ( iSize <= piCount )
			return pstrNum;
		
		strResult = pstrNum.substring( iSize - piCount, iSize ).toUpperCase();
        
		return strResult;
	}
	
	/**
	 * Two hex characters become one byte, in either letter case. With an odd length the last
	 * character is ignored. A non-hex pair throws NumberFormatException to the caller.
	 */
	public static byte[] btaConvertMaHexToAsciiString( byte[] pbtaOrgString )
	 {
		  int i, iSize;
		  int iData2;

		  String strSubNum;
		  String strNum;

		  strNum = new String(pbtaOrgString);

		  ByteArrayOutputStream _baData = new ByteArrayOutputStream();

		  iSize = pbtaOrgString.length;

		  // every two hex digits become one byte
		  for ( i = 0 ; i < iSize / 2 ; i++ )
		  {
			  strSubNum = strNum.substring(2*i, 2*i + 2);
			  
			  iData2 = Integer.parseInt( strSubNum, 16 );

			  _baData.write(iData2);
		  }

		  return _baData.toByteArray();
	 }

    /**
     * Encodes each byte as exactly two hex characters, so the output is twice the input length and
     * btaConvertMaHexToAsciiString reverses it.
     */
    public static byte[] btaConvertAsciiToMaHexString( byte[] pbtaOrgString )
	{
		int    i;

		String strData = "";

		try {
			for ( i = 0 ; i < pbtaOrgString.length ; i++ )
			{
				// A negative byte widens to a negative int whose hex form is eight digits, for
				// example -128 gives "ffffff80"; keeping the last two gives "80", upper-cased by
				// strGetLastNum. Non-negative bytes take the else branch and stay lower case with
				// a zero pad, so 10 gives "0a".
				if ( pbtaOrgString[i] < 0 )
				{
					Byte _byte = new Byte(pbtaOrgString[i]);

					strData = strData + ma_string.strGetLastNum( Integer.toHexString(_byte.intValue()), 2 );
				}
				else 
					strData = strData + ma_string.strNumFormat( Integer.toHexString(pbtaOrgString[i]), 2, "0"); 
			}
		} catch (Exception e) {
			return null;
		}

		return strData.getBytes();
	}
    
    public static void main(String[] args)
	   {
		   String strFilePath = "1/export/devuser/WS/src/lib/MaStringJ/ma_string.java1";
		   
		   System.out.println("strGetFileBaseDir = [" + strGetFileBaseDir( strFilePath ) + "]" );
		   System.out.println("strGetFileName = [" + strGetFileName( strFilePath ) + "]" );
		   System.out.println("strGetFileBaseName = [" + strGetFileBaseName( strFilePath ) + "]" );
		   System.out.println("strGetFileExtention = [" + strGetFileExtention( strFilePath ) + "]" );
		   
		   String strNumber = "1";
		   System.out.println("iIsNum() " + strNumber + " = [" + iIsNum( strNumber ) + "]" );
		   
		   DataInputStream in = null;
		   DataOutputStream out = null;
		   
			try 
			{ 
				String strSrcFileName = "./TEMP/test.txt";
				String strTgtFileName = "./TEMP/test1.txt"; 
				in = new DataInputStream
		                (new FileInputStream(strSrcFileName));
				out = new DataOutputStream
		                (new FileOutputStream(strTgtFileName));
					
				int size; 
				
				ByteArrayOutputStream _baData = new ByteArrayOutputStream();

				byte[] buff, btaInData;

				buff  = new byte[8192];

		        // Reads the whole source file into memory before encoding it.
		        while ( (size = in.read(buff)) > -1 )
		        	_baData.write(buff, 0, size);

		        btaInData = _baData.toByteArray();

		        byte[] btaOutData = null;
		        
		        btaOutData = btaConvertAsciiToMaHexString(btaInData);
		        
		        System.out.println("MaHex = [" + new String( btaOutData ) + "]" );
		        
		        String strMaHexData = new String(btaOutData);
		        
		        byte[] btaMaHexData = strMaHexData.getBytes();
		        
		        byte[] btaAsciiData = null;
		        
		        // Decoding the hex text restores the original bytes, which are then written to the
		        // target file.
		        btaAsciiData = btaConvertMaHexToAsciiString(btaMaHexData);
		        
		        out.write( btaAsciiData, 0, btaAsciiData.length );
		          
			} catch (Exception e)
			{
				System.out.println(e);
			} finally
			{
				try { if ( out != null ) out.close(); } catch (Exception e) { System.out.println(e); }
				try { if ( in != null ) in.close(); } catch (Exception e) { System.out.println(e); }
			}
	   }
    
    	/**
    	 * byteValue keeps only the low eight bits, so 0x141 fills the array with 0x41.
    	 */
    	public static void memset(byte[] pbtaData, int piChar) 
    	{
    		Integer _integer = new Integer(piChar);
    		
    		byte btData = _integer.byteValue();
    		
    		int iSize = pbtaData.length;
    		
    		for ( int i = 0 ; i < iSize ; i++ )
    			pbtaData[i] = btData;
    	}
    	
    	/**
    	 * Fills only the first piCount bytes; a piCount larger than the array throws
    	 * ArrayIndexOutOfBoundsException.
    	 */
    	public static void memset(byte[] pbtaData, int piChar, int piCount) 
    	{
    		Integer _integer = new Integer(piChar);
    		
    		byte btData = _integer.byteValue();
    		
    		for ( int i = 0 ; i < piCount ; i++ )
    			pbtaData[i] = btData;
    	}
    	
    	/**
    	 * Copies from index 0 of both arrays, limited to the source length when piCount exceeds
    	 * it. A target shorter than the copied length throws.
    	 */
    	public static void memcpy( byte[] pbtaTarget, byte[] bytepbtaSource, int piCount)
    	{
    		if ( piCount > bytepbtaSource.length )
    			System.arraycopy(bytepbtaSource, 0, pbtaTarget, 0, bytepbtaSource.length);
    		else
    			System.arraycopy(bytepbtaSource, 0, pbtaTarget, 0, piCount);
    	}
    	
    	
    	/**
    	 * Zero-pads the upper-case hex form to piFormatLength: (255, 4) gives "00FF". A longer hex
    	 * form is not cut, and a negative int widens to a long, so -1 gives sixteen F digits.
    	 */
    	public static String strConvertDecToHexFormat( int piNum, int piFormatLength )
    	{
    		int     iSize = piFormatLength, iHexSize = 0;
    		String  strHex = "", strZeroFormat = "";
    		
    		try {
    			strHex = Long.toHexString(piNum).toUpperCase();
    		} catch (Exception e) 
    		{
    			strHex = "0";
    		}
    		
    		iHexSize = strHex.length();
    		
    		for ( int i = 0 ; i < iSize - iHexSize ; i++ )
    			strZeroFormat = strZeroFormat + "0";
    		
    	    return  strZeroFormat + strHex;
    	}
    	
    	/**
    	 * Any parse failure returns 0, which cannot be told apart from a real "0". The two string
    	 * parsers below follow the same rule.
    	 */
    	public static long lConvertHexToDec( String pstrHex )
    	{
    		try 
    		{
    			return Long.parseLong( pstrHex, 16 );
    		} catch (Exception e) {
    			return 0;
    		}
    	}
    	
    	public static long lToLongFromString( String pstrNum )
    	{
    		try 
    		{
    			return Long.parseLong( pstrNum );
    		} catch (Exception e) {
    			return 0;
    		}
    	}

    	public static int iToIntFromString( String pstrNum )
    	{
    		try 
    		{
    			return Integer.parseInt( pstrNum );
    		} catch (Exception e) {
    			return 0;
    		}
    	}

    	/**
    	 * Reads the bytes as one big-endian binary number: 16 bytes with the value in the last ones.
    	 */
    	public static long lToLongFromBTA( byte[] pbtaNum )
    	{
    		long lResult = 0;

    		// Each step shifts the total left by eight bits and ORs in the next byte unsigned, so
    		// {0x01, 0x02} gives 258. Bytes shifted past 64 bits are lost, so only the last eight
    		// bytes affect the result.
    		for ( int i = 0 ; i < pbtaNum.length ; i++ )
    			lResult = ( lResult << 8 ) | ( pbtaNum[i] & 0xff );

    		return lResult;
    	}

    	public static int iToIntFromBTA( byte[] pbtaNum )
    	{
    		return (int)lToLongFromBTA( pbtaNum );
    	}

    	/**
    	 * Compares only the first iMax bytes and returns false when either array is shorter than
    	 * that. An iMax of 0 gives true.
    	 */
    	public static boolean bCompare(byte[] baSrcBuf, byte[] baTargetBuf, int iMax)
    	{
    	    int i = 0 ;

    	    if(baSrcBuf.length < iMax)
    	        return false;

    	    if(baTargetBuf.length < iMax)
    	        return false;

    	    for(i = 0;i<iMax;i++)
    	    {
    	        if(baSrcBuf[i] != baTargetBuf[i])
    	            return false;
    	    }
    	    return true;
    	}

    	// leading and trailing '/' are removed: "/DRM_REQ/" gives "DRM_REQ"
    	public static String strRemoveSlash( String pstrPath )
    	{
    		String strResult = pstrPath;

    		// Repeats, so "///a//" becomes "a" and "///" becomes an empty string.
    		while ( strResult.startsWith( "/" ) )
    			strResult = strResult.substring( 1 );
    		while ( strResult.endsWith( "/" ) )
    			strResult = strResult.substring( 0, strResult.length() - 1 );

    		return strResult;
    	}

    	// ("/", "DRM_REQ") gives "/DRM_REQ"
    	public static String strConcatPath( String pstrPath, String pstrName )
    	{
    		// Adds a separator only when the path lacks a trailing one, so ("a/", "b") and ("a",
    		// "b") both give "a/b".
    		if ( pstrPath.endsWith( "/" ) )
    			return pstrPath + pstrName;

    		return pstrPath + "/" + pstrName;
    	}

    	/**
    	 * Returns -1 when the separator is not found.
    	 */
    	public static int iFindChar2( String pstrString, String pstrSep )
    	{
    		return pstrString.indexOf( pstrSep );
    	}
    	
    	/**
    	 * Valid indexes run from 0 to the length: ("abc", 2) gives "ab". Outside that range the
    	 * result is null instead of an exception.
    	 */
    	public static String strLeftSubString( String pstrString,  int piIndex )
    	{
    		if ( piIndex > pstrString.length() )
    			return null;

    		if ( piIndex < 0 )
    			return null;

    		return pstrString.substring( 0, piIndex );
    	}

    	/**
    	 * Same bounds as strLeftSubString, but keeps the tail: ("abc", 2) gives "c", and an index
    	 * equal to the length gives "".
    	 */
    	public static String strRightSubString( String pstrString,  int piIndex )
    	{
    		if ( piIndex > pstrString.length() )
    			return null;

    		if ( piIndex < 0 )
    			return null;

    		return pstrString.substring( piIndex, pstrString.length() );
    	}
    		
    	/**
    	 * Builds a yyyyMMddHHmmss stamp in the default time zone, fourteen characters for a
    	 * four-digit year.
    	 */
    	public static String strGetCurrentTime()
    	{
    		int iYear, iMonth, iDay, iHour, iMinute, iSecond;
     		
        	GregorianCalendar czCalendar = new GregorianCalendar();
        	 
    		iYear        = czCalendar.get(Calendar.YEAR);
    		// Calendar.MONTH counts from 0, so one is added to get 1 to 12.
    		iMonth       = czCalendar.get(Calendar.MONTH) + 1;
    		iDay         = czCalendar.get(Calendar.DAY_OF_MONTH);
    		iHour        = czCalendar.get(Calendar.HOUR_OF_DAY);
    		iMinute      = czCalendar.get(Calendar.MINUTE);
    		iSecond      = czCalendar.get(Calendar.SECOND); 

    		// 2. 포멧 정의 
    		DecimalFormat  czDecForm = new DecimalFormat("00");

    		// 3. 출력 결과 
    		String strYear            = new Integer(iYear).toString();
    		String strMonth           = czDecForm.format(iMonth);
    		String strDay             = czDecForm.format(iDay);
    		String strHour            = czDecForm.format(iHour);
    		String strMinute          = czDecForm.format(iMinute);
    		String strSecond          = czDecForm.format(iSecond);
    		
    		String strRetValue = new String(strYear + strMonth + strDay + strHour + strMinute + strSecond);
    		
    		return strRetValue;
    	}
    	
    	/**
    	 * piFileNameType 1 gives a new unique path in the save directory, 2 gives the original
    	 * file name under the save directory, and any other value returns pstrResultFileName
    	 * unchanged.
    	 */
    	public static String strGetResultFileName( String pstrDirSep, String pstrOrgFileName, String pstrResultFileName, String pstrSaveDir, String pstrTmpFilePrefix, String  pstrTmpFileExt, int piFileNameType)
    	{
    		String    strSufix = "";
    		String    strFileName = "";

    		if ( piFileNameType == 1 )
    		{
    			try 
    			{
    				// temp 파일이름 만들기
    				File _file = File.createTempFile( pstrTmpFilePrefix.trim(), strSufix, new File( pstrSaveDir.trim() ) );

    				// The empty suffix means the temporary name gets no extension. A prefix
    				// shorter than three characters, or a missing directory, throws and leaves an
    				// empty name.
    				strFileName = _file.getAbsolutePath();

    				// The file createTempFile made is removed, so only its path is returned and
    				// the caller must create the file itself.
    				_file.delete();
    			} catch (Exception e) 
    			{
    				strFileName = "";
    			}
    		}
    		else if ( piFileNameType == 2 )
    		{
    			// Only the last name part of the original path is kept before it is joined to
    			// pstrSaveDir with pstrDirSep.
    			String strOrgFileName = ma_string.strGetFileName( pstrOrgFileName );

    			strFileName = pstrSaveDir + pstrDirSep + strOrgFileName; 
    		}
    		else
    		{
    			strFileName = pstrResultFileName;
    		}

    		return strFileName;
    	}
    	
    	/**
    	 * StringTokenizer skips empty tokens and each token is trimmed, so "a, b,,c" split on ","
    	 * gives [a, b, c].
    	 */
    	public static  Vector    vtGetTokenList( String pstrData, String pstrDelimiter )
    	{
    		StringTokenizer  stnToken;
    		Vector           vtList = new Vector();
    		
    		try {
    			// A null pstrData throws here and falls to the catch, which returns an empty list.
    			stnToken  = new StringTokenizer(pstrData, pstrDelimiter);
    			
    			while (stnToken.hasMoreTokens())
    				vtList.addElement(stnToken.nextToken().trim());
    			
    			return vtList;
    		} catch (Exception e) {
    			return new Vector();
    		}
    	}
}
