/*
 * Encrypts and decrypts byte buffers with Rijndael using a 16-byte key and 16-byte blocks in CBC
 * mode, and packs numbered property chunks into an id-length-value byte layout and back.
 * encryptByAlgorithm and decryptByAlgorithm choose a path by algorithm id. encryptChunked or
 * decryptChunked then split the data into 256-byte pieces, and btEncryptCbc or btDecryptCbc
 * handles each piece with its own all-zero chain block, so no piece depends on an earlier one.
 * btaEncode writes each chunk of a PropertyBundle as an id byte, a length field and the data,
 * using itob and iGetLengthBytes, and stDecode reads that layout back with btoi. btaAddSignatures
 * wraps a payload in start and end tags with a decimal length field, and generateKey makes random
 * 16-character keys.
 */
package unnamed;

import com.talsara.docsafer.common.util.MaJRijndael.Rijndael_Algorithm;
import com.talsara.docsafer.common.util.MaString.ma_string;
import com.talsara.docsafer.version.office2010.PropertyBundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Vector;

public class DocsaferCodec
{
    // algorithm ids
    public final int iALG_RIJNDAEL_JAVA    = 0; // java rijndael
    public final int iALG_RIJNDAEL_JNI     = 1; // jni rijndael
    public final int iALG_KCMVP2_ARIA_JNI  = 2; // korea kcmvp2 Aria using jni
    // if User defined algorithm,
    // add with unique number more than 2

    public final int iCBC256         = 0; // CBC 256 assembled
    public final int iCBCWHOLE       = 1; // CBC whole file

    /**
     * btEncryptCbc and btDecryptCbc accept only a 16-byte key and return null for any other
     * length, whichever of these sizes is chosen.
     */
    public final int iKEYSIZE16   = 16; // key size 16
    public final int iKEYSIZE24   = 24; // key size 24
    public final int iKEYSIZE32   = 32; // key size 32

    public final int iKEYGENTYPE_COMMON	= 1; // key generation type - common
    public final int iKEYGENTYPE_KCMVP2	= 2; // key generation type (kcmv 2)

    /**
     * Id 0 and every id outside 1 and 2 go through encryptChunked, and ids 1 and 2 return null.
     * piDataSize is both the number of bytes read from pbtSrc and the result length. Any exception
     * becomes null: for example, when btEncryptCbc rejects a key that is not 16 bytes, or when
     * pbtSrc is shorter than piDataSize.
     */
    protected static byte[] encryptByAlgorithm (
            int         piAlgorithm,
            int         piDataSize,
            byte[]      pbtSrc,
            byte[]      pbtKey
    )
    {
        byte[] ret = null;

        try
        {
            if(piAlgorithm==0)
            {
                // java rijndael
                ret = encryptChunked(pbtSrc, piDataSize, pbtKey);
            }
            else if(piAlgorithm==1)
            {
                // jni rijndael: not handled, result stays null
            }
            else if(piAlgorithm==2)
            {
                // korea kcmvp2 Aria using jni: not handled, result stays null
            }
            else
            {
                // if user defined algorithm...

                // default : java rijndael
                ret = encryptChunked(pbtSrc, piDataSize, pbtKey);
            }
        }
        catch(Exception e)
        {
            ret = null;
        }

        return ret;
    } // end of encryptByAlgorithm

    /**
     * Uses the same id mapping and the same null-on-failure rule as encryptByAlgorithm. Data
     * encrypted with id 0 decrypts with id 0 or with any id outside 1 and 2, since both reach the
     * same chunked Rijndael code.
     */
    protected static byte[] decryptByAlgorithm (
            int         piAlgorithm,
            int         piDataSize,
            byte[]      pbtSrc,
            byte[]      pbtKey
    )
    {
        byte[] ret = null;

        try
        {
            if(piAlgorithm==0)
            {
                // java rijndael
                ret = decryptChunked(pbtSrc, piDataSize, pbtKey);
            }
            else if(piAlgorithm==1)
            {
                // jni rijndael: not handled, result stays null
            }
            else if(piAlgorithm==2)
            {
                // korea kcmvp2 Aria using jni: not handled, result stays null
            }
            else
            {
                // if user defined algorithm...

                // default : java rijndael
                ret = decryptChunked(pbtSrc, piDataSize, pbtKey);
            }
        }
        catch(Exception e)
        {
            ret = null;
        }

        return ret;
    } // end of decryptByAlgorithm

