package com.talsara.docsafer.common.util.MaFile;

import com.talsara.docsafer.common.util.MaAdmin.ma_log3;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

/**
 * 파일 쓰기 처리
 */
public class ma_writefile
{
	
	private BufferedOutputStream out = null;
	private ma_log3 _log = null;

	/**
	 * 생성자
	 * @param filename 생성되는 파일명. 경로포함
	 * @return none
	 */
	public ma_writefile( String filename )
	{
		try
		{
			// An existing file is truncated. If the open fails, out stays null and iWrite returns
			// 0.
			out = new BufferedOutputStream( new FileOutputStream(filename) );
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * 생성자
	 * @param logLevel 로그레벨. 디버그 레벨에 따라 로그를 출력
	 * @param filename 생성되는 파일명. 경로포함
	 * @return none
	 */
	public ma_writefile( int logLevel, String filename )
	{
		_log = new ma_log3( logLevel );
		
		try
		{
			out = new BufferedOutputStream( new FileOutputStream(filename) );
		}
		catch(Exception e)
		{
			_log.iErrPrint("MAJDRM:ERR(3) - 1 : " + e.toString());
		}
	}
	
	/**
	 * 파일 쓰기
	 * @param data 파일쓰기에 쓰일 데이터
	 * @return 성공 : 쓰기 성공한 byte의 값, 실패 : 0
	 */
	public int iWrite( byte[] data )
	{
		try
		{
			// Data stays in the buffer until vClose. An empty array returns 0, the same as
			// failure.
			out.write(data, 0, data.length);
			return data.length;
		}
		catch(Exception e)
		{
			if( _log != null )
				_log.iErrPrint("MAJDRM:ERR(3) - 2 : " + e.toString());
		}
		return 0;
	}
	
	/**
	 * 파일 쓰기 종료
	 * @param none 
	 * @return none
	 */
	public void vClose()
	{
		try
		{
			// close() flushes the buffer. Skipping vClose loses the last buffered bytes.
			out.close();
		}
		catch(Exception e)
		{
			if( _log != null )
				_log.iErrPrint("MAJDRM:ERR(3) - 3 : " + e.toString());
		}
	}
	
}
