/*
 * Encrypts and decrypts byte arrays in 256-byte chunks, running each chunk through a chain of
 * 16-byte Rijndael blocks, and also makes random ASCII keys and reads and writes whole files. The
 * btMa* methods split the input and pass each chunk with its length to btEncryptCbc or
 * btDecryptCbc. They copy the equal-length result back at the same offset. Chaining restarts from
 * zero in every chunk, so a decrypt only inverts an encrypt that used the same key and the same
 * 256-byte chunking. The one-argument overloads use the fixed key from strGetKey, and no state is
 * kept between calls.
 */
package com.talsara.docsafer.common.util.MaJRijndael;

import com.talsara.docsafer.common.util.MaString.ma_string;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.security.SecureRandom;

public class MaRijndael {


	/**
	 * Function	:	byte[] btaGetKey(int iKeyLength)
	 *          	iKeyLength 의 길이를 가진 아스키 코드값을 가진다.
	 * Return	:	byte[] 
	 */
	public static byte[] btaGetKey(int iKeyLength)
	{
		byte[] i;
		String perF = new String("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789./");
		i = perF.getBytes();
		
		byte[] temp = "".getBytes();
		
		// iMaxCount is the alphabet length, and each key byte is taken from that alphabet.
		int iMaxCount		= i.length;
		int iKeyFullLength  = 256;	// KEY의 고정길이
		byte[] acStrKey		= new byte [iKeyFullLength];
		
		ma_string.memset(acStrKey,0);
		
		SecureRandom random = new SecureRandom();
		// An iKeyLength above 256 throws ArrayIndexOutOfBoundsException. Zero or a negative value
		// leaves the buffer all zero, so the result is empty.
		for( int j = 0; j < iKeyLength; j++ ) 
		{
			// nextInt(256)+1 yields 1 to 256, and the modulo wraps it into the alphabet. For
			// example, 65 % 64 gives index 1.
			int iIndex = random.nextInt(iKeyFullLength) + 1;
			acStrKey[j] = i[ iIndex % iMaxCount ];
		}
		// trim drops only the trailing zero padding, because every alphabet character is above
		// space. The returned length therefore equals iKeyLength.
		return new String(acStrKey).trim().getBytes();
}

	
	/**
	 * Function	:	strGetKey()
	 *          	16 의 길이를 가진 아스키 코드값을 가진다.
	 * Return	:	byte[] 
	 */
	private static byte[] strGetKey()
	{
		// btEncryptCbc and btDecryptCbc return null unless this key is exactly 16 bytes.
		return (new String("PLACEHOLDER_KEY!")).getBytes();
	}
	
	
	/**
	 * Function	:	btMaDecryptRijndael(byte[] rgbIv)
	 *          	rgbIv 를 기본 키로 btMaDecryptRijndael함수를 이용해 복호화 시킨다.
	 * Return	:	byte[] 복호화된 배열
	 */	
	public static byte[] btMaDecryptRijndael(byte[] rgbIv)
	{
		// Uses the same fixed key as the one-argument encrypt overload, so each undoes the other.
		return btMaDecryptRijndael(rgbIv,strGetKey());
	}
		
	/**
	 * Function	:	btMaEncryptRijndael(byte[] rgbIv)
	 *          	rgbIv 를 기본 키로 btMaEncryptRijndael함수를 이용해 암호화 시킨다.
	 * Return	:	byte[] 암호화된 배열
	 */	
		public static byte[] btMaEncryptRijndael(byte[] rgbIv)
		{
			return btMaEncryptRijndael(rgbIv,strGetKey());
		}

		/**
		 * Function	:	btMaEncryptRijndael(byte[] rgbIv, byte[] acRandKey)
		 *          	rgbIv 를 256 바이트 단위로 나누어 btEncryptCbc함수로 암호화 시킨다.
		 * Return	:	byte[] 암호화된 배열
		 */	
		public static byte[] btMaEncryptRijndael(byte[] rgbIv,  byte[] acRandKey)
		{
			int  iKeyFullLength	= 256;
			int  iStartPos		= 0;
			int  iEndPos		= 0;
			int  iLen			= 0;
			int  iOffSet		= 0;
			int  iKeyValue		= 0;

			// This buffer is reused for every chunk. btEncryptCbc reads only its first iLen bytes,
			// so stale bytes left by an earlier, longer chunk are ignored.
			byte[] dumpBuffer	= new byte[iKeyFullLength];
			int  file_length	= rgbIv.length;
			
			byte[] charbuffer	= new byte [file_length];
			
			// The do-while runs at least once, so empty input makes one zero-length pass and
			// returns an empty array. For 600 bytes, the chunks are 256, 256 and 88, and the loop
			// stops once iEndPos reaches 768.
			do {
				if(iKeyFullLength > (file_length - iStartPos)) iLen = file_length - iStartPos;
				else iLen = iKeyFullLength;
				
				System.arraycopy(rgbIv, iStartPos, dumpBuffer, 0, iLen);
				// If the key is not 16 bytes, btEncryptCbc returns null and this arraycopy throws
				// NullPointerException, which is not caught here.
				System.arraycopy(MaRijndael.btEncryptCbc(dumpBuffer, iLen, acRandKey), 0, charbuffer, iStartPos, iLen);

				iStartPos = iStartPos + iLen;
				iEndPos = iEndPos + iKeyFullLength;
			} while(iEndPos < file_length);
			return charbuffer;
		}	
	
