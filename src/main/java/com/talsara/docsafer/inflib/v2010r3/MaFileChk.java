/*
 * Asks a remote server whether an input stream holds an encrypted document, how large its
 * decrypted content is, and which user and document attributes go with it. A constructor first
 * fills gPropHashTable with server settings, either from a property file or from a given address
 * and port. lGetFileChkFileSize then checks the stream, marks it, reads its first 57 bytes, sends
 * them in a check request and reads a 518-character reply whose first five characters are a return
 * code. On the success path it leaves the connection open, and strMaFileChk must come next: it
 * sends the stream through czSocket, resets the stream, parses the returned attributes into fields
 * read by the getters, and closes the connection. Failures come back as codes and are kept in
 * gstrErrCode.
 */
package com.talsara.docsafer.inflib.v2010r3;

import com.talsara.docsafer.common.util.MaNet.ClientProgram;
import com.talsara.docsafer.common.util.MaNet.CnvData;
import com.talsara.docsafer.common.util.MaNet.PacketDefine;
import com.talsara.docsafer.inflib.v30.MaFileChk_stream;
import com.talsara.docsafer.inflib.v30.MaWcdn;
import com.talsara.docsafer.inflib.v51014.IFMaProp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * An instance serves one check at a time, because the size check and the transfer share the
 * stream, the lengths, the saved header and the socket through fields.
 */
public class MaFileChk implements IFMaProp{
	private String strFileExtention;
	/**
	 * Address and port of the last check request, set by the internal check methods just before
	 * connecting.
	 */
	private String strIp;
	private int    iPort;
	private String strPacketData;
	private String strReceivedPacketData;
	/**
	 * Single client connection used by every request. The internal check methods open it, and
	 * strMaFileChk or an error path closes it.
	 */
	ClientProgram czSocket;

	/**
	 * Property reader created by iGetProperty and kept after the read.
	 */
	PropertyManager objProperty;
	MaWcdn		objFileCtrl;					// file name helpers
	MaFileChk_stream	objStringCtrl;			// string helpers


	final static int WebDec_FileDecryptReq_Sig = 3585;
	/**
	 * Signal that a check reply must carry. Any other signal makes the internal check methods
	 * close the connection and return E_PACKET.
	 */
	final static int WebDec_FileDecryptRep_Sig = 11777;
	/**
	 * Signal of the check request built by both internal check methods.
	 */
	final static int FileBaseCheck_Req_Sig = 2305;


	/**
	 * Code of the last failure. Each size check clears it, and it stays empty when that check
	 * succeeds.
	 */
	private String      gstrErrCode = new String();
	/**
	 * Length the caller declared for the stream. strMaFileChk derives the transfer length from it.
	 */
	private long        glInputStreamLength = 0;
	/**
	 * Decrypted length: the server's size on success, or the stream length for plain or short
	 * streams.
	 */
	private long        glDecryptFileLength = 0;
	/**
	 * First 57 bytes of the stream, replaced by what byteReadOrgStream returns in the internal
	 * check methods. strMaFileChk sends it, and iInputToOutput writes it out when giSizeFlag is 0.
	 */
	private byte[]		gbytePreEncHeader = new byte[57];
	/**
	 * Stream length minus the decrypted size, set only when the server reports success. For
	 * example, a 2000-byte stream with a decrypted size of 1500 gives 500.
	 */
	private int         giEncHeaderLength = 0;

	/**
	 * Stream given to the last size check. It is marked there and reset by strMaFileChk after the
	 * transfer.
	 */
	private InputStream	gInputStream;
	/**
	 * Set to 1 when the stream is treated as not encrypted: either it is 57 bytes or less, or the
	 * reply code is IORGFILE.
	 */
	private int	        giDrmFlag = 0;
	/**
	 * Set to 1 only for streams of 57 bytes or less, which skip the server. iInputToOutput then
	 * writes no saved header.
	 */
	private int	        giSizeFlag = 0;
	private int	        giZipFlag = 0;

	private String		gstrDecryptFileName = new String();

	/**
	 * Server settings looked up by the PropertyManager tags. iGetProperty stores entries under the
	 * keys "1" up to the parameter count, and the address constructor stores the ODS tags
	 * directly.
	 */
	private Hashtable gPropHashTable = new Hashtable();

	/**
	 * Attributes of the checked document, filled by strGetValues after a successful transfer. They
	 * start empty and keep earlier values for any names a reply leaves out.
	 */
	String strUserID = "";
	String strMultiUserID = "";
	String strEnterpriseID = "";
	String strCompanyID = "";
	String strGroupID = "";
	String strDeptID = "";
	String strPositionID = "";
	String strPositionLevel = "";
	String strSecurityLevel= "";
	String strDocumentGrade = "";
	String strDocExchangePolicy = "";
	String strMachineKey = "";
	String strDocumentKey = "";
	String strCreatorID = "";
	String strCreatorCompanyID = "";
	String strCreatorDeptID = "";
	String strCreatorGroupID = "";
	String strCreatorPositionID = "";
	String strCreateBy = "";



//------------------------------------------------------------
//	생성자
//------------------------------------------------------------
	public MaFileChk() {
		// Server settings come from the property file under /etc. The result of iGetProperty is
		// not kept, and a read that fails stores no further entries.
		strIp = new String();
		strPacketData = new String();
    	strReceivedPacketData = new String();
		czSocket = new ClientProgram( );
		objFileCtrl = new MaWcdn();
		objStringCtrl = new MaFileChk_stream();
		iGetProperty(  "/etc/" + IFMaProp.PROP_FILE_NAME );		// property file 설정
	}
//------------------------------------------------------------
	public MaFileChk( String propFileName){
		// Same setup as the default constructor, but the settings are read from the given property
		// file path.
		strFileExtention = new String();
		strIp = new String();
		strPacketData = new String();
    	strReceivedPacketData = new String();
    	czSocket = new ClientProgram( );
		objFileCtrl = new MaWcdn();
		objStringCtrl = new MaFileChk_stream();
		iGetProperty(propFileName);
	}
//------------------------------------------------------------
	public MaFileChk( String strIp, int port){
		// The strIp parameter shadows the field, so the field starts empty and only the settings
		// table receives the address.
		strFileExtention = new String();
		this.strIp = new String();
		strPacketData = new String();
    	strReceivedPacketData = new String();
    	czSocket = new ClientProgram( );
		objFileCtrl = new MaWcdn();
		objStringCtrl = new MaFileChk_stream();
		// This constructor reads no property file; the address and port are set as an ODS entry
		// of version v2010r3, with a null address stored as an empty string.
		gPropHashTable.put(PropertyManager.MA_PROP_TAG_ODS_VER, "v2010r3");
		if (strIp != null) gPropHashTable.put(PropertyManager.MA_PROP_TAG_ODS_IP,   strIp);
		else            gPropHashTable.put(PropertyManager.MA_PROP_TAG_ODS_IP,   "");
		gPropHashTable.put(PropertyManager.MA_PROP_TAG_ODS_PORT, String.valueOf(port));
	}
//------------------------------------------------------------

//------------------------------------------------------------
	public String strGetErrorCode( ) {
		// Returns the code from the last size check or transfer. An empty string means neither one
		// recorded a failure.
		return this.gstrErrCode;
	}

