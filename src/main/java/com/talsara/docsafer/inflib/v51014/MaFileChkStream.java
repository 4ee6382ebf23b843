/*
 * Asks a document server whether a stream holds a DRM-protected file and, for protected files,
 * what its decrypted length is. The constructors load the properties into gPropHashTable, and
 * lGetFileChkFileSize uses them to choose a server. That method clears the per-call state, marks
 * the stream and hands off to strMaFileChkInternal, which reads the 32-byte header, sends it with
 * the length and returns the server's 517-character reply. After a successful size check the
 * connection stays open, so strMaFileChk must follow it to send the rest of the stream, rewind it
 * and disconnect.
 */
package com.talsara.docsafer.inflib.v51014;

import com.talsara.docsafer.common.util.MaNet.ClientProgram;
import com.talsara.docsafer.common.util.MaNet.PacketDefine;
import com.talsara.docsafer.inflib.v30.MaFileChk_stream;
import com.talsara.docsafer.inflib.v30.MaPropertyManager;
import com.talsara.docsafer.inflib.v30.MaWcdn;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * The error and result codes used unqualified in this class, such as IFAILED, ISUCCESS and
 * PLAIN_FILE, come from IFMaProp.
 */
public class MaFileChkStream implements IFMaProp{
	private String strFileExtention;
	private String strIp;
	private int iPort;
	/**
	 * strReceivedPacketData keeps the last 517-character reply taken by strMaFileChkInternal.
	 */
	private String				strPacketData, strReceivedPacketData;
	ClientProgram czSocket;
	MaPropertyManager objProperty;
	MaWcdn objFileCtrl;						// file name helpers
	MaFileChk_stream objStringCtrl;			// string helpers
	//Property
	public Hashtable gPropHashTable;
	//End
	static final int FileCheck_Req_Sig				= 0x0900;		//파일체크요청	2304
	static final int FileCheck_Rep_Sig				= 0x2900;		//파일체크응답	10496
	static final int WebDec_FileDecryptReq_Sig		= 0x0E01;		//DRM_Web 	3585
	static final int WebDec_FileDecryptRep_Sig		= 0x2E01;		//DRM_Web   11777
	/**
	 * The request goes out with this signal, but the reply is accepted only when it carries
	 * WebDec_FileDecryptRep_Sig.
	 */
	int iReqSig = FileCheck_Req_Sig;								// request of strMaFileChkInternal; Madec's is 3585

	public String gstrErrCode = new String();			//Error codes
	long glInputStreamLength = 0;				//stream길이
	/**
	 * Equals the input length for streams of 1 to 32 bytes and for plain files; otherwise the
	 * server supplies it.
	 */
	long glDecryptFileLength = 0;				//1.0 stream길이 (헤더제외)	
	/**
	 * Filled with the first 32 bytes of the stream by strMaFileChkInternal; strMaFileChk sends it
	 * and iInputToOutput writes it out.
	 */
	byte[] gbytePreEncHeader = new byte[32];		//Drm Version Header(균형)
	/**
	 * Input length minus decrypted length; for example, 1056 input bytes with 1000 reported by the
	 * server gives 56.
	 */
	int giEncHeaderLength = 0;						//1.0 Drm Version File Header길이		
	InputStream gInputStream;						
	int giDrmFlag = 0;								//DRM여부			
	/**
	 * Set to 1 only for streams of 1 to 32 bytes, which makes iInputToOutput skip writing the
	 * saved header.
	 */
	private int giSizeFlag = 0;								//파일크기여부
	private int giZipFlag = 0;								//ZIP여부
	private String gstrDecryptFileName = new String();
	/***********************************************************************************
	** Class         : MaFileChkStream.java
	** l_class_name	 : MaFileChkStream
	** Function      :
	** strGetErrorCode() -  Error code 받아오기
	** strGetErrorMessage() - Error code에 따른 Message 받아오기
	** Base         : Java Socket, Java Class
	************************************************************************************/
	public MaFileChkStream(){
		gPropHashTable = new Hashtable();
		strIp = new String();
		strPacketData = new String();
		strReceivedPacketData = new String();

		czSocket = new ClientProgram();

		String strDefaultPropertyFileName = "/etc/" + IFMaProp.PROP_FILE_NAME;

		objFileCtrl = new MaWcdn();
		objStringCtrl = new MaFileChk_stream();

		// Loads the property file under /etc; the table filled here decides which server
		// lGetFileChkFileSize contacts.
		iGetProperty(strDefaultPropertyFileName);
	}

