/*
 * Accumulates one element's bytes in an in-memory buffer: vWriteElement appends, iGetLength
 * reports the bytes written so far, and btaGetElementData returns a copy of them all.
 */
package com.talsara.docsafer.inflib.v2010r1;

import java.io.ByteArrayOutputStream;

public class PARSINGELEMENT
{
	private ByteArrayOutputStream baoValue;

	/**
 	 * 생성자
 	 */
	public PARSINGELEMENT()
	{
		baoValue = new ByteArrayOutputStream();
	}

	// Element값의 길이 정보를 넘겨준다 	
	public int iGetLength()
	{
		try
		{
				return baoValue.size();
		}catch(Exception e)
		{
				return 0;
		}
	}	
	// Stream을 닫는다.
	public void vElementClose()
	{
		try
		{
				baoValue.close();
		}catch(Exception e)
		{}
	}
	
	public byte[] btaGetElementData() 
	{
		return baoValue.toByteArray();
	}

	/**
	 * Write exceptions are swallowed, leaving the buffer as it was.
	 */
	public void vWriteElement(byte[] btaData, int iStartIndex, int iLength)
	{		
		try
		{
				baoValue.write(btaData, iStartIndex, iLength);
		}catch(Exception e)
		{}
	}
}
