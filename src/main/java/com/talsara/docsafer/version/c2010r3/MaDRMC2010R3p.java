/*
 * Encrypts and decrypts document streams into a container made of a 25-byte signature literal, an
 * encrypted header, and a body encrypted in 4096-byte chunks under a per-document key. The header
 * key comes from btaGetSuperKeyCipherC2010R2_keygen, which combines key info (host data from OS
 * commands, or the decrypted strParamKI), a password decrypted from strParamPW, and the encrypted
 * strC2010R2Key. The strParamPW and strC2010R2Key setters must be called before any entry point,
 * because every entry point first runs iCheckC2010R2 and returns its negative code. Encryption
 * runs from iMaDrmC2010R3EncryptStreamp through stGetReqEncStream to iEncStream. Decryption reads
 * the leading 25+32 bytes in iMaDrmC2010R3DecryptStream and hands them to iDecStream, while
 * iMaDrmC2010R3FileChkStreamp only validates and parses the header through iFileChkStream. Results
 * are int codes: 0 for success, negative values for missing parameters, and 3xxxx values for
 * pass-through or errors.
 */
package com.talsara.docsafer.version.c2010r3;

import com.talsara.docsafer.common.drm.DRM_DEF;
import com.talsara.docsafer.common.util.MaAdmin.ma_log3;
import com.talsara.docsafer.common.util.MaCryptHelper.MaCrypt;
import com.talsara.docsafer.common.util.MaString.Base64Decoder;
import com.talsara.docsafer.common.util.MaString.ma_string;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Vector;

/**
 * Block encryption, decryption and key generation come from the inherited btaEncrypt, btaDecrypt
 * and btaKeyGen. The key parameters, cipher selectors and extension list are instance fields, so
 * one instance carries one configuration and every call on it uses that configuration.
 */
public class MaDRMC2010R3p extends MaCrypt
{
	/**
	 * When this is 0, iFileChkStream closes the input stream after reading the header. Any other
	 * value leaves the stream open, so the reset in iMaDrmC2010R3FileChkStreamp can rewind it for
	 * a later read.
	 */
	protected int						iFileChkStreamCloseFlag = 0;
	
	/**
	 * Passed unchanged as the first two arguments of every btaEncrypt and btaDecrypt call,
	 * including the three decryptions inside key derivation. Encrypting and decrypting a file
	 * therefore need the same pair.
	 */
	protected int	miAlgorithmType;
	protected int	miCBCType;

	/**
	 * Every debug and error message goes through this logger. vSetLog replaces it with a new
	 * ma_log3 built from a different log type.
	 */
	protected ma_log3	_log;
	/**
	 * Static copies of ma_log3's log-type constants, so callers can pass them to the int
	 * constructor or to vSetLog without referring to ma_log3.
	 */
	public static int	iReleaseMode	= ma_log3.iReleaseMode;
	public static int	iDebugSystemOut	= ma_log3.iDebugSystemOut;
	public static int	iDebugFileOut	= ma_log3.iDebugFileOut;

	// 지원 확장자
	protected Vector	vtSupportFileExt;

	/**
	 * The cipher selectors and the close flag start at 0 and logging starts in release mode. Until
	 * the setters run, iCheckC2010R2 returns -2 because strParamPW is empty.
	 */
	public MaDRMC2010R3p()
	{
		miAlgorithmType = 0;
		miCBCType		= 0;
		iFileChkStreamCloseFlag = 0;
		_log = new ma_log3(ma_log3.iReleaseMode);
		// vSetDepartment has an empty body in this class, so this call stores nothing.
		vSetDepartment("", "", "", "", "");

		// Starting from empty strings instead of null means an unconfigured instance fails
		// iCheckC2010R2 with -2 rather than -1. strParamKI stays empty, so key derivation falls
		// back to host info.
		strParamPW = "";
		strParamKI = "";
		strC2010R2Key = "";
	}

	/**
	 * Same defaults as the no-arg constructor, except that the logger is built from the given log
	 * type.
	 */
	public MaDRMC2010R3p(int piDebugLogType)
	{
		miAlgorithmType = 0;
		miCBCType		= 0;
		iFileChkStreamCloseFlag = 0;
		_log = new ma_log3(piDebugLogType);
		vSetDepartment("", "", "", "", "");

		strParamPW = "";
		strParamKI = "";
		strC2010R2Key = "";
	}

	/**
	 * Sets both cipher selectors and the header-check close flag in one call. The cipher selectors
	 * affect header-key derivation as well as body encryption, so they must be set before any
	 * stream call.
	 */
	protected void vSetEncType(int piAlgType, int piCBC, int piFCCloseType)
	{
		miAlgorithmType =	piAlgType;
		miCBCType		=	piCBC;
		iFileChkStreamCloseFlag = piFCCloseType;
	}

	/**
	 * Replaces the logger with a new one. Log calls that run after this use the new type.
	 */
	protected void vSetLog(int piLogType)
	{
		_log = new ma_log3(piLogType);
	}

	/**
	 * A non-zero value keeps iFileChkStream from closing the input stream after it reads the
	 * header.
	 */
	protected void vSetDoNotCloseFileChkStream(int piFlag)
	{
		iFileChkStreamCloseFlag = piFlag;
	}

	/**
	 * Expects Base64 text of the encrypted password block. Its first 16 characters are also used
	 * as the key bytes for decrypting strParamKI, so a configured strParamKI needs a strParamPW of
	 * at least 16 characters.
	 */
	protected void vSetParamPW(String pstrData)
	{
		strParamPW = pstrData;
	}

	/**
	 * Base64 text of encrypted key info. A null or empty value makes key derivation run OS
	 * commands and use this host's output instead.
	 */
	protected void vSetParamKI(String pstrData)
	{
		strParamKI = pstrData;
	}

	/**
	 * Base64 text of the encrypted header key that btaGetSuperKeyCipherC2010R2_keygen decrypts as
	 * its last step.
	 */
	protected void vSetParamC2010R2( String pstrData )
	{
		strC2010R2Key = pstrData;
	}

	/**
	 * Accepts enterprise, company, group, department and user ids but does nothing with them in
	 * this class.
	 */
	protected void vSetDepartment(String pstrEnterpriseId, String pstrCompanyId, String psterGroupId, String pstrDeptId, String pstrUserId)
	{
	}

	// 파라메터 DATA
	private String	strParamPW;		// 원본파일 패스워드
	/**
	 * Read by btaGetSuperKeyCipherC2010R2_keygen to choose between parameter key info and host key
	 * info.
	 */
	private String	strParamKI;		// 세션키 인증자 문자열
	/**
	 * Required by iCheckC2010R2 (-3 if null, -4 if empty), and decrypted to produce the header
	 * key.
	 */
	private String	strC2010R2Key;

	/**
	 * Builds a host fingerprint by running system commands and concatenating every stdout line
	 * with no separator. On Windows it runs a wmic BIOS query. Some Unix names get a fixed series
	 * of uname flags, and any other system runs uname -a. Most failures print to stdout and return
	 * null. The one exception is the six-command Unix branch, which keeps going after a failing
	 * command.
	 */
	private String strGetServerKeyInfo()
	{
		String strOsName = "";
		String strOsUnixName = "";
		String strCommand= "";
		String strKeyInfo= "";

		strOsName = System.getProperty("os.name");
   		// Uppercasing lets the Windows check match any case of the os.name property.
   		strOsName = strOsName.toUpperCase();

   		// A substring match, so any os.name that contains WINDOWS selects the wmic branch.
   		if ( strOsName.indexOf("WINDOWS") >= 0) strOsName = "WIN";
		else
		{
			if (strOsName.equals("SunOS")) strOsUnixName="SunOS";
			else if (strOsName.equals("HP-UX")) strOsUnixName="HP-UX";
			else if (strOsName.equals("AIX")) strOsUnixName="AIX";
			else if (strOsName.equals("Linux")) strOsUnixName="Linux";
			else strOsUnixName="ETC";
			strOsName = "UNIX";
		}

		if (strOsName.equals("WIN"))
		{
			// The wmic output lines are concatenated into one string. That exact text becomes the
			// key info, so hosts that report different BIOS values derive different header keys.
			strCommand = "cmd /c C:\\Windows\\System32\\wbem\\wmic bios get biosversion,ReleaseDate,SMBIOSBIOSVersion,SMBIOSMajorVersion,SMBIOSMinorVersion";	// WINDOWS
			try
			{
				String strTmpBuffer="";
				Runtime oRuntime = Runtime.getRuntime();
				Process oProcess = oRuntime.exec(strCommand);

				BufferedReader stdOut			= new BufferedReader(new InputStreamReader(oProcess.getInputStream()));	//output stream
				// Closes the child's stdin right away, so the command gets end-of-input instead of
				// waiting for input that never comes.
				oProcess.getOutputStream().close();

				while ((strTmpBuffer = stdOut.readLine()) != null)
				{
    				// Lines are joined with no separator and in output order. Any change to the
    				// commands, their order or the joining changes the SHA-256 input, and files
    				// encrypted earlier on that host could no longer be decrypted.
    				strKeyInfo = new StringBuffer(strKeyInfo).append(strTmpBuffer).toString();
				}
				stdOut.close();
				oProcess.getErrorStream().close();
				oProcess.waitFor();
			}
			catch( Exception e )
			{
				System.out.println("error");
				System.out.println(e);
				return null;
			}	// try
		}
		else if (strOsUnixName.equals("SunOS") || strOsUnixName.equals("HP-UX") || strOsUnixName.equals("Linux"))
		{
			// Counts down from 6 to 1 and runs uname with -m, -n, -r, -v, -s, -i in that order,
			// appending each output to the same string.
			int iCommandCount = 6;
			do
			{
				if (iCommandCount==6) strCommand = "uname -m";
				else if (iCommandCount==5) strCommand = "uname -n";
				else if (iCommandCount==4) strCommand = "uname -r";
				else if (iCommandCount==3) strCommand = "uname -v";
				else if (iCommandCount==2) strCommand = "uname -s";
				else if (iCommandCount==1) strCommand = "uname -i";
				else break;
				// A failing command in this branch is printed and skipped, so the key info is
				// built from whichever commands succeeded. This differs from the AIX branch, which
				// returns null.
				try		// UNIX
				{
					String strTmpBuffer="";
					Runtime oRuntime = Runtime.getRuntime();
					Process oProcess = oRuntime.exec(strCommand);

					BufferedReader stdOut			= new BufferedReader(new InputStreamReader(oProcess.getInputStream()));	//output stream

					while ((strTmpBuffer = stdOut.readLine()) != null)
					{
	    				strKeyInfo = new StringBuffer(strKeyInfo).append(strTmpBuffer).toString();
					}
					stdOut.close();
					oProcess.getErrorStream().close();
					oProcess.getOutputStream().close();
					oProcess.waitFor();
				}
				catch( Exception e )
				{
    				System.out.println("error");
					System.out.println(e);
				}	// try

			} while(--iCommandCount>0);
		}
		else if (strOsUnixName.equals("AIX"))
		{
			// This branch runs five uname flags, -m, -n, -r, -v, -s, without -i. The first failure
			// returns null.
			int iCommandCount = 5;
			do
			{
				if (iCommandCount==5) strCommand = "uname -m";
				else if (iCommandCount==4) strCommand = "uname -n";
				else if (iCommandCount==3) strCommand = "uname -r";
				else if (iCommandCount==2) strCommand = "uname -v";
				else if (iCommandCount==1) strCommand = "uname -s";
				else break;

				try		// UNIX
				{
					String strTmpBuffer="";
					Runtime oRuntime = Runtime.getRuntime();
					Process oProcess = oRuntime.exec(strCommand);

					BufferedReader stdOut			= new BufferedReader(new InputStreamReader(oProcess.getInputStream()));	//output stream

					while ((strTmpBuffer = stdOut.readLine()) != null)
					{
	    				strKeyInfo = new StringBuffer(strKeyInfo).append(strTmpBuffer).toString();
					}
					stdOut.close();
					oProcess.getErrorStream().close();
					oProcess.getOutputStream().close();
					oProcess.waitFor();
				}
				catch( Exception e )
				{
    				System.out.println("error");
					System.out.println(e);
    				return null;
				}	// try

			} while(--iCommandCount>0);

		}
		else					// ETC
		{
			// For systems outside the named cases, the full uname -a line is the whole key info.
			strCommand = "uname -a";
			try
			{
				String strTmpBuffer="";
				Runtime oRuntime = Runtime.getRuntime();
				Process oProcess = oRuntime.exec(strCommand);

				BufferedReader stdOut			= new BufferedReader(new InputStreamReader(oProcess.getInputStream()));	//output stream

				while ((strTmpBuffer = stdOut.readLine()) != null)
				{
    				strKeyInfo = new StringBuffer(strKeyInfo).append(strTmpBuffer).toString();
				}
				stdOut.close();
				oProcess.getErrorStream().close();
				oProcess.getOutputStream().close();
				oProcess.waitFor();
			}
			catch( Exception e )
			{
				System.out.println("error");
				System.out.println(e);
				return null;
			}	// try
		}

		// The result is an empty string if the commands printed nothing. That still hashes to a
		// fixed key.
		return strKeyInfo;
	}

