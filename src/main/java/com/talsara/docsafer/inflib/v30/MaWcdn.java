/*
 * Builds two fixed-width text packets from print-job parameters, sends them to a server over one
 * socket connection, and returns either the server's reply or an E_ error constant. strMaWcdn
 * range-checks each argument first. It then re-encodes every string so that each KSC5601 byte
 * becomes one char, sets each to its field width with strRightTrim, and appends it with
 * strConcatChar, while numbers become left-aligned decimal text through vToChar. The network steps
 * run in a fixed order: server_connection, the 1808 packet, the 1792 packet, one received packet,
 * then server_disconnection, and a failure after connecting disconnects before returning. The
 * socket client and packet buffers are instance fields, so each call on an instance overwrites the
 * previous call's data. The file-name helpers are separate string utilities that strMaWcdn does
 * not call.
 */
package com.talsara.docsafer.inflib.v30;

import com.talsara.docsafer.common.util.MaNet.ClientProgram;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * The E_ result constants used unqualified below come from the implemented MaConf interface.
 */
public class MaWcdn implements MaConf {
    private String strOrgFileName = new String();
    private String strFileExtention = new String();

    /**
     * Target port and address, which are set from the arguments only after every check passes and
     * are read by server_connection.
     */
    private int iPort;

    private String strIp = new String();

    /**
     * Header packet of nine fields, 8+20+5+16+1024+512+256+128+2048 = 4017 chars when every text
     * byte decodes back to one char.
     */
    private String strWcPacketData = new String();
    private String strDnPacketData = new String();
    /**
     * Reply text from the last successful exchange; it is also the success result.
     */
    private String strReceivedPacketData = new String();

    /**
     * One client object carries the connect, both sends, the receive and the disconnect of a call.
     */
    ClientProgram czSocket = new ClientProgram();

