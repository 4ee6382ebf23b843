package com.talsara.docsafer.inflib.v30;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WrapMaDec {

	private long outFile_Size;

	Madec_stream clMadec;

	public WrapMaDec() {
		try {
			// Any exception here is dropped, leaving clMadec null; an encrypted file then gets
			// IFAILED.
			clMadec = new Madec_stream("TalsaraDrmInfo.dat");
		} catch (Exception e) {
		}
	}

	public WrapMaDec(String strInfPath) {
		try {
			clMadec = new Madec_stream(strInfPath);
		} catch (Exception e) {
		}
	}

	/**
	 * 마카니 DRM적용된 파일의 사이즈 구하기(개발팀!!)
	 * 
	 * @param inFile
	 *            입력파일
	 * @param strMyPass
	 *            사용자 비밀번호
	 * @param outputStream
	 *            결과파일 스트립 클래스
	 * @return 결과코드
	 */
	public String lGetDecryptFileSize(File inFile, String strMyPass, BufferedOutputStream outputStream) {
		String strRetCode = "00000";
		long lFileSize = 0;
		outFile_Size = 0;
		long lInputFileSize = 0;
		BufferedInputStream bis = null;

		boolean encyptFlag = false;
		// 파일명
		String fileName = inFile.getName();
		// 파일크기
		long fileSize = inFile.length();

		try {
			// If the header check throws, the file is treated as not encrypted and copied
			// unchanged.
			encyptFlag = check_encFile(inFile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 암호화된 문서와 암호화되지않은 문서의 구분하기 위해!
		if (encyptFlag == true) {
			if (clMadec == null)
				return MaConf.IFAILED;
			// input 스트림 생성
			try {
				bis = new BufferedInputStream(new FileInputStream(inFile));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 임시파일의 사이즈 구하기
			lFileSize = clMadec.lGetDecryptFileSize(fileName, fileSize, strMyPass, bis);
			// A size of zero or less means the file or password was rejected, and the code then
			// comes from clMadec.
			if (lFileSize > 0) {
				// 마카니복호화
				strRetCode = clMadec.strMadec(outputStream);
				// Set once the size is known, so a rejected file leaves it zero.
				outFile_Size = lFileSize;
			} else {
				// 에러코드
				strRetCode = strGetErrorCode();
			}
		} else {
			// 암호화되지 않은 파일은 그대로 복사
			try {
				bis = new BufferedInputStream(new FileInputStream(inFile));
				for (int cnt = 0, chk = bis.read(); chk != -1; cnt++, chk = bis.read()) {
					outputStream.write(chk);
					outFile_Size++;
				}
			} catch (FileNotFoundException e) {
				strRetCode = MaConf.ISTREAM_FAILED;
			} catch (IOException e) {
				strRetCode = MaConf.ISTREAM_FAILED;
			} catch (Exception e) {
				strRetCode = MaConf.ISTREAM_FAILED;
			}

			// Only the plain-copy path closes the caller's outputStream here. A failed read,
			// write or close gives ISTREAM_FAILED.
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (Exception e) {
				strRetCode = MaConf.ISTREAM_FAILED;
			}
		}

		try {
			if (bis != null)
				bis.close();
		} catch (Exception e) {
		}

		return strRetCode;
	}

	public String strGetErrorCode() {
		return clMadec == null ? MaConf.IFAILED : clMadec.strGetErrorCode();
	}

	public String strGetErrorMessage(String strErrCode) {
		return clMadec == null ? "" : clMadec.strGetErrorMessage(strErrCode);
	}

	public long getOutFile_Size() {
		return outFile_Size;
	}

	private boolean check_encFile(File infile) throws Exception {
		// 23 is the marker's length, and only an exact match of the first 23 bytes counts as
		// encrypted.
		byte[] arrBytes = new byte[23];
		String strCompare = "<TALSARA_DOCUMENTSAFER>";
		int nResult = -1;
		BufferedInputStream bbis = new BufferedInputStream(new FileInputStream(infile));
		try {
			nResult = bbis.read(arrBytes, 0, 23);
		} finally {
			try {
				bbis.close();
			} catch (Exception e) {
			}
		}
		// An empty file reads -1 and counts as unencrypted. A short read leaves zero bytes in the
		// buffer, so the compare fails.
		if (nResult > 0) {
			String strHeader = new String(arrBytes);
			return strCompare.equals(strHeader) ? true : false;
		} else
			return false;
	}
}