	/**
	 * Maps an error code to a fixed English message by string equality, tested in order. Codes not
	 * listed give the unknown-code message, and a null code throws NullPointerException.
	 * E_WRITE_SOCKET and E_READ_SOCKET share one message.
	 */
	public String strGetErrorMessage( String strErrorCode ) {
		String				strMessage = new String();

		if ( strErrorCode.equals( IFAILED ) ) {
			strMessage = new String( "DocumentSAFER Server daemon is abnormal...!!!" );
		}  //	에러메시지 예) 데몬이 이상한 ..
		else if ( strErrorCode.equals( E_ARGUMENT_ERROR ) ) {
			strMessage = new String( "Parameter is not valid...!!!" );
		}// 파라어터가 옳바르지 않습니다.
		else if ( strErrorCode.equals( E_FILENAME_EXT_ERROR ) ) {
			strMessage = new String( "File name is not valid...!!!" );
		}// 확장자가 이상하다...
		else if ( strErrorCode.equals( E_CONNECT_SOCKET ) ) {
			strMessage = new String( "DocumentSAFER Server connect fail...!!!" );
		} //서버 연결이 안되네...
		else if ( strErrorCode.equals( E_WRITE_SOCKET ) ) {
			strMessage = new String( "Communication fail with DocumentSAFER Server...!!!" );
		}//서버랑 통신이 불가능하네....
		else if ( strErrorCode.equals( E_READ_SOCKET ) ) {
			strMessage = new String( "Communication fail with DocumentSAFER Server...!!!" );
		} //서버가 응답을 해주질 않는다....
		else if ( strErrorCode.equals( E_SOCKET ) ) {
			strMessage = new String( "Communication channel is not valid...!!!" );
		} //소켓의 상태가 좋지 않습니다.
		else if ( strErrorCode.equals( E_PACKET ) ) {
			strMessage = new String( "Communication data is not valid...!!!" );
		}//데이터가 올바르지 않습니다,
		else if ( strErrorCode.equals( E_NO_DATA_FOUND ) ) {
			strMessage = new String( "Database query is fail...!!!" );
		}//디비쿼리가 좀.. 못찾네..  no data found !!!
		else if ( strErrorCode.equals( E_INPUTSTREAM_ERROR ) ) {
			strMessage = new String( "InputStream is not valid...!!!" );
		}//input stream 값이 좀.... 이상한데...
		else if ( strErrorCode.equals( E_INPUTSTREAM_LENGTH_ERROR ) ) {
			strMessage = new String( "InputStream length is not valid...!!!" );
		}//input stream 길이가 좀.... 이상한데...
		else if ( strErrorCode.equals( E_OUTPUTSTREAM_ERROR ) ) {
			strMessage = new String( "OutputStream is not valid...!!!" );
		}//output stream 값이 좀.... 이상한데.
		else if ( strErrorCode.equals( E_SOCK_SIGNAL_ERROR ) ) {
			strMessage = new String( "Packet signal is not valid...!!!" );
		}//시그널이 좀... 이상한데...
		else if ( strErrorCode.equals( E_MISMATCH_TALSARA_SIGNATURE ) ) {
			strMessage = new String( "Encrypted Header Signature is not valid...!!!" );
		}//암호가 아닌데...
		else if ( strErrorCode.equals( E_DISMATCH_COMPANY_ERROR ) ) {
			strMessage = new String( "Company Id Mismatch...!!!" );
		} // 회사가...?
		else if ( strErrorCode.equals( E_DISMATCH_ENTERPRISE_ERROR ) ) {
			strMessage = new String( "Enterprise Id Mismatch...!!!" );
		}// 기업이... 누구냐.......
		else if ( strErrorCode.equals( E_MEM_ALLOC_ERROR ) ) {
			strMessage = new String( "System Momory Allocation Error is occured...!!!" );
		}//메모리 할당에러
		else if ( strErrorCode.equals( E_SOCK_NO_DATA ) ) {
			strMessage = new String( "socket data has no data...!!!" );
		}//소켓으로 받은 데이터가 없는데...
		else if ( strErrorCode.equals( E_UNICODE_CONVERT ) ) {
			strMessage = new String( "String character conversion has error...!!!" );
		} // unicode 변환 오류
		else {
			strMessage = new String( "Unknown error code...!!!" );
		} //알 수 없는 에러코드

		return strMessage;
	}
//------------------------------------------------------------
	String strInputToFile( long   lLength) {
		// Copies the rest of gInputStream into a new temp file and returns its absolute path, or
		// "-1" on any failure, after deleting it. On success the caller owns the file.
		byte[] temp = new byte[4096];
		String strTempFilePath = new String();
		File         thisFile = null;
		BufferedInputStream  inbuf  = null;
		BufferedOutputStream outbuf = null;

		try {
			// The file gets the prefix "Mark" and the suffix ".zip" in the default temp directory.
			// Copying starts at the stream's current position, not at its mark.
			thisFile = File.createTempFile("Mark", ".zip");
			inbuf  = new BufferedInputStream(gInputStream);
			outbuf = new BufferedOutputStream(new FileOutputStream(thisFile));

			int   iBytes = 0;
			int   iRead = 0;

			while ((iRead = inbuf.read( temp, 0, 4096)) != -1) {
				outbuf.write(temp, 0, iRead);
			}

			outbuf.close();
			// Closing the buffered wrapper also closes the underlying gInputStream.
			inbuf.close();
			strTempFilePath = thisFile.getAbsolutePath( );
		}
		catch(Exception ex){
			if (outbuf != null) try { outbuf.close(); } catch (IOException e) { }
			if (inbuf != null) try { inbuf.close(); } catch (IOException e) { }
			if (thisFile != null) thisFile.delete();
			strTempFilePath = "-1";
		}

		return (strTempFilePath);
	}
//------------------------------------------------------------
	int iInputToOutput( OutputStream	outputStream ) {
		// Copies gInputStream into outputStream and returns 0, or -1 if any read or write throws.
		// On success both streams are closed, including the caller's output stream.
		byte[] temp = new byte[4096];
		try {
			BufferedInputStream  inbuf = new BufferedInputStream(gInputStream);
			BufferedOutputStream outbuf = new BufferedOutputStream(outputStream);

			int   iRead = 0;

			// giSizeFlag is 0 once the size check went past the short-stream case and the internal
			// check read the 57 header bytes. Those saved bytes are written ahead of the bytes
			// read from the stream's current position.
			if (0 == giSizeFlag) {
				outbuf.write(gbytePreEncHeader, 0, 57);
			}

			while ((iRead = inbuf.read(temp, 0, 4096)) != -1) {
				outbuf.write(temp, 0, iRead);
			}

			outbuf.close();
			inbuf.close();
		}catch(Exception ex){
			return -1;
		}

		return 0;
	}
//------------------------------------------------------------
	public long lGetFileChkFileSize(  String			strFileName
									, long				glInputStreamLength
									, InputStream		gInputStream
								   ) {

		// Finds the decrypted size of a stream of the given length. The result is the stream
		// length itself for streams of 57 bytes or less or for an IORGFILE reply, and the server's
		// size on success. It is 0 for a non-positive length or the error-marker name, and -1 for
		// a stream or server failure, with the code in gstrErrCode. The parameters shadow fields
		// of the same names and are copied into them.
		String   strTemp = new String( );
		String   strTemp2 = new String( );
		String   strTempIFFile = new String( );
		long     lFileSize = 0;
		int			iPath     = 0;
		int     lWavUmdFlag = 0;

		// Per-check state is cleared first, so nothing from an earlier check survives an early
		// return.
		this.gstrErrCode             = new String( );
		this.glInputStreamLength  = 0;
		this.glDecryptFileLength  = 0;
		this.giEncHeaderLength    = 0;
		this.giZipFlag            = 0;
		this.giDrmFlag            = 0;
		this.giSizeFlag           = 0;
		this.gstrDecryptFileName  = new String( );

		//////////////////////////////////////////////////////////////////////////////
		// input stream과 관련된 정보를 셋팅함
		this.glInputStreamLength = glInputStreamLength;

		String  strLen = String.valueOf(glInputStreamLength);

		// A non-positive length returns 0 rather than -1, so callers tell this case apart by
		// gstrErrCode.
		if ( glInputStreamLength <= 0 ) {
			this.gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
			return 0;
		}
		// 헤더 크기 이하의 stream은 서버 확인 없이 원본으로 처리
		if (glInputStreamLength <= 57){
			// For example, a 40-byte stream returns 40 with both flags set to 1, and no connection
			// is opened.
			lFileSize = glInputStreamLength;
			this.glDecryptFileLength = this.glInputStreamLength;
			this.giDrmFlag = 1;
			this.giSizeFlag = 1;
			return lFileSize;
		}

		//  inputStream의 길이를 체크
		try {
			// The declared length must equal available(). A 1000-byte stream passed with 1000 goes
			// on, while passing 999, or an exception from the stream, returns -1 with
			// E_INPUTSTREAM_ERROR.
			if ( gInputStream.available( ) != glInputStreamLength ) {
				this.gstrErrCode = E_INPUTSTREAM_ERROR;
				System.out.println("lFileSize( ) = ["+String.valueOf(glInputStreamLength)+"]");
				System.out.println("InputStream.avaiable( ) = ["+String.valueOf(gInputStream.available( ))+"]");
				return -1;
			}
		} catch ( Exception e ) {
			this.gstrErrCode = E_INPUTSTREAM_ERROR;
			return -1;
		}

		try {
			this.gInputStream = gInputStream;
			// strMaFileChk calls reset() after the transfer and returns IFAILED if that fails; the
			// limit covers all it reads.
			this.gInputStream.mark(Integer.MAX_VALUE);
		} catch ( Exception e) {
			this.gstrErrCode = E_INPUTSTREAM_ERROR;
			return -1;
		}
		//////////////////////////////////////////////////////////////////////////////
		// 파일명과 확장자를 점검함
		String strOutputFilePath = new String( );
		String strOutputFilePath_Wav = new String( );
		// A name equal to this marker string returns 0 with E_FILENAME_EXT_ERROR. A null name
		// throws NullPointerException here.
		if ((strFileName.equals("###error###wrong###name###"))){
			this.gstrErrCode = E_FILENAME_EXT_ERROR;
			return 0;
		}
		else {
			String strFileExtention = objFileCtrl.getStrFileExtention( strFileName );
			if (!strFileExtention.equals("###error###wrong###name###"))
				strFileExtention = new String( objStringCtrl.toUpperCase( strFileExtention ) );
		}

		String strFileAbsPath = strFileName;
		strTemp = strFileAbsPath;
		strTempIFFile = "";
		strTemp2 = "";

		String strOdsVer = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS_VER);
		String strOds2Ver = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS2_VER);

		String strOdsAddr, strOdsPort;
		// The server whose version property equals "v2010r3" (case and surrounding spaces ignored)
		// is chosen, primary first; if neither matches, the primary is used. The primary version
		// property must be present, since it is trimmed without a null check.
		if (strOdsVer.trim().toLowerCase().equals("v2010r3")){
			strOdsAddr = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS_IP);
			strOdsPort = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS_PORT);
		}
		else if (strOds2Ver != null && strOds2Ver.trim().toLowerCase().equals("v2010r3")){
			strOdsAddr = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS2_IP);
			strOdsPort = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS2_PORT);
		}
		else{
			strOdsAddr = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS_IP);
			strOdsPort = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS_PORT);
		}
		// The chosen address is passed as both the real and the dummy server. The port text must
		// parse as an integer, so a missing or non-numeric port entry throws
		// NumberFormatException. strLen carries the length as decimal text, such as "2000".
		String strReplyDecodeHeader = strMaFileChkInternal(strOdsAddr, Integer.valueOf(strOdsPort).intValue(), strOdsAddr, Integer.valueOf(strOdsPort).intValue(),
								   strTemp, strLen );

		// Both a server reply and an error code returned in its place begin with the
		// five-character return code taken here.
		String   strRetCode  = new String( strReplyDecodeHeader.substring(0, 5) );

		// IORGFILE marks an unencrypted stream. Its full length is the size, the DRM flag is set,
		// and the connection is closed because no transfer follows.
		if (strRetCode.equals(IORGFILE)) {
			lFileSize = this.glInputStreamLength;
			this.glDecryptFileLength = this.glInputStreamLength;
			this.giDrmFlag = 1;
			server_disconnection( );
			return lFileSize;
		}
		else if (strRetCode.equals(ISUCCESS)) {
			// Characters 5 to 517 hold the size as decimal text padded with NUL characters.
			// strNullTrim cuts at the first NUL, so "1500" followed by NULs gives 1500, while a
			// non-numeric value throws NumberFormatException.
			String   strDecryptSize = new String( strReplyDecodeHeader.substring(5, 518) );
			lFileSize = Long.parseLong(this.strNullTrim(strDecryptSize));
			this.glDecryptFileLength = lFileSize;
			// There is no disconnect on this path: strMaFileChk sends over the same connection and
			// closes it.
			this.giEncHeaderLength   = (int)(this.glInputStreamLength-lFileSize);
		}else {
			// Any other code, such as a connect, write or packet error from the internal check,
			// becomes the stored error code, with a result of -1.
			this.gstrErrCode = strRetCode;
			lFileSize = -1;
			server_disconnection( );
			return lFileSize;
		}

		return lFileSize;
	}
	/**
	 * Same check as the overload above, except that the request also carries the caller's user and
	 * document attributes in a fixed-layout block sent through strMaFileChkInternalIsGoodToGo.
	 * Return values, error codes and the open connection after success follow the same rules.
	 */
	public long lGetFileChkFileSize(  String					strFileName,
			long						glInputStreamLength,
			InputStream				    gInputStream,
            String                      strUser,
            String                      strGroup,
            String                      strDept,
            String                      strPosition,
            String                      strCompany,
            String                      strEnterprise,
            String                      strPositionLevel,
            String                      strSecurityLevel,
            String                      strDocumentGrade,
            String                      strMachineKey,
            String                      strCreateBy
		) {

			String   strTemp = new String( );
			String   strTemp2 = new String( );
			String   strTempIFFile = new String( );
			long     lFileSize = 0;
			int			iPath     = 0;
			int     lWavUmdFlag = 0;

			this.gstrErrCode             = new String( );
			this.glInputStreamLength  = 0;
			this.glDecryptFileLength  = 0;
			this.giEncHeaderLength    = 0;
			this.giZipFlag            = 0;
			this.giDrmFlag            = 0;
			this.giSizeFlag           = 0;
			this.gstrDecryptFileName  = new String( );

			//////////////////////////////////////////////////////////////////////////////
			// input stream과 관련된 정보를 셋팅함
			this.glInputStreamLength = glInputStreamLength;

			String  strLen = String.valueOf(glInputStreamLength);

			if ( glInputStreamLength <= 0 ) {
				this.gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
				return 0;
			}
			// 헤더 크기 이하의 stream은 서버 확인 없이 원본으로 처리
			if (glInputStreamLength <= 57){
				lFileSize = glInputStreamLength;
				this.glDecryptFileLength = this.glInputStreamLength;
				this.giDrmFlag = 1;
				this.giSizeFlag = 1;
				return lFileSize;
			}

			//  inputStream의 길이를 체크
			try {
				if ( gInputStream.available( ) != glInputStreamLength ) {
					this.gstrErrCode = E_INPUTSTREAM_ERROR;
					System.out.println("lFileSize( ) = ["+String.valueOf(glInputStreamLength)+"]");
					System.out.println("InputStream.avaiable( ) = ["+String.valueOf(gInputStream.available( ))+"]");
					return -1;
				}
			} catch ( Exception e ) {
				this.gstrErrCode = E_INPUTSTREAM_ERROR;
				return -1;
			}

			try {
				this.gInputStream = gInputStream;
				this.gInputStream.mark(Integer.MAX_VALUE);
			} catch ( Exception e) {
				this.gstrErrCode = E_INPUTSTREAM_ERROR;
				return -1;
			}
			//////////////////////////////////////////////////////////////////////////////
			// 파일명과 확장자를 점검함
			String strOutputFilePath = new String( );
			String strOutputFilePath_Wav = new String( );
			if ((strFileName.equals("###error###wrong###name###"))){
				this.gstrErrCode = E_FILENAME_EXT_ERROR;
				return 0;
			}
			else {
				String strFileExtention = objFileCtrl.getStrFileExtention( strFileName );
				if (!strFileExtention.equals("###error###wrong###name###"))
					strFileExtention = new String( objStringCtrl.toUpperCase( strFileExtention ) );
			}

			String strFileAbsPath = strFileName;
			strTemp = strFileAbsPath;
			strTempIFFile = "";
			strTemp2 = "";

			String strOdsVer = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS_VER);
			String strOds2Ver = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS2_VER);

			String strOdsAddr, strOdsPort;
			if (strOdsVer.trim().toLowerCase().equals("v2010r3")){
				strOdsAddr = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS_IP);
				strOdsPort = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS_PORT);
			}
			else if (strOds2Ver != null && strOds2Ver.trim().toLowerCase().equals("v2010r3")){
				strOdsAddr = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS2_IP);
				strOdsPort = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS2_PORT);
			}
			else{
				strOdsAddr = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS_IP);
				strOdsPort = (String)gPropHashTable.get(PropertyManager.MA_PROP_TAG_ODS_PORT);
			}
			// Each attribute is passed through unchanged. Null or empty ones are replaced by
			// placeholder tags when the block is built.
			String strReplyDecodeHeader = strMaFileChkInternalIsGoodToGo(strOdsAddr, Integer.valueOf(strOdsPort).intValue(), strOdsAddr, Integer.valueOf(strOdsPort).intValue(),
									   strTemp, strLen,strUser, strGroup, strDept, strPosition, strCompany, strEnterprise, strPositionLevel, strSecurityLevel, strDocumentGrade, strMachineKey, strCreateBy);

			String   strRetCode  = new String( strReplyDecodeHeader.substring(0, 5) );

			if (strRetCode.equals(IORGFILE)) {
				lFileSize = this.glInputStreamLength;
				this.glDecryptFileLength = this.glInputStreamLength;
				this.giDrmFlag = 1;
				server_disconnection( );
				return lFileSize;
			}
			else if (strRetCode.equals(ISUCCESS)) {
				String   strDecryptSize = new String( strReplyDecodeHeader.substring(5, 518) );
				lFileSize = Long.parseLong(this.strNullTrim(strDecryptSize));
				this.glDecryptFileLength = lFileSize;
				this.giEncHeaderLength   = (int)(this.glInputStreamLength-lFileSize);
			}else {
				this.gstrErrCode = strRetCode;
				lFileSize = -1;
				server_disconnection( );
				return lFileSize;
			}

			return lFileSize;
		}
