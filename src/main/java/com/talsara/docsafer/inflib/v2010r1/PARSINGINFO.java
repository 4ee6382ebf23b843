package com.talsara.docsafer.inflib.v2010r1;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * 모든정보는 이 구조체를 따라가면 된다.
 */
public class PARSINGINFO
{
	/**
	 * Only grows. Closing it does not stop later writes.
	 */
	private ByteArrayOutputStream baoParseRawData;  // byte[] 타입으로 구성되어 있는 Parse정보
	private HashMap hmElement;                    	// key(tag), Value(PARSINGELEMENT) 정보 

	public PARSINGINFO()
	{
		baoParseRawData = new ByteArrayOutputStream();
		hmElement = new HashMap();
	}

	// stParseRawData의 길이 정보를 넘겨준다 	
	public int iGetLength()
	{
		try
		{
				return baoParseRawData.size();
		}catch(Exception e)
		{
				return 0;
		}
	}

	// Stream을 닫는다.
	public void vParseRawDataClose()
	{
		try
		{
				baoParseRawData.close();
		}catch(Exception e)
		{}
	}

	public byte[] btaGetParseRawData() 
	{
		return baoParseRawData.toByteArray();
	}

	public void vWriteParseRawData(byte[] btaData, int iStartIndex, int iLength)
	{
		try
		{
				baoParseRawData.write(btaData, iStartIndex, iLength);
		}catch(Exception e)
		{}
	}

	/**
	* Parse정보를 세팅한다.
	* @param iTag parse정보
	* @param btaData parse정보(byte[] 타입)
	*/
	public void vSetElement(int iTag, byte[] btaData)
	{
		// The data is copied into a new element, so later changes to btaData do not reach the map.
		// A repeated tag replaces the earlier element.
		String strKey = "";
		PARSINGELEMENT stParseElement = new PARSINGELEMENT(); 

		stParseElement.vWriteElement(btaData, 0, btaData.length);
		
		try
		{
			strKey = String.valueOf(iTag);
		}catch(Exception e)
		{
		}
		// tag값을 key로 HashMap에 저장한다.
		hmElement.put(strKey, stParseElement);
	}
	/**
	 * Stores stData itself, so later writes to it show up in this map.
	 */
	public void vSetElement(int iTag, PARSINGELEMENT stData)
	{
		String strKey = "";

		try
		{
			strKey = String.valueOf(iTag);
			// tag값을 key로 HashMap에 저장한다.
			hmElement.put(strKey, stData);
		}catch(Exception e)
		{}
	}

	/**
	* Tag정보를 이용해 Parse정보를 얻어온다.(byte[] 타입)
	* @param iTag parse정보 key값
	* @return 요청한 Parse정보
	*/
	public byte[] btaGetElement(int iTag)
	{
		// Returns a new copy of the element bytes, or null when the tag is absent.
		String strKey = "";
		PARSINGELEMENT stData = null;
		
		try
		{
			strKey = String.valueOf(iTag);
		}catch(Exception e)
		{}

		stData = (PARSINGELEMENT)hmElement.get(strKey);
		if (stData==null) return null;
		
		return stData.btaGetElementData();
	}

	/**
	 * Returns the stored element itself rather than a copy, or null when absent.
	 */
	public PARSINGELEMENT stGetElement(int iTag)
	{
		String strKey = "";
		
		try
		{
				strKey = String.valueOf(iTag);
		}catch(Exception e)
		{}

		return (PARSINGELEMENT)hmElement.get(strKey);
	}

	/**
	* HashMap에 저장되어 있는 key List를 얻어온다.
	* @return Key List
	*/
	public Vector vtGetKeyList()
	{
		// Returns null, not an empty Vector, when no element is set. Keys are decimal tag strings
		// in HashMap order.
		if (!hmElement.isEmpty())
		{
			Vector vtKeys = new Vector();
			Set stKeySet = hmElement.keySet();
			Iterator it = stKeySet.iterator();
			while(it.hasNext())
			{
				vtKeys.addElement(it.next());
			}
			return vtKeys;
		}
		return null;
	}
	
}