	/**
	 * Hashes the platform-default bytes of the string with SHA-256 and writes the 32-byte digest
	 * as 64 lowercase hex characters. It keeps the first 16 and uppercases them, so the result is
	 * always 16 characters, or null if any exception occurs. For example, a digest beginning 0x0A
	 * 0xFF gives "0aff…", which becomes "0AFF…".
	 */
	private String strSHA256(String pstrData)
	{
		String strEncKey = "";

		try
		{
			byte[] btaKeyInfo = (new String(pstrData)).getBytes();
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.reset();
			byte[] btaKeyInfoSha = digest.digest(btaKeyInfo);

			StringBuffer sb = new StringBuffer();
			for ( int i = 0; i < btaKeyInfoSha.length; i++)
			{
				// Writes the high nibble and then the low nibble, each as one hex digit, so
				// leading zeros are kept. Byte 0x05 becomes "05", not "5", and every byte yields
				// exactly two characters.
				sb.append(Integer.toString((btaKeyInfoSha[i] & 0xf0) >> 4, 16));
				sb.append(Integer.toString(btaKeyInfoSha[i] & 0xf, 16));
			}

			strEncKey = sb.toString();
			// 16 hex characters cover the first 8 digest bytes. Uppercasing here is what makes
			// this key differ from the lowercase intermediate key built in
			// btaGetSuperKeyCipherC2010R2_keygen.
			strEncKey = strEncKey.substring( 0, 16 );
			strEncKey = strEncKey.toUpperCase();
		}
		catch ( Exception e )
		{
			return null;
		}

		return strEncKey;
	}

	/**
	 * Base64-decodes the parameter and decrypts it with the current cipher selectors and the given
	 * key, using a key length of 16. The plaintext bytes are returned as-is, to be used as key
	 * info.
	 */
	private byte[] btaGetParamData(String pstrData, byte[] pbtaKey)
	{
		byte[] btaDecodeBase64 = null;
		// BASE 64 - PASSWORD
		btaDecodeBase64 = Base64Decoder.decode(pstrData);

		byte[] btaEncPassword = btaDecrypt(miAlgorithmType, miCBCType, btaDecodeBase64.length, btaDecodeBase64, pbtaKey, 16);

		return btaEncPassword;
	}

	/**
	 * Returns -1 if strParamPW is null, -2 if it is empty, -3 if strC2010R2Key is null, -4 if it
	 * is empty, and 0 otherwise. strParamKI is not checked because key derivation can work without
	 * it.
	 */
	protected int iCheckC2010R2()
	{
		if( strParamPW == null )
			return -1;
		if( strParamPW.length() <= 0)
			return -2;
		if( strC2010R2Key == null)
			return -3;
		if( strC2010R2Key.length() <= 0)
			return -4;

		return 0;
	}
		
	/**
	 * Derives the header key in three decryptions. First, SHA-256 of the key info gives 16
	 * lowercase hex characters, which decrypt strParamPW. Next, that plaintext yields a
	 * length-prefixed password. Finally, the uppercase SHA-256 prefix of key info plus password
	 * decrypts strC2010R2Key. The result is not cached: iEncStream calls this once and iDecStream
	 * and iFileChkStream call it twice each, so without strParamKI the OS commands run on every
	 * call.
	 */
	protected byte[] btaGetSuperKeyCipherC2010R2_keygen()
	{
		byte[] btaKeyInfo		= null;
		int		iCheck			= 0;
		byte[] btaEncKey		= null;
		byte[] btaC2010R2		= null;
		String strTmpEncKey		= "";
		String strPassword		= "";

		_log.iDebugPrint("MAJDRM - 1");
		// parameter 가 들어 왔는지 체크한다.
		if( strParamKI == null )
		{
			// A null or empty strParamKI both lead to host key info, so an empty string cannot be
			// used as real key info.
			iCheck = 0;
		}
		else
		{
			if( strParamKI.length() <= 0)
				iCheck = 0;
			else iCheck = 1;
		}
		
		_log.iDebugPrint("MAJDRM - 2");

		if( iCheck == 0 )
		{
			// strKeyInfo = server key info
			btaKeyInfo = strGetServerKeyInfo().getBytes();
		}
		else
		{
			// 파라메터로 들어온 값을 복호하여 키 정보로 사용
			btaKeyInfo = btaGetParamData(strParamKI, (strParamPW.substring(0, 16)).getBytes() );
		}
		
		_log.iDebugPrint("MAJDRM - 3");

		try 
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.reset();
			// The hash input is the raw key-info bytes. Host info uses the platform-default
			// encoding, and parameter info uses the decrypted bytes directly.
			byte[] btaKeyInfoSha = digest.digest(btaKeyInfo);

			_log.iDebugPrint("MAJDRM - 4");

			StringBuffer sb = new StringBuffer();
			for ( int i = 0; i < btaKeyInfoSha.length; i++)
			{
				sb.append(Integer.toString((btaKeyInfoSha[i] & 0xf0) >> 4, 16));
				sb.append(Integer.toString(btaKeyInfoSha[i] & 0xf, 16));
			}

			strTmpEncKey = sb.toString();
			// Unlike strSHA256, this key stays lowercase. These 16 ASCII characters become the 16
			// key bytes used to decrypt the password block.
			strTmpEncKey = strTmpEncKey.substring( 0, 16 );

			_log.iDebugPrint("MAJDRM - 5");
		} 
		catch ( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 1");
			_log.iErrPrint("MAJDRM:ERR - 2 " + e.toString() );
			return null;
		}

		_log.iDebugPrint("MAJDRM - 6");
		// BASE 64 - PASSWORD
		byte[] btaBase64Decode = Base64Decoder.decode( strParamPW );

		_log.iDebugPrint("MAJDRM - 7");
		// A Base64 decode that yields null ends derivation with null. Callers then pass that null
		// on as the header key.
		if (btaBase64Decode == null)
		{
			_log.iDebugPrint("MAJDRM - 8");
			_log.iErrPrint("MAJDRM:ERR - 3");
			return null;
		}

		_log.iDebugPrint("MAJDRM - 9");
		byte[] btaPassword = null;

		// The password block is decrypted with the lowercase intermediate key and a key length of
		// 16.
		btaPassword = btaDecrypt( miAlgorithmType, miCBCType, btaBase64Decode.length, btaBase64Decode, strTmpEncKey.getBytes(), 16 );
		// 패스워드 추출 (앞 10바이트 = 길이)

		_log.iDebugPrint("MAJDRM - 10");

		strPassword						= new String(btaPassword);
		// The first ten characters are a length field. After trim and ma_string.strGetValidNum it
		// is parsed as n, and the password is characters 10 through 10+n-1. For example, a field
		// that parses to 8 takes characters 10 to 17. A field that does not parse throws
		// NumberFormatException out of this method.
		String	strPasswordSize			= strPassword.substring(0, 10);
	    int iPasswordSize				= Integer.parseInt( ma_string.strGetValidNum(strPasswordSize.trim()) );
		strPassword						= strPassword.substring(10, 10+iPasswordSize);

		_log.iDebugPrint("MAJDRM - 11");

		_log.iDebugPrint("MAJDRM - 12");
		// The final key is the uppercase 16-character SHA-256 prefix of the key info, decoded back
		// to a String, followed by the password. Because strSHA256 already returns 16 characters,
		// the substring keeps the whole value.
		btaEncKey = ( strSHA256(new String(btaKeyInfo) + strPassword).substring(0, 16) ).getBytes();

		byte[] btaBase64data = Base64Decoder.decode(strC2010R2Key);
		// Decrypting strC2010R2Key with the final key gives the header key that encrypts and
		// decrypts every file header.
		btaC2010R2 = btaDecrypt( miAlgorithmType, miCBCType, btaBase64data.length, btaBase64data, btaEncKey, 16 );
		
		_log.iDebugPrint("MAJDRM - 13");
		// A null result is only logged and is returned unchanged.
		if( btaC2010R2 == null )
		{
			_log.iErrPrint("MAJDRM:ERR - 4");
		}