		/**
		 * Works like the overload above but covers only the first iLen bytes of rgbIv, so rgbIv
		 * may be longer. The result has length iLen.
		 */
		public static byte[] btMaEncryptRijndael(byte[] rgbIv, int iLen ,byte[] acRandKey)
		{
			int iKeyFullLength		= 256;
			int iStartPos			= 0;
			int iEndPos				= 0;
			byte[] byteResult;

			int iEncode_Length;
			int file_length			= iLen;
			byte[] dumpBuffer		= new byte[file_length];
			
			byte[] charbuffer		= new byte [iKeyFullLength];
			do {
				if(iKeyFullLength > (file_length - iStartPos)) iEncode_Length = file_length - iStartPos;
				else iEncode_Length = iKeyFullLength;
				
				System.arraycopy(rgbIv, iStartPos, charbuffer, 0, iEncode_Length);
				byteResult =  MaRijndael.btEncryptCbc(charbuffer,iEncode_Length,acRandKey);
				System.arraycopy(byteResult, 0,dumpBuffer, iStartPos, iEncode_Length);

				iStartPos = iStartPos + iEncode_Length;
				iEndPos = iEndPos + iKeyFullLength;
			} while (iEndPos < file_length);
			
			return dumpBuffer;
		}
		
	
	
	/**
	 * Encrypts the whole array and matches the length overload called with clear.length. The
	 * output has the same length as the input.
	 */
	public static byte[] btEncryptCbc(byte[] clear, byte[] acKey ) 
	{
		try{
			byte[] cipher 	= new byte[clear.length];
			byte[] previous = new byte[16];
			int blocksize	= 16;

			// Any key length other than 16 gives null, and so does any exception thrown inside the
			// try.
			if (acKey.length != 16)	return (null);
			Object key  	 = Rijndael_Algorithm.makeKey(acKey, blocksize);
			for(int i=0; i < previous.length; i++) previous[i] = 0;

			// Each full block is XORed with the previous ciphertext block before encryption. The
			// first block is XORed with zeros.
			for (int i = 0; i < clear.length / 16; i++) 
			{
				byte[] block = new byte[16];
				for (int j = 0; j < 16; j++)
					block[j] = (byte) (clear[i * 16 + j] ^ previous[j]);
		   		byte[] buffer = new byte[16];
		  		System.arraycopy(Rijndael_Algorithm.blockEncrypt(block, 0, key, 16), 0, buffer, 0, 16);
		   		for (int j = 0; j < 16; j++) cipher[i * 16 + j] = buffer[j];
		   		// Carries this block's ciphertext forward as the chaining input for the next
		   		// block.
		   		System.arraycopy(buffer, 0, previous, 0, 16);
			}
			// 16 바이트에 못 미치는 마지막 블록은 암호화하지 않고 그대로 복사한다.
			if ((clear.length % 16) > 0) 
			{
				byte[] block = new byte[16];
				byte[] ciphertemp = new byte[16];
				for (int i = 0; i < (clear.length % 16); i++)
					block[i] = clear[(clear.length / 16) * 16 + i];
					for (int i = 0; i < (clear.length % 16); i++)
					ciphertemp[i] = block[i];
					for (int i = 0; i < (clear.length % 16); i++)
					cipher[(clear.length / 16) * 16 + i] = ciphertemp[i];
			}
			return cipher;
		}
		catch(Exception e) {return null;}
	}