	public MaFileChkStream(String strPropertyFilename){
		gPropHashTable = new Hashtable();
		strFileExtention = new String();
		strIp = new String();
		strPacketData = new String();
		strReceivedPacketData = new String();

		czSocket = new ClientProgram();

		objFileCtrl = new MaWcdn();
		objStringCtrl = new MaFileChk_stream();

		iGetProperty(strPropertyFilename);
	}

	public String strGetErrorCode()
	{
		return gstrErrCode;
	}
	/**
	 * Compares the code with each known constant in turn and falls back to an unknown-code
	 * message; a null code throws NullPointerException on the first equals.
	 */
	public String strGetErrorMessage(String strErrorCode)
	{
		String error = new String();
		System.out.println("strGetErrorMessage v51014 param code = [" + strErrorCode+"]");
		System.out.println("strGetErrorMessage v51014 MA_ENC_FILE code = [" + MA_ENC_FILE+"]");
		System.out.println("strGetErrorMessage v51014 PLAIN_FILE code = [" + PLAIN_FILE+"]");
		if(strErrorCode.equals(IFAILED))
			error = new String("DocumentSAFER Server daemon is abnormal...!!!");
		else if(strErrorCode.equals(E_ARGUMENT_ERROR))
			error = new String("Parameter is not valid...!!!");
		else if(strErrorCode.equals(E_FILENAME_EXT_ERROR))
			error = new String("File name is not valid...!!!");
		else if(strErrorCode.equals(E_CONNECT_SOCKET))
			error = new String("DocumentSAFER Server connect fail...!!!");
		else if(strErrorCode.equals(E_WRITE_SOCKET))
			error = new String("Communication fail with DocumentSAFER Server...!!!");
		else if(strErrorCode.equals(E_READ_SOCKET))
			error = new String("Communication fail with DocumentSAFER Server...!!!");
		else if(strErrorCode.equals(E_SOCKET))
			error = new String("Communication channel is not valid...!!!");
		else if(strErrorCode.equals(E_PACKET))
			error = new String("Communication data is not valid...!!!");
		else if(strErrorCode.equals(E_NO_DATA_FOUND))
			error = new String("Database query is fail...!!!");	
		else if(strErrorCode.equals(E_INPUTSTREAM_ERROR))
			error = new String("InputStream is not valid...!!!");	
		else if(strErrorCode.equals(E_INPUTSTREAM_LENGTH_ERROR))
			error = new String("InputStream length is not valid...!!!");
		else if(strErrorCode.equals(PLAIN_FILE))
			error = new String("File is Plain...!!!");	
		else if(strErrorCode.equals(MA_ENC_FILE))
			error = new String("File is old Drm Version File...!!!");	
		else
			error = new String("Unknown error code...!!!");
		return error;
	}

	/**
	 * Copies what remains of gInputStream into a new temporary file in 4096-byte chunks and
	 * returns its absolute path, or "-1" if any exception occurs.
	 */
	String strInputToFile(long lDecryptFileLength) {
		int iLen = 4096;
		byte [] b = new byte[iLen];
		int iRead=1;
		String strFileName = new String();

		try {

			File fTempFile = File.createTempFile("Mark", ".zip");
			BufferedInputStream in = new BufferedInputStream(gInputStream);
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fTempFile));

			try {
				while ((iRead = in.read(b, 0, iLen)) != -1)
					out.write(b, 0, iRead);
			} finally {
				out.close();
			}
			// Closing the buffered wrapper also closes gInputStream, so the stream cannot be read
			// again after this call.
			in.close();
			
