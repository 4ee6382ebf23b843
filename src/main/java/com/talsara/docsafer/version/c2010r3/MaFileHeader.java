/*
 * Builds a table of file-header elements from a request object: each value is read by numeric
 * index from REQINFO_DS25R2_ENC_MSG, turned into a PARSINGELEMENT, and stored in a PARSINGINFO
 * under a fixed slot number. Text values are trimmed and taken as UTF-8 bytes, and they are
 * re-encoded to UTF-16LE when piUnicode is 1. Numeric values are parsed as decimal integers and
 * turned into bytes by CnvData.itob. Most slots sit in try blocks that swallow failures and leave
 * the slot unset, but several integer slots do not, so their parse errors reach the caller.
 */
package com.talsara.docsafer.version.c2010r3;

import com.talsara.docsafer.common.util.MaAdmin.ma_log3;
import com.talsara.docsafer.common.util.MaNet.CnvData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Each call to stMakeFileHeaderElement fills a new PARSINGINFO. The only instance state is the
 * logger and a charset name, and no method here changes either one.
 */
public class MaFileHeader {

	/**
	 * Charset for the getBytes calls on text slots. It must match the source encoding fixed in
	 * stMakeFileHeaderElementString, which is also UTF-8. If only this field changed, the UTF-16LE
	 * conversion would misread the bytes.
	 */
	private String	strConvertByteLang	= "UTF-8";

	/**
	 * Used only for the numbered checkpoint messages in stMakeFileHeaderElement.
	 */
	private ma_log3 _log;

	public MaFileHeader(ma_log3 pLog) {
		// The logger is not checked, so a null pLog throws NullPointerException at the first
		// checkpoint.
		_log = pLog;
	}

	/**
	 * @param pstrEncodingTo : 인코딩 방식(이 방식으로 인코딩)
	 * @param pstrEncodingFrom : 인코딩 방식(이 방식에서 인코딩)
	 * @param pbtaData : 변환할 데이터
	 * @return 변환된 데이터
	 */
	// 인풋과 아웃풋 인코딩 방식을 받아서 그에 맞게 변환하여 리턴한다.
	public byte[] btaConvertLang(final String pstrEncodingTo, final String pstrEncodingFrom, final byte[] pbtaData) {
		// The whole conversion sits in this try. A null pbtaData, an unknown charset name, or any
		// I/O error in either pass makes the method print the exception and return null.
		try {
			ByteArrayInputStream baiUtf8GeneralHeader = new ByteArrayInputStream(pbtaData);
			String strEncodingTo = pstrEncodingTo;
			String strEncodingFrom = pstrEncodingFrom;
			// When a charset name is given, InputStreamReader replaces malformed input with U+FFFD
			// rather than throwing, so bad source bytes change the output instead of causing a
			// failure.
			InputStreamReader irUtf8GeneralHeader = new InputStreamReader(
					baiUtf8GeneralHeader, strEncodingFrom);
			ByteArrayOutputStream baoUtf16GeneralHeader = new ByteArrayOutputStream();
			OutputStreamWriter owUtf16GeneralHeader = new OutputStreamWriter(
					baoUtf16GeneralHeader, strEncodingTo);
			int ch;
			// Copies one char (a UTF-16 code unit) at a time. For example, UTF-8 bytes 41 42
			// ("AB") into UTF-16LE give 41 00 42 00, and a three-byte UTF-8 Hangul syllable
			// becomes two bytes.
			while ((ch = irUtf8GeneralHeader.read()) != -1) {
				owUtf16GeneralHeader.write(ch);
			}

			// Closing flushes the encoder's pending bytes into the buffer. Reading toByteArray
			// before this point could return incomplete output.
			owUtf16GeneralHeader.close();
			byte[] btaResultData = baoUtf16GeneralHeader.toByteArray();
			// A second pass decodes the result with the target charset and re-encodes it with the
			// source charset into a separate buffer. Its bytes are not returned, but an exception
			// thrown here still makes the method return null.
			ByteArrayInputStream baiBackGeneralHeader = new ByteArrayInputStream(
					btaResultData);
			String strBackTo = pstrEncodingFrom;
			String strBackFrom = pstrEncodingTo;
			InputStreamReader irBackGeneralHeader = new InputStreamReader(
					baiBackGeneralHeader, strBackFrom);
			ByteArrayOutputStream baoBackGeneralHeader = new ByteArrayOutputStream();
			OutputStreamWriter owBackGeneralHeader = new OutputStreamWriter(
					baoBackGeneralHeader, strBackTo);
			int chBack;
			while ((chBack = irBackGeneralHeader.read()) != -1) {
				owBackGeneralHeader.write(chBack);
			}
			owBackGeneralHeader.close();
			// The result is the output of the first pass only, in pstrEncodingTo.
			return btaResultData;
		} catch (Exception e) {
			// The failure goes to standard output, not to _log, and callers get null instead of an
			// exception.
			System.out.println(e);
			return null;
		}
	}

