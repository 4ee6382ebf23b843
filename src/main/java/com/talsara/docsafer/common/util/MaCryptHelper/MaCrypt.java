package com.talsara.docsafer.common.util.MaCryptHelper;

import com.talsara.docsafer.common.util.MaJRijndael.MaRijndael;

/**
 * 암복호화 Helper
 */
public class MaCrypt {

	/**
	 * 알고리즘 분류
	 */
	public final int iALG_RIJNDAEL_JAVA = 0;
	/**
	 * These type constants are instance fields and are compared directly against encTYPE, decTYPE
	 * and iKeyGenType.
	 */
	public final int iALG_RIJNDAEL_JNI = 1;
	public final int iALG_KCMVP2_ARIA_JNI = 2;

	/**
	 * MODE
	 */
	public final int iCBC256 = 0;
	public final int iCBCWHOLE = 1;

	public final int iKEYSIZE16 = 16;
	public final int iKEYSIZE24 = 24;
	public final int iKEYSIZE32 = 32;

	//키생성 타입
	public final int iKEYGENTYPE_COMMON = 1; 
	public final int iKEYGENTYPE_KCMVP2 = 2;

	/**
	 * 문서 암호화
	 * @param encTYPE 암호화 분류
	 * @param RIJNDAEL_MODE MODE. 현재 사용안함
	 * @param key_len Key size
	 * @param original 원본 문서
	 * @param key 암호키
	 * @param original_size 현재 사용안함
	 * @return 성공 : byte타입의 암호화 문서 바이트단위,실패 : null
	 */
	protected byte [] btaEncrypt(int encTYPE, int RIJNDAEL_MODE, int key_len, byte[] original, byte[] key, int original_size) {
		// Only the Rijndael path produces output. The JNI and ARIA types leave encdata null, so
		// the caller gets the same null as on failure. Any unknown type falls back to Rijndael.
		byte [] encdata = null;
		try {
			if( iALG_RIJNDAEL_JAVA == encTYPE ) {	//java 소스로 돌린다.
				encdata = MaRijndael.btMaEncryptRijndael(original, key_len, key);
			} else if ( iALG_RIJNDAEL_JNI == encTYPE ) { //JNI 미지원: null 반환
			} else if ( iALG_KCMVP2_ARIA_JNI == encTYPE ) { //KCMVP2 JNI 미지원: null 반환
			} else { //java 소스로 돌린다.
				encdata = MaRijndael.btMaEncryptRijndael(original, key_len, key);
			}
		} catch (Exception e) {
			return null;
		}

		return encdata;
	}

	/**
	 * 문서 복호화
	 * @param decTYPE 암호화 분류
	 * @param RIJNDAEL_MODE MODE. 현재 사용안함
	 * @param key_len Key size
	 * @param encryptedata 암호문서
	 * @param key 암호키
	 * @param original_size 현재 사용안함
	 * @return 성공 : byte타입의 복호화된 문서 바이트단위,실패 : null
	 */
	protected byte [] btaDecrypt(int decTYPE, int RIJNDAEL_MODE, int key_len, byte[] encryptedata, byte[] key, int original_size) {
		// Same dispatch as btaEncrypt: null for the JNI and ARIA types and on any exception,
		// Rijndael otherwise.
		byte [] original = null;
		try {
			if( iALG_RIJNDAEL_JAVA == decTYPE ) {	//java 소스로 돌린다.
				original = MaRijndael.btMaDecryptRijndael(encryptedata, key_len, key);
			} else if ( iALG_RIJNDAEL_JNI == decTYPE ) { //JNI 미지원: null 반환
			} else if ( iALG_KCMVP2_ARIA_JNI == decTYPE ) { //KCMVP2 JNI 미지원: null 반환
			} else { //java 소스로 돌린다.
				original = MaRijndael.btMaDecryptRijndael(encryptedata, key_len, key);	
			}
		} catch (Exception e) {
			return null;
		}

		return original;
	}
	
	
	/**
	 * 키생성
	 * @param iKeyGenType 키생성 방법 결정.
	 * @param iKeyLen 키 길이
	 * @return 성공 : ke값,실패 : null
	 */
	protected byte [] btaKeyGen(int iKeyGenType, int iKeyLen) {
		// The KCMVP2 type yields null. Any other value, known or not, asks MaRijndael for a key of
		// iKeyLen.
		byte [] customkey = null;
		try {
			if( iKEYGENTYPE_COMMON == iKeyGenType ) {
				customkey = MaRijndael.btaGetKey(iKeyLen);
			} else if ( iKEYGENTYPE_KCMVP2 == iKeyGenType ) { //KCMVP2 미지원: null 반환
			} else {
				customkey = MaRijndael.btaGetKey(iKeyLen);
			}
		} catch (Exception e) {
			return null;
		}
		return customkey;
	}

	/**
	 * 키생성
	 * @param iKeyGenType 키생성 방법 결정.
	 * @param data 현재 사용안함.
	 * @param iIndex 현재 사용안함.
	 * @param iKeyLen 키 길이
	 * @return 성공 : ke값,실패 : null
	 */
	protected byte [] btaKeyGen(int iKeyGenType, byte [] data, int iIndex, int iKeyLen) {
		// No branch reads data or iIndex, so this behaves exactly like btaKeyGen(iKeyGenType,
		// iKeyLen).
		byte [] customkey = null;
		try {
			if( iKEYGENTYPE_COMMON == iKeyGenType ) {
				customkey = MaRijndael.btaGetKey(iKeyLen);
			} else if ( iKEYGENTYPE_KCMVP2 == iKeyGenType ) { //KCMVP2 미지원: null 반환
			} else {
				customkey = MaRijndael.btaGetKey(iKeyLen);
			}
		} catch (Exception e) {
			return null;
		}
		return customkey;
	}
}
