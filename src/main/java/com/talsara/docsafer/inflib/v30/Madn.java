/*
 * Wraps a Madn_stream built from a server info file and passes its size request, output and
 * error-code calls through to it. One overload hands a caller's InputStream straight on. The other
 * opens a named input file and output file and asks the stream object for the encrypted size from
 * the file's length. When that size is positive, it has strMadn write to the output file;
 * otherwise it returns the object's error code. strMadn is given only the output stream, after the
 * size request on the same object.
 */
package com.talsara.docsafer.inflib.v30;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

// WC 및 DN 정보를 확인하기 위한 Class 
public class Madn
{
    /**
     * Stays null if creating it in the constructor throws, and the methods that use it then throw
     * NullPointerException.
     */
    Madn_stream _madn_V30_S = null;

    public Madn( String strServerInfoFile ){
        try
        {
            // Any exception here is caught, reported by the printed message, and not rethrown, so
            // the object is still created.
            _madn_V30_S = new Madn_stream( strServerInfoFile );
            
        }catch (Exception e)
        {
            System.out.println("[ERR] Get TalsaRaServerInfo.dat Error. Please Check TalsaRaServerInfo.dat File");
        }
        
    }    

    /**
     * Forwards every argument unchanged and in the same order.
     */
    public long lGetEncryptFileSize(int iServerSelector, 
        int iUseXraySolution, 
        String strDocPath1024, 
        String strInFileName, 
        long lInFileSize,
        String strDocTitle256, 
        String strDocTitleExtension128, 
        String strPrintLogData2048, 
        String strOvlText512, 
        String strOvlFont256, 
        String strOvlImg256,
        int iOvlFlag1,  
        int iOvlCnt,
        int abSavePrintFlag, 
        int abSaveLogFlag, 
        int abChgColorFlag, 
        int abPasswordFlag, 
        int abLimitDateFlag, 
        int iEncDocPrintRequiredFlag,
        int abSplMode,
        int abPrninter,
        int abAutoPrintJobPause,
        int abDtpUseIE,
        String strOvlPosition11, 
        String strOvlColor64,
        String strOvlMaintainTime20,
        String strOvlChgColor12, 
        String strChgColorFont128,
        String strServerIp, 
        String strTimeOut,
        int iServerIpPort, 
        int ilProgressFlag,
        InputStream abInfStream)

{
    return _madn_V30_S.lGetEncryptFileSize(iServerSelector, iUseXraySolution, strDocPath1024, strInFileName, 
        lInFileSize, strDocTitle256, strDocTitleExtension128, strPrintLogData2048, 
        strOvlText512, strOvlFont256, strOvlImg256,
        iOvlFlag1,  iOvlCnt, abSavePrintFlag, abSaveLogFlag, abChgColorFlag, abPasswordFlag, 
        abLimitDateFlag, iEncDocPrintRequiredFlag, abSplMode, abPrninter, abAutoPrintJobPause,
        abDtpUseIE, strOvlPosition11, strOvlColor64, strOvlMaintainTime20, strOvlChgColor12,
        strChgColorFont128, strServerIp, strTimeOut, iServerIpPort, ilProgressFlag, abInfStream );                                              
}
    