    /**
     * Returns 16 bytes drawn from a 64-character alphabet using SecureRandom; neither argument
     * affects the result, and any exception gives null.
     */
    protected static byte[] generateKey(int piAlg, int piKeyGenType)
    {
        byte[] byteSeed   = null;
        String tempKey     = null;
        String ConfusionString= null;
        int length         = 16;
        byte[] KeyBytes    = null;
        byte[] randomBytes = null;

        try
        {
            ConfusionString = new String("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789./");

            byteSeed = ConfusionString.getBytes();

            length = byteSeed.length;
            // Only the first 16 of these 256 zeroed bytes are filled; the rest are removed by trim
            // below.
            randomBytes = new byte[256];

            SecureRandom random = new SecureRandom();

            ma_string.memset(randomBytes, 0);
            for(int i = 0; i < 16; i++)
            {
                // nextDouble() * 256 + 1 lies in [1, 257), so the int is 1..256 and modulo 64
                // gives an index of 0..63. For 0.5 the value is 129, and 129 % 64 = 1 picks 'b'.
                randomBytes[i] = byteSeed[(int)((int)(random.nextDouble() * 256.0 + 1.0 ) % length)];
            }

            tempKey = new String(randomBytes);
            // trim drops the 240 trailing zero bytes and none of the alphabet characters, so 16
            // characters remain and, in an ASCII-compatible default charset, getBytes yields the
            // 16-byte key the CBC methods require.
            tempKey = tempKey.trim();

            KeyBytes = tempKey.getBytes();

            return KeyBytes;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Encrypts the first piOrgDataLen bytes in 256-byte pieces, restarting the chain at zero for
     * each piece. For 600 bytes the pieces are 256, 256 and 88; in the last piece 5 full blocks
     * (80 bytes) are encrypted and 8 bytes are left as they are. A length of 0 processes one empty
     * piece and returns an empty array.
     */
    private static byte[] encryptChunked(
    		byte[]		pbtSrc,
    		int			piOrgDataLen,
    		byte[]		pbtKey
    )
    {
    	byte[] 	pbtData		= null;
    	byte[]  pbtBuf		= null;
    	
    	int piChunkSize		= 256;
    	int iPos			= 0;
    	int iChunkIndex		= 0;
    	
    	pbtData = new byte[piOrgDataLen];
    	// pbtBuf is reused for every piece; bytes left over from a previous piece past iCtb are
    	// never read, because btEncryptCbc looks only at the first iCtb bytes.
    	pbtBuf  = new byte[piChunkSize];
    	
    	while(true) {
    		int iCtb = piChunkSize > (piOrgDataLen - iPos) ? (piOrgDataLen - iPos) : piChunkSize;
    		System.arraycopy(pbtSrc, iPos, pbtBuf, 0, iCtb);
    		// A null from btEncryptCbc makes arraycopy throw NullPointerException, which
    		// encryptByAlgorithm turns into null.
    		System.arraycopy(btEncryptCbc(pbtBuf, iCtb, pbtKey), 0, pbtData, iPos, iCtb);
    		iPos += iCtb;
    		// iChunkIndex advances in whole 256-byte steps, so the loop runs ceil(length / 256)
    		// times, and at least once.
    		iChunkIndex += piChunkSize;
            if (iChunkIndex >= piOrgDataLen) break;
    	}

    	return pbtData;
    }
    
    /**
     * Returns a new array of exactly piSize bytes, since no padding is added; a key that is not 16
     * bytes, or a source shorter than piSize, gives null.
     */
    public static byte[] btEncryptCbc (
            byte[]     pbtOrgSrc,
            int         piSize,
            byte[]      pbtaKey
    )
    {
        byte[]												pbtSrc = pbtOrgSrc;
        byte[]                                              pbtaDest = null;
        byte[]                                              pbtChainBlock = null;
        byte[]                                              pbtBlock = null;
        byte[]                                              pbtDest = null;
        byte[]                                              pbtResidualBuffer = null;
        byte[]                                              pbtTempBuffer = null;

        Object                                              rijndaelKey = null;

        int i = 0, j = 0;

        try
        {
            pbtaDest = new byte[piSize];
            pbtChainBlock = new byte[16];

            if (pbtaKey.length != 16)
            {
                return null;
            }

            rijndaelKey = Rijndael_Algorithm.makeKey(pbtaKey, 16);

            // The all-zero chain block is the starting value for block 0, and btDecryptCbc starts
            // from the same zeros.
            for (i=0; i<pbtChainBlock.length; ++i)
            {
                pbtChainBlock[i] = 0;
            }

            // CBC over the whole 16-byte blocks, starting from a zero chain block
            for (i=0; i<piSize / 16; ++i)
            {
                pbtBlock = new byte[16];

                {
                    // encrypt block

                    for (j=0; j<16; ++j)
                    {
                        // i << 4 is i * 16, the offset of block i; each plaintext byte is XORed
                        // with the previous ciphertext block, or with zeros for block 0, before
                        // encryption.
                        pbtBlock[j] = (byte)(pbtSrc[(i << 4) + j] ^ pbtChainBlock[j]);
                    }

                    pbtDest = new byte[16];
                    System.arraycopy(Rijndael_Algorithm.blockEncrypt(pbtBlock, 0, rijndaelKey, 16), 0, pbtDest, 0, 16);

                    for(j=0; j<16; ++j)
                    {
                        pbtaDest[(i << 4) + j] = pbtDest[j];
                    }

                    // The ciphertext becomes the chain value for the next block; btDecryptCbc
                    // undoes this by XORing its decrypted output with the previous ciphertext.
                    System.arraycopy(pbtDest, 0, pbtChainBlock, 0, 16);
                }
            }

            if (piSize % 16 > 0)
            {
                // trailing partial block is copied unencrypted

                pbtResidualBuffer = new byte[16];
                pbtTempBuffer = new byte[16];

                for (i=0; i<piSize % 16; ++i)
                {
                    // piSize / 16 << 4 evaluates as (piSize / 16) * 16, the start of the tail; for
                    // piSize 88 that is 80, and 8 bytes follow.
                    pbtResidualBuffer[i] = pbtSrc[(piSize / 16 << 4) + i];
                }

                // The tail passes through two scratch buffers but reaches pbtaDest unchanged.
                for (i=0; i<piSize % 16; ++i)
                {
                    pbtTempBuffer[i] = pbtResidualBuffer[i];
                }

                for (i=0; i<piSize % 16; ++i)
                {
                    pbtaDest[(piSize / 16 << 4) + i] = pbtTempBuffer[i];
                }
            }

            return pbtaDest;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Must use the same 256-byte piece size as encryptChunked, so that each piece's zero chain
     * restart and unencrypted tail line up with how the data was encrypted.
     */
    private static byte[] decryptChunked(
    		byte[]		pbtSrc,
    		int			piOrgDataLen,
    		byte[]		pbtKey
    )
    {
    	byte[] 	pbtData		= null;
    	byte[]  pbtBuf		= null;
    	
    	int piChunkSize		= 256;
    	int iPos			= 0;
    	int iChunkIndex		= 0;
    	
    	pbtBuf			= new byte[piChunkSize];
    	pbtData			= new byte[piOrgDataLen];
    	
    	while(true) {
    		int iCtb = piChunkSize > (piOrgDataLen - iPos) ? (piOrgDataLen - iPos) : piChunkSize;
    		System.arraycopy(pbtSrc, iPos, pbtBuf, 0, iCtb);
    		// As on the encrypt side, a null from btDecryptCbc raises NullPointerException here,
    		// which decryptByAlgorithm turns into null.
    		System.arraycopy(btDecryptCbc(pbtBuf, iCtb, pbtKey), 0, pbtData, iPos, iCtb);
    		iPos += iCtb;
    		iChunkIndex += piChunkSize;
            if (iChunkIndex >= piOrgDataLen) break;
    	}
    	
    	return pbtData;
   }

    /**
     * Each 16-byte block is decrypted and then XORed with the previous ciphertext block, starting
     * from zeros. Output length equals piSize, and a non-16-byte key or any exception gives null.
     */
    public static byte[] btDecryptCbc (
            byte[]     pbtEncSrc,
            int         piSize,
            byte[]      pbtaKey
    )
    {
        byte[]                                              pbtEncSrc1 = pbtEncSrc;
        byte[]                                              pbtaDest = null;
        byte[]                                              pbtChainBlock = null;

        Object                                              rijndaelKey = null;

        int i = 0, j = 0;

        try
        {
            pbtaDest = new byte[piSize];
            pbtChainBlock = new byte[16];

            if (pbtaKey.length != 16)
            {
                return null;
            }

            rijndaelKey = Rijndael_Algorithm.makeKey(pbtaKey, 16);

            for (i=0; i<pbtChainBlock.length; ++i)
            {
                pbtChainBlock[i] = 0;
            }

            for (i=0; i<piSize / 16; ++i)
            {
                byte[] pbtKey1 = new byte[16];
                byte[] pbtCiphered;

                {
                    for (j=0; j<16; ++j)
                    {
                        // pbtKey1 holds the ciphertext block, which is kept to become the next
                        // chain value.
                        pbtKey1[j] = pbtEncSrc1[(i << 4) + j];
                    }

                    pbtCiphered = Rijndael_Algorithm.blockDecrypt(pbtKey1, 0, rijndaelKey);

                    for (j=0; j<16; ++j)
                    {
                        pbtaDest[(i << 4) + j] = (byte)(pbtCiphered[j] ^ pbtChainBlock[j]);
                    }

                    // The chain takes the ciphertext, not the decrypted output, to match the order
                    // of steps in btEncryptCbc.
                    System.arraycopy(pbtKey1, 0, pbtChainBlock, 0, 16);
                }
            }

            if (piSize % 16 > 0)
            {
                // trailing partial block is copied unencrypted

                byte[] pbtResidualBuffer = new byte[16];
                byte[] pbtTempBuffer = new byte[16];

                for (i=0; i<piSize % 16; ++i)
                {
                    pbtResidualBuffer[i] = pbtEncSrc1[(piSize / 16 << 4) + i];
                }

                for (i=0; i<piSize % 16; ++i)
                {
                    pbtTempBuffer[i] = pbtResidualBuffer[i];
                }

                for (i=0; i<piSize % 16; ++i)
                {
                    pbtaDest[(piSize / 16 << 4) + i] = pbtTempBuffer[i];
                }
            }

            return pbtaDest ;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * byte[] 4바이트를 32비트의 long 값으로 변환하여 반환한다. 1바이트는 8비트의 정수를 의미한다.
     * @param pbtData - byte[]
     * @return 변환된 32 비트의 정수 값
     */
    public static long btoi (byte[] pbtData)
    {
        return btoi(pbtData, 0);
    }

    /**
     * byte[] 4바이트를 32비트의 long 값으로 변환하여 반환한다. 1바이트는 8비트의 정수를 의미한다.
     * @param pbtData - byte[]
     * @param piStartPoint - 변환을 위한 byte[]의 시작 위치
     * @return 변환된 32 비트의 정수 값
     */
    public static long btoi (byte[] pbtData, int piStartPoint)
    {
        long fnRetValue = 0;

        final int EOP = piStartPoint + 4;

        // Bytes are read big-endian: j runs from 1 to 4, so the shifts are 24, 16, 8 and 0. A
        // negative byte is raised by 256 so each byte contributes 0..255; {0x00, 0x00, 0x01, 0xFF}
        // gives 0x1FF = 511. Four bytes must exist from piStartPoint, or an
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i = piStartPoint, j=1; i<EOP; ++i,++j)
        {
            fnRetValue |= ((long)(pbtData[i]<0?256+pbtData[i]:pbtData[i]) << ((4-j) << 3));
        }

        return fnRetValue;
    }

    /**
     * 정수를 엔디안 변환후 1바이트로 변환하여 byte[4]를 반환한다.<br>
     * 이때 1바이트는 8비트를 의미한다. 32비트는 1바이트 4개로 구성되며 변환된 값은
     * byte[4] 형태로 제공된다.
     * @param piSrc - 1바이트로 변환할 정수.
     * @return 1바이트 4개로 구성된 byte[4]
     */
    public static byte[] itob (int piSrc)
    {
        int     i = 0, iSrc = piSrc;
        byte[]  pbtData = null;

        pbtData = new byte[4];

        // The array fills from the last index backwards, giving big-endian order with the low byte
        // at index 3; 300 (0x12C) becomes {0, 0, 0x01, 0x2C}. The shift is arithmetic, so -1
        // becomes four 0xFF bytes.
        for (i=4; i>0; --i)
        {
            pbtData[i-1] = (byte)iSrc;
            iSrc = iSrc >> 8;
        }

        return pbtData;
    }

    /** Docsafer 파라미터(컨텐츠에 껴 넣을 문서 보안에 필요한 정보들)를 인코딩함.
     * @param info - 컨텐츠에 껴 넣을 문서 보안에 필요한 정보들
     * @return 인코딩한 보안 정보.
     */
    public static byte[] btaEncode (PropertyBundle info)
    {
        Vector  keys = null;
        String  key  = null;
        byte[]  btValue = null;
        byte[]  btLength = null;
        byte[]  btLengthHeader = null;
        byte[]  btId = null;
        int iValueLen = 0;
        int iLengthSize = 0;
        byte[]  dest = null;
        ByteArrayOutputStream stream = null;

        keys = info.keys();
        int size = keys.size();

        for (int i = 0; i < size; i++)
        {
            key = (String) keys.elementAt(i);

            // Each key must be a decimal number once trimmed, or NumberFormatException leaves this
            // method; a null or empty chunk writes nothing.
            if ((btValue = info.getChunk (Integer.parseInt(key.trim()))) != null)
            {
                iValueLen = btValue.length;
                btLength = new byte[16];
                stream = new ByteArrayOutputStream();

                if (btValue.length > 0)
                {
                    btId    = itob (Integer.parseInt(key.trim()));

                    // add coding length; the 0x80 bit marks the long form
                    if (iValueLen >= 0x80)
                    {
                        // For a 200-byte value iGetLengthBytes writes 0xC8 and returns 1, so the
                        // header byte is 0x81 and the record for id 25 starts 19 81 C8.
                        iLengthSize = iGetLengthBytes(iValueLen, btLength);
                        btLengthHeader = itob(iLengthSize | 0x80);

                        // Only byte 3 of btId, the low 8 bits, is written, and stDecode reads ids
                        // back as 0..255, so only ids in that range round-trip.
                        stream.write(btId,      3, 1); // 1bytes - id
                        stream.write(btLengthHeader,  3, 1); // 1 bytes - encode length
                        stream.write(btLength,  0, iLengthSize); // raw value (size)
                        stream.write(btValue,   0, btValue.length); // raw value (data)
                    }
                    else
                    {
                        // Below 0x80 the length fits one byte with its top bit clear; 5 bytes
                        // under id 8 give 08 05 followed by the data.
                        btLength = itob(iValueLen);

                        stream.write(btId,              3, 1); // 1byte - for chunk id
                        stream.write(btLength,  3, 1); // 1 bytes - encode length
                        stream.write(btValue,   0, iValueLen); // raw value
                    }

                    try
                    {
                        try { stream.flush(); } catch (Exception e) { ; }
                        stream.close();

                        dest = stream.toByteArray();
                        // Each record goes to info.writeBytes in key order, and a failure here
                        // aborts the whole encoding with null.
                        info.writeBytes(dest, 0, dest.length);
                    }
                    catch (Exception e)
                    {
                        return null;
                    }
                }
            }
        }

        info.closeStream();

        // The result is whatever info.toByteArray returns after closeStream, so the bundle both
        // supplies the chunks and collects the encoded records.
        return info.toByteArray();
    }

    /** btaEncode() 로 인코딩한 데이터를 파싱하여 Docsafer 파라미터 정보를 생성.
     * @param encodedData - btaEncode()로 인코딩한 보안 정보.
     * @return Docsafer 파라미터.
     */
    public static PropertyBundle stDecode(byte[] encodedData)
    {
        PropertyBundle  parsing                 = new PropertyBundle();
        ByteArrayInputStream        stream                  = null;

        byte[] btId = null;
        byte[] btEncodeLength = null;
        int iEncodeSize = 0;
        byte[] btRawValue = null;

        stream = new ByteArrayInputStream (encodedData);

        btId                = new byte [1];
        btEncodeLength      = new byte [1];

        while (stream.available() > 0)
        {
            // 1 byte id, 1 byte length
            byte[] btId4        = new byte[4];
            byte[] btEncSize4   = new byte[4];

            stream.read(btId, 0, 1);

            btId4[0] = 0; btId4[1] = 0; btId4[2] = 0; btId4[3] = btId[0];
            // btoi treats the single byte as unsigned, so chunk ids come out in the range 0..255.
            int chunkId = (int)btoi(btId4, 0);

            stream.read(btEncodeLength, 0, 1);

            btEncSize4[0] = 0; btEncSize4[1] = 0; btEncSize4[2] = 0; btEncSize4[3] = btEncodeLength[0];


            // The high bit selects the long form; 0x81 followed by 0xC8 reads one extra byte and
            // gives a size of 200.
            if ((btEncSize4[3] & 0x80) != 0)
            {
                // long form: the low 7 bits give the number of length bytes that follow
                int iLengthBytes = (int)btoi(btEncSize4,  0);
                iLengthBytes = iLengthBytes & 0x7F;

                iEncodeSize = 0;

                for(; iLengthBytes > 0; iLengthBytes--)
                {
                    byte[] btTmp = new byte[4];

                    btTmp[0] = 0; btTmp[1] = 0; btTmp[2] = 0;

                    stream.read(btTmp, 3, 1);

                    int btTmpPrim = (int)btoi(btTmp, 0);
                    int factor2 = btTmpPrim & 0xFF;

                    // Length bytes accumulate big-endian: 0x01 then 0x2C gives (1 << 8) | 0x2C =
                    // 300.
                    iEncodeSize = (iEncodeSize << 8) | factor2;
                }
            }
            else
            {
                iEncodeSize = (int)btoi(btEncSize4,  0);
            }

            btRawValue = new byte[iEncodeSize];
            // If the input ends early, read fills only what remains and the rest of btRawValue
            // stays zero.
            stream.read(btRawValue, 0, btRawValue.length);
            parsing.putChunk(chunkId, btRawValue);
        }

        return parsing;
    }

    /**
     * Returns chunk 25 decoded with the platform default charset, or null when the bundle has no
     * such chunk; the next two methods do the same for chunks 8 and 55.
     */
    public static String strGetDocumentKey (PropertyBundle parsing)
    {
        byte[] btValue;
        if ((btValue = parsing.getChunk(25)) == null) return null;
        return new String(btValue);
    }

    public static String strGetCompanyId (PropertyBundle parsing)
    {
        byte[] btValue;
        if ((btValue = parsing.getChunk(8)) == null) return null;
        return new String(btValue);
    }

    public static String strGetFileSize (PropertyBundle parsing)
    {
        byte[] btValue;
        if ((btValue = parsing.getChunk(55)) == null) return null;
        return new String(btValue);
    }


    /**
     * 데이터를 시작/끝 태그로 감싸서 반환함.
     * @param parseRawData - 데이터
     * @return 태그로 감싸진 데이터
     */
    public static byte[] btaAddSignatures(final byte[] parseRawData) {
        try {
        	final ByteArrayOutputStream stream = new ByteArrayOutputStream();
       		// The number is the data length plus 25 + 17 + 10 + 18, that is plus 70, so 100 bytes
       		// give 170. It is formatted by strNumFormat with width 10 and a space filler. A null
       		// payload throws inside the try block and yields null.
       		final String sLength = ma_string.strNumFormat(String.valueOf(parseRawData.length + 25 + HeaderSizes.START_SIGNATURE_SIZE + 10 + HeaderSizes.END_SIGNATURE_SIZE), 10, " ");
	        // The 17-byte start tag and the 18-byte end tag match START_SIGNATURE_SIZE and
	        // END_SIGNATURE_SIZE.
	        stream.write("<markanydocsafer>".getBytes(),0,"<markanydocsafer>".getBytes().length);
	        stream.write(sLength.getBytes(), 0, sLength.getBytes().length);
            stream.write(parseRawData, 0, parseRawData.length);
            stream.write("</markanydocsafer>".getBytes(),0,"</markanydocsafer>".getBytes().length);
            return stream.toByteArray();
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Writes length into btRawValue from index 0 as the fewest big-endian bytes and returns how
     * many bytes it wrote; btaEncode ORs that count with 0x80 to form its length header. It prints
     * the hex string and its size to standard output, and an exception is printed and yields 0.
     */
    public static int iGetLengthBytes (int length, byte[] btRawValue)
    {
        String      sHex = null;
        int         iHexStringSize = 0;
        int         iPlus = 0;
        int         iFactor = 0;
        int         i=0;
        String      sEncodeString = null;
        int         sEncodeInteger = 0;
        int         iEncSize = 0;

        try
        {
            sHex                = Integer.toHexString (length);
            System.out.println(sHex);
            iHexStringSize      = sHex.length ();
            System.out.println("iHexStringSize = " + iHexStringSize);
            iFactor             = iHexStringSize / 2;
            iPlus               = iHexStringSize % 2;
            if (iPlus == 1)         iFactor += 1;

            // hex digits are packed two per byte, most significant first
            for (i=0, iFactor=0; i<iHexStringSize/2 + iPlus; ++i)
            {
                if (i==0 && iPlus ==1)
                {
                    sEncodeString = sHex.substring(iFactor, iFactor+1);
                    iFactor += 1;
                }
                else
                {
                    sEncodeString = sHex.substring(iFactor, iFactor+2);
                    iFactor += 2;
                }

                sEncodeInteger = Integer.parseInt (sEncodeString, 16);

                btRawValue[i]  = (byte)sEncodeInteger;

                iEncSize    += 1;
            }

            return iEncSize;
        }
        catch (Exception se)
        {
            System.out.println (se);
            return 0;
        }
    }
}
