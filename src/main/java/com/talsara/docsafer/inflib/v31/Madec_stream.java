/*
 * Decrypts protected document streams by sending their leading header bytes to a decryption server
 * over czSocket and then passing the rest of the stream through that same connection. A caller
 * first runs one of the lGetDecryptFileSize overloads. Each one resets the per-file fields, reads
 * the leading signature to choose version 25 or 30, runs the matching header exchange, and records
 * the decrypted length, the header lengths and the header bytes it has consumed. strMadec must
 * then be called on the same instance: it either copies the input unchanged when giDrmFlag is 1,
 * or hands the remaining stream to bSendRecvData. Server endpoints come from gPropHashTable, which
 * the constructor fills from a property file. Because the stream, the flags and the socket are all
 * held in fields, an instance works on one file at a time.
 */
package com.talsara.docsafer.inflib.v31;

import com.talsara.docsafer.common.util.MaNet.ClientProgram;
import com.talsara.docsafer.common.util.MaNet.CnvData;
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

/**
 * The error codes, packet sizes and signature constants used unqualified below come from MaConf,
 * the only type this class implements.
 */
public class Madec_stream implements MaConf {
	
	/**
	 * Set by the strMaDec methods from their arguments and copied into locals of the same name
	 * before the packet is built.
	 */
	private String strEncFileName;
	private String strDecFileName;
	
	private String strFileExtention;
	/**
	 * Endpoint of the most recent header exchange, stored by the internal methods just before they
	 * connect.
	 */
	private int iPort;
	private String strIp;
	/**
	 * Request body built by strMaDec: the two file names, each padded to a 512-byte field.
	 */
	private String strPacketData;
	/**
	 * The first 517 characters of the latest reply header; the first five are a return code and
	 * the rest a NUL-padded payload.
	 */
	private String strReceivedPacketData;
	
	/**
	 * The single connection shared by every exchange. On success, lGetDecryptFileSize leaves it
	 * open so that strMadec can stream the body over it and then close it.
	 */
	ClientProgram czSocket;
	
	/**
	 * Empty after a successful size lookup; otherwise the code from the last failing step, which
	 * strGetErrorMessage turns into text.
	 */
	private String gstrErrCode = new String("");
	/**
	 * The caller-supplied total input length, kept so that strMadec can work out how many body
	 * bytes remain after the header.
	 */
	private long glInputStreamLength = 0;
	/**
	 * Decrypted size reported by the server, or the input length itself when the input is passed
	 * through unchanged.
	 */
	private long glDecryptFileLength = 0;
	/**
	 * Signature bytes read first from the input. They are always written again, either as part of
	 * the version 25 header or ahead of the version 30 headers in pass-through output.
	 */
	private byte[] gbytePreEncBaseSignature = new byte[MA_FHF_PREBASE_SIGNATURE_SIZE];

	/**
	 * Version 25 header: the signature plus the bytes that follow it, 32 bytes in all, as sent to
	 * the server and replayed by iInputToOutput.
	 */
	private byte[] gbytePreEncHeader = new byte[32];
	/**
	 * Version 30 base header, split into a part and the rest of the first 32 bytes after the
	 * signature; both are sent together in the base header packet.
	 */
	private byte[] gbytePreEncBaseHeader = new byte[PRE_ENC_BASEHEADER_SIZE];
	private byte[] gbytePreEncBaseHeaderRest32 = new byte[32 - PRE_ENC_BASEHEADER_SIZE];
	/**
	 * Sized to 4092, the same upper bound the version 30 exchange accepts for the base header
	 * length the server reports.
	 */
	private byte[] gbytePreEncGeneralHeader = new byte[4092];
	/**
	 * The trailing header bytes read after the general header. They are sent in the header packet
	 * and passed to bSendRecvData.
	 */
	private byte[] gbytePostEncGeneralHeader = new byte[32];
	/**
	 * Input length minus decrypted length. For example, a 1000-byte input that decrypts to 900
	 * bytes gives 100.
	 */
	private int giEncHeaderLength = 0;
	/**
	 * Version 30 base header length as reported by the server, between 1 and 4092 once accepted.
	 */
	private int giEncBaseHeaderLength = 0;
	/**
	 * 25 or 30 after signature detection; strMadec uses it to work out how many header bytes were
	 * already consumed.
	 */
	private int giEncVersion = 0;
	/**
	 * The caller's stream. It is read partly by the header exchange and finished by strMadec, so
	 * nothing else may read it in between.
	 */
	private InputStream gInputStream;
	/**
	 * 1 means the input is not treated as encrypted (too short, or the server answered IORGFILE),
	 * so strMadec copies it through.
	 */
	private int giDrmFlag = 0;
	/**
	 * 1 marks an input too short to hold an encryption header. iInputToOutput then writes only
	 * the signature bytes the version check took.
	 */
	private int giSizeFlag = 0;
	private int giZipFlag = 0;
	private String gstrDecryptFileName = new String("");

	/**
	 * Property reader used once by iGetProperty; its values are copied into gPropHashTable.
	 */
	MaPropertyManager objProperty;
	/**
	 * Configuration values keyed by their 1-based position as a string. A missing value is stored
	 * as an empty string, never as a null entry.
	 */
	public Hashtable gPropHashTable = new Hashtable();
	
	/**
	 * Loads configuration from the fixed property file under /etc. A read failure in iGetProperty
	 * is not reported, so the table can be left empty.
	 */
	public Madec_stream() {
		
		strIp = new String();
		strPacketData = new String();
		strReceivedPacketData = new String();
		czSocket = new ClientProgram();
		strEncFileName = new String();
		iGetProperty("/etc/" + MaPropertyManager.PROP_FILE_NAME);
	}
	
	/**
	 * Same setup as the default constructor, but reads configuration from PARAM_FILE.
	 */
	public Madec_stream(String PARAM_FILE) {
		
		strFileExtention = new String();
		strIp = new String();
		strPacketData = new String();
		strReceivedPacketData = new String();
		czSocket = new ClientProgram();		
		iGetProperty(PARAM_FILE);
	}
	
	//***********************************************************//
	//...Madec Test Method : 입력 스트림을 그대로 출력한다........//
	//***********************************************************//
	public int MadecTest(InputStream inStream, OutputStream outStream) {
		// Copies inStream to outStream in 4 KB chunks until end of stream and returns 0. It
		// returns -1 if any exception occurs. Neither stream is closed, so the caller still owns
		// both.
		byte[] bytBuf = new byte[4096];
		try {
			BufferedInputStream eis = new BufferedInputStream(inStream);
			BufferedOutputStream os = new BufferedOutputStream(outStream);
			
			int iReadCount = 0;
			int iAvailable = 0;
			int iTotalAvailable = 0;
			iAvailable = eis.available();
			
			while((iReadCount = eis.read(bytBuf, 0, bytBuf.length)) != -1) {
				os.write(bytBuf, 0, iReadCount);
				iTotalAvailable = iTotalAvailable + iReadCount;
			}
			// Needed because the output is buffered; without this flush the last partial chunk
			// could stay in the buffer, since the stream is not closed here.
			os.flush();
		} catch (Exception e) {
			System.out.println("[Madec] Exception error");
			return -1;
		}
		return 0;
	}	

	/**
	 * Returns the code left by the last size lookup, or an empty string after a successful one.
	 */
	public String strGetErrorCode() {
		return gstrErrCode;
	}
	
