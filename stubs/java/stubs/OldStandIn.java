package stubs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.talsara.docsafer.inflib.v31.MaConf;

/**
 * STAND-IN for the old DRM server (v3.0 / v3.1 protocol of inflib.v30 and inflib.v31), which can't
 * be had here: not the real server. DrmStandIn.start serves it on the ODS ports of the settings
 * (tags 20-22, 25-27) whose version is v30 or v31. It encrypts with AES-CTR under a key it keeps
 * per document, in memory; it answers "00001" for a file with no signature and 21000
 * (E_NO_DATA_FOUND) for a document id it never issued. A 3585 or 2304 request by names (two text
 * fields of 512 bytes) it serves on a file of this machine: 10000 for a path it cannot read.
 *
 * File it makes, with the tags of MaConf: the pre-base signature, base block (start tag + 10-digit
 * length + document id + end tag), general block (start tag + 10-digit length + "SIZE=n" + end
 * tag), then the body (as long as the plain text). Reply packets: code (5) then a
 * decimal number or the values, NUL padded. Data phase: see ClientProgram.bSendRecvData.
 */
public class OldStandIn
{
	static final String	strPREBASE		= MaConf.MA_FHF_PREBASE_SIGNATURE;
	static final String	strBASE_START	= MaConf.MA_START_BASE_SIGNATURE;
	static final String	strBASE_END		= MaConf.MA_END_BASE_SIGNATURE;
	static final String	strHEAD_START	= MaConf.MA_FHF_START_SIGNATURE;
	static final String	strHEAD_END		= MaConf.MA_FHF_END_SIGNATURE;
	static final String	strSUCCESS		= "00000";
	static final String	strPLAIN		= "00001";	// plain: no v3.x signature (or a v25 request)

	/** One document that this stand-in encrypted. */
	static class Doc
	{
		byte[]	btaKey	= new byte[16];
		byte[]	btaIv	= new byte[16];
		long	lSize;
		String	strUserId, strCompanyId, strOrigin;
	}

	final Map<String, Doc>	mapDocs			= new Hashtable<String, Doc>();
	/** Print logs of MaWcdn: document path, a tab, the print log data. */
	public final List<String>	listPrintLogs	= Collections.synchronizedList( new ArrayList<String>() );
	final SecureRandom		random			= new SecureRandom();
	int						iNextId			= 1;

	/** One connection: the first packet names the request; pstrVersion is "v30" or "v31". */
	void vServe( Socket pSocket, String pstrVersion ) throws Exception
	{
		DataInputStream in = new DataInputStream( pSocket.getInputStream() );
		OutputStream out = pSocket.getOutputStream();
		byte[] btaPacket = DrmStandIn.btaRead( in, 4096 );
		int iSigId = (int)DrmStandIn.lGetNum( btaPacket, 0, 4 );
		boolean bV31 = pstrVersion.equals( "v31" );
		String strFile = strNameField( btaPacket, 0 ), strDecFile = strNameField( btaPacket, 1 );

		if ( iSigId == 1792 )
			vEncrypt( in, out, btaPacket, bV31 );
		else if ( iSigId == 1808 )
		{
			byte[] btaDn = DrmStandIn.btaRead( in, 4096 );
			listPrintLogs.add( strField( btaPacket, 4 + 49, 1024 ) + "\t" + strField( btaPacket, 4 + 1969, 2048 ) );
			vReply( out, DrmStandIn.lGetNum( btaDn, 0, 4 ) == 1792 ? 10000 : 0, strSUCCESS, "" );
		}
		// by names, not a header request: its first field is no bare number (the length of one whose head is blank)
		else if ( ( iSigId == 3585 || iSigId == 2304 ) && strFile != null && strDecFile != null && !strFile.matches( "\\d*" ) )
			vByName( out, strFile, strDecFile, iSigId == 2304, bV31 );
		else if ( iSigId == 3585 || ( iSigId == 2304 && !bV31 ) )
			vReply( out, 11777, strPLAIN, "" );	// v25 files: it makes none
		else if ( iSigId == 3586 || iSigId == 2305 || iSigId == 2304 )
			vDecryptOrCheck( in, out, btaPacket, iSigId != 3586, bV31 );
		else
			System.out.println( "STANDIN: unknown old signal " + iSigId );
	}