//------------------------------------------------------------
	public String strMaFileChk( ) {
		// Sends the stream to the server over the connection the size check left open and collects
		// the document attributes. Returns ISUCCESS, the five-character error code from the reply,
		// IFAILED if the stream cannot be reset, or E_SOCKET if closing fails. Call it only after
		// lGetFileChkFileSize took the success path, since it relies on the stream, lengths, saved
		// header and connection set there.
		boolean bRecvRet = false;

		String[] strResult = new String[1];	// 결과 정보 전달 변수
		strResult[0] = "";

		// 57 = 32 + 25, so both lengths drop the 57 bytes already sent in the check request. For
		// example, a 2000-byte stream with a 500-byte header passes 1943 and 443.
		String strReply = czSocket.bSendRecvData_FileChk(	gInputStream, (this.glInputStreamLength - 32 - 25),
										this.glDecryptFileLength,
										this.giEncHeaderLength - 32 - 25,
										this.gbytePreEncHeader );
		// The reply counts as success only when it begins with the ISUCCESS code.
		bRecvRet = strReply.startsWith(ISUCCESS);
		// the attributes after the code, or the error code
		strResult[0] = bRecvRet ? strReply.substring(5) : strReply.substring(0, 5);
		try {
			// Returning to the mark lets the caller read the stream again from its start. If that
			// fails, the connection is closed and IFAILED is returned before any attributes are
			// parsed.
			gInputStream.reset();
		}
		catch(Exception ex){
			server_disconnection( );
			return IFAILED;
		}

		if (bRecvRet)
			this.strGetValues(strResult[0]);

		// The disconnect comes before the failure check, so the socket is closed on both outcomes.
		if ( !server_disconnection( ) )
			return E_SOCKET;

		if ( !bRecvRet ) {
			// The code is stored so that strGetErrorCode reports it as well.
			this.gstrErrCode = strResult[0];
            return strResult[0];
        }

		return ISUCCESS;
	}
