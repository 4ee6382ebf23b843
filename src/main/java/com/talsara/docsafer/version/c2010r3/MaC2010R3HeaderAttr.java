/*
 * Decodes a document header made of tag-length-value elements into a PARSINGINFO and hands out
 * element bytes by tag number. The byte-array constructor runs stDecodeHeader once and keeps the
 * result in mParsingInfo, which the instance getters then read; the no-argument constructor leaves
 * it null. Each element is a one-byte tag, then a length in short form (one byte below 0x80) or
 * long form (0x80 plus a count of length bytes), then that many data bytes. Two static helpers
 * convert bytes to an int or between text encodings by passing the work to CnvData and
 * MaFileHeader.
 */
package com.talsara.docsafer.version.c2010r3;

import com.talsara.docsafer.common.util.MaNet.CnvData;

import java.io.ByteArrayInputStream;

public class MaC2010R3HeaderAttr {
    /**
     * Each constant serves both as the tag byte read from the header and as the index passed to
     * btaGetHeaderAttribute; tags are read from a single byte, and every value defined here is
     * below 256.
     */
    public static final int FILEVERSION        = 1;
    public static final int USERID             = 2;
    public static final int USERNAME           = 3;
    public static final int MULTI_USERID       = 4;    //  전사 문서보안
    public static final int MULTI_USERNAME     = 5;    //  전사 문서보안
    public static final int ENTERPRISEID       = 6;
    public static final int ENTERPRISENAME     = 7;
    public static final int COMPANYID          = 8;
    public static final int COMPANYNAME        = 9;
    public static final int GROUPID            = 10;
    public static final int GROUPNAME          = 11;
    public static final int DEPTID             = 12;
    public static final int DEPTNAME           = 13;
    public static final int POSITIONID         = 14;
    public static final int POSITIONNAME       = 15;
    public static final int POSITIONLEVEL      = 16;
    public static final int SECURITYLEVEL      = 17;
    public static final int SECURITYLEVELNAME  = 18;
    public static final int PG_CODE            = 19;
    public static final int DOCUMENTGRADE      = 20;
    public static final int DOC_EXCHANGE_POLICY= 21;
    public static final int MACHINEKEY         = 22;
    public static final int FILE_USABLE_ALWAYS = 23;
    public static final int CREATEDBY          = 24;
    public static final int DOCUMENTKEY        = 25;
    public static final int FILEID             = 26;
    public static final int FILETYPE           = 27; 
    public static final int FILENAME           = 28;
    public static final int DOCTITLE           = 29;
    public static final int CIPHER_BLOCK_SIZE  = 30;
    public static final int CREATOR_ID         = 31;
    public static final int CREATOR_NAME       = 32;
    public static final int SERVER_ORIGIN      = 33;
    public static final int CREATEDATE         = 34;
    public static final int ONLINE_CONTROL     = 35;
    public static final int CANSAVE            = 36;
    public static final int CANEDIT            = 37;
    public static final int BLOCKCOPY          = 38;
    public static final int OPENCOUNT          = 39;
    public static final int PRINTCOUNT         = 40;
    public static final int VALIDPERIOD_TYPE   = 41;
    public static final int VALIDPERIOD        = 42;
    public static final int VISIBLEPRINT       = 43;
    public static final int IMAGESAFER         = 44;
    public static final int OFFLINE_POLICY     = 45;
    public static final int SAVELOG            = 46;
    public static final int PRINTLOG           = 47;
    public static final int OPENLOG            = 48;
    public static final int SERVERADDR         = 49;
    public static final int PKI_PUBKEY         = 50;
    
    public static final int CREATOR_COMPANYID  = 51;
    public static final int CREATOR_DEPTID     = 52;
    public static final int CREATOR_GROUPID    = 53;
    public static final int CREATOR_POSITIONID = 54;
    public static final int FILESIZE           = 55;
    public static final int HEADER_UPDATETIME  = 56;    //  헤더 생성 시간
    
    
    /**
     * Values 57 through 75 have no constant, so stDecodeHeader still stores elements carrying
     * those tags, but btaGetHeaderAttribute falls to its default branch and returns null for them.
     */
    public static final int RESERVED01         = 76;
    public static final int RESERVED02         = 77;
    public static final int RESERVED03         = 78;
    public static final int RESERVED04         = 79;
    public static final int RESERVED05         = 80;
    