	/**
	 * The chunk loops call this overload. It processes only the first iLength bytes of clear. For
	 * iLength 88, five full blocks (80 bytes) are encrypted and bytes 80 to 87 form the tail.
	 */
	public static byte[] btEncryptCbc(byte[] clear,int iLength, byte[] acKey ) 
	{
		try{
			byte[] cipher 	= new byte[iLength];
			byte[] previous = new byte[16];
			int blocksize	= 16;

			if (acKey.length != 16)	return (null);
			Object key  	 = Rijndael_Algorithm.makeKey(acKey, blocksize);
			for(int i=0; i < previous.length; i++) previous[i] = 0;

			for (int i = 0; i < iLength / 16; i++) 
			{
				byte[] block = new byte[16];
				for (int j = 0; j < 16; j++)
					block[j] = (byte) (clear[i * 16 + j] ^ previous[j]);
		   		byte[] buffer = new byte[16];
		  		System.arraycopy(Rijndael_Algorithm.blockEncrypt(block, 0, key, 16), 0, buffer, 0, 16);
		   		for (int j = 0; j < 16; j++) cipher[i * 16 + j] = buffer[j];
		   		System.arraycopy(buffer, 0, previous, 0, 16);
			}
			// 16 바이트에 못 미치는 마지막 블록은 암호화하지 않고 그대로 복사한다.
			if ((iLength % 16) > 0) 
			{
				byte[] block = new byte[16];
				byte[] ciphertemp = new byte[16];
				for (int i = 0; i < (iLength % 16); i++)
					block[i] = clear[(iLength / 16) * 16 + i];
					for (int i = 0; i < (iLength % 16); i++)
					ciphertemp[i] = block[i];
					for (int i = 0; i < (iLength % 16); i++)
					cipher[(iLength / 16) * 16 + i] = ciphertemp[i];
			}
			return cipher;
		}
		catch(Exception e) {return null;}
	}
	
	
	/**
	 * Mirrors the chunked encrypt with the same 256-byte boundaries. This keeps each chunk's
	 * chaining start aligned with how it was encrypted.
	 */
	public static byte[] btMaDecryptRijndael(byte[] rgbIv, byte[] acKey)
	{
		int iKeyFullLength	= 256;
		int iStartPos		= 0;
		int iEndPos			= 0;
		int iLen			= 0;
	 	
		byte[] buffer		= new byte[iKeyFullLength];
		
		int file_length		= rgbIv.length;
		byte[] charbuffer	= new byte [file_length];

		do {
			if(iKeyFullLength > (file_length - iStartPos)) iLen = file_length - iStartPos;
			else iLen = iKeyFullLength;

			System.arraycopy(rgbIv, iStartPos, buffer, 0, iLen);
			// A null from btDecryptCbc, caused by a key that is not 16 bytes, makes this arraycopy
			// throw NullPointerException.
			System.arraycopy(MaRijndael.btDecryptCbc(buffer, iLen ,acKey), 0, charbuffer, iStartPos, iLen);

			iStartPos = iStartPos + iLen;
			iEndPos = iEndPos + iKeyFullLength;
		} while(iEndPos < file_length);
		
		return charbuffer;
	}	
	
	/**
	 * Decrypts only the first iLength bytes of rgbIv into an array of length iLength.
	 */
	public static byte[] btMaDecryptRijndael(byte[] rgbIv, int iLength, byte[] a_acKey)
	{
		int iKeyFullLength	= 256;
		int iStartPos		= 0;
		int iEndPos			= 0;
		byte[] buffer		= new byte[iKeyFullLength];

		byte[] dumpBuffer 	= new byte[iLength];
		int file_length		= iLength;
		
		
		int iDecode_Length = 0;

		do {
			if(iKeyFullLength > (file_length - iStartPos)) iDecode_Length = file_length - iStartPos;
			else iDecode_Length = iKeyFullLength;

			System.arraycopy(rgbIv, iStartPos, buffer, 0, iDecode_Length);
			System.arraycopy(MaRijndael.btDecryptCbc(buffer, iDecode_Length ,a_acKey), 0, dumpBuffer, iStartPos, iDecode_Length);

			iStartPos = iStartPos + iDecode_Length;
			iEndPos = iEndPos + iKeyFullLength;
		} while(iEndPos < file_length);
		
		return dumpBuffer;
	}	
	
	public static byte[] btDecryptCbc(byte[] ciphertemp, byte[] acKey)
	{
		try{
			// cipher refers to the caller's array, which is only read and never changed.
			byte[] cipher 	= (ciphertemp);
			byte[] clear = new byte[cipher.length];
			byte[] previous = new byte[16];
			int blocksize = 16;
			if (acKey.length != 16) return (null);
			Object key  = Rijndael_Algorithm.makeKey(acKey, blocksize);

			for (int i = 0; i < previous.length; i++) previous[i] = 0;
			
			for (int i = 0; i < cipher.length / 16; i++) 
			{
				byte[] block = new byte[16];
				byte[] plaintext = new byte[16];
				for (int j = 0; j < 16; j++) 
					block[j] = cipher[i * 16 + j];
				// Decrypts the block first and then XORs with the previous ciphertext block,
				// reversing the XOR-then-encrypt order used by btEncryptCbc.
				plaintext = Rijndael_Algorithm.blockDecrypt(block, 0, key);
				for (int j = 0; j < 16; j++) 
					clear[i * 16 + j] = (byte) (plaintext[j] ^ previous[j]);
				// previous takes the ciphertext block, not the recovered plaintext, to match what
				// the encrypt side chained on.
				System.arraycopy(block, 0, previous, 0, 16);
			}
			// 16 바이트에 못 미치는 마지막 블록은 암호화되지 않았으므로 그대로 복사한다.
			if ((cipher.length % 16) > 0) {
				byte[] block = new byte[16];
				byte[] plaintext = new byte[16];
				for (int i = 0; i < (cipher.length % 16); i++)
					 block[i] = cipher[(cipher.length / 16) * 16 + i];
					for (int i = 0; i < (cipher.length % 16); i++)
					plaintext[i] = block[i];
					for (int i = 0; i < (cipher.length % 16); i++)
					clear[(cipher.length / 16) * 16 + i] = plaintext[i];
			}

			return clear;
			
		} catch(Exception e) {return null;}
}
	