			strFileName = fTempFile.getAbsolutePath();
			return strFileName;

		} catch (Exception e) {
			strFileName = new String("-1");
			return strFileName;
		}

	}

	/**
	 * Returns 0 after copying the stream to output, or -1 on any exception; closing the wrapper
	 * also closes the caller's output stream.
	 */
	int iInputToOutput(OutputStream output) {
		int iLen = 4096;
		byte [] b = new byte[iLen];
		int iRead=1;

		try {


			BufferedInputStream in = new BufferedInputStream(gInputStream);
			BufferedOutputStream out = new BufferedOutputStream(output);

			// For streams longer than 32 bytes, the saved header bytes are written ahead of
			// whatever remains in gInputStream.
			if (giSizeFlag == 0) { 
				out.write(gbytePreEncHeader, 0, 32);
			}


			while ((iRead = in.read(b, 0, iLen)) != -1) {
				out.write(b, 0, iRead);
			}
			

			out.close();
			in.close();
			

			return 0;
		} catch (Exception e) {
			return -1;
		}

	}


	//MA File Check
	public long lGetFileChkFileSize(String strFileName, long lLen, BufferedInputStream input)
	{
		long lReturn = 0;
		String strFileCheckReturn = new String();
		String strDecryptFileName = new String();
		String strDecryptFileLength = new String();
		//초기화
		int iZipType = 0;
		int iZipMeta = 0;

		// Clears every value left by an earlier check, so a failed call cannot leave a stale
		// header length or flag behind.
		gstrErrCode=new String();
		glInputStreamLength=0;
		glDecryptFileLength=0;
		giEncHeaderLength = 0;
		giZipFlag = 0;
		giDrmFlag = 0;
		giSizeFlag = 0;
		gstrDecryptFileName = new String();
		
		glInputStreamLength = lLen;
		strDecryptFileLength = String.valueOf(lLen);
		gInputStream = input;
		
		
		
		
		try{
			// Marks the start so strMaFileChk can reset the stream after the server exchange, with a
			// limit that covers all it reads; a stream that rejects the mark ends the call with -3.
			gInputStream.mark(Integer.MAX_VALUE);
		}catch(Exception e){
			return -3;
		}
		
		//DRM File은 반드시 32Header보다 크다.
		if(lLen <=0){
			gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
			return 0;
		}
		//32보다 작으면 새로운 File이다.
		if(0 < lLen && lLen <= 32)
		{
			glDecryptFileLength = glInputStreamLength;
			lReturn = glInputStreamLength;
			giDrmFlag = 1;
			giSizeFlag = 1;
			return lReturn;
		}
		
		//File Name 체크
		String strFileChkFileName = new String();
		if (strFileName.equals("###error###wrong###name###")){ 
			gstrErrCode=E_FILENAME_EXT_ERROR;
			return 0;
		}
		
		strFileExtention = objFileCtrl.getStrFileExtention(strFileName);
		// The empty statement leaves the sentinel unchanged and upper-cases any real extension.
		if(strFileExtention.equals("###error###wrong###name###"));
		else strFileExtention = new String(objStringCtrl.toUpperCase(strFileExtention));
		
		String strOdsIp = new String();
		String strOdsPort = new String();
		// The first server is used when its version is v51014, the second only when its own
		// version matches, and otherwise the first again; the chosen address is passed twice.
		String strOds1Ver = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_VER);
		String strOds2Ver = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_VER);
		if(strOds1Ver.trim().toLowerCase().equals("v51014")){
			strOdsIp = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP);
			strOdsPort = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT);
		}else if(strOds2Ver != null && strOds2Ver.trim().toLowerCase().equals("v51014")){
			strOdsIp = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_IP);
			strOdsPort = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS2_PORT);
		}else{
			strOdsIp = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_IP);
			strOdsPort = (String) gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_ODS_PORT);
		}	
		
		//MA File Check
		strFileCheckReturn = strMaFileChkInternal(strOdsIp,Integer.valueOf(strOdsPort),
										  		  strOdsIp,Integer.valueOf(strOdsPort),
										  		  strFileName, strDecryptFileLength);
		// The first five characters of either the reply or an error code from strMaFileChkInternal
		// decide the branch below.
		String strFileCheckCode = new String(strFileCheckReturn.substring(0,5));
		
		//returnCode 에 따른 return값 세팅
		if(strFileCheckCode.equals(IORGFILE)) 
		{				
			// Plain files disconnect and finally return -1 with PLAIN_FILE set, which overrides
			// the length assigned just before.
			glDecryptFileLength = glInputStreamLength;
			lReturn = glInputStreamLength;
			giDrmFlag = 1;
			server_disconnection();
			gstrErrCode = PLAIN_FILE;
			lReturn = -1;
		} 
		else if(strFileCheckCode.equals(ISUCCESS))
		{
			// Characters 5 to 516 hold the length padded with NULs, for example "1000\0\0…", which
			// parses to 1000; the connection is left open here for strMaFileChk.
			strDecryptFileLength = new String(strFileCheckReturn.substring(5,517));
			lReturn = Long.parseLong(strNullTrim(strDecryptFileLength));
			glDecryptFileLength = lReturn;
			giEncHeaderLength = (int)(glInputStreamLength - lReturn);
		}
		else
		{
			// Any other code is kept for strGetErrorCode and the connection is closed.
			gstrErrCode = strFileCheckCode;
			lReturn = -1;
			server_disconnection();
		}
		return lReturn;

	}
	
	//MA FileCheckStream
	public String strMaFileChk(){
		// Needs a prior successful lGetFileChkFileSize; both lengths passed here exclude the 32
		// header bytes already read, so 1056 input bytes and a 56-byte header become 1024 and 24.
		String[] strFileName = new String[1];
		String strReply = czSocket.bSendRecvData_FileChk(gInputStream, glInputStreamLength-32, glDecryptFileLength, giEncHeaderLength - 32, gbytePreEncHeader);
		boolean bSts = strReply.startsWith(ISUCCESS);
		strFileName[0] = strReply.substring(5);

		try{
			// Rewinds to the mark set in lGetFileChkFileSize so the caller can read the stream
			// from its start; if the reset fails, the call disconnects and returns IFAILED.
			gInputStream.reset();
		}catch(Exception e){
			server_disconnection();
			return IFAILED;
		}

		// A failed disconnect returns E_SOCKET even when the server's reply succeeded.
		if(server_disconnection() == false)
			   return E_SOCKET;

		// A successful reply whose text after the code is ENCFILE or PLNFILE maps to MA_ENC_FILE
		// or PLAIN_FILE; everything else maps to IFAILED.
		if(bSts == false)
				return IFAILED;
		else if(strFileName[0].trim().equals("ENCFILE"))
			return MA_ENC_FILE;
		else if(strFileName[0].trim().equals("PLNFILE"))
			return PLAIN_FILE;
		else
			return IFAILED;		
	}

	/***********************************************************************************************
	** Function		   : strMaFileChkInternal(String strOdsIp, int iOdsPort, String strOds2Ip, int iOds2Port, String strFileName, String strDecryptFileLength)
	** Parameter	   : 
	**		strOdsIp	: ODS Server Ip
	**		iOdsPort	: Port
	**		strOds2Ip	: 2nd ODS Server Ip (parameter check only)
	**		iOds2Port	: 2nd ODS Server Port (unused)
	**		strFileName	: 파일이름
	**		strDecryptFileLength	: stream길이
	** Returns		   : 
	**		수신 packet data 또는 Error code
	*************************************************************************************************/	   	
	String strMaFileChkInternal(String strOdsIp,int iOdsPort, String strOds2Ip, int iOds2Port, String strFileName, String strDecryptFileLength)
	{
		// On success it returns the raw reply and leaves the socket connected; write and signal
		// failures disconnect first, and a failed connect returns E_CONNECT_SOCKET.
		String strFileCheckLocation = new String("[strMaFileChkInternal]\t:");
		String strTemp = new String();
		int iRet = 0;
	
		//Parameter Error
		if((iRet=objStringCtrl.iCheckParameter(strOdsIp,0,20))<0)  return E_ARGUMENT_ERROR; 
		if((iRet=objStringCtrl.iCheckParameter(strOds2Ip,0,20))<0) return E_ARGUMENT_ERROR;
		if((iRet=objStringCtrl.iCheckParameter(strFileName,-1,512))<0) return E_ARGUMENT_ERROR;
		if((iRet=objStringCtrl.iCheckParameter(strDecryptFileLength,-1,32))<0) return E_ARGUMENT_ERROR;
	
		iPort = iOdsPort;
		strIp = new String(strOdsIp);

		//헤더 읽음
		gbytePreEncHeader = czSocket.byteReadOrgStream(gInputStream, 32);
		
		//Socket Packet 설정
		byte[] bytePacket = PacketDefine.makeDecPacket(iReqSig, objStringCtrl.strRightTrim(strDecryptFileLength, 32), 32, gbytePreEncHeader, 32);
			
		//Server Connection
		if (server_connection (strIp, iPort)== false){
			strTemp = new String(E_CONNECT_SOCKET);
			return strTemp;
		}

		//전송
		if ( !czSocket.bSendPacketBinary ( bytePacket )){
		
			server_disconnection();
			strTemp = new String(E_WRITE_SOCKET);
			return strTemp;
		}

		//수신	
		int[] iRet2 = new int[1];
		// The reply header is read as a 517-character string, and the signal found with it comes
		// back through iRet2.
		strReceivedPacketData = new String( czSocket.btaReceivePacketHeader(iRet2), 0, 517);	

		if(iRet2[0] != WebDec_FileDecryptRep_Sig)
		{	
			server_disconnection(); 
			strTemp = new String(E_PACKET);
			return strTemp;
		}
		
		return strReceivedPacketData;
			
	}
	
	//Property
	int iGetProperty(String strPropertyFilename){
		
		// Reads the count under PROP_MAX_PARAM, then stores the values of keys PROP_PARAM_KEY1
		// through PROP_PARAM_KEY plus that count under "1" through the count. A value of "null" is
		// stored as an empty string, and -1 is returned if reading the file fails.
		String strRead = new String();
		String strTemp = new String();
		int iMaxLen = 0;

		try{
			objProperty = new MaPropertyManager();
			objProperty.read(strPropertyFilename);
		}catch(IOException e){
			return -1;
		}

 		strRead = new String(objProperty.get(MaPropertyManager.PROP_MAX_PARAM));
		iMaxLen = Integer.valueOf(strRead);

		for(int i = 0; i < iMaxLen; i++){

			strTemp = new String(MaPropertyManager.PROP_PARAM_KEY + (i+1));
 			strRead = objProperty.get(strTemp);

			if(strRead.equals("null") != true){
				gPropHashTable.put(String.valueOf(i+1), strRead);
			}else
				gPropHashTable.put(String.valueOf(i+1), "");
		}

		return 0;
	}

	/**
	 * An IOException while connecting closes the socket and reports false.
	 */
	boolean server_connection(String strIp, int iPort){
		try{
			return czSocket.bConnection(strIp, iPort);
		}catch(IOException e){
			server_disconnection();
			return false;
		}
	}

	/**
	 * Reports whether ClientProgram closed the connection; callers treat false as E_SOCKET only in
	 * strMaFileChk.
	 */
	boolean server_disconnection(){
		if(czSocket.bDisConnection() == true)
			return true;
		else
			return false;
	}

	/**
	 * Cuts the string at its first NUL character, so "1000\0\0" becomes "1000"; a string with no
	 * NUL is returned whole.
	 */
	String strNullTrim(String strTmp) {
		int iLen = strTmp.length();
		int iPos = iLen;

		for (int k = 0; k < iLen; k++) {
			if (strTmp.charAt(k) == '\0') {
				iPos = k;
				break;
			}
		}
		return strTmp.substring(0, iPos);
	}
	
}