    /**
     * Decoded elements shared by all instance getters; it stays null when the no-argument
     * constructor is used, so those getters dereference null until a header has been decoded into
     * it.
     */
    private PARSINGINFO mParsingInfo = null;
    
    public MaC2010R3HeaderAttr(){
        
    }
    
    /**
     * Decodes the whole header at construction; nothing re-parses it later, so a header must be
     * passed in full here.
     */
    public MaC2010R3HeaderAttr(byte[] pbtaHeader){
        mParsingInfo = stDecodeHeader(pbtaHeader);
    }
    
    /**
     * Returns a new PARSINGINFO and does not assign it to mParsingInfo, so calling it directly
     * leaves this instance's getters unchanged. Parsing stops at the first element whose length is
     * negative or runs past the remaining bytes, and the elements read before it are still
     * returned.
     */
    public PARSINGINFO stDecodeHeader( byte[] pbtaEncodeData ){
        PARSINGINFO stParsingInfo = new PARSINGINFO();
        
        // ByteArrayInputStream reads throw no IOException, which is why no exception handling
        // surrounds the reads below.
        ByteArrayInputStream baiEncodeData = new ByteArrayInputStream( pbtaEncodeData);
        byte[] btaTag1byte = new byte[1];
        byte[] btaLen1byte = new byte[1];
        byte[] btaTmp = null;
        int iLength = 0;
        int iTag = 0;
        int iReadSize = 0;
        
        // Logs the total header size to standard output before parsing starts.
        System.out.println("stDecodeHeader = [" + String.valueOf(baiEncodeData.available())+"]");
        while ( baiEncodeData.available() > 0 ) {
            // Fresh buffers each pass keep the three upper bytes at zero, so only the single byte
            // copied into the last slot feeds the conversion.
            byte[] btaTag4byte = new byte[4];
            byte[] btaLen4byte = new byte[4];
            baiEncodeData.read(btaTag1byte, 0, 1);
            btaTag4byte[0] = (byte)0;
            btaTag4byte[1] = (byte)0;
            btaTag4byte[2] = (byte)0;
            btaTag4byte[3] = btaTag1byte[0];
            // The tag is the one byte read just above, e.g. a header starting with 0x1A gives tag
            // 26, which matches FILEID.
            iTag = (int)CnvData.btoi(btaTag4byte, 0);
            // iReadSize counts every byte consumed and is used only in the log lines.
            iReadSize++;
            
            baiEncodeData.read(btaLen1byte, 0, 1);
            btaLen4byte[0] = (byte)0;
            btaLen4byte[1] = (byte)0;
            btaLen4byte[2] = (byte)0;
            btaLen4byte[3] = btaLen1byte[0];
            iReadSize++;
            // long form: low 7 bits give the number of length bytes that follow
            if ( ( btaLen4byte[3] & 0x80) != 0 ) {
                // The count is taken from the length byte itself, e.g. 0x81 gives 1 after the
                // mask; 0x80 gives a count of 0, the loop is skipped, and the element length is 0.
                int iLen = (int)CnvData.btoi(btaLen4byte, 0);
                iLen = iLen & 0x7f;
                int i = iLen;
                iLength = 0;
                // Length bytes are combined most significant first, as MaParser.btaEncode writes them.
                // Example: 0x82 0x12 0x34 means two length bytes and a length of 0x1234 = 4660.
                while( i > 0 ){
                    btaTmp = new byte[4];
                    btaTmp[0] = (byte)0;
                    btaTmp[1] = (byte)0;
                    btaTmp[2] = (byte)0;
                    // Each length byte is read into the lowest slot of a zeroed four-byte buffer,
                    // the same way as the tag and the first length byte.
                    baiEncodeData.read(btaTmp, 3, 1);
                    iReadSize++;
                    int iDigit = (int)CnvData.btoi( btaTmp, 0 );
                    // Masking keeps only the low eight bits, so a length byte such as 0xC8
                    // contributes 200 rather than a negative value. For example, 0x81 0xC8 gives
                    // one length byte and a data length of 200.
                    iDigit = iDigit & 0xff;
                    // With four length bytes and the first at 0x80 or above, the length turns
                    // negative, and the range check below ends parsing.
                    iLength = ( iLength << 8 ) | iDigit;
                    i--;
                }
            }
            else {
                // Short form: the high bit is clear, so the length byte is the data length itself,
                // from 0 to 127; e.g. 0x05 means five data bytes follow.
                int iLen = (int)CnvData.btoi(btaLen4byte, 0);
                iLength = iLen;
            }
            
            // Besides negative lengths, this stops on a length larger than what is left in the
            // stream, so a truncated last element is dropped instead of being stored short.
            if ( iLength < 0 || iLength > baiEncodeData.available() ) {
                break;
            }
            
            // A zero length gives an empty array, which is still stored under its tag.
            byte[] btaData = new byte[iLength];
            // After the range check the stream holds at least iLength bytes, so this read fills
            // the whole array.
            baiEncodeData.read(btaData, 0, btaData.length);            
            iReadSize += btaData.length;
            // Elements are stored in the order they appear, keyed by tag.
            stParsingInfo.vSetElement(iTag, btaData);
            
            // Logs tag, data length and running byte count for each element stored.
            System.out.println("iTag = [" +String.valueOf(iTag)+"] " + String.valueOf(btaData.length) + " " + String.valueOf(iReadSize));
        }
        System.out.println("end read size " + String.valueOf(iReadSize));
        
        return stParsingInfo;
    }
    