//------------------------------------------------------------
	String	strMaFileChkInternal(
										  String	strIp
										, int		iPort
										, String	strDummyIp
										, int		iDummyPort
										, String	strFilePath
										, String	strStreamLength
									 ) {
		// Validates the inputs, reads the first 57 bytes off the stream, sends them with the
		// length in a check request, and returns the 518-character reply header or an error code.
		// On success the connection stays open.
		String				strErrMsg = new String( "[strMaFileChkInternal]\t:" );
		// The addresses may be up to 20 characters, the path up to 512 and the length text up to
		// 32, by iCheckParameter's rules. A failed check returns before anything is read or
		// opened.
		if ( objStringCtrl.iCheckParameter( strIp, 0, 20 ) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		if ( objStringCtrl.iCheckParameter( strDummyIp, 0, 20 ) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strFilePath, -1, 512) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strStreamLength, -1, 32) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }

		this.iPort = iPort;
		this.strIp = new String( strIp );

		System.out.println("MaFileChk IP = "+this.strIp);
		System.out.println("MaFileChk PORT = "+String.valueOf(this.iPort));

		// The header bytes are read before connecting, so the stream has moved past them even when
		// the connect or the send fails.
		this.gbytePreEncHeader = czSocket.byteReadOrgStream(this.gInputStream, 57 );

		// The length text goes through strRightTrim with width 32 and is packed with the 57 header
		// bytes under the request signal.
		byte[] PacketData = PacketDefine.makeDecPacket( FileBaseCheck_Req_Sig, objStringCtrl.strRightTrim(strStreamLength, 32), 32, this.gbytePreEncHeader, 57);


		// No disconnect is needed here, because server_connection already closes the socket when
		// the connect throws.
		if ( !this.server_connection( this.strIp, this.iPort ) )
			return E_CONNECT_SOCKET;

		if ( !czSocket.bSendPacketBinary( PacketData ) ) {
			server_disconnection( );
			return E_WRITE_SOCKET;
		}

		int[]	iRecvSig = new int[1];
		byte[]  bRecvPacketData = czSocket.btaReceivePacketHeader( iRecvSig );

		// The first 518 bytes are decoded with the platform's default charset before the signal is
		// checked, so the reply header must be at least 518 bytes long.
		this.strReceivedPacketData = new String(bRecvPacketData, 0, 518);

		if (iRecvSig[0] != WebDec_FileDecryptRep_Sig) {
			server_disconnection( );
			return E_PACKET;
		}

		// The connection stays open for the transfer in strMaFileChk.
		return this.strReceivedPacketData;
	}
	/**
	 * Works like strMaFileChkInternal, but also checks the attribute lengths and sends the
	 * attributes in a 488-byte block added to the request.
	 */
	String	strMaFileChkInternalIsGoodToGo(
							  String	strIp
							, int		iPort
							, String	strDummyIp
							, int		iDummyPort
							, String	strFilePath
							, String	strStreamLength
                            , String    strUser
                            , String    strGroup
                            , String    strDept
                            , String    strPosition
                            , String    strCompany
                            , String    strEnterprise
                            , String    strPositionLevel
                            , String    strSecurityLevel
                            , String    strDocumentGrade
                            , String    strMachineKey
                            , String    strCreateBy
						 ) {
		String				strErrMsg = new String( "[strMaFileChkInternal]\t:" );
		// Besides the 20-character addresses, the checks below allow 64 for user, group,
		// department, position, company, enterprise and document grade, 2 for position level,
		// security level and strCreateBy, and 32 for the machine key. These widths match the slots
		// of the block built further down.
		if ( objStringCtrl.iCheckParameter( strIp, 0, 20 ) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		if ( objStringCtrl.iCheckParameter( strDummyIp, 0, 20 ) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strFilePath, -1, 512) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strStreamLength, -1, 32) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strUser, -1, 64) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strGroup, -1, 64) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strDept, -1, 64) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strPosition, -1, 64) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strCompany, -1, 64) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strEnterprise, -1, 64) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strPositionLevel, -1, 2) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strSecurityLevel, -1, 2) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strDocumentGrade, -1, 64) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strMachineKey, -1, 32) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }
		else if ( objStringCtrl.iCheckParameter( strCreateBy, -1, 2) < 0 )
        {
			return E_ARGUMENT_ERROR;
        }

		this.iPort = iPort;
		this.strIp = new String( strIp );

		System.out.println("MaFileChk IP = "+this.strIp);
		System.out.println("MaFileChk PORT = "+String.valueOf(this.iPort));

		// 사용자 정보 블록: 각 항목을 고정 길이 칸에 채우고, 빈 값은 기본 태그로 대체함
		byte[]    bytUserData = new byte[488];
        // Slots start at fixed offsets: "GO" at 0, user 2, group 66, department 130, position 194,
        // company 258, enterprise 322, position level 386, security level 388, document grade 390,
        // machine key 454 and strCreateBy 486, ending at 488.
        int    prevLen = 0;
        // Zero filling leaves every value shorter than its slot padded with NUL bytes.
        CnvData.setArray(bytUserData, 0, bytUserData.length, (byte)0);
        System.arraycopy( "GO".getBytes(), 0, bytUserData, prevLen, "GO".getBytes().length);
        prevLen += 2;
		// Values are copied as platform-default bytes. prevLen moves by the slot width, not by the
		// value's length, so each slot begins at its fixed offset whatever the value holds; for
		// example, user "abc" fills bytes 2 to 4 and group still starts at 66.
		if (strUser != null && !strUser.equals(""))
        	System.arraycopy( strUser.getBytes(),  0, bytUserData, prevLen, strUser.getBytes().length);
        else
        	System.arraycopy( "#u".getBytes(),  0, bytUserData, prevLen, "#u".getBytes().length);
        prevLen += 64;
		if (strGroup != null && !strGroup.equals(""))
        	System.arraycopy( strGroup.getBytes(),  0, bytUserData, prevLen, strGroup.getBytes().length);
        else
        	System.arraycopy( "#g".getBytes(),  0, bytUserData, prevLen, "#g".getBytes().length);
        prevLen += 64;
		if (strDept != null && !strDept.equals(""))
        	System.arraycopy( strDept.getBytes(),  0, bytUserData, prevLen, strDept.getBytes().length);
        else
        	System.arraycopy( "#d".getBytes(),  0, bytUserData, prevLen, "#d".getBytes().length);
        prevLen += 64;
		if (strPosition != null && !strPosition.equals(""))
        	System.arraycopy( strPosition.getBytes(),  0, bytUserData, prevLen, strPosition.getBytes().length);
        else
        	System.arraycopy( "#p".getBytes(),  0, bytUserData, prevLen, "#p".getBytes().length);
        prevLen += 64;
		if (strCompany != null && !strCompany.equals(""))
        	System.arraycopy( strCompany.getBytes(),  0, bytUserData, prevLen, strCompany.getBytes().length);
        else
        	System.arraycopy( "#c".getBytes(),  0, bytUserData, prevLen, "#c".getBytes().length);
        prevLen += 64;
		if (strEnterprise != null && !strEnterprise.equals(""))
        	System.arraycopy( strEnterprise.getBytes(),  0, bytUserData, prevLen, strEnterprise.getBytes().length);
        else
        	System.arraycopy( "#e".getBytes(),  0, bytUserData, prevLen, "#e".getBytes().length);
        prevLen += 64;
		if (strPositionLevel != null && !strPositionLevel.equals(""))
        	System.arraycopy( strPositionLevel.getBytes(),  0, bytUserData, prevLen, strPositionLevel.getBytes().length);
        else
        	System.arraycopy( "#pl".getBytes(),  0, bytUserData, prevLen, "#pl".getBytes().length);
        prevLen += 2;
		if (strSecurityLevel != null && !strSecurityLevel.equals(""))
        	System.arraycopy( strSecurityLevel.getBytes(),  0, bytUserData, prevLen, strSecurityLevel.getBytes().length);
        else
        	System.arraycopy( "#sl".getBytes(),  0, bytUserData, prevLen, "#sl".getBytes().length);
        prevLen += 2;
		if (strDocumentGrade != null && !strDocumentGrade.equals(""))
        	System.arraycopy( strDocumentGrade.getBytes(),  0, bytUserData, prevLen, strDocumentGrade.getBytes().length);
        else
        	System.arraycopy( "#dg".getBytes(),  0, bytUserData, prevLen, "#dg".getBytes().length);
        prevLen += 64;
		if (strMachineKey != null && !strMachineKey.equals(""))
        	System.arraycopy( strMachineKey.getBytes(),  0, bytUserData, prevLen, strMachineKey.getBytes().length);
        else
        	System.arraycopy( "#mk".getBytes(),  0, bytUserData, prevLen, "#mk".getBytes().length);
        prevLen += 32;
		// Only the first 2 bytes of the placeholder are copied, because this slot ends at the
		// block's last byte.
		if (strCreateBy != null && !strCreateBy.equals(""))
        	System.arraycopy( strCreateBy.getBytes(),  0, bytUserData, prevLen, strCreateBy.getBytes().length);
        else
        	System.arraycopy( "#cb".getBytes(),  0, bytUserData, prevLen, 2);
        prevLen += 2;

		// The header bytes are read only after the block is built and before connecting.
		this.gbytePreEncHeader = czSocket.byteReadOrgStream(this.gInputStream, 57 );

		// This packet builder call also takes the 488-byte attribute block.
		byte[] PacketData = PacketDefine.makeDecPacket( FileBaseCheck_Req_Sig, objStringCtrl.strRightTrim(strStreamLength, 32), 32, this.gbytePreEncHeader, 57,
                                                               bytUserData);


		if ( !this.server_connection( this.strIp, this.iPort ) )
			return E_CONNECT_SOCKET;

		if ( !czSocket.bSendPacketBinary( PacketData ) ) {
			server_disconnection( );
			return E_WRITE_SOCKET;
		}

		int[]	iRecvSig = new int[1];
		byte[]  bRecvPacketData = czSocket.btaReceivePacketHeader( iRecvSig );

		this.strReceivedPacketData = new String(bRecvPacketData, 0, 518);

		if (iRecvSig[0] != WebDec_FileDecryptRep_Sig) {
			server_disconnection( );
			return E_PACKET;
		}

		return this.strReceivedPacketData;
	}

