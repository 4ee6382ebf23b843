/*
 * Checks protected documents against a document server over a socket. The size step reads the head
 * of a document stream and picks one of two header formats from a leading signature. It then sends
 * that header to the server and stores the returned decrypted length, the header lengths and some
 * status flags in instance fields. The body step (the no-argument strMaFileChk) sends the rest of
 * the same stream over the connection the size step left open, then reads user, company and origin
 * values from the reply. The wrapper overloads mark and reset a BufferedInputStream around both
 * steps and turn each outcome into a five-character result code. All state lives in fields and one
 * socket client, so the size call must come before the body call, and calls on one instance must
 * not overlap.
 */
package com.talsara.docsafer.inflib.v31;

import com.talsara.docsafer.common.util.MaNet.ClientProgram;
import com.talsara.docsafer.common.util.MaNet.PacketDefine;
import com.talsara.docsafer.inflib.v6.DrmDef;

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
import java.util.StringTokenizer;

/**
 * Sizes, the signature text, packet reply codes and the error-code strings used below all come
 * from the MaConf constants this class implements.
 */
public class MaFileChk_stream implements MaConf {
    private String strEncFileName;
    private String strDecFileName;
    private String strFileExtention;

    private int    iPort;
    private String strIp;
    private String strPacketData;
    private String strReceivedPacketData;

    private String strUserID;
    private String strCompanyID;
    private String strServerOrigin;

    /**
     * One socket client serves every exchange. On success the size step leaves it connected, and
     * strMaFileChk() continues on that same connection before closing it.
     */
    ClientProgram   czSocket;

    /**
     * An empty string means no error. bSizeFromServer tests its length to tell a real zero-length
     * result from a failed call.
     */
    private String  gstrErrCode = new String();

    /**
     * Total stream length as given by the caller. The body step subtracts the header bytes already
     * consumed from it.
     */
    private long    glInputStreamLength = 0;
    /**
     * Decrypted length reported by the server, or the input length itself when no server size
     * applies.
     */
    private long    glDecryptFileLength = 0;
    /**
     * The read in the size methods replaces this array, so its initial contents are never used.
     */
    private byte[]  gbytePreEncBaseSignature = new byte[MA_FHF_PREBASE_SIGNATURE_SIZE];
    /**
     * For the version 25 format, the 32-byte header: the signature bytes followed by the rest read
     * in strMaFileChkInternal. iInputToOutput writes it back in front of the body.
     */
    private byte[]  gbytePreEncHeader = new byte[32];
    /**
     * The version 30 base header is the 32 bytes after the signature, split here into a first part
     * and a rest part that is read separately.
     */
    private byte[]  gbytePreEncBaseHeader = new byte[PRE_ENC_BASEHEADER_SIZE];
    private byte[]  gbytePreEncBaseHeaderRest32 = new byte[32 - PRE_ENC_BASEHEADER_SIZE];
    /**
     * Holds the version 30 general header. Its initial size of 4092 matches the upper bound
     * strMaFileChkBaseInternal accepts for the server-reported base header length.
     */
    private byte[]  gbytePreEncGeneralHeader = new byte[4092];
    /**
     * Trailing header bytes of the version 30 format, passed along with the body in
     * strMaFileChk().
     */
    private byte[]  gbytePostEncGeneralHeader = new byte[32];
    /**
     * Input length minus decrypted length, the total size of the encryption header as implied by
     * the server's reply.
     */
    private int     giEncHeaderLength = 0;
    /**
     * Base header length reported by the server in the version 30 exchange. Zero for version 25.
     */
    private int     giEncBaseHeaderLength = 0;
    /**
     * Either 25 or 30, set by the signature test. Any other value makes strMaFileChk() refuse the
     * body step.
     */
    private int     giEncVersion = 0;
    /**
     * Stream shared by the size and body steps. Each helper reads onward from wherever the
     * previous one stopped, so the order of reads matters.
     */
    private InputStream   gInputStream;

    /**
     * Set to 1 when the size step decides without a server size: for a stream no longer than its
     * header, or when the server answers IORGFILE.
     */
    private int     giDrmFlag = 0;
    /**
     * Set to 1 only for a stream no longer than its header. This lets a positive return value be
     * told apart from a server size.
     */
    private int     giSizeFlag = 0;
    private int     giZipFlag = 0;

    private String  gstrDecryptFileName = new String();

    MaPropertyManager objProperty;
    /**
     * Filled by iGetProperty with keys "1", "2" and so on. Each value is a configured parameter,
     * with "" standing in for a parameter read as the text "null".
     */
    public Hashtable gPropHashTable = new Hashtable();

    /**
     * Builds the socket client and loads properties from a fixed file under /etc. A failed read
     * leaves the table empty, so later lookups return null.
     */
    public MaFileChk_stream()
    {
        strIp = new String();
        strPacketData = new String();
        strReceivedPacketData = new String();
        czSocket = new ClientProgram();
        strEncFileName = new String();

        iGetProperty("/etc/"+objProperty.PROP_FILE_NAME);
    }

    /**
     * Same as the default constructor, but the caller names the property file.
     */
    public MaFileChk_stream(String szPropertyFile)
    {
        strFileExtention = new String();
        strIp = new String();
        strPacketData = new String();
        strReceivedPacketData = new String();
        czSocket = new ClientProgram();
        iGetProperty(szPropertyFile);
    }

    /**
     * Copies everything from in to out in 4096-byte chunks. It returns 0 on success and -1 on any
     * exception, and closes neither stream.
     */
    public int MaFileChkTest(InputStream in, OutputStream out)
    {
        byte[] byteBuffer = new byte[4096];
        int    iLength = 0;
        try {
            BufferedInputStream bin = new BufferedInputStream(in);
            BufferedOutputStream bout = new BufferedOutputStream(out);

            int  iReadSize = 0;
            bin.available();
            
            while ((iReadSize = bin.read(byteBuffer, 0, 4096)) != -1)
            {
                bout.write(byteBuffer, 0, iReadSize);
                iLength += iReadSize;
            }
            // The output stream is never closed, so this flush is what pushes the last buffered
            // chunk out to the caller's stream.
            bout.flush();
        } catch (Exception e) {
            System.out.println("[" + "MaFileChk" + "] Exception error");
            return -1;
        }

        return 0;
    }


    /**
     * Code left by the most recent size call, or empty if that call found no error.
     */
    public String strGetErrorCode() 
    { 
        return gstrErrCode; 
    }