	void vEncrypt( DataInputStream in, OutputStream out, byte[] pbtaPacket, boolean pbV31 ) throws Exception
	{
		Doc doc = new Doc();
		String strId;
		synchronized ( this )
		{
			strId = String.format( "OLD%014d", iNextId++ );
		}
		try
		{
			doc.lSize = Long.parseLong( strField( pbtaPacket, 4 + 521, 32 ) );
		}
		catch ( NumberFormatException e )
		{
			vReply( out, 9984, "10000", "" );
			return;
		}
		doc.strUserId = strField( pbtaPacket, 4 + 1065, 50 );
		doc.strCompanyId = strField( pbtaPacket, 4 + 1165, 64 );
		doc.strOrigin = strField( pbtaPacket, 4 + ( pbV31 ? 2301 : 2173 ), 50 );
		random.nextBytes( doc.btaKey );
		random.nextBytes( doc.btaIv );
		mapDocs.put( strId, doc );

		String strGeneral = "SIZE=" + doc.lSize;
		byte[] btaHeader = ( strPREBASE + strBASE_START + String.format( "%010d", strId.length() ) + strId + strBASE_END
			+ strHEAD_START + String.format( "%010d", strGeneral.length() ) + strGeneral + strHEAD_END ).getBytes( StandardCharsets.US_ASCII );
		vReply( out, 9984, strSUCCESS, String.valueOf( btaHeader.length + doc.lSize ) );

		out.write( btaHeader );
		out.flush();
		vBody( in, out, Cipher.ENCRYPT_MODE, doc );
	}

	/**
	 * DS30 files: base header packet (3586 decrypt, 2305 v30 check, 2304 v31 check) with [50 user
	 * or parameter][32 length][32 bytes from offset 23] -> 11778 "99002" + base block length L;
	 * 3587 with offsets 23..55+L -> 11779 "00000" + plain size; then the data phase.
	 */
	void vDecryptOrCheck( DataInputStream in, OutputStream out, byte[] pbtaPacket, boolean pbFileChk, boolean pbV31 ) throws Exception
	{
		String strFirst = new String( pbtaPacket, 4 + 82, 32, StandardCharsets.US_ASCII );
		int iBaseLength;
		try
		{
			iBaseLength = iBaseLength( strFirst );
		}
		catch ( NumberFormatException e )
		{
			vReply( out, 11778, strPLAIN, "" );
			return;
		}
		vReply( out, 11778, "99002", String.valueOf( iBaseLength ) );

		byte[] btaHeader = DrmStandIn.btaRead( in, 4096 );
		String strHeader = new String( btaHeader, 4, iBaseLength + 32, StandardCharsets.US_ASCII );
		Doc doc = mapDocs.get( strHeader.substring( strBASE_START.length() + 10, iBaseLength - strBASE_END.length() ) );
		if ( DrmStandIn.lGetNum( btaHeader, 0, 4 ) != 3587 || doc == null )
		{
			vReply( out, 11779, doc == null ? MaConf.E_NO_DATA_FOUND : strPLAIN, "" );
			return;
		}
		vReply( out, 11779, strSUCCESS, String.valueOf( doc.lSize ) );

		// the rest of the general block: its text past the 5 bytes sent, and its end tag
		int iGeneral = Integer.parseInt( strHeader.substring( iBaseLength + strHEAD_START.length(), iBaseLength + strHEAD_START.length() + 10 ) );
		DrmStandIn.btaRead( in, iGeneral - 5 + strHEAD_END.length() );
		if ( !pbFileChk )
		{
			vBody( in, out, Cipher.DECRYPT_MODE, doc );
			return;
		}
		in.skipNBytes( doc.lSize );	// the check sends the body too
		vReply( out, 10496, strSUCCESS, strValues( doc, pbV31 ) );
	}

