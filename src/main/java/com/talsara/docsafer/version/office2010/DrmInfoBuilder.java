/*
 * Collects metadata slots and the title, keywords, comments and thumbnail arguments into one
 * PropertyBundle, one block per key, run in ascending key order. Each block trims its source and
 * sends it on one of three paths. Most text goes through decodeChunk, which calls convertEncoding
 * to turn UTF-8 bytes into UTF-16LE. A few text fields and the thumbnail are copied raw. Numeric
 * slots go through parseLengthChunk. A block writes its key as soon as it succeeds, so a failure
 * caught inside a block drops only that key, while an exception that escapes ends the whole build.
 */
package com.talsara.docsafer.version.office2010;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import com.talsara.docsafer.common.drm._REQ_INFO;
import unnamed.DocsaferCodec;
import unnamed.TimestampLogger;

/**
 * Builds a PropertyBundle of document properties from metadata values and three text arguments,
 * one numbered key per field. Text fields become UTF-16LE bytes, numeric fields become ints
 * through DocsaferCodec.itob, and a few fields keep their bytes unchanged.
 */
public final class DrmInfoBuilder {
	
    // 로그 출력 객체
    private TimestampLogger source;
	
    /**
     * Every text block encodes its trimmed string with this charset before calling decodeChunk.
     * That method always decodes its input as UTF-8, so the two must match or the text is misread.
     */
    private String charset = "UTF-8";
    
    /**
     * 
     * @param log
     */
    public DrmInfoBuilder(TimestampLogger log) {
        
    	// 객체 참조
        this.source = log;
    }
    
    /**
     * 주어진 바이트 배열의 문자집합(charset)을 변환시키는 함수
     * 
     * @param	strCharEncReq		  변환 대상 문자집합
     * @param	strCharEncIn		  입력 문자집합
     * @param	orgByteArray
     * @return	변환 결과 바이트 배열
     */
    public static byte[] convertEncoding(String strCharEncReq, String strCharEncIn, byte[] orgByteArray) {
        
        // Holds one UTF-16 char from InputStreamReader.read, or -1 once the input is exhausted.
        int c = 0;
        
        byte[] resultByteArr = null;
        
        // The first argument names the output charset and the second the input charset.
        // convertEncoding("UTF-16LE", "UTF-8", b) decodes b as UTF-8 and encodes the resulting
        // text as UTF-16LE.
        String strCharEncToChange = strCharEncReq, strCharEncInput = strCharEncIn;
        
        // 반환 결과를 담을 스트림 객체 생성
        ByteArrayOutputStream outMemStream = null;
           
        // Any failure, such as a null array or an unknown charset name, falls to the catch below
        // and becomes a null return, so callers must be ready for null.
        try {
            // 입력 바이트 스트림
            ByteArrayInputStream inMemStream = null;
            
            InputStreamReader inStreamReader = null;
            
            // 최초 입력 바이트 스트림과 문자 집합을 이용하여 InputStreamReader 객체 생성
            inMemStream = new ByteArrayInputStream(orgByteArray);
            // Decodes the input one char at a time; the single UTF-8 byte 0x41 ("A") is read back
            // as char 0x41.
            inStreamReader = new InputStreamReader(inMemStream, strCharEncInput);
            
            outMemStream = new ByteArrayOutputStream();
            // OutputStreamWriter buffers its encoder output, so outMemStream receives bytes only
            // when the writer is flushed or closed.
            OutputStreamWriter outStreamWriter  = new OutputStreamWriter(outMemStream, strCharEncToChange);
            
            // 변환하고자 하는 문자 집합을 이용하여 실제 변환을 수행
            while ((c = inStreamReader.read()) != -1) {
                // Each char goes through the target encoder; with UTF-16LE the char 0x41 becomes
                // the two bytes 0x41 0x00, so a 5-byte ASCII string yields 10 bytes.
                outStreamWriter.write(c);
            }
            
            // Closing flushes the encoder into outMemStream; toByteArray called before this point
            // could miss the last characters.
            outStreamWriter.close();
            
            // 변환 결과를 바이트 스트림으로 설정
            resultByteArr = outMemStream.toByteArray();
            
            // 변환 결과 바이트 스트림을 InputStreamReader로 전송
            inMemStream = new ByteArrayInputStream(resultByteArr);
            inStreamReader = new InputStreamReader(inMemStream, strCharEncToChange);
            
            outMemStream = new ByteArrayOutputStream();
            outStreamWriter  = new OutputStreamWriter(outMemStream, strCharEncInput);
            
            while ((c = inStreamReader.read()) != -1) {
                outStreamWriter.write(c);
            }
            
            outStreamWriter.close();
            
            return resultByteArr;
        } catch (Exception ex) {
            // The exception is printed to standard output, not to the TimestampLogger, so it does
            // not appear in the numbered progress log.
            System.out.println(ex);
            return null;
        }
    }
	