    /**
     * Looks up one element by its tag constant and returns its raw bytes. Known constants call
     * mParsingInfo, so this object must have come from the byte-array constructor; any other
     * index, e.g. 0 or 60, returns null without touching mParsingInfo.
     */
    public byte[] btaGetHeaderAttribute( int piHeaderIndex ) {
        byte[] btaData = null;
        
        switch( piHeaderIndex ) {
            case FILEVERSION:
                btaData = mParsingInfo.btaGetElement(FILEVERSION);
                break;
            case USERID:
                btaData = mParsingInfo.btaGetElement(USERID);
                break;
            case USERNAME:
                btaData = mParsingInfo.btaGetElement(USERNAME);
                break;
            case MULTI_USERID:
                btaData = mParsingInfo.btaGetElement(MULTI_USERID);
                break;
            case MULTI_USERNAME:
                btaData = mParsingInfo.btaGetElement(MULTI_USERNAME);
                break;
            case ENTERPRISEID:
                btaData = mParsingInfo.btaGetElement(ENTERPRISEID);
                break;
            case ENTERPRISENAME:
                btaData = mParsingInfo.btaGetElement(ENTERPRISENAME);
                break;
            case COMPANYID:
                btaData = mParsingInfo.btaGetElement(COMPANYID);
                break;
            case COMPANYNAME:
                btaData = mParsingInfo.btaGetElement(COMPANYNAME);
                break;
            case GROUPID:
                btaData = mParsingInfo.btaGetElement(GROUPID);
                break;
            case GROUPNAME:
                btaData = mParsingInfo.btaGetElement(GROUPNAME);
                break;
            case DEPTID:
                btaData = mParsingInfo.btaGetElement(DEPTID);
                break;
            case DEPTNAME:
                btaData = mParsingInfo.btaGetElement(DEPTNAME);
                break;
            case POSITIONID:
                btaData = mParsingInfo.btaGetElement(POSITIONID);
                break;
            case POSITIONNAME:
                btaData = mParsingInfo.btaGetElement(POSITIONNAME);
                break;
            case POSITIONLEVEL:
                btaData = mParsingInfo.btaGetElement(POSITIONLEVEL);
                break;
            case SECURITYLEVEL:
                btaData = mParsingInfo.btaGetElement(SECURITYLEVEL);
                break;
            case SECURITYLEVELNAME:
                btaData = mParsingInfo.btaGetElement(SECURITYLEVELNAME);
                break;
            case PG_CODE:
                btaData = mParsingInfo.btaGetElement(PG_CODE);
                break;
            case DOCUMENTGRADE:
                btaData = mParsingInfo.btaGetElement(DOCUMENTGRADE);
                break;
            case DOC_EXCHANGE_POLICY:
                btaData = mParsingInfo.btaGetElement(DOC_EXCHANGE_POLICY);
                break;
            case MACHINEKEY:
                btaData = mParsingInfo.btaGetElement(MACHINEKEY);
                break;
            case FILE_USABLE_ALWAYS:
                btaData = mParsingInfo.btaGetElement(FILE_USABLE_ALWAYS);
                break;
            case CREATEDBY:
                btaData = mParsingInfo.btaGetElement(CREATEDBY);
                break;
            case DOCUMENTKEY:
                btaData = mParsingInfo.btaGetElement(DOCUMENTKEY);
                break;
            case FILEID:
                btaData = mParsingInfo.btaGetElement(FILEID);
                break;
            case FILETYPE:
                btaData = mParsingInfo.btaGetElement(FILETYPE);
                break;
            case FILENAME:
                btaData = mParsingInfo.btaGetElement(FILENAME);
                break;
            case DOCTITLE:
                btaData = mParsingInfo.btaGetElement(DOCTITLE);
                break;
            case CIPHER_BLOCK_SIZE:
                btaData = mParsingInfo.btaGetElement(CIPHER_BLOCK_SIZE);
                break;
            case CREATOR_ID:
                btaData = mParsingInfo.btaGetElement(CREATOR_ID);
                break;
            case CREATOR_NAME:
                btaData = mParsingInfo.btaGetElement(CREATOR_NAME);
                break;
            case SERVER_ORIGIN:
                btaData = mParsingInfo.btaGetElement(SERVER_ORIGIN);
                break;
            case CREATEDATE:
                btaData = mParsingInfo.btaGetElement(CREATEDATE);
                break;
            case ONLINE_CONTROL:
                btaData = mParsingInfo.btaGetElement(ONLINE_CONTROL);
                break;
            case CANSAVE:
                btaData = mParsingInfo.btaGetElement(CANSAVE);
                break;
            case CANEDIT:
                btaData = mParsingInfo.btaGetElement(CANEDIT);
                break;
            case BLOCKCOPY:
                btaData = mParsingInfo.btaGetElement(BLOCKCOPY);
                break;
            case OPENCOUNT:
                btaData = mParsingInfo.btaGetElement(OPENCOUNT);
                break;
            case PRINTCOUNT:
                btaData = mParsingInfo.btaGetElement(PRINTCOUNT);
                break;
            case VALIDPERIOD_TYPE:
                btaData = mParsingInfo.btaGetElement(VALIDPERIOD_TYPE);
                break;
            case VALIDPERIOD:
                btaData = mParsingInfo.btaGetElement(VALIDPERIOD);
                break;
            case VISIBLEPRINT:
                btaData = mParsingInfo.btaGetElement(VISIBLEPRINT);
                break;
            case IMAGESAFER:
                btaData = mParsingInfo.btaGetElement(IMAGESAFER);
                break;
            case OFFLINE_POLICY:
                btaData = mParsingInfo.btaGetElement(OFFLINE_POLICY);
                break;
            case SAVELOG:
                btaData = mParsingInfo.btaGetElement(SAVELOG);
                break;
            case PRINTLOG:
                btaData = mParsingInfo.btaGetElement(PRINTLOG);
                break;
            case OPENLOG:
                btaData = mParsingInfo.btaGetElement(OPENLOG);
                break;
            case SERVERADDR:
                btaData = mParsingInfo.btaGetElement(SERVERADDR);
                break;
            case PKI_PUBKEY:
                btaData = mParsingInfo.btaGetElement(PKI_PUBKEY);
                break;
            case CREATOR_COMPANYID:
                btaData = mParsingInfo.btaGetElement(CREATOR_COMPANYID);
                break;
            case CREATOR_DEPTID:
                btaData = mParsingInfo.btaGetElement(CREATOR_DEPTID);
                break;
            case CREATOR_GROUPID:
                btaData = mParsingInfo.btaGetElement(CREATOR_GROUPID);
                break;
            case CREATOR_POSITIONID:
                btaData = mParsingInfo.btaGetElement(CREATOR_POSITIONID);
                break;
            case FILESIZE:
                btaData = mParsingInfo.btaGetElement(FILESIZE);
                break;
            case HEADER_UPDATETIME:
                btaData = mParsingInfo.btaGetElement(HEADER_UPDATETIME);
                break;
            case RESERVED01:
                btaData = mParsingInfo.btaGetElement(RESERVED01);
                break;
            case RESERVED02:
                btaData = mParsingInfo.btaGetElement(RESERVED02);
                break;
            case RESERVED03:
                btaData = mParsingInfo.btaGetElement(RESERVED03);
                break;
            case RESERVED04:
                btaData = mParsingInfo.btaGetElement(RESERVED04);
                break;
            case RESERVED05:
                btaData = mParsingInfo.btaGetElement(RESERVED05);
                break;
            // Covers unnamed tags such as 57 to 75 and any value outside the defined constants.
            default:
                btaData = null;
                break;            
        }
        
        return btaData;
    }
    
