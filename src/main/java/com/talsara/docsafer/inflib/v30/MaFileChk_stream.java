/*
 * Checks a document given as an InputStream by sending its leading header bytes to a server
 * through czSocket and returning a five-character result code. A size call reads a signature to
 * pick a one-packet or two-packet header exchange. It keeps the stream, header bytes and lengths
 * in fields, and leaves the connection open when the server answers with a size. The no-argument
 * strMaFileChk then sends the rest on that connection and closes it, so it must follow such a size
 * call on the same object. The stream-taking strMaFileChk overloads run both steps and rewind the
 * stream.
 */
package com.talsara.docsafer.inflib.v30;

import com.talsara.docsafer.common.util.MaNet.ClientProgram;
import com.talsara.docsafer.common.util.MaNet.PacketDefine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * Result codes, header sizes and the signature compared against come from MaConf; the fields below
 * carry the state of a check from one call to the next.
 */
public class MaFileChk_stream implements MaConf {
    /**
     * Stream에서 사용되는 변수
     */
    private String strEncFileName;
    private String strDecFileName;
    private String strFileExtention;
    /**
     * 사용자 전문처리 관련
     */
    private int iPort;
    private String strIp;
    private String strPacketData;
    private String strReceivedPacketData;
    /**
     * Set by the no-argument strMaFileChk to the reply text after its first five characters and
     * returned by strGetUserID; null until that runs.
     */
    private String strUserID;
    /**
     * Stays 0 with the no-argument constructor; at 1 or more the start and end lines print, at 2
     * or more the intermediate values print, while lines marked ERR print at any level.
     */
    private int iDebugLevel = 0;
    /**
     * 서버와의 Connection 변수
     */
    ClientProgram czSocket;
    /**
     * Cleared to an empty string at the start of each size call, so an empty value means no error;
     * bSizeFromServer tests its length.
     */
    private String gstrErrCode = new String();
    /**
     * Taken from the caller's size argument, never measured from the stream; the remaining byte
     * count sent by strMaFileChk() is derived from it.
     */
    private long glInputStreamLength = 0;                // 원본파일 사이즈
    private long glDecryptFileLength = 0;                // 복호화파일 사이즈
    /**
     * The first MA_FHF_PREBASE_SIGNATURE_SIZE bytes of the stream, read by every size call with a
     * positive size before anything else; for version 25 they become the front of
     * gbytePreEncHeader.
     */
    private byte[] gbytePreEncBaseSignature = new byte[MA_FHF_PREBASE_SIGNATURE_SIZE]; // 암호화파일 헤더 시그니쳐
    /**
     * Filled by the version 25 exchange with the signature plus the next bytes up to 32, sent to
     * the server and written back out by iInputToOutput.
     */
    private byte[] gbytePreEncHeader      = new byte[32];       // 암호화이전 Header 32 bytes
    private byte[] gbytePreEncBaseHeader      = new byte[PRE_ENC_BASEHEADER_SIZE];           // 암호화이전 BaseHeader
    private byte[] gbytePreEncBaseHeaderRest32   = new byte[32 - PRE_ENC_BASEHEADER_SIZE];    // 32 bytes 중 BaseHeader 이후 나머지
    /**
     * Replaced in strMaFileChkBaseInternal by the header bytes read so far; its initial 4092
     * length matches the upper bound accepted for giEncBaseHeaderLength.
     */
    private byte[] gbytePreEncGeneralHeader = new byte[4092];           // 암호화이전 GeneralHeader
    /**
     * The last 32 - PRE_ENC_HEADER_SIZE header bytes read in the version 30 exchange;
     * strMaFileChk() passes them again to bSendRecvData_FileChk.
     */
    private byte[] gbytePostEncGeneralHeader= new byte[32];         // 스트림에서 읽은 GeneralHeader 뒷부분
    /**
     * Input length minus the decrypted length the server reports; for example 10000 - 8000 gives
     * 2000.
     */
    private int giEncHeaderLength  = 0;           // 암호화된 Encryption Header Length
    /**
     * Set from the server's answer to the base header; it decides how many more header bytes
     * strMaFileChkBaseInternal reads and how many strMaFileChk() counts as consumed.
     */
    private int giEncBaseHeaderLength = 0;                      // 서버로 부터 받은 BaseHeader Length
    /**
     * 30 when the signature matches MA_FHF_PREBASE_SIGNATURE, else 25; strMaFileChk() returns
     * E_NOTSUPPORT_VERSION_ERROR for any other value.
     */
    private int  giEncVersion = 0;             // 암호화된 Encryption 버전
    private InputStream  gInputStream;            // 암호화 된 Input Stream File
    /**
     * 1 when the stream is treated as unprotected: no longer than its header, or answered with
     * IORGFILE by the server.
     */
    private int   giDrmFlag=0;              // 원본 스트림 여부
    /**
     * 1 only for a stream no longer than its header; iInputToOutput then skips the saved header
     * and bSizeFromServer refuses the size.
     */
    private int   giSizeFlag=0;              // 헤더 크기 이하 스트림 여부
    private int   giZipFlag=0;
    private String gstrDecryptFileName = new String();           // Temp로 생성되어 지는 파일 명
    MaPropertyManager objProperty;                          //MADS.prop를 읽어오기 위한 객체
    /**
     * Keys are the strings "1" up to the count read by iGetProperty, so a MA_PROP_TAG_* lookup
     * finds a value only when the tag equals one of those keys.
     */
    public Hashtable gPropHashTable = new Hashtable();

    /**
     * Loads settings from "/etc/" plus PROP_FILE_NAME; an IOException there only makes
     * iGetProperty return -1, which is ignored here, and the debug level stays 0.
     */
    public MaFileChk_stream() {

        strIp = new String();
        strPacketData = new String();
        strReceivedPacketData = new String();
        czSocket = new ClientProgram();
        strEncFileName = new String();
        iGetProperty("/etc/" + MaPropertyManager.PROP_FILE_NAME);
    }

    /**
     * InputStream 형태로 파일내용을 전송할 HTTP환경이나 Web환경에서 사용하기 위한 MADS.prop 파일을 parameter 명시.
     *
     * @param pstrPropertyFileName Property 파일명
     */

