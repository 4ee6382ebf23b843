/*
 * Turns a protected document stream into its plain form with the help of a remote server, in two
 * calls that share this object's fields. lGetDecryptFileSize reads the stream's leading bytes and
 * classifies the stream as version 25 or 30 by its signature. It then sends the header bytes to
 * the server and gets back the output length, leaving flags, header copies and an open connection
 * behind. strMadec then either copies the input through unchanged or hands the rest of the stream
 * to czSocket.bSendRecvData and closes the connection. Server addresses and the debug level come
 * from a property file that the constructors load into gPropHashTable.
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
 * The g-prefixed fields are per-stream state: every lGetDecryptFileSize call resets and refills
 * them, and the next strMadec call reads them. An instance therefore handles one stream at a time,
 * and the two calls must come in that order. Constants such as the packet sizes and result codes
 * come from MaConf.
 */
public
class Madec_stream implements MaConf {

	private String strEncFileName;
	private	String	strDecFileName;
	private	String	strFileExtention;
	private	int		iPort;
	private	String	strIp;
	/**
	 * Request body for strMaDec: the encrypted and the decrypted file name, each padded by
	 * strRightTrim to 512 MS949 bytes, one after the other.
	 */
	private	String	strPacketData;
	/**
	 * Holds the first 517 characters of the last reply header; characters 0 to 4 are the result
	 * code and 5 to 516 the payload.
	 */
	private	String	strReceivedPacketData;
	/**
	 * At 0 only error lines print, 1 adds start and end traces, and 2 or more adds step details.
	 * Only the properties-file constructor changes it.
	 */
	private int iDebugLevel	=	0;

	/**
	 * One connection object shared by every exchange; server_connection and server_disconnection
	 * wrap it, and an open connection can carry over from lGetDecryptFileSize into strMadec.
	 */
	ClientProgram	czSocket;

	/**
	 * Result code of the last lGetDecryptFileSize call, read back through strGetErrorCode; it is
	 * the empty string when that call met no error.
	 */
	private	String	gstrErrCode					=	new	String();
	/**
	 * Total input length as given by the caller, not measured from the stream.
	 */
	private	long	glInputStreamLength			=	0;
	/**
	 * Output length: equal to the input length on the pass-through paths, otherwise the size
	 * parsed from the server's reply.
	 */
	private	long	glDecryptFileLength			=	0;
	/**
	 * The stream's first MA_FHF_PREBASE_SIGNATURE_SIZE bytes; a match with
	 * MA_FHF_PREBASE_SIGNATURE means version 30, anything else version 25.
	 */
	private	byte[]	gbytePreEncBaseSignature	=	new	byte[MA_FHF_PREBASE_SIGNATURE_SIZE];
	/**
	 * Version 25 header: the signature bytes plus the bytes that complete a 32-byte block, built
	 * in strMadecInternal and written back by iInputToOutput.
	 */
	private	byte[]	gbytePreEncHeader			=	new	byte[32];
	/**
	 * For version 30, the 32 bytes after the signature are read into this array and the next,
	 * PRE_ENC_BASEHEADER_SIZE bytes here and the rest of the 32 there.
	 */
	private	byte[]	gbytePreEncBaseHeader		=	new	byte[PRE_ENC_BASEHEADER_SIZE];
	private	byte[]	gbytePreEncBaseHeaderRest32	=	new	byte[32 - PRE_ENC_BASEHEADER_SIZE];
	/**
	 * Replaced in strMadecBaseInternal by the base header, the rest of its 32-byte block and
	 * further bytes, giEncBaseHeaderLength + PRE_ENC_HEADER_SIZE bytes in all; the initial size
	 * 4092 matches the largest base header length accepted there.
	 */
	private	byte[]	gbytePreEncGeneralHeader	=	new	byte[4092];
	/**
	 * The 32 - PRE_ENC_HEADER_SIZE bytes that follow the general header; sent with it to the
	 * server and passed again to bSendRecvData by strMadec.
	 */
	private	byte[]	gbytePostEncGeneralHeader	=	new	byte[32];
	/**
	 * Header overhead, input length minus output length, set only on a successful size reply.
	 */
	private	int		giEncHeaderLength			=	0;
	/**
	 * Version 30 base header length from the server's 11778 reply; accepted only from 1 to 4092.
	 */
	private	int		giEncBaseHeaderLength		=	0;
	/**
	 * 0 after reset, then 25 or 30 from the signature check.
	 */
	private	int		giEncVersion				=	0;
	/**
	 * The caller's stream; it must support mark and reset for the short-input path of
	 * iInputToOutput.
	 */
	private	InputStream	gInputStream;
	/**
	 * 1 makes strMadec copy the input through iInputToOutput instead of using the server.
	 */
	private	int		giDrmFlag					=	0;
	/**
	 * 1 marks input too short to hold a full header; iInputToOutput then rewinds instead of
	 * writing back saved header bytes.
	 */
	private	int		giSizeFlag					=	0;
	private	int		giZipFlag					=	0;
	private	String	gstrDecryptFileName			=	new	String();

	MaPropertyManager	objProperty;
	/**
	 * Property values keyed by their position as the strings "1", "2" and so on; lookups use the
	 * MaPropertyManager.MA_PROP_TAG_ constants as keys.
	 */
	public	Hashtable	gPropHashTable	=	new	Hashtable();

	/**
	 * Loads properties from PROP_FILE_NAME under /etc and ignores whether that worked, so a failed
	 * load may leave gPropHashTable empty; the debug level stays 0.
	 */
	public
	Madec_stream()
	throws	IOException 
	{
		strIp = new	String();
		strPacketData = new	String();
		strReceivedPacketData = new	String();
		
		czSocket = new	ClientProgram();
		
		strEncFileName = new	String();
		// load properties
		iGetProperty("/etc/" + MaPropertyManager.PROP_FILE_NAME);
	}

	/**
	 * Unlike the no-argument form, a failed property load throws IOException here, and the debug
	 * level is read from the properties.
	 */
	public
	Madec_stream(
		String pstrPropertiresFileName
	)
	throws	IOException 
	{
		strFileExtention = new	String();
		strIp = new	String();
		strPacketData = new	String();
		strReceivedPacketData = new	String();
		
		czSocket = new	ClientProgram();
		
		// load properties
		if	(iGetProperty(pstrPropertiresFileName) != 0)
			throw	new IOException();
		try
		{
			// A missing or non-numeric debug entry makes valueOf throw, and the catch turns that
			// into level 3, which prints every trace.
			iDebugLevel	=	Integer.valueOf(	(String)gPropHashTable.get(
					MaPropertyManager.MA_PROP_TAG_DEBUG)).intValue();
		} catch	(Exception	e)
		{
			iDebugLevel	=	3;
		}
	}
	