    /**
     * Maps a known error-code constant to a fixed English message. Anything unmatched, including a
     * server reply code, gets the unknown-code message.
     */
    public String strGetErrorMessage(String strErrorCode)
    {
        String  strErrorMessage=new String();

        if(strErrorCode.equals(IFAILED))
            strErrorMessage = new String("DocumentSAFER Server daemon is abnormal...!!!");
        else if(strErrorCode.equals(E_ARGUMENT_ERROR))
            strErrorMessage = new String("Parameter is not valid...!!!");
        else if(strErrorCode.equals(E_FILENAME_EXT_ERROR))
            strErrorMessage = new String("File name is not valid...!!!");
        else if(strErrorCode.equals(E_CONNECT_SOCKET))
            strErrorMessage = new String("DocumentSAFER Server connect fail...!!!");
        else if(strErrorCode.equals(E_WRITE_SOCKET))
            strErrorMessage = new String("Communication fail with DocumentSAFER Server...!!!");
        else if(strErrorCode.equals(E_READ_SOCKET))
            strErrorMessage = new String("Communication fail with DocumentSAFER Server...!!!");
        else if(strErrorCode.equals(E_SOCKET))
            strErrorMessage = new String("Communication channel is not valid...!!!");
        else if(strErrorCode.equals(E_PACKET))
            strErrorMessage = new String("Communication data is not valid...!!!");
        else if(strErrorCode.equals(E_NO_DATA_FOUND))
            strErrorMessage = new String("Database query is fail...!!!");
        else if(strErrorCode.equals(E_INPUTSTREAM_ERROR))
            strErrorMessage = new String("InputStream is not valid...!!!");
        else if(strErrorCode.equals(E_INPUTSTREAM_LENGTH_ERROR))
            strErrorMessage = new String("InputStream length is not valid...!!!");
        else
            strErrorMessage = new String("Unknown error code...!!!");

        return strErrorMessage;
    }