	/**
	 * Maps a return code to a fixed English message by comparing it against each known constant in
	 * turn. strReturnCode must be non-null because equals is called on it. The write-socket and
	 * read-socket codes share one text.
	 */
	public String strGetErrorMessage(String strReturnCode) {
		
		String strErrString = new String();		
		
		if( strReturnCode.equals(IFAILED) ) {
			strErrString = new String("DocumentSAFER Server daemon is abnormal...!!!");
		} else if ( strReturnCode.equals(E_ARGUMENT_ERROR) ) {
			strErrString = new String("Parameter is not valid...!!!");
		} else if ( strReturnCode.equals(E_CONNECT_SOCKET) ) {
			strErrString = new String("DocumentSAFER Server connect fail...!!!");
		} else if ( strReturnCode.equals(E_WRITE_SOCKET) ) {
			strErrString = new String("Communication fail with DocumentSAFER Server...!!!");
		} else if ( strReturnCode.equals(E_READ_SOCKET) ) {
			strErrString = new String("Communication fail with DocumentSAFER Server...!!!");
		} else if ( strReturnCode.equals(E_SOCKET) ) {
			strErrString = new String("Communication channel is not valid...!!!");
		} else if ( strReturnCode.equals(E_PACKET) ) {
			strErrString = new String("Communication data is not valid...!!!");
		} else if ( strReturnCode.equals(E_NO_DATA_FOUND) ) {
			strErrString = new String("Database query is fail...!!!");
		} else if ( strReturnCode.equals(E_INPUTSTREAM_ERROR) ) {
			strErrString = new String("InputStream is not valid...!!!");
		} else if ( strReturnCode.equals(E_INPUTSTREAM_LENGTH_ERROR) ) {
			strErrString = new String("InputStream length is not valid...!!!");
		} else if ( strReturnCode.equals(E_DISMATCH_COMPANY_ERROR) ) {
			strErrString = new String("COMPANY is dismatched...!!!");
		} else if ( strReturnCode.equals(E_AUTHORITY_INSUFFICIENT_ERROR) ) {
			strErrString = new String("Authority is not insufficient...!!!");
		} else if ( strReturnCode.equals(E_ACLFLAG_EXT_ERROR) ) {			
			strErrString = new String("ACL flag is not valid...!!!");
		} else if ( strReturnCode.equals(E_DOCLEVEL_EXT_ERROR) ) {
			strErrString = new String("DocLevel is not valid...!!!");
		} else if ( strReturnCode.equals(E_CANSAVE_EXT_ERROR) ) {
			strErrString = new String("CanSave is not valid...!!!");
		} else if ( strReturnCode.equals(E_CANEDIT_EXT_ERROR) ) {
			strErrString = new String("CanEdit is not valid...!!!");
		} else if ( strReturnCode.equals(E_BLOCKCOPY_EXT_ERROR) ) {
			strErrString = new String("BlockCopy is not valid...!!!");
		} else if ( strReturnCode.equals(E_SAVELOG_EXT_ERROR) ) {
			strErrString = new String("SaveLog is not valid...!!!");
		} else if ( strReturnCode.equals(E_PRINTLOG_EXT_ERROR) ) {
			strErrString = new String("PrintLog is not valid...!!!");
		} else if ( strReturnCode.equals(E_OPENLOG_EXT_ERROR) ) {
			strErrString = new String("OpenLog is not valid...!!!");
		} else if ( strReturnCode.equals(E_VISUALPRINT_EXT_ERROR) ) {
			strErrString = new String("VisualPrint is not valid...!!!");
		} else if ( strReturnCode.equals(E_IMAGESAFER_EXT_ERROR) ) {
			strErrString = new String("ImageSafer is not valid...!!!");
		} 
		else if ( strReturnCode.equals(E_REALTIMEACL_EXT_ERROR) ) {
			strErrString = new String("RealTimeAcl is not valid...!!!");
		} 
		else if ( strReturnCode.equals(E_CREATEDBY_EXT_ERROR) ) {
			strErrString = new String("CreatedBy is not valid...!!!");
		} 
		else if ( strReturnCode.equals(E_EXCHANGEPOLICY_EXT_ERROR) ) {
			strErrString = new String("Exchange Policy is not valid...!!!");
		} 
		else if ( strReturnCode.equals(E_DRMFLAG_EXT_ERROR) ) {
			strErrString = new String("Drm flag is not valid...!!!");
		} else if ( strReturnCode.equals(E_USERID_EXT_ERROR) ) {
			strErrString = new String("UserID is not valid...!!!");
		} else if ( strReturnCode.equals(E_OWNERID_EXT_ERROR) ) {
			strErrString = new String("OwnerID is not valid...!!!");
		} else if ( strReturnCode.equals(E_DDSIP_EXT_ERROR) ) {
			strErrString = new String("DDSIp is not valid...!!!");
		} else if ( strReturnCode.equals(E_DDSZIPIP_EXT_ERROR) ) {
			strErrString = new String("DDSZipIp is not valid...!!!");
		} else if ( strReturnCode.equals(E_ORGFILENAME_EXT_ERROR) ) {
			strErrString = new String("OrgFileName is not valid...!!!");
		} else if ( strReturnCode.equals(E_ORGFILELENGTH_EXT_ERROR) ) {
			strErrString = new String("OrgFileLength is not valid...!!!");
		}else if ( strReturnCode.equals(E_ASSIGNEDORGFILENAME_EXT_ERROR) ) {
			strErrString = new String("Assinged Org File Name is not valid...!!!");
		}		
		else if ( strReturnCode.equals(E_COMPANYID_EXT_ERROR) ) {
			strErrString = new String("CompanyID is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_GROUPID_EXT_ERROR) ) {
			strErrString = new String("GroupID is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_POSITIONID_EXT_ERROR) ) {
			strErrString = new String("PositionID is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_GRADE_EXT_ERROR) ) {
			strErrString = new String("Grade is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_FILEID_EXT_ERROR) ) {
			strErrString = new String("FileID is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_SERVERADDR_EXT_ERROR) ) {
			strErrString = new String("Server Address is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_SERVERORIGIN_EXT_ERROR) ) {
			strErrString = new String("ServerOrigin is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_DOCTITLE_EXT_ERROR) ) {
			strErrString = new String("Document title is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_COMPANYNAME_EXT_ERROR) ) {
			strErrString = new String("Company name is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_GROUPNAME_EXT_ERROR) ) {
			strErrString = new String("Group name is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_POSITIONNAME_EXT_ERROR) ) {
			strErrString = new String("Position name is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_USERNAME_EXT_ERROR) ) {
			strErrString = new String("User name is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_USERIP_EXT_ERROR) ) {
			strErrString = new String("UserIp is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_DECIP_EXT_ERROR) ) {
			strErrString = new String("DECIp is not valid...!!!");
		}
		else if ( strReturnCode.equals(E_DECZIPIP_EXT_ERROR) ) {
			strErrString = new String("DECZipIp is not valid...!!!");
		}		
		else {
			// Any code that is not listed above, including a success code, gets this generic text.
			strErrString = new String("Unknown error code...!!!");
		}
		
		return strErrString;
	}

	/**
	 * Copies whatever is left of gInputStream into a new temporary file and returns its absolute
	 * path, or the string "-1" on any failure. plFileSize does not limit the copy; reading always
	 * runs to end of stream.
	 */
	String strInputToFile(long plFileSize) {
		int iCnt = 0;		
		byte[] bytBuf = new byte[4096];
		String strTmpOutFile = new String();
		try {
			// createTempFile gives a unique name in the platform temp directory. The file is not
			// deleted here, so removing it is up to the caller.
			File oTempFile = File.createTempFile("Mark", ".zip");
			
			BufferedInputStream eis = new BufferedInputStream(gInputStream);
			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(oTempFile));
			
			int iReadCount = 0;
			iCnt = 0;
			try {
				while((iReadCount = eis.read(bytBuf, 0, bytBuf.length)) != -1) {
					os.write(bytBuf, 0, iReadCount);
				}
			} finally {
				// Closing in finally releases the file handle even when a read fails midway; the
				// failure still reaches the outer catch and yields "-1".
				os.close();
			}
			
			strTmpOutFile = new String(oTempFile.getAbsolutePath());
		} catch (Exception e) {
			return "-1";
		}
		
		return strTmpOutFile;
	}
	
	/**
	 * Pass-through for inputs marked by giDrmFlag. The header bytes already taken from the stream
	 * must be written first, or the output would lose them.
	 */
	int iInputToOutput(OutputStream outStream) {
		// The output is written in stream order: first the header bytes already consumed, then the
		// untouched rest of the input. It returns 0 on success and -1 on any exception, which
		// strMadec turns into ISTREAM_FAILED.
		int iCnt = 0;
		int iReadCount = 0;
		byte[] bytBuf = new byte[4096];
		
		try {			
			DataInputStream dis = new DataInputStream(gInputStream);
			DataOutputStream oos = new DataOutputStream(outStream);		
			
			int  dTotalLength = 0;
			
			// 이미 읽어 둔 헤더를 먼저 기록한다.
			if( giSizeFlag == 0) {
				// Version 30 consumption order is signature, then general header (base header
				// included), then post header. Writing them in that same order rebuilds the
				// original prefix.
				if( giEncVersion == 30) {
					oos.write(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length);
					oos.write(gbytePreEncGeneralHeader, 0, gbytePreEncGeneralHeader.length);
					oos.write(gbytePostEncGeneralHeader, 0, gbytePostEncGeneralHeader.length);
				} else {
					// For version 25, gbytePreEncHeader already holds the signature plus its
					// follow-up bytes, making up the whole 32-byte prefix.
					oos.write(gbytePreEncHeader, 0, 32);
				}
			}
			else {
				// a short input: the signature bytes the version check took
				oos.write(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length);
			}
			
			// A fixed 32 is counted for the header whatever was written. The total feeds only the
			// log line below, so it does not affect the output.
			dTotalLength += 32;
					
			int iEof = 0;
			// Copies to end of stream. For example, a 1000-byte version 25 original file leaves
			// 968 bytes here after the 32 already written.
			while((iReadCount = dis.read(bytBuf, 0, (int)bytBuf.length)) != -1) {
				oos.write(bytBuf, 0, iReadCount);						

				dTotalLength += iReadCount;							
			}
			
			System.out.println("iInputToOutput::sum=[" + dTotalLength + "]");				
			
		} catch (Exception e) {			
			return -1;
		}
		
		return 0;
	}	
	
	/**
	 * Three-argument lookup that always uses the version 25 exchange against the configured DEC
	 * and DECZIP endpoints. It returns the decrypted size, the input length for pass-through
	 * input, 0 on argument errors and -1 on server errors, with gstrErrCode set in the error
	 * cases.
	 */
	public long lGetDecryptFileSize(String strOrgFileName, long plFileSize, InputStream inStream) {
		
		String strDecFileLength = new String();		
		
		String strErrString = new String();
		String strReturnCode = new String();
		
		long dTotalLength			= 0;
		int  iLength 				= 0;
		
		String strMadecFunctionName;
		
		strMadecFunctionName = new String("lGetDecryptFileSize:");
		
		// Every per-file field is reset first, so that values left over from a previous file on
		// this instance cannot leak into this one.
		gstrErrCode			= new String("");
		glInputStreamLength	= 0;
		glDecryptFileLength = 0;
		giEncHeaderLength	= 0;
		giZipFlag			= 0;
		giDrmFlag 			= 0;
		giSizeFlag			= 0;
		gstrDecryptFileName = new String("");
		gbytePreEncBaseSignature = new byte[0];		// a short input passes through with none taken
		
		glInputStreamLength = plFileSize;
		strErrString 		= String.valueOf(plFileSize);
		gInputStream		= inStream;
		
		// A zero or negative length is rejected before the stream is touched. The return value 0
		// is ambiguous here, so callers must check strGetErrorCode.
		if ( glInputStreamLength <= 0 ) {		
			gstrErrCode	= E_INPUTSTREAM_LENGTH_ERROR;
			return 0;
		}
		
		// This length check runs before any signature read, so a short input (for example 20
		// bytes) is passed through with no bytes consumed. That matches the empty signature set
		// above.
		if(glInputStreamLength <= 32 && glInputStreamLength > 0) {
			glDecryptFileLength = glInputStreamLength;
			dTotalLength = glInputStreamLength;
			
			giDrmFlag = 1;
			giSizeFlag = 1;
			
			System.out.println(strMadecFunctionName + "( plFileSize <= MAX_HEADERENC_SIZE ) && ( plFileSize > 0 )");
			
		} else {
			
			String strReadFile = new String();
			String strFileExt = new String();
			
			// This marker string is the error value produced by the name helpers, so a caller that
			// passes it straight through is rejected here.
			if ( strOrgFileName.equals("###error###wrong###name###") ) {
				gstrErrCode = E_FILENAME_EXT_ERROR;
				return 0;
			}
			
			// 입력된 파일명이 있다면 확장자를 구한다.
			strFileExt = strGetFileExtention(strOrgFileName);
			// The uppercased extension is kept only in a local and does not change the request
			// sent to the server.
			if ( !strFileExt.equals("###error###wrong###name###") ) {
				strFileExt = toUpperCase(strFileExt);
			}	
			
			strReadFile = strOrgFileName;
			
			System.out.println(strMadecFunctionName + "strMadecInternal before");
			// Uses the configured decryption server endpoints. Only the version 25 exchange is
			// used here; its header is the file's first 32 bytes, as the four-argument form sends.
			gbytePreEncBaseSignature = czSocket.byteReadOrgStream(gInputStream, MA_FHF_PREBASE_SIGNATURE_SIZE);
			// Fixed at 25 so that strMadec later treats the first 32 bytes as the consumed header.
			giEncVersion = 25;
			// The file size is sent as its decimal text; strErrString still holds
			// String.valueOf(plFileSize) at this point.
			strErrString = strMadecInternal((String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEC_IP),
											Integer.valueOf((String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEC_PORT)).intValue(),
											(String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DECZIP_IP),
											Integer.valueOf((String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DECZIP_PORT)).intValue(),
											strReadFile,
											strErrString);
			// The reply's first five characters form the return code. Error codes returned by
			// strMadecInternal are compared in the same way.
			strReturnCode = new String(strErrString.substring(0, 5));
			
			System.out.println(strMadecFunctionName + "strMadecInternal after1. strRetCode=[" + strReturnCode + "]");					
				
			String sTmpOrgFileName = new String();
			
			if(strReturnCode.equals(ISUCCESS)) {
				// 시작위치, 끝위치
				strDecFileLength = new String(strErrString.substring(5, 517));
				// The length field is NUL-padded, so it is trimmed at the first NUL before
				// parsing; for example "900" followed by NULs parses to 900.
				strDecFileLength = strNullTrim(strDecFileLength);
				glDecryptFileLength=dTotalLength = Long.parseLong(strDecFileLength);
				// A 1000-byte input with a reported size of 900 gives 100 header bytes, which
				// strMadec needs to size the body transfer.
				giEncHeaderLength=(int)(glInputStreamLength - dTotalLength);
				
				System.out.println(strMadecFunctionName + "strDecFileLength=[" + strDecFileLength + "]");	

			}
			else if( strReturnCode.equals(IORGFILE) ) {
				// 원본파일인 경우												
				glDecryptFileLength = glInputStreamLength;
				// Original file: the reported size is the input size, and the connection is closed
				// because strMadec will not use it.
				dTotalLength = glInputStreamLength;
				
				giDrmFlag = 1;
				
				server_disconnection();
				
				System.out.println(strMadecFunctionName + "IORGFILE !!!");
			}
			
			else {
				
				System.out.println(strMadecFunctionName + " else");
				
				// Any other reply becomes the error code, and -1 is returned so that callers can
				// tell a failure from a zero-length result.
				gstrErrCode = strReturnCode;				
				dTotalLength = -1;				
				
				server_disconnection();
			}				
		}
		
		return dTotalLength;
	}
	
	/**
	 * Four-argument lookup that detects the version from the signature bytes and selects the
	 * server from the ODS settings. szPacketKey is used only by the version 30 exchange. Its
	 * return values and error codes follow the other overloads.
	 */
	public long lGetDecryptFileSize(String strOrgFileName, long plFileSize, String szPacketKey, InputStream inStream) {
		
		String strDecFileLength = new String();
		String strSubFileHeader = new String();
		
		String strErrString = new String();
		String strReturnCode = new String();
		
		long dTotalLength			= 0;
		int  iLength 				= 0;
		
		String strMadecFunctionName;
		
		strMadecFunctionName = new String("lGetDecryptFileSize:");
		
		gstrErrCode			= new String("");
		glInputStreamLength	= 0;
		glDecryptFileLength = 0;
		giEncHeaderLength	= 0;
		giEncBaseHeaderLength = 0;
		giEncVersion		= 0;
		giZipFlag			= 0;
		giDrmFlag 			= 0;
		giSizeFlag			= 0;
		gstrDecryptFileName = new String("");
		
		glInputStreamLength = plFileSize;
		strErrString 		= String.valueOf(plFileSize);
		gInputStream		= inStream;
		
		if ( glInputStreamLength <= 0 ) {		
			gstrErrCode	= E_INPUTSTREAM_LENGTH_ERROR;
			return 0;
		}
		
		// The signature is read before the short-input check, because the threshold depends on the
		// version it reveals.
		gbytePreEncBaseSignature = czSocket.byteReadOrgStream(gInputStream, MA_FHF_PREBASE_SIGNATURE_SIZE);

		strSubFileHeader = new String(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length);
		// An exact match selects version 30; any other bytes, including a short read, fall back to
		// version 25.
		if ( strSubFileHeader.equals(MA_FHF_PREBASE_SIGNATURE) ) {
			giEncVersion = 30;
		}
		else {
			giEncVersion = 25;
		}
		
		// Inputs too short to hold a full header of their detected version are passed through.
		// Their signature bytes are already consumed, and iInputToOutput writes them back when
		// giSizeFlag is 1.
		if( ((giEncVersion == 25) && (glInputStreamLength <= 32)) || ((giEncVersion == 30) && (glInputStreamLength <= MA_FHF_BASEHEADER_SET_SIZE)) )  {
			glDecryptFileLength = glInputStreamLength;
			dTotalLength = glInputStreamLength;
			
			giDrmFlag = 1;
			giSizeFlag = 1;
			
			System.out.println(strMadecFunctionName + "( plFileSize <= MAX_HEADERENC_SIZE " + "or " + "plFileSize <= MA_FHF_BASEHEADER_SET_SIZE ) && ( plFileSize > 0 )");
			
			return dTotalLength;
		} else {
			
			String strReadFile = new String();
			
			// Checked only after the signature read, so a rejected name still leaves those bytes
			// consumed from the stream.
			if ( strOrgFileName.equals("###error###wrong###name###") ) {
				
				gstrErrCode = E_FILENAME_EXT_ERROR;
				return 0;
			} 											
			
			else {
				
				// 입력된 파일명이 있다면 확장자를 구한다.
				String strFileExt = new String();
										
				strFileExt = strGetFileExtention(strOrgFileName);
				if ( !strFileExt.equals("###error###wrong###name###") ) {
					strFileExt = toUpperCase(strFileExt);
				}			
								
				strReadFile = strOrgFileName;				
				
				System.out.println("v31 dec - 1");
				
				String strIp1 = "";
				String strPort1 = "";				
				
				// 서버 버전에 따른 IP, PORT 정보 획득(멀티 ODS)
				String szOdsVer		= (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_VER);
				String szOds2Ver	= (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS2_VER);
				
				// The first ODS setting wins when it names v31, then the second. If neither does,
				// the first is used anyway. szOdsVer is dereferenced without a null check, unlike
				// szOds2Ver.
				if(szOdsVer.trim().toLowerCase().equals("v31")) {
					
					strIp1 = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_IP);
					strPort1 = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_PORT);
					
				} else if(szOds2Ver != null && szOds2Ver.trim().toLowerCase().equals("v31")) {
					
					strIp1 = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS2_IP);
					strPort1 = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS2_PORT);			
					
				} else {
					strIp1 = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_IP);
					strPort1 = (String)gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_PORT);
				}
				
				System.out.println("v31 dec - 2");
				
				if( giEncVersion == 25)  {
					
					System.out.println(strMadecFunctionName + "strMadecInternal before");		
					// The same address and port are passed for both endpoint slots; the exchange
					// connects only to the first pair.
					strErrString = strMadecInternal(
														strIp1,
														Integer.valueOf(strPort1).intValue(), 
														strIp1,
														Integer.valueOf(strPort1).intValue(),
														strReadFile,
														strErrString);
				} else if( giEncVersion == 30)  {
					System.out.println(strMadecFunctionName + "strMadecBaseInternal before1");
					System.out.println("ODS_IP = " + String.valueOf(DrmDef.MA_PROP_TAG_ODS_IP));
					System.out.println("ODS_PORT = " + String.valueOf(DrmDef.MA_PROP_TAG_ODS_PORT));
					System.out.println("MA_PROP_TAG_ODS_IP value = " + String.valueOf(gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_IP)));
					System.out.println("MA_PROP_TAG_ODS_PORT value = " + String.valueOf(gPropHashTable.get(DrmDef.MA_PROP_TAG_ODS_PORT)));
					// These log lines print the property keys and their looked-up values, which
					// helps trace which endpoint the version 30 path used.
					strErrString = strMadecBaseInternal(
							strIp1,
							Integer.valueOf(strPort1).intValue(), 
							strIp1,
							Integer.valueOf(strPort1).intValue(),
							strReadFile,
							strErrString,
							szPacketKey);
				} else {
					// Reached only if giEncVersion is neither 25 nor 30, which the detection above
					// never produces.
					gstrErrCode = E_NOTSUPPORT_VERSION_ERROR;
					return 0;
				}
				
				System.out.println("v31 dec - 3");
									
				// Both exchange methods return either a full reply or a short error code, so only
				// the first five characters are compared.
				strReturnCode = new String(strErrString.substring(0, 5));				
				System.out.println(strMadecFunctionName + "strMadecInternal after2. strRetCode=[" + strReturnCode + "]");					
					
				String sTmpOrgFileName = new String();
				
				if(strReturnCode.equals(ISUCCESS)) {
					// 시작위치, 끝위치
					strDecFileLength = new String(strErrString.substring(5, 517));
					strDecFileLength = strNullTrim(strDecFileLength);
					// The server's decrypted size becomes both the stored length and the return
					// value of this method.
					glDecryptFileLength=dTotalLength = Long.parseLong(strDecFileLength);
					giEncHeaderLength=(int)(glInputStreamLength - dTotalLength);

				}
				else if( strReturnCode.equals(IORGFILE) ) {
					// 원본파일인 경우												
					glDecryptFileLength = glInputStreamLength;
					dTotalLength = glInputStreamLength;
					
					giDrmFlag = 1;
					
					// The exchange left the connection open; an original file needs no body
					// transfer, so it is closed here.
					server_disconnection();
					
					System.out.println(strMadecFunctionName + "IORGFILE !!!");
				}
				
				else {
					
					System.out.println(strMadecFunctionName + " else");
					
					// Error codes from the internal methods, for example E_CONNECT_SOCKET, also
					// end up here and are stored for strGetErrorCode.
					gstrErrCode = strReturnCode;				
					dTotalLength = -1;				
					
					server_disconnection();
				}
			}
		}

		return dTotalLength;
	}
	
	/**
	 * Same flow as the four-argument form, but both exchanges connect to the caller's sIpAddr and
	 * iPort instead of configured endpoints.
	 */
	public long lGetDecryptFileSize(String strOrgFileName, long plFileSize, String szPacketKey, String sIpAddr, int iPort, InputStream inStream) {
		
		String strDecFileLength = new String();
		String strSubFileHeader = new String();
		
		String strErrString = new String();
		String strReturnCode = new String();
		
		long dTotalLength			= 0;
		int  iLength 				= 0;
		
		String strMadecFunctionName;
		
		strMadecFunctionName = new String("lGetDecryptFileSize:");
		
		gstrErrCode			= new String("");
		glInputStreamLength	= 0;
		glDecryptFileLength = 0;
		giEncHeaderLength	= 0;
		giEncBaseHeaderLength = 0;
		giEncVersion		= 0;
		giZipFlag			= 0;
		giDrmFlag 			= 0;
		giSizeFlag			= 0;
		gstrDecryptFileName = new String("");
		
		glInputStreamLength = plFileSize;
		strErrString 		= String.valueOf(plFileSize);
		gInputStream		= inStream;
		
		if ( glInputStreamLength <= 0 ) {		
			gstrErrCode	= E_INPUTSTREAM_LENGTH_ERROR;
			return 0;
		}
		
		gbytePreEncBaseSignature = czSocket.byteReadOrgStream(gInputStream, MA_FHF_PREBASE_SIGNATURE_SIZE);

		strSubFileHeader = new String(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length);
		if ( strSubFileHeader.equals(MA_FHF_PREBASE_SIGNATURE) ) {
			giEncVersion = 30;
		}
		else {
			giEncVersion = 25;
		}
		
		if( ((giEncVersion == 25) && (glInputStreamLength <= 32)) || ((giEncVersion == 30) && (glInputStreamLength <= MA_FHF_BASEHEADER_SET_SIZE)) )  {
			glDecryptFileLength = glInputStreamLength;
			dTotalLength = glInputStreamLength;
			
			giDrmFlag = 1;
			giSizeFlag = 1;
			
			System.out.println(strMadecFunctionName + "( plFileSize <= MAX_HEADERENC_SIZE " + "or " + "plFileSize <= MA_FHF_BASEHEADER_SET_SIZE ) && ( plFileSize > 0 )");
			
			return dTotalLength;
		} else {
			
			String strReadFile = new String();
			
			if ( strOrgFileName.equals("###error###wrong###name###") ) {
				
				gstrErrCode = E_FILENAME_EXT_ERROR;
				return 0;
			} 											
			
			else {
				
				// 입력된 파일명이 있다면 확장자를 구한다.
				String strFileExt = new String();
										
				strFileExt = strGetFileExtention(strOrgFileName);
				if ( !strFileExt.equals("###error###wrong###name###") ) {
					strFileExt = toUpperCase(strFileExt);
				}			
								
				strReadFile = strOrgFileName;				
				
				// The detected version decides which exchange runs; the caller's address is used
				// for both endpoint slots in each case.
				if( giEncVersion == 25)  {
					
					System.out.println(strMadecFunctionName + "strMadecInternal before");		
					strErrString = strMadecInternal(
														sIpAddr,
														iPort,
														sIpAddr,
														iPort,
														strReadFile,
														strErrString);
				} else if( giEncVersion == 30)  {
					System.out.println(strMadecFunctionName + "strMadecBaseInternal before2");					
					strErrString = strMadecBaseInternal(
														sIpAddr,
														iPort,
														sIpAddr,
														iPort,
														strReadFile,
														strErrString,
														szPacketKey);
				} else {
					gstrErrCode = E_NOTSUPPORT_VERSION_ERROR;
					return 0;
				}
									
				strReturnCode = new String(strErrString.substring(0, 5));				
				System.out.println(strMadecFunctionName + "strMadecInternal after3. strRetCode=[" + strReturnCode + "]");					
					
				String sTmpOrgFileName = new String();
				
				if(strReturnCode.equals(ISUCCESS)) {
					// 시작위치, 끝위치
					strDecFileLength = new String(strErrString.substring(5, 517));
					strDecFileLength = strNullTrim(strDecFileLength);
					glDecryptFileLength=dTotalLength = Long.parseLong(strDecFileLength);
					giEncHeaderLength=(int)(glInputStreamLength - dTotalLength);

				}
				else if( strReturnCode.equals(IORGFILE) ) {
					// 원본파일인 경우												
					glDecryptFileLength = glInputStreamLength;
					dTotalLength = glInputStreamLength;
					
					giDrmFlag = 1;
					
					server_disconnection();
					
					System.out.println(strMadecFunctionName + "IORGFILE !!!");
				}
				
				else {
					
					System.out.println(strMadecFunctionName + " else");
					
					gstrErrCode = strReturnCode;				
					dTotalLength = -1;				
					
					server_disconnection();
				}				
			}
		}

		return dTotalLength;
	}
	
	/**
	 * Variant whose version 30 path also sends the twelve szField values in a fixed-layout block
	 * through strMadecBaseInternalIsGoodToGo. Both versions use the configured DEC and DECZIP
	 * endpoints.
	 */
	public long lGetDecryptFileSize(String strOrgFileName, long plFileSize, String szPacketKey, InputStream inStream,
										String szFieldG,
										String szFieldD,
										String szFieldP,
										String szFieldC,
										String szFieldE,
										String szFieldPl,
										String szFieldSl,
										String szFieldDg,
										String szFieldMk,
										String szFieldCb,
										String szFieldPki,
										String szFieldNd) {
		
		String strDecFileLength = new String();
		String strSubFileHeader = new String();
		
		String strErrString = new String();
		String strReturnCode = new String();
		
		long dTotalLength			= 0;
		int  iLength 				= 0;
		
		String strMadecFunctionName;
		
		strMadecFunctionName = new String("lGetDecryptFileSize:");
		
		gstrErrCode			= new String("");
		glInputStreamLength	= 0;
		glDecryptFileLength = 0;
		giEncHeaderLength	= 0;
		giEncBaseHeaderLength = 0;
		giEncVersion		= 0;
		giZipFlag			= 0;
		giDrmFlag 			= 0;
		giSizeFlag			= 0;
		gstrDecryptFileName = new String("");
		
		glInputStreamLength = plFileSize;
		strErrString 		= String.valueOf(plFileSize);
		gInputStream		= inStream;
		
		if ( glInputStreamLength <= 0 ) {		
			gstrErrCode	= E_INPUTSTREAM_LENGTH_ERROR;
			return 0;
		}
		
		gbytePreEncBaseSignature = czSocket.byteReadOrgStream(gInputStream, MA_FHF_PREBASE_SIGNATURE_SIZE);

		strSubFileHeader = new String(gbytePreEncBaseSignature, 0, gbytePreEncBaseSignature.length);
		if ( strSubFileHeader.equals(MA_FHF_PREBASE_SIGNATURE) ) {
			giEncVersion = 30;
		}
		else {
			giEncVersion = 25;
		}
		
		if( ((giEncVersion == 25) && (glInputStreamLength <= 32)) || ((giEncVersion == 30) && (glInputStreamLength <= MA_FHF_BASEHEADER_SET_SIZE)) )  {
			glDecryptFileLength = glInputStreamLength;
			dTotalLength = glInputStreamLength;
			
			giDrmFlag = 1;
			giSizeFlag = 1;
			
			System.out.println(strMadecFunctionName + "( plFileSize <= MAX_HEADERENC_SIZE " + "or " + "plFileSize <= MA_FHF_BASEHEADER_SET_SIZE ) && ( plFileSize > 0 )");
			
			return dTotalLength;
		} else {
			
			String strReadFile = new String();
			
			if ( strOrgFileName.equals("###error###wrong###name###") ) {
				
				gstrErrCode = E_FILENAME_EXT_ERROR;
				return 0;
			} 											
			
			else {
				
				// 입력된 파일명이 있다면 확장자를 구한다.
				String strFileExt = new String();
										
				strFileExt = strGetFileExtention(strOrgFileName);
				if ( !strFileExt.equals("###error###wrong###name###") ) {
					strFileExt = toUpperCase(strFileExt);
				}			
								
				strReadFile = strOrgFileName;				
				
				if( giEncVersion == 25)  {
					
					System.out.println(strMadecFunctionName + "strMadecInternal before");		
					strErrString = strMadecInternal(
														(String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEC_IP),
														Integer.valueOf((String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEC_PORT)).intValue(),
														(String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DECZIP_IP),
														Integer.valueOf((String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DECZIP_PORT)).intValue(),
														strReadFile,
														strErrString);
				} else if( giEncVersion == 30)  {
					System.out.println(strMadecFunctionName + "strMadecBaseInternal before3");					
					// The szField arguments map in order onto the GO_ parameters, each of which
					// has its own byte limit.
					strErrString = strMadecBaseInternalIsGoodToGo(
														(String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEC_IP),
														Integer.valueOf((String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEC_PORT)).intValue(),
														(String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DECZIP_IP),
														Integer.valueOf((String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DECZIP_PORT)).intValue(),
														strReadFile,
														strErrString,
														szPacketKey,
														
														szFieldG,
														szFieldD,
														szFieldP,
														szFieldC,
														szFieldE,
														szFieldPl,
														szFieldSl,
														szFieldDg,
														szFieldMk,
														szFieldCb,
														szFieldPki,
														szFieldNd
														);
				} else {
					gstrErrCode = E_NOTSUPPORT_VERSION_ERROR;
					return 0;
				}
									
				strReturnCode = new String(strErrString.substring(0, 5));				
				System.out.println(strMadecFunctionName + "strMadecInternal after4. strRetCode=[" + strReturnCode + "]");					
					
				String sTmpOrgFileName = new String();
				
				if(strReturnCode.equals(ISUCCESS)) {
					// 시작위치, 끝위치
					strDecFileLength = new String(strErrString.substring(5, 517));
					strDecFileLength = strNullTrim(strDecFileLength);
					glDecryptFileLength=dTotalLength = Long.parseLong(strDecFileLength);
					giEncHeaderLength=(int)(glInputStreamLength - dTotalLength);

				}
				else if( strReturnCode.equals(IORGFILE) ) {
					// 원본파일인 경우												
					glDecryptFileLength = glInputStreamLength;
					dTotalLength = glInputStreamLength;
					
					giDrmFlag = 1;
					
					server_disconnection();
					
					System.out.println(strMadecFunctionName + "IORGFILE !!!");
				}
				
				else {
					
					System.out.println(strMadecFunctionName + " else");
					
					gstrErrCode = strReturnCode;				
					dTotalLength = -1;				
					
					server_disconnection();
				}				
			}
		}

		return dTotalLength;
	}	
	
	/**
	 * Writes the result for the file prepared by the last lGetDecryptFileSize call, so it must run
	 * after one that returned a non-negative size. It returns ISUCCESS, ISTREAM_FAILED,
	 * E_NOTSUPPORT_VERSION_ERROR, E_SOCKET or IFAILED.
	 */
	public String strMadec(OutputStream outStream) {
			
		String strErrString = new String("");		
		String strMadecFunctionName = new String("strMadec:");
		
		int iCnt = 0;
		
		// Pass-through needs no server; giDrmFlag was set for short inputs and original files.
		if(giDrmFlag == 1) {
			
			if(iInputToOutput(outStream) != 0) {
				return ISTREAM_FAILED;
			}
			
			strErrString = new String("NOR");
		} else {
			boolean bResult;
			
			int iHeaderLen = 0;
			
			// iHeaderLen is the number of input bytes already consumed by the header exchange; it
			// is subtracted from the lengths handed to bSendRecvData.
			if( giEncVersion == 25) {
				iHeaderLen = 32;
			} else if( giEncVersion == 30) {			
				// Version 30 consumed the signature, the base header length plus
				// PRE_ENC_HEADER_SIZE, and 32 minus PRE_ENC_HEADER_SIZE. Those sum to signature
				// size plus base length plus 32.
				iHeaderLen = MA_FHF_PREBASE_SIGNATURE_SIZE + giEncBaseHeaderLength + 32;
			} else {
				return new String(E_NOTSUPPORT_VERSION_ERROR);
			}
			
			// Worked example for version 25: a 1000-byte input with a decrypted size of 900 passes
			// 968 remaining bytes, 900, and a header remainder of 100 - 32 = 68.
			bResult = czSocket.bSendRecvData(gInputStream, outStream, glInputStreamLength -  iHeaderLen, glDecryptFileLength, giEncHeaderLength - iHeaderLen, gbytePostEncGeneralHeader);
			strErrString = new String("ENC");
			// The connection is closed before the transfer result is checked, so a close failure
			// is reported ahead of a failed transfer.
			if(!server_disconnection())
			    return E_SOCKET;
			
			if(!bResult)
				return IFAILED;
		}
		
		return new String(ISUCCESS);
	}
	
	/**
	 * Single request on a new connection to IP and PORT: it sends packet 3585 with both names and
	 * expects reply packet 11777. On success it returns the 517-character reply with the
	 * connection closed; otherwise it returns an error code.
	 */
	public String strMaDec(String szEncFileName, String szDecFileName, String IP, int PORT) {
		String strMaDecFunctionName = new String("");		
		String strErrString			= new String("");
		String strReturnCode		= new String("");
		int PacketNumber			= -1;		
		
		strEncFileName = new String(szEncFileName);
		strDecFileName = new String(szDecFileName);
    	
		System.out.println("----------------------------------** Start Acme strMaDec ");			
    	
		// Locals with the same names as the fields shadow them for the rest of the method.
		String strEncFileName = new String(this.strEncFileName);
		String strDecFileName = new String(this.strDecFileName);
		String strIPAddress = new String(IP);
		
		// 파일명을 strRightTrim으로 512자 길이에 맞춰 strPacketData에 붙인다.
		strPacketData = new String();
		// Each name is first padded to a 512-byte field, so the body is always 1024 bytes for
		// names that fit: encrypted name first, decrypted name second.
		strPacketData = strConcatChar( strPacketData, strRightTrim( strEncFileName, 512), 512);
		strPacketData = strConcatChar( strPacketData, strRightTrim( strDecFileName, 512), 512);
    	
		// server_connection already closes the socket when the connect attempt throws.
		if( ! server_connection(strIPAddress, PORT) ) {
			return E_CONNECT_SOCKET;
		}
		
        // 파일패킷전송
        if( ! czSocket.bSendPacketHeader(3585, strPacketData) ) {
        	// The connection is closed on every failure path, so a failed call leaves no socket
        	// open.
        	server_disconnection();
            return E_WRITE_SOCKET;
        }

        // 파일패킷 수신
        int ret[] = new int[1]; 
        // Only the first 517 characters are kept, whatever the length of the reply.
        strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(ret), 0, 517);
        
        PacketNumber = ret[0]; 

        // Any other packet number is treated as a protocol error, even when the reply body
        // arrived.
        if ( PacketNumber != 11777 ) {
        	server_disconnection();
        	return E_PACKET;        
        }
        
        if(!server_disconnection()) {
        	return E_SOCKET;
        }
        
        System.out.println("----------------------------------** End Acme strMaDec");
		// The reply is returned raw; the caller parses the return code from its first five
		// characters.
		return strReceivedPacketData;
	}
	
	/**
	 * Same request as the four-argument strMaDec, but it takes the endpoint from the DEC settings
	 * in gPropHashTable.
	 */
	public String strMaDec(String szEncFileName, String szDecFileName) {
		String strMaDecFunctionName = new String("");		
		String strErrString			= new String("");
		String strReturnCode		= new String("");
		int PacketNumber			= -1;		
		
		strEncFileName = new String(szEncFileName);
		strDecFileName = new String(szDecFileName);
    	
		System.out.println("----------------------------------** Start Acme strMaDec ");			
    	
		String strEncFileName = new String(this.strEncFileName);
		String strDecFileName = new String(this.strDecFileName);
		String strIPAddress = (String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEC_IP);
		// The port setting must be decimal text; an empty or malformed value makes Integer.valueOf
		// throw out of this method.
		int PORT = Integer.valueOf((String)gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DEC_PORT)).intValue();
		
		// 파일명을 strRightTrim으로 512자 길이에 맞춰 strPacketData에 붙인다.
		strPacketData = new String();
		strPacketData = strConcatChar( strPacketData, strRightTrim( strEncFileName, 512), 512);
		strPacketData = strConcatChar( strPacketData, strRightTrim( strDecFileName, 512), 512);
    	
		if( ! server_connection(strIPAddress, PORT) ) {
			return E_CONNECT_SOCKET;
		}
		
        // 파일패킷전송
        if( ! czSocket.bSendPacketHeader(3585, strPacketData) ) {
        	server_disconnection();
            return E_WRITE_SOCKET;
        }

        // 파일패킷 수신
        int ret[] = new int[1]; 
        strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(ret), 0, 517);
        
        PacketNumber = ret[0]; 

        if ( PacketNumber != 11777 ) {
        	server_disconnection();
        	return E_PACKET;        
        }
        
        if(!server_disconnection()) {
        	return E_SOCKET;
        }
        
        System.out.println("----------------------------------** End Acme strMaDec");
		return strReceivedPacketData;
	}
	
	
	/*******************************************************************************
	 * FUNCTION NAME : strMadecInternal
	 * USAGE : 2.5 버전 암호화 헤더를 서버로 전송하고 결과를 수신한다.
	 ******************************************************************************/
	String strMadecInternal(String strDECIP, int PORT, String strDECZIPIP, int ZIPPORT, String DDSFILENAME, String DDSFILELENGTH) {
		byte[] aPacket;
		
		// 함수명
		String strMadecFunctionName;
		
		strMadecFunctionName = new String("strMadecInternal:");
		
		// Limits are inclusive byte counts in KSC5601. An address may be 0 to 20 bytes, the name
		// up to 512 and the length text up to 32.
		if (iCheckParameter(strDECIP, 0, 20) < 0) {
			return E_DECIP_EXT_ERROR;
		}
		if (iCheckParameter(strDECZIPIP, 0, 20) < 0) {
			return E_DECZIPIP_EXT_ERROR;
		}
		if (iCheckParameter(DDSFILENAME, -1, 512) < 0) {
			return E_ORGFILENAME_EXT_ERROR;
		}
		if (iCheckParameter(DDSFILELENGTH, -1, 32) < 0) {
			return E_ORGFILELENGTH_EXT_ERROR;
		}
		//현재 strIP와 iPort에  IP와 iPort 값을 저장한다.
		iPort = PORT;
		// Only strDECIP and PORT are used for the connection; the ZIP endpoint and DDSFILENAME are
		// only length-checked.
		strIp = new String(strDECIP);
		
		// The signature was already read by the caller, so only the remaining 32 minus signature
		// size bytes are read here to complete the 32-byte header.
		gbytePreEncHeader = czSocket.getByteConcat(gbytePreEncBaseSignature, czSocket.byteReadOrgStream(gInputStream, 32 - MA_FHF_PREBASE_SIGNATURE_SIZE));
		// The length text is padded to 32 bytes to fit its fixed field in the packet.
		aPacket = PacketDefine.makeDecPacket(3585, strRightTrim(DDSFILELENGTH, 32), 32, gbytePreEncHeader, 32);
		
		// The header is read from the stream before connecting, so a connection failure still
		// leaves those 32 bytes consumed.
		if (!server_connection(strIp, iPort)) {
			System.out.println(strMadecFunctionName + "CONNECT_SOCKET FAIL !!!");
			
			return E_CONNECT_SOCKET;
		}
		
		// 파일패킷전송
		if(!czSocket.bSendPacketBinary(aPacket)) {
			server_disconnection();
			System.out.println(strMadecFunctionName + "WRITE_SOCKET FAIL !!!");
			return E_WRITE_SOCKET;
		}
		
		// 파일패킷 수신
		int ret[] = new int[1];
		
		strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(ret), 0, 517);
		
		// The connection is closed only on this failure; on success it stays open for the body
		// transfer in strMadec.
		if (ret[0] != 11777) {
			server_disconnection();
			return E_PACKET;
		}
		
		// A successful return starts with the server's return code, and lGetDecryptFileSize parses
		// the decrypted size from characters 5 to 517.
		return strReceivedPacketData;
	}
	
	/**
	 * Version 30 exchange in two round trips over one connection. The first 32 header bytes go out
	 * with the pack key and length, and the server answers with the full base header length. The
	 * general header is then read to that length and sent. It returns the second reply, or an
	 * error code with the connection still open for the caller to close.
	 */
	String strMadecBaseInternal(String strDECIP, int PORT, String strDECZIPIP, int ZIPPORT, String DDSFILENAME, String DDSFILELENGTH, String PackKey) {
		String strReturnCode = "";
		
		byte[] aPacket = null;
		byte[] aBasePacket = null;
		byte[] aHeaderPacket = null;
		byte[] aHeaderDecPacket = null;
		
		// 함수명
		String strMadecFunctionName;
				
		strMadecFunctionName = new String("strMadecBaseInternal:");
		
		int ret[] = new int[1];
		
		// Every validation failure returns E_ARGUMENT_ERROR, unlike strMadecInternal, which
		// returns a code per field. The pack key may be up to 50 bytes.
		if (iCheckParameter(strDECIP, 0, 20) < 0) {
			return E_ARGUMENT_ERROR;
		}
		if (iCheckParameter(strDECZIPIP, 0, 20) < 0) {
			return E_ARGUMENT_ERROR;
		}
		if (iCheckParameter(DDSFILENAME, -1, 512) < 0) {
			return E_ARGUMENT_ERROR;
		}
		if (iCheckParameter(DDSFILELENGTH, -1, 32) < 0) {
			return E_ARGUMENT_ERROR;
		}
		if (iCheckParameter(PackKey, -1, 50) < 0) {
			return E_ARGUMENT_ERROR;
		}			

    	//현재 strIP와 iPort에  IP와 iPort 값을 저장한다.
		iPort = PORT;
		strIp = new String(strDECIP);    	  

		// Here the connection is opened before any header bytes are read, so a connect failure
		// leaves the stream just past the signature.
		if (!server_connection(strIp, iPort)) {	
			System.out.println(strMadecFunctionName + "CONNECT_SOCKET FAIL [BaseHeader] !!!");
			
			return E_CONNECT_SOCKET;
		}
		
		// Base Header Packet
		gbytePreEncBaseHeader = czSocket.byteReadOrgStream(gInputStream, PRE_ENC_BASEHEADER_SIZE);
		// Together these two reads take exactly the 32 bytes that follow the signature.
		gbytePreEncBaseHeaderRest32 = czSocket.byteReadOrgStream(gInputStream, 32 - PRE_ENC_BASEHEADER_SIZE);
		// Packet 3586 carries the pack key padded to 50, the length text padded to 32, and the 32
		// header bytes.
		aBasePacket = PacketDefine.makeDecPacket(3586, strRightTrim(PackKey, 50), 50, strRightTrim(DDSFILELENGTH, 32), 32, czSocket.getByteConcat(gbytePreEncBaseHeader, gbytePreEncBaseHeaderRest32), 32);
		
		if(!czSocket.bSendPacketBinary(aBasePacket)) {
			System.out.println(strMadecFunctionName + "WRITE_SOCKET FAIL [BaseHeader]!!!");
				
			return E_WRITE_SOCKET;
		}

		// 파일패킷 수신
		strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(ret), 0, 517);
		
		// Reply 11778 is required for this step; the general header is read only after it.
		if (ret[0] != 11778)
			return E_PACKET;
		
		strReturnCode = new String(strReceivedPacketData.substring(0, 5));
	    	
		if(strReturnCode.equals(IDS30BHSUCCESS)) {
			// The server's base header length is NUL-padded decimal text. Text that does not parse
			// makes Integer.parseInt throw out of this method.
			giEncBaseHeaderLength = Integer.parseInt(strNullTrim(new String(strReceivedPacketData.substring(5, 517))));
			// The range check keeps the following read non-negative and within the 4092 bound the
			// general header buffer was sized for.
			if( giEncBaseHeaderLength <= 0 || giEncBaseHeaderLength > 4092 ) {
				return E_FILE_BASEHEADER_ERROR;
			}
			
			// This reads base length minus 32 plus PRE_ENC_HEADER_SIZE more bytes. With the 32
			// read earlier, the general header holds base length plus PRE_ENC_HEADER_SIZE bytes;
			// for example, a base length of 200 gives 200 + PRE_ENC_HEADER_SIZE.
			gbytePreEncGeneralHeader = czSocket.getByteConcat(czSocket.getByteConcat(gbytePreEncBaseHeader, gbytePreEncBaseHeaderRest32), czSocket.byteReadOrgStream(gInputStream, giEncBaseHeaderLength - 32 + PRE_ENC_HEADER_SIZE));
			// The post header completes a 32-byte block after the base header, so the combined
			// header is base length plus 32 bytes.
			gbytePostEncGeneralHeader = czSocket.byteReadOrgStream(gInputStream, 32 - PRE_ENC_HEADER_SIZE);
			// The packet length argument matches the concatenation just built, so for a base
			// length of 200 it is 232.
			aHeaderPacket = PacketDefine.makeDecPacket(3587, czSocket.getByteConcat(gbytePreEncGeneralHeader, gbytePostEncGeneralHeader), giEncBaseHeaderLength + 32);
			
			if(!czSocket.bSendPacketBinary(aHeaderPacket)) {
				System.out.println(strMadecFunctionName + "WRITE_SOCKET FAIL !!!");
					
				return E_WRITE_SOCKET;				
			}			

			// 파일패킷 수신
			strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(ret), 0, 517);
			
			// The second step needs reply 11779; its body is returned for lGetDecryptFileSize to
			// read the decrypted size from.
			if (ret[0] != 11779) {
				System.out.println(strMadecFunctionName + "E_PACKET !!!" + ret[0]);	
				return E_PACKET;
			}
			return strReceivedPacketData;		
		}	
		else if(strReturnCode.equals(IDS30FAILED)) {
				// A server rejection of the base header and an out-of-range length both map to
				// E_FILE_BASEHEADER_ERROR.
				return E_FILE_BASEHEADER_ERROR;
		}
		else {
				// Any other return code from the first step counts as an unrecognised header.
				return E_NONDEF_ENCHEADER_ERROR;
		}		
	}	
	
	/**
	 * Same two-step version 30 exchange as strMadecBaseInternal, except that the first packet also
	 * carries a 1704-byte block built from the twelve GO_ values. That block is assembled before
	 * connecting, so argument errors never open a socket.
	 */
	String strMadecBaseInternalIsGoodToGo(String strDECIP, int PORT, String strDECZIPIP, int ZIPPORT, String DDSFILENAME, String DDSFILELENGTH, String PackKey,
										  
										  String GO_g, //(64)
										  String GO_d, //(64)
										  String GO_p, //(64)
										  String GO_c, //(64)
										  String GO_e, //(64)
										  String GO_pl, //(2)
										  String GO_sl, //(2)
										  String GO_dg, //(64)
										  String GO_mk, //(32)
										  String GO_cb, //(2)
										  String GO_pki, //(1024)
										  String GO_nd  //(256)
										  ) {
		String strReturnCode = "";
		
		byte[] aPacket = null;
		byte[] aBasePacket = null;
		byte[] aHeaderPacket = null;
		byte[] aHeaderDecPacket = null;
		// 1704 is the sum of the fixed slots: 2 for the "GO" tag, 64 five times, 2, 2, 64, 32, 2,
		// 1024 and 256.
		byte[] byteGO = new byte[1704];
		
		String strMadecFunctionName;
				
		strMadecFunctionName = new String("strMadecBaseInternal:");
		
		int ret[] = new int[1];
		
		if (iCheckParameter(strDECIP, 0, 20) < 0) {
			return E_ARGUMENT_ERROR;
		}
		if (iCheckParameter(strDECZIPIP, 0, 20) < 0) {
			return E_ARGUMENT_ERROR;
		}
		if (iCheckParameter(DDSFILENAME, -1, 512) < 0) {
			return E_ARGUMENT_ERROR;
		}
		if (iCheckParameter(DDSFILELENGTH, -1, 32) < 0) {
			return E_ARGUMENT_ERROR;
		}
		if (iCheckParameter(PackKey, -1, 50) < 0) {
			return E_ARGUMENT_ERROR;
		}
		if (iCheckParameter(PackKey, -1, 50) < 0) {
			return E_ARGUMENT_ERROR;
		}			
		
		// Each GO_ limit equals the width of its slot, so a value that passes can be copied
		// without spilling into the next slot. A null value passes because iCheckParameter counts
		// it as zero bytes.
		if (iCheckParameter(GO_g, -1, 64) < 0) {
			return E_ARGUMENT_ERROR;
		}	
		if (iCheckParameter(GO_d, -1, 64) < 0) {
			return E_ARGUMENT_ERROR;
		}	
		if (iCheckParameter(GO_p, -1, 64) < 0) {
			return E_ARGUMENT_ERROR;
		}	
		if (iCheckParameter(GO_c, -1, 64) < 0) {
			return E_ARGUMENT_ERROR;
		}	
		if (iCheckParameter(GO_e, -1, 64) < 0) {
			return E_ARGUMENT_ERROR;
		}	
		if (iCheckParameter(GO_pl, -1, 2) < 0) {
			return E_ARGUMENT_ERROR;
		}	
		if (iCheckParameter(GO_sl, -1, 2) < 0) {
			return E_ARGUMENT_ERROR;
		}	
		if (iCheckParameter(GO_dg, -1, 64) < 0) {
			return E_ARGUMENT_ERROR;
		}	
		if (iCheckParameter(GO_mk, -1, 32) < 0) {
			return E_ARGUMENT_ERROR;
		}	
		if (iCheckParameter(GO_cb, -1, 2) < 0) {
			return E_ARGUMENT_ERROR;
		}	
		if (iCheckParameter(GO_pki, -1, 1024) < 0) {
			return E_ARGUMENT_ERROR;
		}	
		if (iCheckParameter(GO_nd, -1, 256) < 0) {
			return E_ARGUMENT_ERROR;
		}			

		int index = 0;
		
		// GO 블록 구성: 값이 비어 있으면 필드별 기본 표식을 기록한다.
		CnvData.setArray(byteGO, 0, byteGO.length, (byte) 0x00);
		// The block is zero-filled first, so each slot's unused tail stays NUL and its width is
		// fixed by index, not by content length.
		System.arraycopy("GO".getBytes(), 0, byteGO, index, "GO".getBytes().length); index = index + 2;
		
		// index advances by the full slot width whatever was written. Slots start at 2, 66, 130,
		// 194 and 258, then 322, 324, 326, 390, 422, 424 and 1448.
		if(GO_g != null && !GO_g.equals("")) {
			System.arraycopy(byteGetKsc5601(GO_g), 0, byteGO, index, byteGetKsc5601(GO_g).length); index = index + 64;
		} else {
			System.arraycopy("#g".getBytes(), 0, byteGO, index, "#g".getBytes().length); index = index + 64;
		}
		
		if(GO_d != null && !GO_d.equals("")) {
			System.arraycopy(byteGetKsc5601(GO_d), 0, byteGO, index, byteGetKsc5601(GO_d).length); index = index + 64;
		} else {
			System.arraycopy("#d".getBytes(), 0, byteGO, index, "#d".getBytes().length); index = index + 64;
		}		
		
		if(GO_p != null && !GO_p.equals("")) {
			System.arraycopy(byteGetKsc5601(GO_p), 0, byteGO, index, byteGetKsc5601(GO_p).length); index = index + 64;
		} else {
			System.arraycopy("#p".getBytes(), 0, byteGO, index, "#p".getBytes().length); index = index + 64;
		}	
		
		if(GO_c != null && !GO_c.equals("")) {
			System.arraycopy(byteGetKsc5601(GO_c), 0, byteGO, index, byteGetKsc5601(GO_c).length); index = index + 64;
		} else {
			System.arraycopy("#c".getBytes(), 0, byteGO, index, "#c".getBytes().length); index = index + 64;
		}		
		
		if(GO_e != null && !GO_e.equals("")) {
			System.arraycopy(byteGetKsc5601(GO_e), 0, byteGO, index, byteGetKsc5601(GO_e).length); index = index + 64;
		} else {
			System.arraycopy("#e".getBytes(), 0, byteGO, index, "#e".getBytes().length); index = index + 64;
		}		
		
		// A null or empty value writes a short "#" marker at the slot start instead of leaving the
		// slot all zeros.
		if(GO_pl != null && !GO_pl.equals("")) {
			System.arraycopy(byteGetKsc5601(GO_pl), 0, byteGO, index, byteGetKsc5601(GO_pl).length); index = index + 2;
		} else {
			System.arraycopy("#pl".getBytes(), 0, byteGO, index, "#pl".getBytes().length); index = index + 2;
		}		
		
		if(GO_sl != null && !GO_sl.equals("")) {
			System.arraycopy(byteGetKsc5601(GO_sl), 0, byteGO, index, byteGetKsc5601(GO_sl).length); index = index + 2;
		} else {
			System.arraycopy("#sl".getBytes(), 0, byteGO, index, "#sl".getBytes().length); index = index + 2;
		}		
		
		if(GO_dg != null && !GO_dg.equals("")) {
			System.arraycopy(byteGetKsc5601(GO_dg), 0, byteGO, index, byteGetKsc5601(GO_dg).length); index = index + 64;
		} else {
			System.arraycopy("#dg".getBytes(), 0, byteGO, index, "#dg".getBytes().length); index = index + 64;
		}		
		
		if(GO_mk != null && !GO_mk.equals("")) {
			System.arraycopy(byteGetKsc5601(GO_mk), 0, byteGO, index, byteGetKsc5601(GO_mk).length); index = index + 32;
		} else {
			System.arraycopy("#mk".getBytes(), 0, byteGO, index, "#mk".getBytes().length); index = index + 32;
		}		
		
		if(GO_cb != null && !GO_cb.equals("")) {
			System.arraycopy(byteGetKsc5601(GO_cb), 0, byteGO, index, byteGetKsc5601(GO_cb).length); index = index + 2;
		} else {
			System.arraycopy("#cb".getBytes(), 0, byteGO, index, "#cb".getBytes().length); index = index + 2;
		}		
		
		if(GO_pki != null && !GO_pki.equals("")) {
			System.arraycopy(byteGetKsc5601(GO_pki), 0, byteGO, index, byteGetKsc5601(GO_pki).length); index = index + 1024;
		} else {
			System.arraycopy("#pki".getBytes(), 0, byteGO, index, "#pki".getBytes().length); index = index + 1024;
		}		
		
		// After this last slot, index reaches 1704, the full block length.
		if(GO_nd != null && !GO_nd.equals("")) {
			System.arraycopy(byteGetKsc5601(GO_nd), 0, byteGO, index, byteGetKsc5601(GO_nd).length); index = index + 256;
		} else {
			System.arraycopy("#nd".getBytes(), 0, byteGO, index, "#nd".getBytes().length); index = index + 256;
		}
		
    	//현재 strIP와 iPort에  IP와 iPort 값을 저장한다.
		iPort = PORT;
		// The block is complete before the connection opens; from here on the flow and reply
		// handling match strMadecBaseInternal.
		strIp = new String(strDECIP);    	  

		if (!server_connection(strIp, iPort)) {	
			System.out.println(strMadecFunctionName + "CONNECT_SOCKET FAIL [BaseHeader] !!!");
			
			return E_CONNECT_SOCKET;
		}
		
		// Base Header Packet
		gbytePreEncBaseHeader = czSocket.byteReadOrgStream(gInputStream, PRE_ENC_BASEHEADER_SIZE);
		gbytePreEncBaseHeaderRest32 = czSocket.byteReadOrgStream(gInputStream, 32 - PRE_ENC_BASEHEADER_SIZE);
		// The only difference from the plain base header packet is the GO block appended as the
		// final argument.
		aBasePacket = PacketDefine.makeDecPacket(3586, strRightTrim(PackKey, 50), 50, strRightTrim(DDSFILELENGTH, 32), 32, czSocket.getByteConcat(gbytePreEncBaseHeader, gbytePreEncBaseHeaderRest32), 32, byteGO);
		
		if(!czSocket.bSendPacketBinary(aBasePacket)) {
			System.out.println(strMadecFunctionName + "WRITE_SOCKET FAIL [BaseHeader]!!!");
				
			return E_WRITE_SOCKET;
		}

		// 파일패킷 수신
		strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(ret), 0, 517);
		
		if (ret[0] != 11778)
			return E_PACKET;
		
		strReturnCode = new String(strReceivedPacketData.substring(0, 5));
	    	
		if(strReturnCode.equals(IDS30BHSUCCESS)) {
			// As in strMadecBaseInternal, the base header length arrives as NUL-padded text and
			// must lie between 1 and 4092.
			giEncBaseHeaderLength = Integer.parseInt(strNullTrim(new String(strReceivedPacketData.substring(5, 517))));
			if( giEncBaseHeaderLength <= 0 || giEncBaseHeaderLength > 4092 ) {
				return E_FILE_BASEHEADER_ERROR;
			}
			
			// The stream arithmetic is identical to strMadecBaseInternal, so strMadec computes the
			// same consumed header length for both variants.
			gbytePreEncGeneralHeader = czSocket.getByteConcat(czSocket.getByteConcat(gbytePreEncBaseHeader, gbytePreEncBaseHeaderRest32), czSocket.byteReadOrgStream(gInputStream, giEncBaseHeaderLength - 32 + PRE_ENC_HEADER_SIZE));
			gbytePostEncGeneralHeader = czSocket.byteReadOrgStream(gInputStream, 32 - PRE_ENC_HEADER_SIZE);
			aHeaderPacket = PacketDefine.makeDecPacket(3587, czSocket.getByteConcat(gbytePreEncGeneralHeader, gbytePostEncGeneralHeader), giEncBaseHeaderLength + 32);
			
			if(!czSocket.bSendPacketBinary(aHeaderPacket)) {
				System.out.println(strMadecFunctionName + "WRITE_SOCKET FAIL !!!");
					
				return E_WRITE_SOCKET;				
			}			

			// 파일패킷 수신
			strReceivedPacketData = new String(czSocket.btaReceivePacketHeader(ret), 0, 517);
			
			if (ret[0] != 11779) {
				System.out.println(strMadecFunctionName + "E_PACKET !!!" + ret[0]);	
				return E_PACKET;
			}
			return strReceivedPacketData;		
		}	
		else if(strReturnCode.equals(IDS30FAILED)) {
				return E_FILE_BASEHEADER_ERROR;
		}
		else {
				return E_NONDEF_ENCHEADER_ERROR;
		}
	}		
	
	/*******************************************************************************
	 * FUNCTION NAME : iGetProperty
	 * USAGE : iGetProperty function
	 ******************************************************************************/
	int iGetProperty(String PARAM_FILE) {		
		// Reads the file with MaPropertyManager, then copies each numbered parameter into
		// gPropHashTable. It returns -1 if reading fails and 0 otherwise.
		String strKey = new String();
		String strTmp = new String();
		int iMaxParam = 0;
		
		try {
			objProperty = new MaPropertyManager();
			objProperty.read(PARAM_FILE);
			
			// The parameter count comes from the file itself; a value that is not numeric throws
			// NumberFormatException, which the IOException catch does not handle.
			iMaxParam = Integer.valueOf(new String(objProperty.get(MaPropertyManager.PROP_MAX_PARAM)));
			for( int i = 0; i < iMaxParam; i++) {
				// Keys are PROP_PARAM_KEY followed by a 1-based index; with a count of 3, the keys
				// read end in 1, 2 and 3.
				strKey = MaPropertyManager.PROP_PARAM_KEY + (i+1);
				strTmp = objProperty.get(strKey);
				// A parameter read back as the text "null" is stored as an empty string.
				if(!strTmp.equals("null")) {
					gPropHashTable.put(String.valueOf((i+1)), strTmp);
				} else {
					gPropHashTable.put(String.valueOf((i+1)), "");
				}
			}			
			
		} catch (IOException ioe) {
			// On a read failure the table keeps whatever was added before the exception, possibly
			// nothing.
			return -1;
		}
		
		return 0;
	}
	
	/*******************************************************************************
	 * FUNCTION NAME : strGetOnlyFileName
	 * USAGE : strGetOnlyFileName function ( 디렉토리명 삭제한 파일명만 구한다. )
	 ******************************************************************************/
	String strGetOnlyFileName( String szFullFileName ) {
		// Returns the part after the last slash, or the error marker for an empty name. For
		// example, "C:\docs\a.txt" yields "a.txt".
		int iSlashPosition			= -1;
		String strFileName			= new String();
		String strOnlyFileName			= new String();
		
		// Backslashes are turned into forward slashes first, so one lastIndexOf search handles
		// both separator styles.
		strFileName = szFullFileName.replace('\\', '/');	

		iSlashPosition = strFileName.lastIndexOf('/');
		// A non-empty name without separators is returned whole, because the substring starts at
		// index 0.
		if ( iSlashPosition < 0 ) {
			if ( strFileName.length() < 1 ) {
				strOnlyFileName = new String("###error###wrong###name###");
				return strOnlyFileName;
			}
			else {
				iSlashPosition = -1;
			}
		}
		
		// A path ending in a slash yields an empty string, not the marker.
		strFileName		= strFileName.substring(iSlashPosition+1, strFileName.length());

		strOnlyFileName = new String(strFileName);
		return strOnlyFileName;
	}
	
	/*******************************************************************************
	 * FUNCTION NAME : strGetFileExtention
	 * USAGE : strGetFileExtention function ( 확장자를 구한다. )
	 ******************************************************************************/
	String strGetFileExtention( String szFileName ) {
		int iDotPosition	= -1;
		String strFileExt	= new String();
		
		// Only the last dot counts, so "report.final.docx" gives "docx". A name without any dot
		// gives the error marker.
		iDotPosition = szFileName.lastIndexOf('.');
		if ( iDotPosition < 0 ) {
			strFileExt = new String("###error###wrong###name###");
		}
		else {
			strFileExt = new String(szFileName.substring(iDotPosition+1, szFileName.length()));	
		}
		
		return strFileExt;
	}
	
	/*******************************************************************************
	 * FUNCTION NAME : strGetNoExtFileName
	 * USAGE : strGetNoExtFileName function ( ".xxx"를 제외한 파일명을 구한다. )
	 ******************************************************************************/
	String strGetNoExtFileName( String szFileName ) {
		int iDotPosition	= -1;
		String strNoExtFileName	= new String();
		
		// Drops everything from the last dot on, so "a.b.c" gives "a.b"; a name without a dot is
		// returned unchanged.
		iDotPosition = szFileName.lastIndexOf('.');
		if ( iDotPosition < 0 ) {
			strNoExtFileName = szFileName;
		}
		else {
			strNoExtFileName = new String(szFileName.substring(0, iDotPosition));	
		}
		
		return strNoExtFileName;
	}
	
	/*******************************************************************************
	 * FUNCTION NAME : toUpperCase
	 * USAGE : toUpperCase function
	 ******************************************************************************/
	String toUpperCase(String str) {
		// String.toUpperCase uses the default locale, so results can differ between platforms for
		// some letters.
		return str.toUpperCase();
	}
	
	/**
	 * Left-aligns the decimal digits of iSource in a field iToLength wide, padded with the fill
	 * character from vToChar. For example, 42 with width 5 gives "42" followed by three spaces.
	 */
	String strIntToStr(int iSource, int iToLength) {
		char[] c = new char[iToLength];		
		String a = new String();
		vToChar(iSource, c, iToLength);
		StringBuffer sb = new StringBuffer(iToLength);
		sb.append(c, 0, iToLength);						
		a = sb.toString();
		return a;
	}
	
	/**
	 * Pads sSource to a field l bytes long in KSC5601, with NUL as the filler. For example, "ab"
	 * with l of 4 yields "ab" plus two NULs. A two-byte KSC5601 character uses two of the l
	 * positions but comes back as one character.
	 */
	String strRightTrim(String sSource, int l) {
		StringBuffer s = new StringBuffer();
		String t1 = new String();
		String sTemp = new String();
		int j = 0;
		try {
			// Decoding the KSC5601 bytes as 8859_1 maps each byte to one char, so the buffer below
			// is measured in bytes, not characters.
			sTemp = new String(sSource.getBytes("KSC5601"), "8859_1" );
		}
		catch( UnsupportedEncodingException e ) {}
		
		// setLength fills the new positions with NUL characters, which become NUL bytes in the
		// final encoding.
		s.setLength(l);
		// If sTemp is longer than l, replace swaps in all of it, so an over-long input comes back
		// untruncated rather than cut to l.
		s.replace(0, sTemp.length(), sTemp);		
		
		String k = s.toString();
		
		try {
			// Re-encoding as 8859_1 recovers the original bytes, and decoding them as KSC5601
			// restores the characters plus the NUL padding.
			t1 = new String(k.getBytes("8859_1"), "KSC5601" );
		}
		catch( UnsupportedEncodingException e ) {}	
			
		return t1;
	}
	
	/**
	 * Returns what bConnection reports. If it throws IOException, the socket is closed and false
	 * is returned.
	 */
	boolean server_connection(String strIP, int iPort) {
		boolean bResult = false;
		
		try {
			bResult = czSocket.bConnection(strIP, iPort);			
		} catch (IOException ioe) {
			// 소켓 연결 해제
			server_disconnection();
			
			return false;
		}
		
		return bResult;
	}
	
	/**
	 * Returns the result of bDisConnection unchanged. Callers that must report socket trouble
	 * check it; the others ignore it.
	 */
	boolean server_disconnection() {
		boolean bResult=false;
		
		bResult=czSocket.bDisConnection();
		
		if(bResult) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * Both bounds are inclusive: with the range 0 to 20, both 0 and 20 pass and 21 fails.
	 */
	int iCheckParameter(int iCheckParam, int iLowDigit, int iHighDigit) {
		if ( iCheckParam < iLowDigit || iCheckParam > iHighDigit ) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Measures the KSC5601 byte length. For example, a 25-byte value fails the limit of 20.
	 */
	int iCheckParameter(String iCheckParam, int iLowDigit, int iHighDigit) {
		int iLength = 0;
		try {
			// A null argument throws here and is caught, so it counts as zero bytes and passes any
			// range whose lower bound is 0 or below.
			iLength = iCheckParam.getBytes("KSC5601").length;
		}
		catch( Exception e ) {}
		if ( iLength < iLowDigit || iLength > iHighDigit ) {
			return -1;
		}
		return 0;
	}
	
	// KSC5601 bytes of a GO field, matching the byte limits in iCheckParameter.
	private byte[] byteGetKsc5601(String s) {
		try {
			return s.getBytes("KSC5601");
		} catch( UnsupportedEncodingException e ) {
			// Falls back to the platform default encoding only if KSC5601 is unavailable, in which
			// case byte counts may differ from the length check.
			return s.getBytes();
		}
	}
	
	// 첫 번째 NUL 문자 앞까지만 남긴다.
	String strNullTrim(String strSource) {
		int iLength = strSource.length(); 
		int iDest = iLength;
		
		// Scans for the first NUL; without one, iDest stays at the full length and the string is
		// returned whole.
		for( int i = 0 ; i < iLength ; i++ ) {
			if( strSource.charAt(i) == (char)0x00 ) {
				iDest = i;
				break;
			}
		}
		
		return strSource.substring(0, iDest); 
	}
	
	/*******************************************************************************
	 * FUNCTION NAME : strConcatCharRow, vToChar
	 * USAGE : strConcatChar function
	 ******************************************************************************/
	
	String strConcatCharRow(String sSourceStr, char[] cArray, int l) {
		// Appends exactly the first l characters of cArray, so cArray must hold at least l
		// entries.
		String sDest = new String();		
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(cArray, 0, l);
		sDest = sSourceStr + sb.toString();
		
		return sDest;
	}
	
	/**
	 * Writes the decimal digits of iSource into cArray and fills the rest, up to l, with the fill
	 * character. cArray must hold at least l entries and l must be at least the digit count, or
	 * the writes run past the array.
	 */
	void vToChar(int iSource, char[] cArray, int l) {
		Integer iNum = new Integer(iSource);
		
		String sSource = iNum.toString();
		
		char c = ' ';
		String sTemp = new String(" ");
		
		// The fill character is obtained by decoding a single space through a UTF8 reader, which
		// yields a space; '0' is used only if that read throws.
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(sTemp.getBytes());
			InputStreamReader isr = new InputStreamReader(bis, "UTF8");
			BufferedReader br = new BufferedReader(isr);			
			c = (char)br.read();	
		} catch(Exception e) {
			c = '0';
		}
		
		// Integer.toString never produces NUL, so the digits are copied as they are.
		for( int i = 0; i < sSource.length(); i++) {
			cArray[i] = sSource.charAt(i);
			if( cArray[i] == (char) 0x00 ) {
				cArray[i] = c;
			}
		}
		
		// For iSource of 7 with l of 3, positions 1 and 2 receive the fill character.
		for ( int i = sSource.length(); i < l; i++) {
			cArray[i] = c;
		}		
	}
	
	/**
	 * Appends iNumber as a fixed-width field, so "AB" with 7 and width 3 gives "AB7" followed by
	 * two spaces.
	 */
	String strConcatChar(String sSourceStr, int iNumber, int l) {
		char[] cArray = new char[l];
		
		vToChar(iNumber, cArray, l);
		
		return strConcatCharRow(sSourceStr, cArray, l);
	}
	
	/**
	 * Appends sStr in full. The fixed width of the field comes from the strRightTrim call the
	 * callers make first, not from l.
	 */
	String strConcatChar(String sSourceStr, String sStr, int l) {
		StringBuffer sb = new StringBuffer();
		
		int iStrLen = 0; 
		iStrLen = sStr.length();
		
		sb.setLength(iStrLen);
		
		// The buffer was already sized to iStrLen, so each character is set in place and the
		// result equals sSourceStr + sStr.
		for( int i = 0; i < iStrLen; i++) {
			sb.setCharAt(i, sStr.charAt(i));
		}
		sStr = sSourceStr + sb.toString();
		
		return sStr;
	}
	
}