//------------------------------------------------------------
	int		iGetProperty	( String propFileName ) {
		// Reads the property file, takes the parameter count from PROP_MAX_PARAM, and stores each
		// numbered parameter value under its number as a string, with the text "null" stored as an
		// empty string. For example, a count of 3 stores keys "1", "2" and "3" from
		// PROP_PARAM_KEY1 to PROP_PARAM_KEY3. Returns 0, or -1 on IOException; a count that is not
		// a number throws NumberFormatException instead.
		int			  iRetCode = 0;
		int           iParam = 0;
		int       count = 0;
        String		key   = new String( );
        String		value = new String( );
        String      paramMax;

		try{
			objProperty = new PropertyManager( );
			objProperty.read( propFileName );
			paramMax = objProperty.get( PropertyManager.PROP_MAX_PARAM );
			iParam = Integer.valueOf( new String(paramMax) ).intValue( );

			for( count = 0; count < iParam; count++) {
				key = PropertyManager.PROP_PARAM_KEY + (count+1);
				value = objProperty.get( key );
				if ( ! value.equals( "null" )  )
					 gPropHashTable.put( String.valueOf(count+1), value );
				else
					 gPropHashTable.put( String.valueOf(count+1), "" );
			}
		}catch ( IOException e ) {
			iRetCode = -1;
		}
		return iRetCode;
	}