    /**
     * Length 계산
     * 
     * @param	byteArrayData
     * @param	len 
     * @return	결과 바이트 배열 객체
     */
    private ByteChunk parseLengthChunk(byte[] byteArrayData, int len) {
        // Parses decimal text into an int chunk: the bytes of " 1024 " give a chunk holding
        // DocsaferCodec.itob(1024). Null or empty input returns null, so the caller leaves the key
        // out. Non-numeric text throws NumberFormatException from this method.
        ByteChunk byteChunk = null;
        
        byte[] temp = null;
        
        int dataSize = 0;
        
        String strDatatemp = null;

        if (byteArrayData == null) {
            byteChunk = null;
            return byteChunk;	
        }
        
        if (byteArrayData.length == 0) {
            byteChunk = null;
            return byteChunk;
        }
        
        // A len beyond the array falls back to the whole array. Every caller passes the array's
        // own length, so the whole trimmed string is parsed.
        if (len > byteArrayData.length) {
            // Uses the platform default charset, the same one the callers' plain getBytes() calls
            // used to make these bytes.
            strDatatemp = new String(byteArrayData);
        } else {
            strDatatemp = new String(byteArrayData, 0, len);
        }
    
        strDatatemp = strDatatemp.trim();
        strDatatemp = strDatatemp.trim();
        // Values outside the int range, such as "3000000000", also throw NumberFormatException.
        dataSize =  Integer.parseInt(strDatatemp);
    
        // The chunk stores the int as DocsaferCodec.itob encodes it, not the digits.
        temp = DocsaferCodec.itob(dataSize);

        // 리턴을 위한 ByteChunk 생성
        byteChunk = new ByteChunk();
        byteChunk.writeBytes(temp, 0, temp.length);
        
        return byteChunk;
    }
	
    /**
     * 문자열 디코딩
     * 
     * @param	data
     * @param	submode
     * @param	encoding
     * @param	changingEncoding
     * @return	결과 바이트 배열 객체
     */
    private ByteChunk decodeChunk(byte[] data, int submode, String encoding, String changingEncoding) {  
        // A null input, such as a missing thumbnail, returns null so the caller skips the key. An
        // empty array is not null: it yields an empty chunk, and that chunk is still stored.
        if (data == null) {
            return null;
        }

        String strEncoding = null;
        String strChangingEncoding = null;
        
        ByteChunk byteChunk = new ByteChunk();
        
        // Only submode 1 converts. Any other value, including the 0 passed for raw fields, copies
        // the bytes unchanged.
        if (submode == 0x01) {
            String strSystem = System.getProperty("sun.jnu.encoding");
            
            if (encoding == null) {
                strEncoding = new String("UTF-16LE");
            } else if (encoding.trim().length() == 0) {
                strEncoding = new String("UTF-16LE");
            }
            
            if (changingEncoding == null) {
                strChangingEncoding = new String(strSystem);
            } else if (changingEncoding.trim().length() == 0) {
                strChangingEncoding = new String(strSystem);
            }
            
            // 인자와 관계없이 UTF-8 입력을 UTF-16LE 로 변환
            strEncoding = "UTF-16LE";
            strChangingEncoding = "UTF-8";
            
            strEncoding = new String(strEncoding);
            strChangingEncoding = new String(strChangingEncoding);
            // With the fixed charsets this is convertEncoding("UTF-16LE", "UTF-8", data). For
            // example, "Hi" in 2 UTF-8 bytes becomes 4 UTF-16LE bytes, with no byte-order mark.
            byte[] newDataInfo = convertEncoding(strEncoding, strChangingEncoding, data);
            
            // If convertEncoding returned null, newDataInfo.length throws NullPointerException out
            // of this method. Every submode-1 call in extractFields sits in a try block, so only
            // that key is dropped.
            byteChunk.writeBytes(newDataInfo, 0, newDataInfo.length);
        } else {
            byteChunk.writeBytes(data, 0, data.length);
        }
        
        return byteChunk;
    }
    
