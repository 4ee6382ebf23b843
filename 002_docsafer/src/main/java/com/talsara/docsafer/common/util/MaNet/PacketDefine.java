package com.talsara.docsafer.common.util.MaNet;

/**
 * The 4096-byte header packet: a 4-byte big-endian signal id at SIGID_POS, then 4092 data bytes
 * at DATA_POS, zero padded.
 */
public class PacketDefine
{
	public static final int PACKET_SIZE		= 4096;
	public static final int SIGID_POS		= 0;
	public static final int DATA_POS		= 4;
	public static final int DATA_MAX_SIZE	= 4092;

	public static byte[] makePacket(int piSigId, String pstrData)
	{
		return makePacket( piSigId, pstrData.getBytes() );
	}

	// the file name, then the file size right after it
	public static byte[] makePacket(int piSigId, String pstrFilename, String pstrFilesize)
	{
		return makePacket( piSigId, ( pstrFilename + pstrFilesize ).getBytes() );
	}

	static byte[] makePacket(int piSigId, byte[] pbtaData)
	{
		byte[] btaPacket = new byte[PACKET_SIZE];

		System.arraycopy( CnvData.itob( piSigId ), 0, btaPacket, SIGID_POS, 4 );
		System.arraycopy( pbtaData, 0, btaPacket, DATA_POS, Math.min( pbtaData.length, DATA_MAX_SIZE ) );

		return btaPacket;
	}

	public static int getSigid(byte[] pbtaPacket)
	{
		return (int)CnvData.btoi( pbtaPacket, SIGID_POS );
	}

	public static byte[] getData(byte[] pbtaPacket)
	{
		byte[] btaData = new byte[DATA_MAX_SIZE];

		System.arraycopy( pbtaPacket, DATA_POS, btaData, 0, DATA_MAX_SIZE );

		return btaData;
	}
}