	/**
	 * Copies in to out in 4096-byte chunks until end of stream, then flushes; returns 0, or -1 on
	 * any exception. Neither stream is closed.
	 */
	public
	int	MadecTest(InputStream	in, OutputStream	out) {
		byte[]	byteTemp	=	new byte[ 4096 ];
		
		try	{
			BufferedInputStream	bin		=	new	BufferedInputStream (in);
			BufferedOutputStream	bout	=	new	BufferedOutputStream(out);

			int		idx	=	0;
			int		readbyte;
			int		iFileSize	=	bin.available();
			while ((readbyte = bin.read(byteTemp, 0, 4096)) != -1) {
				bout.write(byteTemp, 0, readbyte);
				idx += readbyte;
			}
			bout.flush();
		} catch (Exception e) {
			return (-1);
		}
	
		return (0);
	}

	public
	String	strGetErrorCode()
	{
		return gstrErrCode;
	}

	/**
	 * Maps a result code to a fixed English message; unknown codes get a generic one, and a null
	 * code throws NullPointerException at the first equals call. Read and write socket failures
	 * share one message.
	 */
	public
	String	strGetErrorMessage(
		String	pErrCode
	)
	{
		String	pstrReturn	=	new	String();

		if( pErrCode.equals(IFAILED) ) {
			pstrReturn	=	new	String("DocumentSAFER Server daemon is abnormal...!!!");
		} else if (pErrCode.equals(E_ARGUMENT_ERROR)) {
			pstrReturn	=	new	String("Parameter is not valid...!!!");
		} else if (pErrCode.equals(E_FILENAME_EXT_ERROR)) {
			pstrReturn	=	new	String("File name is not valid...!!!");
		} else if (pErrCode.equals(E_CONNECT_SOCKET)) {
			pstrReturn	=	new	String("DocumentSAFER V3.0_DEC Server connect fail...!!!");
		} else if (pErrCode.equals(E_WRITE_SOCKET)) {
			pstrReturn	=	new	String("Communication fail with V3.0_DEC DocumentSAFER Server...!!!");
		} else if (pErrCode.equals(E_READ_SOCKET)) {
			pstrReturn	=	new	String("Communication fail with V3.0_DEC DocumentSAFER Server...!!!");
		} else if (pErrCode.equals(E_SOCKET)) {
			pstrReturn	=	new	String("Communication channel is not valid...!!!");
		} else if (pErrCode.equals(E_PACKET)) {
			pstrReturn	=	new	String("Communication data is not valid...!!!");
		} else if (pErrCode.equals(E_NO_DATA_FOUND)) {
			pstrReturn	=	new	String("Database query is fail...!!!");
		} else if (pErrCode.equals(E_INPUTSTREAM_ERROR)) {
			pstrReturn	=	new	String("InputStream is not valid...!!!");
		} else if (pErrCode.equals(E_INPUTSTREAM_LENGTH_ERROR)) {
			pstrReturn	=	new	String("InputStream length is not valid...!!!");
		} else {
			pstrReturn	=	new	String("Unknown error code...!!!");
		}

		return pstrReturn;
	}
	
	/**
	 * Copies whatever is left of gInputStream into a new temp file with prefix Mark and suffix
	 * .zip and returns its absolute path, or "-1" if anything throws. The file is not deleted
	 * here.
	 */
	String	strInputToFile(long	plFileSize)
	{
		byte[]	byteTemp	=	new byte[ 4096 ];
		String	pstrReturn	=	new	String();

		try
		{
			File	tmpfile  =	File.createTempFile("Mark", ".zip");
			BufferedInputStream		bin		 =	new	BufferedInputStream (gInputStream);
			BufferedOutputStream	bout	 =	new	BufferedOutputStream(new FileOutputStream(tmpfile));

			int		idx	=	0;
			int		readbyte;
			
			try
			{
				while ((readbyte = bin.read(byteTemp, 0, 4096)) != -1)
				{
					bout.write(byteTemp, 0, readbyte);
				}
			} finally
			{
				// Closing in finally flushes the buffered output and releases the file even when a
				// read fails; the input stream stays open.
				bout.close();
			}
	
			//임시 파일 경로 반환
			pstrReturn	=	tmpfile.getAbsolutePath();

		} catch (Exception e)
		{
			pstrReturn	=	"-1";
		}

		return pstrReturn;
	}
	
	/**
	 * Pass-through copy used by strMadec when giDrmFlag is 1: restores any header bytes already
	 * taken from the stream, then copies the rest. Returns 0, or -1 if the copy throws; out is
	 * neither flushed nor closed, and DataOutputStream adds no buffering of its own.
	 */
	int	iInputToOutput(OutputStream	out) {
		byte[]	byteTemp	=	new byte[ 4096 ];
		
		try	{
			DataInputStream			din		=	new	DataInputStream (gInputStream);
			DataOutputStream		bout	=	new	DataOutputStream(out);

			int		idx	=	0;
			int		readbyte;
			int		iFileSize	=	0;
	
			// giSizeFlag 0 writes back the header bytes first, because they were read from the
			// stream before this copy. In the v25 path these are the 32 bytes strMadecInternal
			// consumed, and in the v30 path the signature and headers strMadecBaseInternal consumed.
			if(giSizeFlag == 0 && giEncVersion == 30)
			{
				// gbytePreEncGeneralHeader already starts with the base header and the rest of its
				// 32-byte block, so these three writes give back signature + giEncBaseHeaderLength
				// + 32 bytes in stream order; with a base header length of 100 that is the
				// signature plus 132 bytes.
				bout.write(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length);
				bout.write(gbytePreEncGeneralHeader, 0, gbytePreEncGeneralHeader.length);
				bout.write(gbytePostEncGeneralHeader, 0, gbytePostEncGeneralHeader.length);
			}
			else if(giSizeFlag == 0)
				bout.write(gbytePreEncHeader, 0, 32);

			// The rewind runs for inputs passed through as no longer than one header. If the first
			// read returns -1, write throws, which is caught and logged, and the copy loop still runs.
			if(giSizeFlag == 1)
			{
				try 
				{
					din.reset();
					readbyte	=	din.read(byteTemp, 0, 4096);
					bout.write(byteTemp, 0, readbyte);
				}catch (Exception  e)
				{
					System.out.println("iInputToOutput Fail");
				}
			}
			
			// Copies whatever the stream still holds; on the rewind path this continues after the
			// first chunk written above.
			while ((readbyte = din.read(byteTemp, 0, 4096)) != -1) {
				bout.write(byteTemp, 0, readbyte);
				idx += readbyte;
			}

		} catch (Exception e) {
			return -1;
		}

		return 0;
	}

