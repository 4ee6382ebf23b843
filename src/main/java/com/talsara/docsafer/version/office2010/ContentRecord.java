/*
 * Holds five text properties and two growing byte buffers for one record, each reached by a small
 * integer id. setField and getField map ids 1 to 5 onto title, author, subject, keywords and
 * creator. appendData and getData map id 3 onto the main buffer and id 6 onto the auxiliary one. A
 * field that was never set reads as null.
 */
package com.talsara.docsafer.version.office2010;

import java.io.ByteArrayOutputStream;

public final class ContentRecord {

	private String creator;
	
	private String author;
	
	private String title;
	
	private String keywords;
	
	private String subject;
	
	private ByteArrayOutputStream mainStream;
	
	private ByteArrayOutputStream auxStream;
	
	/**
	 * ContentRecord 생성자
	 */
	public ContentRecord() {
	    
		mainStream = new ByteArrayOutputStream();
	    
		auxStream = new ByteArrayOutputStream();
	}
	
	/**
	 * 정제 데이타 필드 값 반환 
	 * 
	 * @param 	value
	 */
	public final String getField(int value) {
	    
	    // An id outside 1 to 5 returns this empty string instead of null.
	    String output = new String();
	    
	    switch (value) {
		    case 0x01: output = title; break;
		    case 0x02: output = author; break;
		    case 0x03: output = subject; break;
		    case 0x04: output = keywords; break;
		    case 0x05: output = creator; break;
		    default:
	    }
	    
	    return output;
	}
	
	/**
	 * 정제 데이타 필드 값 설정 
	 * 
	 * @param 	fieldId
	 * @param 	value
	 */
	public final void setField(int fieldId, String value) {
	    
	    switch (fieldId) {
		    case 0x01: title = value; break; 
		    case 0x02: author = value; break;
		    case 0x03: subject = value; break;
		    case 0x04: keywords = value; break;
		    case 0x05: creator = value; break;
		    default:
	    }
	}
	
	/**
	 * 
	 * @param 	id
	 * @param 	data
	 */
	public final void appendData(int id, byte[] data) {
	    
		// Each call for id 3 or 6 adds to the end of that buffer, so appending {1,2} then {3}
		// makes getData return {1,2,3}; other ids are ignored. Null data throws inside the try and
		// is swallowed, leaving the buffer unchanged.
		switch (id) {
		
		    case 0x03: 
					    try {
					    	mainStream.write(data, 0, data.length);
					    }
					    catch (Exception ex) {
					    }
					    
					    break;
		    
		    case 0x06: 
					    try {
					    	auxStream.write(data, 0, data.length);
					    }
					    catch (Exception ex) {
					    }
					    
					    break;
		    default:
	    }
	    
	}
	
	/**
	 * 
	 * @param 	id
	 * @return	바이트 배열
	 */
	public final byte[] getData(int id) {
		// Ids 3 and 6 always return a new array, empty if nothing was appended; any other id
		// returns null.
		byte[] output = null;
	    
	    switch (id) {
		    case 0x03:
					    try {
					    	output = mainStream.toByteArray();
					    }
					    catch (Exception ex) {
					    }
					    break;
					    
		    case 0x06:
					    try {
					    	output = auxStream.toByteArray();
					    }
					    catch (Exception ex) {
					    }
					    break;
		    default:
	       output = null;
	    }
	    
	    return output;        
	}

}
