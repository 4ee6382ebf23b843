/*
 * Builds a file header as a PARSINGINFO of numbered elements, taken mostly from fields of a
 * request object and partly from values the caller passes in. The public builder reads each source
 * value, trims it and turns it into bytes. It then wraps the bytes in a PARSINGELEMENT through one
 * of two helpers. The string helper stores UTF-8 bytes as they are, or re-encodes them to UTF-16LE
 * when the encoding flag is 1. The integer helper parses decimal text and stores the bytes
 * CnvData.itob produces. Each call fills a fresh PARSINGINFO, and the logger and the charset name
 * are the only state shared across calls.
 */
package com.talsara.docsafer.inflib.v2010r1;

import com.talsara.docsafer.common.util.MaAdmin.ma_log3;
import com.talsara.docsafer.common.util.MaNet.CnvData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class MaFileHeader {
	
	/**
	 * Charset used to turn string fields into bytes before they reach the string helper. The
	 * integer path instead uses the platform default charset for both getBytes and new String, so
	 * plain digit text converts back to the same digits either way.
	 */
	private String byteCharset = "UTF-8";
	private ma_log3 log;
	

	/**
	 * The logger must be non-null, because stMakeFileHeaderElement calls it before any guarded
	 * step.
	 */
	public MaFileHeader(ma_log3 log_p) {
		log = log_p;
	}

	/**
	 * Decodes in using StrTargetEncoding and encodes the characters in StrDftEncoding, so the
	 * second parameter names the input's encoding. The bytes from that first pass are what the
	 * method returns. For example, with StrDftEncoding "UTF-16LE" and StrTargetEncoding "UTF-8",
	 * the two input bytes 48 69 ("Hi") come back as 48 00 69 00. Any exception, such as an unknown
	 * charset name, is printed to standard output and yields null instead of being thrown.
	 */
	public byte[] btaConvertLang(String StrDftEncoding, String StrTargetEncoding, byte[] in) {

		try {

			InputStream is = new ByteArrayInputStream(in);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int c;

			// read() returns one UTF-16 char at a time, or -1 at the end of the input. A reader
			// built from a charset name substitutes a replacement character for malformed input
			// rather than failing.
			InputStreamReader reader = new InputStreamReader(is, StrTargetEncoding);
			OutputStreamWriter writer = new OutputStreamWriter(os, StrDftEncoding);

			while ((c = reader.read()) != -1) {
				writer.write(c);
			}

			// Closing the writer flushes the encoder's buffered bytes into os. Calling toByteArray
			// before close could return a short or empty array.
			writer.close();

			byte[] ret = os.toByteArray();

			is = new ByteArrayInputStream(ret);
			os = new ByteArrayOutputStream();

			reader = new InputStreamReader(is, StrDftEncoding);
			writer = new OutputStreamWriter(os, StrTargetEncoding);

			while ((c = reader.read()) != -1) {
				writer.write(c);
			}

			writer.close();

			return ret;
		} catch (Exception e) {
			System.out.println("MaFileHeader btaConvertLang Exception");
			System.out.println(e);
			return null;
		}
	}
	
	/**
	 * Converts decimal text held in bytes into an integer element, and returns null for a null or
	 * empty array. Every caller passes the trimmed string's bytes together with that array's own
	 * length.
	 */
	private PARSINGELEMENT stMakeFileHeaderElementInteger(byte[] arg, int nSize) {

		PARSINGELEMENT stParsingElement = null;
		String btTemporal1 = "";

		if (arg == null) {
			return null;
		}

		if (arg.length == 0) {
			return null;
		}

		byte[] btaTemporal4 = null;

		// A size larger than the array uses the whole array, and any other size copies the first
		// nSize bytes. With the callers' exact lengths, "42" (2 bytes, nSize 2) takes the copy
		// branch and still keeps both bytes. A negative nSize would make the array allocation
		// throw.
		if (nSize > arg.length)
			btaTemporal4 = arg;
		else {
			byte[] btaTemporal5 = new byte[nSize];
			System.arraycopy(arg, 0, btaTemporal5, 0, btaTemporal5.length);
			btaTemporal4 = btaTemporal5;
		}

		// Decoded with the platform default charset, which matches the default-charset getBytes
		// the callers use.
		btTemporal1 = new String(btaTemporal4).trim();

		btTemporal1 = btTemporal1.trim();
		// Integer.parseInt accepts an optional leading sign and throws NumberFormatException for
		// text such as "12a" or for values beyond int range, such as "2147483648". This helper
		// does not catch that exception, so it reaches the caller.
		int iStrLen = Integer.parseInt(btTemporal1);

		stParsingElement = stMakeFileHeaderElementInteger(iStrLen);

		return stParsingElement;
	}

	/**
	 * Stores whatever bytes CnvData.itob returns for the value, whole, in a new element. The
	 * element's byte layout is therefore set entirely by CnvData.itob.
	 */
	private PARSINGELEMENT stMakeFileHeaderElementInteger(int iElement) {

		PARSINGELEMENT stMyParsingELEMENT = new PARSINGELEMENT();
		byte[] strTemporal;
		strTemporal = null;
		strTemporal = CnvData.itob(iElement);
		stMyParsingELEMENT.vWriteElement(strTemporal, 0, strTemporal.length);
		return stMyParsingELEMENT;
	}

	/**
	 * Wraps string bytes in an element. A null input gives null, the flag value 1 re-encodes the
	 * bytes, and any other flag value stores them unchanged.
	 */
	private PARSINGELEMENT stMakeFileHeaderElementString(byte[] chElement, int iElementEncoding, String srcEncoding, String destEncoding) {

		PARSINGELEMENT stMyParsingELEMENT = new PARSINGELEMENT();

		if (chElement == null) {
			return null;
		}

		// re-encode the UTF-8 bytes as UTF-16LE
		if (iElementEncoding == 1) {

			byte[] strTemporal = null;
			String strSrcEncoding1 = "";
			String strDestEncoding1 = "";
			String System_Encoding = System.getProperty("sun.jnu.encoding");

			if (srcEncoding == null) {
				strSrcEncoding1 = new String("UTF-16LE");
			} else if (srcEncoding.trim().length() == 0) {
				strSrcEncoding1 = new String("UTF-16LE");
			} else {
				strSrcEncoding1 = srcEncoding;
			}

			if (destEncoding == null) {
				strDestEncoding1 = new String(System_Encoding);
			} else if (destEncoding.trim().length() == 0) {
				strDestEncoding1 = new String(System_Encoding);
			} else {
				strDestEncoding1 = destEncoding;
			}

			strSrcEncoding1 = new String("UTF-16LE");
			strDestEncoding1 = new String("UTF-8");

			// The conversion decodes chElement as UTF-8 and writes UTF-16LE, because those names
			// are assigned just above. For example, the UTF-8 bytes EA B0 80 for U+AC00 become the
			// two bytes 00 AC, and each ASCII byte becomes that byte followed by 00.
			strTemporal = btaConvertLang(strSrcEncoding1, strDestEncoding1, chElement);

			// If the conversion returned null, reading strTemporal.length throws
			// NullPointerException. Every caller of this helper wraps it in a try block that
			// absorbs this, so the slot stays unset.
			stMyParsingELEMENT.vWriteElement(strTemporal, 0, strTemporal.length);
		} else
		{
			// Flag 0, or any value other than 1, keeps the caller's UTF-8 bytes exactly.
			stMyParsingELEMENT.vWriteElement(chElement, 0, chElement.length);
		}

		return stMyParsingELEMENT;
	}

	/**
	 * Fills the header slots in a fixed order, mapping request data indexes onto slot numbers that
	 * do not follow them (index 39 to slot 1, index 7 to slot 2, and so on). String slots are
	 * re-encoded to UTF-16LE only when isIWorksChecked is 1. The result holds every slot whose
	 * value converted; slots whose conversion failed inside a try block are skipped silently.
	 */
	public PARSINGINFO stMakeFileHeaderElement(REQINFO_DS25R1_ENC_MSG stReqEncInfo, String strUserProfilePath, byte[] btUserID, String strUserName, String strOSID, String strProductName, int isIWorksChecked) {

		PARSINGINFO stMakeHeader = new PARSINGINFO();
		PARSINGELEMENT stMakeParsingELEMENT = null;
		
		String strSrcEncoding1 = "UTF-16LE";
	
		String strDestEncoding1 = "UTF-8";
		
		// The numbered debug checkpoints, 1 to 20, show in the log how far the build got before
		// any exception escaped it.
		log.iDebugPrint("MAJDRM(1) - 1");

		try {
			// This is the pattern most slots follow. The value is trimmed, encoded with
			// byteCharset and wrapped. A null value from strGetData throws on trim, and that, like
			// any other failure, is swallowed here, so slot 1 stays unset while the build
			// continues.
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(39).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(1, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}

		log.iDebugPrint("MAJDRM(1) - 2");
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(7).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(2, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(32).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(3, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(40).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(4, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(41).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(5, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		log.iDebugPrint("MAJDRM(1) - 3");
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(42).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(6, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(43).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(7, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(9).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(8, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		log.iDebugPrint("MAJDRM(1) - 4");
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(29).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(9, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(10).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(10, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(30).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(11, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		log.iDebugPrint("MAJDRM(1) - 5");
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(44).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(12, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(45).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(13, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(11).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(14, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		log.iDebugPrint("MAJDRM(1) - 6");
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(31).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(15, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		log.iDebugPrint("MAJDRM(1) - 7");
	
		// Integer slots with a null check but no try. Here a null value skips the slot, and an
		// empty value gives a zero-length array, for which the helper returns null, so the slot is
		// also skipped. Non-numeric text throws NumberFormatException out of the whole method, and
		// slots 17, 19 and 21 behave the same way.
		if (stReqEncInfo.strGetData(46) != null) {
			stMakeParsingELEMENT = stMakeFileHeaderElementInteger(stReqEncInfo.strGetData(46).trim().getBytes(), stReqEncInfo.strGetData(46).trim().getBytes().length);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(16, stMakeParsingELEMENT);
		}
	
		log.iDebugPrint("MAJDRM(1) - 8");
		
		if (stReqEncInfo.strGetData(47) != null) {
			stMakeParsingELEMENT = stMakeFileHeaderElementInteger(stReqEncInfo.strGetData(47).trim().getBytes(), stReqEncInfo.strGetData(47).trim().getBytes().length);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(17, stMakeParsingELEMENT);
		}
	
		log.iDebugPrint("MAJDRM(1) - 9");
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(48).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(18, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		log.iDebugPrint("MAJDRM(1) - 10");
	
		if (stReqEncInfo.strGetData(49) != null) {
			stMakeParsingELEMENT = stMakeFileHeaderElementInteger(stReqEncInfo.strGetData(49).trim().getBytes(), stReqEncInfo.strGetData(49).trim().getBytes().length);
			if (stMakeParsingELEMENT != null) {							
				stMakeHeader.vSetElement(19, stMakeParsingELEMENT);
			}
		}
		
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(12).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(20, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		if (stReqEncInfo.strGetData(35) != null) {
			stMakeParsingELEMENT = stMakeFileHeaderElementInteger(stReqEncInfo.strGetData(35).trim().getBytes(), stReqEncInfo.strGetData(35).trim().getBytes().length);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(21, stMakeParsingELEMENT);
		}
	
		try {
			// The flag is passed as 0, so slot 22 always holds UTF-8 bytes whatever
			// isIWorksChecked is. Slots 25, 34 and 55 likewise pass 0.
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(38).trim().getBytes(byteCharset), 0, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(22, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		log.iDebugPrint("MAJDRM(1) - 11");
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(56).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(23, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			// The only integer slot wrapped in a try block. It has no null check, but a null value
			// or non-numeric text is caught here and leaves slot 24 unset.
			stMakeParsingELEMENT = stMakeFileHeaderElementInteger(stReqEncInfo.strGetData(27).trim().getBytes(), stReqEncInfo.strGetData(27).trim().getBytes().length);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(24, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			// btUserID is passed without trimming or re-encoding, and a null array leaves slot 25
			// unset through the helper's null return.
			stMakeParsingELEMENT = stMakeFileHeaderElementString(btUserID, 0, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(25, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(13).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(26, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		log.iDebugPrint("MAJDRM(1) - 12");
	
		try {
			// This uses a caller-supplied value rather than request data. A null strOSID throws on
			// trim inside the try block, so slot 27 is skipped. strUserName for slot 28 behaves
			// the same way.
			stMakeParsingELEMENT = stMakeFileHeaderElementString(strOSID.trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(27, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(strUserName.trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(28, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(28).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(29, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		// This integer slot has neither a null check nor a try block. The value must be non-null
		// and must parse as an int, otherwise the exception ends the whole method and no header is
		// returned. Slots 39, 40 and 42 carry the same requirement.
		stMakeParsingELEMENT = stMakeFileHeaderElementInteger(stReqEncInfo.strGetData(37).trim().getBytes(), stReqEncInfo.strGetData(37).trim().getBytes().length);
		if (stMakeParsingELEMENT != null)
			stMakeHeader.vSetElement(30, stMakeParsingELEMENT);
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(51).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(31, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		log.iDebugPrint("MAJDRM(1) - 13");
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(52).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(32, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(34).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(33, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			// strProductName is stored as UTF-8 with flag 0, and a null value is swallowed like
			// the other string slots.
			stMakeParsingELEMENT = stMakeFileHeaderElementString(strProductName.trim().getBytes(byteCharset), 0, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(34, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(53).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(35, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(14).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(36, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		log.iDebugPrint("MAJDRM(1) - 14");
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(15).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(37, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(16).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(38, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		stMakeParsingELEMENT = stMakeFileHeaderElementInteger(stReqEncInfo.strGetData(17).trim().getBytes(), stReqEncInfo.strGetData(17).trim().getBytes().length);
		if (stMakeParsingELEMENT != null) {
			stMakeHeader.vSetElement(39, stMakeParsingELEMENT);
		}
		
		stMakeParsingELEMENT = stMakeFileHeaderElementInteger(stReqEncInfo.strGetData(18).trim().getBytes(), stReqEncInfo.strGetData(18).trim().getBytes().length);
		if (stMakeParsingELEMENT != null) {
			stMakeHeader.vSetElement(40, stMakeParsingELEMENT);
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(55).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(41, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		log.iDebugPrint("MAJDRM(1) - 15");
	
		stMakeParsingELEMENT = stMakeFileHeaderElementInteger(stReqEncInfo.strGetData(19).trim().getBytes(), stReqEncInfo.strGetData(19).trim().getBytes().length);
		if (stMakeParsingELEMENT != null)
			stMakeHeader.vSetElement(42, stMakeParsingELEMENT);
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(23).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(43, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(24).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(44, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(54).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(45, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		log.iDebugPrint("MAJDRM(1) - 16");
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(20).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(46, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(21).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(47, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(22).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(48, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(26).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(49, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(57).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(50, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		log.iDebugPrint("MAJDRM(1) - 17");
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(58).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(51, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(59).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(52, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(60).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(53, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(61).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(54, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		log.iDebugPrint("MAJDRM(1) - 18");
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(62).trim().getBytes(byteCharset), 0, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(55, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(63).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(56, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(64).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			// Slot numbering jumps from 56 to 76 here, so slots 57 to 75 are not filled by this
			// method.
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(76, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(65).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(77, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
		
		log.iDebugPrint("MAJDRM(1) - 19");
		
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(66).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(78, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(67).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(79, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		try {
			stMakeParsingELEMENT = stMakeFileHeaderElementString(stReqEncInfo.strGetData(68).trim().getBytes(byteCharset), isIWorksChecked, strSrcEncoding1, strDestEncoding1);
			if (stMakeParsingELEMENT != null)
				stMakeHeader.vSetElement(80, stMakeParsingELEMENT);
		} catch (Exception ex) {
		}
	
		log.iDebugPrint("MAJDRM(1) - 20");
		// The header is never null once this line is reached. Only an uncaught exception from an
		// unguarded integer slot stops the method before it returns.
		return stMakeHeader;
	}
	
}