	/**
	 * The chunk loops call this length-limited form. Like the full-array version, its output
	 * length equals iLength.
	 */
	public static byte[] btDecryptCbc(byte[] ciphertemp,int iLength,  byte[] acKey)
	{
		try{
			byte[] cipher 	= (ciphertemp);
			byte[] clear = new byte[iLength];
			byte[] previous = new byte[16];
			int blocksize = 16;
			if (acKey.length != 16) return (null);
			Object key  = Rijndael_Algorithm.makeKey(acKey, blocksize);

			for (int i = 0; i < previous.length; i++) previous[i] = 0;
			
			for (int i = 0; i < iLength / 16; i++) 
			{
				byte[] block = new byte[16];
				byte[] plaintext = new byte[16];
				for (int j = 0; j < 16; j++) 
					block[j] = cipher[i * 16 + j];
				plaintext = Rijndael_Algorithm.blockDecrypt(block, 0, key);
				for (int j = 0; j < 16; j++) 
					clear[i * 16 + j] = (byte) (plaintext[j] ^ previous[j]);
				System.arraycopy(block, 0, previous, 0, 16);
			}
			// 16 바이트에 못 미치는 마지막 블록은 암호화되지 않았으므로 그대로 복사한다.
			if ((iLength % 16) > 0) {
				byte[] block = new byte[16];
				byte[] plaintext = new byte[16];
				for (int i = 0; i < (iLength % 16); i++)
					 block[i] = cipher[(iLength / 16) * 16 + i];
					for (int i = 0; i < (iLength % 16); i++)
					plaintext[i] = block[i];
					for (int i = 0; i < (iLength % 16); i++)
					clear[(iLength / 16) * 16 + i] = plaintext[i];
			}

			return clear;
			
		} catch(Exception e) {return null;}
}
	
	/**
	 * Creates or truncates the file and writes all of buf. Returns 0 on success and -1 for an
	 * empty name or any exception, including a null name or buf.
	 */
	public static int iWriteFile(String fileName, byte[] buf)	{
		try	{
			if(fileName.length()<=0) return -1;
		  
			FileOutputStream fileOut = new FileOutputStream(fileName);
			DataOutputStream out = new DataOutputStream(fileOut);
	
			try {
				out.write(buf, 0, buf.length);
			} finally {
				// Closing in finally releases the file even when the write throws.
				out.close();
			}
			return 0;
		} catch(Exception e) {
			return -1;
		}
	}

	/**
	 * Reads a whole file into memory and returns null for an empty name, a short read or any
	 * exception. An empty file yields an empty array.
	 */
	public static byte[] iReadFile(String fileName)	{
		int file_length		= 0;
		int offset			= 0;
		FileInputStream fis	= null;
		RandomAccessFile file = null;
		try {
		  	if(fileName.length()<=0) return null;
		  	file =  new RandomAccessFile(fileName,"r");
		  	// The file size is cast to int, so the whole file must fit in one array.
		  	file_length	= (int)file.length();
			byte[]  vtmpbuf	= new byte[file_length];
		  	fis				= new FileInputStream(fileName);
		  	DataInputStream in2 = new DataInputStream(fis);
	
		  	// A single read call must return exactly file_length bytes. Anything less is treated
		  	// as failure.
		  	if(in2.read(vtmpbuf, 0, file_length)!= file_length)	{	
			  	in2.close(); 
			  	file.close();	
			  	return null;
		  	}
	
		  	in2.close();
		  	file.close();
			return vtmpbuf;
		} catch(Exception e){
			return null;
	  	} finally {
			// The streams are closed again here so they are released on every path. Closing twice
			// is harmless, and close errors are ignored.
			try { if (fis != null) fis.close(); } catch (Exception e) {}
			try { if (file != null) file.close(); } catch (Exception e) {}
		}
	}

}
