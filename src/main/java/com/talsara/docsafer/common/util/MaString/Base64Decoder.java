/*
 * Decodes Base64 by first replacing each character in place with its 6-bit value, then packing
 * every four values into three bytes. One or two trailing bytes come from a final short group. The
 * decode table is built once, in a static block, by inverting the encode table.
 */
package com.talsara.docsafer.common.util.MaString;

/**
 * Decodes standard Base64 text into bytes. Input it cannot decode (null, empty, a character
 * outside ASCII, a cut group) gives null.
 */
public final class Base64Decoder
{
    private static byte[] ENCODE_TABLE ={'A','B','C','D','E','F','G','H',
    	'I','J','K','L','M','N','O','P',
    	'Q','R','S','T','U','V','W','X',
    	'Y','Z','a','b','c','d','e','f',
    	'g','h','i','j','k','l','m','n',
    	'o','p','q','r','s','t','u','v',
    	'w','x','y','z','0','1','2','3',
    	'4','5','6','7','8','9','+','/'
    };

    /**
     * Indexed by ASCII code; characters absent from ENCODE_TABLE, '=' included, keep the value 0.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    
    static {
    	for (int i = 0; i < ENCODE_TABLE.length; i++) {
    		DECODE_TABLE[ENCODE_TABLE[i]] = (byte)i;
    	}
    }

    public static byte[] decode (String aData) {
    	
    	if (aData == null || aData.length() == 0)
    		return null;
    	
    	try {
    	byte[] data = aData.getBytes ();
    	int tail = data.length;
        while (data[tail - 1] == '=')
            tail--;
        
        // Each group of four characters yields three bytes, and each '=' removes one: "TWFu" gives
        // 4 - 1 = 3 bytes and "TWE=" gives 3 - 1 = 2.
        byte[] dest = new byte[tail - data.length / 4];

        for (int idx = 0; idx < data.length; idx++) {
            data[idx] = DECODE_TABLE[data[idx]];
        }

        int sidx, didx;
        for (sidx = 0, didx = 0; didx < dest.length - 2; didx += 3) {
            dest[didx]     = (byte)( ((data[sidx] << 2) & 255) | ((data[sidx+1] >>> 4) & 3) );
            dest[didx + 1] = (byte)( ((data[sidx+1] << 4) & 255) | ((data[sidx+2] >>> 2) & 15) );
            dest[didx + 2] = (byte)( ((data[sidx+2] << 6) & 255) | (data[sidx+3] & 63) );
            sidx += 4;
        }
        
        // For "TWE=" the values 19, 22 and 4 skip the main loop. This line gives (76 | 1) = 77,
        // and the next step gives (96 | 1) = 97.
        if (didx < dest.length)
            dest[didx]   = (byte)( ((data[sidx] << 2) & 255) | ((data[sidx + 1] >>> 4) & 3) );
        
        if (++didx < dest.length)
            dest[didx]   = (byte)( ((data[sidx + 1] << 4) & 255) | ((data[sidx + 2] >>> 2) & 15) );
        
        return dest;
    	} catch (RuntimeException e) {
    		return null;
    	}
    }
}
