/*
 * Builds a fixed-width request describing a document and its access policy, sends it to a
 * configured document server, and then streams the document through that server's connection into
 * a caller's output stream. A caller first invokes one of the lGetEncryptFileSize overloads. That
 * call validates and packs the arguments through strMadnInternal, reads a result code and a size
 * from the reply, and keeps the input stream, the lengths, the flags and the open socket in
 * instance fields. strMadn must come next: it reads those fields to either copy the input
 * unchanged or exchange it through the socket, and it closes the connection. Server addresses and
 * the debug level come from a property file loaded into gPropHashTable when the object is
 * constructed.
 */
package com.talsara.docsafer.inflib.v30;

import com.talsara.docsafer.common.util.MaNet.ClientProgram;
import com.talsara.docsafer.common.util.MaNet.CnvData;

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

/**
 * Error and result codes such as ISUCCESS, IFAILED and the E_ constants are used unqualified, so
 * they are inherited through MaConf. Each request's state lives in fields shared by the two-step
 * call order, so one instance carries one conversion at a time.
 */
public class Madn_stream implements MaConf
{
	private String strFileExtention;
	/**
	 * Gates diagnostic output. Level 1 prints start and end markers, and level 2 also prints
	 * packets, codes and flags. Error lines print at any level.
	 */
	private int    iDebugLevel;

	/**
	 * Set by strMadnInternal from the chosen server port just before connecting.
	 */
	private int   iPort;
	/**
	 * Set by strMadnInternal from pstrDDSIP just before connecting.
	 */
	private String strIp;
	/**
	 * The last request packet as built by strMadnInternal, passed to the client's header send.
	 */
	private String strPacketData;
	/**
	 * The 517-character reply header from the last exchange. Its first 5 characters are the result
	 * code and the next 512 the size field.
	 */
	private String strReceivedPacketData;

	/**
	 * One client connection object reused for every request on this instance. It connects in
	 * strMadnInternal and disconnects in lGetEncryptFileSize or strMadn, depending on which path
	 * the request takes.
	 */
	ClientProgram czSocket;

	/**
	 * Last error code. It is reset to empty at the start of each lGetEncryptFileSize call past the
	 * length check, so an empty value afterwards means no error was recorded.
	 */
	private String gstrErrCode;
	/**
	 * Caller-declared length of gInputStream. strMadn passes it with glEncryptFileLength to the
	 * socket transfer.
	 */
	private long glInputStreamLength;
	/**
	 * Size of the output the caller should expect: either the server-reported size or, on the
	 * pass-through path, the input length.
	 */
	private long glEncryptFileLength;
	/**
	 * Caller's stream, held from lGetEncryptFileSize until strMadn consumes it. strInputToFile and
	 * iInputToOutput also read from it.
	 */
	private InputStream gInputStream;
	/**
	 * Set to 1 when the server answers IORGFILE and reset to 0 at each size request.
	 */
	private int giNewReadInputStream;
	private int giZipFlag;
	/**
	 * When 1, strMadn copies the input to the output unchanged. It is set from the caller's
	 * piDrmFlag and forced to 1 by an IORGFILE reply.
	 */
	private int giDrmFlag;
	private String gstrEncryptFileName;
	/**
	 * Running total of declared field widths while a packet is built. strIntToStr and strRightTrim
	 * add to it, and strMadnInternal pads the packet up to it.
	 */
	private int gPacketSizeCHK;

	/**
	 * Loader for the property file. It is kept after iGetProperty copies its values into
	 * gPropHashTable.
	 */
	MaPropertyManager objProperty;
	/**
	 * Configuration values keyed by the 1-based parameter number as a string ("1", "2", ...).
	 * Lookups elsewhere use the MaPropertyManager tag constants as keys.
	 */
	public Hashtable gPropHashTable = new Hashtable();

	/**
	 * Loads the fixed property file under /etc and ignores whether loading worked, leaving the
	 * debug level at 0. If loading failed, the table is empty and the first lGetEncryptFileSize
	 * overload then fails on a missing entry and returns -1.
	 */
	public Madn_stream()
	{
		this.iDebugLevel = 0;

		gstrErrCode = new String();
		glInputStreamLength = 0;
		glEncryptFileLength = 0;
		giNewReadInputStream = 0;
		giZipFlag = 0;
		giDrmFlag = 0;
		gstrEncryptFileName = new String();

		strFileExtention = new String();
		strIp            = new String();
		strPacketData             = new String();
		strReceivedPacketData     = new String();

		czSocket = new ClientProgram();
		
		iGetProperty( "/etc/" + MaPropertyManager.PROP_FILE_NAME );
	}

