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

	/**
	 * A decrypt request packet: each value (String or byte[]) is followed by its width and fills
	 * exactly that many bytes, zero padded or cut; a last byte[] without a width follows whole.
	 * Example: makeDecPacket(3585, strLength, 32, btaHeader, 32).
	 */
	public static byte[] makeDecPacket(int piSigId, Object... paFields)
	{
		java.io.ByteArrayOutputStream baoData = new java.io.ByteArrayOutputStream();

		for ( int i = 0 ; i < paFields.length ; i += 2 )
		{
			byte[] btaValue = paFields[i] instanceof String ? ( (String)paFields[i] ).getBytes() : (byte[])paFields[i];
			int iWidth = i + 1 < paFields.length ? (Integer)paFields[i + 1] : btaValue.length;
			baoData.write( java.util.Arrays.copyOf( btaValue, iWidth ), 0, iWidth );
		}
		return makePacket( piSigId, baoData.toByteArray() );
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