	/**
	 * First of the two calls for a stream: resets all per-stream state, classifies the input and
	 * asks the server picked from the properties for the output length. Returns the input length
	 * for pass-through input, the server's size on success, and -1 with the reply code saved on
	 * other replies. It returns 0 with an error code for a non-positive length, the wrong-name
	 * marker or an unsupported version. On success the connection is left open for strMadec.
	 */
	public
	long	lGetDecryptFileSize(
		String				pstrFileName,
		long				plFileSize,
		String				pstrUserID,
		InputStream	in
	)
	{
		String				pstrReturn;

		String				strOrgFileName	=	new	String();
		String				strOrgFileExtName	=	new	String();
		String				strProgressBarID	=	new	String();
		String				strOnlyFileName		=	new	String();
		long				plReturn			=	0;
		int					iReceivedDataSize	=	0;
		int					iIndex				=	0;
		String				pszParamFail		=	new	String("lGetDecryptFileSize:");
		if(iDebugLevel >= 1)
			System.out.println("MADS:v30_Madec_stream(1) lGetDecryptFileSize() start");
		

		// Every field that strMadec and iInputToOutput read is cleared first, so flags from a
		// previous stream cannot leak into this one.
		gstrErrCode							=	new String();
		glInputStreamLength					= 0;
		glDecryptFileLength					= 0;
		giEncHeaderLength					= 0;
		giEncBaseHeaderLength				= 0;
		giEncVersion						= 0;
		giZipFlag						= 0;
		giDrmFlag						= 0;
		giSizeFlag							= 0;
		gstrDecryptFileName					=	new	String();

		glInputStreamLength	=	plFileSize;
		String	strFileSize			=	String.valueOf(glInputStreamLength);
		gInputStream		=	in;
		// Marks the start of the stream before anything is read; iInputToOutput resets to this
		// point for short input.
		gInputStream.mark(0);

		// Checked before the stream is touched, so a zero or negative length reads nothing and
		// returns 0.
		if ( plFileSize <= 0 )
		{
			System.out.println("MADS:ERR:v30_Madec_stream(2) lGetDecryptFileSize() Inputstream Length Error plFileSize = [" + plFileSize + "]");
			gstrErrCode		=	E_INPUTSTREAM_LENGTH_ERROR;
			return	0;
		}

		gbytePreEncBaseSignature		=	czSocket.byteReadOrgStream(gInputStream,	MA_FHF_PREBASE_SIGNATURE_SIZE);

		// The bytes are decoded with the platform default charset for the comparison; any input
		// without the signature, plain files included, is taken as version 25.
		if	( new String(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length).equals(MA_FHF_PREBASE_SIGNATURE))
		{
			giEncVersion					= 30;
		}else
		{
			giEncVersion					= 25;
		}
		
		if(iDebugLevel >= 2)
			System.out.println("MADS:v30_Madec_stream(3) lGetDecryptFileSize() giEncVersion = [" + giEncVersion + "]");
		
		
		// Input no longer than one header is passed through without contacting the server. For
		// example, a 20-byte version 25 input returns 20 with giDrmFlag and giSizeFlag both 1.
		if( (giEncVersion== 25 && plFileSize <= 32) || 
			(giEncVersion== 30 && plFileSize <= MA_FHF_BASEHEADER_SET_SIZE) ) 
		{
			glDecryptFileLength				= glInputStreamLength;
			plReturn						= glInputStreamLength;
			giDrmFlag					= 1;
			giSizeFlag					= 1;
			System.out.println("MADS:ERR:v30_Madec_stream(4) lGetDecryptFileSize() lOutPutFileSize = [" + plReturn + "]");
			return	plReturn;
		}

		strOnlyFileName				=	new	String();
		strOrgFileExtName			=	new	String();	
		
		if(iDebugLevel >= 2)
			System.out.println("MADS:v30_Madec_stream(5) lGetDecryptFileSize()");

		// A name equal to the marker string that the name helpers return is rejected with
		// E_FILENAME_EXT_ERROR and 0.
		if ( !pstrFileName.equals( "###error###wrong###name###" ) )
		{
			strOrgFileExtName		=	new	String(strGetFileExtention(pstrFileName));
			
			//Upper-case the extension if there is one
			if( !strOrgFileExtName.equals( "###error###wrong###name###" ) )
			{
				
				strOrgFileExtName		=	new	String(toUpperCase(strOrgFileExtName));
			}
			
			String tStrEncfileName		= pstrFileName;
			String strFileName			= "";
			String strFilePathName		= "";
			String strRepIP = "";
			String strRepPort = "";
			String strODS_VER = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_VER);
			String strODS2_VER = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_VER);
			