	/**
	 * Loads the given property file and throws IOException when iGetProperty reports failure, so a
	 * constructed instance has its properties loaded.
	 */
	public Madn_stream( String proFile ) throws IOException
	{
		int idx = 0;    

		this.iDebugLevel = 0;

		gstrErrCode = new String();
		glInputStreamLength = 0;
		glEncryptFileLength = 0;
		giNewReadInputStream = 0;
		giZipFlag = 0;
		giDrmFlag = 0;
		gstrEncryptFileName = new String();

		strFileExtention = new String();
		strIp            = new String();
		strPacketData             = new String();
		strReceivedPacketData     = new String();

		czSocket = new ClientProgram();

		if( iGetProperty( proFile ) != 0 ) throw new IOException();
		
        	try
		{
			// A missing or non-numeric debug entry fails here. The catch then falls back to level
			// 3, which prints everything that levels 1 and 2 print.
			iDebugLevel = Integer.valueOf((String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEBUG))).intValue();
		}
		catch( Exception e )
		{
			iDebugLevel = 3;
		}
	}

	/**
	 * Returns the code recorded by the last lGetEncryptFileSize call. strMadn reports its outcome
	 * only by its return value and does not set this field.
	 */
	public String strGetErrorCode()
	{
		return gstrErrCode;
	}

	/**
	 * Maps a code to a fixed English message by comparing with equals. A null argument therefore
	 * throws NullPointerException, and an empty code, as left after a successful call, falls to
	 * the unknown-code message. E_WRITE_SOCKET and E_READ_SOCKET share one message.
	 */
	public String strGetErrorMessage(String strErr)
	{
		String pstrErrorMessage = new String();

		if(strErr.equals(IFAILED))					{ pstrErrorMessage = new String("DocumentSAFER Server daemon is abnormal...!!!"); }
		else if(strErr.equals(E_ARGUMENT_ERROR))				{ pstrErrorMessage = new String("Parameter is not valid...!!!"); }
		else if(strErr.equals(E_CONNECT_SOCKET))				{ pstrErrorMessage = new String("DocumentSAFER V3.0_DDS Server connect fail...!!!"); }
		else if(strErr.equals(E_WRITE_SOCKET))					{ pstrErrorMessage = new String("Communication fail with V3.0_DDS DocumentSAFER Server...!!!"); }
		else if(strErr.equals(E_READ_SOCKET))					{ pstrErrorMessage = new String("Communication fail with V3.0_DDS DocumentSAFER Server...!!!"); }
		else if(strErr.equals(E_SOCKET))			{ pstrErrorMessage = new String("Communication channel is not valid...!!!"); }
		else if(strErr.equals(E_PACKET))	{ pstrErrorMessage = new String("Communication data is not valid...!!!"); }
		else if(strErr.equals(E_NO_DATA_FOUND))	{ pstrErrorMessage = new String("Database query is fail...!!!"); }
		else if(strErr.equals(E_INPUTSTREAM_ERROR))		{ pstrErrorMessage = new String("InputStream is not valid...!!!"); }
		else if(strErr.equals(E_INPUTSTREAM_LENGTH_ERROR))	{ pstrErrorMessage = new String("InputStream length is not valid...!!!"); }
		else if(strErr.equals(E_DISMATCH_COMPANY_ERROR))	{ pstrErrorMessage = new String("COMPANY is dismatched...!!!"); }
		else if(strErr.equals(E_AUTHORITY_INSUFFICIENT_ERROR))	{ pstrErrorMessage = new String("Authority is not insufficient...!!!"); }
		else							{ pstrErrorMessage = new String("Unknown error code...!!!"); }

		return pstrErrorMessage;
	}
	
    /**
     * Copies all of gInputStream into a new temporary file with prefix Mark and suffix .zip and
     * returns its absolute path. On any exception it closes the output, deletes the partial file
     * and returns "-1" instead of a path. The input stream is closed on success, so it cannot be
     * read again.
     */
    String strInputToFile(long plFileSize)
    {
        int bytesRead;
		byte[] buf = new byte[4096];
        BufferedInputStream   bufis;
        BufferedOutputStream  bufos = null;
		String pstrFileName = new String();
		File pTmpFile = null;

        try
		{
			pTmpFile = File.createTempFile("Mark",".zip");
			bufis = new BufferedInputStream( gInputStream );
			bufos = new BufferedOutputStream( new FileOutputStream(pTmpFile) );
        
            	        // Reads up to 4096 bytes per pass until the end of the stream and writes
            	        // only the bytesRead actually returned, so the last short block is not
            	        // padded.
            	        while( (bytesRead = bufis.read(buf, 0, 4096)) != -1 )
            	        {
            	            bufos.write(buf,0,bytesRead);
        	        }
    
	
			// Closing the buffered output flushes its last partial buffer into the file before the
			// path is returned.
			bufos.close();
			bufis.close();

     
      		pstrFileName = pTmpFile.getAbsolutePath();

			return pstrFileName;
        }
        catch(Exception e)
        {
        	// Close errors are swallowed so that the partial file is still deleted and "-1" is
        	// still returned.
        	try { if(bufos != null) bufos.close(); } catch(IOException ce) {}
        	if(pTmpFile != null) pTmpFile.delete();
        	return("-1");
        }
    }
    
    /**
     * Copies gInputStream to the caller's stream in 4096-byte blocks, then closes both streams, so
     * the caller cannot write more to pOutputStream afterward. Returns 0 on success and -1 on any
     * exception, which strMadn turns into IFAILED.
     */
    int iInputToOutput(OutputStream pOutputStream)
    {
        int bytesRead;
    	byte[] buf = new byte[4096];

        BufferedInputStream   bufis;
        BufferedOutputStream  bufos;
			DataInputStream       datainputstream;	
			DataOutputStream      dataoutputstream;

        try
	    {
		bufis = new BufferedInputStream( gInputStream );
			bufos = new BufferedOutputStream( pOutputStream );

			datainputstream   = new DataInputStream( gInputStream );
			dataoutputstream  = new DataOutputStream( pOutputStream );

        while( (bytesRead = bufis.read(buf, 0, 4096)) != -1 )
        {
            bufos.write(buf,0,bytesRead);
	}
		// Closing bufos flushes the buffered tail into pOutputStream before that stream closes.
		// The data-stream wrappers built above are closed afterward over the same underlying
		// streams.
		bufos.close();
		bufis.close();
			dataoutputstream.close();
			datainputstream.close();

		return 0;
        }
        catch(Exception e)
        {
        	return -1;
        }
    }

    /**
     * Returns the constant "TEST" and touches no state.
     */
    public String strTest()
    {
	String pstrTmp1 = "TEST";
	return pstrTmp1;
    }
    
    /**
     * Sizes the output for a document before strMadn transfers it, picking the server from
     * configuration. Returns the expected output length on success and -1 on a server error code
     * or any exception. Returns 0, with gstrErrCode set, when the length is negative or the name
     * is the sentinel. On success without pass-through the connection stays open for strMadn; on a
     * server error code or on the pass-through path it is closed here.
     */
    public long lGetEncryptFileSize( int piAclFlag,
			      	     int piDocLevel,
			                 String pstrUserId,
			                 String pstrOrgFileName,
			                 long   plInputStreamLength,
				     	 String pstrOwnerId,
				     	 String pstrCompanyId,
				     	 String pstrGroupId,
				     	 String pstrPositionId,
				     	 String pstrGrade,
				     	 String pstrFileId,
				     	 int    piCanSave,
				     	 int    piCanEdit,
				     	 int    piBlockCopy,
					 int    piAccessDays,
					 int    piAccessHours,
					 int    piExpireTime,
					 int    piSaveLog,
					 int    piPrintLog,
					 int    piOpenLog,
				     	 int    piVisualPrint,
				     	 int    piImageSafer,
				     	 int    piRealTimeAcl,
				     	 String pstrDocumentTitle,
				     	 String pstrCompanyName,
				     	 String pstrGroupName,
				     	 String pstrPositionName,
				     	 String pstrUserName,
				     	 String pstrUserIp,
				     	 String pstrServerOrigin,
				     	 int    piExchangePolicy,
				     	 int    piDrmFlag,
			                 InputStream pInputStream)
	{
		try
		{
		long    lOutPutFileSize   = 0;
		int     iDataLength       = 0;
		String  pstrReturn        = new String();
		String  pstrRetCode       = new String();

		String  pstrFileExtension       = new String();
		String  pstrUpperFileExtension  = new String();
		String  pstrFileName            = new String();
		String  pstrNoExtFileName       = new String();

		if(iDebugLevel >= 1)
		{
			System.out.println("MADS:v30_Madn_stream(1) lGetEncryptFileSize() start");
		}
		// A negative length is rejected before any state is reset, so the fields from a previous
		// call stay as they were.
		if(plInputStreamLength < 0)
		{
			System.out.println("MADS:ERR:v30_Madn_stream(2) lGetEncryptFileSize() Inputstream Length Error plFileSize = ["+plInputStreamLength+"]");
			gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
			lOutPutFileSize = 0;
			return lOutPutFileSize;
		}

		// Clears the previous request's results so that strMadn and strGetErrorCode see only this
		// call's values.
		gstrErrCode               = new String();
		glInputStreamLength       = 0;
		glEncryptFileLength       = 0;
		giNewReadInputStream      = 0;
		giZipFlag                 = 0;
		giDrmFlag                 = 0;
		gstrEncryptFileName       = new String();
			
		giDrmFlag                 = piDrmFlag;
		glInputStreamLength       = plInputStreamLength;
		String pstrInputStreamLength  = String.valueOf(plInputStreamLength);
		// The stream is stored, not read. strMadn reads it later, so the caller must keep it open
		// until then.
		gInputStream              = pInputStream;

		pstrFileName        = new String();
		pstrNoExtFileName   = new String();

		// The sentinel is the value the name helpers return for an unusable name. A caller that
		// passes it through gets E_ARGUMENT_ERROR with result 0.
		if(pstrOrgFileName.equals("###error###wrong###name###"))
		{
			System.out.println("MADS:ERR:v30_Madn_stream(3) lGetEncryptFileSize() argument Error");
			gstrErrCode = E_ARGUMENT_ERROR;
			lOutPutFileSize = 0;
			return lOutPutFileSize;
		}

		// strGetFileExtention returns the sentinel when the name has no dot, and only then is the
		// upper-case step skipped.
		pstrFileExtension = new String(this.strGetFileExtention(pstrOrgFileName));
		if(!pstrFileExtension.equals("###error###wrong###name###"))
		{
			pstrUpperFileExtension = new String(this.toUpperCase(pstrFileExtension));
		}
        pstrFileName = pstrOrgFileName;

				// If the primary version entry is absent, the trim call below throws
				// NullPointerException and the method returns -1 through the catch. Only the
				// secondary entry is null-checked.
				String pstrODS = (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_VER));
				String pstrODS2 = (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_VER));
				String pstrDDSIP = "";
				String pstrDDSPort = "";
				String pstrDDSZIP = "";
				String pstrDDSZPort = "";

				// pick the V3.0 server from the primary or secondary entry
				if(pstrODS.trim().toLowerCase().equals("v30"))
				{
					pstrDDSIP 	= (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP));
					pstrDDSZIP 	= (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP));
					pstrDDSPort = (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT));
					pstrDDSZPort = (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT));
				}
				else if(pstrODS2 != null && pstrODS2.trim().toLowerCase().equals("v30"))
				{
					pstrDDSIP 	= (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_IP));
					pstrDDSZIP 	= (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_IP));
					pstrDDSPort = (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_PORT));
					pstrDDSZPort = (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_PORT));
				}
				else
				{
					// When neither entry names v30, the primary server is used anyway.
					pstrDDSIP 	= (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP));
					pstrDDSZIP 	= (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP));
					pstrDDSPort = (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT));
					pstrDDSZPort = (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT));
				}

			        // Ports and the created-by value are parsed from property strings. A missing
			        // or non-numeric entry throws NumberFormatException here, and the call returns
			        // -1 without connecting. The same address and port fill both the main and the
			        // Z arguments.
			        pstrReturn = this.strMadnInternal(  piAclFlag,
			                                                                piDocLevel,
			                                                                pstrUserId,
			                                                                pstrDDSIP,
			                                                                Integer.valueOf(pstrDDSPort).intValue(),
										pstrDDSZIP, 
										Integer.valueOf(pstrDDSZPort).intValue(),
			                                                                pstrFileName,
			                                                                pstrInputStreamLength,
			                                                                pstrOrgFileName,
			                                                                pstrOwnerId,
			                                                                pstrCompanyId,
			                                                                pstrGroupId,
			                                                                pstrPositionId,
			                                                                pstrGrade,
			                                                                pstrFileId,
			                                                                piCanSave,
			                                                                piCanEdit,
			                                                                piBlockCopy,
										piAccessDays,
										piAccessHours,
										piExpireTime,
										piSaveLog,
										piPrintLog,
										piOpenLog,
			                                                                piVisualPrint,
			                                                                piImageSafer,
			                                                                piRealTimeAcl,
			                                                                (String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_SERVER_ADDR)),
			                                                                Integer.valueOf((String)(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_CREATED_BY))).intValue(),
			                                                                pstrDocumentTitle,
			                                                                pstrCompanyName,
			                                                                pstrGroupName,
			                                                                pstrPositionName,
			                                                                pstrUserName,
			                                                                pstrUserIp,
			                                                                pstrServerOrigin,
			                                                                piExchangePolicy,
			                                                                piDrmFlag );

			    if(iDebugLevel >= 2)
			    {
			    	System.out.println("MADS:v30_Madn_stream(14) lGetEncryptFileSize() strReturn = ["+pstrReturn+"]");
			    }

			    // reply: 5-char result code followed by a 512-char size field
			    iDataLength    = 0;
			    // When strMadnInternal fails it returns an error code or an empty string instead
			    // of a reply. An empty string makes substring throw here, ending in -1 from the
			    // catch.
			    pstrRetCode    = new String(pstrReturn.substring(iDataLength, iDataLength + 5));
			    iDataLength    = iDataLength + 5;
				
				if(iDebugLevel >= 2)
			    	{         
			    		System.out.println("MADS:v30_Madn_stream(15) lGetEncryptFileSize() strRetCode = ["+pstrRetCode+"]");
				}
				// IORGFILE is treated as success but switches this request to the pass-through
				// path, so strMadn will copy the input unchanged.
				if(pstrRetCode.equals(IORGFILE))
				{

					pstrRetCode = ISUCCESS;
					giDrmFlag = 1;
					giNewReadInputStream = 1;
				}
				
			    if(pstrRetCode.equals(ISUCCESS))
			    {
			    	if(iDebugLevel >= 2)
			    	{
			    		System.out.println("MADS:v30_Madn_stream(16) lGetEncryptFileSize() strRetCode ISUCCESS");
				}

					// On the pass-through path the output length equals the input length, for
					// example 20480 in and 20480 returned. The connection is closed now because
					// strMadn will not use it.
					if(giDrmFlag == 1)
				    {
						glEncryptFileLength         = glInputStreamLength;
				        	lOutPutFileSize             = glInputStreamLength;
						server_disconnection();
			    	}
				else
				{
					// Characters 5 through 516 hold the size padded with NUL characters, and
					// strNullTrim cuts at the first NUL, so "20480" followed by NULs parses to
					// 20480. A non-numeric field throws, and the call returns -1.
					lOutPutFileSize = Long.parseLong(strNullTrim(new String(pstrReturn.substring(iDataLength, iDataLength + 512))));
		    			glEncryptFileLength = lOutPutFileSize;
				}	
			    }
			    else
			    {
			    	// Any other code is stored for strGetErrorCode and the connection is closed,
			    	// so a later strMadn call has no open connection to use.
			    	System.out.println("MADS:ERR:v30_Madn_stream(17) lGetEncryptFileSize() strRetCode FAIL");
			    	gstrErrCode = pstrRetCode;
				lOutPutFileSize = -1;
				server_disconnection();
			    }
		if(iDebugLevel >= 2)
		{
			System.out.println("MADS:v30_Madn_stream(18) lGetEncryptFileSize() lOutPutFileSize = ["+lOutPutFileSize+"]");
		}

			return lOutPutFileSize;
		}
		catch(Exception e)
		{
			System.out.println("MADS:ERR:v30_Madn_stream(19) lGetEncryptFileSize() Exception error = ["+e.toString()+"]");
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Same sequence as the other overload, but the caller supplies both server addresses and
	 * ports, the server address field and the created-by value instead of reading them from
	 * properties. This overload prints no log lines apart from exception stack traces.
	 */
	public long lGetEncryptFileSize( int piAclFlag,
							int piDocLevel,
			                 String pstrUserId,
			                 String pstrOrgFileName,
			                 long   plInputStreamLength,
				     		String pstrOwnerId,
				     		String pstrCompanyId,
				     		String pstrGroupId,
				     		String pstrPositionId,
				     		String pstrGrade,
				     		String pstrFileId,
	         			    int    piCanSave,
				     		int    piCanEdit,
				     		int    piBlockCopy,
							int    piAccessDays,
							int    piAccessHours,
							int    piExpireTime,
							int    piSaveLog,
							int    piPrintLog,
							int    piOpenLog,
				     		int    piVisualPrint,
				     		int    piImageSafer,
				     		int    piRealTimeAcl,
				     		String pstrDocumentTitle,
				     		String pstrCompanyName,
				     		String pstrGroupName,
				     		String pstrPositionName,
				     		String pstrUserName,
				     		String pstrUserIp,
				     		String pstrServerOrigin,
				     		int    piExchangePolicy,
				     		int    piDrmFlag,
				     		String pstrDDSIP,
				     		int    pstrDDSPort,
				     		String pstrDDSZIP,
							int    pstrDDSZPort,
							String pstrServerAddr,
							int    piCreatedBy,
			                 InputStream pInputStream)
	{
		try
		{
			long    lOutPutFileSize   = 0;
			int     iDataLength       = 0;
			String  pstrReturn        = new String();
			String  pstrRetCode       = new String();

			String  pstrFileExtension       = new String();
			String  pstrUpperFileExtension  = new String();
			String  pstrFileName            = new String();
			String  pstrNoExtFileName       = new String();

			// As in the other overload, a negative length returns 0 before any field is reset.
			if(plInputStreamLength < 0)
			{
				gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
				lOutPutFileSize = 0;
				return lOutPutFileSize;
			}
	
			gstrErrCode                 = new String();
			glInputStreamLength         = 0;
			glEncryptFileLength         = 0;
			giNewReadInputStream        = 0;
			giZipFlag                   = 0;
			giDrmFlag                   = 0;
			gstrEncryptFileName         = new String();
	    
			giDrmFlag                   = piDrmFlag;
			glInputStreamLength         = plInputStreamLength;
			String pstrInputStreamLength    = String.valueOf(plInputStreamLength);
			gInputStream                = pInputStream;

			pstrFileName        = new String();
			pstrNoExtFileName   = new String();

			if(pstrOrgFileName.equals("###error###wrong###name###"))
			{
				gstrErrCode = E_ARGUMENT_ERROR;
				lOutPutFileSize = 0;
				return lOutPutFileSize;
			}

			pstrFileExtension = new String(this.strGetFileExtention(pstrOrgFileName));
			if(!pstrFileExtension.equals("###error###wrong###name###"))
			{
				pstrUpperFileExtension = new String(this.toUpperCase(pstrFileExtension));
			}

			    // pstrOrgFileName fills both file-name arguments. The ports are already ints, so
			    // no parsing can fail at this call.
			    pstrReturn = this.strMadnInternal(  piAclFlag,
				                                                    piDocLevel,
			                                                        pstrUserId,
			                                                        pstrDDSIP, 
								pstrDDSPort,
								pstrDDSZIP, 
								pstrDDSZPort, 
			                                                        pstrOrgFileName,
			                                                        pstrInputStreamLength,
			                                                        pstrOrgFileName,
			                                                        pstrOwnerId,
			                                                        pstrCompanyId,
			                                                        pstrGroupId,
			                                                        pstrPositionId,
			                                                        pstrGrade,
			                                                        pstrFileId,
												piCanSave,
												piCanEdit,
												piBlockCopy,
												piAccessDays,
												piAccessHours,
												piExpireTime,
												piSaveLog,
												piPrintLog,
												piOpenLog,
												piVisualPrint,
												piImageSafer,
												piRealTimeAcl,
			                                                        pstrServerAddr,
			                                                        piCreatedBy,
			                                                        pstrDocumentTitle,
			                                                        pstrCompanyName,
			                                                        pstrGroupName,
			                                                        pstrPositionName,
			                                                        pstrUserName,
			                                                        pstrUserIp,
			                                                        pstrServerOrigin,
			                                                        piExchangePolicy,
			                                                        piDrmFlag);

			iDataLength    = 0;
			// The reply layout matches the other overload: a 5-character code, then a
			// 512-character NUL-padded size field.
			pstrRetCode    = new String(pstrReturn.substring(iDataLength, iDataLength + 5));
			iDataLength    = iDataLength + 5;
	
			// IORGFILE again forces pass-through, with the output length equal to the input length
			// and the connection closed below.
			if(pstrRetCode.equals(IORGFILE))
			{
				pstrRetCode = ISUCCESS;
				giDrmFlag = 1;
				giNewReadInputStream = 1;
			}
	
			if(pstrRetCode.equals(ISUCCESS))
			{
				if(giDrmFlag == 1)
				{
					glEncryptFileLength         = glInputStreamLength;
					lOutPutFileSize             = glInputStreamLength;
					server_disconnection();
				}
				else
				{
					lOutPutFileSize = Long.parseLong(strNullTrim(new String(pstrReturn.substring(iDataLength, iDataLength + 512))));
					glEncryptFileLength = lOutPutFileSize;
				}
			}
			else
			{
				gstrErrCode = pstrRetCode;
				lOutPutFileSize = -1;
				server_disconnection();
			}
	
			return lOutPutFileSize;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Second step after a successful lGetEncryptFileSize: writes the document to pOutputStream
	 * using the stream, flags and lengths stored by that call. Returns ISUCCESS on success,
	 * IFAILED when the copy or exchange fails, and E_SOCKET when closing the connection fails.
	 */
	public String strMadn(OutputStream pOutputStream)
	{
		boolean bSendRecvData;		
		String strReturn = new String();

		if(iDebugLevel >= 1)
		{
			System.out.println("MADS:v30_Madn_stream(20) strMadn() start");
		}
		if(iDebugLevel >= 2)
		{
			System.out.println("MADS:v30_Madn_stream(21) strMadn() DrmFlag = ["+giDrmFlag+"]");
		}
		if(giDrmFlag == 1)
		{
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Madn_stream(22) strMadn() giDrmFlag = 1");
			}
			// Pass-through copy. No socket is used, because the size step already closed the
			// connection.
			if( this.iInputToOutput( pOutputStream ) != 0 ){ strReturn = IFAILED; return strReturn; }
		}
		else
		{
			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Madn_stream(23) strMadn() bSendRecvData");
			}
			// Hands the stored input stream, the caller's output stream and both lengths to the
			// client, which moves the data over the connection opened in strMadnInternal.
			bSendRecvData = this.czSocket.bSendRecvData( gInputStream, pOutputStream, glInputStreamLength, glEncryptFileLength );

		// The connection is closed before the transfer result is checked, so a close failure is
		// reported as E_SOCKET whatever the transfer's outcome.
		if( server_disconnection() != true ){ strReturn = E_SOCKET; return strReturn; }

			if(iDebugLevel >= 2)
			{
				System.out.println("MADS:v30_Madn_stream(24) strMadn() bTrueFalse = ["+bSendRecvData+"]");
			}
			if( bSendRecvData == false ){ strReturn = IFAILED; return strReturn; }

		}
		
		// Reached only when the copy or the exchange and the disconnect all succeeded.
		strReturn = new String(ISUCCESS);
		if(iDebugLevel >= 2)
		{
			System.out.println("MADS:v30_Madn_stream(25) strMadn() strReturn = ["+strReturn+"]");
		}
		if(iDebugLevel >= 1)
		{
			System.out.println("MADS:v30_Madn_stream(26) strMadn() end");
		}
		return strReturn;
	}


	/**
	 * Validates every argument, packs the arguments into one fixed-width packet, connects to
	 * pstrDDSIP at piPort, sends the packet and reads the reply header. Returns the 517-character
	 * reply, or E_ARGUMENT_ERROR, E_CONNECT_SOCKET, E_WRITE_SOCKET or E_PACKET, or an empty string
	 * after an exception. On success the connection is left open for the caller.
	 */
	String strMadnInternal(int piAclFlag,
							int		piDocLevel,
			       String pstrUserId,
			       String pstrDDSIP,
			       int    piPort,
			       String pstrDDSZIP,
			       int    piZPort,
			       String pstrOrgFileName,
			       String pstrOrgFileLength,
			       String pstrAssignedOrgFileName,
			       String pstrOwnerId,
			       String pstrCompanyId,
			       String pstrGroupId,
			       String pstrPositionId,
			       String pstrGrade,
			       String pstrFileId,
       			   int    piCanSave,
       			   int    piCanEdit,
       			   int    piBlockCopy,
				   int    piAccessDays,
				   int    piAccessHours,
				   int    piExpireTime,
				   int    piSaveLog,
				   int    piPrintLog,
				   int    piOpenLog,
       			   int    piVisualPrint,
       			   int    piImageSafer,
       			   int    piRealTimeAcl,
       			   String pstrServerAddr,
       			   int    piCreatedBy,
       			   String pstrDocumentTitle,
       			   String pstrCompanyName,
       			   String pstrGroupName,
       			   String pstrPositionName,
       			   String pstrUserName,
       			   String pstrUserIp,
       			   String pstrServerOrigin,
       			   int    piExchangePolicy,
			       int    piDrmOption)
	{
		try
	    {
		if (iDebugLevel >= 1)
		{
			System.out.println("MADS:v30_Madn_stream(4) strMadnInternal() start");
		}
		// Numeric limits are inclusive; for example, piDocLevel accepts 0 through 10000 and
		// piExchangePolicy 0 through 13. The first failing check logs and returns E_ARGUMENT_ERROR
		// before any connection exists.
		if(this.iCheckParameter(piAclFlag,0, 1) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.1) strMadnInternal() check error piAclFlag = ["+piAclFlag+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piDocLevel,0, 10000) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.2) strMadnInternal() check error piDocLevel = ["+piDocLevel+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piCanSave,0, 1) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.3) strMadnInternal() check error piCanSave = ["+piCanSave+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piCanEdit,0, 1) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.4) strMadnInternal() check error piCanEdit = ["+piCanEdit+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piBlockCopy,0, 1) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.5) strMadnInternal() check error piBlockCopy = ["+piBlockCopy+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piSaveLog,0, 1) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.6) strMadnInternal() check error piSaveLog = ["+piSaveLog+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piPrintLog,0, 1) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.7) strMadnInternal() check error piPrintLog = ["+piPrintLog+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piOpenLog,0, 1) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.8) strMadnInternal() check error piOpenLog = ["+piOpenLog+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piVisualPrint,0, 1) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.9) strMadnInternal() check error piVisualPrint = ["+piVisualPrint+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piImageSafer,0, 1) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.10) strMadnInternal() check error piImageSafer = ["+piImageSafer+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piRealTimeAcl,0, 1) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.11) strMadnInternal() check error piRealTimeAcl = ["+piRealTimeAcl+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piCreatedBy,0, 2) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.12) strMadnInternal() check error piCreatedBy = ["+piCreatedBy+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piExchangePolicy,0, 13) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.13) strMadnInternal() check error piExchangePolicy = ["+piExchangePolicy+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(piDrmOption,0, 1) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.14) strMadnInternal() check error piDrmFlag = ["+piDrmOption+"]"); return E_ARGUMENT_ERROR; }
	
		// String limits count KSC5601 bytes, not characters, so a two-byte Korean character uses
		// two units of the 50-byte user ID limit. A null string passes, because its length counts
		// as 0.
		if(this.iCheckParameter(pstrUserId,0, 50) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.15) strMadnInternal() check error pstrUserId = ["+pstrUserId+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrOwnerId,0, 50) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.16) strMadnInternal() check error pstrOwnerId = ["+pstrOwnerId+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrDDSIP,0, 20) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.17) strMadnInternal() check error pstrDdsIp = ["+pstrDDSIP+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrDDSZIP,0, 20) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.18) strMadnInternal() check error pstrDdsZipIp = ["+pstrDDSZIP+"]"); return E_ARGUMENT_ERROR; }
		// A minimum of -1 admits the same values as a minimum of 0, since a byte length is never
		// negative.
		if(this.iCheckParameter(pstrOrgFileName,-1, 512) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.19) strMadnInternal() check error pstrOrgFileName = ["+pstrOrgFileName+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrOrgFileLength,-1, 32) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.20) strMadnInternal() check error pstrOrgFileLength = ["+pstrOrgFileLength+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrAssignedOrgFileName,-1, 256) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.21) strMadnInternal() check error pstrAssignedOrgFileName = ["+pstrAssignedOrgFileName+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrCompanyId,-1, 64) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.22) strMadnInternal() check error pstrCompanyId = ["+pstrCompanyId+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrGroupId,-1, 64) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.23) strMadnInternal() check error pstrGroupId = ["+pstrGroupId+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrPositionId,-1, 64) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.24) strMadnInternal() check error pstrPositionId = ["+pstrPositionId+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrGrade,-1, 16) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.25) strMadnInternal() check error pstrGrade = ["+pstrGrade+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrFileId,-1, 128) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.26) strMadnInternal() check error pstrFileId = ["+pstrFileId+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrServerAddr,-1, 64) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.27) strMadnInternal() check error pstrServerAddr = ["+pstrServerAddr+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrServerOrigin,-1, 50) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.28) strMadnInternal() check error pstrServerOrigin = ["+pstrServerOrigin+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrDocumentTitle,-1, 256) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.29) strMadnInternal() check error pstrDocumentTitle = ["+pstrDocumentTitle+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrCompanyName,-1, 64) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.30) strMadnInternal() check error pstrCompanyName = ["+pstrCompanyName+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrGroupName,-1, 128) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.31) strMadnInternal() check error pstrGroupName = ["+pstrGroupName+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrPositionName,-1, 64) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.32) strMadnInternal() check error pstrPositionName = ["+pstrPositionName+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrUserName,-1, 50) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.33) strMadnInternal() check error pstrUserName = ["+pstrUserName+"]"); return E_ARGUMENT_ERROR; }
		if(this.iCheckParameter(pstrUserIp,-1, 20) < 0)  { System.out.println("MADS:ERR:v30_Madn_stream(4.34) strMadnInternal() check error pstrUserIp = ["+pstrUserIp+"]"); return E_ARGUMENT_ERROR; }
	
		if(iDebugLevel >= 2)
		{
			System.out.println("MADS:v30_Madn_stream(5) strMadnInternal() argument check end");
		}
	
		// The connection target comes from pstrDDSIP and piPort and is stored in fields for
		// server_connection below.
		this.iPort      = piPort;
		this.strIp      = new String(pstrDDSIP);
	
		if(iDebugLevel >= 2)
		{
			System.out.println("MADS:v30_Madn_stream(6) strMadnInternal() packet data constructing");
		}
		char   chFill[]             = new char[1];
		chFill[0] = ' ';
	
		// Reset so that the total counts only this packet. Each strIntToStr and strRightTrim call
		// below adds its width.
		gPacketSizeCHK = 0;
		StringBuffer buf1 = new StringBuffer(4092);
	
		String a = new String("TEST");
	
		String strTmpOrgFileName = new String();
	
		String strTmpAssignedOrgFileName = new String();
	
		// A null file name throws here, so the request ends in the catch and the method returns an
		// empty string.
		strTmpOrgFileName = new String(pstrOrgFileName.getBytes("MS949"),"MS949");

		strTmpAssignedOrgFileName = new String(pstrAssignedOrgFileName.getBytes("MS949"),"MS949");
	
		// fixed-width packet header fields
		buf1.append(this.strIntToStr(piAclFlag, 1));
		// piDocLevel is at most 10000, which is five digits, so it fits its 8-character field.
		buf1.append(this.strIntToStr(piDocLevel, 8));
		// strRightTrim pads with NUL characters, not spaces, up to the byte width. A value whose
		// MS949 bytes exceed the width throws and ends in the catch.
		buf1.append(this.strRightTrim(pstrOrgFileName, 512));
		buf1.append(this.strRightTrim(pstrOrgFileLength, 32));
	
		// The assigned name is written into two consecutive 256-byte fields.
		buf1.append(this.strRightTrim(pstrAssignedOrgFileName, 256));
		buf1.append(this.strRightTrim(pstrAssignedOrgFileName, 256));
	
		buf1.append(this.strRightTrim(pstrUserId, 50));
		buf1.append(this.strRightTrim(pstrOwnerId, 50));
		buf1.append(this.strRightTrim(pstrCompanyId, 64));
		buf1.append(this.strRightTrim(pstrGroupId, 64));
		buf1.append(this.strRightTrim(pstrPositionId, 64));
		buf1.append(this.strRightTrim(pstrGrade, 16));
		buf1.append(this.strRightTrim(pstrFileId, 128));
	
		buf1.append(this.strIntToStr(piCanSave, 1)); 
		buf1.append(this.strIntToStr(piCanEdit, 1));
		buf1.append(this.strIntToStr(piBlockCopy, 1));
		// piAccessDays, piAccessHours and piExpireTime have no range check. A value with more
		// digits than its width, such as 12345 for the 4-character days field, overflows vToChar's
		// array, and the method returns an empty string.
		buf1.append(this.strIntToStr(piAccessDays, 4));
		buf1.append(this.strIntToStr(piAccessHours, 4));
		buf1.append(this.strIntToStr(piExpireTime, 8));
		buf1.append(this.strIntToStr(piSaveLog, 1));
		buf1.append(this.strIntToStr(piPrintLog, 1));
		buf1.append(this.strIntToStr(piOpenLog, 1));
		buf1.append(this.strIntToStr(piVisualPrint, 1));
		
		buf1.append(this.strIntToStr(piImageSafer, 1));
		buf1.append(this.strIntToStr(piRealTimeAcl, 1));

		// A null server address or origin is written as an all-NUL field of the same width, which
		// keeps later fields at their positions.
		if(pstrServerAddr == null) buf1.append(this.strRightTrim("", 64));
		else buf1.append(this.strRightTrim(pstrServerAddr, 64));
		buf1.append(this.strIntToStr(piCreatedBy, 1));
	
		buf1.append(this.strRightTrim(pstrDocumentTitle, 256));
		buf1.append(this.strRightTrim(pstrCompanyName, 64));
	
		buf1.append(this.strRightTrim(pstrGroupName, 128));
		buf1.append(this.strRightTrim(pstrPositionName, 64));
		buf1.append(this.strRightTrim(pstrUserName, 50));
		buf1.append(this.strRightTrim(pstrUserIp, 20));
		if(pstrServerOrigin == null) buf1.append(this.strRightTrim("", 50));
		else buf1.append(this.strRightTrim(pstrServerOrigin, 50));
		buf1.append(this.strIntToStr(piExchangePolicy, 2)); 
	    	buf1.append(this.strIntToStr(piDrmOption, 1));
	
		// pad with spaces up to the counted field size
		if (gPacketSizeCHK > buf1.length())
		{
		    // The field widths add up to 2226 characters. strRightTrim decodes MS949 bytes, so a
		    // field holding two-byte characters comes back shorter: a 10-byte field with two
		    // Korean characters and six NULs decodes to 8 characters. The shortfall is appended
		    // here as spaces at the end, keeping the total at 2226 while later fields shift left
		    // by that amount.
		    int NEED_BYTE_SIZE = gPacketSizeCHK - buf1.length();
		    for(int i = 0; i < NEED_BYTE_SIZE; i++) buf1.append(chFill);
		}
		this.strPacketData = new String(buf1.toString());
		
		// A failed connect returns E_CONNECT_SOCKET. server_connection has already called
		// server_disconnection if the connect threw IOException.
		if( this.server_connection(this.strIp, this.iPort) != true )
		{
			System.out.println("MADS:ERR:v30_Madn_stream(7) strMadnInternal() server connection error");
			return E_CONNECT_SOCKET;
		}

		// A failed send closes the connection before returning E_WRITE_SOCKET, so this path leaves
		// no connection open.
		if( !czSocket.bSendPacketHeader( 1792, this.strPacketData ) )
		{
			System.out.println("MADS:ERR:v30_Madn_stream(8) strMadnInternal() packetheader write socket error");

			this.server_disconnection();
			return E_WRITE_SOCKET;
		}

		int[] iSigId = new int[1];
		// Only the first 517 reply bytes are decoded with the platform charset: 5 for the code
		// plus 512 for the size field read by lGetEncryptFileSize. A shorter array throws and ends
		// in the catch.
		this.strReceivedPacketData = new String( this.czSocket.btaReceivePacketHeader(iSigId), 0, 517);
		
		// The client reports the reply's signal id through the one-element array. Any value other
		// than 9984 closes the connection and returns E_PACKET.
		if (iSigId[0] != 9984) {
			System.out.println("MADS:ERR:v30_Madn_stream(9) strMadnInternal() sig id check error");

			this.server_disconnection();
			return E_PACKET;
		}

		if(iDebugLevel >= 2)
		{
			System.out.println("MADS:v30_Madn_stream(10) strMadnInternal() strReceivedPacketData = ["+this.strReceivedPacketData+"]");
		}

		return this.strReceivedPacketData;
	    }
	    catch( Exception e )
	    {
			// Any exception, including the encoding and field-overflow failures above, closes the
			// connection and returns an empty string, which lGetEncryptFileSize cannot parse and
			// reports as -1.
			System.out.println("MADS:ERR:v30_Madn_stream(11) strMadnInternal() Exception error = ["+e.toString()+"]");
			e.printStackTrace();
			this.server_disconnection();
	      	return "";
	    }
	}

	/**
	 * Reads proFile, then copies as many numbered entries as PROP_MAX_PARAM gives into
	 * gPropHashTable. Returns 0 on success and -1 only for an IOException. A non-numeric count
	 * throws NumberFormatException to the caller.
	 */
	int iGetProperty( String proFile )
	{
		String pstrPropFileName   = new String();
		String pstrPropParamKey   = new String();

		try
		{
			objProperty = new MaPropertyManager();
			objProperty.read( proFile );

			int   iParamCnt = Integer.valueOf(new String( objProperty.get(MaPropertyManager.PROP_MAX_PARAM) )).intValue();
			String strTmp = new String();

			for( int i = 0 ; i < iParamCnt ; i++ )
			{
		    // Entry i+1 is read under PROP_PARAM_KEY followed by its number and stored under the
		    // bare number, so a count of 3 fills the keys "1", "2" and "3".
		    strTmp = MaPropertyManager.PROP_PARAM_KEY + (i+1);
		    strTmp = objProperty.get(strTmp);
		    // The literal text "null" is stored as an empty string, so each numbered key up to the
		    // count gets a value.
		    if( !strTmp.equals("null") ) gPropHashTable.put( String.valueOf(i+1), strTmp );
		    else gPropHashTable.put( String.valueOf(i+1), "" );
			}

			return 0;
		}
		catch( IOException e )
		{
			return -1;
		}
	}

    	/**
    	 * Returns the part after the last slash or backslash, so "C:\docs\a.txt" gives "a.txt" and
    	 * "dir/" gives an empty string. A name with no separator comes back whole, and an empty
    	 * name yields the sentinel.
    	 */
    	String strGetOnlyFileName(String pstrFileName)
    	{
        	int iIndex = -1;
        	String pstrOnlyFileName = new String();

		String tmpStr = pstrFileName.replace('\\','/');
 
		iIndex = tmpStr.lastIndexOf('/');
        	if(iIndex < 0)
        	{
            		if(tmpStr.length() < 1) 
			return (new String("###error###wrong###name###"));
            		else iIndex = -1;
       		}

			return (new String(tmpStr.substring(iIndex+1, tmpStr.length())));    
    	}

    	/**
    	 * Returns the text after the last dot, so "a.tar.gz" gives "gz" and "name." gives an empty
    	 * string. A name with no dot yields the sentinel, which lGetEncryptFileSize tests for.
    	 */
    	String strGetFileExtention(String pstrFileName)
    	{
       		int iIndex = -1;
        	String strFileExtention = new String();

		iIndex = pstrFileName.lastIndexOf('.');
        	if(iIndex < 0) return (new String("###error###wrong###name###"));
        	return (new String(pstrFileName.substring(iIndex+1, pstrFileName.length())));
    	}
    
    	/**
    	 * Returns the text before the last dot, so "a.tar.gz" gives "a.tar". Without a dot the
    	 * name comes back unchanged.
    	 */
    	String strGetNoExtFileName(String pstrFileName)
    	{
        	int    iIndex = -1;
        	String pstrResultFileName = new String();

		iIndex = pstrFileName.lastIndexOf('.');
        	if (iIndex < 0)
        	{
            		pstrResultFileName = pstrFileName;
            		return pstrResultFileName;
        	}

        return new String(pstrFileName.substring(0, iIndex));
    	}
    	/**
    	 * Uses the default locale's case rules.
    	 */
    	String toUpperCase(String pstrData)
    	{
        	return pstrData.toUpperCase();
    	}
	
	/**
	 * Writes the decimal digits of piData from index 0 and fills the rest up to piSize with NUL
	 * characters; 7 with size 4 gives '7' and three NULs, and -5 gives '-', '5' and two NULs. More
	 * digits than the array holds throws ArrayIndexOutOfBoundsException.
	 */
	void vToChar(int piData, char pchData[], int piSize)
	{
		Integer pTmpInt = new Integer(piData);
		String pstrTmp = new String(pTmpInt.toString());

		for(int k = 0; k < pstrTmp.length(); k++)
		{
			pchData[k]   = pstrTmp.charAt(k);
		}
		for(int k = pstrTmp.length(); k < piSize; k++)
		{
			pchData[k]   = 0;
		}
		return;
		}

	/**
	 * Returns exactly piSize characters from vToChar and adds piSize to gPacketSizeCHK, so each
	 * numeric field contributes its full width to the packet total.
	 */
	String strIntToStr(int piData, int piSize)
	{
		String pstrPacketData = new String();
		char chTmpBuff[] = new char[piSize];

		vToChar(piData, chTmpBuff, piSize);
		StringBuffer buf1 = new StringBuffer(piSize);
		buf1.append( chTmpBuff, 0, piSize);
		pstrPacketData = buf1.toString();

		gPacketSizeCHK += piSize;

		return pstrPacketData;
	}
	    
	    /**
	     * Counts characters at or above 0x100, which leaves out ASCII and Latin-1, so "ab가" gives
	     * 1. A null string gives -1.
	     */
	    public static int twoByteCharCount( String chkStr, int maxLen ) 
	    { 
	        int length = 0; 
	        if ( chkStr == null ) return -1; 
	    
	        for ( int i = 0, strLen = chkStr.length(); i < strLen ; ++i ) 
	        { 
	            if ( chkStr.charAt( i ) >= 0x100 ) 
	            { 
	                length += 1; 
	            } 
	        } 
	        return  length;
	    } 

	/**
	 * Encodes pstrData as MS949 into a NUL-filled array of piSize bytes and decodes that array
	 * back into a string. A null value throws NullPointerException, and a value longer than piSize
	 * bytes throws from arraycopy; called from strMadnInternal, both end in its catch.
	 */
	String strRightTrim(String pstrData, int piSize)
	{
        	byte[] tmpByte = new byte[piSize];
        	String strReturn = null;

        	CnvData.setArray(tmpByte, 0, piSize, (byte)0x00);
        	try
        	{
            		System.arraycopy((pstrData.getBytes("MS949")), 0, tmpByte, 0, 
                             		((pstrData.getBytes("MS949")).length));
        	}
        	catch (UnsupportedEncodingException uee) { uee.printStackTrace(); }

        // The width is counted whether or not multibyte characters shorten the decoded result,
        // which is what makes strMadnInternal's padding step add the difference.
        gPacketSizeCHK = gPacketSizeCHK + piSize;

        	try {
            	// The decoded string can be shorter than piSize characters, since each two-byte
            	// MS949 character becomes one char.
            	strReturn = new String(tmpByte, "MS949");
        	} catch (UnsupportedEncodingException e) {}
        
		return strReturn;	
    	}

	/**
	 * Returns false when the client refuses the connection or throws IOException. Only the
	 * exception path calls server_disconnection.
	 */
	boolean server_connection(String IP, int port)
	{
		try
		{
		    if( !czSocket.bConnection(IP, port) )
		    {
				return false;
		    }
		}
		catch(IOException e)
		{
			this.server_disconnection();
			return false;
		}

		return true;
	}

	/**
	 * Returns the client's disconnect result. strMadn maps false to E_SOCKET, while the other
	 * callers ignore it.
	 */
	boolean server_disconnection()
	{
		if( !czSocket.bDisConnection() )
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Inclusive range check: returns -1 below min or above max and 0 otherwise, so (1, 0, 1)
	 * passes and (2, 0, 1) fails.
	 */
	int iCheckParameter(int value, int min, int max)
	{
		if((value < min) || (value > max))
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Checks the KSC5601 byte length against an inclusive range. Any exception, including one from
	 * a null value, leaves the length at 0, which passes every range used in this class because
	 * each has a minimum of 0 or -1.
	 */
	int iCheckParameter(String value, int min, int max)
	{
		int iTmpLen = 0;
		
		try
		{
			iTmpLen = value.getBytes("KSC5601").length;
		}
		catch(Exception e) {}
		
		if((iTmpLen < min) || (iTmpLen > max))
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}

    /**
     * Returns data up to the first NUL character, or all of it when there is none. "20480"
     * followed by NULs gives "20480", and a leading NUL gives an empty string.
     */
    String strNullTrim(String data)
    {
	int iIndex = data.length();

	for(int i = 0; i < data.length(); i++)
	{
	    if(data.charAt(i) == 0)
	    {
		iIndex = i;
		break;
	    }
	}

	return data.substring(0, iIndex);
    }
}