//------------------------------------------------------------
	boolean	server_connection( String strIp, int iPort ) {
		// Returns what the client's connect call reports. An IOException closes the socket and
		// gives false.
		try {
			if( czSocket.bConnection( strIp, iPort ) )
				return true;
			else
				return false;
		} catch ( IOException e) {
			server_disconnection( );
			return false;
		}
	}
//------------------------------------------------------------
	boolean	server_disconnection( ) {
		// Reports whether the client closed its connection.
		if ( czSocket.bDisConnection( ) )
			return true;
		else
			return false;
	}
//------------------------------------------------------------
	String	strNullTrim	( String strStr ) {
	  	// Returns the text up to the first NUL character, or the whole text if it has none; "42"
	  	// followed by NULs gives "42". A null argument throws NullPointerException.
	  	String strBuffer = new String( strStr );
	  	int    iBufferLen = 0;
	  	int    iIdx = 0;

	  	iBufferLen = strBuffer.length( ); // 버퍼의 길이를 얻어옴

		for( iIdx = 0 ; iIdx < iBufferLen; iIdx++ ) {
			if( strBuffer.charAt( iIdx ) == '\0' ) {
				break;
			}
		}

		return strBuffer.substring( 0, iIdx );
	}
    /**
     * Parses the attribute reply from strMaFileChk into the fields and returns an empty string.
     * Each token is matched by the field name at its start, and the value begins one character
     * after the name. So "strUserID=abc&&strDeptID=d1" sets the user ID to "abc" and the
     * department ID to "d1", while a token holding only a name throws
     * StringIndexOutOfBoundsException.
     */
    String strGetValues(String strReplyDecodeHeader) {
       	int      step = 0;

    	String  strRetCode = new String( );
    	String  strReturn = new String( );

    	String   strUserId = new String("strUserID");
    	String   strMultiUserId = new String("strMultiUserID");
    	String   strEnterpriseId = new String("strEnterpriseID");
    	String   strCompanyId = new String("strCompanyID");
    	String   strGroupId = new String("strGroupID");
    	String   strDeptId  = new String("strDeptID");
    	String   strPositionId = new String("strPositionID");
    	String   strPositionLevel = new String("strPositionLevel");
    	String   strSecurityLevel = new String("strSecurityLevel");
    	String   strDocumentGrade = new String("strDocumentGrade");
    	String   strDocExchangePolicy = new String("strDocExchangePolicy");
    	String   strMachineKey = new String("strMachineKey");
    	String   strDocumentKey = new String("strDocumentKey");
    	String   strCreatorId = new String("strCreatorID");
    	String   strCreatorCompanyId = new String("strCreatorCompanyID");
    	String   strCreatorDeptId = new String("strCreatorDeptID");
    	String   strCreatorGroupId = new String("strCreatorGroupID");
    	String   strCreatorPositionId = new String("strCreatorPositionID");
    	String   strCreatedBy = new String("strCreatedBy");

    	int      idx;

    	// '&' 구분자로 입력된 정보를 string token으로 나눈다.
    	StringTokenizer	listElement = new StringTokenizer(strReplyDecodeHeader.trim( ), "&&");
    	String strTemp = new String( );
    	// 해당정보를 셋팅함(순서에 구애받지 않게 문자열을 찾아야 한다.)
    	while(listElement.hasMoreTokens( )) {
    		strTemp = listElement.nextToken("&&");
    		// No listed name is a prefix of another, so the order of these tests does not change
    		// which field a token sets. Tokens that start with none of the names are ignored.
    		if (( idx = strTemp.indexOf( strUserId )) == 0) {
    			strUserID = new String(strTemp.substring(strUserId.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strMultiUserId )) == 0) {
    			strMultiUserID = new String(strTemp.substring( strMultiUserId.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strEnterpriseId )) == 0) {
    			strEnterpriseID = new String(strTemp.substring( strEnterpriseId.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strCompanyId )) == 0) {
    			strCompanyID = new String(strTemp.substring( strCompanyId.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strGroupId )) == 0) {
  				strGroupID = new String(strTemp.substring( strGroupId.length( ) + 1, strTemp.length( )));
    		}
      		else if (( idx = strTemp.indexOf( strDeptId )) == 0) {
    			strDeptID = new String(strTemp.substring( strDeptId.length( ) + 1, strTemp.length( )));
    		}
      		else if (( idx = strTemp.indexOf( strPositionId )) == 0) {
    			strPositionID = new String(strTemp.substring( strPositionId.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strPositionLevel )) == 0) {
    			// The local names shadow the fields here, so the this. prefix selects the field.
    			this.strPositionLevel = new String(strTemp.substring( strPositionLevel.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strSecurityLevel )) == 0) {
    			this.strSecurityLevel = new String(strTemp.substring( strSecurityLevel.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strDocumentGrade )) == 0) {
    			this.strDocumentGrade = new String(strTemp.substring( strDocumentGrade.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strDocExchangePolicy )) == 0) {
    			this.strDocExchangePolicy = new String(strTemp.substring( strDocExchangePolicy.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strMachineKey )) == 0) {
    			this.strMachineKey = new String(strTemp.substring( strMachineKey.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strDocumentKey )) == 0) {
    			this.strDocumentKey = new String(strTemp.substring( strDocumentKey.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strCreatorId )) == 0) {
    			strCreatorID = new String(strTemp.substring( strCreatorId.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strCreatorCompanyId )) == 0) {
    			strCreatorCompanyID = new String(strTemp.substring( strCreatorCompanyId.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strCreatorDeptId )) == 0) {
    			strCreatorDeptID = new String(strTemp.substring( strCreatorDeptId.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strCreatorGroupId )) == 0) {
    			strCreatorGroupID = new String(strTemp.substring( strCreatorGroupId.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strCreatorPositionId )) == 0) {
    			strCreatorPositionID = new String(strTemp.substring( strCreatorPositionId.length( ) + 1, strTemp.length( )));
    		}
    		else if (( idx = strTemp.indexOf( strCreatedBy )) == 0) {
    			// The reply name strCreatedBy fills the strCreateBy field.
    			strCreateBy = new String(strTemp.substring( strCreatedBy.length( ) + 1, strTemp.length( )));
    		}
    	}
		return strReturn;
	}