    public MaFileChk_stream(String pstrPropertyFileName) throws IOException {
        int iResult = 0;
        strFileExtention = new String();
        strIp = new String();
        strPacketData = new String();
        strReceivedPacketData = new String();
        czSocket = new ClientProgram();
        // A non-zero result, which iGetProperty gives only on an IOException, becomes an
        // IOException without a message; other exceptions from loading pass straight out.
        iResult = iGetProperty(pstrPropertyFileName);
        if (iResult != 0) {
            throw new IOException();
        }

        try {
            // Any failure here, a missing debug entry included, sets the level to 3, so every log
            // line prints.
            iDebugLevel = new Integer(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEBUG).toString()).intValue();
        }
        catch (Exception e) {
            iDebugLevel = 3;
        }
    }

    /**
     * Copies pInputStream to pOutputStream in 4096-byte blocks and flushes without closing either;
     * it touches no field and returns -1 on any exception, else 0.
     */
    public int MaFileChkTest(InputStream pInputStream, OutputStream pOutputStream) {
        byte[] bytePlainTextData = new byte[4096]; // 원본 파일 Data Block

        try {

            BufferedInputStream pBis = new BufferedInputStream(pInputStream);
            BufferedOutputStream pBos = new BufferedOutputStream(pOutputStream);

            int iReadByte = 0;
            int iReadTotal = 0;
            int iAvailable = pBis.available();

            while ((iReadByte = pBis.read(bytePlainTextData, 0, 4096)) != -1) {

                pBos.write(bytePlainTextData, 0, iReadByte);
                iReadTotal += iReadByte;
            }
            pBos.flush();
        }
        catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /**
     * Holds the code left by the latest size or check call, empty when that call set none.
     */
    public String strGetErrorCode() {
        return gstrErrCode;
    }

    /**
     * Compares with equals in order, so a null code throws; a code equal to none tested here gives
     * the unknown message, and the write and read socket codes share one text.
     */
    public String strGetErrorMessage(String pstrErrorCode) {
        String strTemp = new String();

        if (pstrErrorCode.equals(IFAILED)) {
            strTemp = new String("DocumentSAFER Server daemon is abnormal...!!!");
        }
        else if (pstrErrorCode.equals(E_ARGUMENT_ERROR)) {
            strTemp = new String("Parameter is not valid...!!!");
        }
        else if (pstrErrorCode.equals(E_FILENAME_EXT_ERROR)) {
            strTemp = new String("File name is not valid...!!!");
        }
        else if (pstrErrorCode.equals(E_CONNECT_SOCKET)) {
            strTemp = new String("DocumentSAFER V3.0_FILECHK Server connect fail...!!!");
        }
        else if (pstrErrorCode.equals(E_WRITE_SOCKET)) {
            strTemp = new String("Communication fail with V3.0_FILECHK DocumentSAFER Server...!!!");
        }
        else if (pstrErrorCode.equals(E_READ_SOCKET)) {
            strTemp = new String("Communication fail with V3.0_FILECHK DocumentSAFER Server...!!!");
        }
        else if (pstrErrorCode.equals(E_SOCKET)) {
            strTemp = new String("Communication channel is not valid...!!!");
        }
        else if (pstrErrorCode.equals(E_PACKET)) {
            strTemp = new String("Communication data is not valid...!!!");
        }
        else if (pstrErrorCode.equals(E_NO_DATA_FOUND)) {
            strTemp = new String("Database query is fail...!!!");
        }
        else if (pstrErrorCode.equals(E_INPUTSTREAM_ERROR)) {
            strTemp = new String("InputStream is not valid...!!!");
        }
        else if (pstrErrorCode.equals(E_INPUTSTREAM_LENGTH_ERROR)) {
            strTemp = new String("InputStream length is not valid...!!!");
        }
        else if (pstrErrorCode.equals(E_PLAIN_FILE_ERROR)) {
            strTemp = new String("File is Plain...!!!");
        }
        else {
            strTemp = new String("Unknown error code...!!!");
        }

        return strTemp;
    } // end of strGetErrorMessage()

    /**
     * InputStream 형태로 파일내용을 전송할 HTTP환경이나 Web환경에서 사용.
     * 설정된 InputSteam 형태의 바이너리 파일을 Hard Disk 에 Temp 파일로 Write 작업을 수행한다.
     * 파일명은 임시파일명으로 생성된다.
     *
     * @param plOrgFileSize 원본파일 사이즈
     */
    String strInputToFile(long plOrgFileSize) {
        String strTemp = new String();

        File pFile;

        byte[] bytePlainTextData = new byte[4096]; // Temp File Data Block

        try {

            // Copies what is left of gInputStream into a new file named Mark*.zip in the default
            // temp directory and returns its absolute path, or "-1" on any failure. It needs a
            // size call to have set gInputStream, starts wherever earlier reads stopped, and
            // neither deletes the file nor closes the input.
            pFile = File.createTempFile("Mark", ".zip");

            int iReadByte = 0;
            int iReadTotal = 0;

            BufferedInputStream pBis = new BufferedInputStream(gInputStream);
            BufferedOutputStream pBos = new BufferedOutputStream(new FileOutputStream(pFile));
            try {
                while ((iReadByte = pBis.read(bytePlainTextData, 0, 4096)) != -1) {
                    pBos.write(bytePlainTextData, 0, iReadByte);
                }
            } finally {
                // Closing in finally flushes the buffered bytes even when a read throws, so the
                // file keeps everything copied up to that point.
                pBos.close();
            }
        }
        catch (Exception e) {
            return "-1";
        }

        return pFile.getAbsolutePath();
    } // end of strInputToFile(long)

    /**
     * Writes the 32 bytes held in gbytePreEncHeader, which the version 25 exchange took from the
     * front of the stream, and then the rest of gInputStream. Returns -1 on any exception, else 0,
     * and closes nothing.
     */
    int iInputToOutput(OutputStream pOutputStream) {
        byte[] bytePlainTextData = new byte[4096]; // Temp File Data Block

        DataInputStream pBis;
        DataOutputStream pBos;

        try {
            pBis = new DataInputStream(gInputStream);
            pBos = new DataOutputStream(pOutputStream);

            int iReadbyte = 0;
            int iReadtotal = 0;

            // giSizeFlag is 1 after a size call found the stream no longer than its header; the
            // saved header is then not written.
            if (giSizeFlag == 0) {
                pBos.write(gbytePreEncHeader, 0, 32);
            }
            iReadtotal = 32;

            while ((iReadbyte = pBis.read(bytePlainTextData, 0, 4096)) != -1) {
                pBos.write(bytePlainTextData, 0, iReadbyte);
                iReadtotal += iReadbyte;
            }
        }
        catch (Exception e) {
            return -1;
        }

        return 0;
    } // end of iInputToOutput(OutputStream)


    /**
     * Asks the server for the decrypted size without a user id. Returns the full input size for a
     * short stream or an IORGFILE answer, the server's size on ISUCCESS, -1 on any other answer,
     * and 0 with gstrErrCode set for a non-positive size or the error name. Only ISUCCESS leaves
     * the connection open.
     */
    public long lGetDecryptFileSize(String pstrFileName, long plFileSize, InputStream pInputStream) {
        String strseFileExt1 = new String();
        String strRetCode = new String();
        String strTemp = new String();
        long lOutPutFileSize = 0;// return value
        int iResult = 0;
        int iResult1 = 0;
        String strempFile = new String("lGetDecryptFileSize:");

        // Clears the per-check fields listed here before the new stream is read.
        gstrErrCode = new String();                  // 에러코드 로그용
        glInputStreamLength = 0;                     // 원본파일 사이즈
        glDecryptFileLength = 0;                    // decrypted 파일 사이즈
        giEncHeaderLength = 0;                    // 암호화된 Encryption Header Length
        giZipFlag = 0;
        giDrmFlag = 0;
        giSizeFlag = 0;
        gstrDecryptFileName = new String();                  // decrypted 파일이름 >> 현재 없음...

        glInputStreamLength = plFileSize;                  // 원본파일 사이즈
        String strFileSize = String.valueOf(plFileSize);
        gInputStream = pInputStream; // 암호화 된 파일형식의 Input Steram File...

        // A non-positive size returns before any byte is read or any connection is made.
        if (plFileSize <= 0) {
            gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
            return 0;
        }

        // The signature chooses the exchange, as in lGetFileChkFileSize.
        gbytePreEncBaseSignature = czSocket.byteReadOrgStream(gInputStream, MA_FHF_PREBASE_SIGNATURE_SIZE);
        // The signature bytes are decoded with the platform default charset before the String
        // comparison.
        if (new String(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length).equals(MA_FHF_PREBASE_SIGNATURE)) {
            giEncVersion = 30;
        }
        else {
            giEncVersion = 25;
        }

        // 헤더 크기보다 작거나 같은 경우 [ DRM Flag = 1 : Original Stream ]
        if (((giEncVersion == 25) && (plFileSize <= 32)) ||
                ((giEncVersion == 30) && (plFileSize <= MA_FHF_BASEHEADER_SET_SIZE))) {
            // Short stream: no server call is made, the given size comes back unchanged and both
            // flags go to 1; for example a version 25 stream of 20 bytes returns 20.
            lOutPutFileSize = glDecryptFileLength = glInputStreamLength;
            giDrmFlag = 1;
            giSizeFlag = 1;
            return lOutPutFileSize;
        }

        // Only this exact text is rejected; it is what strGetFileExtention and strGetOnlyFileName
        // return for a name they cannot split.
        if (pstrFileName.equals("###error###wrong###name###")) {
            gstrErrCode = E_FILENAME_EXT_ERROR;
            return 0;
        }

        strseFileExt1 = new String(strGetFileExtention(pstrFileName));    // 파일 확장자
        if (!strseFileExt1.equals("###error###wrong###name###")) {
            strseFileExt1 = new String(toUpperCase(strseFileExt1));
        }

        String strfinalFileName = pstrFileName;
        String strMadsIp = new String();
        int iMadsPort = 0;
        String strOdsVer = new String();
        String strOds2Ver = new String();

        /* MADS 서버 환경에 따른 분기 처리 시작 */
        strOdsVer = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_VER);
        strOds2Ver = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_VER);
        // ODS settings are used when the ODS version is "v30" (trimmed, any case). ODS2 settings
        // are used when only the ODS2 version is. Otherwise ODS settings are used too. A missing ODS
        // version or a non-numeric port throws here.
        if (strOdsVer.trim().toLowerCase().equals("v30")) { // [ODS - ODS2] = [v30 - v30]
            strMadsIp = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP);
            iMadsPort = new Integer((String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT)).intValue();
        }
        else if (strOds2Ver != null && strOds2Ver.trim().toLowerCase().equals("v30")) { // [ODS - ODS2] = [v20 - v30]
            strMadsIp = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_IP);
            iMadsPort = new Integer((String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_PORT)).intValue();
        }
        else {
            strMadsIp = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP);
            iMadsPort = new Integer((String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT)).intValue();
        }
        /* MADS 서버 환경에 따른 분기 처리 끝 */

        if (giEncVersion == 30) {
            // Version 30 runs the two-round exchange with an empty user id, which its user id
            // check accepts because the lower bound is -1.
            strRetCode = strMaFileChkBaseInternal(strMadsIp, iMadsPort, strMadsIp, iMadsPort, // MADS IP, Port
                    strfinalFileName, strFileSize, "");              // 파일명, 원본파일사이즈, no user
        }
        else {
            strRetCode = strMaFileChkInternal(strMadsIp, iMadsPort, strMadsIp, iMadsPort, // MADS IP, Port
                    strfinalFileName,                                // 파일명
                    strFileSize);                                    // 원본파일사이즈
        }

        // The first five characters are the server's result code or a MaConf error code the
        // internal calls returned before any reply; anything but IORGFILE or ISUCCESS ends in the
        // failure branch.
        strTemp = new String(strRetCode.substring(0, 5));

        // An unprotected file reports its full input size here, while lGetFileChkFileSize reports
        // 0 for the same answer.
        if (strTemp.equals(IORGFILE)) {
            lOutPutFileSize = glDecryptFileLength = glInputStreamLength;
            giDrmFlag = 1;

            // Disconnection
            server_disconnection();
        }
        else if (strTemp.equals(ISUCCESS)) {
            // Characters 5 to 516 hold the size as decimal text cut at the first NUL; text that is
            // not a number throws NumberFormatException out of this method.
            lOutPutFileSize = Long.parseLong(strNullTrim(new String(strRetCode.substring(5, 517))));

            // The connection stays open on this branch only, ready for strMaFileChk(); the header
            // length is the difference of the two sizes, e.g. 10000 input and 8000 decrypted give
            // 2000.
            glDecryptFileLength = lOutPutFileSize;
            // srcFileSize - decFileSize = encHeaderSize
            giEncHeaderLength = (int) (glInputStreamLength - lOutPutFileSize);
        }
        else {
            // The code is kept for strGetErrorCode and the connection is closed, since no data
            // exchange follows.
            gstrErrCode = strTemp;
            lOutPutFileSize = -1;

            // Disconnection
            server_disconnection();
        }

        return lOutPutFileSize;
    }


    /**
     * Same steps as lGetDecryptFileSize but sends pstrUserID in the version 30 exchange, logs by
     * debug level, and returns 0 instead of the input size when the server answers IORGFILE. The
     * stream-taking strMaFileChk maps its results: a server size, 0, -1, or a short stream's own
     * size.
     */
    public long lGetFileChkFileSize(String pstrFileName, long plFileSize, String pstrUserID, InputStream pInputStream) {

        String strseFileExt1 = new String();
        String strRetCode = new String();
        String strTemp = new String();
        long lOutPutFileSize = 0;// return value
        int iResult = 0;
        int iResult1 = 0;
        String strempFile = new String("lGetDecryptFileSize:");

        if (iDebugLevel >= 1) {
            System.out.println("MADS:v30_MaFileChk_stream(5) lGetFileChkFileSize() start");
        }

        gstrErrCode = new String();                  // 에러코드 로그용
        glInputStreamLength = 0;                     // 원본파일 사이즈
        glDecryptFileLength = 0;                    // decrypted 파일 사이즈
        giEncHeaderLength  = 0;                    // 암호화된 Encryption Header Length
        giEncBaseHeaderLength = 0;                      // 서버로 부터 받은 BaseHeader Length
        giEncVersion = 0;             // 암호화된 Encryption 버전
        giZipFlag = 0;
        giDrmFlag = 0;
        giSizeFlag = 0;
        gstrDecryptFileName = new String();                  // decrypted 파일이름 >> 현재 없음...

        glInputStreamLength = plFileSize;                  // 원본파일 사이즈
        String strFileSize = String.valueOf(plFileSize);
        gInputStream = pInputStream; // 암호화 된 파일형식의 Input Steram File...

        if (plFileSize <= 0) {
            gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
            System.out.println("MADS:ERR:v30_MaFileChk_stream(6) lGetFileChkFileSize() plFileSize = [" + plFileSize + "]");
            return 0;
        }

        // Reading the signature consumes those bytes; the internal exchanges then read the rest of
        // the header right after them.
        gbytePreEncBaseSignature = czSocket.byteReadOrgStream(gInputStream, MA_FHF_PREBASE_SIGNATURE_SIZE);
        String strSignature = new String(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length);

        if (strSignature.equals(MA_FHF_PREBASE_SIGNATURE)) {
            giEncVersion = 30;
        }
        else {
            giEncVersion = 25;
        }

        if (iDebugLevel >= 2) {
            System.out.println("MADS:v30_MaFileChk_stream(7) lGetFileChkFileSize() giEncVersion = [" + giEncVersion + "]");
        }

        // 헤더 크기보다 작거나 같은 경우 [ DRM Flag = 1 : Original Stream ]
        if (((giEncVersion == 25) && (plFileSize <= 32)) ||
                ((giEncVersion == 30) && (plFileSize <= MA_FHF_BASEHEADER_SET_SIZE))) {
            if (plFileSize > 0) {
                // Returns the given size with giSizeFlag set, which bSizeFromServer refuses, so
                // strMaFileChk maps this case to 40001.
                lOutPutFileSize = glDecryptFileLength = glInputStreamLength;

                giDrmFlag = 1;
                giSizeFlag = 1;
                System.out.println("MADS:ERR:v30_MaFileChk_stream(8) lGetFileChkFileSize() lOutPutFileSize = [" + lOutPutFileSize + "]");
                return lOutPutFileSize;
            }
        }

        String strseFileName = new String();
        String strOrgFileLength = new String();

        strseFileName = new String(pstrFileName);

        strOrgFileLength = new String(strFileSize);

        // A name equal to the error text skips the server and returns 0 with E_FILENAME_EXT_ERROR;
        // any other name, with or without an extension, goes on.
        if (!strseFileName.equals("###error###wrong###name###")) {
            strseFileExt1 = new String(strGetFileExtention(strseFileName));    // 파일 확장자
            if (!strseFileExt1.equals("###error###wrong###name###")) {
                strseFileExt1 = new String(toUpperCase(strseFileExt1));
            }

            String strfinalFileName = new String();
            String strFinalIp = new String();
            String strFinalPort = new String();
            String strFinalUserId = new String();
            String strMadsIp = new String();
            int iMadsPort = 0;
            String strOdsVer = new String();
            String strOds2Ver = new String();
            String strVersion = new String();

            strfinalFileName = strseFileName;
            strFinalIp = new String();
            strFinalPort = new String();
            strFinalUserId = new String();
            /* MADS 서버 환경에 따른 분기 처리 시작 */
            strMadsIp = new String();
            iMadsPort = 0;
            strOdsVer = new String();
            strOds2Ver = new String();

            strOdsVer = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_VER);
            strOds2Ver = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_VER);
            // Same server selection as in lGetDecryptFileSize, read from gPropHashTable on every
            // call.
            if (strOdsVer.trim().toLowerCase().equals("v30")) { // [ODS - ODS2] = [v30 - v30]
                strMadsIp = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP);
                iMadsPort = new Integer((String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT)).intValue();
            }
            else if (strOds2Ver != null && strOds2Ver.trim().toLowerCase().equals("v30")) { // [ODS - ODS2] = [v20 - v30]
                strMadsIp = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_IP);
                iMadsPort = new Integer((String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_PORT)).intValue();
            }
            else {
                strMadsIp = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP);
                iMadsPort = new Integer((String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT)).intValue();
            }
            /* MADS 서버 환경에 따른 분기 처리 끝 */
            if (giEncVersion == 25) {
                if (iDebugLevel >= 2) {
                    System.out.println("MADS:v30_MaFileChk_stream(10) lGetFileChkFileSize()");
                }
                // Version 25 sends one packet holding the signature plus the next header bytes, 32
                // in all.
                strRetCode = strMaFileChkInternal(strMadsIp, iMadsPort, strMadsIp, iMadsPort, // MADS IP, Port
                        strfinalFileName,                                // 파일명
                        strFileSize);                                    // 원본파일사이즈
            }
            else if (giEncVersion == 30) {
                if (iDebugLevel >= 2) {
                    System.out.println("MADS:v30_MaFileChk_stream(11) lGetFileChkFileSize()");
                }
                // Version 30 sends the base header and then the general header, each answered by
                // the server before the next is read.
                strRetCode = strMaFileChkBaseInternal(strMadsIp, iMadsPort, strMadsIp, iMadsPort, // MADS IP, Port
                        strfinalFileName,                                // 파일명
                        strFileSize, pstrUserID );                                    // 원본파일사이즈
            }
            else {
                gstrErrCode = E_NOTSUPPORT_VERSION_ERROR;
                return lOutPutFileSize;
            }
        }
        else {
            gstrErrCode = E_FILENAME_EXT_ERROR;
            System.out.println("MADS:ERR:v30_MaFileChk_stream(9) lGetFileChkFileSize() pstrFileName = [" + pstrFileName + "]");
            return lOutPutFileSize;
        }

        strTemp = new String(strRetCode.substring(0, 5));
        if (iDebugLevel >= 2) {
            System.out.println("MADS:v30_MaFileChk_stream(25) lGetFileChkFileSize() strRetCode = [" + strTemp + "]");
        }

        // Unprotected file: the connection is closed and 0 is returned with giDrmFlag 1, so
        // bSizeFromServer refuses the 0 and strMaFileChk reports E_PLAIN_FILE_ERROR.
        if (strTemp.equals(IORGFILE)) {
            glDecryptFileLength = glInputStreamLength;
            giDrmFlag = 1;

            // Disconnection
            server_disconnection();

            // 원본 파일은 0 을 반환
            lOutPutFileSize = 0;
        }
        else if (strTemp.equals(ISUCCESS)) {
            lOutPutFileSize = Long.parseLong(strNullTrim(new String(strRetCode.substring(5, 517))));

            // On success the connection stays open for strMaFileChk(), which sends the rest of the
            // stream.
            glDecryptFileLength = lOutPutFileSize;
            // srcFileSize - decFileSize = encHeaderSize
            giEncHeaderLength = (int) (glInputStreamLength - lOutPutFileSize);
        }
        else {
            // The failure code, including a MaConf code from the internal calls, becomes
            // gstrErrCode and -1 is returned, which strMaFileChk maps to 40001.
            gstrErrCode = strTemp;
            lOutPutFileSize = -1;

            System.out.println("MADS:ERR:v30_MaFileChk_stream(26) lGetFileChkFileSize() strRetCode = [" + strTemp + "]" );

            // Disconnection
            server_disconnection();
        }

        if (iDebugLevel >= 2) {
            System.out.println("MADS:v30_MaFileChk_stream(27) lGetFileChkFileSize() lOutPutFileSize = [" + lOutPutFileSize + "]");
        }

        if (iDebugLevel >= 1) {
            System.out.println("MADS:v30_MaFileChk_stream(28) lGetFileChkFileSize() end");
        }

        return lOutPutFileSize;

    }

    /**
     * Same as the four-argument lGetFileChkFileSize except that the server address and port come
     * from the arguments instead of gPropHashTable, and nothing is logged.
     */
    public long lGetFileChkFileSize(String pstrFileName, long plFileSize, String pstrUserID, String pstrDecIp, int piDecPort, InputStream pInputStream) {
        String strseFileExt1 = new String();
        String strRetCode = new String();
        String strTemp = new String();
        long lOutPutFileSize = 0;// return value
        int iResult = 0;
        int iResult1 = 0;
        String strempFile = new String("lGetDecryptFileSize:");

        gstrErrCode = new String();                  // 에러코드 로그용
        glInputStreamLength = 0;                     // 원본파일 사이즈
        glDecryptFileLength = 0;                    // decrypted 파일 사이즈
        giEncHeaderLength = 0;                    // 암호화된 Encryption Header Length
        giEncBaseHeaderLength = 0;                      // 서버로 부터 받은 BaseHeader Length
        giEncVersion = 0;             // 암호화된 Encryption 버전
        giZipFlag = 0;
        giDrmFlag = 0;
        giSizeFlag = 0;
        gstrDecryptFileName = new String();                  // decrypted 파일이름 >> 현재 없음...

        glInputStreamLength = plFileSize;                  // 원본파일 사이즈
        String strFileSize = String.valueOf(plFileSize);
        gInputStream = pInputStream; // 암호화 된 파일형식의 Input Steram File...

        if (plFileSize <= 0) {
            gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
            return 0;
        }

        gbytePreEncBaseSignature = czSocket.byteReadOrgStream(gInputStream, MA_FHF_PREBASE_SIGNATURE_SIZE);
        String strSignature = new String(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length);

        if (strSignature.equals(MA_FHF_PREBASE_SIGNATURE))
            giEncVersion = 30;
        else
            giEncVersion = 25;

        // 헤더 크기보다 작거나 같은 경우 [ DRM Flag = 1 : Original Stream ]
        if (((giEncVersion == 25) && (plFileSize <= 32)) ||
                ((giEncVersion == 30) && (plFileSize <= MA_FHF_BASEHEADER_SET_SIZE))) {
            if (plFileSize > 0) {
                lOutPutFileSize = glDecryptFileLength = glInputStreamLength;
                giDrmFlag = 1;
                giSizeFlag = 1;
                return lOutPutFileSize;
            }
        }

        String strseFileName = new String();
        String strOrgFileLength = new String();

        strseFileName = new String(pstrFileName);

        strOrgFileLength = new String(strFileSize);

        if (!strseFileName.equals("###error###wrong###name###")) {
            strseFileExt1 = new String(strGetFileExtention(strseFileName));    // 파일 확장자
            if (!strseFileExt1.equals("###error###wrong###name###")) {
                strseFileExt1 = new String(toUpperCase(strseFileExt1));
            }

            String strfinalFileName = new String();
            String strFinalIp = new String();
            String strFinalPort = new String();
            String strFinalUserId = new String();
            String strMadsIp = new String();
            int iMadsPort = 0;
            String strOdsVer = new String();
            String strOds2Ver = new String();
            String strVersion = new String();

            strfinalFileName = strseFileName;
            strFinalIp = new String();
            strFinalPort = new String();
            strFinalUserId = new String();
            /* 파라미터로 넘어온 MADS 서버 IP, Port 사용 */
            strMadsIp = new String(pstrDecIp);
            iMadsPort = piDecPort;

            if (giEncVersion == 25) {
                strRetCode = strMaFileChkInternal(
                        strMadsIp, iMadsPort, strMadsIp, iMadsPort,                    // MADS IP, Port
                        strfinalFileName,                                // 파일명
                        strFileSize);                                    // 원본파일사이즈
            }
            else if (giEncVersion == 30) {
                strRetCode = strMaFileChkBaseInternal(
                        strMadsIp, iMadsPort, strMadsIp, iMadsPort,                    // MADS IP, Port
                        strfinalFileName,                                // 파일명
                        strFileSize, pstrUserID );                                    // 원본파일사이즈
            }
            else {
                gstrErrCode = E_NOTSUPPORT_VERSION_ERROR;
                return lOutPutFileSize;
            }
        }
        else {
            gstrErrCode = E_FILENAME_EXT_ERROR;
            return lOutPutFileSize;
        }

        strTemp = new String(strRetCode.substring(0, 5));
        if (strTemp.equals(IORGFILE)) {
            glDecryptFileLength = glInputStreamLength;
            giDrmFlag = 1;
            // Disconnection
            server_disconnection();

            // 원본 파일은 0 을 반환
            lOutPutFileSize = 0;
        }
        else if (strTemp.equals(ISUCCESS)) {
            lOutPutFileSize = Long.parseLong(strNullTrim(new String(strRetCode.substring(5, 517))));

            glDecryptFileLength = lOutPutFileSize;
            // srcFileSize - decFileSize = encHeaderSize
            giEncHeaderLength = (int) (glInputStreamLength - lOutPutFileSize);
        }
        else {
            gstrErrCode = strTemp;
            lOutPutFileSize = -1;

            // Disconnection
            server_disconnection();
        }

        return lOutPutFileSize;
    }


    /**
     * Second step of a check: sends what is left of gInputStream over the connection the size call
     * left open and returns the five-character result, keeping the rest of the reply as the user
     * id. It uses giEncVersion, glInputStreamLength, glDecryptFileLength, giEncHeaderLength and
     * giEncBaseHeaderLength from that size call.
     */
    public String strMaFileChk() {
        String strEncGubunFlag = new String();

        String strResultDec = "";    // return value

        String strTemp = new String("");
        String strempFile = new String("strMaFileChk:");

        // iFileSize becomes the header bytes already consumed: 32 for version 25; for version 30
        // the signature, 32 base header bytes, giEncBaseHeaderLength - 32 + PRE_ENC_HEADER_SIZE
        // and 32 - PRE_ENC_HEADER_SIZE, which sum to the signature size plus giEncBaseHeaderLength
        // + 32.
        int iFileSize = 0;

        // 이미 읽은 헤더 크기
        if (giEncVersion == 25)
            iFileSize = 32;
        else if (giEncVersion == 30)
            iFileSize = MA_FHF_PREBASE_SIGNATURE_SIZE + giEncBaseHeaderLength + 32;
        else
            return new String(E_NOTSUPPORT_VERSION_ERROR);

        // For version 25 with 10000 input bytes and a 2000-byte header, 9968 stream bytes remain
        // to send and 1968 header bytes are still unread.
        strResultDec = czSocket.bSendRecvData_FileChk(gInputStream, glInputStreamLength - iFileSize, glDecryptFileLength, giEncHeaderLength - iFileSize, gbytePostEncGeneralHeader);
        strempFile = new String("ENC");
        // The connection is closed whatever the exchange returned; a failed close returns E_SOCKET
        // and drops the result.
        if (!server_disconnection()) {
            return E_SOCKET;
        }
        // Everything after the first five characters is kept as the user id.
        strUserID = new String(strResultDec.substring(5, strResultDec.length()));
        // substring(0,5)
        return new String(strResultDec.substring(0, 5));
    }

    // The size call got a size from the server, zero included: not a stream no longer than its
    // header, and no error.
    boolean bSizeFromServer(long lSize) {
        // Examples: a server size of 8000 with giSizeFlag 0 passes; 20 from a short stream fails
        // on giSizeFlag; 0 after IORGFILE fails on giDrmFlag; 0 after an early return fails on the
        // error code; -1 fails in every case.
        return (lSize > 0 && giSizeFlag == 0) || (lSize == 0 && giDrmFlag == 0 && gstrErrCode.length() == 0);
    }

    /**
     * Runs a whole check on a stream it can rewind: size call, then the data exchange when the
     * server gave a size, then a reset to the mark. Each result is returned as a code and also
     * left in gstrErrCode.
     */
    public String strMaFileChk(String pstrFileName, long plFileSize, String pstrUserID, BufferedInputStream pInputStream) {
        String strTemp = "";    // return value

        if (iDebugLevel >= 1)
            System.out.println("MADS:v30_MaFileChk_stream(1) strMaFileChk() start");

        if (pInputStream == null) {
            strTemp = E_INPUTSTREAM_ERROR;
            gstrErrCode = strTemp;
            System.out.println("MADS:ERR:v30_MaFileChk_stream(2) strMaFileChk() pInputStream is null");
            return strTemp;
        }
        if (plFileSize <= 0) {
            strTemp = E_INPUTSTREAM_LENGTH_ERROR;
            gstrErrCode = strTemp;
            System.out.println("MADS:ERR:v30_MaFileChk_stream(3) strMaFileChk() plFileSize = [" + plFileSize + "]");

            return strTemp;
        }

        // The read limit of Integer.MAX_VALUE lets the buffer keep every byte read until reset, so
        // the stream can be rewound after the check reads through it.
        pInputStream.mark(Integer.MAX_VALUE);

        if (iDebugLevel >= 2)
            System.out.println("MADS:v30_MaFileChk_stream(4) strMaFileChk()");

        long lOutPutFileSize = lGetFileChkFileSize(pstrFileName, plFileSize, pstrUserID, pInputStream);

        if (iDebugLevel >= 2)
            System.out.println("MADS:v30_MaFileChk_stream(29) strMaFileChk() gstrErrCode = [" + gstrErrCode + "]");

        // Error code 10001 from the size call is returned at once, before the reset below, so the
        // stream stays where the reads left it.
        if (gstrErrCode.equals("10001")) {
            return gstrErrCode;
        }

        if (iDebugLevel >= 2)
            System.out.println("MADS:v30_MaFileChk_stream(30) strMaFileChk() OutFileLength = [" + lOutPutFileSize + "]");

        // Return Value >> Success ( size from the server, 0 included ), Plain ( lOutPutFileSize = 0 ), Failure (else, a stream no longer than its header too)
        if (bSizeFromServer(lOutPutFileSize)) {
            strTemp = strMaFileChk();
            if (strTemp == null) {
                strTemp = E_SOCKET;
                gstrErrCode = strTemp;
            }
        }
        else if (lOutPutFileSize == 0) {
            // A 0 that bSizeFromServer refused, from an IORGFILE answer or the error name, is
            // reported as E_PLAIN_FILE_ERROR.
            strTemp = E_PLAIN_FILE_ERROR;
            gstrErrCode = strTemp;
        }
        else if (lOutPutFileSize == -2) {
            strTemp = "99999";
            gstrErrCode = strTemp;
        }
        else {
            // Everything else, such as -1 from a failed exchange or a short stream's own size,
            // becomes 40001.
            strTemp = "40001";
            gstrErrCode = strTemp;
        }

        /**
         * InputStream 초기화 operation
         */
        try {
            // Rewinds to the mark set above so the caller can read the stream again from where
            // this call started; a failed reset is ignored and the stream stays wherever the reads
            // stopped.
            pInputStream.reset();
        }
        catch (Exception e) {
        }

        if (iDebugLevel >= 2)
            System.out.println("MADS:v30_MaFileChk_stream(31) strMaFileChk() strRetCode = [" + strTemp + "]");

        if (iDebugLevel >= 1)
            System.out.println("MADS:v30_MaFileChk_stream(32) strMaFileChk() end");

        return strTemp;
    }

    /**
     * Same flow with an explicit server address and port; here every failure, a null stream and a
     * non-positive size included, is reported as 40001, and gstrErrCode is set only by the size
     * call.
     */
    public String strMaFileChk(String pstrFileName, long plFileSize, String pstrUserID, String pstrDecIp, int piDecPort, BufferedInputStream pInputStream) {
        String strTemp = "";    // return value

        if (pInputStream == null) {
            strTemp = "40001";
            return strTemp;
        }
        if (plFileSize <= 0) {
            strTemp = "40001";
            return strTemp;
        }

        pInputStream.mark(Integer.MAX_VALUE);

        long lOutPutFileSize = lGetFileChkFileSize(pstrFileName, plFileSize, pstrUserID, pstrDecIp, piDecPort, pInputStream);

        // As in the four-argument form, 10001 returns before the reset.
        if (gstrErrCode.equals("10001")) {
            return gstrErrCode;
        }

        // Return Value >> Success ( size from the server, 0 included ), Plain ( lOutPutFileSize = 0 ), Failure (else, a stream no longer than its header too)
        if (bSizeFromServer(lOutPutFileSize)) {
            strTemp = strMaFileChk();
            if (strTemp == null)
                strTemp = "40001";
        }
        else if (lOutPutFileSize == 0) {
            // A 0 for an unprotected file also gives 40001 here, not E_PLAIN_FILE_ERROR.
            strTemp = "40001";
        }
        else if (lOutPutFileSize == -2) {
            strTemp = "99999";
        }
        else {
            strTemp = "40001";
        }

        /**
         * InputStream 초기화 operation
         */
        try {
            pInputStream.reset();
        }
        catch (Exception e) {
        }

        return strTemp;
    }


    /**
     * Sends both file names to the given server in one header packet of type 2304 and returns the
     * reply as 517 characters, or a MaConf error code; it reads no stream and no size-call state.
     */
    public String strMaDec(String pstrEncFileName, String pstrDecFileName, String pstrIp, int piPort) {
        strEncFileName = new String(pstrEncFileName);
        strDecFileName = new String(pstrDecFileName);

        String strEncFileNameTemp = new String();
        String strDecFileNameTemp = new String();
        String strIpTemp = new String();
        strPacketData = new String();
        strEncFileNameTemp = new String(strEncFileName);
        strDecFileNameTemp = new String(strDecFileName);
        strIpTemp = new String(pstrIp);

        // Each name is padded with NUL characters to 512 MS949 bytes, so the packet text holds two
        // fixed-width fields.
        strPacketData = strConcatChar(strPacketData, strRightTrim(strEncFileNameTemp, 512), 512);
        strPacketData = strConcatChar(strPacketData, strRightTrim(strDecFileNameTemp, 512), 512);

        if (!server_connection(pstrIp, piPort)) {
            return E_CONNECT_SOCKET;
        }
        // A failed send closes the connection before returning E_WRITE_SOCKET.
        if (!czSocket.bSendPacketHeader(2304, strPacketData)) {
            server_disconnection();
            return E_WRITE_SOCKET;
        }
        int[] iSignalId = new int[1];

        byte[] bsReadData = czSocket.btaReceivePacketHeader(iSignalId);

        // The first 517 bytes are turned into text before the signal id is checked.
        strReceivedPacketData = new String(bsReadData, 0, 517);
        // Any reply signal id other than 11777 closes the connection and returns E_PACKET.
        if (iSignalId[0] != 11777) {
            server_disconnection();

            return E_PACKET;
        }

        // The connection is closed on success too; a failed close returns E_SOCKET instead of the
        // reply.
        if (!server_disconnection()) {
            return E_SOCKET;
        }

        return strReceivedPacketData;
    } // end of strMaDec(...)

    /**
     * Same exchange as the four-argument strMaDec, with the server address and port chosen from
     * gPropHashTable by the rule used in lGetDecryptFileSize.
     */
    public String strMaDec(String pstrEncFileName, String pstrDecFileName) {
        strEncFileName = new String(pstrEncFileName);
        strDecFileName = new String(pstrDecFileName);

        String strEncFileNameTemp = new String();
        String strDecFileNameTemp = new String();
        String strIpTemp = new String();
        int iResult = -1;
        String strPortTemp = new String();
        String strOdsVer = new String();
        String strOds2Ver = new String();
        String strPort = new String();
        String strIpAddress = new String();
        int iPortNumber = 0;
        strEncFileNameTemp = new String(strEncFileName);
        strDecFileNameTemp = new String(strDecFileName);

        strIpTemp = new String();
        strPortTemp = new String();
        strOdsVer = new String();
        strOds2Ver = new String();
        strOdsVer = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_VER);
        strOds2Ver = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_VER);
        if (strOdsVer.trim().toLowerCase().equals("v30")) {
            strIpAddress = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP);
            strPort = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT);
        }
        else if (strOds2Ver != null && strOds2Ver.trim().toLowerCase().equals("v30")) {
            strIpAddress = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_IP);
            strPort = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_PORT);
        }
        else {
            strIpAddress = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP);
            strPort = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT);
        }

        strIpTemp = strIpAddress;
        // A missing or non-numeric port throws NumberFormatException before any connection is
        // tried.
        iPortNumber = new Integer(strPort).intValue();

        strPacketData = new String();
        strPacketData = strConcatChar(strPacketData, strRightTrim(strEncFileNameTemp, 512), 512);
        strPacketData = strConcatChar(strPacketData, strRightTrim(strDecFileNameTemp, 512), 512);

        if (!server_connection(strIpTemp, iPortNumber)) {
            return E_CONNECT_SOCKET;
        }
        if (!czSocket.bSendPacketHeader(2304, strPacketData)) {
            server_disconnection();
            return E_WRITE_SOCKET;
        }
        int[] iSignalId = new int[1];

        byte[] bsReadData = czSocket.btaReceivePacketHeader(iSignalId);

        strReceivedPacketData = new String(bsReadData, 0, 517);
        if (iSignalId[0] != 11777) {
            server_disconnection();

            return E_PACKET;
        }

        if (!server_disconnection()) {
            return E_SOCKET;
        }

        return strReceivedPacketData;
    } // end of strMaDec(...)


    /** 내부함수
     * DRM Flag 체크된 이후로 호출될수 있는 내부 함수
     * pstrDecIp	: DS Server IP( or Host name )
     * piDecPort	: DS Port
     * pstrDecZipIp	: DS Server IP( or Host name ), 파라미터 검사에만 사용
     * piDecZipPort	: DS Port
     * pstrOrgFileName	: 원본파일명
     * pstrOrgFileLength: 원본파일길이
     */
    String strMaFileChkInternal(String pstrDecIp, int piDecPort,
                                String pstrDecZipIp, int piDecZipPort,
                                String pstrOrgFileName, String pstrOrgFileLength) {
        // Version 25 header exchange: checks the arguments, completes the 32-byte header from the
        // stream, sends it with the original length and returns the raw 517-character reply. The
        // connection stays open on success; a failed send or an unexpected signal id closes it
        // here, and the size callers close it for other results.
        String strName = new String();
        String strTemp = new String();
        String strprocessCode = new String();

        strName = new String("strMaFileChkInternal:");

        strTemp = null;
        strprocessCode = null;

        // Check the validity of parameter.
        if (iCheckParameter(pstrDecIp, 0, 20) < 0) return E_ARGUMENT_ERROR;
        // Limits are inclusive MS949 byte counts: addresses up to 20, name up to 512, length text
        // up to 32; a lower bound of -1 or 0 lets an empty value through.
        if (iCheckParameter(pstrDecZipIp, 0, 20) < 0) return E_ARGUMENT_ERROR;
        if (iCheckParameter(pstrOrgFileName, -1, 512) < 0) return E_ARGUMENT_ERROR;
        if (iCheckParameter(pstrOrgFileLength, -1, 32) < 0) return E_ARGUMENT_ERROR;

        // Address and port are kept in strIp and iPort for the connection below.
        iPort = piDecPort;
        strIp = new String(pstrDecIp);

        // 시그니쳐와 나머지 헤더를 합쳐 32 bytes Header 구성
        gbytePreEncHeader = czSocket.getByteConcat(gbytePreEncBaseSignature, czSocket.byteReadOrgStream(gInputStream, 32 - MA_FHF_PREBASE_SIGNATURE_SIZE));

        // 원본파일길이와 Header를 Packet Buffer에 담는다.
        byte[] DecPacket = PacketDefine.makeDecPacket(2304,
                strRightTrim(pstrOrgFileLength, 32),
                32, gbytePreEncHeader, 32);

        // DocumentSAFER에 Connection을 연결한다.
        if (!server_connection(strIp, iPort)) {
            return E_CONNECT_SOCKET;
        }

        /* Packet Buffer 정보를 쓴다. */
        if (!czSocket.bSendPacketBinary(DecPacket)) {
            server_disconnection();
            return E_WRITE_SOCKET;
        }

        // One-element array the receive call fills with the reply's signal id.
        int[] iSignalId = new int[1];

        strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(iSignalId), 0, 517);

        // Only signal id 11777 is accepted as the answer to packet 2304.
        if (iSignalId[0] != 11777) {
            server_disconnection();
            return E_PACKET;
        }

        // The caller reads the first five characters as the result code and characters 5 to 516 as
        // the decrypted size.
        return strReceivedPacketData;
    } // end of strMaFileChkInternal(...)

    /** 내부함수
     * DRM Flag 체크된 이후로 호출될수 있는 내부 함수
     * pstrDecIp	: DS Server IP( or Host name )
     * piDecPort	: DS Port
     * pstrDecZipIp	: DS Server IP( or Host name ), 파라미터 검사에만 사용
     * piDecZipPort	: DS Port
     * pstrOrgFileName	: 원본파일명
     * pstrOrgFileLength: 원본파일길이
     * pstrUserID	: 사용자 ID
     */
    String strMaFileChkBaseInternal(String pstrDecIp, int piDecPort,
                                    String pstrDecZipIp, int piDecZipPort,
                                    String pstrOrgFileName, String pstrOrgFileLength, String pstrUserID) {
        // Version 30 header exchange in two rounds on one connection: the 32 bytes after the
        // signature go with the user id and length as packet 2305, then the full general header as
        // packet 3587. The base header length from the first answer decides how many bytes the
        // second round reads. Failure returns after connecting leave the connection open; the size
        // callers close it for every code except ISUCCESS.
        String strName = new String();
        String strTemp = new String();
        String strprocessCode = new String();

        strName = new String("strMaFileChkBaseInternal:");
        strTemp = null;
        strprocessCode = null;

        byte[] DecBasePacket = null;
        byte[] EncGeneralPacket = null;

        int[] iSignalId = new int[1];
        byte[] strReceivedMsg = null;
        byte[] bytePreEncBaseHeader = null;
        byte[] bytePreEncGeneralHeader = null;

        if (iDebugLevel >= 1)
            System.out.println("MADS:v30_MaFileChk_stream(12) strMaFileChkBaseInternal() start");

        // Check the validity of parameter.
        if (iCheckParameter(pstrDecIp, 0, 20) < 0) {
            System.out.println("MADS:ERR:v30_MaFileChk_stream(12.1) strMaFileChkBaseInternal() check error pstrDecIp = [" + pstrDecIp + "]");
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(pstrDecZipIp, 0, 20) < 0) {
            System.out.println("MADS:ERR:v30_MaFileChk_stream(12.2) strMaFileChkBaseInternal() check error pstrDecZipIp = [" + pstrDecZipIp + "]");
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(pstrOrgFileName, -1, 512) < 0) {
            System.out.println("MADS:ERR:v30_MaFileChk_stream(12.3) strMaFileChkBaseInternal() check error pstrOrgFileName = [" + pstrOrgFileName + "]");
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(pstrOrgFileLength, -1, 32) < 0) {
            System.out.println("MADS:ERR:v30_MaFileChk_stream(12.4) strMaFileChkBaseInternal() check error pstrOrgFileLength = [" + pstrOrgFileLength + "]");
            return E_ARGUMENT_ERROR;
        }
        // The user id may be empty and may take up to 50 MS949 bytes.
        if (iCheckParameter(pstrUserID, -1, 50) < 0) {
            System.out.println("MADS:ERR:v30_MaFileChk_stream(12.5) strMaFileChkBaseInternal() check error pstrUserID = [" + pstrUserID + "]");
            return E_ARGUMENT_ERROR;
        }

        if (iDebugLevel >= 2)
            System.out.println("MADS:v30_MaFileChk_stream(13) strMaFileChkBaseInternal() argument check end");

        iPort = piDecPort;
        strIp = new String(pstrDecIp);

        // DocumentSAFER에 Connection을 연결한다.
        if (!server_connection(strIp, iPort)) {
            // Unlike the version 25 exchange, the connection is opened before the header bytes are
            // read, so a failed connection leaves the stream just after the signature.
            System.out.println("MADS:ERR:v30_MaFileChk_stream(14) strMaFileChkBaseInternal() server connection error");
            return E_CONNECT_SOCKET;
        }

        //
        // Base Header 전송...
        //
        gbytePreEncBaseHeader = czSocket.byteReadOrgStream(gInputStream, PRE_ENC_BASEHEADER_SIZE);
        // These two reads take the 32 bytes that follow the signature.
        gbytePreEncBaseHeaderRest32 = czSocket.byteReadOrgStream(gInputStream, 32 - PRE_ENC_BASEHEADER_SIZE);

        DecBasePacket = PacketDefine.makeDecPacket(2305,
                strRightTrim(pstrUserID, 50), 50,
                strRightTrim(pstrOrgFileLength, 32), 32,
                czSocket.getByteConcat(gbytePreEncBaseHeader, gbytePreEncBaseHeaderRest32), 32);

        /* Packet Buffer 정보를 쓴다. */
        if (!czSocket.bSendPacketBinary(DecBasePacket)) {
            System.out.println("MADS:ERR:v30_MaFileChk_stream(15) strMaFileChkBaseInternal() packetheader write socket error");
            return E_WRITE_SOCKET;
        }

        strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(iSignalId), 0, 517);

        // Only signal id 11778 is accepted as the answer to packet 2305.
        if (iSignalId[0] != 11778) {
            System.out.println("MADS:ERR:v30_MaFileChk_stream(16) strMaFileChkBaseInternal() sig id check error");
            return E_PACKET;
        }

        strTemp = new String(strReceivedPacketData.substring(0, 5));
        if (iDebugLevel >= 2)
            System.out.println("MADS:v30_MaFileChk_stream(17) strMaFileChkBaseInternal() strRetCode = [" + strTemp + "]");

        // IDS30BHSUCCESS carries the base header length as decimal text in characters 5 to 516;
        // IDS30FAILED and any other code end the exchange with their own error codes.
        if (strTemp.equals(IDS30BHSUCCESS)) {
            giEncBaseHeaderLength = Integer.parseInt(strNullTrim(new String(strReceivedPacketData.substring(5, 517))));
        } else if (strTemp.equals(IDS30FAILED)) {
            System.out.println("MADS:ERR:v30_MaFileChk_stream(21) strMaFileChkBaseInternal() decrypt fail error");

            return E_FILE_BASEHEADER_ERROR;
        } else {
            System.out.println("MADS:ERR:v30_MaFileChk_stream(22) strMaFileChkBaseInternal() non def enc header error");

            return E_NONDEF_ENCHEADER_ERROR;
        }

        // The length must lie in 1 to 4092; for example 1000 passes, while 0 or 5000 return
        // E_FILE_BASEHEADER_ERROR.
        if (!(giEncBaseHeaderLength > 0 && giEncBaseHeaderLength <= 4092)) {
            System.out.println("MADS:ERR:v30_MaFileChk_stream(18) strMaFileChkBaseInternal() giEncBaseHeaderLength = [" + giEncBaseHeaderLength + "]");
            return E_FILE_BASEHEADER_ERROR;
        }

        //
        // General Header 전송...
        //
        bytePreEncGeneralHeader = czSocket.getByteConcat(czSocket.getByteConcat(gbytePreEncBaseHeader, gbytePreEncBaseHeaderRest32),
                czSocket.byteReadOrgStream(gInputStream, giEncBaseHeaderLength - 32 + PRE_ENC_HEADER_SIZE));

        // Holds the 32 bytes already read joined with giEncBaseHeaderLength - 32 +
        // PRE_ENC_HEADER_SIZE more; the next read adds 32 - PRE_ENC_HEADER_SIZE, so the header
        // sent totals giEncBaseHeaderLength + 32 bytes, e.g. 1032 for a length of 1000.
        gbytePreEncGeneralHeader = bytePreEncGeneralHeader;

        // This tail is kept apart because strMaFileChk() sends it again with the remaining data.
        gbytePostEncGeneralHeader = czSocket.byteReadOrgStream(gInputStream, 32 - PRE_ENC_HEADER_SIZE);

        bytePreEncGeneralHeader = czSocket.getByteConcat(gbytePreEncGeneralHeader, gbytePostEncGeneralHeader);

        // The declared length giEncBaseHeaderLength + 32 matches the bytes gathered above.
        EncGeneralPacket = PacketDefine.makeDecPacket(3587, bytePreEncGeneralHeader, giEncBaseHeaderLength + 32);

        if (!czSocket.bSendPacketBinary(EncGeneralPacket)) {
            System.out.println("MADS:ERR:v30_MaFileChk_stream(19) strMaFileChkBaseInternal() write socket error");
            return E_WRITE_SOCKET;
        }

        strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(iSignalId), 0, 517);

        // Only signal id 11779 is accepted as the answer to packet 3587; the reply, result code
        // included, is returned whole.
        if (iSignalId[0] != 11779) {
            System.out.println("MADS:ERR:v30_MaFileChk_stream(20) strMaFileChkBaseInternal() sig id check error");
            return E_PACKET;
        }

        if (iDebugLevel >= 2)
            System.out.println("MADS:v30_MaFileChk_stream(23) strMaFileChkBaseInternal() strReceivedPacketData = [" + strReceivedPacketData + "]");

        if (iDebugLevel >= 1)
            System.out.println("MADS:v30_MaFileChk_stream(24) strMaFileChkBaseInternal() end");

        return strReceivedPacketData;
    } // end of strMaFileChkBaseInternal(...)

    /**
     * 파라미터로 명시한 Property File($pstrPropFile)을 로딩하고 Parsing
     */
    int iGetProperty(String pstrPropFile) {
        String strName = new String();
        String strTemp = new String();
        int iMaxParam = 0;
        int iIdx = 0;

        strName = new String();
        strTemp = new String();

        try {
            // Loads the file and copies the entries named PROP_PARAM_KEY followed by 1 up to the
            // count into gPropHashTable under the keys "1", "2" and so on. Only an IOException
            // returns -1, keeping entries already copied; a non-numeric count throws out of this
            // method.
            objProperty = new com.talsara.docsafer.inflib.v30.MaPropertyManager();
            objProperty.read(pstrPropFile);

            /* 전체 파라미터 수 */
            strTemp = new String(objProperty.get(MaPropertyManager.PROP_MAX_PARAM));
            iMaxParam = new Integer(strTemp).intValue();

            for (iIdx = 0; iIdx < iMaxParam; iIdx++) {
                strName = MaPropertyManager.PROP_PARAM_KEY + (iIdx + 1);
                strTemp = objProperty.get(strName);

                // An entry whose text is the word null is stored as an empty string.
                if (!strTemp.equals("null"))
                    gPropHashTable.put(String.valueOf(iIdx + 1), strTemp);
                else
                    gPropHashTable.put(String.valueOf(iIdx + 1), "");
            }
        }
        catch (IOException e) {
            return -1;
        }
        return 0;
    } // end of iGetProperty(String)

    /**
     * Returns the part after the last slash or backslash, e.g. "a\b\c.txt" gives "c.txt" and
     * "dir/" gives an empty string; only an empty input gives the error text.
     */
    String strGetOnlyFileName(String pstrFileName) {
        int iIdx = -1;
        String strWork = new String();

        strWork = pstrFileName.replace('\\', '/');

        iIdx = strWork.lastIndexOf('/');
        if (iIdx < 0) {
            if (strWork.length() < 1) {
                return new String("###error###wrong###name###");
            }
            else {
                iIdx = -1;
            }
        }
        return new String(strWork.substring(iIdx + 1, strWork.length()));
    }

    /**
     * Returns the text after the last dot, e.g. "a.b.hwp" gives "hwp" and "name." an empty string;
     * a name without a dot gives the error text, and a dot in a directory part counts too, so
     * "dir.x/file" gives "x/file".
     */
    String strGetFileExtention(String pstrFileName) {
        int iIdx = -1;
        String strWork = new String();

        iIdx = pstrFileName.lastIndexOf('.');
        if (iIdx < 0)
            return new String("###error###wrong###name###");

        return new String(pstrFileName.substring(iIdx + 1, pstrFileName.length()));
    }

    /**
     * Returns the text before the last dot, or the whole name when there is none; "a.b.hwp" gives
     * "a.b".
     */
    String strGetNoExtFileName(String pstrFileName) {
        int iIdx = -1;
        String strWork = new String();

        iIdx = pstrFileName.lastIndexOf('.');
        if (iIdx < 0)
            return pstrFileName;

        return new String(pstrFileName.substring(0, iIdx));
    }

    /**
     * Uses the case rules of the default locale.
     */
    public String toUpperCase(String pstrFileExtention) {
        return pstrFileExtention.toUpperCase();
    }

    /**
     * Writes piNum as decimal digits padded with spaces to piLength characters, e.g. 42 with 5
     * gives "42" and three spaces; a number with more digits than piLength throws from vToChar.
     */
    String strIntToStr(int piNum, int piLength) {
        String strWork = new String();
        char[] chArray = new char[piLength];

        vToChar(piNum, chArray, piLength);

        StringBuffer sbBuff = new StringBuffer(piLength);
        sbBuff.append(chArray, 0, piLength);

        return sbBuff.toString();
    }

    /**
     * Pads pstrString with NUL characters to piLength MS949 bytes: the text becomes one 8859_1
     * char per MS949 byte, is placed at the front of a NUL-filled buffer of piLength chars, and is
     * turned back. "ab" with 5 gives "ab" and three NULs; longer text is not cut, and strNullTrim
     * removes the padding.
     */
    public String strRightTrim(String pstrString, int piLength) {
        StringBuffer sbBuf = new StringBuffer();
        String strRetStr = new String();
        String pstrStringTemp = new String();
        int iLength = 0;

        try {
            pstrStringTemp = new String(pstrString.getBytes("MS949"), "8859_1");
        }
        catch (UnsupportedEncodingException e) {
        }

        sbBuf.setLength(iLength = piLength);
        sbBuf.replace(0, pstrStringTemp.length(), pstrStringTemp);
        String strInputBuf = sbBuf.toString();

        try
        {
            strRetStr = new String(strInputBuf.getBytes("8859_1"), "MS949");
        }
        catch (UnsupportedEncodingException e) {
        }

        return strRetStr;
    } // end of strRightTrim(String, int)

    /**
     * data server   connection operation
     */
    boolean server_connection(String pstrIp, int piPort) {
        // Returns the ClientProgram result; an IOException while connecting closes the socket and
        // returns false.
        try {
            if (!czSocket.bConnection(pstrIp, piPort)) {
                return false;
            }
            else {
                return true;
            }
        }
        catch (IOException e) {
            server_disconnection();
            return false;
        }
    }

    /**
     * data server disconnection operation
     */
    boolean server_disconnection() {
        // Returns whether ClientProgram reports the close as done.
        if (!czSocket.bDisConnection()) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Both bounds are inclusive; -1 means out of range, 0 within it.
     */
    int iCheckParameter(int piParam, int piUnderBoundary, int piUpperBoundary) {
        if (piParam < piUnderBoundary || piParam > piUpperBoundary) {
            return -1;
        }
        else {
            return 0;
        }
    }

    public int iCheckParameter(String pstrParam, int piUnderBoundary, int piUpperBoundary) {
        int iParamLength = 0;
        try {
            // Counts MS949 bytes, so a Hangul syllable counts 2; if the count cannot be taken, a
            // null value included, it stays 0 and passes whenever the lower bound is 0 or less.
            iParamLength = pstrParam.getBytes("MS949").length;
        }
        catch (Exception e) {
        }

        if (iParamLength < piUnderBoundary || iParamLength > piUpperBoundary) {
            return -1;
        }
        else {
            return 0;
        }
    }

    /**
     * Cuts the text at the first NUL character, or returns it whole when there is none; "123"
     * followed by NULs gives "123".
     */
    String strNullTrim(String pstrData) {
        int iIndex = 0;
        int iLength = 0;
        char chTemp;

        iLength = pstrData.length();
        iIndex = iLength;

        for (int i = 0; i < iLength; i++) {
            chTemp = pstrData.charAt(i);

            if (chTemp == '\0') {
                iIndex = i;
                break;
            }
        }

        return pstrData.substring(0, iIndex);
    }

    /**
     * strings connection operation
     */
    String strConcatCharRow(String pstrSrc, char[] pstrChar, int piLength) {
        int iIdx = 0;
        StringBuffer sbBuff = new StringBuffer();

        // Appends the first piLength characters of pstrChar to pstrSrc; the array must hold at
        // least that many.
        sbBuff.append(pstrChar, iIdx, piLength);

        return pstrSrc + sbBuff.toString();
    }

    //int to char
    void vToChar(int piSrc, char[] pstrChar, int iLength) {
        // Fills pstrChar with the decimal digits of piSrc, then with a fill character up to
        // iLength; the fill is a space read back through a UTF8 reader and stays '0' if that read
        // throws. The array must hold at least iLength and the digit count.
        int k;
        Character Crstr = new Character(' ');
        Integer in = new Integer(piSrc);
        String strtmp = new String(in.toString());

        char chResult = '0';

        String strUtf8 = new String(" ");
        InputStream is = null;
        InputStreamReader isr = null;

        // 공백 문자를 UTF8로 읽어 채움 문자로 사용
        try {
            ByteArrayInputStream baisTmp = new ByteArrayInputStream(strUtf8.getBytes());

            is = baisTmp;
            String charEncoding = "UTF8";

            isr = new InputStreamReader(is, charEncoding);

            BufferedReader br = new BufferedReader(isr);

            chResult = (char) br.read();
        }

        catch (Exception ex) {
        }

        for (k = 0; k < strtmp.length(); k++) {
            pstrChar[k] = strtmp.charAt(k);

            if (pstrChar[k] == 0) {
                pstrChar[k] = chResult;
            }
        }

        // Total Length 설정
        for (int i = 0; i < iLength - strtmp.length(); i++) {
            // Fills from the end of the digits up to iLength; 42 with 5 fills positions 2 to 4.
            pstrChar[i + k] = chResult;
        }
    }

    String strConcatChar(String pstrSrc, int piParam, int piLength) {
        char[] chArray = new char[piLength];

        // Appends piParam as a decimal field of piLength characters, padded as in vToChar.
        vToChar(piParam, chArray, piLength);

        return strConcatCharRow(pstrSrc, chArray, piLength);
    }

    String strConcatChar(String pstrSrc, String pstrParam, int piLength) {
        StringBuffer sbBuff = new StringBuffer();
        int iIdx = 0;
        char tmpStr;
        // The length argument is replaced by the text's own length, so pstrParam is appended whole
        // whatever piLength says; the fixed width in strMaDec comes from strRightTrim.
        piLength = pstrParam.length();

        sbBuff.setLength(piLength);
        for (iIdx = 0; iIdx < piLength; iIdx++) {
            tmpStr = pstrParam.charAt(iIdx);
            sbBuff.setCharAt(iIdx, tmpStr);
        }

        return pstrSrc + sbBuff.toString();
    }


    /**
     * Returns the user id taken by the no-argument strMaFileChk, or null before that has run on
     * this object.
     */
    public String strGetUserID() {
        return strUserID;
    }

}
