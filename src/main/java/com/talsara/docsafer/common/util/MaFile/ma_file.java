package com.talsara.docsafer.common.util.MaFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 파일 처리
 */
public class ma_file
{
	
	/**
	 * 파일 존재 여부 검사
	 * @param filename 파일명
	 * @return 파일 존재 : true 파일 미존재 : false
	 */
	public static boolean bExistFile( String filename )
	{
		try
		{
			File f = new File( filename );
			// Directories also count as existing.
			if( f.exists() )
				return true;
			else
				return false;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/**
	 * 파일 삭제
	 * @param filename 삭제되는 파일명	 
	 * @return none
	 */
	public static void vDeleteFile( String filename )
	{
		try
		{
			File f = new File( filename );
			// The boolean result of delete() is discarded, so a file that could not be removed
			// gives no signal.
			f.delete();
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * 파일 사이즈
	 * @param filename 파일명 
	 * @return long형의 실패시 -1, 성공시 파일 사이즈
	 */
	public static long lSizeFile( String filename )
	{
		try
		{
			File f = new File( filename );
			// A missing file gives 0, not -1. -1 comes only from an exception.
			return f.length();
		}
		catch(Exception e)
		{
			return -1;
		}
	}

	/**
	 * InputStream의 내용을 OutputStream으로 복사한다.
	 * @param in InputStream 객체
	 * @param out OutputStream 객체
	 * @return 성공 : 0, 실패 : -1
	 */	 	
	public static int iFileCopy(InputStream in , OutputStream out)
	{
		// Neither stream is closed here. The caller still owns in and out.
		try {
			BufferedInputStream stream = new BufferedInputStream(in);
			BufferedOutputStream out_stream = new BufferedOutputStream(out);

			int byte_size = 0;
			byte[] b = new byte[4096];//Create a buffer for transferring bytes

			//Repeatedly read bytes from in and write them to out
			while ((byte_size = stream.read(b)) > -1) {
			  out_stream.write(b, 0, byte_size);
			  // The buffered wrapper is never closed, so each chunk is flushed. Without this the
			  // last bytes would stay in its buffer.
			  out_stream.flush();
			  
			}

			return  0;
		}
		catch(Exception e)
		{
			// Bytes copied before the error may already be in out when -1 is returned.
			System.out.println(e);
			return -1;
		}
	}

	private static void vCloseQuietly(Closeable c)
	{
		if( c == null )
			return;
		try { c.close(); } catch(Exception e) {}
	}

	/**
	 * InputStream의 내용을 OutputStream으로 복사한 후 두 스트림을 닫는다.
	 * @param in InputStream 객체
	 * @param out OutputStream 객체
	 * @return 성공 : 0, 실패 : -1
	 */	 	
	public static int iFileCopyWithClose(InputStream in , OutputStream out)
	{
		try {
			BufferedInputStream stream = new BufferedInputStream(in);
			BufferedOutputStream out_stream = new BufferedOutputStream(out);

			int byte_size = 0;
			byte[] b = new byte[4096];//Create a buffer for transferring bytes

			//Repeatedly read bytes from in and write them to out
			while ((byte_size = stream.read(b)) > -1) {
			  out_stream.write(b, 0, byte_size);
			  out_stream.flush();
			}
			// Closing the wrappers also closes the caller's in and out.
			out_stream.close();
			stream.close();
			return  0;
		}
		catch(Exception e)
		{
			System.out.println(e);
			vCloseQuietly(out);
			vCloseQuietly(in);
			return -1;
		}
	}

	/**
	 * 파일을 복사한다.
	 * @param src_filename 대상 파일명
	 * @param dest_filename 복사 파일명 
	 * @return 성공 : 0, 실패 : -1
	 */	 	
	public static int iFileCopy(String src_filename , String dest_filename)
	{
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src_filename);
			// An existing destination file is truncated before copying starts.
			out = new FileOutputStream(dest_filename);

			BufferedInputStream stream = new BufferedInputStream(in);
			BufferedOutputStream out_stream = new BufferedOutputStream(out);

			int byte_size = 0;
			byte[] b = new byte[4096];//Create a buffer for transferring bytes

			//Repeatedly read bytes from in and write them to out
			while ((byte_size = stream.read(b)) > -1) {
			  out_stream.write(b, 0, byte_size);
			  out_stream.flush();
			}
			out_stream.close();
			stream.close();
			return  0;
		}
		catch(Exception e)
		{
			System.out.println(e);
			vCloseQuietly(out);
			vCloseQuietly(in);
			return -1;
		}	
	}
}