	/**
	 * A request by names: the file pstrFile is read as a stream is; 3585 decrypts its body into
	 * pstrDecFile ("00000" + plain size), 2304 answers the check's values. The reply id is the one
	 * the client expects: 10496 for v31's check, else 11777.
	 */
	void vByName( OutputStream out, String pstrFile, String pstrDecFile, boolean pbFileChk, boolean pbV31 ) throws Exception
	{
		int iReplyId = pbFileChk && pbV31 ? 10496 : 11777;
		byte[] btaFile;
		try
		{
			btaFile = Files.readAllBytes( Paths.get( pstrFile ) );
		}
		catch ( Exception e )
		{
			vReply( out, iReplyId, MaConf.IFAILED, "" );
			return;
		}
		String strFile = new String( btaFile, StandardCharsets.ISO_8859_1 ), strId;
		try
		{
			if ( !strFile.startsWith( strPREBASE ) )
				throw new NumberFormatException();
			int iBaseEnd = strPREBASE.length() + iBaseLength( strFile.substring( strPREBASE.length(), strPREBASE.length() + 32 ) );
			strId = strFile.substring( strPREBASE.length() + strBASE_START.length() + 10, iBaseEnd - strBASE_END.length() );
		}
		catch ( RuntimeException e )	// no signature, or a file too short for its base block
		{
			vReply( out, iReplyId, strPLAIN, "" );
			return;
		}
		Doc doc = mapDocs.get( strId );
		if ( doc == null )
			vReply( out, iReplyId, MaConf.E_NO_DATA_FOUND, "" );
		else if ( pbFileChk )
			vReply( out, iReplyId, strSUCCESS, strValues( doc, pbV31 ) );
		else
		{
			// the body is the file's last lSize bytes; a second path it cannot write gets IFAILED
			try ( OutputStream outDec = new FileOutputStream( pstrDecFile ) )
			{
				vBody( new DataInputStream( new ByteArrayInputStream( btaFile, btaFile.length - (int)doc.lSize, (int)doc.lSize ) ), outDec, Cipher.DECRYPT_MODE, doc );
			}
			catch ( IOException e )
			{
				vReply( out, iReplyId, MaConf.IFAILED, "" );
				return;
			}
			vReply( out, iReplyId, strSUCCESS, String.valueOf( doc.lSize ) );
		}
	}

	/** The base block's length, from the 32 bytes after the signature; NumberFormatException if none. */
	static int iBaseLength( String pstrFirst )
	{
		if ( !pstrFirst.startsWith( strBASE_START ) )
			throw new NumberFormatException();
		return strBASE_START.length() + 10 + Integer.parseInt( pstrFirst.substring( strBASE_START.length(), strBASE_START.length() + 10 ) ) + strBASE_END.length();
	}

	/** What a check answers: v31 the user, company and origin; v30 the user. */
	static String strValues( Doc doc, boolean pbV31 )
	{
		return pbV31 ? "szUserID=" + doc.strUserId + "&&szCompanyID=" + doc.strCompanyId + "&&szServerOrigin=" + doc.strOrigin : doc.strUserId;
	}

	/** The body, block for block: each block of up to 4096 bytes is answered with as many. */
	void vBody( DataInputStream in, OutputStream out, int piMode, Doc doc ) throws Exception
	{
		Cipher cipher = Cipher.getInstance( "AES/CTR/NoPadding" );
		cipher.init( piMode, new SecretKeySpec( doc.btaKey, "AES" ), new IvParameterSpec( doc.btaIv ) );
		for ( long lRemain = doc.lSize ; lRemain > 0 ; lRemain -= 4096 )
		{
			out.write( cipher.update( DrmStandIn.btaRead( in, (int)Math.min( 4096, lRemain ) ) ) );
			out.flush();
		}
	}

	/** A reply packet: the code, then the text, NUL padded. */
	static void vReply( OutputStream out, int piSigId, String pstrCode, String pstrText ) throws IOException
	{
		byte[] btaPacket = new byte[4096];
		for ( int i = 0 ; i < 4 ; i++ )
			btaPacket[i] = (byte)( piSigId >> ( 24 - 8 * i ) );
		byte[] btaText = ( pstrCode + pstrText ).getBytes( StandardCharsets.UTF_8 );
		System.arraycopy( btaText, 0, btaPacket, 4, Math.min( btaText.length, 4092 ) );
		out.write( btaPacket );
		out.flush();
	}

	/** Field piField (0, 1) of a request by names: text NUL or space padded to 512 bytes; else null. */
	static String strNameField( byte[] pbtaPacket, int piField )
	{
		String strValue = new String( pbtaPacket, 4 + 512 * piField, 512 ).replaceFirst( "[\\x00 ]+$", "" );
		return strValue.indexOf( '\0' ) < 0 ? strValue : null;
	}

	/** A fixed-width text field, cut at its first NUL. */
	static String strField( byte[] pbtaData, int piOffset, int piLength )
	{
		String strValue = new String( pbtaData, piOffset, piLength );
		int iNul = strValue.indexOf( '\0' );
		return ( iNul < 0 ? strValue : strValue.substring( 0, iNul ) ).trim();
	}
}
