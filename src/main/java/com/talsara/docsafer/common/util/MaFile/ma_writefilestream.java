package com.talsara.docsafer.common.util.MaFile;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

/**
 * 파일 쓰기 처리
 */
public class ma_writefilestream 
{
	private BufferedOutputStream bos;
	private String strFileName;
	
	/**
	 * 생성자
	 * @param fileName 생성되는 파일명. 경로포함
	 * @return none
	 */
	public ma_writefilestream( String fileName )
	{
		strFileName = fileName;		
	}
	
	/**
	 * FileOutputStream을 이용하여 생성
	 * @param none 
	 * @return int형 성공 : 0, 실패 : -1
	 */
	public int iInit()
	{
		try 
		{			
			// Creates the file, or truncates an existing one.
			FileOutputStream fos = new FileOutputStream( strFileName );
			bos = new BufferedOutputStream( fos );			
		} 
		catch( Exception e) 
		{
			return -1;
		}
		return 0;
	}
	
	/**
	 * BufferedOutputStream객체 가져오기
	 * @param none 
	 * @return BufferedOutputStream객체 
	 */
	public BufferedOutputStream bioGetOStream()
	{
		// null until iInit succeeds.
		return bos;
	}
	
	/**
	 * 쓰기
	 * @param data 쓰기 데이터
	 * @return int형의 성공 : 0, 실패 : -1
	 */
	public int iWriteData( byte[] data )
	{
		try
		{
			bos.write( data, 0, data.length );		
			// Flushed after every call, so written data does not wait for vClose.
			bos.flush();
		}
		catch( Exception e )
		{
			return -1;
		}
		
		return 0;		
	}

	/**
	 * 쓰기
	 * @param data 쓰기 데이터
	 * @param length 데이터의 길이
	 * @return int형의 성공 : 0, 실패 : -1, 사이즈 에러 : -2
	 */
	public int iWriteData( byte[] data, int length )
	{
		// A length above data.length returns -2 before anything is written. A negative length
		// makes write throw, which returns -1.
		if( data.length < length )
			return -2;
		
		try
		{
			bos.write( data, 0, length );
			bos.flush();
		}
		catch( Exception e )
		{
			return -1;
		}
		
		return 0;		
	}
	
	/**
	 * 종료
	 * @param void
	 * @return void
	 */
	public void vClose()
	{
		try 
		{
			bos.flush();
			bos.close();
		} 
		catch( Exception e) 
		{ }
	}
}