    /**
     * Returns the strMadn result, the stream object's error code, MaConf.ISTREAM_FAILED, or
     * "40000" for an empty input file.
     */
    public String lGetEncryptFileSize(
        int iServerSelector, 
        int iUseXraySolution, 
        String strClient_IP8, 
        int iClientPort, 
        String strMachineName20,
        int iSVRPort , 
        String strInFileName, 
        String strSVRIP16,                  
        String strOutFileName, 
        String strDocPath1024, 
        String strDocTitle256, 
        String strDocTitleExtension128, 
        String strPrintLogData2048 , 
        String strOvlText512, 
        String strOvlFont256, 
        String strOvlImg256,
        int iOvlFlag1,  
        int iOvlCnt,
        int abSavePrintFlag, 
        int abSaveLogFlag, 
        int abChgColorFlag, 
        int abPasswordFlag, 
        int abLimitDateFlag, 
        int iEncDocPrintRequiredFlag, 
        int abSplMode,
        int abPrninter,
        int abAutoPrintJobPause,
        int abDtpUseIE,
        String lpszLimitSession, 
        int iServerIntervalTime,
        String strOvlPosition11, 
        String strOvlColor64,
        String strOvlMaintainTime20,
        String strOvlChgColor12, 
        String strChgColorFont128,
        String strServerIp, 
        String strTimeOut,
        int iServerIpPort,
        int ilProgressFlag,
        int iReserved)
        {
        BufferedInputStream abInStream = null;
        BufferedOutputStream abOuStream = null;

        // parameter로 들어온 file을 stream 파일로 변환하기 위해서 여기서도 속성을 가져와야 한다.
        File msFile = new File(strInFileName);
        File moFile = new File(strOutFileName); 

        long ITalsaraServerInfoSize = 0;
        long IuSendSize = 0;

        String SystemReturn = "40000";
        
        // File.length() is also 0 for a missing file, so a missing input returns "40000" before
        // either stream is opened.
        if ( msFile.length() == 0L )
            return SystemReturn;
        else
        {
            try        
            {

                // An open failure closes the input stream if it was opened and returns
                // ISTREAM_FAILED before the server is contacted.
                abInStream = new BufferedInputStream(new FileInputStream(msFile));
                // Opening the output creates or truncates the file at this point, before the
                // server is contacted, so it exists even when encryption later fails.
                abOuStream = new BufferedOutputStream(new FileOutputStream(moFile)); // parameter 로 들어온 file 을 암호화해서 새로 저장할 File 생성    
                                 
            }catch(Exception e)
            {
                try { if(abInStream != null) abInStream.close(); } catch(Exception ce) {}
                return MaConf.ISTREAM_FAILED;
            }
            try
            {
            // The size comes from the file on disk, not from counting the stream.
            ITalsaraServerInfoSize = msFile.length(); // 전체 파일 사이즈를 구한다.

            // The client-side arguments, strClient_IP8 through iServerIntervalTime, are passed
            // after ilProgressFlag here, in a different position than in this method's signature.
            IuSendSize = _madn_V30_S.lGetEncryptFileSize( iServerSelector, 
                iUseXraySolution , 
                strDocPath1024, 
                strInFileName, 
                ITalsaraServerInfoSize,                  
                strDocTitle256, 
                strDocTitleExtension128, 
                strPrintLogData2048,
                strOvlText512, 
                strOvlFont256, 
                strOvlImg256, 
                iOvlFlag1,  
                iOvlCnt, 
                abSavePrintFlag, 
                abSaveLogFlag, 
                abChgColorFlag, 
                abPasswordFlag, 
                abLimitDateFlag, 
                iEncDocPrintRequiredFlag, 
                abSplMode,
                abPrninter,
                abAutoPrintJobPause,
                abDtpUseIE,
                strOvlPosition11, 
                strOvlColor64, 
                strOvlMaintainTime20, 
                strOvlChgColor12, 
                strChgColorFont128,
                strServerIp, 
                strTimeOut,
                iServerIpPort,
                ilProgressFlag,
                strClient_IP8, 
                iClientPort, 
                strMachineName20, 
                iSVRPort, 
                lpszLimitSession, 
                iServerIntervalTime, 
                abInStream);

            // 메소드로 부터 얻은 작성한 파일크기가 0보다 크면 문서암호화Service Program에서 작성
            
            if ( IuSendSize > 0 )
            {
                    // Output goes through a BufferedOutputStream, so the file is complete only
                    // after the close in the finally block flushes it.
                    SystemReturn = _madn_V30_S.strMadn(abOuStream);    
            }
            else
            {
                SystemReturn = _madn_V30_S.strGetErrorCode();    
            }

            
            return SystemReturn;  
            }
            finally
            {
                // Each close has its own try, so a failing input close still lets the output be
                // closed and flushed.
                try { abInStream.close(); } catch(Exception e) {}
                try { abOuStream.close(); } catch(Exception e) {}
            }
        }        


     }

    // MADN 을 실제 수행하는 부분
    public String strMadn(OutputStream abOuStream)
    {
        // Delegates to the stream object, which works from the last size request made on it.
        return _madn_V30_S.strMadn(abOuStream);
    }
    
    public String strGetErrorCode()
    {
        return _madn_V30_S.strGetErrorCode();
    }
    
    
    public String strGetErrorMessage(String strErrorCode)
    {
        // Looks up the message for a code such as one returned by strGetErrorCode.
        return _madn_V30_S.strGetErrorMessage(strErrorCode);
    }  
    
}
