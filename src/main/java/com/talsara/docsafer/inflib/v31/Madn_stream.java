/*
 * Acts as the client half of a two-step document encryption exchange with a remote server. A size
 * call (lGetEncryptFileSize) checks the document's policy fields and encodes them into one
 * fixed-width text packet through strMadnInternal. It sends the packet over the ClientProgram
 * connection and reads the output size from the reply. It leaves the input stream, the two lengths
 * and a pass-through flag in fields. strMadn must follow on the same instance: it either copies
 * the input unchanged or streams it through the still-open connection, so each size call
 * overwrites the state the pending strMadn needs.
 */
package com.talsara.docsafer.inflib.v31;

import com.talsara.docsafer.common.util.MaNet.ClientProgram;
import com.talsara.docsafer.inflib.v6.DrmDef;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class Madn_stream implements MaConf
{
    /**
     * Only declared and initialised in the shown code; no method reads or writes it after
     * construction.
     */
    private String strFileExtention;
    /**
     * Port used by strMadnInternal to connect; it is copied from the iDDS_PORT argument just
     * before connecting.
     */
    private int iPort;
    /**
     * Host used by strMadnInternal to connect; it is copied from the strDDS_IP argument, so a
     * later call replaces it.
     */
    private String strIp;
    /**
     * Fixed-width request body most recently built by strMadnInternal and sent as the packet
     * header payload.
     */
    private String strPacketData;
    /**
     * The first 517 characters of the last reply header: a five-character status code followed by
     * a 512-character size field.
     */
    private String strReceivedPacketData;

    /**
     * Stays 0 with the no-argument constructor; the property-file constructor reads it from
     * configuration and falls back to 3.
     */
    private int iDebugLevel = 0;

    /**
     * One connection object shared by the size call and strMadn. On a successful encrypted size
     * call it is left connected so strMadn can stream through it.
     */
    ClientProgram czSocket;
    MaPropertyManager objProperty;

    /**
     * Last error code from a size call. It is reset to empty once the length check passes, and an
     * exception in the size call leaves it empty, so callers must also check for the -1 return.
     */
    private String gstrErrCode = new String();
    /**
     * Input length given to the size call; strMadn passes it to bSendRecvData as the number of
     * bytes to send.
     */
    private long glInputStreamLength = 0;
    /**
     * Expected output length: the server-reported size when encrypting, or the input length when
     * passing the file through.
     */
    private long glEncryptFileLength = 0;
    /**
     * Stream handed to the size call and consumed later by strMadn, so it must stay open between
     * the two calls.
     */
    private InputStream gInputStream;
    /**
     * Set to 1 when the server answers with IORGFILE, and reset to 0 at the start of each size
     * call.
     */
    private int giNewReadInputStream = 0;
    private int giZipFlag = 0;
    /**
     * 1 selects pass-through copying in strMadn. It starts as the caller's iEXT_FLAG and is forced
     * to 1 when the server answers IORGFILE.
     */
    private int giDrmFlag = 0;
    private String gstrEncryptFileName = new String();
    /**
     * Running total of field widths added by strIntToStr and strRightTrim, reset to 0 before each
     * packet is encoded. After a full packet it is 2492, which is the target length for padding.
     */
    private int gPacketSizeCHK = 0;
    /**
     * Configuration values keyed by the strings "1" to "n" in file order, filled by iGetProperty.
     * A value read as the text "null" is stored as an empty string.
     */
    public Hashtable gPropHashTable = new Hashtable();


    /**
     * Loads configuration from a fixed path under /etc and ignores the load result, so a missing
     * file leaves the table empty and the debug level at 0.
     */
    public Madn_stream()
    {
        strFileExtention = new String();
        strIp = new String();
        strPacketData = new String();
        strReceivedPacketData = new String();

        czSocket = new ClientProgram();

        iGetProperty("/etc/" + MaPropertyManager.PROP_FILE_NAME);
    }

    /**
     * Unlike the default constructor, this one fails with IOException when the property source
     * can't be read.
     */
    public Madn_stream(String strPropertyFileName) throws IOException
    {
        strFileExtention = new String();
        strIp = new String();
        strPacketData = new String();
        strReceivedPacketData = new String();

        czSocket = new ClientProgram();

        if(iGetProperty(strPropertyFileName) != 0)
        {
            throw new IOException();
        }

        try
        {
            // A missing debug entry gives null and a non-numeric one fails to parse; both land in
            // the catch, which sets level 3.
            iDebugLevel = Integer.valueOf((String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEBUG)).intValue();
        }
        catch(Exception e)
        {
            iDebugLevel = 3;
        }
    }


    /**
     * The returned code is replaced or cleared by the next size call. strMadn reports its failures
     * through its own return value and doesn't set this code.
     */
    public String strGetErrorCode()
    {   //Error code  
        return gstrErrCode;
    }

    /**
     * Maps a code to a fixed English message through a chain of equals tests, so a null argument
     * throws NullPointerException. Write and read failures share one message, and any code not
     * listed gets the unknown-code text.
     */
    public String strGetErrorMessage(String strErrorCode)
    {
        //Error code description
        String strErrorMessage = new String();

        if(strErrorCode.equals(IFAILED))
        {   //Logic fail api..
            strErrorMessage = new String("DocumentSAFER Server daemon is abnormal...!!!");
        }
        else if(strErrorCode.equals(E_ARGUMENT_ERROR))
        {   //Argument check..
            strErrorMessage = new String("Parameter is not valid...!!!");
        }
        else if(strErrorCode.equals(E_CONNECT_SOCKET))
        {   
            strErrorMessage = new String("DocumentSAFER Server connect fail...!!!");
        }
        else if(strErrorCode.equals(E_WRITE_SOCKET))
        {  
            strErrorMessage = new String("Communication fail with DocumentSAFER Server...!!!");
        }
        else if(strErrorCode.equals(E_READ_SOCKET))
        {  
            strErrorMessage = new String("Communication fail with DocumentSAFER Server...!!!");
        }
        else if(strErrorCode.equals(E_SOCKET))
        {
            strErrorMessage = new String("Communication channel is not valid...!!!");
        }
        else if(strErrorCode.equals(E_PACKET))
        {
            strErrorMessage = new String("Communication data is not valid...!!!");
        }
        else if(strErrorCode.equals(E_NO_DATA_FOUND))
        {
            strErrorMessage = new String("Database query is fail...!!!");
        }
        else if(strErrorCode.equals(E_INPUTSTREAM_ERROR))
        {
            strErrorMessage = new String("InputStream is not valid...!!!");
        }
        else if(strErrorCode.equals(E_INPUTSTREAM_LENGTH_ERROR))
        {
            strErrorMessage = new String("InputStream length is not valid...!!!");
        }
        else if(strErrorCode.equals(E_DISMATCH_COMPANY_ERROR))
        {
            strErrorMessage = new String("COMPANY is dismatched...!!!");
        }
        else if(strErrorCode.equals(E_AUTHORITY_INSUFFICIENT_ERROR))
        {
            strErrorMessage = new String("Authority is not insufficient...!!!");
        }

        else if(strErrorCode.equals(E_ACLFLAG_EXT_ERROR))
        {
            strErrorMessage = new String("ACL flag is not valid...!!!");
        }
        else if(strErrorCode.equals(E_DOCLEVEL_EXT_ERROR))
        {
            strErrorMessage = new String("DocLevel is not valid...!!!");
        }
        else if(strErrorCode.equals(E_CANSAVE_EXT_ERROR))
        {
            strErrorMessage = new String("CanSave is not valid...!!!");
        }
        else if(strErrorCode.equals(E_CANEDIT_EXT_ERROR))
        {
            strErrorMessage = new String("CanEdit is not valid...!!!");
        }
        else if(strErrorCode.equals(E_BLOCKCOPY_EXT_ERROR))
        {
            strErrorMessage = new String("BlockCopy is not valid...!!!");
        }
        else if(strErrorCode.equals(E_SAVELOG_EXT_ERROR))
        {
            strErrorMessage = new String("SaveLog is not valid...!!!");
        }
        else if(strErrorCode.equals(E_PRINTLOG_EXT_ERROR))
        {
            strErrorMessage = new String("PrintLog is not valid...!!!");
        }
        else if(strErrorCode.equals(E_OPENLOG_EXT_ERROR))
        {
            strErrorMessage = new String("OpenLog is not valid...!!!");
        }
        else if(strErrorCode.equals(E_VISUALPRINT_EXT_ERROR))
        {
            strErrorMessage = new String("VisualPrint is not valid...!!!");
        }
        else if(strErrorCode.equals(E_IMAGESAFER_EXT_ERROR))
        {
            strErrorMessage = new String("ImageSafer is not valid...!!!");
        }
        else if(strErrorCode.equals(E_REALTIMEACL_EXT_ERROR))
        {
            strErrorMessage = new String("RealTimeAcl is not valid...!!!");
        }
        else if(strErrorCode.equals(E_CREATEDBY_EXT_ERROR))
        {
            strErrorMessage = new String("CreatedBy is not valid...!!!");
        }
        else if(strErrorCode.equals(E_EXCHANGEPOLICY_EXT_ERROR))
        {
            strErrorMessage = new String("Exchange Policy is not valid...!!!");
        }
        else if(strErrorCode.equals(E_DRMFLAG_EXT_ERROR))
        {
            strErrorMessage = new String("Drm flag is not valid...!!!");
        }
        else if(strErrorCode.equals(E_USERID_EXT_ERROR))
        {
            strErrorMessage = new String("UserID is not valid...!!!");
        }
        else if(strErrorCode.equals(E_OWNERID_EXT_ERROR))
        {
            strErrorMessage = new String("OwnerID is not valid...!!!");
        }
        else if(strErrorCode.equals(E_DDSIP_EXT_ERROR))
        {
            strErrorMessage = new String("DDSIp is not valid...!!!");
        }
        else if(strErrorCode.equals(E_DDSZIPIP_EXT_ERROR))
        {
            strErrorMessage = new String("DDSZipIp is not valid...!!!");
        }
        else if(strErrorCode.equals(E_ORGFILENAME_EXT_ERROR))
        {
            strErrorMessage = new String("OrgFileName is not valid...!!!");
        }
        else if(strErrorCode.equals(E_ORGFILELENGTH_EXT_ERROR))
        {
            strErrorMessage = new String("OrgFileLength is not valid...!!!");
        }
        else if(strErrorCode.equals(E_ASSIGNEDORGFILENAME_EXT_ERROR))
        {
            strErrorMessage = new String("Assinged Org File Name is not valid...!!!");
        }
        else if(strErrorCode.equals(E_COMPANYID_EXT_ERROR))
        {
            strErrorMessage = new String("CompanyID is not valid...!!!");
        }
        else if(strErrorCode.equals(E_GROUPID_EXT_ERROR))
        {
            strErrorMessage = new String("GroupID is not valid...!!!");
        }
        else if(strErrorCode.equals(E_POSITIONID_EXT_ERROR))
        {
            strErrorMessage = new String("PositionID is not valid...!!!");
        }
        else if(strErrorCode.equals(E_GRADE_EXT_ERROR))
        {
            strErrorMessage = new String("Grade is not valid...!!!");
        }
        else if(strErrorCode.equals(E_FILEID_EXT_ERROR))
        {
            strErrorMessage = new String("FileID is not valid...!!!");
        }
        else if(strErrorCode.equals(E_SERVERADDR_EXT_ERROR))
        {
            strErrorMessage = new String("Server Address is not valid...!!!");
        }


        else if(strErrorCode.equals(E_SERVERORIGIN_EXT_ERROR))
        {
            strErrorMessage = new String("ServerOrigin is not valid...!!!");
        }
        else if(strErrorCode.equals(E_DOCTITLE_EXT_ERROR))
        {
            strErrorMessage = new String("Document title is not valid...!!!");
        }
        else if(strErrorCode.equals(E_COMPANYNAME_EXT_ERROR))
        {
            strErrorMessage = new String("Company name is not valid...!!!");
        }
        else if(strErrorCode.equals(E_GROUPNAME_EXT_ERROR))
        {
            strErrorMessage = new String("Group name is not valid...!!!");
        }
        else if(strErrorCode.equals(E_POSITIONNAME_EXT_ERROR))
        {
            strErrorMessage = new String("Position name is not valid...!!!");
        }
        else if(strErrorCode.equals(E_USERNAME_EXT_ERROR))
        {
            strErrorMessage = new String("User name is not valid...!!!");
        }
        else if(strErrorCode.equals(E_USERIP_EXT_ERROR))
        {
            strErrorMessage = new String("UserIp is not valid...!!!");
        }
        else if(strErrorCode.equals(E_DECIP_EXT_ERROR))
        {
            strErrorMessage = new String("DECIp is not valid...!!!");
        }
        else if(strErrorCode.equals(E_DECZIPIP_EXT_ERROR))
        {
            strErrorMessage = new String("DECZipIp is not valid...!!!");
        }
        else
        {
            strErrorMessage = new String("Unknown error code...!!!");
        }
        return strErrorMessage;
    }

    /**
     * Copies the stored input stream to a new temporary file (prefix "Mark", suffix ".zip") in
     * 4096-byte chunks until end of stream, and returns the file's absolute path. On any failure
     * it closes both streams, deletes the partial file and returns the text "-1" instead of a
     * path.
     */
    String strInputToFile(long ppInputStreamLength)
    {
        byte readBuffer[] = new byte[4096];
        int dataSize;
        int result = 0;

        String returnFileName = new String();

        File tempFile = null;
        BufferedInputStream bfromClient = null;
        BufferedOutputStream bfileBuffer = null;

        try
        {
			System.out.println("strInputToFile");
            tempFile = File.createTempFile("Mark",".zip");

            bfromClient = new BufferedInputStream(gInputStream);
            bfileBuffer = new BufferedOutputStream(new FileOutputStream(tempFile)); 

            result = 0;

            while( (dataSize = bfromClient.read(readBuffer, 0, 4096))!= -1 )
            {
                bfileBuffer.write(readBuffer, 0, dataSize);
            }

            // Closing the buffered writer flushes the last partial chunk; closing the reader also
            // closes the stored input stream, so it can't be read again afterwards.
            bfileBuffer.close();
            bfromClient.close();

            returnFileName = tempFile.getAbsolutePath();
        }
        catch(Exception ee)
        {
            result = -1;
            returnFileName = new String("-1");
            try { if(bfileBuffer != null) bfileBuffer.close(); } catch(IOException ce) {}
            try { if(bfromClient != null) bfromClient.close(); } catch(IOException ce) {}
            if(tempFile != null) tempFile.delete();
        }
        return returnFileName;
    }

    /**
     * Copies the stored input stream to the caller's output in 4096-byte chunks until end of
     * stream. It returns 0 on success and -1 on any exception, and it closes both streams either
     * way.
     */
    int iInputToOutput(OutputStream ppOutputStream)
    {
        byte    readBuffer[] = new byte[4096];
        int     dataSize;
        int     result = 0;

        BufferedInputStream bfromClient;
        BufferedOutputStream btoClient;
        DataInputStream dfromClient;
        DataOutputStream dtoClient;

        try
        {
            bfromClient = new BufferedInputStream(gInputStream);
            btoClient = new BufferedOutputStream(ppOutputStream);

            dfromClient = new DataInputStream(gInputStream);
            dtoClient = new DataOutputStream(ppOutputStream);

            result = 0;

            while((dataSize = bfromClient.read(readBuffer, 0, 4096))!= -1 )
            {
                btoClient.write(readBuffer, 0, dataSize);
            }

            // The buffered output must be closed or flushed before returning; otherwise up to 4096
            // trailing bytes would stay in its buffer. Closing it also closes the caller's stream.
            btoClient.close();
            bfromClient.close();
            dtoClient.close();
            dfromClient.close();
        }
        catch(Exception e)
        {
            result = -1;
            try { gInputStream.close(); } catch(Exception ce) {}
            try { ppOutputStream.close(); } catch(Exception ce) {}
        }
        return result;
    }

    /**
     * First step of an encryption whose server address and port come from configuration. It
     * returns the byte size strMadn will write, or -1 on failure. It returns 0 for a negative
     * length or a missing file name, with the error code set, so 0 alone is not always a valid
     * size.
     */
    public long lGetEncryptFileSize(
        int iACL_FLAG,
        int iDOC_LEVEL,
        String strUSER_ID,
        String strSRC_FILE_NAME,
        long lSRC_FILE_LENGTH,
        String strOWNER_ID,
        String strCOMPANY_ID,
        String strGROUP_ID,
        String strPOSITION_ID,
        String strGRADE,
        String strFILE_ID,
        int iCAN_SAVE,
        int iCAN_EDIT,
        int iBLOCK_COPY,
        int iBLOCK_CAPTURE,
        int iWATERMARK_FLAG,
        int iACCESSIBLE_PERIOD,
        int iALLOW_SAVELOG,
        int iALLOW_PRINTLOG,
        int iALLOW_OPENLOG,
        int iVISUALPRINT_FLAG,
        int iIMAGESAFER_FLAG,
        int iREALTIME_ACL_FLAG,
        String strDOCUMENT_TITLE,
        String strCOMPANY_NAME,
        String strGROUP_NAME,
        String strPOSITION_NAME,
        String strUSER_NAME,
        String strUSER_IP,
        String strSERVER_ORIGIN,
        int iEXCHANGE_POLICY,
        int iEXT_FLAG,
        String strEXT1,
        String strEXT2,
        String strEXT3,
        String strEXT4,
        String strEXT5,
        InputStream src_input_stream)
    {
        String strArgument = new String();
        String strEncryptFile = new String();
        String strEncryptSystemName = new String();
        long lOutPutFileSize = 0;
        int i = 0;
        int j = 0;

        try
        {
            // Checked before the per-call state is reset, so on this early return the fields still
            // hold values from the previous call.
            if(lSRC_FILE_LENGTH < 0)
            {   //File length error..
                gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;

                return 0;
            }

            // Clears every per-call field so a failed earlier call can't leak its flags, lengths
            // or error code into this one.
            gstrErrCode = new String();
            glInputStreamLength = 0;
            glEncryptFileLength = 0;
            giNewReadInputStream = 0;
            giZipFlag = 0;
            giDrmFlag = 0;
            gstrEncryptFileName = new String();

            giDrmFlag = iEXT_FLAG;

            glInputStreamLength = lSRC_FILE_LENGTH;
            String strFileLength = String.valueOf(lSRC_FILE_LENGTH);

            gInputStream = src_input_stream;

            String strDDSIp = new String();
            int iDDSPort = 0;

            // The sentinel text is the same value the name helpers return for names they can't
            // parse, so a caller passing it is treated as an argument error.
            if(strSRC_FILE_NAME.equals("###error###wrong###name###"))
            {
                gstrErrCode = E_ARGUMENT_ERROR;

                return 0;
            }

            String strExtention = new String(strGetFileExtention(strSRC_FILE_NAME));

            // The sentinel returned for a name without a dot is kept as-is and is not upper-cased.
            if(!strExtention.equals("###error###wrong###name###"))
            {
                strExtention = toUpperCase(strExtention);
            }
            
            String strOrgFileName = strSRC_FILE_NAME;
            
        	System.out.println("v31 encrypt - 1");
        	String strDDSIP = "";
        	String strDDSPORT = "";
        	String strDDSZIP_IP = "";
        	String strDDSZIP_PORT = "";
        	
        	// Each version entry is matched against "v31" after trimming and lower-casing, so "
        	// V31 " also matches. The ODS2 entry is tested only when present. The two remaining
        	// branches both use the ODS entry, so it is also the default when neither entry reads
        	// v31.
        	String legacy_version = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_VER);                
        	String v6_version = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS2_VER);
        	
        	// Use the IP/Port of whichever ODS entry is configured as v31 (first entry wins)
         	if(legacy_version.trim().toLowerCase().equals("v31")) {
         	    System.out.println("v31 encrypt - 2");      
         		strDDSIP = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_IP);
            	strDDSPORT = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_PORT);
         	    System.out.println("v31 encrypt - 3");		        
        	}
        	else if(v6_version != null && v6_version.trim().toLowerCase().equals("v31")) {
        	    System.out.println("v31 encrypt - 4");      
        		strDDSIP = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS2_IP);
            	strDDSPORT = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS2_PORT);
        		System.out.println("v31 encrypt - 5");		        
        	}
        	else {
        	    System.out.println("v31 encrypt - 6");      
        		strDDSIP = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_IP);
            	strDDSPORT = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_PORT);
        		System.out.println("v31 encrypt - 7");		        
        	}
         	
         	System.out.println("v31 encrypt - strOdsIP = ["+strDDSIP+"]");
         	System.out.println("v31 encrypt - strOdsPORT = ["+strDDSPORT+"]");
        	
			
            // The chosen host and port are passed for both the main and the zip server, the server
            // address comes from configuration, and the created-by value is fixed at 0. A port
            // that isn't a number throws, and the catch turns that into -1.
            strEncryptFile = new String(
            	strMadnInternal(
                    iACL_FLAG,
                    iDOC_LEVEL,
                    strUSER_ID,
                    strDDSIP,
                    Integer.valueOf(strDDSPORT).intValue(),
                    strDDSIP,
                    Integer.valueOf(strDDSPORT).intValue(),
                    strOrgFileName,
                    strFileLength,
                    strSRC_FILE_NAME,
                    strOWNER_ID,
                    strCOMPANY_ID,
                    strGROUP_ID,
                    strPOSITION_ID,
                    strGRADE,
                    strFILE_ID,
                    iCAN_SAVE,
                    iCAN_EDIT,
                    iBLOCK_COPY,
                    iBLOCK_CAPTURE,
                    iWATERMARK_FLAG,
                    iACCESSIBLE_PERIOD,
                    iALLOW_SAVELOG,
                    iALLOW_PRINTLOG,
                    iALLOW_OPENLOG,
                    iVISUALPRINT_FLAG,
                    iIMAGESAFER_FLAG,
                    iREALTIME_ACL_FLAG,
                    (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_SERVER_ADDR),
                    0,
                    strDOCUMENT_TITLE,
                    strCOMPANY_NAME,
                    strGROUP_NAME,
                    strPOSITION_NAME,
                    strUSER_NAME,
                    strUSER_IP,
                    strSERVER_ORIGIN,
                    iEXCHANGE_POLICY,
                    iEXT_FLAG,
                    strEXT1,
                    strEXT2,
                    strEXT3,
                    strEXT4,
                    strEXT5
            	));

            // The reply starts with a five-character status code. An empty reply from
            // strMadnInternal makes this substring throw, which the catch reports as -1.
            strArgument = new String(strEncryptFile.substring(0, 5));

            // The server asked to keep the original file. This is treated as success, but the data
            // will be copied unchanged rather than sent for encryption.
            if(strArgument.equals(IORGFILE))
            {   //Org file.... Not encryption..
                strArgument = ISUCCESS;
                giDrmFlag = 1;
                giNewReadInputStream = 1;
            }

            if(strArgument.equals(ISUCCESS))
            {
                // In pass-through mode the output size equals the input size and no server
                // transfer follows, so the connection is closed now.
                if(giDrmFlag == 1)
                {
                    lOutPutFileSize = glInputStreamLength;
                    glEncryptFileLength = glInputStreamLength;
                    server_disconnection();
                }
                else
                {
                    // Characters 5 to 516 hold the size, padded with NULs, which strNullTrim
                    // removes before parsing. For example, a reply whose size field reads "204800"
                    // followed by NULs gives 204800. The connection stays open for strMadn.
                    lOutPutFileSize = Long.parseLong(strNullTrim(new String(strEncryptFile.substring(5, 517))));

                    glEncryptFileLength = lOutPutFileSize;
                    System.out.println("[lOutPutFileSize]  -> " + lOutPutFileSize + "\n");
                }
            }
            else
            {
                // Any other status, including a validation code from strMadnInternal, becomes the
                // error code, and the connection is closed.
                gstrErrCode = strArgument;
                lOutPutFileSize = -1;
                server_disconnection();
            }
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
            lOutPutFileSize = -1;
            server_disconnection();
        }

        return lOutPutFileSize;
    }
    
    
    /**
     * Same flow as the configuration-driven variant, but the caller supplies the main and zip
     * server addresses and ports, the server address and the created-by value directly. No
     * property lookups are made here.
     */
    public long lGetEncryptFileSize(
            int iACL_FLAG,
            int iDOC_LEVEL,
            String strUSER_ID,
            String strSRC_FILE_NAME,
            long lSRC_FILE_LENGTH,
            String strOWNER_ID,
            String strCOMPANY_ID,
            String strGROUP_ID,
            String strPOSITION_ID,
            String strGRADE,
            String strFILE_ID,
            int iCAN_SAVE,
            int iCAN_EDIT,
            int iBLOCK_COPY,
            int iBLOCK_CAPTURE,
            int iWATERMARK_FLAG,
            int iACCESSIBLE_PERIOD,
            int iALLOW_SAVELOG,
            int iALLOW_PRINTLOG,
            int iALLOW_OPENLOG,
            int iVISUALPRINT_FLAG,
            int iIMAGESAFER_FLAG,
            int iREALTIME_ACL_FLAG,
            String strDOCUMENT_TITLE,
            String strCOMPANY_NAME,
            String strGROUP_NAME,
            String strPOSITION_NAME,
            String strUSER_NAME,
            String strUSER_IP,
            String strSERVER_ORIGIN,
            int iEXCHANGE_POLICY,
            int iEXT_FLAG,
            String strEXT1,
            String strEXT2,
            String strEXT3,
            String strEXT4,
            String strEXT5,
            String strDDS_IP,
            int iDDS_PORT,
            String strDDSZIP_IP,
            int iDDSZIP_PORT,
            String strSERVER_ADDR,
            int iCREATED_BY,
            InputStream src_input_stream)
    {
        String strArgument = new String();
        String strEncryptFile = new String();
        String strEncryptSystemName = new String();
        long lOutPutFileSize = 0;
        int i = 0;
        int j = 0;
    
        try
        {
            // Returns before the per-call fields are reset, so they keep their values from the
            // previous call.
            if(lSRC_FILE_LENGTH < 0)
            {   //File length error..
                gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
     
                return 0;
            }
    
            // Resets per-call state; giDrmFlag is set from iEXT_FLAG immediately afterwards.
            gstrErrCode = new String();
            glInputStreamLength = 0;
            glEncryptFileLength = 0;
            giNewReadInputStream = 0;
            giZipFlag = 0;
            giDrmFlag = 0;
            gstrEncryptFileName = new String();
    
            giDrmFlag = iEXT_FLAG;
    
            glInputStreamLength = lSRC_FILE_LENGTH;
            String strFileLength = String.valueOf(lSRC_FILE_LENGTH);
    
            gInputStream = src_input_stream;
    
            String strDDSIp = new String();
            int iDDSPort = 0;
    
            if(strSRC_FILE_NAME.equals("###error###wrong###name###"))
            {
                gstrErrCode = E_ARGUMENT_ERROR;
     
                return 0;
            }
    
            String strExtention = new String(strGetFileExtention(strSRC_FILE_NAME));
    
            if(!strExtention.equals("###error###wrong###name###"))
            {
                strExtention = toUpperCase(strExtention);
            }
            
            String strOrgFileName = strSRC_FILE_NAME;
        	
            // Unlike the other variant, the zip server address and port are passed separately, and
            // iCREATED_BY is checked there against 0 to 2.
            strEncryptFile = new String(
                	strMadnInternal(
                        iACL_FLAG,
                        iDOC_LEVEL,
                        strUSER_ID,
                        strDDS_IP,
                        iDDS_PORT,
                        strDDSZIP_IP,
                        iDDSZIP_PORT,
                        strOrgFileName,
                        strFileLength,
                        strSRC_FILE_NAME,
                        strOWNER_ID,
                        strCOMPANY_ID,
                        strGROUP_ID,
                        strPOSITION_ID,
                        strGRADE,
                        strFILE_ID,
                        iCAN_SAVE,
                        iCAN_EDIT,
                        iBLOCK_COPY,
                        iBLOCK_CAPTURE,
                        iWATERMARK_FLAG,
                        iACCESSIBLE_PERIOD,
                        iALLOW_SAVELOG,
                        iALLOW_PRINTLOG,
                        iALLOW_OPENLOG,
                        iVISUALPRINT_FLAG,
                        iIMAGESAFER_FLAG,
                        iREALTIME_ACL_FLAG,
                        strSERVER_ADDR,
                        iCREATED_BY,
                        strDOCUMENT_TITLE,
                        strCOMPANY_NAME,
                        strGROUP_NAME,
                        strPOSITION_NAME,
                        strUSER_NAME,
                        strUSER_IP,
                        strSERVER_ORIGIN,
                        iEXCHANGE_POLICY,
                        iEXT_FLAG,
                        strEXT1,
                        strEXT2,
                        strEXT3,
                        strEXT4,
                        strEXT5
                	));
    
            // A validation failure in strMadnInternal returns the error code itself, which is read
            // through this same first-five-character slice.
            strArgument = new String(strEncryptFile.substring(0, 5));
    
            if(strArgument.equals(IORGFILE))
            {   //Org file.... Not encryption..
                strArgument = ISUCCESS;
                giDrmFlag = 1;
                giNewReadInputStream = 1;
            }
    
            if(strArgument.equals(ISUCCESS))
            {
                // In pass-through mode the size is the input length and the connection is not
                // needed, so it is closed here.
                if(giDrmFlag == 1)
                {
                    lOutPutFileSize = glInputStreamLength;
                    glEncryptFileLength = glInputStreamLength;
                    server_disconnection();
                }
                else
                {
                    // Parses the server-reported size from the 512-character field after the
                    // status code. The connection is deliberately left open for strMadn.
                    lOutPutFileSize = Long.parseLong(strNullTrim(new String(
                            strEncryptFile.substring(5, 517))));
    
                    glEncryptFileLength = lOutPutFileSize;
                    System.out.println("[lOutPutFileSize]  -> " + lOutPutFileSize + "\n");
                }
            }
            else
            {
                // Stores the server's or the validator's status as the error code and ends the
                // session.
                gstrErrCode = strArgument;
                lOutPutFileSize = -1;
                server_disconnection();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            lOutPutFileSize = -1;
            server_disconnection();
        }
    
        return lOutPutFileSize;
    }
    
    /**
     * Second step; it works only after a successful size call on this instance, because it relies
     * on gInputStream, both lengths, giDrmFlag and the open connection. It returns ISUCCESS,
     * IFAILED or E_SOCKET.
     */
    public String strMadn(OutputStream dest_out_stream)
    {   //Call this after lGetEncryptFileSize
        boolean bRealData = true;
        String strErrorCode = new String();

        if(giDrmFlag == 1)
        {   //Org file..
            if(iInputToOutput(dest_out_stream) != 0)
            {
                strErrorCode = IFAILED;

                return strErrorCode;
            }
        }
        else
        {
            // Sends exactly glInputStreamLength bytes and expects glEncryptFileLength bytes back,
            // both fixed by the preceding size call.
            bRealData = czSocket.bSendRecvData(gInputStream, 
                                               dest_out_stream,
                                               glInputStreamLength,
                                               glEncryptFileLength);
            System.out.println("[strMadn] ." + "\n -> "+glInputStreamLength+". "+ glEncryptFileLength + ". " + "bSendRecvData 4param");
            // The disconnect result is checked before the transfer result, so when both fail the
            // caller sees E_SOCKET rather than IFAILED.
            if(!server_disconnection())
            {
                strErrorCode = E_SOCKET;

                return strErrorCode;
            }

            if(bRealData == false)
            {
                strErrorCode = IFAILED;

                return strErrorCode;
            }
        }

        strErrorCode = new String(ISUCCESS);

        return strErrorCode;
    }


    /**
     * Checks each argument's range, encodes the arguments as a fixed-width packet, connects, sends
     * it and reads the reply header. It returns the first 517 reply characters on success. A
     * failed check returns that check's error code without connecting. An exception returns an
     * empty string after disconnecting.
     */
    String strMadnInternal(
        int iACL_FLAG,
        int iDOC_LEVEL,
        String strUSER_ID,
        String strDDS_IP,
        int iDDS_PORT,
        String strDDSZIP_IP,
        int iDDSZIP_PORT,
        String strSRC_FILE_NAME,
        String strFILE_LENGTH,
        String strASSIGNED_FILENAME,
        String strOWNER_ID,
        String strCOMPANY_ID,
        String strGROUP_ID,
        String strPOSITION_ID,
        String strGRADE,
        String strFILE_ID,
        int iCAN_SAVE,
        int iCAN_EDIT,
        int iBLOCK_COPY,
        int iBLOCK_CAPTURE,
        int iWATERMARK_FLAG,
        int iACCESSIBLE_PERIOD,
        int iALLOW_SAVELOG,
        int iALLOW_PRINTLOG,
        int iALLOW_OPENLOG,
        int iVISUALPRINT_FLAG,
        int iIMAGESAFER_FLAG,
        int iREALTIME_ACL_FLAG,
        String strSERVER_ADDR,
        int iCREATED_BY,
        String strDOCUMENT_TITLE,
        String strCOMPANY_NAME,
        String strGROUP_NAME,
        String strPOSITION_NAME,
        String strUSER_NAME,
        String strUSER_IP,
        String strSERVER_ORIGIN,
        int iEXCHANGE_POLICY,
        int iSPARE1,
        String strSPARE2,
        String strSPARE3,
        String strSPARE4,
        String strSPARE5,
        String strSPARE6)
    {   //full memory encryp..
        String strPacketSize = new String();
        String strErrorCode = new String();
        String strFileName = new String();
        String strCHK = new String();
        String strHead = new String("TEST");
        StringBuffer sbEncodeArgument;
        String sTest2 = new String();
        String strTempLength = new String();

        int iCompressorCode = 0;
        int iPacketHeaderSize = 0;
        boolean bReturn = false;
        int[] ArrPacketSize = new int[1];

        char cCharNull[] = {' '};
        int i = 0;

        try
        {
            // Integer checks are inclusive. For example, iDOC_LEVEL 10000 passes and 10001 returns
            // E_DOCLEVEL_EXT_ERROR. The first failing check wins, so the order decides which code
            // is reported.
            if(iCheckParameter(iACL_FLAG, 0, 1) < 0)
            {   // 0~1..
                strErrorCode = E_ACLFLAG_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iDOC_LEVEL, 0, 10000) < 0)
            {
                strErrorCode = E_DOCLEVEL_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iCAN_SAVE, 0, 1) < 0)
            {
                strErrorCode = E_CANSAVE_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iCAN_EDIT, 0, 1) < 0)
            {
                strErrorCode = E_CANEDIT_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iBLOCK_COPY, 0, 1) < 0)
            {
                strErrorCode = E_BLOCKCOPY_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iALLOW_SAVELOG, 0, 1) < 0)
            {
                strErrorCode = E_SAVELOG_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iALLOW_PRINTLOG, 0, 1) < 0)
            {
                strErrorCode = E_PRINTLOG_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iALLOW_OPENLOG, 0, 1) < 0)
            {
                strErrorCode = E_OPENLOG_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iVISUALPRINT_FLAG, 0, 1) < 0)
            {
                strErrorCode = E_VISUALPRINT_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iIMAGESAFER_FLAG, 0, 1) < 0)
            {
                strErrorCode = E_IMAGESAFER_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iREALTIME_ACL_FLAG, 0, 1) < 0)
            {
                strErrorCode = E_REALTIMEACL_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iCREATED_BY, 0, 2) < 0)
            {
                strErrorCode = E_CREATEDBY_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iEXCHANGE_POLICY, 0, 15) < 0)
            {
                strErrorCode = E_EXCHANGEPOLICY_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(iSPARE1, 0, 1) < 0)
            {
                strErrorCode = E_DRMFLAG_EXT_ERROR;
                return strErrorCode;
            }
            // String limits count bytes in the KSC5601 charset, not characters. A Hangul character
            // takes two bytes, so a user ID may hold at most 25 of them. A minimum of 0 or -1 both
            // accept an empty string.
            if(iCheckParameter(strUSER_ID, 0, 50) < 0)
            {
                strErrorCode = E_USERID_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strOWNER_ID, 0, 50) < 0)
            {
                strErrorCode = E_OWNERID_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strDDS_IP, 0, 20) < 0)
            {
                strErrorCode = E_DDSIP_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strDDSZIP_IP, 0, 20) < 0)
            {
                strErrorCode = E_DDSZIPIP_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strSRC_FILE_NAME, -1, 512) < 0)
            {
                strErrorCode = E_ORGFILENAME_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strFILE_LENGTH, -1, 32) < 0)
            {
                strErrorCode = E_ORGFILELENGTH_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strASSIGNED_FILENAME, -1, 512) < 0)
            {
                strErrorCode = E_ASSIGNEDORGFILENAME_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strCOMPANY_ID, -1, 64) < 0)
            {
                strErrorCode = E_COMPANYID_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strGROUP_ID, -1, 64) < 0)
            {
                strErrorCode = E_GROUPID_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strPOSITION_ID, -1, 64) < 0)
            {
                strErrorCode = E_POSITIONID_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strGRADE, -1, 16) < 0)
            {
                strErrorCode = E_GRADE_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strFILE_ID, -1, 256) < 0)
            {
                strErrorCode = E_FILEID_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strSERVER_ADDR, -1, 64) < 0)
            {
                strErrorCode = E_SERVERADDR_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strSERVER_ORIGIN, -1, 256) < 0)
            {
                strErrorCode = E_SERVERORIGIN_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strDOCUMENT_TITLE, -1, 50) < 0)
            {
                strErrorCode = E_DOCTITLE_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strCOMPANY_NAME, -1, 64) < 0)
            {
                strErrorCode = E_COMPANYNAME_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strGROUP_NAME, -1, 128) < 0)
            {
                strErrorCode = E_GROUPNAME_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strPOSITION_NAME, -1, 64) < 0)
            {
                strErrorCode = E_POSITIONNAME_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strUSER_NAME, -1, 50) < 0)
            {
                strErrorCode = E_USERNAME_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strUSER_IP, -1, 20) < 0)
            {
                strErrorCode = E_USERIP_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strSPARE2, -1, 2) < 0)
            {
                strErrorCode = E_USERIP_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strSPARE3, -1, 50) < 0)
            {
                strErrorCode = E_USERIP_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strSPARE4, -1, 60) < 0)
            {
                strErrorCode = E_USERIP_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strSPARE5, -1, 16) < 0)
            {
                strErrorCode = E_USERIP_EXT_ERROR;
                return strErrorCode;
            }
            if(iCheckParameter(strSPARE6, -1, 10) < 0)
            {
                strErrorCode = E_USERIP_EXT_ERROR;
                return strErrorCode;
            }

            strErrorCode = new String();

            // The connection target is taken from the main server arguments only; the zip server
            // values are checked but not used to connect.
            iPort = iDDS_PORT;
            strIp = new String(strDDS_IP);

            // Must be reset before any field is encoded, because the encoders add to it and the
            // padding step relies on the total.
            gPacketSizeCHK = 0;
            
            int ar_len = 0;
            sbEncodeArgument = new StringBuffer(4092);

            strHead = "TEST";
            sTest2=new String();            
            sTest2 = new String(strSRC_FILE_NAME.getBytes("KSC5601"),"KSC5601");
            sTest2 = new String(strASSIGNED_FILENAME.getBytes("KSC5601"),"KSC5601");
     
            // Each numeric field is written as decimal digits padded with NULs to its width, and
            // each text field as KSC5601 bytes cut or NUL-padded to its width. The widths add up
            // to 2492, and the server reads the fields by position, so their order and widths must
            // not change.
            sbEncodeArgument.append(strIntToStr(iACL_FLAG, 1)); //1 byte
            sbEncodeArgument.append(strIntToStr(iDOC_LEVEL, 8)); // 8 bytes
            sbEncodeArgument.append(strRightTrim(strSRC_FILE_NAME, 512)); // 512 bytes
            sbEncodeArgument.append(strRightTrim(strFILE_LENGTH, 32)); // 32 bytes
            // The assigned file name is written twice, each time into a 256-byte slot.
            sbEncodeArgument.append(strRightTrim(strASSIGNED_FILENAME, 256)); // 256 bytes
            sbEncodeArgument.append(strRightTrim(strASSIGNED_FILENAME, 256)); // 256 bytes
            sbEncodeArgument.append(strRightTrim(strUSER_ID, 50)); // 50 bytes
            sbEncodeArgument.append(strRightTrim(strOWNER_ID, 50)); // 50 bytes
            sbEncodeArgument.append(strRightTrim(strCOMPANY_ID, 64)); // 64 bytes
            sbEncodeArgument.append(strRightTrim(strGROUP_ID, 64)); // 64 bytes
            sbEncodeArgument.append(strRightTrim(strPOSITION_ID, 64)); // 64 bytes
            sbEncodeArgument.append(strRightTrim(strGRADE, 16)); // 16 bytes
            sbEncodeArgument.append(strRightTrim(strFILE_ID, 256)); // 256 bytes
            sbEncodeArgument.append(strIntToStr(iCAN_SAVE, 1)); // 1 byte
            sbEncodeArgument.append(strIntToStr(iCAN_EDIT, 1)); // 1 byte
            sbEncodeArgument.append(strIntToStr(iBLOCK_COPY, 1)); // 1 byte
            // These three values are not range-checked. A value with more digits than its width,
            // such as an accessible period of 123456789 in 8 places, throws inside vToChar and
            // ends with an empty reply.
            sbEncodeArgument.append(strIntToStr(iBLOCK_CAPTURE, 4)); // 4 bytes
            sbEncodeArgument.append(strIntToStr(iWATERMARK_FLAG, 4)); // 4 bytes
            sbEncodeArgument.append(strIntToStr(iACCESSIBLE_PERIOD, 8)); // 8 bytes
            sbEncodeArgument.append(strIntToStr(iALLOW_SAVELOG, 1)); // 1 byte
            sbEncodeArgument.append(strIntToStr(iALLOW_PRINTLOG, 1)); // 1 byte
            sbEncodeArgument.append(strIntToStr(iALLOW_OPENLOG, 1)); // 1 byte
            sbEncodeArgument.append(strIntToStr(iVISUALPRINT_FLAG, 1)); // 1 byte
            sbEncodeArgument.append(strIntToStr(iIMAGESAFER_FLAG, 1)); // 1 byte
            sbEncodeArgument.append(strIntToStr(iREALTIME_ACL_FLAG, 1)); // 1 byte
            sbEncodeArgument.append(strRightTrim(strSERVER_ADDR, 64)); // 64 bytes
            sbEncodeArgument.append(strIntToStr(iCREATED_BY, 1)); // 1 byte
            sbEncodeArgument.append(strRightTrim(strDOCUMENT_TITLE, 256)); // 256 bytes
            sbEncodeArgument.append(strRightTrim(strCOMPANY_NAME, 64)); // 64 bytes
            sbEncodeArgument.append(strRightTrim(strGROUP_NAME, 128)); // 128 bytes
            sbEncodeArgument.append(strRightTrim(strPOSITION_NAME, 64)); // 64 bytes
            sbEncodeArgument.append(strRightTrim(strUSER_NAME, 50)); // 50 bytes
            sbEncodeArgument.append(strRightTrim(strUSER_IP, 20)); // 20 bytes
            // The slot is 50 bytes while the check allowed 256, so strRightTrim keeps only the
            // first 50 bytes of a longer origin.
            sbEncodeArgument.append(strRightTrim(strSERVER_ORIGIN, 50)); // 50 bytes
            sbEncodeArgument.append(strIntToStr(iEXCHANGE_POLICY, 2)); // 2 bytes
            sbEncodeArgument.append(strIntToStr(iSPARE1, 1)); // 1 byte
            sbEncodeArgument.append(strRightTrim(strSPARE2, 2)); // 2 bytes
            sbEncodeArgument.append(strRightTrim(strSPARE3, 50)); // 50 bytes
            sbEncodeArgument.append(strRightTrim(strSPARE4, 60)); // 60 bytes
            sbEncodeArgument.append(strRightTrim(strSPARE5, 16)); // 16 bytes
            sbEncodeArgument.append(strRightTrim(strSPARE6, 10)); // 10 bytes

            // After the charset round trip in strRightTrim, each two-byte character becomes one
            // Java character, so the packet can be shorter in characters than its byte total. For
            // example, a file name of two Hangul characters uses 4 of its 512 bytes but becomes
            // 510 characters, so two spaces are appended here to reach 2492.
            if(gPacketSizeCHK > sbEncodeArgument.length())
            {
                ar_len = gPacketSizeCHK - sbEncodeArgument.length();
                for (i = 0; i < ar_len; i++)
                {
                    sbEncodeArgument.append(cCharNull);
                }
            }

            strPacketData = sbEncodeArgument.toString();
            System.out.println("[gPacketSizeCHK] = " + gPacketSizeCHK + "\n ");
            System.out.println("[strPacketData] = " +strPacketData.length()+ "\n ");
            System.out.println("[pstrAssignedOrgFileName] = " +strASSIGNED_FILENAME+ "\n ");
            
            System.out.println("[pstrAssignedOrgFileName] = " +strIp+". "+iPort + "\n ");
            System.out.println("[pstrServerOrigin] = " +strSERVER_ORIGIN + "\n ");

            if(server_connection(strIp, iPort) == false)
            {
                strErrorCode = E_CONNECT_SOCKET;

                return strErrorCode;
            }

            bReturn = false;

            // The header call is given 1792 together with the packet text; a false result means
            // the send failed, and the connection is closed.
            bReturn = czSocket.bSendPacketHeader(1792, strPacketData);

            if(bReturn == false)
            {
                server_disconnection();

                strErrorCode = E_WRITE_SOCKET;

                return strErrorCode;
            }

            ArrPacketSize[0] = 0;
            // The received header size is returned through the one-element array; only the first
            // 517 characters of the reply are kept.
            strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(ArrPacketSize), 0, 517);

            // Any size other than 9984 is treated as a malformed reply, and the connection is
            // closed before returning E_PACKET.
            if(ArrPacketSize[0] != 9984)
            {
                server_disconnection();

                strErrorCode = E_PACKET;

                return strErrorCode;
            }

            // On success the raw reply header is returned in place of an error code; callers read
            // the status and size out of it.
            strErrorCode = strReceivedPacketData;
        }
        catch(Exception e0)
        {
        	e0.printStackTrace();
            server_disconnection();
            strErrorCode = "";
        }

        return strErrorCode;
    }

    /**
     * Reads the property source, takes the parameter count from PROP_MAX_PARAM, and copies keys
     * PROP_PARAM_KEY1 to PROP_PARAM_KEYn into the table under "1" to "n". It returns -1 only for
     * an IOException. A non-numeric count throws NumberFormatException, which escapes to the
     * constructor's caller.
     */
    int iGetProperty(String pszPropertySource)
    {
        int iResult = 0;
        String strKey = new String();
        String strValue = new String();
        int iParam = 0;
        int iIndex = 0;

        try
        {
            objProperty = new MaPropertyManager();
            objProperty.read(pszPropertySource);
            System.out.println(pszPropertySource + "\n");

            iParam = Integer.valueOf(new String(objProperty.get(MaPropertyManager.PROP_MAX_PARAM))).intValue();

            for(iIndex = 0; iIndex < iParam; iIndex++)
            {
                strKey = MaPropertyManager.PROP_PARAM_KEY+(iIndex + 1);

                strValue = objProperty.get(strKey);
                
                if( !strValue.equals("null") )	gPropHashTable.put( String.valueOf( iIndex + 1 ), strValue);
                else gPropHashTable.put( String.valueOf( iIndex + 1 ), "");
            }
        }
        catch(IOException ioe)
        {
            iResult = -1;
        }

        return iResult;
    }


    /**
     * Turns backslashes into slashes and returns the text after the last slash. For example,
     * "C:\dir\a.doc" gives "a.doc", and a path ending in a slash gives an empty string. Only an
     * empty input with no slash returns the error sentinel.
     */
    String strGetOnlyFileName(String ppszFileName)
    {
        int position = -1;
        String strGetOnlyFileName = new String();
        String strConvertOSFileName = new String();

        if(ppszFileName.indexOf('\\') > position)
        {   //Windows path..
            strConvertOSFileName = ppszFileName.replace('\\', '/');
        }
        else
        {   //Unix path..
            strConvertOSFileName = ppszFileName;
        }
       
        position = strConvertOSFileName.lastIndexOf('/');
        if(position < 0)
        {              
        	if(strConvertOSFileName.length() < 1)
            {
            	strGetOnlyFileName = new String("###error###wrong###name###");
                return strGetOnlyFileName;  
            }
            else
            {
            	position = -1;
            }
        }

        strGetOnlyFileName = new String(strConvertOSFileName.substring(position+1, strConvertOSFileName.length()));

        return strGetOnlyFileName;
    }


    /**
     * Returns the text after the last dot, so "a.tar.gz" gives "gz" and "a." gives an empty
     * string. A name without a dot returns the error sentinel.
     */
    String strGetFileExtention(String ppszFileName)
    {
        int position = -1;
        String strFileExtention = new String();

        position  = ppszFileName.lastIndexOf('.');
        if(position < 0)
        {
            strFileExtention = new String("###error###wrong###name###");
            return strFileExtention;
        }

        strFileExtention = new String(ppszFileName.substring(position+1, ppszFileName.length()));

        return strFileExtention;
    }


    /**
     * Returns the text before the last dot, so "a.tar.gz" gives "a.tar". A name without a dot is
     * returned whole.
     */
    String strGetNoExtFileName(String ppszFileName)
    {
        int position = -1;
        String strGetNoExtFileName = new String();

        position = ppszFileName.lastIndexOf('.');
        if(position < 0)
        {
            strGetNoExtFileName = new String(ppszFileName);
            return strGetNoExtFileName;
        }

        strGetNoExtFileName = new String(ppszFileName.substring(0, position));

        return strGetNoExtFileName;
    }

    /**
     * Upper-cases using the default locale, so the result can depend on the machine's locale
     * settings.
     */
    String toUpperCase(String ppszTempString)
    {
        String strGet = ppszTempString.toUpperCase();

        return strGet;
    }

    /**
     * Writes the decimal digits of the number into src, then fills positions up to iSize with NUL.
     * For example, 5 with size 8 gives "5" followed by seven NULs. More digits than the array
     * holds throws ArrayIndexOutOfBoundsException; for example, -1 with size 1 needs two slots.
     */
    void vToChar(int ppInterger, char src[], int iSize)
    {
        Integer I = new Integer(ppInterger);
        String sTemp = new String(I.toString());

        int i = 0;

        for(i = 0; i < sTemp.length(); i++)
        {
            src[i] = sTemp.charAt(i);
        }

        if(sTemp.length() < iSize)
        {
            for(i = sTemp.length(); i < iSize; i++)
            {
                src[i] = 0;
            }
        }
    }

    /**
     * Always returns exactly iSize characters and adds iSize to the packet total, which the
     * padding step in strMadnInternal depends on.
     */
    String strIntToStr(int ppInteger, int iSize)
    {
        int i = 0;
        String strData = new String();
        char dst[] = new char[iSize];

        vToChar(ppInteger, dst, iSize);

        StringBuffer sbData = new StringBuffer(iSize);
        sbData.append(dst, 0, iSize);
        gPacketSizeCHK += iSize;
        strData = sbData.toString();

        return strData;
    }
    
    /**
     * Counts characters with code 256 or higher. For example, "a가b" gives 1, and null gives -1;
     * intSize plays no part in the count.
     */
    public static int twoByteCharCount(String strValue, int intSize) {

    	if( strValue == null) return -1;

		int baseStringLen = strValue.length();

		int count = 0;

		for (int i=0; i<baseStringLen; i++) {
			char cValue = strValue.charAt(i);

			if (cValue >= (char)256) {
				count++;
			}
		}
		
		return count;
    }    

    /**
     * Encodes the value in KSC5601, treats each byte as one ISO-8859-1 character, and cuts the
     * result to iSize bytes. It then places that at the start of iSize NUL characters and decodes
     * the whole back to KSC5601. For example, "ab" with size 4 gives "ab" plus two NULs. A null
     * value throws NullPointerException.
     */
    String strRightTrim(String ppData, int iSize)
    {
        int iFrom, iLength;
        String strData = new String();
        StringBuffer sbData = new StringBuffer();

        iFrom = 0;        
        String strTmp = new String();
        
        try{
	        // If the charset is unavailable, the exception is swallowed, strTmp stays empty and
	        // the field becomes all NULs.
	        strTmp = new String(ppData.getBytes("KSC5601"), "ISO8859-1");
        }
	    catch(UnsupportedEncodingException ue)
        {}
        
        if(strTmp.length() > iSize)
        {
            strTmp = strTmp.substring(0, iSize);
        }
        
        // setLength pads with NUL characters, so every byte not covered by the value reads as zero
        // on the server side.
        sbData.setLength(iSize);
        sbData.replace(iFrom, strTmp.length(), strTmp);
        strData = sbData.toString();
        
        try{
	        strData = new String(strData.getBytes("ISO8859-1"), "KSC5601");
	    }
	    catch(UnsupportedEncodingException ue)
	    {}	                        
	    
        // Adds the byte width rather than the returned character count. The difference between the
        // two is what the padding step in strMadnInternal makes up.
        gPacketSizeCHK += iSize;
        return strData;
    }

    /**
     * Returns the connect result; on an IOException it closes the connection before returning
     * false.
     */
    boolean server_connection(String ppStrConnectIp, int iConnectPort)
    {
        boolean bReturn = false;

        try
        {
            bReturn = czSocket.bConnection(ppStrConnectIp, iConnectPort);
        }
        catch(IOException ioe)
        {
            server_disconnection();
            bReturn = false;
        }

        return bReturn;
    }

    /**
     * Passes through the ClientProgram disconnect result; callers use false to report E_SOCKET.
     */
    boolean server_disconnection()
    {
        if(czSocket.bDisConnection())
            return true;
        else
            return false;
    }

    /**
     * Returns 0 when the value lies within the inclusive range and -1 otherwise. For example, 2 in
     * the range 0 to 1 gives -1.
     */
    int iCheckParameter(int ppioSendValue, int iMinValue, int iMaxValue)
    {
        int iReturn = 0;

        if((ppioSendValue < iMinValue)||(ppioSendValue > iMaxValue))
        {
            iReturn = -1;
        }
        return iReturn;
    }

    /**
     * Measures the KSC5601 byte length. A null value makes getBytes throw, so the length stays 0,
     * and null therefore passes whenever the minimum is 0 or less.
     */
    int iCheckParameter(String ppstrValue, int iMinValue, int iMaxValue)
    {
        int iReturn = 0;
        int iLength = 0;

        try
        {
            iLength = ppstrValue.getBytes("KSC5601").length;
        }
        catch(Exception e)
        {}

        if((iLength < iMinValue)||(iLength > iMaxValue))
        {
            iReturn = -1;
        }


        return iReturn;
    }

    /**
     * Cuts the string at its first NUL character. For example, "2048" followed by NULs gives
     * "2048", and a string without NUL is returned whole.
     */
    String strNullTrim(String ppStrValue)
    {
        int iDeleteStart = ppStrValue.length();
        int i = 0;

        for(i = 0; i < ppStrValue.length(); i++)
        {
            if(ppStrValue.charAt(i) == '\0')
            {
                iDeleteStart = i;
                break;
            }
        }
        return ppStrValue.substring(0, iDeleteStart);
    }
}