			// The first server entry whose version tag trims and lower-cases to v30 wins, ODS
			// before ODS2; when neither matches, the ODS entry is used anyway.
			if ( strODS_VER.trim().toLowerCase().equals("v30") ) 
			{ 
				strRepIP   = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP); 
				strRepPort = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT); 
			}
			else if ( strODS2_VER != null && strODS2_VER.trim().toLowerCase().equals("v30") ) 
			{
				strRepIP   = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_IP); 
				strRepPort = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_PORT); 
			}
			else
			{
				//에러 : 적절한 서버가 없습니다.
				strRepIP   = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP); 
				strRepPort = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT); 
			}
			if(giEncVersion == 25)
			{
				if(iDebugLevel >= 2)
					System.out.println("MADS:v30_Madec_stream(7) lGetDecryptFileSize()");
				
				// The same address and port fill both the server and origin arguments; a port
				// value that is not a number throws NumberFormatException out of this method.
				pstrReturn	=	strMadecInternal(strRepIP, Integer.valueOf(strRepPort).intValue(), strRepIP, Integer.valueOf(strRepPort).intValue(), tStrEncfileName,
								strFileSize );

			}else if(giEncVersion == 30)
			{
				if(iDebugLevel >= 2)
					System.out.println("MADS:v30_Madec_stream(8) lGetDecryptFileSize()");
				
				pstrReturn	=	strMadecBaseInternal(strRepIP, Integer.valueOf(strRepPort).intValue(), strRepIP, Integer.valueOf(strRepPort).intValue(), tStrEncfileName,
								strFileSize, pstrUserID );
			}else
			{
				gstrErrCode		=	E_NOTSUPPORT_VERSION_ERROR;	
				return 0;
			}
			
			// The first five characters of the reply are the result code; the rest is payload.
			String		strRetCode			=	new String(pstrReturn.substring(0, 5));

			String		strExtErrMsg		=	new	String("");
			String		strOut				=	new	String("");

			if(iDebugLevel >= 2)
				System.out.println("MADS:v30_Madec_stream(22) lGetDecryptFileSize() strRetCode = [" + strRetCode + "]");
			// The server reports the input as not protected, so it is passed through and the
			// connection is closed, since strMadec will not use it.
			if(strRetCode.equals(IORGFILE))
			{
				plReturn			= glInputStreamLength;
				glDecryptFileLength		= glInputStreamLength;
				giDrmFlag			= 1;

				server_disconnection();
			} else if(strRetCode.equals(ISUCCESS))
			{
				plReturn				=	Long.parseLong(strNullTrim(new String(pstrReturn.substring(5, 517))));			
				glDecryptFileLength		= plReturn;
				giEncHeaderLength = (int)(glInputStreamLength - glDecryptFileLength);
			}
			else
			{
				// Any other code, such as an error constant from the Internal methods, is kept for
				// strGetErrorCode and yields -1.
				gstrErrCode				=	strRetCode;
				plReturn				=	-1;

				server_disconnection();
			}
			if(iDebugLevel >= 2)
				System.out.println("MADS:v30_Madec_stream(23) lGetDecryptFileSize() lOutPutFileSize = [" + plReturn + "]");
			
		
		}
		else
		{
			System.out.println("MADS:ERR:v30_Madec_stream(6) lGetDecryptFileSize() pstrFileName = [" + pstrFileName + "]");
			gstrErrCode		=	E_FILENAME_EXT_ERROR;	
			return	0;
		}
		

		if(iDebugLevel >= 1)
			System.out.println("MADS:v30_Madec_stream(24) lGetDecryptFileSize() end");
		return plReturn;
	}

	/**
	 * Same flow as the other overload, but the caller supplies the server address and port,
	 * nothing is read from the properties and no trace lines are printed.
	 */
	public
	long	lGetDecryptFileSize(
		String				pstrFileName,
		long				plFileSize,
		String				pstrUserID,
		String				pstrRepIP,
		int					piPort,
		InputStream	in
	)
	{
		String				pstrReturn;

		String				strOrgFileName	=	new	String();
		 String				strOrgFileExtName	=	new	String();
		 String				strProgressBarID	=	new	String();
		 String				strOnlyFileName		=	new	String();
		 long				plReturn			=	0;
		 int					iReceivedDataSize	=	0;
		 int					iIndex				=	0;
		 String				pszParamFail		=	new	String("lGetDecryptFileSize:");


		gstrErrCode							=	new String();
		glInputStreamLength					= 0;
		glDecryptFileLength					= 0;
		giEncHeaderLength					= 0;
		giEncBaseHeaderLength				= 0;
		giEncVersion						= 0;
		giZipFlag						= 0;
		giDrmFlag						= 0;
		giSizeFlag							= 0;
		gstrDecryptFileName					=	new	String();

		glInputStreamLength	=	plFileSize;
		String	strFileSize			=	String.valueOf(glInputStreamLength);
		gInputStream		=	in;
		gInputStream.mark(0);

		if ( plFileSize <= 0 )
		{
			gstrErrCode		=	E_INPUTSTREAM_LENGTH_ERROR;
			return	0;
		}

		gbytePreEncBaseSignature		=	czSocket.byteReadOrgStream(gInputStream,	MA_FHF_PREBASE_SIGNATURE_SIZE);

		if	( new String(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length).equals(MA_FHF_PREBASE_SIGNATURE))
		{
			giEncVersion					= 30;
		}else
		{
			giEncVersion					= 25;
		}

		if( (giEncVersion== 25 && plFileSize <= 32) || 
			(giEncVersion== 30 && plFileSize <= MA_FHF_BASEHEADER_SET_SIZE) ) 
		{
			glDecryptFileLength				= glInputStreamLength;
			plReturn						= glInputStreamLength;
			giDrmFlag					= 1;
			giSizeFlag					= 1;
			return	plReturn;
		}

		strOrgFileName				=	new	String();
		strOrgFileExtName			=	new	String();	
		
		if ( !pstrFileName.equals( "###error###wrong###name###" ) )
		{
			strOrgFileExtName		=	new	String(strGetFileExtention(pstrFileName));

			//Upper-case the extension if there is one
			if( !strOrgFileExtName.equals( "###error###wrong###name###" ) )
			{
				strOrgFileExtName		=	new	String(toUpperCase(strOrgFileExtName));
			}

			String tStrEncfileName		= pstrFileName;

			if(giEncVersion == 25)
			{
				pstrReturn	=	strMadecInternal(pstrRepIP, piPort, pstrRepIP, piPort, tStrEncfileName,
								strFileSize );

			}else if(giEncVersion == 30)
			{
				pstrReturn	=	strMadecBaseInternal(pstrRepIP, piPort, pstrRepIP, piPort, tStrEncfileName,
								strFileSize, pstrUserID );
			}else
			{
				gstrErrCode		=	E_NOTSUPPORT_VERSION_ERROR;	
				return 0;
			}
			
			String		strRetCode			=	new String(pstrReturn.substring(0, 5));
			String		strExtErrMsg		=	new	String("");
			String		strOut				=	new	String("");

			if(strRetCode.equals(IORGFILE))
			{
				plReturn				= glInputStreamLength;
				glDecryptFileLength		= glInputStreamLength;
				giDrmFlag					= 1;

				server_disconnection();
			} else if(strRetCode.equals(ISUCCESS))
			{
				plReturn				=	Long.parseLong(strNullTrim(new String(pstrReturn.substring(5, 517))));			
				glDecryptFileLength			= plReturn;
				giEncHeaderLength = (int)(glInputStreamLength - glDecryptFileLength);
			}
			else
			{
				gstrErrCode				=	strRetCode;
				plReturn				=	-1;

				server_disconnection();
			}
		}
		else
		{
			gstrErrCode		=	E_FILENAME_EXT_ERROR;	
			return	0;
		}
		

		return plReturn;
	}

	/**
	 * Second call for a stream, after lGetDecryptFileSize has set the flags: writes the output to
	 * out and returns ISUCCESS or a failure code. Pass-through input is copied by iInputToOutput.
	 * Protected input goes through czSocket.bSendRecvData on the connection left open, which is
	 * then closed.
	 */
	public String	strMadec(OutputStream	out)
	{
		String	pstrReturn		=	new String("");
		String	pszParamFail	=	new	String("strMadec:");
		int			iSeperateFileCount	=	0;

		boolean	flag;

		if(iDebugLevel >= 1)
			System.out.println("MADS:v30_Madec_stream(25) strMadec() start");

		if(iDebugLevel >= 2)
			System.out.println("MADS:v30_Madec_stream(26) strMadec() giDrmFlag = [" + giDrmFlag + "]");
		
		if(giDrmFlag == 1)
		{
			int result;
			result	=	iInputToOutput(out);
			if( result != 0 )
				return ISTREAM_FAILED;
			else
				pstrReturn = new String("NOR"); // only debugging message
		}else
		{
			int			iDataSize		=	0;
			if(iDebugLevel >= 2)
				System.out.println("MADS:v30_Madec_stream(27) strMadec() giEncVersion = [" + giEncVersion + "]");
			// iDataSize is the number of bytes lGetDecryptFileSize already took from the stream:
			// 32 for version 25, and signature + base header length + 32 for version 30.
			if(giEncVersion == 25)
				iDataSize		=	32;
			else if(giEncVersion == 30)
				iDataSize		=	MA_FHF_PREBASE_SIGNATURE_SIZE + giEncBaseHeaderLength + 32;
			else
				return new String(E_NOTSUPPORT_VERSION_ERROR);

			// The remaining input length and the header bytes not yet read are both reduced by
			// iDataSize. For a version 25 input of 10,000 bytes with a 9,000-byte output, 9,968
			// bytes remain and 968 of them are header.
			flag	=	czSocket.bSendRecvData(	gInputStream,
								out,
								glInputStreamLength - iDataSize,
								glDecryptFileLength,
								giEncHeaderLength - iDataSize,
								gbytePostEncGeneralHeader); 


			pstrReturn	=	new String("ENC"); // only debugging message

			// The disconnect is checked first, so a failed disconnect reports E_SOCKET even when
			// the transfer also failed.
			if	(!server_disconnection())
			{
				System.out.println("MADS:ERR:v30_Madec_stream(28) strMadec() server_disconnection error");
				return E_SOCKET;
			}else if(flag != true)
			{
				System.out.println("MADS:ERR:v30_Madec_stream(29) strMadec() bSendRecvData false error");
				return IFAILED;
			}
		}

		String strReturn = new String(ISUCCESS);
		if(iDebugLevel >= 2)
			System.out.println("MADS:v30_Madec_stream(30) strMadec() strReturn = [" + strReturn + "]");
		if(iDebugLevel >= 1)
			System.out.println("MADS:v30_Madec_stream(30) strMadec() end");
		return strReturn;
	}

	/**
	 * Separate request that sends only the two names, never stream data: packet 3585 with each
	 * name padded to 512 bytes, expecting reply identifier 11777. Returns the 517-character reply,
	 * or E_CONNECT_SOCKET, E_WRITE_SOCKET, E_PACKET or E_SOCKET; once connected, every path closes
	 * the connection.
	 */
	public	String	strMaDec(
		String	pstrEncFileName,
		String	pstrDecFileName,
		String	pstrIp,
		int		piPort
	)
	{
		String	pstrReturn;
		
		this.strEncFileName	=	new	String(pstrEncFileName);
		this.strDecFileName	=	new	String(pstrDecFileName);

		String	pstrFileName	=	new	String();			// Input file name
		String	pstrOnlyFileName 	=	new	String();	// Input file name without extention
		String	pstrFileExtName	=	new	String();		// Input file Extention name
		String	strEncFileName	=	new	String(this.strEncFileName);				// Encrypted file name
		String	strDecFileName	=	new	String(this.strDecFileName);				// Decrypted file name

		strPacketData	=	new	String();

		strPacketData	=	strConcatChar(strPacketData, strRightTrim(strEncFileName, 512), 512);
		strPacketData	=	strConcatChar(strPacketData, strRightTrim(strDecFileName, 512), 512);

		if(!server_connection(pstrIp, piPort))
			return	E_CONNECT_SOCKET;

		if(!czSocket.bSendPacketHeader(3585, strPacketData))
		{
			server_disconnection();
			return	E_WRITE_SOCKET;
		}


		int[]	piPacketIdentifier	=	new	int[1];
		strReceivedPacketData	=	new	String(czSocket.btaReceivePacketHeader(piPacketIdentifier), 0, 517);

		if( piPacketIdentifier[0]	!=	11777 ) 
		{
			server_disconnection();
			return	E_PACKET;
		}

		if	(!server_disconnection())
			return E_SOCKET;

		pstrReturn	=	strReceivedPacketData;

		return	pstrReturn;
	}

	/**
	 * Same exchange, with the server chosen from the properties the same way lGetDecryptFileSize
	 * chooses it.
	 */
	public	String	strMaDec(
		String	pstrEncFileName,
		String	pstrDecFileName
	)
	{
		String	pstrReturn;
		
		this.strEncFileName	=	new	String(pstrEncFileName);
		this.strDecFileName	=	new	String(pstrDecFileName);

		String	pstrFileName	=	new	String();			// Input file name
		String	pstrOnlyFileName 	=	new	String();	// Input file name without extention
		String	pstrFileExtName	=	new	String();		// Input file Extention name
		int						iPort				=	-1;						// DRM server port number
		String	strEncFileName	=	new	String(this.strEncFileName);				// Encrypted file name
		String	strDecFileName	=	new	String(this.strDecFileName);				// Decrypted file name
		String	strIpAddress;

		String	strRepPort	=	"";
		String	strRepIP	=	"";
		String	strODS_VER	=	(String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_VER);
		String	strODS2_VER	=	(String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_VER);
		
		if ( strODS_VER.trim().toLowerCase().equals("v30") ) 
		{ 
			strRepIP   = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP); 
			strRepPort = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT); 
		}
		else if ( strODS2_VER != null && strODS2_VER.trim().toLowerCase().equals("v30") ) 
		{
			strRepIP   = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_IP); 
			strRepPort = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_PORT); 
		}
		else
		{
			//에러 : 적절한 서버가 없습니다.
			strRepIP   = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP); 
			strRepPort = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT); 
		}
		strIpAddress	=	strRepIP;
		// A non-numeric port throws NumberFormatException out of this method.
		iPort	=	Integer.valueOf(strRepPort).intValue();

		strPacketData	=	new	String();

		strPacketData	=	strConcatChar(strPacketData, strRightTrim(strEncFileName, 512), 512);
		strPacketData	=	strConcatChar(strPacketData, strRightTrim(strDecFileName, 512), 512);

		if(!server_connection(strIpAddress, iPort))
			return	E_CONNECT_SOCKET;

		if(!czSocket.bSendPacketHeader(3585, strPacketData))
		{
			server_disconnection();
			return	E_WRITE_SOCKET;
		}

		int[]	piPacketIdentifier	=	new	int[1];
		strReceivedPacketData	=	new	String(czSocket.btaReceivePacketHeader(piPacketIdentifier), 0, 517);

		if( piPacketIdentifier[0]	!=	11777 ) 
		{
			server_disconnection();
			return	E_PACKET;
		}

		if	(!server_disconnection())
			return E_SOCKET;

		pstrReturn	=	strReceivedPacketData;

		return	pstrReturn;
	}
	
	/**
	 * Version 25 exchange: completes the 32-byte header from the stream, sends it with the input
	 * length in packet 3585 and returns the 517-character reply that comes with identifier 11777.
	 * The connection stays open on success; failures return an error constant.
	 */
	String	strMadecInternal(
		String	pstrRepIP,
		int		piPort,
		String	pstrOrgIP,
		int		piOrgPort,
		String	pstrOrgFileName,
		String	pstrOrgFileLength
	)
	{
		String	pstrReturn;

		String	pszParamFail	=	new	String("strMadecInternal:");
	
		// Lengths are MS949 byte counts: addresses up to 20 bytes, name up to 512, length string
		// up to 32; the lower bound 0 or -1 lets an empty value through.
		if( iCheckParameter(pstrRepIP, 0, 20) < 0 )
		{
			return	E_ARGUMENT_ERROR;
		}

		if( iCheckParameter(pstrOrgIP, 0, 20) < 0 )
		{
			return	E_ARGUMENT_ERROR;
		}

		if( iCheckParameter(pstrOrgFileName, -1, 512) < 0 )
		{
			return	E_ARGUMENT_ERROR;
		}

		if( iCheckParameter(pstrOrgFileLength, -1, 32) < 0 )
		{
			return	E_ARGUMENT_ERROR;
		}

		iPort					=	piPort;							// DRM server iPort number
		strIp				=	new	String(pstrRepIP);

		// The header is read before connecting, so these bytes are gone from the stream even when
		// the connection then fails.
		gbytePreEncHeader =	czSocket.getByteConcat(
						gbytePreEncBaseSignature,
						czSocket.byteReadOrgStream(gInputStream, 32 - MA_FHF_PREBASE_SIGNATURE_SIZE)
					);
		//make decrypt packet
		byte[] bytePacket	=	PacketDefine.makeDecPacket(
			3585,
			strRightTrim(pstrOrgFileLength, 32), 32,
			gbytePreEncHeader, 32);

		if	(!server_connection(strIp, iPort))
		{
			return E_CONNECT_SOCKET;
		}

		//decrypt packet send
		if(!czSocket.bSendPacketBinary(bytePacket))
		{
			server_disconnection();
			return	E_WRITE_SOCKET;
		}

		//decrypt return packet receive
		int[]	piPacketIdentifier	=	new	int[1];
		strReceivedPacketData	=	new String(czSocket.btaReceivePacketHeader(piPacketIdentifier), 0, 517);
	
		// A wrong identifier closes the connection before returning E_PACKET.
		if(piPacketIdentifier[0] != 11777 ) 
		{
			server_disconnection();
			return	E_PACKET;
		}

		pstrReturn		=	strReceivedPacketData;

		return	pstrReturn;
	}
	
	/**
	 * Version 30 exchange in two packets on one connection. The 32 bytes after the signature go
	 * out with user ID and input length as 3586. On an 11778 reply carrying IDS30BHSUCCESS, the
	 * rest of the header goes out as 3587, and its 11779 reply is returned for lGetDecryptFileSize
	 * to parse. Failures return an error constant and leave closing to the caller.
	 */
	String	strMadecBaseInternal(
		String	pstrDecIp,
		int		piPort,
		String	pstrDecZipIp,
		int		piZipPort,
		String	pstrOrgFileName,
		String	pstrOrgFileLength,
		String	pstrUserID
	)
	{
		String	pstrReturn		=	null;
		String	pszParamFail	=	new	String("strMadecBaseInternal:");
		byte[]	bytePacketHeader	=	null;
		byte[]	bytePacket			=	null;
		
		byte[]	bytePreEncGeneralHeader	=	null;
		int[]	piPacketIdentifier	=	new	int[1];

		if(iDebugLevel >= 1)
			System.out.println("MADS:v30_Madec_stream(9) strMadecBaseInternal() argument check start");
		if( iCheckParameter(pstrDecIp, 0, 20) < 0 )
		{
			System.out.println("MADS:ERR:v30_Madec_stream(9.1) strMadecBaseInternal() check error pstrDecIp = [" + pstrDecIp + "]");
			return E_ARGUMENT_ERROR;
		}

		if( iCheckParameter(pstrDecZipIp, 0, 20) < 0 )
		{
			System.out.println("MADS:ERR:v30_Madec_stream(9.2) strMadecBaseInternal() check error pstrDecZipIp = [" + pstrDecZipIp + "]");
			return E_ARGUMENT_ERROR;
		}

		if( iCheckParameter(pstrOrgFileName, -1, 512) < 0 )
		{
			System.out.println("MADS:ERR:v30_Madec_stream(9.3) strMadecBaseInternal() check error pstrOrgFileName = [" + pstrOrgFileName + "]");
			return E_ARGUMENT_ERROR;
		}

		if( iCheckParameter(pstrOrgFileLength, -1, 32) < 0 )
		{
			System.out.println("MADS:ERR:v30_Madec_stream(9.4) strMadecBaseInternal() check error pstrOrgFileLength = [" + pstrOrgFileLength + "]");
			return E_ARGUMENT_ERROR;
		}

		// The user ID may be empty and may be up to 50 MS949 bytes.
		if( iCheckParameter(pstrUserID, -1, 50) < 0 )
		{
			System.out.println("MADS:ERR:v30_Madec_stream(9.5) strMadecBaseInternal() check error pstrUserID = [" + pstrUserID + "]");
			return E_ARGUMENT_ERROR;
		}
		if(iDebugLevel >= 2)
			System.out.println("MADS:v30_Madec_stream(10) strMadecBaseInternal() argument check end");
		

		iPort					=	piPort;				// DEC DRM server iPort number
		strIp				=	new	String(pstrDecIp);


		// Unlike the version 25 path, the connection is made before the stream is read, so a
		// failed connection leaves the header bytes unread.
		if	(!server_connection(strIp, iPort))
		{
			System.out.println("MADS:ERR:v30_Madec_stream(11) strMadecBaseInternal() server connection error");
			return E_CONNECT_SOCKET;
		}

		//Send base header
		gbytePreEncBaseHeader	=	czSocket.byteReadOrgStream(gInputStream, PRE_ENC_BASEHEADER_SIZE);

		gbytePreEncBaseHeaderRest32	=	czSocket.byteReadOrgStream(gInputStream, 32 - PRE_ENC_BASEHEADER_SIZE);

		bytePacket	=	PacketDefine.makeDecPacket(
			3586,
			strRightTrim(pstrUserID, 50), 50,
			strRightTrim(pstrOrgFileLength, 32), 32,
			czSocket.getByteConcat(gbytePreEncBaseHeader,
				       	           gbytePreEncBaseHeaderRest32),32);

		if(!czSocket.bSendPacketBinary(bytePacket))
		{
			System.out.println("MADS:ERR:v30_Madec_stream(12) strMadecBaseInternal() packetheader write socket error");
			return E_WRITE_SOCKET;
		}

		strReceivedPacketData		=	new String(czSocket.btaReceivePacketHeader(piPacketIdentifier), 0, 517);
		if( piPacketIdentifier[0]	!=	11778  ) 
		{
			System.out.println("MADS:ERR:v30_Madec_stream(13) strMadecBaseInternal() sig id check error");
			return E_PACKET;
		}

		String	strRetCode	=	new	String(strReceivedPacketData.substring(0, 5));
		if(iDebugLevel >= 2)
			System.out.println("MADS:v30_Madec_stream(14) strMadecBaseInternal() strRetCode = [" + strRetCode + "]");
		
		if( strRetCode.equals(IDS30BHSUCCESS) )
		{
			// The base header length arrives as NUL-padded decimal text; a non-numeric value
			// throws NumberFormatException out of this method.
			giEncBaseHeaderLength	=	Integer.parseInt(strNullTrim(new String(strReceivedPacketData.substring(5, 517))));

			if(giEncBaseHeaderLength > 0 && giEncBaseHeaderLength <= 4092)
			{
				// Reads giEncBaseHeaderLength - 32 + PRE_ENC_HEADER_SIZE more bytes, so the
				// general header totals giEncBaseHeaderLength + PRE_ENC_HEADER_SIZE. With the 32 -
				// PRE_ENC_HEADER_SIZE trailing bytes, the 3587 packet carries
				// giEncBaseHeaderLength + 32 bytes, 132 for a length of 100.
				gbytePreEncGeneralHeader	=	czSocket.getByteConcat(
						        czSocket.getByteConcat(gbytePreEncBaseHeader, gbytePreEncBaseHeaderRest32),
				 			   	czSocket.byteReadOrgStream(gInputStream, giEncBaseHeaderLength - 32 + PRE_ENC_HEADER_SIZE));
				gbytePostEncGeneralHeader	=	czSocket.byteReadOrgStream(gInputStream, 32 - PRE_ENC_HEADER_SIZE);
				//Send general header
				bytePacket	=	PacketDefine.makeDecPacket(
										3587,
										czSocket.getByteConcat(gbytePreEncGeneralHeader, gbytePostEncGeneralHeader), giEncBaseHeaderLength + 32);

				if(!czSocket.bSendPacketBinary(bytePacket))
				{
					System.out.println("MADS:ERR:v30_Madec_stream(16) strMadecBaseInternal() write socket error");
					return E_WRITE_SOCKET;
				}

				strReceivedPacketData	=	new	String(czSocket.btaReceivePacketHeader(piPacketIdentifier), 0, 517);
			
				if( piPacketIdentifier[0]	!=	11779) 
				{
					System.out.println("MADS:ERR:v30_Madec_stream(17) strMadecBaseInternal() sig id check error");
					return E_PACKET;
				}
				if(iDebugLevel >= 2)
					System.out.println("MADS:v30_Madec_stream(20) strMadecBaseInternal() strReceivedPacketData = [" + strReceivedPacketData + "]");
				if(iDebugLevel >= 1)
					System.out.println("MADS:v30_Madec_stream(21) strMadecBaseInternal() argument check end");
			
				pstrReturn	=	strReceivedPacketData;
			}else
			{
				System.out.println("MADS:ERR:v30_Madec_stream(15) strMadecBaseInternal() giEncBaseHeaderLength = [" + giEncBaseHeaderLength + "]");
				pstrReturn		=	E_FILE_BASEHEADER_ERROR;
			}
		}else if( strRetCode.equals(IDS30FAILED) )
		{
			System.out.println("MADS:ERR:v30_Madec_stream(18) strMadecBaseInternal() decrypt fail error");
			pstrReturn		=	E_FILE_BASEHEADER_ERROR;
		}else
		{
			System.out.println("MADS:ERR:v30_Madec_stream(19) strMadecBaseInternal() non def enc header error");
			pstrReturn		=	E_NONDEF_ENCHEADER_ERROR;
		}

		return	pstrReturn;
	}


	/**
	 * Reads the property file, takes the entry count from PROP_MAX_PARAM and stores entries
	 * PROP_PARAM_KEY1 to PROP_PARAM_KEYn under the keys "1" to "n". Returns 0, or -1 on
	 * IOException; a non-numeric count throws NumberFormatException instead.
	 */
	int	iGetProperty(
		String	pstrFileName
	)
	{
		String	pstrFailReason	=	new	String();
		int		iReturn			=	0;
		int		iParamCount		=	0;
		String	strParamName	=	new	String();
		String	strParamVal;

		try
		{
			objProperty = new MaPropertyManager();
		
			objProperty.read( pstrFileName );


			//	parameter count
			iParamCount = Integer.valueOf(new String(objProperty.get(MaPropertyManager.PROP_MAX_PARAM))).intValue();
			for ( int i = 0; i < iParamCount; i++)
			{
				strParamName = MaPropertyManager.PROP_PARAM_KEY + (i+1);
				strParamVal = objProperty.get( strParamName );
				// An entry whose value is the text "null" is stored as an empty string.
				if ( ! strParamVal.equals( "null" ) )
				{
					gPropHashTable.put (String.valueOf(i+1), strParamVal);
				}else
				{
					gPropHashTable.put (String.valueOf(i+1), "");
				}
			}
		}catch	(	IOException	ie ) 
		{
			iReturn = -1;
		}

		return	iReturn;
	}

	/**
	 * Returns the part after the last slash, counting backslashes as slashes: "dir\sub\a.txt"
	 * gives "a.txt", a name with no slash comes back whole, and a trailing slash gives "". An
	 * empty name returns the wrong-name marker.
	 */
	String	strGetOnlyFileName(
		String	pstrFileName
	)
	{
		int		iSlashPos				=	-1;
		String	pstrOnlyFileName		=	new	String();
		String	pstrFileNameTmp			=	pstrFileName.replace('\\', '/');

		iSlashPos	=	pstrFileNameTmp.lastIndexOf('/');

		if ( iSlashPos < 0 )
		{
			if ( pstrFileNameTmp.length() < 1 )
				return	new	String("###error###wrong###name###");
			else
				iSlashPos	=	-1;
		}

		pstrOnlyFileName	=	new String(pstrFileNameTmp.substring(iSlashPos+1, pstrFileNameTmp.length()));
		
		return	pstrOnlyFileName;	
	}

	/**
	 * Returns the text after the last dot: "a.b.doc" gives "doc" and "name." gives "". Without a
	 * dot it returns the wrong-name marker, which lGetDecryptFileSize then leaves un-upper-cased.
	 */
	String	strGetFileExtention(
		String	pstrFileName
	)
	{
		int		iSlashPos				=	-1;
		String	pstrOnlyFileExtName		=	new	String();

		iSlashPos	=	pstrFileName.lastIndexOf('.');

		if ( iSlashPos < 0 )
			return	new	String("###error###wrong###name###");

		pstrOnlyFileExtName	=	new	String(pstrFileName.substring(iSlashPos+1, pstrFileName.length()));
		
		return	pstrOnlyFileExtName;	
	}

	/**
	 * Returns the text before the last dot, so "a.b.doc" gives "a.b" and ".profile" gives ""; a
	 * name with no dot comes back unchanged.
	 */
	String	strGetNoExtFileName(
		String	pstrFileName
	)
	{
		int		iSlashPos				=	-1;
		String	pstrNoExtFileName		=	new	String();

		iSlashPos	=	pstrFileName.lastIndexOf('.');

		if ( iSlashPos < 0 )
			return	pstrFileName;

		pstrNoExtFileName	=	new	String(pstrFileName.substring(0, iSlashPos));
		
		return	pstrNoExtFileName;	
	}

	/**
	 * Uses the default locale's case rules.
	 */
	String	toUpperCase(
		String  str
 	)
	{
		return str.toUpperCase();
	}

	/**
	 * Renders piOutput as decimal digits left-aligned in piLength characters, padded with the fill
	 * character from vToChar: 42 with length 5 gives "42" and three spaces. More digits than
	 * piLength throws ArrayIndexOutOfBoundsException.
	 */
	String	strIntToStr(
		int		piOutput,
		int		piLength
	)
	{
		String	strReturn	=	new	String ();
		char	cOutput[]	=	new	char[piLength];

		vToChar(piOutput, cOutput, piLength);

		StringBuffer	sb	=	new	StringBuffer(piLength);

		sb.append(cOutput, 0, piLength);
		strReturn	=	sb.toString();
	
		return strReturn;
	}

	/**
	 * Pads a string to piTrimLength counted in MS949 bytes: the MS949 bytes are viewed one per
	 * char through ISO-8859-1, padded with NUL chars and decoded back. "ab" with 5 gives "ab" plus
	 * three NULs. A longer value is kept whole, not cut, so the Internal methods check lengths
	 * with iCheckParameter first.
	 */
	String	strRightTrim(
		String	pstrOrgString,
		int		piTrimLength
	)
	{
		StringBuffer    sbTrim	=	new	StringBuffer();
		String	        strRet	=	new	String();
		String	        strTmp	=	new	String();
		int		        idx		=	0;

		try	{
				strTmp	=	new	String(pstrOrgString.getBytes("MS949"), "8859_1");
			} catch	( UnsupportedEncodingException e	)	{	}

		sbTrim.setLength(piTrimLength);
		sbTrim.replace(0, strTmp.length(), strTmp);

		strTmp	=	sbTrim.toString();

		try	{
				strRet	=	new	String(strTmp.getBytes("8859_1"), "MS949");
			} catch	( UnsupportedEncodingException e	)	{	}

		return strRet;
	}
	
	// 서버에 접속함. 실패 시 접속을 해제함.
	boolean	server_connection(
		String	pstrIp,
		int		piPort
	)
	{
		try {
			// Without an exception, bConnection's own result is returned unchanged.
			return	czSocket.bConnection(pstrIp, piPort);
		} catch(IOException e)
		{
			server_disconnection();
			return false;
		}
	}

	// socket의 접속을 해제함
	boolean	server_disconnection()
	{
		// strMadec and strMaDec turn a false result here into E_SOCKET.
		if( czSocket.bDisConnection() == false ) 
		{
			return false;
		}
		return true;
	}
	
	// Parameter 의 유효범위 체크
	int	iCheckParameter(
		int		piPara,
		int		piFrom,
		int		piTo
	)
	{
		int	iReturn = 0;
		
		// Both bounds are inclusive: 5 within 0 to 5 passes, 6 returns -1.
		if( piPara >= piFrom && piPara <= piTo )
			return	iReturn;
			
		return	-1;
	}

	// Parameter 의 byte길이 체크
	int	iCheckParameter(
		String	pstrPara,
		int		piFrom,
		int		piTo
	)
	{
		int	iReturn = 0;
		int	iParaLen	=	0;

		try{
				// Length is counted in MS949 bytes, so each Korean syllable counts as two. If the
				// call throws, a null argument included, the length stays 0 and passes any range
				// starting at 0 or -1.
				iParaLen	=	pstrPara.getBytes("MS949").length;
			} catch	(	Exception e )	{}
		
		if( iParaLen >= piFrom && iParaLen <= piTo )
			return	iReturn;
			
		return	-1;
	}

	// 문자열의 끝에 '\0'가 포함되어 있는 곳이 있으면 이 후의 문자 무시
	// '\0'의 위치가 0이면 공백 String이 돌아감
	String	strNullTrim(
		String	pstrPara
	)
	{
		int	iParaLen	=	pstrPara.length();
		int	i=0;

		for( i=0; i<iParaLen; i++ ) 
		{
			if( pstrPara.charAt(i) == '\0' ) 
			{
				iParaLen = i;
				break;
			}
		}
		// Used on server replies whose fields are NUL-padded; a string with no NUL is returned
		// unchanged.
		pstrPara	=	pstrPara.substring(0,iParaLen);
		
		return pstrPara;
	}

	// Char 형의 Array를 일정 길이 만큼 String으로 연결함.
	String	strConcatCharRow(
		String	pstrOrgString,
		char	pcPara[],
		int		piLength
	)
	{
		StringBuffer	sbTrim	=	new	StringBuffer();
		String	        strTmp;

		// A piLength above the array length throws; a smaller one drops the rest of the array.
		sbTrim.append(pcPara, 0, piLength);
		strTmp	=	sbTrim.toString();

		return pstrOrgString + strTmp;
	}

	// char형의 배열에 숫자를 문자열로 변환함
	void	vToChar( 
		int		piOutput,
		char[]	pstrOutput,
		int		piLength
	)
	{
		char	cTmp = '0';
		Character	chSpace = new	Character(' ');
		Integer	intOrg = new	Integer(piOutput);
		String	strOrg = new	String(intOrg.toString());
		String	strTmp =	new	String(" ");
		InputStream	inSpace	=	null;
		InputStreamReader	irSpace	=	null;
		BufferedReader	brSpace	=	null;

		//공백 문자를 MS949로 읽어 채움 문자로 사용
		try{
			// The fill character comes from decoding a space through MS949; if that fails, cTmp
			// stays '0' and the field is padded with zeros instead.
			inSpace		=	new	ByteArrayInputStream(strTmp.getBytes());
			irSpace		=	new	InputStreamReader(inSpace, "MS949");
			brSpace		=	new	BufferedReader(irSpace);
			cTmp		=	(char)brSpace.read();
		}catch(	Exception e )	{}

		for ( int i = 0; i < strOrg.length(); i++)
		{
			pstrOutput[i] = strOrg.charAt(i);
			if( pstrOutput[i] == '\0') {
				pstrOutput[i] = cTmp;
			}
		}

		// Pads after the digits; -7 with length 4 gives "-7" and two fill characters.
		for ( int i = strOrg.length(); i < piLength; i++)
		{
			pstrOutput[i] = cTmp;
		}
	}

	String	strConcatChar(
		String	pstrOrgString,
		int		piPara,
		int		piLength
	)
	{
		// Fixed-width decimal field appended to pstrOrgString: an empty string, 42 and 5 give "42"
		// followed by three fill characters.
		char	cPara[]	=	new char[piLength];

		vToChar( piPara, cPara, piLength );
		
		return	strConcatCharRow( pstrOrgString, cPara, piLength );
	}

	// 입력 문자열을 그대로 복사해 연결함 (공백 trim 방지)
	String	strConcatChar(
		String	pstrOrgString,
		String	pstrInPutString,
		int		piLength
	)
	{
		// Appends an exact copy of pstrInPutString; its width comes from the strRightTrim call
		// that callers make first, as in strMaDec.
		StringBuffer    sbTrim	=	new	StringBuffer();
		String	        strRet;
		String	        strTmp;
		int		        idx		=	0;

		sbTrim.setLength(pstrInPutString.length());

		for	(idx = 0 ; idx < pstrInPutString.length(); idx++)
		{
			sbTrim.setCharAt(idx, pstrInPutString.charAt(idx));
		}

		strTmp	=	sbTrim.toString();
		strRet	=	pstrOrgString + strTmp;

		return strRet;
	}
}