	/**
	 * Parses decimal text bytes into an int element. A null or zero-length array gives null, so
	 * the caller skips the slot.
	 */
	private PARSINGELEMENT stMakeFileHeaderElementInteger(final byte[] pbtaValue, final int piMaxLen) {
		String strData = "";
		if (pbtaValue == null) {
			return null;
		}
		if (pbtaValue.length == 0) {
			return null;
		}
		// Uses the whole array when piMaxLen exceeds its length, otherwise the first piMaxLen
		// bytes. Every caller passes the trimmed array's own length, so the else branch runs, e.g.
		// "8080" as 4 bytes with piMaxLen 4 becomes "8080".
		if (piMaxLen > pbtaValue.length) {
			// These bytes are decoded with the platform default charset, unlike the UTF-8 used for
			// text slots. Plain ASCII digits decode the same in common defaults.
			strData = new String(pbtaValue);
		} else {
			strData = new String(pbtaValue, 0, piMaxLen);
		}
		strData = strData.trim();
		// parseInt throws NumberFormatException for text that is blank after trimming,
		// non-numeric, or outside the int range. The exception is not caught here, so it reaches
		// stMakeFileHeaderElement.
		return stMakeFileHeaderElementInteger(Integer.parseInt(strData.trim()));
	}

	/**
	 * 파라미터로 받은 값을 PARSINGELEMENT 바이트로 변경
	 *
	 * @param piValue
	 *            : 변경할 숫자값
	 * @return 파라미터를 PARSINGELEMENT object로 변환
	 */
	private PARSINGELEMENT stMakeFileHeaderElementInteger(final int piValue) {
		byte[] btaData;
		// The element holds exactly the bytes CnvData.itob returns, written from offset 0 for
		// their full length.
		btaData = CnvData.itob(piValue);
		PARSINGELEMENT stElement = new PARSINGELEMENT();
		stElement.vWriteElement(btaData, 0, btaData.length);

		return stElement;
	}

