package com.talsara.docsafer.inflib.v51014;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decrypts a v51014 file through the v51014 server: the decrypt twin of MaFileChkStream, with the
 * same settings and server entry, its request 3585 instead of 2304. The rest of the stream then
 * goes to the server, which answers with the plain size and, in strMadec, the plain data. A file
 * the server calls plain is copied as it is.
 */
public class Madec extends MaFileChkStream {

	public Madec(String strPropertyFilename){
		super(strPropertyFilename);
		iReqSig = WebDec_FileDecryptReq_Sig;
	}

	//Decrypt size: the plain length, or -1 with the error code set
	public long lGetDecryptFileSize(String strFileName, long lLen, InputStream input)
	{
		long lReturn = lGetFileChkFileSize(strFileName, lLen, new BufferedInputStream(input));

		if(lReturn == -1 && gstrErrCode.equals(PLAIN_FILE)){
			gstrErrCode = new String();
			return lLen;
		}
		if(lReturn <= 0 || giDrmFlag == 1)
			return lReturn;

		// nothing is read twice: the mark is dropped so the stream is not kept in memory
		gInputStream.mark(0);
		String strReply = czSocket.bSendRecvData_FileChk(gInputStream, glInputStreamLength-32, glDecryptFileLength, giEncHeaderLength - 32, gbytePreEncHeader);
		if(!strReply.startsWith(ISUCCESS)){
			gstrErrCode = strReply.substring(0,5);
			server_disconnection();
			return -1;
		}
		glDecryptFileLength = Long.parseLong(strReply.substring(5).trim());
		return glDecryptFileLength;
	}

	//Decrypt: writes the plain data of the file last sized by lGetDecryptFileSize
	public String strMadec(OutputStream output)
	{
		if(giDrmFlag == 1){
			gstrErrCode = iInputToOutput(output) == 0 ? ISUCCESS : IFAILED;
			return gstrErrCode;
		}
		boolean bSts = true;
		for(long lRemain = glDecryptFileLength; bSts && lRemain > 0; lRemain -= 4096)
			bSts = czSocket.iReadMetaStream(output, (int)Math.min(4096, lRemain)) == 0;
		try{
			output.flush();
		}catch(Exception e){
			bSts = false;
		}
		server_disconnection();

		gstrErrCode = bSts ? ISUCCESS : IFAILED;
		return gstrErrCode;
	}
}