    /**
     * Returns the DOCUMENTKEY element as text, or null when btaGetElement yields null for it. new
     * String(byte[]) decodes with the platform default charset, so the text depends on the JVM's
     * default encoding.
     */
    public String strGet01(){
        byte[] btaData = mParsingInfo.btaGetElement(DOCUMENTKEY);
        if ( btaData == null ){
            return null;
        }
        return new String(btaData);
    }
    
    /**
     * Same pattern as strGet01 for the COMPANYID element, decoded with the platform default
     * charset.
     */
    public String strGet02(){
        byte[] btaData = mParsingInfo.btaGetElement(COMPANYID);
        if ( btaData == null ){
            return null;
        }
        return new String(btaData);
    }
    
    /**
     * Same pattern as strGet01 for the ENTERPRISEID element.
     */
    public String strGet03(){
        byte[] btaData = mParsingInfo.btaGetElement(ENTERPRISEID);
        if ( btaData == null ){
            return null;
        }
        return new String(btaData);
    }
    
    /**
     * Returns the FILESIZE element as text rather than a number; a caller needing an int has to
     * parse the string or use iByteArrayToIntger on the raw bytes.
     */
    public String strGet04(){
        byte[] btaData = mParsingInfo.btaGetElement(FILESIZE);
        if ( btaData == null ){
            return null;
        }
        return new String(btaData);
    }
    
    /**
     * Converts raw element bytes to an int through the single-argument CnvData.btoi; the long
     * result is cast to int, so any higher bits are dropped.
     */
    public static int iByteArrayToIntger( byte[] pbtaData){
        int iRes = 0;
        iRes = (int)CnvData.btoi( pbtaData );
        return iRes;
    }
    
    /**
     * Converts pbtaData from pstrEncodingFrom to pstrEncodingTo by calling
     * MaFileHeader.btaConvertLang with the same argument order.
     */
    public static byte[] btaConvertEncodingString(String pstrEncodingTo, String pstrEncodingFrom, byte[] pbtaData )
    {
        // The MaFileHeader is built with null only to reach btaConvertLang and is not kept after
        // the call.
        MaFileHeader stMaFileHeader = new MaFileHeader(null);
        byte[] btaConvertString = stMaFileHeader.btaConvertLang( pstrEncodingTo, pstrEncodingFrom, pbtaData );
        
        return btaConvertString;
    }
}