	/**
	 * @param pbtaData
	 *            : 파일 헤더 실제 요소
	 * @param piUnicode
	 *            : 1일때 UTF-8에서 UTF-16LE로 변환함, 그 외에는 변환하지 않음
	 * @param pstrEncodingTo
	 *            : 검사만 하며, 실제 변환은 UTF-16LE로 고정
	 * @param pstrEncodingFrom
	 *            : 검사만 하며, 실제 변환은 UTF-8에서 고정
	 */
	private PARSINGELEMENT stMakeFileHeaderElementString(final byte[] pbtaData,
			final int piUnicode, final String pstrEncodingTo, final String pstrEncodingFrom) {
		// Creates the element before the null check, but a null pbtaData still returns null so the
		// caller leaves the slot unset.
		PARSINGELEMENT stElement = new PARSINGELEMENT();
		if (pbtaData == null) {
			return null;
		}
		// Any piUnicode other than 1, including 0, stores the bytes unchanged.
		if (piUnicode == 1) {
			String strEncodingTo = "";
			String strEncodingFrom = "";
			String strEncodingType1;
			String strEncodingType2;
			strEncodingType1 = "UTF-16LE";
			// The JVM file-name encoding property is only a fallback source name when
			// pstrEncodingFrom is null or blank.
			strEncodingType2 = System.getProperty("sun.jnu.encoding");
			if (pstrEncodingTo == null) {
				strEncodingTo = new String(strEncodingType1);
			} else {
				if (pstrEncodingTo.trim().length() == 0) {
					strEncodingTo = new String(strEncodingType1);
				} else {
					strEncodingTo = pstrEncodingTo;
				}
			}
			if (pstrEncodingFrom == null) {
				strEncodingFrom = new String(strEncodingType2);
			} else {
				if (pstrEncodingFrom.trim().length() == 0) {
					strEncodingFrom = new String(strEncodingType2);
				} else {
					strEncodingFrom = pstrEncodingFrom;
				}
			}
			// These assignments override the chosen names, so the conversion is always UTF-8 to
			// UTF-16LE whatever the parameters say.
			strEncodingType1 = "UTF-16LE";
			strEncodingType2 = "UTF-8";
			strEncodingTo = new String(strEncodingType1);
			strEncodingFrom = new String(strEncodingType2);
			byte[] btaConvertString;
			// btaConvertLang returns null on failure. The length read on the next line then throws
			// NullPointerException, which the caller's catch absorbs, leaving the slot unset.
			btaConvertString = btaConvertLang(strEncodingTo, strEncodingFrom, pbtaData);
			stElement.vWriteElement(btaConvertString, 0, btaConvertString.length);
		} else {
			stElement.vWriteElement(pbtaData, 0, pbtaData.length);
		}

		return stElement;
	}