    // WC/DN 패킷을 서버로 전송하고 응답 패킷을 반환한다.
    public String strMaWcdn(String strip, int iport, String strClient_IP8, String strMachineName20,
                            int iSVRPort5, String strSVRIP16, String strDocPath1024, String strThumbnailPath512,
                            String strDocTitle256, String strDocTitleExtension128, String strPrintLogData2048, int iOvlFlag1, int iOvlCount8,
                            String strOvlText512, String strOvlFont256, String strOvlImg256, String strOvlPosition11, String strOvlColor64,
                            String strOvlHideColor50, String strOvlMaintain20, String strOvlChgColor16, String strChgColorFont128,
                            int iSavePrintFlag1, int iSaveLogFlag1, int iChgColorFlag3, int iPasswordFlag1, int iLimitDate4, int iEncDocPrintRequiredFlag4,
                            int iUseOutputPrint1, int iNormalPrintJobPause1, int iSplMode1, int iDtpUseIE1, int iPasswordChangeFlag1,
                            int iOvlGrayFlag1, String strLimitSession256, int iOlvGrayLevel, String strClientInterval1,
                            String strPrintKey256, String strRepriGroupKey64, String strDocTitleRegistryKey128, String strIPAcc64,
                            String strClientMachName20, int iInternaDocPrintFlag1, String strOutputPrintRoomName50, String strOutputPrintDocID20,
                            String strOptionalInformationD512) {
        //변수들의 크기 체크 
        if (iCheckParameter(iport, 1024, 65536) < 0)
            return E_ARGUMENT_ERROR;
        // Each failed check returns E_ARGUMENT_ERROR before any conversion or network use, and the
        // port checked just above must lie in 1024..65536 inclusive. String limits count chars,
        // not encoded bytes, so a 20-char machine name of Korean syllables passes here, becomes 40
        // bytes, and is cut to 20 by strRightTrim. A lower bound of -1 or 0 both accept an empty
        // string, and a null string throws NullPointerException at its length() call.
        if (iCheckParameter(strClient_IP8.length(), 0, 8) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strMachineName20.length(), -1, 20) < 0)
            return E_ARGUMENT_ERROR;
        // The upper limit 65536 still fits the 5-char field this port is written into.
        if (iCheckParameter(iSVRPort5, 0, 65536) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strSVRIP16.length(), 0, 16) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strDocPath1024.length(), 0, 1024) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strThumbnailPath512.length(), 0, 512) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strDocTitle256.length(), -1, 256) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strDocTitleExtension128.length(), -1, 128) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strPrintLogData2048.length(), -1, 2048) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(iInternaDocPrintFlag1, 0, 1) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(iOvlFlag1, 0, 1) < 0)
            return E_ARGUMENT_ERROR;
        // Counts up to 10000 need at most 5 digits, inside their 8-char field.
        if (iCheckParameter(iOvlCount8, 0, 10000) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(iSavePrintFlag1, 0, 1) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(iSaveLogFlag1, 0, 1) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(iChgColorFlag3, 0, 1) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(iUseOutputPrint1, 0, 1) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(iNormalPrintJobPause1, 0, 1) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(iSplMode1, 0, 1) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(iDtpUseIE1, 0, 1) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(iPasswordChangeFlag1, 0, 1) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(iOvlGrayFlag1, 0, 1) < 0)
            return E_ARGUMENT_ERROR;
        // Accepts 0, 1 or 2, written as a single digit.
        if (iCheckParameter(iOlvGrayLevel, 0, 2) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(strOvlText512.length(), -1, 512) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strOvlFont256.length(), -1, 256) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strOvlImg256.length(), -1, 256) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strOvlColor64.length(), -1, 64) < 0)
            return E_ARGUMENT_ERROR;
        // The limit follows the 64-char field this value fills below, not the number in the
        // parameter name; the same holds for the checks that follow.
        if (iCheckParameter(strOvlHideColor50.length(), -1, 64) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strOvlMaintain20.length(), -1, 64) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strOvlChgColor16.length(), -1, 16) < 0)
            return E_ARGUMENT_ERROR;
        if (iCheckParameter(strChgColorFont128.length(), -1, 128) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(strLimitSession256.length(), -1, 64) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(strClientInterval1.length(), -1, 256) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(strPrintKey256.length(), -1, 64) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(strRepriGroupKey64.length(), -1, 128) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(strDocTitleRegistryKey128.length(), -1, 64) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(strIPAcc64.length(), -1, 50) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(strClientMachName20.length(), -1, 20) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(strOutputPrintRoomName50.length(), -1, 50) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(strOutputPrintDocID20.length(), -1, 128) < 0)
            return E_ARGUMENT_ERROR;

        if (iCheckParameter(strOptionalInformationD512.length(), -1, 512) < 0)
            return E_ARGUMENT_ERROR;

        // Assigned only after validation, so a rejected call leaves the previous target in the
        // fields.
        strIp = strip;
        iPort = iport;

        // These start empty; if an encoding name is rejected, every conversion after the failing
        // one keeps its empty value and goes out as pure padding.
        String strClient_IPConv8 = new String();
        String strMachineNameConv20 = new String();
        String strSVRIPConv16 = new String();
        String strDocPathConv1024 = new String();
        String strThumbnailPathConv512 = new String();
        String strDocTitleConv256 = new String();
        String strDocTitleExtensionConv128 = new String();
        String strPrintLogDataConv2048 = new String();
        String strOvlTextConv512 = new String();
        String strOvlFontConv256 = new String();
        String strOvlImgConv256 = new String();
        String strOvlPositionConv11 = new String();
        String strOvlColorConv64 = new String();
        String strOvlHideColorConv50 = new String();
        String strOvlMaintainConv20 = new String();
        String strOvlChgColorConv16 = new String();
        String strChgColorFontConv128 = new String();
        String strLimitSessionConv64 = new String();
        String strClientIntervalConv256 = new String();
        String strPrintKeyConv64 = new String();
        String strRepriGroupKeyConv128 = new String();
        String strDocTitleRegistryKeyConv50 = new String();
        String strIPAccConv20 = new String();
        String strClientMachNameConv50 = new String();
        String strOutputPrintRoomNameConv128 = new String();
        String strOutputPrintDocIDConv20 = new String();
        String strOptionalInformationDConv512 = new String();

        //한글을 위해 Char Set 설정에 따라 해당 문자열을 변환한다. 
        try {
            // Encoding to KSC5601 and decoding as ISO-8859-1 turns each byte into one char, so
            // length() now equals the byte count; one Korean syllable becomes two chars, and
            // strRightTrim undoes this after fixing the width.
            strClient_IPConv8 = new String(strClient_IP8.getBytes("KSC5601"), "8859_1");

            strMachineNameConv20 = new String(strMachineName20.getBytes("KSC5601"), "8859_1");

            strSVRIPConv16 = new String(strSVRIP16.getBytes("KSC5601"), "8859_1");

            strDocPathConv1024 = new String(strDocPath1024.getBytes("KSC5601"), "8859_1");

            strThumbnailPathConv512 = new String(strThumbnailPath512.getBytes("KSC5601"), "8859_1");

            strDocTitleConv256 = new String(strDocTitle256.getBytes("KSC5601"), "8859_1");

            strDocTitleExtensionConv128 = new String(strDocTitleExtension128.getBytes("KSC5601"), "8859_1");

            strPrintLogDataConv2048 = new String(strPrintLogData2048.getBytes("KSC5601"), "8859_1");

            strOvlTextConv512 = new String(strOvlText512.getBytes("KSC5601"), "8859_1");

            strOvlFontConv256 = new String(strOvlFont256.getBytes("KSC5601"), "8859_1");

            strOvlImgConv256 = new String(strOvlImg256.getBytes("KSC5601"), "8859_1");


            strOvlPositionConv11 = new String(strOvlPosition11.getBytes("KSC5601"), "8859_1");

            strOvlColorConv64 = new String(strOvlColor64.getBytes("KSC5601"), "8859_1");

            strOvlHideColorConv50 = new String(strOvlHideColor50.getBytes("KSC5601"), "8859_1");

            strOvlMaintainConv20 = new String(strOvlMaintain20.getBytes("KSC5601"), "8859_1");

            strOvlChgColorConv16 = new String(strOvlChgColor16.getBytes("KSC5601"), "8859_1");

            strChgColorFontConv128 = new String(strChgColorFont128.getBytes("KSC5601"), "8859_1");

            strLimitSessionConv64 = new String(strLimitSession256.getBytes("KSC5601"), "8859_1");

            strClientIntervalConv256 = new String(strClientInterval1.getBytes("KSC5601"), "8859_1");

            strPrintKeyConv64 = new String(strPrintKey256.getBytes("KSC5601"), "8859_1");

            strRepriGroupKeyConv128 = new String(strRepriGroupKey64.getBytes("KSC5601"), "8859_1");

            strDocTitleRegistryKeyConv50 = new String(strDocTitleRegistryKey128.getBytes("KSC5601"), "8859_1");

            strIPAccConv20 = new String(strIPAcc64.getBytes("KSC5601"), "8859_1");

            strClientMachNameConv50 = new String(strClientMachName20.getBytes("KSC5601"), "8859_1");

            strOutputPrintRoomNameConv128 = new String(strOutputPrintRoomName50.getBytes("KSC5601"), "8859_1");

            strOutputPrintDocIDConv20 = new String(strOutputPrintDocID20.getBytes("KSC5601"), "8859_1");

            strOptionalInformationDConv512 = new String(strOptionalInformationD512.getBytes("KSC5601"), "8859_1");

        } catch (UnsupportedEncodingException uee) {
        }

        //Send Packet Data 
        //---------------------------------------------------------------------------
        strWcPacketData = new String();

        // Field order and widths define the packet layout, so moving or resizing one line shifts
        // every later field.
        strWcPacketData = strConcatChar(strWcPacketData, strRightTrim(strClient_IPConv8, 8), 8);
        strWcPacketData = strConcatChar(strWcPacketData, strRightTrim(strMachineNameConv20, 20), 20);
        // An int field: 8080 is written as "8080" plus one fill char to reach 5.
        strWcPacketData = strConcatChar(strWcPacketData, iSVRPort5, 5);
        strWcPacketData = strConcatChar(strWcPacketData, strRightTrim(strSVRIPConv16, 16), 16);
        strWcPacketData = strConcatChar(strWcPacketData, strRightTrim(strDocPathConv1024, 1024), 1024);
        strWcPacketData = strConcatChar(strWcPacketData, strRightTrim(strThumbnailPathConv512, 512), 512);
        strWcPacketData = strConcatChar(strWcPacketData, strRightTrim(strDocTitleConv256, 256), 256);
        strWcPacketData = strConcatChar(strWcPacketData, strRightTrim(strDocTitleExtensionConv128, 128), 128);
        strWcPacketData = strConcatChar(strWcPacketData, strRightTrim(strPrintLogDataConv2048, 2048), 2048);

        //-----------------------------------------------------------------------------
        strDnPacketData = new String();

        // Detail packet of 35 fields totalling 2782 chars when every text byte decodes back to one
        // char; flags and counts go in as decimal digits, text as padded byte fields.
        strDnPacketData = strConcatChar(strDnPacketData, iOvlFlag1, 1);
        strDnPacketData = strConcatChar(strDnPacketData, iOvlCount8, 8);

        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strOvlTextConv512, 512), 512);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strOvlFontConv256, 256), 256);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strOvlImgConv256, 256), 256);
        // The position string has no length check above, so strRightTrim alone cuts it to 50
        // bytes.
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strOvlPositionConv11, 50), 50);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strOvlColorConv64, 64), 64);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strOvlHideColorConv50, 64), 64);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strOvlMaintainConv20, 64), 64);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strOvlChgColorConv16, 16), 16);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strChgColorFontConv128, 128), 128);

        strDnPacketData = strConcatChar(strDnPacketData, iSavePrintFlag1, 1);
        strDnPacketData = strConcatChar(strDnPacketData, iSaveLogFlag1, 1);
        strDnPacketData = strConcatChar(strDnPacketData, iChgColorFlag3, 1);

        // These three ints have no range check; a value with more digits than its width (4, 4 and
        // 8) makes vToChar write past its array and throw ArrayIndexOutOfBoundsException.
        strDnPacketData = strConcatChar(strDnPacketData, iPasswordFlag1, 4);
        strDnPacketData = strConcatChar(strDnPacketData, iLimitDate4, 4);
        strDnPacketData = strConcatChar(strDnPacketData, iEncDocPrintRequiredFlag4, 8);
        strDnPacketData = strConcatChar(strDnPacketData, iUseOutputPrint1, 1);
        strDnPacketData = strConcatChar(strDnPacketData, iNormalPrintJobPause1, 1);
        strDnPacketData = strConcatChar(strDnPacketData, iSplMode1, 1);
        strDnPacketData = strConcatChar(strDnPacketData, iDtpUseIE1, 1);
        strDnPacketData = strConcatChar(strDnPacketData, iPasswordChangeFlag1, 1);
        strDnPacketData = strConcatChar(strDnPacketData, iOvlGrayFlag1, 1);

        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strLimitSessionConv64, 64), 64);


        strDnPacketData = strConcatChar(strDnPacketData, iOlvGrayLevel, 1);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strClientIntervalConv256, 256), 256);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strPrintKeyConv64, 64), 64);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strRepriGroupKeyConv128, 128), 128);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strDocTitleRegistryKeyConv50, 64), 64);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strIPAccConv20, 50), 50);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strClientMachNameConv50, 20), 20);
        strDnPacketData = strConcatChar(strDnPacketData, iInternaDocPrintFlag1, 1);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strOutputPrintRoomNameConv128, 50), 50);
        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strOutputPrintDocIDConv20, 128), 128);

        strDnPacketData = strConcatChar(strDnPacketData, strRightTrim(strOptionalInformationDConv512, 512), 512);
        //-----------------------------------------------------------------------------
        if (!server_connection(strIp, iPort))
            return E_CONNECT_SOCKET;


        // The WC packet goes before the DN packet, and either failed send disconnects and returns
        // E_WRITE_SOCKET.
        boolean bRet = czSocket.bSendPacketHeader(1808, strWcPacketData);//원본WC파일정보전송
        if (!bRet) {
            server_disconnection();
            return E_WRITE_SOCKET;
        }
        bRet = czSocket.bSendPacketHeader(1792, strDnPacketData);//출력로그정보전송
        if (!bRet) {
            server_disconnection();
            return E_WRITE_SOCKET;
        }

        //------------------------------------------------------------------------------
        int[] iRecvLen = new int[1];
        // iRecvLen starts at 0 and its first element is read after the call as the reported reply
        // length.
        byte[] bRecvData = czSocket.btaReceivePacketHeader(iRecvLen);
        // Decodes the first 517 bytes with the platform default charset before the length is
        // checked, and a returned array shorter than 517 throws IndexOutOfBoundsException.
        strReceivedPacketData = new String(bRecvData, 0, 517);
        // Any reported length other than exactly 0x2710 disconnects and returns E_PACKET.
        if (iRecvLen[0] != 0x2710) {
            server_disconnection();
            return E_PACKET;
        }

        //------------------------------------------------------------------------------
        if (!server_disconnection())
            return E_SOCKET;
        // Reached only when the disconnect succeeded; otherwise the call returns E_SOCKET even
        // though a valid reply was read.
        return strReceivedPacketData;
    }

    /**
     * Inclusive bounds: returns -1 when iNum lies outside [iMin, iMax], else 0; for example
     * (65536, 1024, 65536) gives 0 and (1023, 1024, 65536) gives -1.
     */
    int iCheckParameter(int iNum, int iMin, int iMax) {
        if ((iNum < iMin) || (iNum > iMax)) {
            return -1;
        }
        return 0;
    }

    String getstrOrgFileName(String strPath) {
        final int iNotFound = -1;

        String strOrgFileName = new String();
        String strFilePath = new String();
        // Backslashes become slashes so Windows and Unix separators split the same way;
        // "C:\docs\a.pdf" yields "a.pdf".
        strFilePath = strPath.replace('\\', '/');

        int iLastIndex = strFilePath.lastIndexOf('/');


        // With no separator, an empty path yields the error marker, while any other string keeps
        // index -1, so the substring starts at 0 and the whole string is returned.
        if (iLastIndex < 0) {
            if (strFilePath.length() < 1)
                return new String("###error###wrong###name###");
            else
                iLastIndex = iNotFound;
        }

        // A path ending in a separator, such as "dir/", yields an empty name.
        strOrgFileName = strFilePath.substring(iLastIndex + 1, strFilePath.length());
        return new String(strOrgFileName);
    }

    /**
     * Returns the text after the last dot of the whole path, so "a.tar.gz" gives "gz",
     * "dir.v2/file" gives "v2/file", and a path with no dot gives the error marker.
     */
    public String getStrFileExtention(String strPath) {
        final int iNotFound = -1;

        String strFileExtention = new String();
        int iLastIndex = strPath.lastIndexOf('.');

        if (iLastIndex < 0)
            return new String("###error###wrong###name###");
        else iLastIndex++;

        strFileExtention = strPath.substring(iLastIndex, strPath.length());

        return new String(strFileExtention);

    }

    /**
     * Strips from the last dot on, so "a.tar.gz" gives "a.tar"; with no dot the input is returned
     * as is.
     */
    String getStrNoExtFileName(String strPath) {
        final int iNotFound = -1;

        String strNoExtFileName = new String();
        int iLastIndex = strPath.lastIndexOf('.');

        if (iLastIndex < 0)
            return strPath;

        strNoExtFileName = strPath.substring(0, iLastIndex);

        return new String(strNoExtFileName);

    }

    /**
     * String.toUpperCase() follows the default locale, so results for some letters depend on the
     * JVM's locale.
     */
    String toUpperCase(String strPath) {
        return strPath.toUpperCase();
    }

    /**
     * Appends the first iSize chars of cCharData, and an iSize larger than the array throws
     * IndexOutOfBoundsException.
     */
    String strConcatCharRow(String strData, char[] cCharData, int iSize) {
        StringBuffer sbSize64 = new StringBuffer();
        sbSize64.append(cCharData, 0, iSize);
        strData = strData + sbSize64.toString();
        return strData;
    }

    /**
     * Writes the decimal text of iData into cData left-aligned and fills the rest up to iSize with
     * a pad char.
     */
    void vToChar(int iData, char[] cData, int iSize) {

        Character objChar = new Character(' ');
        Integer objInt = new Integer(iData);

        String strData0 = new String(objInt.toString());

        String str = new String(" ");
        // Kept as the pad only if reading the decoded char below throws.
        char NullKSC5601 = '0';
        try {

            // " ".getBytes() uses the default charset; with an ASCII-compatible default, decoding
            // it as UTF-8 gives a space, so numbers are padded with spaces.
            ByteArrayInputStream bais = new ByteArrayInputStream(str.getBytes());
            InputStreamReader isr = new InputStreamReader(bais, "UTF8");
            BufferedReader br = new BufferedReader(isr);
            int data = br.read();
            char test = (char) data;
            NullKSC5601 = test;

        } catch (Exception e) {
        }

        // For example, 42 with iSize 5 gives '4','2' and three pad chars, while -1 takes two chars
        // for "-1".
        for (int i = 0; i < strData0.length(); i++) {
            cData[i] = strData0.charAt(i);
            if (cData[i] == 0x00) cData[i] = NullKSC5601;
        }

        for (int i = strData0.length(); i < iSize; i++)
            cData[i] = NullKSC5601;

    }

    /**
     * The int overload, which turns iData into exactly iSize chars and appends them.
     */
    String strConcatChar(String strData, int iData, int iSize) {
        char[] cData = new char[iSize];
        vToChar(iData, cData, iSize);
        return strConcatCharRow(strData, cData, iSize);

    }

    /**
     * Cuts or pads a byte-per-char string to exactly iSize chars and decodes it back as KSC5601;
     * "ab" with size 8 becomes "ab" followed by six NUL chars, 8 chars long.
     */
    String strRightTrim(String strData, int iSize) {
        StringBuffer sbSize64 = new StringBuffer();
        String strData0 = new String();
        String strData1 = new String();
        String strConvData = new String();
        int iStrLength = 0;

        if (strData.length() > iSize) iStrLength = iSize;
        else iStrLength = strData.length();

        sbSize64.setLength(iSize);
        for (int i = 0; i < iStrLength; i++) {
            sbSize64.setCharAt(i, strData.charAt(i));
        }

        strConvData = sbSize64.toString();
        try {
            // Converting back to KSC5601 text means the result has fewer chars than iSize wherever
            // two-byte characters occur, and a cut inside one leaves a lone byte for the decoder.
            strData1 = new String(strConvData.getBytes("8859_1"), "KSC5601");

        } catch (UnsupportedEncodingException e) {
        }

        return strData1;
    }

    /**
     * The string overload ignores iSize and appends all of strData1, so the field width comes only
     * from the earlier strRightTrim.
     */
    String strConcatChar(String strData, String strData1, int iSize) {
        StringBuffer sbSize64 = new StringBuffer();
        int iDataLength = 0;
        int iStrLength = strData1.length();
        sbSize64.setLength(iStrLength);
        for (int i = 0; i < iStrLength; i++) {
            sbSize64.setCharAt(i, strData1.charAt(i));
        }

        strData = strData + sbSize64.toString();
        return strData;
    }

    /**
     * Only an IOException from bConnection counts as failure here; it triggers a disconnect and a
     * false result.
     */
    boolean server_connection(String strTalsaraServerIP, int iTalsaraServerPort) {
        try {
            czSocket.bConnection(strTalsaraServerIP, iTalsaraServerPort);
        } catch (IOException ex) {
            server_disconnection();
            return false;
        }
        return true;

    }

    /**
     * Returns the result of bDisConnection unchanged.
     */
    boolean server_disconnection() {
        boolean b;
        b = czSocket.bDisConnection();
        if (b == true) return true;
        else return false;
    }
}
