package com.talsara.docsafer.common.util.MaNet;

import unnamed.DocsaferCodec;

/**
 * Byte conversions: itob and btoi (big-endian, 4 bytes) are DocsaferCodec's.
 */
public class CnvData extends DocsaferCodec
{
	public static void setArray(byte[] pbtaData, int piOffset, int piLength, byte pbtValue)
	{
		for ( int i = piOffset ; i < piOffset + piLength ; i++ )
			pbtaData[i] = pbtValue;
	}
}