	/**
	 * Fills slots in a fixed order from request indexes and from the arguments, and returns the
	 * table even when some slots were skipped. A text slot is skipped when its source is null
	 * (trim throws and the catch swallows it) or when conversion fails. An empty integer source
	 * gives a null element and is skipped. Non-numeric integer text in slots 16, 17, 19, 21, 30
	 * and 39–42, or a null source for slots 30 and 39–42, throws out of the method.
	 */
	public PARSINGINFO stMakeFileHeaderElement(final REQINFO_DS25R2_ENC_MSG pstReqInfo_EncStream,
			final String strMachineKey, final byte[] pbtaDocumentKey,
			final String pstrFileName, final String pstrFileExtention, final String pstrTime, final int piUnicode) {
		PARSINGINFO stParsingInfo = new PARSINGINFO();
		// These are passed to every text slot, but the helper fixes the real encodings anyway.
		String strEncodingTo = "UTF-16LE";
		String strEncodingFrom = "UTF-8";

		// Numbered checkpoints show in the log how far the method got before an uncaught exception
		// from an integer slot.
		_log.iDebugPrint("MAJDRM(1) - 1");

		PARSINGELEMENT stElement;

		// doc file key
		try {
			// Pattern for text slots: trim, take the UTF-8 bytes, optionally convert to UTF-16LE,
			// then store. Any exception leaves that slot unset and moves on to the next slot.
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(39).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(1, stElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 2");

		// user id
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(7).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(2, stElement);
			}
		} catch (Exception e) {}

		// user name
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(32).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(3, stElement);
			}
		} catch (Exception e) {}

		// group id
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(40).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(4, stElement);
			}
		} catch (Exception e) {}

		// group name
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(41).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(5, stElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 3");

		// action
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(42).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(6, stElement);
			}
		} catch (Exception e) {}
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(43).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(7, stElement);
			}
		} catch (Exception e) {}
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(9).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(8, stElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 4");

		// life time
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(29).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(9, stElement);
			}
		} catch (Exception e) {}
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(10).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(10, stElement);
			}
		} catch (Exception e) {}
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(30).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(11, stElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 5");

		// use time
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(44).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(12, stElement);
			}
		} catch (Exception e) {}
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(45).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(13, stElement);
			}
		} catch (Exception e) {}
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(11).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(14, stElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 6");

		// server ip
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(31).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(15, stElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 7");
		// server port
		if (pstReqInfo_EncStream.strGetData(46) != null) {
			// Integer slots 16, 17, 19 and 21 check for null but have no try. A null source skips
			// the slot, while text such as "80a" throws NumberFormatException to the caller.
			stElement = stMakeFileHeaderElementInteger(pstReqInfo_EncStream.strGetData(46).trim().getBytes(), pstReqInfo_EncStream.strGetData(46).trim().getBytes().length);
			if (stElement != null) {
				stParsingInfo.vSetElement(16, stElement);
			}
		}

		_log.iDebugPrint("MAJDRM(1) - 8");
		// heartBeatTime
		if (pstReqInfo_EncStream.strGetData(47) != null) {
			stElement = stMakeFileHeaderElementInteger(pstReqInfo_EncStream.strGetData(47).trim().getBytes(), pstReqInfo_EncStream.strGetData(47).trim().getBytes().length);
			if (stElement != null) {
				stParsingInfo.vSetElement(17, stElement);
			}
		}

		_log.iDebugPrint("MAJDRM(1) - 9");

		// heart beat id
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(48).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(18, stElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 10");
		// nHeartBeatTime
		if (pstReqInfo_EncStream.strGetData(49) != null) {
			stElement = stMakeFileHeaderElementInteger(pstReqInfo_EncStream.strGetData(49).trim().getBytes(), pstReqInfo_EncStream.strGetData(49).trim().getBytes().length);
			if (stElement != null) {
				stParsingInfo.vSetElement(19, stElement);
			}
		}
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(12).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(20, stElement);
			}
		} catch (Exception e) {}
		if (pstReqInfo_EncStream.strGetData(35) != null) {
			stElement = stMakeFileHeaderElementInteger(pstReqInfo_EncStream.strGetData(35).trim().getBytes(), pstReqInfo_EncStream.strGetData(35).trim().getBytes().length);
			if (stElement != null) {
				stParsingInfo.vSetElement(21, stElement);
			}
		}

		try {
			// Passes 0 instead of piUnicode, so slot 22 always keeps the UTF-8 bytes even when
			// other text slots are converted.
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(38).trim().getBytes(strConvertByteLang), 0, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(22, stElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 11");
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(56).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(23, stElement);
			}
		} catch (Exception e) {}

		try {
			// Unlike the other integer slots, slot 24 is inside a try, so bad numeric text here
			// only leaves the slot unset.
			stElement = stMakeFileHeaderElementInteger(pstReqInfo_EncStream.strGetData(27).trim().getBytes(), pstReqInfo_EncStream.strGetData(27).trim().getBytes().length);
			if (stElement != null) {
				stParsingInfo.vSetElement(24, stElement);
			}
		} catch (Exception e) {}
		try {
			// Stores the document key bytes exactly as given, never converted. A null key makes
			// the helper return null and the slot stays unset.
			stElement = stMakeFileHeaderElementString(pbtaDocumentKey, 0, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(25, stElement);
			}
		} catch (Exception e) {}

		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(13).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(26, stElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 12");

		// original file extension
		try {
			// The extension and file name come from the arguments rather than the request. A null
			// argument makes trim throw, which is caught, and the slot is skipped.
			stElement = stMakeFileHeaderElementString(pstrFileExtention.trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(27, stElement);
			}
		} catch (Exception e) {}

		try {
			stElement = stMakeFileHeaderElementString(pstrFileName.trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(28, stElement);
			}
		} catch (Exception e) {}
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(28).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(29, stElement);
			}
		} catch (Exception e) {}
		// No null check and no try here, so a null or non-numeric value at index 37 ends the
		// method with an exception.
		stElement = stMakeFileHeaderElementInteger(pstReqInfo_EncStream
				.strGetData(37).trim().getBytes(), pstReqInfo_EncStream
				.strGetData(37).trim().getBytes().length);
		if (stElement != null) {
			stParsingInfo.vSetElement(30, stElement);
		}
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(51).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(31, stElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 13");
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(52).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(32, stElement);
			}
		} catch (Exception e) {}
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(34).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(33, stElement);
			}
		} catch (Exception e) {}

		try {
			// The time string is stored as UTF-8 regardless of piUnicode. A null pstrTime leaves
			// slot 34 unset.
			stElement = stMakeFileHeaderElementString(pstrTime.trim().getBytes(strConvertByteLang), 0, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(34, stElement);
			}
		} catch (Exception e) {}

		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(53).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(35, stElement);
			}
		} catch (Exception e) {}
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(14).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(36, stElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 14");

		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(15).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(37, stElement);
			}
		} catch (Exception e) {}
		try {
			stElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(16).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stElement != null) {
				stParsingInfo.vSetElement(38, stElement);
			}
		} catch (Exception e) {}

		// Slots 39 and 40 (indexes 17 and 18) have no null check or try, so missing or non-numeric
		// values propagate to the caller.
		PARSINGELEMENT stParsingElement = stMakeFileHeaderElementInteger(pstReqInfo_EncStream.strGetData(17).trim().getBytes(), pstReqInfo_EncStream.strGetData(17).trim().getBytes().length);
		if (stParsingElement != null) {
			stParsingInfo.vSetElement(39, stParsingElement);
		}

		stParsingElement = stMakeFileHeaderElementInteger(
				pstReqInfo_EncStream.strGetData(18).trim().getBytes(),
				pstReqInfo_EncStream.strGetData(18).trim().getBytes().length);
		if (stParsingElement != null) {
			stParsingInfo.vSetElement(40, stParsingElement);
		}

		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(55).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(41, stParsingElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 15");
		// Same unguarded integer handling as slots 39 and 40: a null or non-numeric value at index
		// 19 throws out of the method.
		stParsingElement = stMakeFileHeaderElementInteger(
				pstReqInfo_EncStream.strGetData(19).trim().getBytes(),
				pstReqInfo_EncStream.strGetData(19).trim().getBytes().length);
		if (stParsingElement != null) {
			stParsingInfo.vSetElement(42, stParsingElement);
		}

		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(23).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(43, stParsingElement);
			}
		} catch (Exception e) {}

		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(24).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(44, stParsingElement);
			}
		} catch (Exception e) {}

		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(54).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(45, stParsingElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 16");
		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(20).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(46, stParsingElement);
			}
		} catch (Exception e) {}

		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(21).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(47, stParsingElement);
			}
		} catch (Exception e) {}

		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(22).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(48, stParsingElement);
			}
		} catch (Exception e) {}

		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(26).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(49, stParsingElement);
			}
		} catch (Exception e) {}
		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(57).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(50, stParsingElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 17");
		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(58).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(51, stParsingElement);
			}
		} catch (Exception e) {}
		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(59).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(52, stParsingElement);
			}
		} catch (Exception e) {}
		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(60).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(53, stParsingElement);
			}
		} catch (Exception e) {}
		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(61).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(54, stParsingElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 18");
		try {
			// Slot 55 is stored as UTF-8 without conversion, like slots 22 and 34.
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(62).trim().getBytes(strConvertByteLang), 0, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(55, stParsingElement);
			}
		} catch (Exception e) {}

		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(63).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(56, stParsingElement);
			}
		} catch (Exception e) {}

		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(64).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				// After slot 56 the numbering jumps to 76. Slots 57 to 75 are not set by this
				// method.
				stParsingInfo.vSetElement(76, stParsingElement);
			}
		} catch (Exception e) {}
		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(65).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(77, stParsingElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 19");

		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(66).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(78, stParsingElement);
			}
		} catch (Exception e) {}
		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(67).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(79, stParsingElement);
			}
		} catch (Exception e) {}
		try {
			stParsingElement = stMakeFileHeaderElementString(pstReqInfo_EncStream.strGetData(68).trim().getBytes(strConvertByteLang), piUnicode, strEncodingTo, strEncodingFrom);
			if (stParsingElement != null) {
				stParsingInfo.vSetElement(80, stParsingElement);
			}
		} catch (Exception e) {}

		_log.iDebugPrint("MAJDRM(1) - 20");
		// The returned table holds only the slots that produced a non-null element. Callers cannot
		// tell a skipped slot from one that never existed.
		return stParsingInfo;
	}

}
