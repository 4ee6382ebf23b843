/*
 * Reads a fixed count of leading bytes from a stream into a buffer field, pushes them back, and
 * returns a buffered stream that starts at those same bytes. bGetReadData then exposes the bytes
 * read. Each isReadStream call that gets past its input check replaces the buffer, so the bytes
 * must be read right after the matching call.
 */
package com.talsara.docsafer.common.util.MaVersion;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public class CPushBackStream {

	private byte [] baBufData = null;

	public InputStream isReadStream(InputStream is,int iChkReadLen){

		try
		{
			if(is == null || is.available() < 1 || iChkReadLen < 1) return null;
			baBufData = new byte[iChkReadLen];
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
		int	 iNumOverhead = 0 ;
		PushbackInputStream inPbis = new PushbackInputStream(is,iChkReadLen);
		BufferedInputStream BufferedIS = null;

		try
		{
			int iBegin = is.available();
			int iNumReadBytes = inPbis.read(baBufData,0,baBufData.length);

			if(iNumReadBytes == -1) return null;
			if(iNumReadBytes != iChkReadLen) return null;
			// Push the signature bytes back so the returned stream starts at the beginning
			inPbis.unread(baBufData,0,iNumReadBytes);

			BufferedIS = new BufferedInputStream(inPbis);
			int iEnd = BufferedIS.available();
			// Equal counts mean the pushback restored every byte read. For example, 100 bytes are
			// available before, 23 are read and unread, and 100 are available after.
			if(iBegin == iEnd) return (BufferedInputStream)BufferedIS;
			return null;

		}
		catch(IOException e)
		{
			e.printStackTrace();
			return BufferedIS;
		}
	}

	public byte[] bGetReadData(){
		return baBufData;
	}

}
