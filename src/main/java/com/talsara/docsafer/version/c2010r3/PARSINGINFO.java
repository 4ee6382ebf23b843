/*
 * Keeps two independent things for one header: a map of element values keyed by the decimal string
 * of their tag number, and a raw byte buffer that MaParser.btaEncode appends encoded bytes to.
 * Element setters replace any earlier value for the same tag, while raw-data writes only append.
 */
package com.talsara.docsafer.version.c2010r3;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * 파싱요소 구조체 관리 (parsing elements keyed by tag number, plus raw encoded data)
 */
public class PARSINGINFO{
	private ByteArrayOutputStream baoParseRawData;
	/**
	 * Keys are the String forms of tag ints, for example tag 7 is stored under "7", so every
	 * lookup converts the tag the same way.
	 */
	private HashMap hmElement;
	
	public PARSINGINFO(){
		baoParseRawData = new ByteArrayOutputStream();
		hmElement = new HashMap();
	}
	
	public int iGetLength(){
		try{
			return baoParseRawData.size();
		}catch(Exception e){
			return 0;
		}
	}
	
	public void vParseRawDataClose(){
		try{
			baoParseRawData.close();
		}catch(Exception e){
		}
	}
	
	public byte[] btaGetParseRawData(){
		return baoParseRawData.toByteArray();
	}
	
	public void vWriteParseRawData(byte[] pbaData,int piOffset,int piLength){
		try{
			baoParseRawData.write(pbaData,piOffset,piLength);
		}catch(Exception e){
		}
	}
	
	/**
	 * pbtaData로 구성된 Element 객체를 생성하여
	 * 객체 관리하는 HashMap에 넣는다.
	 * @param piTagNo
	 * @param pbtaData
	 */
	public void vSetElement(int piTagNo,byte[] pbtaData){
		PARSINGELEMENT _ParsingElement = new PARSINGELEMENT();
		String strTagNo = "";
		// The data is copied into a new element, so later changes to pbtaData do not affect the
		// stored value; a null array throws here.
		_ParsingElement.vWriteElement(pbtaData, 0, pbtaData.length);
		try{
			strTagNo = String.valueOf(piTagNo);
		}catch(Exception e){			
		}
		hmElement.put(strTagNo, _ParsingElement);
	}
	
	public void vSetElement(int piTagNo,PARSINGELEMENT pstParsingElement){
		String strTagNo = "";
		try{
			strTagNo = String.valueOf(piTagNo);
			// Stores the given element itself rather than a copy, so later writes to that element
			// show through.
			hmElement.put(strTagNo, pstParsingElement);
		}catch(Exception e){			
		}			
	}
	
	/**
	 * HashMap에서 해당 키값에 해당하는 객체를 가져온다.
	 * 해당 객체의 byte[]값을 구해오며 byte[]은 Element의 입력값을 받아둔것이다.
	 * @param piTagNo
	 */
	public byte[] btaGetElement(int piTagNo){
		String strTagNo = "";
		PARSINGELEMENT _ParsingElement = null;
		
		try{
			strTagNo = String.valueOf(piTagNo);
		}catch(Exception e){
		}
		
		_ParsingElement = (PARSINGELEMENT)hmElement.get(strTagNo);
		if (_ParsingElement==null) return null;
		// Returns a fresh copy of the bytes, or null when the tag is absent.
		return _ParsingElement.btaGetElementData();
	}
	
	public PARSINGELEMENT stGetElement(int piTagNo){
		String strTagNo = "";
		
		try{
			strTagNo = String.valueOf(piTagNo);
		}catch(Exception e){
		}
		
		return (PARSINGELEMENT)hmElement.get(strTagNo);		
	}
	
	public Vector vtGetKeyList(){
		Vector vtKey = null;
		
		// Returns null rather than an empty Vector when no element is set.
		if (!hmElement.isEmpty()){
			vtKey = new Vector();
			Iterator itKey = hmElement.keySet().iterator();
			while(itKey.hasNext()){
				vtKey.addElement((String)itKey.next());
			}
			return vtKey;
		}
		return null; 
	}
}
