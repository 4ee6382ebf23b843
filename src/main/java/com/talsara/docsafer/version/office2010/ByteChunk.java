package com.talsara.docsafer.version.office2010;

import java.io.ByteArrayOutputStream;

/**
 * Holds the bytes of one property value; each writeBytes call appends after the bytes already
 * written.
 */
public final class ByteChunk {
  // 데이타를 정렬/저장하기 위한 ByteArrayOutputStream 객체 
  private ByteArrayOutputStream  buffer;
  
  public ByteChunk() {
    buffer = new ByteArrayOutputStream();
  }

  /**
   * 
   * @return	결과 바이트 배열
   */
  public final byte[] toByteArray() {
    return buffer.toByteArray();
  }

  /**
   * 
   * @param	array 
   * @param 	off
   * @param 	len
   */
  public final void writeBytes(byte[] array, int off, int len) {
    try {
      buffer.write(array, off, len);
    }
    catch (Exception ex) {
    }
  }

}
