/*
 * Keeps two independent byte stores. One is a flat stream filled by writeBytes and read by
 * toByteArray. The other is a map of ByteChunk values keyed by the decimal text of an int key,
 * filled by putChunk and read by getChunk and keys. No method copies chunk bytes into the flat
 * stream.
 */
package com.talsara.docsafer.version.office2010;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public final class PropertyBundle {
  // 결과 바이트를 더하기 위한 ByteArrayOutputStream 객체 
  private ByteArrayOutputStream  stream;
  
  // ByteChunk 객체를 담기 위한 맵 객체 
  private HashMap<String, ByteChunk>      chunks;

  public PropertyBundle() {
    this.stream = new ByteArrayOutputStream();
    this.chunks = new HashMap<String, ByteChunk>();
  }

  public final void closeStream() {
    try {
      stream.close();
    }
    catch (Exception ex) {
    }
  }

  /**
   * 
   * @return	결과 바이트 배열
   */
  public final byte[] toByteArray() {
    return stream.toByteArray();
  }

  /**
   * 
   * @param	array 
   * @param 	off
   * @param 	len
   */
  public final void writeBytes(byte[] array, int off, int len) {
    try {
      stream.write(array, off, len);
    }
    catch (Exception ex) {
    }
  }
  
  /**
   * 
   * @param	key
   * @param 	array
   */
  public final void putChunk(int key, byte[] array) {
    ByteChunk chunk = new ByteChunk();
    
    // 바이트 설정 
    chunk.writeBytes(array, 0, array.length);
    
    String tmpStr = "";
    
    try {
    	tmpStr = String.valueOf(key);
    }
    catch (Exception ex) {
    }
    
    // Key 28 (0x1C) is stored as "28", the same string getChunk builds. A repeated key replaces
    // the earlier chunk.
    chunks.put(tmpStr, chunk);
  }

  /**
   * 
   * @param	key
   * @param 	chunk
   */
  public final void putChunk(int key, ByteChunk chunk) {
    try {
      String tmpStr = String.valueOf(key);
      // A null chunk is stored as given, and getChunk then returns null just as for a missing key.
      chunks.put(tmpStr, chunk);
    }
    catch (Exception ex) {
    }
  }

  /**
   * 
   * @param	key
   * @return	청크 바이트 배열 반환
   */
  public final byte[] getChunk(int key) {
    byte[] output = null;
    
    String tmpStr = "";
    
    try {
    	tmpStr = String.valueOf(key);
    }
    catch (Exception ex) {
    }
    
    Object obj = null;
    
    obj = chunks.get(tmpStr);
    
    if (obj == null) {
      output = null;
    }
    else {
      ByteChunk chunk = (ByteChunk)obj;
      // A new array is returned each call, so changing it leaves the stored chunk intact.
      output = chunk.toByteArray();
    }
    
    return output;
  }

  /**
   * 
   * @return	문자열 벡터
   */
  public final Vector<String> keys() {
    Vector<String> vector = null;
    
    // An empty map returns null, not an empty vector. Key order follows the HashMap, not the order
    // of insertion.
    if (!chunks.isEmpty()) {
      vector = new Vector<String>();
      Set<String> keySet = chunks.keySet();
      
      for (String key : keySet) {
        vector.addElement(key);
      }
    }
    
    return vector;
  }

}