    /**
     * Writes whatever remains of the shared stream, starting where earlier reads left off, to a
     * new temporary file. It returns the file's absolute path, or the string "-1" if any step
     * throws.
     */
    String strInputToFile(long plFileSize) 
    {
        String strFileName = new String();
        byte buf[] = new byte[4096];
        int nread = 0;

        try {
            File file = File.createTempFile("Mark", ".zip");
            
            BufferedInputStream bin = new BufferedInputStream(gInputStream);
            BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(file));
            
            try {
                nread = 0;
                while ((nread = bin.read(buf, 0, 4096)) != -1) {
                    bout.write(buf, 0, nread);
                }
            } finally {
                // Closing in finally releases the file handle even when a read or write fails, and
                // it also flushes the last buffered bytes to disk.
                bout.close();
            }
            strFileName = file.getAbsolutePath();
        } catch (Exception e) { return "-1"; }
        return strFileName;
    }

    /**
     * Writes the remaining stream to out. When giSizeFlag is 0, the stored 32-byte header goes
     * first, so the header consumed during the size step is put back in front of the body.
     */
    int iInputToOutput(OutputStream out)
    {
        byte buf[] = new byte[4096];
        int nread = 0;

        try {
            DataInputStream din = new DataInputStream(gInputStream);
            DataOutputStream dout = new DataOutputStream(out);
            
            nread = 0;

            if (giSizeFlag == 0) {
                dout.write(gbytePreEncHeader, 0, 32);
            }
            
            // The count starts at 32 whether or not the header was written. It only feeds the log
            // line.
            int iSum = 32;
            while ((nread = din.read(buf, 0, 4096)) != -1) {
                dout.write(buf, 0, nread);
                iSum += nread;
            }
            System.out.println("iInputToOutput::sum=[" + iSum + "]");
        } catch (Exception e) { return -1; }
        return 0;
    }

    /**
     * Size step using the FILECHK and DECZIP servers from the property table. It returns the
     * decrypted length on success, the input length for a stream no longer than its header, 0 for
     * a bad length, a bad name or an unprotected file, -1 when the server answers "40001", and -2
     * for any other failure.
     */
    public long lGetFileChkFileSize(String       strDecFileName   , // Document File Full Path 
                                    long         plFileSize       , // Document File Size
                                    InputStream  gInputStream     )
    {
        long   lReturnSize = 0;

        String strReturnMessage = new String();
        String strDecFileLength = new String();
        String strDecFileSize=new String();

        int    iZipFlag=0;
        int    iEncHeaderSize=0;

        String strSection="lGetDecryptFileSize:";

        // Every result field is cleared first so that a previous call's flags and error code
        // cannot leak into this one.
        gstrErrCode = new String();
        glInputStreamLength = 0;
        glDecryptFileLength = 0;
        giEncHeaderLength = 0;
        giZipFlag = 0;
        giDrmFlag = 0;
        giSizeFlag = 0;
        gstrDecryptFileName = new String();

        glInputStreamLength = plFileSize;
        strDecFileSize = String.valueOf(plFileSize);

        this.gInputStream = gInputStream;

        // Returns before anything is read from the stream, with the error code set and 0 returned.
        // bSizeFromServer then rejects the result because of the error code.
        if ((plFileSize <= 0)) {
            gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
            return 0;
        }

        // The signature chooses the exchange, as in the other forms.
        gbytePreEncBaseSignature = czSocket.byteReadOrgStream(gInputStream, MA_FHF_PREBASE_SIGNATURE_SIZE);
        // The signature bytes are decoded with the platform charset and compared as text. Any
        // mismatch, including a short read, selects the version 25 format.
        if (new String(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length).equals(MA_FHF_PREBASE_SIGNATURE))
        {
            giEncVersion = 30;
        } else {
            giEncVersion = 25;
        }

        // A file no larger than its header is reported as its own size and flagged, without
        // contacting the server.
        if (((giEncVersion == 25) && (plFileSize <= 32)) ||
            ((giEncVersion == 30) && (plFileSize <= MA_FHF_BASEHEADER_SET_SIZE)))
        {
            // Example: a 20-byte version 25 stream returns 20 with giSizeFlag set, so the wrapper
            // treats it as not checked.
            glDecryptFileLength = glInputStreamLength;
            lReturnSize = glInputStreamLength;
            giDrmFlag = 1;
            giSizeFlag = 1;
            System.out.println(strSection + "( plFileSize <= MAX_HEADERENC_SIZE ) && ( plFileSize > 0 )");
        }
        else
        {
            String  strFileExtention = new String();
            String  strFileName = new String();
            strFileName = strDecFileName;
            // The sentinel is the same text the name helpers return for an unusable name, so a
            // caller passing it through is rejected here.
            if(strFileName.equals("###error###wrong###name###"))
            {
                gstrErrCode = E_FILENAME_EXT_ERROR;
                return 0;
            }

            strFileExtention = strGetFileExtention(strFileName);

            if(!strFileExtention.equals("###error###wrong###name###")) // has extension
            {
                strFileExtention = toUpperCase(strFileExtention);
            }

            System.out.println(strSection + "strMaFileChkInternal before1");
            // The check server and the zip server come from separate property entries. A missing
            // or non-numeric port entry throws here rather than returning a code.
            String strChkIp = (String) gPropHashTable.get(objProperty.MA_PROP_TAG_FILECHK_IP);
            int    iChkPort = Integer.valueOf((String) gPropHashTable.get(objProperty.MA_PROP_TAG_FILECHK_PORT)).intValue();
            String strZipIp = (String) gPropHashTable.get(objProperty.MA_PROP_TAG_DECZIP_IP);
            int    iZipPort = Integer.valueOf((String) gPropHashTable.get(objProperty.MA_PROP_TAG_DECZIP_PORT)).intValue();
            String strResult;
            if (giEncVersion == 30)
                strResult = strMaFileChkBaseInternal(strChkIp, iChkPort, strZipIp, iZipPort, strFileName, strDecFileSize, "-");  // default group
            else
                strResult = strMaFileChkInternal(strChkIp, iChkPort, strZipIp, iZipPort, strFileName, strDecFileSize);

            // Every reply and every error string from the internal methods is read through its
            // first five characters, which carry the result code.
            String strRetCode = new String(strResult.substring(0, 5));
            System.out.println(strSection + "strMaFileChkInternal after. strRetCode=[" + strRetCode + "]");

            strDecFileLength = new String();
            strReturnMessage = new String();
            // An unprotected file: the connection is closed and 0 is returned with giDrmFlag set,
            // which bSizeFromServer treats as not a server size.
            if (strRetCode.equals(IORGFILE))
            {
                glDecryptFileLength = glInputStreamLength;
                giDrmFlag = 1;
                server_disconnection();
                lReturnSize = 0;
                System.out.println(strSection + "IORGFILE !!!");
            }
            else if (strRetCode.equals(ISUCCESS))
            {
                // Characters 5 to 517 of the reply hold the decimal length padded with NUL
                // characters. strNullTrim cuts them off before parsing.
                strDecFileLength = strNullTrim(new String(strResult.substring(5, 517)));
                lReturnSize = Long.parseLong(strDecFileLength);
                glDecryptFileLength = lReturnSize;

                // Example: an input of 10,000 bytes with a decrypted length of 9,000 gives a
                // header length of 1,000. The connection stays open for the body step.
                giEncHeaderLength = (int)(glInputStreamLength - lReturnSize);
                System.out.println(strSection + "strDecFileLength=[" + strDecFileLength + "]");
            }
            else if (strRetCode.equals("40001"))    
            {
                System.out.println(strSection + " else");
                gstrErrCode = strRetCode;
                lReturnSize = -1;
                server_disconnection();
            }
            else
            {
                System.out.println(strSection + " else");
                gstrErrCode = strRetCode;
                lReturnSize = -2;
                server_disconnection();
            }
        }

        return lReturnSize;
    }

    /**
     * Size step against one caller-given server, which serves as both the check and the zip
     * server. Unlike the overload above, "10017" returns -2 and any other failure returns -1.
     */
    public long lGetFileChkFileSize(String       strDecFileName     , // Document File Full Path 
                                    long         plFileSize         , // Document File Size
                                    String       strIp, 
                                    int          iPort, 
                                    InputStream  gInputStream       )
    {
        long   lReturnSize = 0;

        String strReturnMessage = new String();
        String strRetCode       = new String();
        String strDecFileLength = new String();
        String strDecFileSize=new String();

        int    iZipFlag=0;
        int    iEncHeaderSize=0;

        String strSection="lGetDecryptFileSize:";

        // Resets giEncBaseHeaderLength and giEncVersion as well, so a stale version 30 base length
        // cannot affect the body step.
        gstrErrCode = new String();
        glInputStreamLength = 0;
        glDecryptFileLength = 0;
        giEncHeaderLength = 0;
        giEncBaseHeaderLength = 0;
        giEncVersion = 0;
        giZipFlag = 0;
        giDrmFlag = 0;
        giSizeFlag = 0;
        gstrDecryptFileName = new String();
        glInputStreamLength = plFileSize;

        strDecFileSize = String.valueOf(plFileSize);

        this.gInputStream = gInputStream;

        if ((plFileSize <= 0)) {
            gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
            return 0;
        }

        gbytePreEncBaseSignature = czSocket.byteReadOrgStream(gInputStream, MA_FHF_PREBASE_SIGNATURE_SIZE);
        if (new String(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length).equals(MA_FHF_PREBASE_SIGNATURE))
        {
            giEncVersion = 30;
        } else {
            giEncVersion = 25;
        }

        // Because && binds before ||, the positive-size test qualifies only the version 30 test.
        // It holds in every case anyway, since non-positive sizes returned above.
        if (((giEncVersion == 25) && (plFileSize <= 32)) ||
            ((giEncVersion == 30) && (plFileSize <= MA_FHF_BASEHEADER_SET_SIZE)) &&
            ( plFileSize > 0 ))
        {
            glDecryptFileLength = glInputStreamLength;
            lReturnSize = glInputStreamLength;
            giDrmFlag = 1;
            giSizeFlag = 1;
            System.out.println(strSection + "( plFileSize <= MAX_HEADERENC_SIZE "
                                          + "or plFileSize <= MA_FHF_BASEHEADER_SET_SIZE ) && ( plFileSize > 0 )");
        }
        else
        {
            String  strFileExtention = new String();
            String  strFileName = new String();
            strFileName = strDecFileName;
            if(strFileName.equals("###error###wrong###name###"))
            {
                gstrErrCode = E_FILENAME_EXT_ERROR;
                return 0;
            }

            strFileExtention = strGetFileExtention(strFileName);

            if(!strFileExtention.equals("###error###wrong###name###")) // has extension
            {
                strFileExtention = toUpperCase(strFileExtention);
            }

            System.out.println(strSection + "strMaFileChkBaseInternal before3");

            // Version 25 takes the single-packet exchange. Version 30 takes the two-packet base
            // header exchange with the default group "-".
            String strResult = (giEncVersion == 25) ?
                                strMaFileChkInternal(strIp, iPort, strIp, iPort, strFileName, strDecFileSize) :
                                strMaFileChkBaseInternal(
                                    strIp, iPort, 
                                    strIp, iPort, 
                                    strFileName, 
                                    strDecFileSize,
                                    "-");  // default group

            strRetCode = new String(strResult.substring(0, 5));
            System.out.println(strSection + "strMaFileChkInternal after. strRetCode=[" + strRetCode + "]");

            strDecFileLength = new String();
            strReturnMessage = new String();
            if (strRetCode.equals(IORGFILE))
            {
                glDecryptFileLength = glInputStreamLength;
                giDrmFlag = 1;
                server_disconnection();
                System.out.println(strSection + "IORGFILE !!!");
                lReturnSize = 0;
            }
            else if (strRetCode.equals(ISUCCESS))
            {
                strDecFileLength = strNullTrim(new String(strResult.substring(5, 517)));
                lReturnSize = Long.parseLong(strDecFileLength);
                glDecryptFileLength = lReturnSize;

                giEncHeaderLength = (int)(glInputStreamLength - lReturnSize);
            }
            else if (strRetCode.equals("10017"))    
            {
                System.out.println(strSection + " else");
                gstrErrCode = strRetCode;
                lReturnSize = -2;
                server_disconnection();
            }
            else
            {
                System.out.println(strSection + " else");
                gstrErrCode = strRetCode;
                lReturnSize = -1;
                server_disconnection();
            }
        }

        return lReturnSize;
    }

    /**
     * Size step that chooses its server from the ODS settings and passes strParam as the group for
     * the version 30 exchange. The version 25 exchange does not use strParam.
     */
    public long lGetFileChkFileSize(String       strDecFileName     , // Document File Full Path 
                                    long         plFileSize         , // Document File Size
                                    String       strParam, 
                                    InputStream  gInputStream       )
    {
        long   lReturnSize = 0;

        String strReturnMessage = new String();
        String strRetCode       = new String();
        String strDecFileLength = new String();
        String strDecFileSize=new String();

        int    iZipFlag=0;
        int    iEncHeaderSize=0;

        String strSection="lGetDecryptFileSize:";

        gstrErrCode = new String();
        glInputStreamLength = 0;
        glDecryptFileLength = 0;
        giEncHeaderLength = 0;
        giEncBaseHeaderLength = 0;
        giEncVersion = 0;
        giZipFlag = 0;
        giDrmFlag = 0;
        giSizeFlag = 0;
        gstrDecryptFileName = new String();

        glInputStreamLength = plFileSize;
        strDecFileSize = String.valueOf(plFileSize);

        this.gInputStream = gInputStream;

        if ((plFileSize <= 0)) {
            gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
            return 0;
        }

        gbytePreEncBaseSignature = czSocket.byteReadOrgStream(gInputStream, MA_FHF_PREBASE_SIGNATURE_SIZE);
        if (new String(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length).equals(MA_FHF_PREBASE_SIGNATURE))
        {
            giEncVersion = 30;
        } else {
            giEncVersion = 25;
        }

        if (((giEncVersion == 25) && (plFileSize <= 32)) ||
            ((giEncVersion == 30) && (plFileSize <= MA_FHF_BASEHEADER_SET_SIZE)) &&
            ( plFileSize > 0 ))
        {
            glDecryptFileLength = glInputStreamLength;
            lReturnSize = glInputStreamLength;
            giDrmFlag = 1;
            giSizeFlag = 1;
            System.out.println(strSection + "( plFileSize <= MAX_HEADERENC_SIZE "
                                          + "or plFileSize <= MA_FHF_BASEHEADER_SET_SIZE ) && ( plFileSize > 0 )");
        }
        else
        {
            String  strFileExtention = new String();
            String  strFileName = new String();
            strFileName = strDecFileName;
            if(strFileName.equals("###error###wrong###name###"))
            {
                gstrErrCode = E_FILENAME_EXT_ERROR;
                return 0;
            }

            strFileExtention = strGetFileExtention(strFileName);

            if(!strFileExtention.equals("###error###wrong###name###")) // has extension
            {
                strFileExtention = toUpperCase(strFileExtention);
            }

            System.out.println(strSection + "strMaFileChkBaseInternal before5");

            String strIp = "";
            String strPort = "";
            // pick the ODS server configured as v31, falling back to the first one
            String strOdsVer = (String) gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_VER);
            String strOds2Ver = (String) gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS2_VER);

            // Version texts are compared trimmed and lower-cased, so " V31 " also matches. When
            // neither setting is "v31", the first ODS server is used.
            if(strOdsVer.trim().toLowerCase().equals("v31"))
            {
            	strIp = (String) gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_IP);
            	strPort = (String) gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_PORT);
            }
            else if(strOds2Ver != null && strOds2Ver.trim().toLowerCase().equals("v31"))
            {
            	strIp = (String) gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS2_IP);
            	strPort = (String) gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS2_PORT);
            }
            else
            {
            	strIp = (String) gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_IP);
            	strPort = (String) gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_PORT);
            }

            // The port text is parsed once for each use. A non-numeric port throws
            // NumberFormatException out of this method.
            String strResult = (giEncVersion == 25) ?
                                strMaFileChkInternal(strIp, Integer.valueOf(strPort).intValue(),
                                    strIp, Integer.valueOf(strPort).intValue(), strFileName, strDecFileSize) :
                                strMaFileChkBaseInternal(
                                    strIp, Integer.valueOf(strPort).intValue(),
                                    strIp, Integer.valueOf(strPort).intValue(),
                                    strFileName, 
                                    strDecFileSize,
                                    strParam);

            strRetCode = new String(strResult.substring(0, 5));
            System.out.println(strSection + "strMaFileChkInternal after. strRetCode=[" + strRetCode + "]");

            strDecFileLength = new String();
            strReturnMessage = new String();
            if (strRetCode.equals(IORGFILE))
            {
                glDecryptFileLength = glInputStreamLength;
                giDrmFlag = 1;
                server_disconnection();
                System.out.println(strSection + "IORGFILE !!!");
                lReturnSize = 0;
            }
            else if (strRetCode.equals(ISUCCESS))
            {
                strDecFileLength = strNullTrim(new String(strResult.substring(5, 517)));
                lReturnSize = Long.parseLong(strDecFileLength);
                glDecryptFileLength = lReturnSize;

                giEncHeaderLength = (int)(glInputStreamLength - lReturnSize);
            }
            else if (strRetCode.equals("10017"))    
            {
                System.out.println(strSection + " else");
                gstrErrCode = strRetCode;
                lReturnSize = -2;
                server_disconnection();
            }
            else
            {
                System.out.println(strSection + " else");
                gstrErrCode = strRetCode;
                lReturnSize = -1;
                server_disconnection();
            }
        }

        return lReturnSize;
    }

    // The size call got a size from the server, zero included: not a stream no longer than its
    // header, and no error.
    boolean bSizeFromServer(long lSize) {
        // Example: a server size of 9,000 with giSizeFlag 0 gives true. A 20-byte stream that
        // returned 20 has giSizeFlag 1 and gives false. An IORGFILE result of 0 has giDrmFlag 1
        // and gives false, and a bad length has an error code and gives false.
        return (lSize > 0 && giSizeFlag == 0) || (lSize == 0 && giDrmFlag == 0 && gstrErrCode.length() == 0);
    }

    /**
     * Runs the size step and then, when the server supplied a size, the body step. It returns the
     * body step's code or a fixed "40001"/"99999", and leaves the stream rewound to where it was
     * on entry.
     */
    public String strMaFileChk(String strDecFileName, // Document File Full Path 
                               long lFileSize, // Document File Size
                               String strIp,
                               int iPort,
                               BufferedInputStream gInputStream)    // Document File Contents
    {
        String strRetCode = new String();
		// A mark limit of Integer.MAX_VALUE makes BufferedInputStream keep every byte read after
		// this point, so the reset below can always return to the start however much is consumed.
		gInputStream.mark(Integer.MAX_VALUE);
        long l = lGetFileChkFileSize(strDecFileName, lFileSize, strIp, iPort, gInputStream);

        // A size from the server runs the body check, a zero size included. A small file reported
        // as its own size, or a result of 0 (unprotected file, bad length or bad name) or -1,
        // gives "40001"; -2 gives "99999".
        if(bSizeFromServer(l))
        {
            strRetCode = strMaFileChk();
        }
        else if(l == 0)
        {
            System.out.println("File is plain.");
            strRetCode = "40001";
        }
        else if(l == -2)
        {
            System.out.println("error");
            strRetCode = "99999";
        }
        else
        {
            strRetCode = "40001";
        }

		// The reset runs on every path so the caller can read the document again. A failed reset
		// is ignored and leaves the stream wherever the checks stopped.
		try {
			gInputStream.reset();
		} catch(Exception e) {}	
        return strRetCode;
    }

    /**
     * Same flow as the overload above, but the size step picks its server from the ODS settings
     * and passes strParam as the version 30 group.
     */
    public String strMaFileChk(String strDecFileName, // Document File Full Path 
                               long lFileSize, // Document File Size
                               String strParam,
                               BufferedInputStream gInputStream)    // Document File Contents
    {
        String strRetCode = "";

		gInputStream.mark(Integer.MAX_VALUE);
        long l = lGetFileChkFileSize(strDecFileName, lFileSize, strParam, gInputStream);

        if(bSizeFromServer(l))
        {
            strRetCode = strMaFileChk();
        }
        else if(l == 0)
        {
            System.out.println("File is plain.");
            strRetCode = "40001";
        }
        else if(l == -2)
        {
            System.out.println("error");
            strRetCode = "99999";
        }
        else
        {
            strRetCode = "40001";
        }

		try {
			gInputStream.reset();
		} catch(Exception e) {}	
        return strRetCode;
    }

    /**
     * Body step. It must follow a size call that returned a server size, because it depends on the
     * open connection, the stream position and the length fields that call left behind. It returns
     * the five-character code from the reply.
     */
    public String strMaFileChk()
    {
        String strReceivedData = "";
        String strRetMsg = "";
        String strLabel = new String("");
        String strSection = new String("strMaFileChk:");

        int    iPacketSize=0;

        int     iHeaderSize = 0;

        // Only versions 25 and 30 are accepted.
        if(giEncVersion==25)
        {
            // For version 25, the size step consumed the signature plus 32 minus the signature
            // size, which is 32 bytes in all.
            iHeaderSize += 32;
        }
        else if(giEncVersion==30)
        {
            // For version 30, the consumed bytes are the signature, the 32-byte base header and
            // the general and post headers. These add up to the signature size plus the base
            // length plus 32. With a base length of 512, that is the signature size plus 544.
            iHeaderSize += MA_FHF_PREBASE_SIGNATURE_SIZE;
            iHeaderSize += giEncBaseHeaderLength;
            iHeaderSize += 32;
        }
        else
        {
            return new String(E_NOTSUPPORT_VERSION_ERROR);
        }

        // Both counts exclude bytes already read. Example: version 25 with an input of 10,000 and
        // a header length of 1,000 passes 9,968 stream bytes and 968 remaining header bytes.
        strReceivedData = czSocket.bSendRecvData_FileChk(
                                gInputStream, 
                                glInputStreamLength - iHeaderSize, 
                                glDecryptFileLength, 
                                giEncHeaderLength - iHeaderSize, 
                                gbytePostEncGeneralHeader);

        strLabel = new String("ENC");

        // The connection is closed before the reply is parsed. A failed close returns E_SOCKET
        // even if the exchange itself succeeded.
        if (!server_disconnection())
            return E_SOCKET;

        // Returns only the code. The user, company and origin values become available through the
        // getters afterwards.
        return strGetValues(strReceivedData);
    }

    /**
     * Sends two fields, each padded with NULs to 512 bytes, as packet 2304 to the given server. It
     * returns the first 517 characters of the reply, or an error-code constant when connecting,
     * sending or the reply code fails.
     */
    public String strMaFileChk(String strDecFileName, // Document File Name
                               String strDecMessage, // Message
                               String strIp,
                               int iPort)
    {
        strEncFileName = new String(strDecFileName);
        this.strDecFileName = new String(strDecMessage);

        String strDecFileNameCpy = new String();
        String strPath = new String();
        String strRetMsg = new String();

        System.out.println("----------------------------------** Start TalsaRa strMaFileChk ");

        strEncFileName = new String(strEncFileName);
        this.strDecFileName = new String(this.strDecFileName);
        strIp = new String(strIp);

        strPacketData = new String();

        // The padding comes from strRightTrim. strConcatChar appends its source unchanged, so each
        // field takes exactly 512 bytes only when its text fits.
        strPacketData = strConcatChar(strPacketData, strRightTrim(strEncFileName, 512), 512);
        strPacketData = strConcatChar(strPacketData, strRightTrim(this.strDecFileName, 512), 512);

        if (!server_connection(strIp, iPort))
            return E_CONNECT_SOCKET;

        if (!czSocket.bSendPacketHeader(2304, strPacketData)) {
            server_disconnection();
            return E_WRITE_SOCKET;
        }
    
        int[]   OutLength = new int[1];
        strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(OutLength), 0,
                                        517);

        // Only reply packet 10496 is accepted. Any other reply closes the connection and returns
        // E_PACKET.
        if (OutLength[0] != 10496) {
            server_disconnection();
            return E_PACKET;
        }

        if (!server_disconnection())
            return E_SOCKET;

        System.out.println("----------------------------------** End TalsaRa strMaFileChk");

        return strReceivedPacketData;
    }

    /**
     * Same exchange as the overload above, with the server taken from the FILECHK entries in the
     * property table.
     */
    public String strMaFileChk(String strDecFileName, // Document File Name
                               String strDecMessage) // Message
    {
        strEncFileName = new String(strDecFileName);
        this.strDecFileName = new String(strDecMessage);

        String strDecFileNameCpy = new String();
        String strPath = new String();
        int    iIndex = -1;
        String strRetMsg = new String();

        String strIp;
        int    iPort;

        System.out.println("----------------------------------** Start TalsaRa strMaFileChk ");

        strEncFileName = new String(strEncFileName);
        this.strDecFileName = new String(this.strDecFileName);

        // A missing or non-numeric FILECHK port entry throws here before any connection is made.
        strIp   = (String) gPropHashTable.get(objProperty.MA_PROP_TAG_FILECHK_IP);
        iPort   = Integer.valueOf((String) gPropHashTable.get(objProperty.MA_PROP_TAG_FILECHK_PORT)).intValue();

        strPacketData = new String();

        strPacketData = strConcatChar(strPacketData, strRightTrim(strEncFileName, 512), 512);
        strPacketData = strConcatChar(strPacketData, strRightTrim(this.strDecFileName, 512), 512);

        if (!server_connection(strIp, iPort))
            return E_CONNECT_SOCKET;

        if (!czSocket.bSendPacketHeader(2304, strPacketData)) {
            server_disconnection();
            return E_WRITE_SOCKET;
        }
    
        int[]   OutLength = new int[1];
        strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(OutLength), 0,
                                        517);

        if (OutLength[0] != 10496) {
            server_disconnection();
            return E_PACKET;
        }

        if (!server_disconnection())
            return E_SOCKET;

        System.out.println("----------------------------------** End TalsaRa strMaFileChk");

        return strReceivedPacketData;
    }

    /**
     * Version 25 exchange. It completes the 32-byte header from the stream, sends it with the file
     * length as packet 3585 and returns the reply. On success the connection stays open, and
     * callers close it on any non-success code.
     */
    String strMaFileChkInternal(String strIp        , // Server main IP 
                                int    iPort        , // Server main Port # 
                                String szDecZipIp,
                                int iDecZipPort,
                                String strFileName,
                                String strFileLength)

    {
        String  strPacketName = new String("strMaFileChkInternal:");

        byte[]  bytePacket;

        // Server addresses may be at most 20 bytes. The file name and length may be empty, since
        // the lower bound of -1 admits a length of 0.
        if (iCheckParameter(strIp, 0, 20) < 0)        
            return E_ARGUMENT_ERROR;
        
        if (iCheckParameter(szDecZipIp, 0, 20) < 0)        
            return E_ARGUMENT_ERROR;
        
        if (iCheckParameter(strFileName, -1, 512) < 0)        
            return E_ARGUMENT_ERROR;
        
        if (iCheckParameter(strFileLength, -1, 32) < 0)        
            return E_ARGUMENT_ERROR;
        
        this.iPort                = iPort;
        this.strIp                = new String(strIp);

        // The header is read from the stream before connecting, so a connect failure has still
        // consumed these bytes. The wrappers' reset undoes this.
        gbytePreEncHeader = czSocket.getByteConcat(gbytePreEncBaseSignature, 
                                            czSocket.byteReadOrgStream(
                                                gInputStream, 
                                                32 - MA_FHF_PREBASE_SIGNATURE_SIZE));
        // The file length is padded with NULs to 32 bytes, and the header goes after it.
        bytePacket = PacketDefine.makeDecPacket(
                        3585, 
                        strRightTrim(strFileLength,32), 
                        32,
                        gbytePreEncHeader,
                        32);

        // Only strIp and iPort are used for the connection. The zip address is only
        // length-checked.
        if (!server_connection(this.strIp, this.iPort)) {
            System.out.println(strPacketName + "CONNECT_SOCKET FAIL !!!");
            return E_CONNECT_SOCKET;
        }
    
        if (!czSocket.bSendPacketBinary(bytePacket)) {
            server_disconnection();
            System.out.println(strPacketName + "WRITE_SOCKET FAIL !!!");
            return E_WRITE_SOCKET;
        }

        int[]   OutLength = new int[1];

        strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(OutLength), 0, 517);
        
        // A reply code other than WebDec_FileDecryptRep_Sig closes the connection here. The other
        // failures leave closing to the caller.
        if (OutLength[0] != WebDec_FileDecryptRep_Sig) {
            server_disconnection();
            return E_PACKET;
        }

        return strReceivedPacketData;
    }
    
    /**
     * Version 30 exchange in two round trips. It first sends the 32-byte base header to learn the
     * base header length, then sends the full general header and returns the second reply.
     * Failures after connecting return codes without closing, and the caller's non-success
     * branches close the connection.
     */
    String strMaFileChkBaseInternal(String strIp, // Server main IP
                                   int    iPort, // Server main Port #
                                   String szDecZipIp,
                                   int iDecZipPort,
                                   String strFileName,
                                   String strFileLength,
                                   String strParam)
    {
        String  strRetCode;
        String  strPacketName = new String("strMaFileChkBaseInternal:");

        byte[]  bytePacket = null;
        byte[]  byteTemp = null;
        byte[]  byteHeaderData = null;

        int[]   OutLength = new int[1];
        
        if (iCheckParameter(strIp, 0, 20) < 0)        
            return E_ARGUMENT_ERROR;
        
        if (iCheckParameter(szDecZipIp, 0, 20) < 0)        
            return E_ARGUMENT_ERROR;
        
        if (iCheckParameter(strFileName, -1, 512) < 0)        
            return E_ARGUMENT_ERROR;
        
        if (iCheckParameter(strFileLength, -1, 32) < 0)        
            return E_ARGUMENT_ERROR;
        
        // The group value may be at most 50 bytes in the KSC5601 encoding.
        if (iCheckParameter(strParam, -1, 50) < 0)        
            return E_ARGUMENT_ERROR;
        
        this.iPort                = iPort;
        this.strIp                = new String(strIp);

        // Unlike the version 25 exchange, this method connects before reading any header bytes
        // from the stream.
        if (!server_connection(this.strIp, this.iPort)) {
            System.out.println(strPacketName + "CONNECT_SOCKET FAIL [BaseHeader] !!!");
            return E_CONNECT_SOCKET;
        }

        // The two reads together take the 32 bytes that follow the signature. They are joined into
        // one block for the packet.
        gbytePreEncBaseHeader = czSocket.byteReadOrgStream(gInputStream,PRE_ENC_BASEHEADER_SIZE);
        gbytePreEncBaseHeaderRest32 = czSocket.byteReadOrgStream(gInputStream, 32 - PRE_ENC_BASEHEADER_SIZE);
        byteHeaderData = czSocket.getByteConcat( gbytePreEncBaseHeader, gbytePreEncBaseHeaderRest32);

        // Packet 2304 carries the group padded to 50 bytes, the length padded to 32 bytes and the
        // 32 header bytes.
        bytePacket = PacketDefine.makeDecPacket(
                        2304,                       // PacketCode
                        strRightTrim(strParam, 50),
                        50,
                        strRightTrim(strFileLength, 32),
                        32,
                        byteHeaderData,
                        32);    
                                        

            if (!czSocket.bSendPacketBinary(bytePacket)) {
                System.out.println(strPacketName + "WRITE_SOCKET FAIL [BaseHeader]!!!");
                return E_WRITE_SOCKET;
            }
            strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(OutLength), 0, 
                                               517);

            // The first reply must be packet 11778. Its first five characters then decide between
            // success, a known base header failure and an unknown answer.
            if (OutLength[0] != 11778) {
                return E_PACKET;
            }

            strRetCode = new String(strReceivedPacketData.substring(0, 5));
            if (strRetCode.equals(IDS30BHSUCCESS)) {
                // A non-numeric length field throws NumberFormatException out of this method
                // rather than returning an error code.
                giEncBaseHeaderLength = Integer.parseInt(strNullTrim(
                    new String(strReceivedPacketData.substring(5, 517))));
                // The accepted range is 1 to 4092 bytes. Zero, negative values and anything larger
                // return E_FILE_BASEHEADER_ERROR.
                if (giEncBaseHeaderLength <= 0 || giEncBaseHeaderLength > 4092) {
                    return E_FILE_BASEHEADER_ERROR;
                }

                // The 32 bytes already read are joined with the next (length minus 32 plus
                // PRE_ENC_HEADER_SIZE) bytes, giving length plus PRE_ENC_HEADER_SIZE bytes in all.
                gbytePreEncGeneralHeader = czSocket.getByteConcat( 
                                                        czSocket.getByteConcat(
                                                            gbytePreEncBaseHeader,
                                                            gbytePreEncBaseHeaderRest32),
                                                        czSocket.byteReadOrgStream(
                                                            gInputStream, 
                                                            giEncBaseHeaderLength - 32 + PRE_ENC_HEADER_SIZE));

                // These bytes bring the header up to the base length plus 32. Example: a base
                // length of 512 gives 544 bytes sent in packet 3587.
                gbytePostEncGeneralHeader = czSocket.byteReadOrgStream(
                                                            gInputStream, 
                                                            32 - PRE_ENC_HEADER_SIZE);

                bytePacket = PacketDefine.makeDecPacket(
                                                3587,
                                                czSocket.getByteConcat(
                                                    gbytePreEncGeneralHeader,
                                                    gbytePostEncGeneralHeader), 
                                                giEncBaseHeaderLength + 32);    


                if (!czSocket.bSendPacketBinary(bytePacket)) {
                    System.out.println(strPacketName + "WRITE_SOCKET FAIL !!!");
                    return E_WRITE_SOCKET;
                }

                strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(OutLength), 0, 517);
                System.out.println("strReceivedPacketData = [" + strReceivedPacketData + "]");

                // The second reply must be packet 11779. Its text then goes back to the size
                // method, which reads the code and the decrypted length from it.
                if (OutLength[0] != 11779) {
                    System.out.println(strPacketName + "E_PACKET !!!" + OutLength[0]);
                    return E_PACKET;
                }

                return strReceivedPacketData;
            }
            else if (strRetCode.equals(IDS30FAILED)) {
                return E_FILE_BASEHEADER_ERROR;
            }
            else {
                return E_NONDEF_ENCHEADER_ERROR;
            }
    }

    /**
     * Loads the property file into gPropHashTable. It returns 0, or -1 on an IOException; any
     * other exception, such as a non-numeric count, propagates to the constructor.
     */
    int iGetProperty(String strPropertyFile)
    {
        String  strKey=new String();
        String  strValue=new String();

        int     iIndex=0,
             	iSize=0;
	
		try
		{
			objProperty = new MaPropertyManager();
			objProperty.read(strPropertyFile);

			// The number of parameters to load comes from the file itself. Each one is then
			// fetched by the key prefix plus an index starting at 1.
			iSize = Integer.valueOf(new String(objProperty.get(objProperty.PROP_MAX_PARAM)));
			for (iIndex = 0; iIndex < iSize; iIndex++) 
			{
				strKey = objProperty.PROP_PARAM_KEY + (iIndex + 1);
				strValue = objProperty.get(strKey);
				// A value read back as the text "null" is stored as an empty string, so table
				// lookups for loaded keys never return null.
				if (!strValue.equals("null"))
					gPropHashTable.put(String.valueOf(iIndex + 1), strValue);
				else
					gPropHashTable.put(String.valueOf(iIndex + 1), "");
			}	
		}
		catch(IOException e)
		{
			return -1;
		}

        return 0;
    }

    /**
     * Returns the part after the last slash or backslash. An empty input returns the error
     * sentinel, and a name ending in a separator returns an empty string.
     */
    String strGetOnlyFileName(String strFileNameWithPath)
    {
        int     iIndex = -1;
        int     iPathIncNum = -1;
        String  strOnlyFileName = new String();

        // Backslashes are turned into slashes first, so a Windows path such as "C:\docs\a.txt"
        // gives "a.txt".
        strFileNameWithPath = strFileNameWithPath.replace('\\', '/');
        iIndex = strFileNameWithPath.lastIndexOf('/');
        if(iIndex < 0) // no path info
        {
            if(strFileNameWithPath.length() < 1)
            {
                strOnlyFileName = new String("###error###wrong###name###");
                return strOnlyFileName;
            }
            else
            {
                iIndex = iPathIncNum;
            }
        }
        // With no separator the index is -1, so the substring starts at 0 and the whole name is
        // returned.
        strOnlyFileName = strFileNameWithPath.substring((iIndex + 1), strFileNameWithPath.length());
        return strOnlyFileName;
    }

    /**
     * Returns the text after the last dot, for example "gz" for "a.tar.gz", or "" for "name.". A
     * name with no dot returns the error sentinel.
     */
    String strGetFileExtention(String strFileNameWithoutPath)
    {
        int     iIndex = -1;
        String  strFileExtention = new String();

        iIndex = strFileNameWithoutPath.lastIndexOf('.');
        if(iIndex < 0) // no extentsion
        {
            strFileExtention = new String("###error###wrong###name###");
            return strFileExtention;
        }
        else
        {
            strFileExtention = strFileNameWithoutPath.substring((iIndex + 1), strFileNameWithoutPath.length());
            return strFileExtention;
        }
    }

    /**
     * Returns the text before the last dot, for example "a.tar" for "a.tar.gz", or the whole name
     * when there is no dot.
     */
    String strGetNoExtFileName(String strFileNameWithoutPath)
    {
        int     iIndex = -1;
        String  strNoExtFileName = new String();

        iIndex = strFileNameWithoutPath.lastIndexOf('.');
        if(iIndex < 0) // no extentsion
        {
            strNoExtFileName = strFileNameWithoutPath;
            return strNoExtFileName;
        }
        else
        {
            strNoExtFileName = strFileNameWithoutPath.substring(0, iIndex);
            return strNoExtFileName;
        }
    }

    String toUpperCase(String strSource)
    {
        return strSource.toUpperCase();
    }

    /**
     * Writes the decimal digits of iValue left-aligned and pads them with spaces to length
     * characters. For example, 42 with length 5 gives "42   ". More digits than length overflows
     * the char array and throws.
     */
    String strIntToStr(int iValue, int length)
    {
        String rc = new String();
        char charArray[] = new char[length];
        vToChar(iValue, charArray, length);

        StringBuffer sb = new StringBuffer(length);
        sb.append(charArray, 0, length);
        rc = sb.toString();
        return rc;
    }

    /**
     * Pads rather than trims: the result is the text followed by NUL characters up to iLength
     * bytes in KSC5601. For example, "abc" with 8 gives "abc" plus five NULs. Longer text is kept
     * whole.
     */
    String strRightTrim(String strField, int iLength)
    {
        StringBuffer sbTemp = new StringBuffer();
        String strRet =new String();
        String dest = new String();
        int nullNo = 0;

        try {
            // Reading KSC5601 bytes as ISO-8859-1 turns each byte into one char, so the padding
            // below counts bytes, not characters. If the charset is missing, the text becomes
            // empty.
            dest = new String(strField.getBytes("KSC5601"), "8859_1");
        } catch(UnsupportedEncodingException e) {}

        sbTemp.setLength(iLength);

        sbTemp.replace(0, dest.length(), dest);
        String strPadded = sbTemp.toString();

        try {
            // Converting back restores the original multibyte characters, followed by the NUL
            // padding.
            strRet = new String(strPadded.getBytes("8859_1"), "KSC5601");
        } catch(UnsupportedEncodingException e) {}
 
        return strRet;
    }

    /**
     * Returns whether the socket client connected. An IOException is turned into false after an
     * attempt to close.
     */
    boolean server_connection(String strIp, int iPort) {
        try {
            if (czSocket.bConnection(strIp, iPort))
                return true;
            else
                return false;
        } catch(IOException e) {
            server_disconnection();
            return false;
        }
    }

    /**
     * Returns the socket client's close result. Several callers turn a false result into E_SOCKET.
     */
    boolean server_disconnection() {
        if (czSocket.bDisConnection())
            return true;
        else
            return false;
    }

    /**
     * Returns 0 when num lies in the inclusive range, otherwise -1.
     */
    int iCheckParameter(int num, int ifrom, int ito) {
        if(num >= ifrom && num <= ito)
            return 0;
        else
            return -1;
    }

    /**
     * Measures the field in KSC5601 bytes, not characters. A null or unencodable field counts as
     * length 0 and passes any range starting at 0 or below.
     */
    int iCheckParameter(String strField, int ifrom, int ito) {
        int iLen = 0;

        try {
            iLen = strField.getBytes("KSC5601").length;
        } catch(Exception e) {};

        if(iLen >= ifrom && iLen <= ito)
            return 0;
        else
            return -1;
    }

    /**
     * Cuts the string at its first NUL character. For example, "1234" followed by NULs gives
     * "1234", and a string without a NUL comes back unchanged.
     */
    String strNullTrim(String str){
        int len = str.length();
        char[] c = new char[len];
        str.getChars(0, len, c, 0);
        int i, n = len;
        for(i = 0; i < len; i++){
            if(c[i] == (char)0x00){
                n = i;
                break;
            }
        }
        str = str.substring(0, n);
        return str;
    }

    /**
     * Appends the first length characters of cField to str.
     */
    String strConcatCharRow(String str, char[] cField, int length) {
        StringBuffer sb = new StringBuffer();
        sb.append(cField, 0, length);
        str = str + sb.toString();

        return str;
    }

    /**
     * Fills cField with the decimal digits of num and pads the rest with a space. The array must
     * be at least as long as the digit count.
     */
    void vToChar(int num, char[] cField, int length) 
    {
        int i;
        char c = '0';
        Character ch = new Character(' ');
        Integer in = new Integer(num);
        String s = new String(in.toString());
        String blank = new String(" ");
        BufferedReader br = null;
        InputStreamReader isr = null;
        ByteArrayInputStream bais = null;
        
        try {
            // The fill character is read as the first char of " " decoded as UTF-8. It stays '0'
            // only if that read throws.
            bais = new ByteArrayInputStream(blank.getBytes());
            isr = new InputStreamReader(bais, "UTF8");
            br = new BufferedReader(isr);
            c = (char) br.read();
        } catch(Exception e) {};

        for(i = 0; i < s.length(); i++) {
            cField[i] = s.charAt(i);
            if(cField[i] == (char) 0x00) 
                cField[i] = c;
        }

        for(i = s.length(); i < length; i++) 
            cField[i] = c;
    }

    /**
     * Appends num as decimal digits, space-padded to length characters.
     */
    String strConcatChar(String Field, int source, int length) {

        char[] data = new char[length];
        vToChar(source, data, length);

        Field = strConcatCharRow(Field, data, length);
        return Field;
    }

    /**
     * Appends the whole source unchanged. The length argument is replaced by the source length, so
     * it neither pads nor truncates.
     */
    String strConcatChar(String Field, String source, int length)
    {
        int i = 0;
        StringBuffer sb = new StringBuffer();
        length = source.length();

        sb.setLength(length);
        for (i = 0; i < length; i++) {
            sb.setCharAt(i, source.charAt(i));
        }
        Field = Field + sb.toString();

        return Field;
    }

    /**
     * Reads the result code from the first five characters and stores any szUserID, szCompanyID
     * and szServerOrigin values found in the remainder. Fields not present in the reply keep their
     * earlier values.
     */
    String strGetValues(String strData) {

        int pos, pos1, pos2, pos3;

        String assign   = new String("&&");
        String strUserIDKey = new String("szUserID=");
        String strCompanyIDKey = new String("szCompanyID=");
        String strServerOriginKey = new String("szServerOrigin=");
        String RetCode = new String(strData.substring(0, 5));
        String strValues = new String(strData.substring(5, strData.length())).trim();

        // StringTokenizer treats "&&" as a set of delimiter characters, so a single '&' also
        // splits the text. A value containing '&' is therefore cut short.
        StringTokenizer valVal = new StringTokenizer(strValues, assign);

        String str = new String();
        while (valVal.hasMoreTokens()) {
            str = valVal.nextToken(assign);
            
            // A token counts only when the key starts it. For example, "szUserID=u1" sets
            // strUserID to "u1".
            if ((pos = str.indexOf(strUserIDKey)) == 0) {
                strUserID = new String(str.substring(strUserIDKey.length(), str.length()));
            }
            else if ((pos1 = str.indexOf(strCompanyIDKey)) == 0) {
                strCompanyID = new String(str.substring(strCompanyIDKey.length(), str.length()));
            }
            else if ((pos2 = str.indexOf(strServerOriginKey)) == 0) {
                strServerOrigin = new String(str.substring(strServerOriginKey.length(), str.length()));
            }
        }

        return RetCode;
    }

    /**
     * Holds the value from the last body reply that carried szUserID, or null if none has.
     */
    public String strGetUserID() {
        return strUserID;
    }

    /**
     * Holds the value from the last body reply that carried szCompanyID, or null if none has.
     */
    public String strGetCompanyID() {
        return strCompanyID;
    }

    /**
     * Holds the value from the last body reply that carried szServerOrigin, or null if none has.
     */
    public String strGetServerOrigin() {
        return strServerOrigin;
    }
}
