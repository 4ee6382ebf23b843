/*
 * Holds one element's bytes in a growable buffer: writes append to it, and reads return a copy of
 * everything written so far.
 */
package com.talsara.docsafer.version.c2010r3;

import java.io.ByteArrayOutputStream;

/**
 * 요소 관리 (holds the value of one parsing element)
 */
public class PARSINGELEMENT{
	private ByteArrayOutputStream baoValue;
	
	public PARSINGELEMENT(){	
		baoValue = new ByteArrayOutputStream();
	}
	
	public int iGetLength(){
		try{
			return baoValue.size();
		}catch(Exception e){
			return 0;
		}
	}
	
	public void vElementClose(){
		try{
			baoValue.close();
		}catch(Exception e){
		}
	}
	
	public byte[] btaGetElementData(){
		return baoValue.toByteArray();
	}
	
	/**
	 * A failing write is swallowed, leaving the buffer as it was.
	 */
	public void vWriteElement(byte[] pbaData,int piOffset,int piLength){
		try{
			baoValue.write(pbaData,piOffset,piLength);
		}catch(Exception e){			
		}
	}
}
