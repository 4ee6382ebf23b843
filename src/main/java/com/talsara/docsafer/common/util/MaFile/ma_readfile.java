package com.talsara.docsafer.common.util.MaFile;

import com.talsara.docsafer.common.util.MaAdmin.ma_log3;
import com.talsara.docsafer.common.util.MaString.ma_string;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * 파일읽기 처리
 */
public class ma_readfile {

	private BufferedInputStream in = null;
	private ma_log3 _log = null;

	/**
	 * 생성자
	 * @param filename 문서파일명 경로 포함
	 */
	public ma_readfile(String filename) {
		// If the open fails, in stays null. btaRead then returns null and vClose does nothing.
		try {
			in = new BufferedInputStream(new FileInputStream(filename));
		} catch (Exception e) {
		}
	}

	/**
	 * 생성자
	 * @param logLevel 로그레벨 디버그 레벨에 따라 로그를 출력
	 * @param filename 문서파일명 경로 포함
	 */
	public ma_readfile(int logLevel, String filename) {
		_log = new ma_log3(logLevel);

		try {
			in = new BufferedInputStream(new FileInputStream(filename));
		} catch (Exception e) {
			_log.iErrPrint("MAJDRM:ERR(2) - 1 : " + e.toString());
		}
	}

	/**
	 * 파일읽기 처리
	 * @param none
	 * @return 성공 : 읽은 byte값 array, 실패 : null
	 */
	public byte[] btaRead() {
		return btaRead(0);
	}

	/**
	 * 파일읽기 처리
	 * @param size 읽기 길이. 0 이하이면 파일 끝까지 읽음
	 * @return 성공 : 읽은 byte값 array, 실패 : null
	 */
	public byte[] btaRead(int size) {
		try {
			// A size of zero or below reads everything up to the end of the file.
			if (size <= 0) {
				int byte_size = 0;
				ByteArrayOutputStream out = new ByteArrayOutputStream();

				byte[] b = new byte[8192];
				ma_string.memset(b, 0x00, b.length);

				while ((byte_size = in.read(b)) > -1) {
					out.write(b, 0, byte_size);
					ma_string.memset(b, 0x00, b.length);
				}
				return out.toByteArray();
			} else {
				byte[] b = new byte[size];
				ma_string.memset(b, 0x00, b.length);
				// One read may return fewer than size bytes, and the array keeps its full length.
				// For example, size 100 with 30 bytes left gives 30 data bytes and 70 zeros. At
				// end of file it gives all zeros, not null.
				in.read(b);
				return b;
			}

		} catch (Exception e) {
			if (_log != null)
				_log.iErrPrint("MAJDRM:ERR(2) - 2 : " + e.toString());
			return null;
		}
	}

	/**
	 * 파일 닫기
	 * @param none
	 * @return none
	 */
	public void vClose() {
		try {
			in.close();
		} catch (Exception e) {
			if (_log != null)
				_log.iErrPrint("MAJDRM:ERR(2) - 3 : " + e.toString());
		}
	}
}
