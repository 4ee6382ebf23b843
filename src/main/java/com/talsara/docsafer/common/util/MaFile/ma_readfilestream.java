package com.talsara.docsafer.common.util.MaFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * 파일 읽기 처리
 */
public class ma_readfilestream 
{
	
	private BufferedInputStream bufferedInput;
	private String strFileName;

	/**
	 * 생성자
	 * @param fileName 읽을 파일명. 경로포함
	 * @return none
	 */
	public ma_readfilestream( String fileName )
	{
		strFileName = fileName;
	}
	
	/**
	 * Input파일 읽기 모드로 생성  
	 * @param none 
	 * @return int형의 성공 : 0, 실패 : -1
	 */
	public int iInit()
	{		
		try 
		{			
			// Must succeed before btaReadData or bioGetIStream. Until then bufferedInput is null.
			bufferedInput = new BufferedInputStream( new FileInputStream( strFileName ) );
		} 
		catch( Exception e) 
		{
			return -1;
		}		
		return 0;		
	}
	
	/**
	 * BufferedInputStream객체 read
	 * @param none 
	 * @return BufferedInputStream객체 
	 */
	public BufferedInputStream bioGetIStream()
	{
		return bufferedInput;
	}
	
	/**
	 * 파일 읽기
	 * @param size 읽는 파일의 길이
	 * @return 성공 : byte형의 읽은 파일 데이터, 실패 : null
	 */
	public byte[] btaReadData( int size )
	{		
		int bytesRead = 0;
		try
		{
			byte[] bytes = new byte[size];
			// The result is trimmed to the bytes actually read. At end of file read returns -1,
			// the write below throws, and the method returns null, the same as on error.
			bytesRead = bufferedInput.read(bytes, 0, bytes.length);
			
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			stream.write( bytes, 0, bytesRead );
			
			return stream.toByteArray();
		}
		catch( Exception e )
		{
			return null;
		}		
	}
	
	/**
	 * 파일 닫기
	 * @param none
	 * @return none
	 */
	public void vClose()
	{
		try 
		{
			bufferedInput.close();
		} 
		catch( Exception e) 
		{ }
	}
}