    /**
     * DRM Info 정보 생성
     * 
     * @param	metadata
     * @param	thumbnailImage
     * @param	title
     * @param	keywords
     * @param	comments
     * @param	documentSize
     * @return	결과 PropertyBundle 객체
     */
    public final PropertyBundle extractFields(_REQ_INFO metadata, byte[] thumbnailImage, String title, String keywords, String comments , int documentSize) {  
        // 메타데이터 항목을 키 번호별 청크로 변환하여 저장
        PropertyBundle majDRM = new PropertyBundle();
        
        // Every block reuses byteTmp and Chunk. Each block must assign Chunk before testing it, or
        // a chunk left over from an earlier block would be stored under the wrong key.
        byte[] byteTmp = null;
        ByteChunk Chunk = null;
        
        // The numbered log lines mark progress through the field groups. The last one logged shows
        // where an escaping exception left the method.
        source.log("MAJDRM(1) - 1");
		try {  
            // If slot 39 is null, trim throws NullPointerException, the empty catch swallows it,
            // and key 0x01 is absent. The same holds for every text block below.
            byteTmp = metadata.strGetData(39).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");

            if (Chunk != null) {
                // putChunk replaces any chunk already under a key; each key in this method is
                // written by exactly one block.
                majDRM.putChunk(0x01, Chunk);
            }
        } catch(Exception ex) {
        }
        
        source.log("MAJDRM(1) - 2");
		try {  
            // Slot numbers do not follow key order: key 0x01 reads slot 39 and key 0x02 reads slot
            // 7. A new field needs its key and its slot chosen separately.
            byteTmp = metadata.strGetData(7).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x02, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(32).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x03, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(40).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x04, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(41).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x05, Chunk);
            }
        } catch(Exception ex) {
        }
		
        source.log("MAJDRM(1) - 3");
        try {  
            byteTmp = metadata.strGetData(42).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x06, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(43).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x07, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(9).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x08, Chunk);
            }
        } catch(Exception ex) {
        }
		
        source.log("MAJDRM(1) - 4");
        try {  
            byteTmp = metadata.strGetData(29).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x09, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(10).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x0A, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(30).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x0B, Chunk);
            }
        } catch(Exception ex) {
        }
		
        source.log("MAJDRM(1) - 5");
		try {  
            byteTmp = metadata.strGetData(44).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x0C, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(45).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x0D, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(11).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x0E, Chunk);
            }
        } catch(Exception ex) {
        }
		
        source.log("MAJDRM(1) - 6");
        try {  
            byteTmp = metadata.strGetData(31).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x0F, Chunk);
            }
        } catch(Exception ex) {
        }
		
        // length and dataSize are shared scratch values for the guarded numeric blocks, and each
        // of those blocks overwrites both.
        int length = 0;
        
        String dataSize = "";
        
        source.log("MAJDRM(1) - 7");
        // The guarded numeric blocks check for null instead of using a try. A slot holding only
        // whitespace trims to empty, so parseLengthChunk returns null and no key is written.
        // Non-numeric text such as "12a" throws NumberFormatException out of extractFields, and no
        // bundle is returned.
        if (metadata.strGetData(46) != null) {
            dataSize = metadata.strGetData(46).trim();
            byteTmp = metadata.strGetData(46).trim().getBytes();
            dataSize = metadata.strGetData(46).trim();
            // length is the byte count of the same trimmed string and so equals byteTmp.length;
            // "2048" gives length 4 and a chunk holding DocsaferCodec.itob(2048).
            length = dataSize.getBytes().length;

            Chunk = parseLengthChunk(byteTmp, length);
            if (Chunk != null) {
                majDRM.putChunk(0x10, Chunk);
            }
        }
		
        source.log("MAJDRM(1) - 8");
        // Key 0x11 follows the same guarded pattern and the same failure rules as key 0x10.
        if (metadata.strGetData(47) != null) {
            dataSize = metadata.strGetData(47).trim();
            byteTmp = metadata.strGetData(47).trim().getBytes();
            dataSize = metadata.strGetData(47).trim();
            length = dataSize.getBytes().length;

            Chunk = parseLengthChunk(byteTmp, length);
            if (Chunk != null) {
                majDRM.putChunk(0x11, Chunk);
            }
        }
		
        source.log("MAJDRM(1) - 9"); 
        try {  
            // A converted text key placed between numeric keys 0x11 and 0x13; its slot is read
            // with getBytes(charset), not the default charset used by the numeric blocks.
            byteTmp = metadata.strGetData(48).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x12, Chunk);
            }
        } catch(Exception ex) {
        }
		
        source.log("MAJDRM(1) - 10");
        if (metadata.strGetData(49) != null) {
            dataSize = metadata.strGetData(49).trim();
            byteTmp = metadata.strGetData(49).trim().getBytes();
            dataSize = metadata.strGetData(49).trim();
            length = dataSize.getBytes().length;

            Chunk = parseLengthChunk(byteTmp, length);
            if (Chunk != null) {
                majDRM.putChunk(0x13, Chunk);
            }
        }
		
		try {  
            byteTmp = metadata.strGetData(12).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x14, Chunk);
            }
        } catch(Exception ex) {
        }
		
        // Key 0x15 follows the guarded numeric pattern, so non-numeric text in slot 35 still
        // escapes this method.
        if (metadata.strGetData(35) != null) {
            dataSize = metadata.strGetData(35).trim();
            byteTmp = metadata.strGetData(35).trim().getBytes();
            dataSize = metadata.strGetData(35).trim();
            length = dataSize.getBytes().length;

            Chunk = parseLengthChunk(byteTmp, length);
            if (Chunk != null) {
                majDRM.putChunk(0x15, Chunk);
            }
        }
		
		try {  
            byteTmp = metadata.strGetData(38).trim().getBytes(charset);
            // Submode 0 leaves key 0x16 holding the UTF-8 bytes of slot 38, not UTF-16LE, so
            // whoever reads this key must decode it as UTF-8.
            Chunk = decodeChunk(byteTmp, 0, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x16, Chunk);
            }
        } catch(Exception ex) {
        }
		
        source.log("MAJDRM(1) - 11");
        try {  
            byteTmp = metadata.strGetData(56).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x17, Chunk);
            }
        } catch(Exception ex) {
        }
		
        try {  
            // Unlike the guarded numeric blocks, key 0x18 relies on the try block. A null or
            // non-numeric slot 27 is swallowed, and only this key is dropped.
            if ((Chunk = parseLengthChunk(metadata.strGetData(27).trim().getBytes(), metadata.strGetData(27).trim().getBytes().length)) != null) {
                majDRM.putChunk(0x18, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            // The thumbnail bytes are stored unchanged under 0x19. A null thumbnailImage makes
            // decodeChunk return null, so the key is left out, while an empty array stores an
            // empty chunk.
            if ((Chunk = decodeChunk(thumbnailImage, 0, "UTF-16LE", "UTF-8")) != null) {
                majDRM.putChunk(0x19, Chunk);
            }
        } catch(Exception ex) {
        }
			
		try {  
            byteTmp = metadata.strGetData(13).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x1A, Chunk);
            }
        } catch(Exception ex) {
        }
		
        source.log("MAJDRM(1) - 12");
		try {  
            // comments and title come from the arguments, not from metadata, and are converted to
            // UTF-16LE. A null argument throws at trim, the catch swallows it, and its key is
            // omitted.
            byteTmp = comments.trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x1B, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = title.trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x1C, Chunk);
            }
        } catch(Exception ex) {
        }
		
        try {  
            byteTmp = metadata.strGetData(28).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x1D, Chunk);
            }
        } catch(Exception ex) {
        }
		
        // Keys 0x1E, 0x27, 0x28 and 0x2A have neither a null check nor a try. A null slot or
        // non-numeric text throws out of extractFields, and every field collected so far is lost
        // with the bundle.
        if ((Chunk = parseLengthChunk(metadata.strGetData(37).trim().getBytes(), metadata.strGetData(37).trim().getBytes().length)) != null) {
            majDRM.putChunk(0x1E, Chunk);
        }
		
		try {  
            byteTmp = metadata.strGetData(51).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x1F, Chunk);
            }
        } catch(Exception ex) {
        }
		
        source.log("MAJDRM(1) - 13");
        try {  
            byteTmp = metadata.strGetData(52).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x20, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(34).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x21, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = keywords.trim().getBytes(charset);
            // The keywords argument uses submode 0, so key 0x22 holds UTF-8 bytes, while title and
            // comments become UTF-16LE.
            Chunk = decodeChunk(byteTmp, 0, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x22, Chunk);
            }
        } catch(Exception ex) {
        }
		
        try {  
            byteTmp = metadata.strGetData(53).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8"); 
            if (Chunk != null) {
                majDRM.putChunk(0x23, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(14).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x24, Chunk);
            }
        } catch(Exception ex) {
        }
		
        source.log("MAJDRM(1) - 14");
		try {  
            byteTmp = metadata.strGetData(15).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x25, Chunk);
            }
        } catch(Exception ex) {
        }
		
        try {  
            byteTmp = metadata.strGetData(16).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x26, Chunk);
            }
        } catch(Exception ex) {
        }
		
        // Same unguarded numeric pattern as key 0x1E: slot 17 must be present and hold a decimal
        // int.
        if ((Chunk = parseLengthChunk(metadata.strGetData(17).trim().getBytes(), metadata.strGetData(17).trim().getBytes().length)) != null) {
            majDRM.putChunk(0x27, Chunk);
        }
		
		if ((Chunk = parseLengthChunk(metadata.strGetData(18).trim().getBytes(), metadata.strGetData(18).trim().getBytes().length)) != null) {
            majDRM.putChunk(0x28, Chunk);
        }
		
		try {  
            byteTmp = metadata.strGetData(55).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x29, Chunk);
            }
        } catch(Exception ex) { 
        }
		
        source.log("MAJDRM(1) - 15");
        // Key 0x2A is the last unguarded numeric block; every key after it sits inside a try.
        if ((Chunk = parseLengthChunk(metadata.strGetData(19).trim().getBytes(), metadata.strGetData(19).trim().getBytes().length)) != null) {
            majDRM.putChunk(0x2A, Chunk);
        }
		
		try {  
            byteTmp = metadata.strGetData(23).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x2B, Chunk);
            }
        } catch(Exception ex) {
        }
	
		try {  
            byteTmp = metadata.strGetData(24).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x2C, Chunk);
            }
        } catch(Exception ex) {
        }
		
        try {  
            byteTmp = metadata.strGetData(54).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x2D, Chunk);
            }
        } catch(Exception ex) {
        }
		
        source.log("MAJDRM(1) - 16");
		try {  
            byteTmp = metadata.strGetData(20).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x2E, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(21).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x2F, Chunk);
            }
        } catch(Exception ex) {
        }
		
        try {  
            byteTmp = metadata.strGetData(22).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x30, Chunk);
            }
        } catch(Exception ex) { 
        }
		
        try {  
            byteTmp = metadata.strGetData(26).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x31, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(57).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x32, Chunk);
            }
        } catch(Exception ex) { 
        }
		
        source.log("MAJDRM(1) - 17");
        try {  
            byteTmp = metadata.strGetData(58).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x33, Chunk);
            }
        } catch(Exception ex) {
        }
		
        try {  
            byteTmp = metadata.strGetData(59).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x34, Chunk);
            }
        } catch(Exception ex) {
        }
        
        try {  
            byteTmp = metadata.strGetData(60).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x35, Chunk);
            }
        } catch(Exception ex) {
        }
        
        try {  
            byteTmp = metadata.strGetData(61).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x36, Chunk);
            }
        } catch(Exception ex) {
        }
		
        source.log("MAJDRM(1) - 18");
        try {  
            byteTmp = metadata.strGetData(62).trim().getBytes(charset);
            // Key 0x37 is the third raw UTF-8 text key, after 0x16 and 0x22.
            Chunk = decodeChunk(byteTmp, 0, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x37, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(63).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x38, Chunk);
            }
        } catch(Exception ex) {
        }
		
		try {  
            byteTmp = metadata.strGetData(64).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                // Keys jump from 0x38 to 0x4C here; this method fills no key in between.
                majDRM.putChunk(0x4C, Chunk);
            }
        } catch(Exception ex) {
        }
        
		try {  
            byteTmp = metadata.strGetData(65).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x4D, Chunk);
            }
        } catch(Exception ex)
        {
        }
        
        source.log("MAJDRM(1) - 19");
		try {  
            byteTmp = metadata.strGetData(66).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x4E, Chunk);
            }
        } catch(Exception ex) { 
        }
		
		try {  
            byteTmp = metadata.strGetData(67).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x4F, Chunk);
            }
        } catch(Exception ex) { 
        }
		
		try {  
            byteTmp = metadata.strGetData(68).trim().getBytes(charset);
            Chunk = decodeChunk(byteTmp, 1, "UTF-16LE", "UTF-8");
            if (Chunk != null) {
                majDRM.putChunk(0x50, Chunk);
            }
        } catch(Exception ex) { 
        }
        source.log("MAJDRM(1) - 20"); 
        // The bundle comes back holding chunks only. Its flat stream is never written here, so
        // callers read fields through getChunk and keys, not toByteArray.
        return majDRM;
    }
}