//------------------------------------------------------------
	public String strGetUserID( )    { return strUserID;   }
	/**
	 * These getters return values from the last parsed reply, or empty strings before any reply
	 * has been parsed.
	 */
	public String strGetMultiUserID( )    { return strMultiUserID;   }
	public String strGetEnterpriseID( )    { return strEnterpriseID;   }
	public String strGetCompanyID( )    { return strCompanyID;   }
	public String strGetGroupID( )    { return strGroupID;   }
	public String strGetDeptID( )    { return strDeptID;   }
	public String strGetPositionID( )    { return strPositionID;   }
	public String strGetPositionLevel( )    { return strPositionLevel;   }
	public String strGetSecurityLevel( )    { return strSecurityLevel;   }
	public String strGetDocumentGrade( )    { return strDocumentGrade;   }
	public String strGetDocExchangePolicy( )    { return strDocExchangePolicy;   }
	public String strGetMachineKey( )    { return strMachineKey;   }
	public String strGetDocumentKey( )    { return strDocumentKey;   }
	public String strGetCreatorID( )    { return strCreatorID;   }
	public String strGetCreatorCompanyID( )    { return strCreatorCompanyID;   }
	public String strGetCreatorDeptID( )    { return strCreatorDeptID;   }
	public String strGetCreatorGroupID( )    { return strCreatorGroupID;   }
	public String strGetCreatorPositionID( )    { return strCreatorPositionID;   }
	public String strGetCreateBy( )    { return strCreateBy;   }


//------------------------------------------------------------
}