		_log.iDebugPrint("MAJDRM - 14");
		return btaC2010R2;
	}
	
	// Encrypt	-----------------------------------------------------------------------------------------------------------------------------------------
	private int iEncStream(BufferedInputStream pis, BufferedOutputStream pout, REQINFO_DS25R2_ENC_MSG pstReqInfo_EncStream)
	{
		// Writes the 25-byte signature literal, then the encrypted header, then the body in
		// 4096-byte reads, each encrypted under a new document key and padded to 256-byte
		// multiples. Codes: 30009 for a null or empty input, 30010 for a null output, 30000 to
		// 30002 for mark, read or reset failures, 30003 when the input already starts with the
		// signature, 30004 when the file is not a DRM target, 30005 for encryption failures or
		// early end of stream, and 30011 to 30013 for exceptions. The outer finally closes both
		// streams on every return, including the early ones.
		int			iErrorFlag			= 0;
		try
		{
		String		strOrgFileLength	= "";		// 원본 파일 길이
		String		strAssignedOrgFileName;		// 원본 화일 이름
		String		strDrmFlag;					// DRM적용 여부
		String		strMachineKey		= "";
		String		strFileExtention	= "";

		long		lOrgFileLength			= 0;
		byte[]	btaDocumentKey			= null;

		int			iUnicode	= 1;

		MaFileHeader stMaFileHeader = new MaFileHeader(_log);

		_log.iDebugPrint("MAJDRM - 15");
		// Request slots used here: 4 holds the original length as text, 5 the assigned file name
		// (for its extension), and 36 the DRM flag.
		strOrgFileLength				= pstReqInfo_EncStream.strGetData(4);
		strAssignedOrgFileName			= pstReqInfo_EncStream.strGetData(5);
		strDrmFlag						= pstReqInfo_EncStream.strGetData(36);

		// A stream with nothing available counts as empty. Because this check uses available(), a
		// stream that has not buffered any data yet also gets 30009.
		if (	(pis==null) || (pis.available()<=0) )
		{
			return (30009);
		}

		if( pout==null )
		{
			return (30010);
		}

		// OUTPUT FORMAT
		// 1. SIGNATURE [25]
		// 2. FILE HEADER_DATA
		// 3. BODY DATA

		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// PART 01 - 1
		//           버전체크
		// 1. SIGNATURE 문자열 구성
		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		String	strDOCUMENTSAFER_SIGNATURE  = "<DOCUMENT SAFER V2010 R2>";
		int	iVersionCheck				= 0;
		int iSignatureSize				= strDOCUMENTSAFER_SIGNATURE.length();
		// The peek buffer is as long as the signature literal in characters, which is its length
		// in bytes when the platform encoding is single-byte for ASCII.
		byte[] btaSignature				= new byte[iSignatureSize];

		// STREAM MOVE MARK
		try
		{
			// The mark lets the reset below return to the first byte after the 25-byte peek, so
			// the original content is either copied or encrypted from its start.
			pis.mark(0);
		}
		catch( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 5 " + e.toString() );
			// OK.. END..
			return ( 30000 );
		}

		try
		{
			// The read count is not checked. If fewer than 25 bytes arrive, the rest of the buffer
			// stays zero and the comparison is made against those zeros.
			pis.read(btaSignature, 0, btaSignature.length);
		}
		catch( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 6 " + e.toString() );
			return 30001;
		}

		byte[] btaC2010R2Signature = strDOCUMENTSAFER_SIGNATURE.getBytes();
		// All 25 bytes must match for iVersionCheck to stay 0. The first differing byte sets it to
		// 1 and stops the loop.
		for (int i=0; i<btaSignature.length; i++)
		{
			if(btaSignature[i] != btaC2010R2Signature[i])
			{
				iVersionCheck = 1;
				break;
			}
			iVersionCheck = 0;
		}

		try
		{
			pis.reset();
		}
		catch( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 7 " + e.toString() );
			return 30002;
		}

		// Input that already carries the signature is copied to the output unchanged, and 30003 is
		// returned instead of 0, so callers can tell that no new encryption happened.
		if( iVersionCheck == 0 )
		{
			_log.iErrPrint("MAJDRM:ERR - 8" );
			// 이미 암호화된 파일 - 원본 그대로 출력
			byte[] btaCopyBuffer = new byte[4096];
			int iCopySize		= 0;
			while( (iCopySize=pis.read( btaCopyBuffer ))>-1 )
			{
				pout.write( btaCopyBuffer, 0, iCopySize );
			}
			pout.flush();

			// OK.. END..
			return (30003);
		}

		// FILE EXT
		strFileExtention				= ma_string.strGetFileExtention(strAssignedOrgFileName);

		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// PART 01 - 2
		//           DRM 대상 TYPE 체크
		// 1. ORG FILE NAME EXTENSION CHECKING
		//					DRM FLAG
		//					0: 일반  1:지원하지 않음.
		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		int iDrmFlag = 0;
		try
		{
			// Flag 0 means encrypt and 1 means copy unchanged. A null or unparsable flag is caught
			// and treated as 0, so the file is encrypted.
			iDrmFlag = Integer.parseInt( ma_string.strGetValidNum(strDrmFlag.trim()) );
		}
		catch( Exception e )
		{
			iDrmFlag = 0;
			_log.iErrPrint("MAJDRM:ERR - 9" );
		}

		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// PART 01 - 3
		//					원본 파일 크기(LENGTH)
		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		try
		{
			// This length controls how many padded bytes the body loop writes. A parse failure is
			// rethrown, and the outer catch turns it into 30012.
			lOrgFileLength = Long.parseLong( ma_string.strGetValidNum(strOrgFileLength.trim()) );
		}
		catch( Exception e )
		{
			lOrgFileLength = 0;
			_log.iErrPrint("MAJDRM:ERR - 10" );
			throw e;
		}

		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// PART 01 - 4
		//		Support File Extention 검사
		////////////////////////////////////////////////////////////////////////////////////////////////////////////

		if( vtSupportFileExt != null && vtSupportFileExt.size() > 0 )
		{
			// The extension list can only switch a 0 flag to 1, for an extension that is not in
			// the list. A flag of 1 is never switched back to 0.
			if( iDrmFlag == 0 )
			{
				int iRet = iSupportFileExtention( strFileExtention );
				if( iRet != 0 )
				{
					iDrmFlag = 1;
				}
			}
		}

		// Copies the original length into slot 62 and overwrites any pstrFileSize the caller
		// passed. This happens before the header is built from the request.
		pstReqInfo_EncStream.vSetData(62, pstReqInfo_EncStream.strGetData(4));

		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// DATE
		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		int iReadSize	= 0;
		long lTime		= System.currentTimeMillis();

		String strTime	= String.valueOf(lTime);
		// The first 10 digits of a 13-digit epoch-millisecond value are whole seconds. For
		// example, 1234567890123 becomes "1234567890". This string goes into the header.
		strTime			= strTime.substring(0, 10);

		_log.iDebugPrint("MAJDRM - 16 : strTime = [" + strTime + "]");
		_log.iDebugPrint("MAJDRM - 17 : strTime.length = [" + String.valueOf(strTime.trim().getBytes().length) + "]");

		_log.iDebugPrint("MAJDRM - 18");
		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// BLOCK CIPHER - MAIN
		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		encBlocks:
		if( iDrmFlag == 1 )
		{
			_log.iDebugPrint("MAJDRM - 19");
			// Copying the input unchanged still produces a non-zero code, 30004.
			iErrorFlag = 30004;
			// 원본..
			byte[] btaCopyBuffer = new byte[4096];
			int iCopySize		= 0;
			while( (iCopySize=pis.read( btaCopyBuffer ))>-1 )
			{
				pout.write( btaCopyBuffer, 0, iCopySize );
			}
			pout.flush();
		}
		else
		{
			////////////////////////////////////////////////////////////////////////////////////////////////////////////
			// PART 02 - 1
			//           MACHINE KEY 세팅
			////////////////////////////////////////////////////////////////////////////////////////////////////////////
			if( pstReqInfo_EncStream.strGetData(38) != null &&
			    pstReqInfo_EncStream.strGetData(38).trim().length() > 0	)
			{
				// Slot 38 supplies the machine key. A null, empty or blank value falls through to
				// the fixed 16-character placeholder below.
				strMachineKey = 	pstReqInfo_EncStream.strGetData(38);
			}
			else
			{
				strMachineKey =		"";
			}

			if( strMachineKey == null || strMachineKey.trim().length() <= 0 )
				strMachineKey = "NOTUSEUSERPCKEY!";

			////////////////////////////////////////////////////////////////////////////////////////////////////////////
			// PART 03
			//           MAKE FILE HEADER
			// 1. FILE HEADER BYTE ARRAY
			// 2. FILE HEADER BYTE ARRAY --> ENCRPYT
			////////////////////////////////////////////////////////////////////////////////////////////////////////////
			PARSINGINFO	stParsingInfo		= null;
			byte[]	btaParsingEncodeData	= null;

			// The document key is 16 bytes from the inherited btaKeyGen. It is placed in the
			// header and also encrypts every body block, so the header is the only place it can be
			// recovered from.
			btaDocumentKey = btaKeyGen(1, 16);
			_log.iDebugPrint("MAJDRM - 20 : btaKeyGen done");

			// 파일 헤더 세팅
			stParsingInfo = stMaFileHeader.stMakeFileHeaderElement(pstReqInfo_EncStream, strMachineKey, btaDocumentKey, strAssignedOrgFileName, strFileExtention, strTime, iUnicode );
			_log.iDebugPrint("MAJDRM - 21 : stMakeFileHeaderElement done");

			btaParsingEncodeData	= MaParser.btaEncode(stParsingInfo);
			// iDecStream expects the decrypted header to be a start marker, a 10-character size
			// field, the parsed payload, and an end marker. MaParser's encoding must keep that
			// layout.
			byte[] btaHeaderData	= MaParser.btaAddSignatures(btaParsingEncodeData);
			_log.iDebugPrint("MAJDRM - 22 : stMakeFileHeaderElement 2 done");

			byte[] btaEncHeaderData = null;
			// The header is encrypted with the derived header key. Derivation runs here, on every
			// call, even though the same key is reused for the whole file.
			btaEncHeaderData	= btaEncrypt( 	miAlgorithmType,
												miCBCType,
												btaHeaderData.length,
												btaHeaderData,
												btaGetSuperKeyCipherC2010R2_keygen(),
												16 );
			_log.iDebugPrint("MAJDRM - 23 : btaEncrypt btaEncHeaderData done");

			if (btaEncHeaderData!=null)
			{
				_log.iDebugPrint("MAJDRM - 23 : 1 : [" + String.valueOf(lOrgFileLength) + "]");

				int iRead			= 0;
				int iWant			= 0;
				byte[] btaSource	= new byte[4096];
				byte[] btaDestination	= null;

				////////////////////////////////////////////////////////////////////////////////////////////////////////////
				// ENCRYPT OUT STREA SETTING
				// 1. SIGNATURE [25]
				// 2. FILE HEADER_DATA
				// 3. BODY DATA
				////////////////////////////////////////////////////////////////////////////////////////////////////////////
				int iStart = 0;

				long lTotalWrite = 0;

				// Each pass reads up to 4096 bytes and encrypts the whole 4096-byte buffer with
				// the document key. It then writes only as many bytes as the read count rounded up
				// to a multiple of 256.
				do
				{
					btaDestination = null;

					iRead = pis.read( btaSource, 0, btaSource.length );
					// Reaching end of stream before the declared length is covered stops with
					// 30005. Anything already written stays in the output.
					if( iRead < 0 )
					{
						_log.iErrPrint("MAJDRM:ERR - 12");
						iErrorFlag = 30005;
						break encBlocks;
					}

					iReadSize = iRead;

					if( iRead > 4096 )
						iWant = 4096;
					else
						iWant = iRead;

					_log.iDebugPrint("MAJDRM - 24 : iWant = [" + iWant + "]");
					// For example, a 1000-byte read becomes 1024 and a 4096-byte read stays 4096.
					// Decryption relies on this padded count when it computes the body length.
					iWant = iGetPadding( iWant );
					_log.iDebugPrint("MAJDRM - 25 iWant = [" + iWant + "]");

					btaDestination = btaEncrypt( 	miAlgorithmType,
													miCBCType,
													btaSource.length,
													btaSource,
													btaDocumentKey,
													btaDocumentKey.length );

					if( btaDestination == null )
					{
						_log.iErrPrint("MAJDRM:ERR - 12");
						iErrorFlag = 30005;
						break encBlocks;
					}

					// 1. START SIGNATURE
					// 2. FILE HEADER
					if( iStart == 0 )
					{
						_log.iDebugPrint("MAJDRM - 26 : iStart == 0");
						pout.write( (strDOCUMENTSAFER_SIGNATURE).getBytes() );
						pout.write( btaEncHeaderData );
						pout.flush();
						iStart = 1;
					}

					// 3. BODY DATA
					if( iReadSize >= 4096 )
					{
						pout.write( btaDestination );
						pout.flush();
					}
					else
					{
						pout.write( btaDestination, 0, iWant );
						pout.flush();
					}

					// The running total counts padded bytes, so the loop stops once they reach the
					// declared length. For example, with length 5000, reads of 4096 and then 904
					// write 4096 and 1024 bytes, the total becomes 5120, and the loop ends. A
					// declared length of 0 still runs one pass because of the do-while.
					lTotalWrite += iWant;
				}
				while( lOrgFileLength>lTotalWrite );

				_log.iDebugPrint("MAJDRM - 27");
			}
			else
			{
				_log.iErrPrint("MAJDRM:ERR - 11");
				iErrorFlag = 30005;
			}
		}

		_log.iDebugPrint("MAJDRM - 28");
		if( iErrorFlag != 0 )
		{
			_log.iErrPrint( "MAJDRM:ERR - 13");
			_log.iErrPrint( "MAJDRM:ERR - 14 = ["+ String.valueOf( iErrorFlag ) + "]");
		}
		// END
		// CLOSING INPUT-OUTPUT STREAM
		try
		{
			// Closing again in the finally and in the outer finally repeats the close on streams
			// that are already closed.
			if (pis!= null) pis.close();
			if (pout!=null) pout.close();
		}
		catch( IOException e )
		{
			_log.iErrPrint("MAJDRM:ERR - 15");
			_log.iErrPrint("MAJDRM:ERR - 16 " + e.toString() );
			iErrorFlag = 30011;
		}
		finally
		{
			if (pis!= null) pis.close();
			if (pout!=null) pout.close();
		}
		}
		catch (Exception e)
		{
			// Any unchecked exception in the method, including the length parse failure, becomes
			// 30012 after logging.
			_log.iErrPrint("MAJDRM:ERR - 17");
			_log.iErrPrint("MAJDRM:ERR - 18 " + e.toString() );
			iErrorFlag = 30012;
		}
		finally
		{
			try
			{
				if (pis!= null) pis.close();
				if (pout!=null) pout.close();
			}
			catch (Exception e)
			{
				_log.iErrPrint("MAJDRM:ERR - 19");
				_log.iErrPrint("MAJDRM:ERR - 20 " + e.toString() );
				iErrorFlag = 30013;
			}
		}
		if( iErrorFlag == 0 ) return ( 0 );
		else return iErrorFlag;
	}
	// Decrypt -----------------------------------------------------------------------------------------------------------------------
	private int iDecStream(BufferedInputStream pis, BufferedOutputStream pout, REQINFO_DS25R2_DEC_MSG pstReqInfo_DecStream, String pstrEnterprseId, String pstrCompanyId, String pstrGroupId, String pstrDeptId, String pstrUserId)
	{
		// Decrypts a stream whose first 25 signature bytes and 32 preview bytes were already read
		// by the caller and passed in the request (slots 2, 3 and 6). Slot 1 holds the total
		// encrypted length. Input without the signature is rebuilt and copied, returning 30000.
		// Otherwise the method decrypts the preview for the header size, reads and decrypts the
		// full header, checks its end marker and company id, and then decrypts the body. Codes:
		// 30006 for no valid header, 30007 for a bad end marker, 30008 for a company mismatch,
		// 30015 for a close failure, and 30016 for any exception.
		String	strOrgFileLength				= "";
		String	strTalsaRaSignature				= "";
		byte[] btaPreFileHeader					= null;
		byte[] btaTalsaRaSignature				= null;

		// Slot 1 is the total length text, slot 2 the signature as a String, slot 3 the 32 preview
		// bytes, and slot 6 the raw signature bytes.
		strOrgFileLength						= pstReqInfo_DecStream.strGetData(1);
		strTalsaRaSignature						= pstReqInfo_DecStream.strGetData(2);
		btaPreFileHeader						= pstReqInfo_DecStream.strGetData2(3);
		btaTalsaRaSignature						= pstReqInfo_DecStream.strGetData2(6);

		int			iError				= 0;

		MaFileHeader stMaFileHeader = new MaFileHeader(_log);

		try
		{
			int iFileHeaderSize				= 0;
			long lTotalWrite 					= 0;
			int iStart						= 0;
			int iRealReadDataSize			= 0;
			long lRealRemainDataSize		= 0;
			long lFileSizeFromHeader		= 0;
			int iCheckOrgFile				= 0;
			int iParsingDataSize			= 0;
			long lOriginalFileSize			= 0;
			int iWant						= 0;
			int iRead						= 0;

			_log.iDebugPrint("MAJDRM - 29");
			if( pis==null ) return ( 30009 );
			// An input with nothing more available is rejected only if its signature is empty or
			// matches. A short unprotected input, for example 10 bytes in total, is still passed
			// through by rewriting the bytes already consumed.
			if( pis.available() <= 0 && ( btaTalsaRaSignature.length <= 0 || "<DOCUMENT SAFER V2010 R2>".equals(strTalsaRaSignature.trim()) ) ) return (30009);
			if( pout==null ) return ( 30010 );
			
			// Input without the signature is rebuilt from the consumed signature bytes and preview
			// bytes, and the rest is copied. The result is a plain copy of the input, reported as
			// 30000.
			if ( !"<DOCUMENT SAFER V2010 R2>".equals(strTalsaRaSignature.trim()) )
			{
				byte[] btaCopyBuffer = new byte[4096];
				int iCopySize		= 0;
				
				////////////////////////////////////////////////////////////////////////////////////////////////////////////
				// 무서파 이외의 파일은 그대로 밀어줌 (Signature Size (25))
				////////////////////////////////////////////////////////////////////////////////////////////////////////////
					pout.write( btaTalsaRaSignature, 0, btaTalsaRaSignature.length );
					_log.iDebugPrint("MAJDRM - 30 = [" + String.valueOf( btaTalsaRaSignature.length) + "]");
					pout.write( btaPreFileHeader, 0, btaPreFileHeader.length);
					_log.iDebugPrint("MAJDRM - 31 = [" + String.valueOf(btaPreFileHeader.length) + "]");
				while( (iCopySize=pis.read( btaCopyBuffer ))>-1 )
				{
					pout.write( btaCopyBuffer, 0, iCopySize );
				}
				pout.flush();

				_log.iErrPrint("MAJDRM:ERR - 21");
				return (30000);
			}
			_log.iDebugPrint("MAJDRM - 32");

			byte[] btaDecPreview = null;

			// The 32-byte preview is decrypted on its own, only to read the start marker and the
			// header-size field that follows it.
			btaDecPreview = btaDecrypt( 	miAlgorithmType,
											miCBCType,
											btaPreFileHeader.length,
											btaPreFileHeader,
											btaGetSuperKeyCipherC2010R2_keygen(),
											16 );

			byte[] btaStartSignature	= ("<markanydocsafer>").getBytes();
			int n						= 0;
			int iCheckStartSignature	= 0;

			// The start marker must fit within the decrypted preview and match it byte for byte.
			// Otherwise the input is treated as having no readable header, and 30006 follows.
			if ( btaStartSignature.length <= btaDecPreview.length )
			{
				for ( n=0; n<btaStartSignature.length; n++ )
				{
					if ( btaStartSignature[n]!=btaDecPreview[n] )
					{
						_log.iErrPrint("MAJDRM:ERR - 22");
						iCheckStartSignature = 1;
						break;
					}
				}
			}
			else
			{
				_log.iDebugPrint("MAJDRM - 33");
				_log.iDebugPrint("MAJDRM - 34 : btaStartSignature.length = [" + String.valueOf(btaStartSignature.length) + "]");
				_log.iDebugPrint("MAJDRM - 35 : btaDecPreview.length = [" + String.valueOf(btaDecPreview.length) + "]");
				iCheckStartSignature = 1;
			}

			_log.iDebugPrint("MAJDRM - 36 : decrypt decpreview");
			_log.iDebugPrint("MAJDRM - 37 : iCheckStartSignature = [" + String.valueOf(iCheckStartSignature) + "]");
			if( iCheckStartSignature == 1 )
			{
				iCheckOrgFile = 1;
			}
			else
			{
				byte[] btaFileHeaderSize = new byte[10];
				ma_string.memset(btaFileHeaderSize, 0, btaFileHeaderSize.length);
				// The 10 bytes right after the start marker are the header size as text. This
				// needs a decrypted preview of at least MA_FHF_START_SIGNATURE_SIZE + 10 bytes, or
				// arraycopy throws and the method returns 30016.
				System.arraycopy(btaDecPreview, DRM_DEF.MA_FHF_START_SIGNATURE_SIZE, btaFileHeaderSize, 0, btaFileHeaderSize.length );
				_log.iDebugPrint("MAJDRM - 37 : 1 = [" + new String(btaFileHeaderSize).trim() + "]");
				_log.iDebugPrint("MAJDRM - 37 : 2 = [" + ma_string.strGetValidNum(new String(btaFileHeaderSize).trim())  + "]");

				iFileHeaderSize = Integer.parseInt( ma_string.strGetValidNum(new String(btaFileHeaderSize).trim()) );

				// A size that is not positive, or that fails bIsValidHeaderSize, is rejected here.
				// That keeps the remaining-header read between 0 and 4096 bytes, the size of
				// btaSource.
				if( iFileHeaderSize <= 0 || !bIsValidHeaderSize( iFileHeaderSize, 4096 ) )
				{
					iCheckOrgFile = 1;
				}
			}
			_log.iDebugPrint("MAJDRM - 38 : parsing header size");
			_log.iDebugPrint("MAJDRM - 39 : iFileHeaderSize = [" + String.valueOf(iFileHeaderSize) + "]");
			_log.iDebugPrint("MAJDRM - 40 : iCheckOrgFile = [" + String.valueOf(iCheckOrgFile) + "]");
			if( iCheckOrgFile == 1 )
			{
				_log.iErrPrint( "MAJDRM:ERR - 23");
				return ( 30006 );
			}
			else
			{
				_log.iDebugPrint("MAJDRM - 41 : iCheckOrgFile == 1 else");

				// The header size includes the 25-byte signature, so subtracting it from the total
				// length leaves the encrypted body length. For example, a total of 6201 with a
				// header of 1081 leaves 5120.
				lOriginalFileSize = Long.parseLong( ma_string.strGetValidNum(strOrgFileLength.trim()) ) - iFileHeaderSize;
				
				_log.iDebugPrint("MAJDRM - 41 : 1 : lOriginalFileSize = [" + String.valueOf(lOriginalFileSize) + "]");
				_log.iDebugPrint("MAJDRM - 41 : 1 : strOrgFileLength.trim() = [" + strOrgFileLength.trim() + "]");
				_log.iDebugPrint("MAJDRM - 41 : 1 : iFileHeaderSize = [" + String.valueOf(iFileHeaderSize) + "]");

				// 남은 헤더 크기 = HEADER SIZE - 미리 읽은 헤더(32) - SIGNATURE(25)
				iRealReadDataSize = iFileHeaderSize - 32 - 25;

				byte[] btaSource				= new byte[4096];
				byte[] btaParsingData			= null;
				String strDocumentKey			= "";
				String strCompanyId				= "";
				String strFileSize				= "";
				byte[] btaDocumentKey			= null;

				while( true )
				{
					// The first pass reads the rest of the header. Later passes read body chunks
					// of iRealReadDataSize bytes. The actual count returned by read is what gets
					// used, not the requested size.
					iRead = pis.read( btaSource, 0, iRealReadDataSize );

					if( iStart == 0 )
					{
						ByteArrayOutputStream baoEncFileHeader = new ByteArrayOutputStream();
						// The full encrypted header is rebuilt from the 32 preview bytes plus the
						// bytes just read, because the header has to be decrypted as one piece.
						baoEncFileHeader.write( btaPreFileHeader, 0, 32 );
						baoEncFileHeader.write( btaSource, 0, iRead );

						byte[] btaEncFileHeader = null;
						byte[] btaDecFileHeader = null;

						baoEncFileHeader.close();
						btaEncFileHeader = baoEncFileHeader.toByteArray();

						btaDecFileHeader = btaDecrypt( 	miAlgorithmType,
											miCBCType,
											btaEncFileHeader.length,
											btaEncFileHeader,
											btaGetSuperKeyCipherC2010R2_keygen(),
											16 );

						int n1						= 0;
						byte[] btaEndSignature		= ("</markanydocsafer>").getBytes();
						_log.iDebugPrint("MAJDRM - 42 : - btaEndSignature.length = " + String.valueOf(btaEndSignature.length));
						_log.iDebugPrint("MAJDRM - 43 : - iFileHeaderSize = " + String.valueOf(iFileHeaderSize));
						_log.iDebugPrint("MAJDRM - 44: - DRM_DEF.MA_FHF_END_SIGNATURE_SIZE = " + String.valueOf(DRM_DEF.MA_FHF_END_SIGNATURE_SIZE));
						_log.iDebugPrint("MAJDRM - 45: - btaDecFileHeader.length = " + String.valueOf(btaDecFileHeader.length));
						// The decrypted header must hold at least the header size minus the 25
						// signature bytes, so the end-marker indexes below stay in range.
						if( btaDecFileHeader.length < iFileHeaderSize - 25 )
						{
							_log.iErrPrint("MAJDRM:ERR - 24 = ["+String.valueOf(btaDecFileHeader.length)+"]");
							iError = 30007;
						}
						for ( n1=0; iError == 0 && n1<DRM_DEF.MA_FHF_END_SIGNATURE_SIZE; n1++ )
						{
							// The end marker occupies the last MA_FHF_END_SIGNATURE_SIZE bytes of
							// the header, counted without the signature, so byte n1 is at size -
							// 25 - END + n1.
							if ( btaDecFileHeader[	(iFileHeaderSize) -
												  	(25 + DRM_DEF.MA_FHF_END_SIGNATURE_SIZE) +
												  	n1 ] != btaEndSignature[n1] )
							{
								_log.iErrPrint("MAJDRM:ERR - 24 = ["+String.valueOf(btaDecFileHeader.length)+"]");
								_log.iErrPrint("MAJDRM:ERR - 25 "+String.valueOf(n1));
								iError = 30007;
								break;
							}
						}

						if( iError == 0 )
						{
							// PARSING DATA
							iParsingDataSize =	iFileHeaderSize 									-
		                    					25 - 10												-
		                    					DRM_DEF.MA_FHF_START_SIGNATURE_SIZE 				-
		                    					DRM_DEF.MA_FHF_END_SIGNATURE_SIZE;
		                    					
							btaParsingData			= new byte[iParsingDataSize];
							ma_string.memset(btaParsingData, 0, btaParsingData.length);
							System.arraycopy(	btaDecFileHeader,
											 	DRM_DEF.MA_FHF_START_SIGNATURE_SIZE + 10,
												btaParsingData,
												0,
												iParsingDataSize );

							PARSINGINFO stParsingInfo = MaParser.stDecode(btaParsingData);
							strDocumentKey	= MaParser.strGetDocumentKey(stParsingInfo);
							strCompanyId	= MaParser.strGetCompanyId(stParsingInfo);
							strFileSize		= MaParser.strGetFileSize(stParsingInfo);
							// The document key's bytes are taken from the header's key string with
							// the platform encoding. They must equal the 16 bytes used at
							// encryption for the body to decrypt.
							btaDocumentKey	= strDocumentKey.getBytes();

							_log.iDebugPrint("MAJDRM - 46 : - strCompanyId =           [" + strCompanyId.trim() + "]" + String.valueOf(strCompanyId.length()) );
							_log.iDebugPrint("MAJDRM - 47 : - pstrCompanyId = [" + pstrCompanyId.trim() + "]" + String.valueOf(pstrCompanyId.length()) );

							String strEncodingType1	= "UTF-16LE";
							String strEncodingType2	= "UTF-8";
							String strEncodingTo	= new String(strEncodingType2);
							String strEncodingFrom	= new String(strEncodingType1);

							// The stored company id is converted from UTF-16LE to UTF-8 before the
							// trimmed comparison. A null pstrCompanyId throws here, and the method
							// returns 30016.
							byte[] btaConvertString = stMaFileHeader.btaConvertLang(strEncodingTo, strEncodingFrom, strCompanyId.getBytes());

							String strConvertCompanyId	= new String(btaConvertString);
							_log.iDebugPrint("MAJDRM - 48 : - btaConvertString.length =           [" + String.valueOf(btaConvertString.length) + "]" );
							_log.iDebugPrint("MAJDRM - 49 : - strConvertCompanyId =           [" + strConvertCompanyId.trim() + "]" + String.valueOf(strConvertCompanyId.length()) );

							if( (strConvertCompanyId.trim()).equals( pstrCompanyId.trim() ) == false )
							{
								_log.iErrPrint("MAJDRM:ERR - 27");
								iError = 30008;
								// A company mismatch leaves the loop with 30008 before any body
								// bytes are written. The streams are still closed below.
								break;
							}

							// The first body read is at most 4096 bytes, or the whole body when it
							// is smaller.
							if( lOriginalFileSize > 4096 )
								iRealReadDataSize = 4096;
							else
								iRealReadDataSize = (int)lOriginalFileSize;

							iStart = 1;
						}
						else
						{
							_log.iErrPrint("MAJDRM:ERR - 26");
							// An end-marker failure leaves the loop with 30007 already set, and no
							// body is written.
							break;
						}
					}
					else
					{
						if( iRead > 4096 )
							iWant = 4096;
						else
							iWant = iRead;

						// A full chunk that stays below the header's file size is written whole. A
						// short chunk, or the chunk that reaches the file size, goes to the
						// trimming branch.
						if( iWant >= 4096 && iWant + lTotalWrite < Long.parseLong( ma_string.strGetValidNum(strFileSize.trim()) ) )
						{
							byte[] btaDecryptBuffer = null;
							btaDecryptBuffer = btaDecrypt(	miAlgorithmType,
								miCBCType,
								iWant,
								btaSource,
								btaDocumentKey,
								btaDocumentKey.length );

							pout.write( btaDecryptBuffer );
							pout.flush();
						}
						else
						{
							int iPaddingResultSize = 0;

							lFileSizeFromHeader = Long.parseLong( ma_string.strGetValidNum(strFileSize.trim()) );

							_log.iDebugPrint("MAJDRM - 49 : 1 : - lFileSizeFromHeader =           [" + String.valueOf(lFileSizeFromHeader) + "]" );
							_log.iDebugPrint("MAJDRM - 49 : 1 : - iWant =           [" + String.valueOf(iWant) + "]" );
							_log.iDebugPrint("MAJDRM - 49 : 1 : - lTotalWrite =           [" + String.valueOf(lTotalWrite) + "]" );

							// Only fileSize - lTotalWrite bytes are kept, computed as iWant minus
							// the overshoot. For example, with a file size of 5000, 4096 already
							// written and a 1024-byte chunk, the overshoot is 120, so 904 bytes
							// are written.
							iPaddingResultSize	= (int)(iWant + lTotalWrite - lFileSizeFromHeader);

							_log.iDebugPrint("MAJDRM - 49 : 1 : - iPaddingResultSize 1 =           [" + String.valueOf(iPaddingResultSize) + "]" );

							iPaddingResultSize 	= iWant - iPaddingResultSize;

							_log.iDebugPrint("MAJDRM - 49 : 1 : - iPaddingResultSize 2 =           [" + String.valueOf(iPaddingResultSize) + "]" );

							byte[] btaDecryptBuffer = null;
							btaDecryptBuffer = btaDecrypt(	miAlgorithmType,
								miCBCType,
								iWant,
								btaSource,
								btaDocumentKey,
								btaDocumentKey.length );

							pout.write( btaDecryptBuffer, 0, iPaddingResultSize );
							pout.flush();
						}

						lTotalWrite += iWant;

						// The next read is the remaining body length capped at 4096. Because
						// encryption wrote padded blocks, these reads line up with the blocks it
						// wrote.
						lRealRemainDataSize = lOriginalFileSize - lTotalWrite;
						if ( lRealRemainDataSize >= 4096 )
							iRealReadDataSize = 4096;
						else
							iRealReadDataSize = (int)lRealRemainDataSize;

						_log.iDebugPrint("MAJDRM - 50 : Data Decrypt lOrgFileLength = ["+lOriginalFileSize+"], lTotalWrite = ["+lTotalWrite+"]");

						// The loop ends when the padded bytes read cover the body length worked
						// out from the total length and the header size.
						if( lOriginalFileSize <= lTotalWrite ) break;
					}
				}

				try
				{
					if (pis!= null) pis.close();
					if (pout!=null) pout.close();
				}
				catch( IOException e )
				{
					_log.iErrPrint("MAJDRM:ERR - 28");
					_log.iErrPrint("MAJDRM:ERR - 29 "+e.toString());
					return ( 30015 );
				}
				finally
				{
					if (pis!= null) pis.close();
					if (pout!=null) pout.close();
				}
				_log.iDebugPrint("MAJDRM - 51 : END...!!!");
			}
		}
		catch( Exception e )
		{
			// Any exception closes both streams, ignoring close errors, and returns 30016. Partial
			// output may already have been written.
			_log.iErrPrint("MAJDRM:ERR - 30 "+e.toString());
			try
			{
				if (pis!= null) pis.close();
				if (pout!=null) pout.close();
			}
			catch( Exception e1 )
			{
			}
			return ( 30016 );
		}

		if( iError == 0 ) return ( 0 );
		else return iError;
	}

	// INTERFACE METHOD
	// Encrypt Stream 암호화 메인 method
	protected int iMaDrmC2010R3EncryptStreamp(	BufferedInputStream			pisIStream,
												BufferedOutputStream		posOStream,
												String	pstrAclFlag,						//   1
												String	pstrDocLevel,						//   2
												String	pstrOrgFileName,					//   3
												String	pstrOrgFileLength,					//   4
												String	pstrAssignedOrgFileName,			//   5
												String	pstrAssignedEncFileName,			//   6
												String	pstrUserId,							//   7
												String	pstrOwnerId,						//   8
												String	pstrCompanyId,						//   9
												String  pstrGroupId,						//  10
												String	pstrPositionId,						//  11
												String	pstrGrade,							//  12
												String	pstrFileId,							//  13
												String	pstrCanSave,						//  14
												String	pstrCanEdit,						//  15
												String	pstrBlockCopy,						//  16
												String	pstrOpenCount,						//  17
												String	pstrPrintCount,						//  18
												String	pstrValidPeriod,					//  19
												String	pstrSaveLog,						//  20
												String	pstrPrintLog,						//  21
												String  pstrOpenLog,						//  22
												String	pstrVisualPrint,					//  23
												String	pstrImageSafer,						//  24
												String	pstrRealTimeAcl,					//  25
												String	pstrServerAddr,						//  26
												String	pstrCreatedBy,						//  27
												String	pstrDocumentTitle,					//  28
												String	pstrCompanyName,					//  29
												String	pstrGroupName,						//  30
												String	pstrPositionName,					//  31
												String	pstrUserName,						//  32
												String	pstrUserIp,							//  33
												String	pstrServerOrigin,					//  34
												String	pstrExchangePolicy,					//  35
												String	pstrDrmFlag,						//  36
												String	pstrBlockSize,						//  37
												String	pstrMachineKey,						//  38
												String	pstrFileVersion,					//  39
												String	pstrMultiUserID,					//  40
												String	pstrMultiUserName,					//  41
												String	pstrEnterpriseID,					//  42
												String	pstrEnterpriseName,					//  43
												String	pstrDeptID,							//  44
												String	pstrDeptName,						//  45
												String	pstrPositionLevel,					//  46
												String	pstrSecurityLevel,					//  47
												String	pstrSecurityLevelName,				//  48
												String	pstrPgCode,							//  49
												String	pstrCipherBlockSize,				//  50
												String	pstrCreatorID,						//  51
												String	pstrCreatorName,					//  52
												String	pstrOnlineControl,					//  53
												String	pstrOfflinePolicy,					//  54
												String	pstrValidPeriodType,				//  55
												String	pstrUsableAlways,					//  56
												String	pstrPriPubKey,						//  57
												String	pstrCreatorCompanyId,				//  58
												String	pstrCreatorDeptId,					//  59
												String	pstrCreatorGroupId,					//  60
												String	pstrCreatorPositionId,				//  61
												String	pstrFileSize,						//  62
												String	pstrHeaderUpdateTime,				//  63
												String	pstrReserved01,						//  64
												String	pstrReserved02,						//  65
												String	pstrReserved03,						//  66
												String	pstrReserved04,						//  67
												String	pstrReserved05)						//  68

	{
		// Maps the 68 string arguments into the request slots whose numbers appear in their
		// trailing comments. It then checks the key parameters and runs iEncStream.
		_log.iDebugPrint("MAJDRM - 52");
		REQINFO_DS25R2_ENC_MSG	_stReqinfoEncStream = null;

		// MaDocuSafer 사용 파라메터 매핑
		_stReqinfoEncStream = stGetReqEncStream( pstrAclFlag,
		                                         pstrDocLevel,
		                                         pstrOrgFileName,
		                                         pstrOrgFileLength,
		                                         pstrAssignedOrgFileName,
		                                         pstrAssignedEncFileName,
		                                         pstrUserId,
		                                         pstrOwnerId,
		                                         pstrCompanyId,
		                                         pstrGroupId,
		                                         pstrPositionId,
		                                         pstrGrade,
		                                         pstrFileId,
		                                         pstrCanSave,
		                                         pstrCanEdit,
		                                         pstrBlockCopy,
		                                         pstrOpenCount,
		                                         pstrPrintCount,
		                                         pstrValidPeriod,
		                                         pstrSaveLog,
		                                         pstrPrintLog,
		                                         pstrOpenLog,
		                                         pstrVisualPrint,
		                                         pstrImageSafer,
		                                         pstrRealTimeAcl,
		                                         pstrServerAddr,
		                                         pstrCreatedBy,
		                                         pstrDocumentTitle,
		                                         pstrCompanyName,
		                                         pstrGroupName,
		                                         pstrPositionName,
		                                         pstrUserName,
		                                         pstrUserIp,
		                                         pstrServerOrigin,
		                                         pstrExchangePolicy,
		                                         pstrDrmFlag,
		                                         pstrBlockSize,
		                                         pstrMachineKey,
		                                         pstrFileVersion,
		                                         pstrMultiUserID,
		                                         pstrMultiUserName,
			                                     pstrEnterpriseID,
			                                     pstrEnterpriseName,
			                                     pstrDeptID,
			                                     pstrDeptName,
			                                     pstrPositionLevel,
			                                     pstrSecurityLevel,
			                                     pstrSecurityLevelName,
			                                     pstrPgCode,
			                                     pstrCipherBlockSize,
			                                     pstrCreatorID,
			                                     pstrCreatorName,
			                                     pstrOnlineControl,
			                                     pstrOfflinePolicy,
			                                     pstrValidPeriodType,
			                                     pstrUsableAlways,
			                                     pstrPriPubKey,
			                                     pstrCreatorCompanyId,
			                                     pstrCreatorDeptId,
			                                     pstrCreatorGroupId,
			                                     pstrCreatorPositionId,
			                                     pstrFileSize,
			                                     pstrHeaderUpdateTime,
			                                     pstrReserved01,
			                                     pstrReserved02,
			                                     pstrReserved03,
			                                     pstrReserved04,
			                                     pstrReserved05
			);

		_log.iDebugPrint("MAJDRM - 53");
		int iRet = iCheckC2010R2();
		// A negative iCheckC2010R2 code is returned before iEncStream runs, so neither stream is
		// read or closed on this path.
		if( iRet < 0 ) return iRet;

		// 암호화
		iRet = iEncStream( pisIStream, posOStream, _stReqinfoEncStream );

		_log.iDebugPrint("MAJDRM - 54");
		return iRet;
	}

	/**
	 * Checks the key parameters and then delegates with empty signature and file-name strings and
	 * a null preview. The callee reads those values from the stream itself and runs the same check
	 * again.
	 */
	protected int iMaDrmC2010R3DecryptStreamp( BufferedInputStream pisIStream, BufferedOutputStream posOStream, String pstrEnterpriseId, String pstrCompanyId, String pstrGroupId, String pstrDeptId, String pstrUserId, String pstrOrgFileLength)
	{
		int iRet = iCheckC2010R2();
		if( iRet < 0 ) return iRet;

		return iMaDrmC2010R3DecryptStream( 	pisIStream,
											posOStream,
											pstrEnterpriseId,
											pstrCompanyId,
											pstrGroupId,
											pstrDeptId,
											pstrUserId,
											pstrOrgFileLength,
											"",
											"",
											"",
											null );
	}

	/**
	 * Consumes the first 25 and then 32 bytes of the input, records them in a decrypt request with
	 * the original length, and runs iDecStream on the rest of the stream. The signature and
	 * preview are read from the stream, not from the matching parameters.
	 */
	protected int iMaDrmC2010R3DecryptStream( 	BufferedInputStream	pisIStream, 
												BufferedOutputStream	posOStream,
												String	pstrEnterpriseId,
												String	pstrCompanyId,
												String	pstrGroupId,
												String	pstrDeptId,
												String	pstrUserId,
												String	pstrOrgFileLength,
												String	pstrTalsaRaSignature,
												String	pstrEncFileName,
												String	pstrDecFileName,
												byte[]	pbaPreFileHeader)
	{
		// return
		int iRet = 0;

		// STREAM TO BTYE[]
		byte[] baTalsaRaSignature = new byte[25];
		byte[] baPreFileHeader = new byte[32];
		String strTalsaRaSignature = "";

		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// PART 01 - 1
		//           버전체크
		// 2. SIGNATURE 문자열 구성
		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		try
		{
			// read returns the count actually read, or -1 at end of stream. The counts are used
			// just below to shrink the arrays.
			int iSignatureSize = pisIStream.read( baTalsaRaSignature, 0, 25 );
			int iPreFileHeaderSize = pisIStream.read( baPreFileHeader, 0, 32 );
			// A stream shorter than 57 bytes keeps only what was read, so a pass-through adds no zeros
			if( iSignatureSize < 25 ) baTalsaRaSignature = Arrays.copyOf( baTalsaRaSignature, Math.max( iSignatureSize, 0 ) );
			if( iPreFileHeaderSize < 32 ) baPreFileHeader = Arrays.copyOf( baPreFileHeader, Math.max( iPreFileHeaderSize, 0 ) );
			// The signature is turned into a String with the platform encoding, and iDecStream
			// compares it with the literal after trimming.
			strTalsaRaSignature = new String( baTalsaRaSignature );
			_log.iDebugPrint("MAJDRM - 55 = [" + String.valueOf(strTalsaRaSignature.length()) + "]");
		}
		catch( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 31 " + e.toString() );
			// An exception while reading the leading bytes returns 30014, and the streams are left
			// open.
			return 30014;
		}

		REQINFO_DS25R2_DEC_MSG	_stReqInfoDecStream = null;
		_stReqInfoDecStream = stGetReqDecStream(pstrOrgFileLength, strTalsaRaSignature, pstrEncFileName, pstrDecFileName, baPreFileHeader, baTalsaRaSignature);

		// The check runs after 57 bytes were consumed, so a negative return leaves the stream
		// advanced and open.
		iRet = iCheckC2010R2();
		if( iRet < 0 ) return iRet;

		iRet = iDecStream( pisIStream, posOStream, _stReqInfoDecStream, pstrEnterpriseId, pstrCompanyId, pstrGroupId, pstrDeptId, pstrUserId );

		return iRet;
	}

	// FILE HEADER CHECKING - 문서가 무서파 문서인지 체크하고 HEADER DATA를 오브젝트로 가져옴
	protected int iMaDrmC2010R3FileChkStreamp
	(	// INPUT
		BufferedInputStream	pisIStream,
		String	pstrEnterpriseId,
		String	pstrCompanyId,
		String	pstrGroupId,
		String	pstrDeptId,
		String	pstrUserId,
		String	pstrOrgFileLength,
		// OUTPUT
		MaC2010R3HeaderAttr[] pMaHeaderAttr	// FILE HEADER
	)
	{
		// return
		int iRet = 0;

		// STREAM TO BTYE[]
		byte[] baTalsaRaSignature = new byte[25];
		byte[] baPreFileHeader = new byte[32];
		String strTalsaRaSignature = "";
		String strEncFileName = "";
		String strDecFileName = "";

		// Reads the signature and preview, then decodes and checks the header through
		// iFileChkStream without writing any output. It tries to rewind the stream to where it
		// started before returning. The parameter check runs before the stream is touched, so a
		// negative code leaves the stream unread.
		iRet = iCheckC2010R2();
		if( iRet < 0 ) return iRet;

		try
		{
			// Marks the start so the reset at the end can try to return to the first byte after
			// the header has been read. Errors from that reset are ignored, including the one that
			// follows when iFileChkStream has already closed the stream.
			pisIStream.mark( 0 );
		}
		catch( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 32 " + e.toString() );
			// OK.. END..
			return ( 30000 );
		}

		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// DOCUMENT SAFER 문서인지 여부를 판단하기 위해 25바이트 + 파일헤더 미리보기 32 바이트를 get
		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		try
		{
			// The read counts are not checked. Bytes that were not filled stay zero and are passed
			// on as preview and signature.
			pisIStream.read( baTalsaRaSignature, 0, 25 );
			pisIStream.read( baPreFileHeader, 0, 32 );

			strTalsaRaSignature = new String( baTalsaRaSignature );
		}
		catch( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 33 " + e.toString() );
			try
			{
				pisIStream.reset();
			}
			catch( Exception e1 )
			{
			}			
			return 30001;
		}

		REQINFO_DS25R2_DEC_MSG	_stReqInfoDecStream = null;
		_stReqInfoDecStream = stGetReqDecStream(pstrOrgFileLength, strTalsaRaSignature, strEncFileName, strDecFileName, baPreFileHeader, baTalsaRaSignature);

		// pMaHeaderAttr must have at least one element. Element 0 receives the parsed header only
		// when the result is 0.
		iRet = iFileChkStream( pisIStream, _stReqInfoDecStream, pstrEnterpriseId, pstrCompanyId, pstrGroupId, pstrDeptId, pstrUserId, pMaHeaderAttr );

		try
		{
			pisIStream.reset();
		}
		catch( Exception e )
		{
		}
		return iRet;
	}

	private int iFileChkStream(BufferedInputStream pis, REQINFO_DS25R2_DEC_MSG pstReqInfo_DecStream, String pstrEnterprseId, String pstrCompanyId, String pstrGroupId, String pstrDeptId, String pstrUserId, MaC2010R3HeaderAttr[] pMaHeaderAttr )
	{
		// Repeats iDecStream's header phase, stopping after the header: decrypt the preview,
		// validate the size, read and decrypt the rest of the header, check the end marker, and
		// compare the company id. Codes: 0 with pMaHeaderAttr[0] set, 30009 for a null or drained
		// stream, 30006, 30007, 30008, 30017 for a close failure, and 30018 for any exception.
		String	strOrgFileLength				= "";
		String	strTalsaRaSignature				= "";
		byte[] btaPreFileHeader					= null;

		strOrgFileLength						= pstReqInfo_DecStream.strGetData(1);
		strTalsaRaSignature						= pstReqInfo_DecStream.strGetData(2);
		// The slot-2 value is replaced with the literal, so the signature comparison below always
		// succeeds. Recognition therefore depends on the decrypted start marker and header size,
		// not on the first 25 bytes.
		strTalsaRaSignature						= "<DOCUMENT SAFER V2010 R2>";
		
		btaPreFileHeader						= pstReqInfo_DecStream.strGetData2(3);

		int			iError				= 0;

		MaFileHeader stMaFileHeader = new MaFileHeader(_log);

		try
		{
			int iFileHeaderSize				= 0;
			int iStart						= 0;
			int iRealReadDataSize			= 0;
			int iCheckOrgFile				= 0;
			int iParsingDataSize			= 0;
			long lOriginalFileSize			= 0;
			int iRead						= 0;

			_log.iDebugPrint("MAJDRM - 56");
			if( pis==null ) return ( 30009 );
			// The 57 leading bytes are already consumed, so a stream that ends right after them
			// returns 30009.
			if( pis.available() <= 0 ) return (30009);

			if ( !"<DOCUMENT SAFER V2010 R2>".equals(strTalsaRaSignature.trim()) )
			{
				_log.iErrPrint("MAJDRM:ERR - 34");
				return (30003);
			}
			_log.iDebugPrint("MAJDRM - 57");

			byte[] btaDecPreview = null;

			// Header-key derivation runs here and again for the full header, twice per check.
			btaDecPreview = btaDecrypt( 	miAlgorithmType,
											miCBCType,
											btaPreFileHeader.length,
											btaPreFileHeader,
											btaGetSuperKeyCipherC2010R2_keygen(),
											16 );

			byte[] btaStartSignature	= ("<markanydocsafer>").getBytes();
			int n						= 0;
			int iCheckStartSignature	= 0;

			if ( btaStartSignature.length <= btaDecPreview.length )
			{
				for ( n=0; n<btaStartSignature.length; n++ )
				{
					if ( btaStartSignature[n]!=btaDecPreview[n] )
					{
						_log.iErrPrint("MAJDRM:ERR - 38");
						iCheckStartSignature = 1;
						break;
					}
				}
			}
			else
			{
				_log.iErrPrint("MAJDRM:ERR - 35");
				_log.iErrPrint("MAJDRM:ERR - 36 = ["+String.valueOf(btaStartSignature.length)+"]");
				_log.iErrPrint("MAJDRM:ERR - 37 = ["+String.valueOf(btaDecPreview.length)+"]");
				iCheckStartSignature = 1;
			}
			
			_log.iDebugPrint("MAJDRM - 58");
			_log.iDebugPrint("MAJDRM - 59 = ["+String.valueOf(iCheckStartSignature)+"]");
			if( iCheckStartSignature == 1 )
			{
				iCheckOrgFile = 1;
			}
			else
			{
				byte[] btaFileHeaderSize = new byte[10];

				ma_string.memset(btaFileHeaderSize, 0, btaFileHeaderSize.length);
				System.arraycopy(btaDecPreview, DRM_DEF.MA_FHF_START_SIGNATURE_SIZE, btaFileHeaderSize, 0, btaFileHeaderSize.length );
				iFileHeaderSize = Integer.parseInt( ma_string.strGetValidNum(new String(btaFileHeaderSize).trim()) );

				if( iFileHeaderSize <= 0 || !bIsValidHeaderSize( iFileHeaderSize, 4096 ) )
				{
					iCheckOrgFile = 1;
				}
			}
			_log.iDebugPrint("MAJDRM - 60");
			_log.iDebugPrint("MAJDRM - 61 = ["+String.valueOf(iFileHeaderSize)+"]");
			_log.iDebugPrint("MAJDRM - 62 = ["+String.valueOf(iCheckOrgFile)+"]");
			if( iCheckOrgFile == 1 )
			{
				_log.iErrPrint("MAJDRM:ERR - 38");
				return ( 30006 );
			}
			else
			{
				_log.iDebugPrint("MAJDRM - 63");

				lOriginalFileSize = Long.parseLong( ma_string.strGetValidNum(strOrgFileLength.trim()) ) - iFileHeaderSize;

				// 남은 헤더 크기 = HEADER SIZE - 미리 읽은 헤더(32) - SIGNATURE(25)
				iRealReadDataSize = iFileHeaderSize - 32 - 25;

				byte[] btaSource				= new byte[4096];
				byte[] btaParsingData			= null;
				String strCompanyId				= "";

				// A single read takes only the remaining header bytes. The body is never read
				// here.
				iRead = pis.read( btaSource, 0, iRealReadDataSize );

				if( iStart == 0 )
				{
					ByteArrayOutputStream baoEncFileHeader = new ByteArrayOutputStream();
					baoEncFileHeader.write( btaPreFileHeader, 0, 32 );
					baoEncFileHeader.write( btaSource, 0, iRead );

					byte[] btaEncFileHeader = null;
					byte[] btaDecFileHeader = null;

					baoEncFileHeader.close();
					btaEncFileHeader = baoEncFileHeader.toByteArray();

					btaDecFileHeader = btaDecrypt( 	miAlgorithmType,
										miCBCType,
										btaEncFileHeader.length,
										btaEncFileHeader,
										btaGetSuperKeyCipherC2010R2_keygen(),
										16 );

					int n1						= 0;
					byte[] btaEndSignature		= ("</markanydocsafer>").getBytes();
					_log.iDebugPrint("MAJDRM - 64 = " + String.valueOf(btaEndSignature.length));
					_log.iDebugPrint("MAJDRM - 65 : - iFileHeaderSize = " + String.valueOf(iFileHeaderSize));
					_log.iDebugPrint("MAJDRM - 66 : - DRM_DEF.MA_FHF_END_SIGNATURE_SIZE = " + String.valueOf(DRM_DEF.MA_FHF_END_SIGNATURE_SIZE));
					_log.iDebugPrint("MAJDRM - 67 : - btaDecFileHeader.length = " + String.valueOf(btaDecFileHeader.length));
					// Same length guard as in iDecStream. It keeps the end-marker indexes inside
					// the decrypted header.
					if( btaDecFileHeader.length < iFileHeaderSize - 25 )
					{
						_log.iErrPrint("MAJDRM:ERR - 39 = ["+String.valueOf(btaDecFileHeader.length)+"]");
						iError = 30007;
					}
					for ( n1=0; iError == 0 && n1<DRM_DEF.MA_FHF_END_SIGNATURE_SIZE; n1++ )
					{
						if ( btaDecFileHeader[	(iFileHeaderSize) -
											  	(25 + DRM_DEF.MA_FHF_END_SIGNATURE_SIZE) +
											  	n1 ] != btaEndSignature[n1] )
						{
							_log.iErrPrint("MAJDRM:ERR - 39 = ["+String.valueOf(btaDecFileHeader.length)+"]");
							_log.iErrPrint("MAJDRM:ERR - 40 "+String.valueOf(n1));
							iError = 30007;
							break;
						}
					}

					if( iError == 0 )
					{
						// PARSING DATA
						iParsingDataSize =	iFileHeaderSize 									-
	                    					25 - 10												-
	                    					DRM_DEF.MA_FHF_START_SIGNATURE_SIZE 				-
	                    					DRM_DEF.MA_FHF_END_SIGNATURE_SIZE;
	                    					
						// The payload slice has the same offset and length as in iDecStream, and
						// it is the part kept in the header attribute object.
						btaParsingData			= new byte[iParsingDataSize];
						_log.iErrPrint("MAJDRM:ERR - 40 : 1 "+String.valueOf(iParsingDataSize));
						ma_string.memset(btaParsingData, 0, btaParsingData.length);
						System.arraycopy(	btaDecFileHeader,
										 	DRM_DEF.MA_FHF_START_SIGNATURE_SIZE + 10,
											btaParsingData,
											0,
											iParsingDataSize );

						PARSINGINFO stParsingInfo = MaParser.stDecode(btaParsingData);
						strCompanyId	= MaParser.strGetCompanyId(stParsingInfo);

						_log.iDebugPrint("MAJDRM - 68 : - strCompanyId =           [" + strCompanyId.trim() + "]" + String.valueOf(strCompanyId.length()) );
						_log.iDebugPrint("MAJDRM - 69 : - pstrCompanyId = [" + pstrCompanyId.trim() + "]" + String.valueOf(pstrCompanyId.length()) );

						String strEncodingType1	= "UTF-16LE";
						String strEncodingType2	= "UTF-8";
						String strEncodingTo	= new String(strEncodingType2);
						String strEncodingFrom	= new String(strEncodingType1);

						byte[] btaConvertString = stMaFileHeader.btaConvertLang(strEncodingTo, strEncodingFrom, strCompanyId.getBytes());

						String strConvertCompanyId	= new String(btaConvertString);
						_log.iDebugPrint("MAJDRM - 70 : - btaConvertString.length =           [" + String.valueOf(btaConvertString.length) + "]" );
						_log.iDebugPrint("MAJDRM - 71 : - strConvertCompanyId =           [" + strConvertCompanyId.trim() + "]" + String.valueOf(strConvertCompanyId.length()) );

						// A mismatch sets 30008 and leaves pMaHeaderAttr[0] unassigned.
						if( (strConvertCompanyId.trim()).equals( pstrCompanyId.trim() ) == false )
						{
							_log.iErrPrint("MAJDRM:ERR - 42");
							iError = 30008;
						}
						else
						{
							if( lOriginalFileSize > 4096 )
								iRealReadDataSize = 4096;
							else
								iRealReadDataSize = (int)lOriginalFileSize;

							// 헤더 정보
							pMaHeaderAttr[0] = new MaC2010R3HeaderAttr( btaParsingData );

							iStart = 1;
						}
					}
					else
					{
						_log.iErrPrint("MAJDRM:ERR - 41");
					}
				}

				// Only a close flag of 0 closes the stream. Any other value keeps it open for the
				// caller's reset and later reads.
				if( iFileChkStreamCloseFlag == 0 )
				{
					try
					{
						if (pis!= null) pis.close();
					}
					catch( IOException e )
					{
						_log.iErrPrint("MAJDRM:ERR - 43");
						_log.iErrPrint("MAJDRM:ERR - 44 "+e.toString());
						return ( 30017 );
					}
					finally
					{
						if (pis!= null) pis.close();
					}
				}
				_log.iDebugPrint("MAJDRM - 72");
			}
		}
		catch( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 45 "+e.toString());
			return ( 30018 );
		}

		if( iError == 0 ) return ( 0 );
		else return iError;
	}

	/**
	 * Splits the text on "!" into the extension list. For example, "TXT!HWP!PDF" gives three
	 * entries. Matching is case-insensitive after trimming.
	 */
	protected void vSetSupportFileExtentionp(String pstrSupprtFileExtention)
	{
		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 지원 확장자 설정
		// FORMAT - "TXT!HWP!PDF 등"
		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		vtSupportFileExt = ma_string.vtGetTokenList( pstrSupprtFileExtention, "!" );
	}

	/**
	 * An empty list disables extension filtering in iEncStream, just as a null list does.
	 */
	protected void vClearSupportFileExtentionp()
	{
		vtSupportFileExt = new Vector();
	}

	/**
	 * Returns 0 when the trimmed, uppercased extension matches a list entry and -1 otherwise. The
	 * list must not be null. iEncStream only calls this after checking that.
	 */
	protected int iSupportFileExtention( String pstrFileExtention )
	{
		int iSize = vtSupportFileExt.size();
		for( int i=0; i<iSize; i++ )
		{
			String strTmpExt = (String) vtSupportFileExt.elementAt(i);
			if( strTmpExt.trim().toUpperCase().equals( pstrFileExtention.trim().toUpperCase() ) ) return 0;
		}

		return -1;
	}

	/**
	 * Rounds up to the next multiple of 256 and leaves exact multiples unchanged. For example, 0
	 * gives 0, 1 gives 256, 256 gives 256, and 1000 gives 1024.
	 */
	protected int iGetPadding( int piSize )
	{
		int iModSize 	= 256;
		int iRemainMod 	= 0;
		int iMultiple 	= 0;
		int iResult		= 0;

		iMultiple	= piSize / iModSize;
		iRemainMod	= piSize % iModSize;

		if( iRemainMod > 0 )
		  iResult = (iMultiple+1) * iModSize;
		else
		  iResult = iMultiple * iModSize;

		return iResult;
	}

	/**
	 * A valid header size has room for the 25-byte signature, the 10-character size field and both
	 * markers. The bytes left after the 57 already read must also fit in the 4096-byte read
	 * buffer. For example, 1081 leaves 1024 and passes, while 5000 leaves 4943 and fails.
	 */
	private boolean bIsValidHeaderSize( int piFileHeaderSize, int piBufferSize )
	{
		int iRemainHeaderSize = piFileHeaderSize - 32 - 25;
		return piFileHeaderSize >= 25 + 10 + DRM_DEF.MA_FHF_START_SIGNATURE_SIZE + DRM_DEF.MA_FHF_END_SIGNATURE_SIZE
			&& iRemainHeaderSize >= 0
			&& iRemainHeaderSize <= piBufferSize;
	}

	// Encrypt
	private REQINFO_DS25R2_ENC_MSG stGetReqEncStream(	String	pstrAclFlag,						//   1
									String	pstrDocLevel,						//   2
									String	pstrOrgFileName,					//   3
									String	pstrOrgFileLength,					//   4
									String	pstrAssignedOrgFileName,			//   5
									String	pstrAssignedEncFileName,			//   6
									String	pstrUserId,							//   7
									String	pstrOwnerId,						//   8
									String	pstrCompanyId,						//   9
									String  pstrGroupId,						//  10
									String	pstrPositionId,						//  11
									String	pstrGrade,							//  12
									String	pstrFileId,							//  13
									String	pstrCanSave,						//  14
									String	pstrCanEdit,						//  15
									String	pstrBlockCopy,						//  16
									String	pstrOpenCount,						//  17
									String	pstrPrintCount,						//  18
									String	pstrValidPeriod,					//  19
									String	pstrSaveLog,						//  20
									String	pstrPrintLog,						//  21
									String  pstrOpenLog,						//  22
									String	pstrVisualPrint,					//  23
									String	pstrImageSafer,						//  24
									String	pstrRealTimeAcl,					//  25
									String	pstrServerAddr,						//  26
									String	pstrCreatedBy,						//  27
									String	pstrDocumentTitle,					//  28
									String	pstrCompanyName,					//  29
									String	pstrGroupName,						//  30
									String	pstrPositionName,					//  31
									String	pstrUserName,						//  32
									String	pstrUserIp,							//  33
									String	pstrServerOrigin,					//  34
									String	pstrExchangePolicy,					//  35
									String	pstrDrmFlag,						//  36
									String	pstrBlockSize,						//  37
									String	pstrMachineKey,						//  38
									String	pstrFileVersion,					//  39
									String	pstrMultiUserID,					//  40
									String	pstrMultiUserName,					//  41
										String	pstrEnterpriseID,					//  42
										String	pstrEnterpriseName,					//  43
										String	pstrDeptID,							//  44
										String	pstrDeptName,						//  45
										String	pstrPositionLevel,					//  46
										String	pstrSecurityLevel,					//  47
										String	pstrSecurityLevelName,				//  48
										String	pstrPgCode,							//  49
										String	pstrCipherBlockSize,				//  50
										String	pstrCreatorID,						//  51
										String	pstrCreatorName,					//  52
										String	pstrOnlineControl,					//  53
										String	pstrOfflinePolicy,					//  54
										String	pstrValidPeriodType,				//  55
										String	pstrUsableAlways,					//  56
										String	pstrPriPubKey,						//  57
										String	pstrCreatorCompanyId,				//  58
										String	pstrCreatorDeptId,					//  59
										String	pstrCreatorGroupId,					//  60
										String	pstrCreatorPositionId,				//  61
										String	pstrFileSize,						//  62
										String	pstrHeaderUpdateTime,				//  63
										String	pstrReserved01,						//  64
										String	pstrReserved02,						//  65
										String	pstrReserved03,						//  66
										String	pstrReserved04,						//  67
										String	pstrReserved05)						//  68
	{
		// Each argument is stored in its slot only when it is non-null and non-empty. Otherwise
		// the slot keeps whatever the new request object starts with.
		REQINFO_DS25R2_ENC_MSG		_reqInfoEncStream		=	new REQINFO_DS25R2_ENC_MSG();

		if( pstrAclFlag != null && pstrAclFlag.length() > 0 )
			_reqInfoEncStream.vSetData(1, pstrAclFlag);
		
		if( pstrDocLevel != null && pstrDocLevel.length() > 0 )
			_reqInfoEncStream.vSetData(2, pstrDocLevel);
		
		if( pstrOrgFileName != null && pstrOrgFileName.length() > 0 )
			_reqInfoEncStream.vSetData(3, pstrOrgFileName);
		
		if( pstrOrgFileLength != null && pstrOrgFileLength.length() > 0 )
			_reqInfoEncStream.vSetData(4, pstrOrgFileLength);
		
		if( pstrAssignedOrgFileName != null && pstrAssignedOrgFileName.length() > 0 )
			_reqInfoEncStream.vSetData(5, pstrAssignedOrgFileName);
		
		if( pstrAssignedEncFileName != null && pstrAssignedEncFileName.length() > 0 )
			_reqInfoEncStream.vSetData(6, pstrAssignedEncFileName);
		
		if( pstrUserId != null && pstrUserId.length() > 0 )
			_reqInfoEncStream.vSetData(7, pstrUserId);
		
		if( pstrOwnerId != null && pstrOwnerId.length() > 0 )
			_reqInfoEncStream.vSetData(8, pstrOwnerId);
		
		if( pstrCompanyId != null && pstrCompanyId.length() > 0 )
			_reqInfoEncStream.vSetData(9, pstrCompanyId);
		
		if( pstrGroupId != null && pstrGroupId.length() > 0 )
			_reqInfoEncStream.vSetData(10, pstrGroupId);
		
		if( pstrPositionId != null && pstrPositionId.length() > 0 )
			_reqInfoEncStream.vSetData(11, pstrPositionId);
		
		if( pstrGrade != null && pstrGrade.length() > 0 )
			_reqInfoEncStream.vSetData(12, pstrGrade);
		
		if( pstrFileId != null && pstrFileId.length() > 0 )
			_reqInfoEncStream.vSetData(13, pstrFileId);
		
		if( pstrCanSave != null && pstrCanSave.length() > 0 )
			_reqInfoEncStream.vSetData(14, pstrCanSave);
		
		if( pstrCanEdit != null && pstrCanEdit.length() > 0 )
			_reqInfoEncStream.vSetData(15, pstrCanEdit);
		
		if( pstrBlockCopy != null && pstrBlockCopy.length() > 0 )
			_reqInfoEncStream.vSetData(16, pstrBlockCopy);
		
		if( pstrOpenCount != null && pstrOpenCount.length() > 0 )
			_reqInfoEncStream.vSetData(17, pstrOpenCount);
		
		if( pstrPrintCount != null && pstrPrintCount.length() > 0 )
			_reqInfoEncStream.vSetData(18, pstrPrintCount);
		
		if( pstrValidPeriod != null && pstrValidPeriod.length() > 0 )
			_reqInfoEncStream.vSetData(19, pstrValidPeriod);
		
		if( pstrSaveLog != null && pstrSaveLog.length() > 0 )
			_reqInfoEncStream.vSetData(20, pstrSaveLog);
		
		if( pstrPrintLog != null && pstrPrintLog.length() > 0 )
			_reqInfoEncStream.vSetData(21, pstrPrintLog);
		
		if( pstrOpenLog != null && pstrOpenLog.length() > 0 )
			_reqInfoEncStream.vSetData(22, pstrOpenLog);
		
		if( pstrVisualPrint != null && pstrVisualPrint.length() > 0 )
			_reqInfoEncStream.vSetData(23, pstrVisualPrint);
		
		if( pstrImageSafer != null && pstrImageSafer.length() > 0 )
			_reqInfoEncStream.vSetData(24, pstrImageSafer);
		
		if( pstrRealTimeAcl != null && pstrRealTimeAcl.length() > 0 )
			_reqInfoEncStream.vSetData(25, pstrRealTimeAcl);
		
		if( pstrServerAddr != null && pstrServerAddr.length() > 0 )
			_reqInfoEncStream.vSetData(26, pstrServerAddr);
		
		if( pstrCreatedBy != null && pstrCreatedBy.length() > 0 )
			_reqInfoEncStream.vSetData(27, pstrCreatedBy);
		
		if( pstrDocumentTitle != null && pstrDocumentTitle.length() > 0 )
			_reqInfoEncStream.vSetData(28, pstrDocumentTitle);
		
		if( pstrCompanyName != null && pstrCompanyName.length() > 0 )
			_reqInfoEncStream.vSetData(29, pstrCompanyName);
		
		if( pstrGroupName != null && pstrGroupName.length() > 0 )
			_reqInfoEncStream.vSetData(30, pstrGroupName);
		
		if( pstrPositionName != null && pstrPositionName.length() > 0 )
			_reqInfoEncStream.vSetData(31, pstrPositionName);
		
		if( pstrUserName != null && pstrUserName.length() > 0 )
			_reqInfoEncStream.vSetData(32, pstrUserName);
		
		if( pstrUserIp != null && pstrUserIp.length() > 0 )
			_reqInfoEncStream.vSetData(33, pstrUserIp);
		
		if( pstrServerOrigin != null && pstrServerOrigin.length() > 0 )
			_reqInfoEncStream.vSetData(34, pstrServerOrigin);
		
		if( pstrExchangePolicy != null && pstrExchangePolicy.length() > 0 )
			_reqInfoEncStream.vSetData(35, pstrExchangePolicy);
		
		if( pstrDrmFlag != null && pstrDrmFlag.length() > 0 )
			_reqInfoEncStream.vSetData(36, pstrDrmFlag);
		
		if( pstrBlockSize != null && pstrBlockSize.length() > 0 )
			_reqInfoEncStream.vSetData(37, pstrBlockSize);
		
		if( pstrFileVersion != null && pstrFileVersion.length() > 0 )
			_reqInfoEncStream.vSetData(39, pstrFileVersion);
		
		if( pstrMultiUserID != null && pstrMultiUserID.length() > 0 )
			_reqInfoEncStream.vSetData(40, pstrMultiUserID);
		
		if( pstrMultiUserName != null && pstrMultiUserName.length() > 0 )
			_reqInfoEncStream.vSetData(41, pstrMultiUserName);
		
		if( pstrEnterpriseID != null && pstrEnterpriseID.length() > 0 )
			_reqInfoEncStream.vSetData(42, pstrEnterpriseID);
		
		if( pstrEnterpriseName != null && pstrEnterpriseName.length() > 0 )
			_reqInfoEncStream.vSetData(43, pstrEnterpriseName);
		
		if( pstrDeptID != null && pstrDeptID.length() > 0 )
			_reqInfoEncStream.vSetData(44, pstrDeptID);
		
		if( pstrDeptName != null && pstrDeptName.length() > 0 )
			_reqInfoEncStream.vSetData(45, pstrDeptName);
		
		if( pstrPositionLevel != null && pstrPositionLevel.length() > 0 )
			_reqInfoEncStream.vSetData(46, pstrPositionLevel);
		
		if( pstrSecurityLevel != null && pstrSecurityLevel.length() > 0 )
			_reqInfoEncStream.vSetData(47, pstrSecurityLevel);
		
		if( pstrSecurityLevelName != null && pstrSecurityLevelName.length() > 0 )
			_reqInfoEncStream.vSetData(48, pstrSecurityLevelName);
		
		if( pstrPgCode != null && pstrPgCode.length() > 0 )
			_reqInfoEncStream.vSetData(49, pstrPgCode);
		
		if( pstrCipherBlockSize != null && pstrCipherBlockSize.length() > 0 )
			_reqInfoEncStream.vSetData(50, pstrCipherBlockSize);
		
		if( pstrCreatorID != null && pstrCreatorID.length() > 0 )
			_reqInfoEncStream.vSetData(51, pstrCreatorID);
		
		if( pstrCreatorName != null && pstrCreatorName.length() > 0 )
			_reqInfoEncStream.vSetData(52, pstrCreatorName);
		
		if( pstrOnlineControl != null && pstrOnlineControl.length() > 0 )
			_reqInfoEncStream.vSetData(53, pstrOnlineControl);
		
		if( pstrOfflinePolicy != null && pstrOfflinePolicy.length() > 0 )
			_reqInfoEncStream.vSetData(54, pstrOfflinePolicy);
		
		if( pstrValidPeriodType != null && pstrValidPeriodType.length() > 0 )
			_reqInfoEncStream.vSetData(55, pstrValidPeriodType);
		
		if( pstrUsableAlways != null && pstrUsableAlways.length() > 0 )
			_reqInfoEncStream.vSetData(56, pstrUsableAlways);
		
		if( pstrPriPubKey != null && pstrPriPubKey.length() > 0 )
			_reqInfoEncStream.vSetData(57, pstrPriPubKey);
		
		if( pstrCreatorCompanyId != null && pstrCreatorCompanyId.length() > 0 )
			_reqInfoEncStream.vSetData(58, pstrCreatorCompanyId);
		
		if( pstrCreatorDeptId != null && pstrCreatorDeptId.length() > 0 )
			_reqInfoEncStream.vSetData(59, pstrCreatorDeptId);
		
		if( pstrCreatorGroupId != null && pstrCreatorGroupId.length() > 0 )
			_reqInfoEncStream.vSetData(60, pstrCreatorGroupId);
		
		if( pstrCreatorPositionId != null && pstrCreatorPositionId.length() > 0 )
			_reqInfoEncStream.vSetData(61, pstrCreatorPositionId);
		
		if( pstrFileSize != null && pstrFileSize.length() > 0 )
			_reqInfoEncStream.vSetData(62, pstrFileSize);
		
		if( pstrHeaderUpdateTime != null && pstrHeaderUpdateTime.length() > 0 )
			_reqInfoEncStream.vSetData(63, pstrHeaderUpdateTime);
		
		if( pstrReserved01 != null && pstrReserved01.length() > 0 )
			_reqInfoEncStream.vSetData(64, pstrReserved01);
		
		if( pstrReserved02 != null && pstrReserved02.length() > 0 )
			_reqInfoEncStream.vSetData(65, pstrReserved02);
		
		if( pstrReserved03 != null && pstrReserved03.length() > 0 )
			_reqInfoEncStream.vSetData(66, pstrReserved03);
		
		if( pstrReserved04 != null && pstrReserved04.length() > 0 )
			_reqInfoEncStream.vSetData(67, pstrReserved04);
		
		if( pstrReserved05 != null && pstrReserved05.length() > 0 )
			_reqInfoEncStream.vSetData(68, pstrReserved05);		

		// Slot 38, the machine key, is stored last and is the only slot out of numeric order. Each
		// slot is written at most once, so the order does not change the result.
		if( pstrMachineKey != null && pstrMachineKey.length() > 0 )
			_reqInfoEncStream.vSetData(38, pstrMachineKey);

		return _reqInfoEncStream;
	}

	// Decrypt
	private REQINFO_DS25R2_DEC_MSG stGetReqDecStream(	String pstrOrgFileLength, 
														String pstrTalsaRaSignature, 
														String pstrEncFileName, 
														String pstrDecFileName, 
														byte[] pbPreFileHeader,
														byte[] pbTalsaRaSignature)
	{
		// Slots: 1 holds the original length, 2 the signature as a String, 3 the 32 preview bytes,
		// 4 and 5 the file names, and 6 the raw signature bytes. Zero-length arrays are not
		// stored, so a stream that yielded no bytes leaves slots 3 and 6 unset.
		REQINFO_DS25R2_DEC_MSG		_reqInfoDecStream		= new REQINFO_DS25R2_DEC_MSG();

		if( pstrOrgFileLength != null && pstrOrgFileLength.length() > 0 )
			_reqInfoDecStream.vSetData(1, pstrOrgFileLength);
		
		if( pstrTalsaRaSignature != null && pstrTalsaRaSignature.length() > 0 )
			_reqInfoDecStream.vSetData(2, pstrTalsaRaSignature);
		
		if( pstrEncFileName != null && pstrEncFileName.length() > 0 )
			_reqInfoDecStream.vSetData(4, pstrEncFileName);
		
		if( pstrDecFileName != null && pstrDecFileName.length() > 0 )
			_reqInfoDecStream.vSetData(5, pstrDecFileName);

		if( pbPreFileHeader != null && pbPreFileHeader.length > 0 )
			_reqInfoDecStream.vSetData2(3, pbPreFileHeader);

		if( pbTalsaRaSignature != null && pbTalsaRaSignature.length > 0 )
			_reqInfoDecStream.vSetData2(6, pbTalsaRaSignature);

		return _reqInfoDecStream;
	}
}
