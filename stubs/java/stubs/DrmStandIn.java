/*
 * Runs socket listeners on 127.0.0.1. start binds the ports named by the TAG# properties, serves
 * each connection on its own thread and writes the bound ports back into the settings. For v6
 * encrypt (1792), each document gets an id and a random 16-byte key that are kept in mapDocs.
 * Decrypt (3585) and file check (2304) find that Doc by CUR_FILE_ID, so only documents encrypted
 * by the same running instance are recognized. Bodies are AES-CBC per 4096-byte chunk, with the
 * chunk number as the IV.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * STAND-IN for the DRM server, which can't be had here: not the real server. It speaks the v6
 * protocol of MaDrmDocSafer (encrypt 1792, decrypt 3585, file check 2304) on 127.0.0.1, on the
 * ports that the settings file (TalsaRaServerInfo.dat) names, and keeps the id, key and request
 * values of every document it encrypted, in memory. The body is AES-CBC per 4096-byte chunk.
 *
 * The old protocol (inflib.v30, v31) is OldStandIn's, on the ODS ports; v51014 is V51014StandIn's.
 *
 * Start: java -cp target/classes:target/test-classes stubs.DrmStandIn [settings file]
 */
public class DrmStandIn
{
	static final String	strV6_SIGNATURE		= "<DOCUMENTSAFER_V6>";
	static final String	strSUCCESS			= "00000";
	static final String	strUNKNOWN_DOC		= "10000";	// a document this stand-in did not make
	static final int	iCHUNK				= 4096;

	/** One document that this stand-in encrypted. */
	static class Doc
	{
		String					strId;
		byte[]					btaKey;
		Map<String, String>		mapReq;
	}

	final Properties			propSettings;
	final Map<String, Doc>		mapDocs		= new Hashtable<String, Doc>();
	final List<ServerSocket>	listSockets	= new ArrayList<ServerSocket>();
	final SecureRandom			random		= new SecureRandom();
	int							iNextId		= 1;
	public final OldStandIn		oldStandIn	= new OldStandIn();

	DrmStandIn( Properties pSettings )
	{
		propSettings = pSettings;
	}

	/** The value of TAG#n, or "". */
	public String strGetTag( int piTag )
	{
		return propSettings.getProperty( "TAG#" + piTag, "" ).trim();
	}

	/**
	 * Listens on every v6 port of the settings (tags 2, 4, 6); port 0 takes a free port, and the
	 * port bound is written back into the settings.
	 */
	public static DrmStandIn start( Properties pSettings ) throws IOException
	{
		DrmStandIn standIn = new DrmStandIn( pSettings );

		Map<String, Integer> mapBound = new Hashtable<String, Integer>();
		for ( int iTag = 2 ; iTag <= 6 ; iTag += 2 )
		{
			String strPort = standIn.strGetTag( iTag );
			if ( strPort.length() == 0 )
				continue;
			Integer iBound = mapBound.get( strPort );
			if ( iBound == null || strPort.equals( "0" ) )
			{
				iBound = standIn.iListen( Integer.parseInt( strPort ), standIn::vServeV6 );
				mapBound.put( strPort, iBound );
			}
			pSettings.setProperty( "TAG#" + iTag, String.valueOf( iBound ) );
		}
		// the old protocol (OldStandIn) on the ODS ports whose version is v30 or v31, V51014StandIn
		// on those whose version is v51014
		for ( int iTag = 20 ; iTag <= 25 ; iTag += 5 )
		{
			String strVersion = standIn.strGetTag( iTag ).toLowerCase();
			Handler handler = null;
			if ( strVersion.equals( "v30" ) || strVersion.equals( "v31" ) )
				handler = s -> standIn.oldStandIn.vServe( s, strVersion );
			else if ( strVersion.equals( "v51014" ) )
				handler = new V51014StandIn( standIn, iTag )::vServe;
			else if ( strVersion.equals( "v2010r3" ) )
				handler = new C2010R3StandIn( standIn, iTag )::vServe;
			if ( handler != null )
				pSettings.setProperty( "TAG#" + ( iTag + 2 ), String.valueOf( standIn.iListen(
					Integer.parseInt( standIn.strGetTag( iTag + 2 ) ), handler ) ) );
		}
		return standIn;
	}

	interface Handler
	{
		void vServe( Socket pSocket ) throws Exception;
	}

	/** Binds 127.0.0.1:piPort and serves each connection with pHandler on its own thread. */
	public int iListen( int piPort, Handler pHandler ) throws IOException
	{
		ServerSocket serverSocket = new ServerSocket( piPort, 50, InetAddress.getByName( "127.0.0.1" ) );
		listSockets.add( serverSocket );

		Thread thread = new Thread( () -> {
			while ( !serverSocket.isClosed() )
			{
				try
				{
					Socket socket = serverSocket.accept();
					new Thread( () -> {
						try ( Socket s = socket )
						{
							pHandler.vServe( s );
						}
						catch ( Exception e )
						{
							System.out.println( "STANDIN: connection ended: " + e );
						}
					} ).start();
				}
				catch ( IOException e )
				{
					// closed
				}
			}
		} );
		thread.setDaemon( true );
		thread.start();
		return serverSocket.getLocalPort();
	}

	public void stop()
	{
		for ( ServerSocket s : listSockets )
		{
			try { s.close(); } catch ( IOException e ) { }
		}
	}

	// ######################################################################
	// v6 protocol
	// ######################################################################

	void vServeV6( Socket pSocket ) throws Exception
	{
		DataInputStream in = new DataInputStream( pSocket.getInputStream() );
		OutputStream out = pSocket.getOutputStream();

		byte[] btaHeader = new byte[4096];
		in.readFully( btaHeader );
		int iSigId = (int)lGetNum( btaHeader, 0, 4 );

		byte[] btaXml = new byte[iGetTxt( btaRead( in, 16 ) )];
		in.readFully( btaXml );
		Map<String, String> mapReq = mapGetChildren( btaXml );

		if ( iSigId == 1792 )
			vEncrypt( in, out, mapReq );
		else if ( iSigId == 3585 || iSigId == 2304 )
			vDecryptOrCheck( in, out, iSigId == 2304 );
		else
			System.out.println( "STANDIN: unknown v6 signal " + iSigId );
	}

	void vEncrypt( DataInputStream in, OutputStream out, Map<String, String> mapReq ) throws Exception
	{
		long lFileSize = -1;
		try
		{
			lFileSize = Long.parseLong( mapReq.getOrDefault( "FILESIZE", "" ).trim() );
		}
		catch ( NumberFormatException e ) { }
		if ( lFileSize <= 0 )
		{
			// a size of 0 ends the client's exchange
			out.write( new byte[16] );
			out.flush();
			return;
		}

		Doc doc = new Doc();
		synchronized ( this )
		{
			doc.strId = "V6" + String.format( "%014d", iNextId++ );
		}
		doc.btaKey = new byte[16];
		random.nextBytes( doc.btaKey );
		doc.mapReq = mapReq;
		mapDocs.put( doc.strId, doc );

		int iPadding = (int)( ( 16 - lFileSize % 16 ) % 16 );
		byte[] btaContents = strContentsHeader( doc, lFileSize, iPadding ).getBytes( StandardCharsets.UTF_8 );
		byte[] btaBase = strBaseHeader( doc, btaContents.length ).getBytes( StandardCharsets.UTF_8 );
		byte[][] btaaBlocks = {
			( strV6_SIGNATURE + "\n" ).getBytes( StandardCharsets.UTF_8 ),
			btaTxt( btaBase.length ),
			btaBase,
			btaContents };

		long lTotal = 0;
		for ( byte[] btaBlock : btaaBlocks )
		{
			out.write( btaBin( btaBlock.length ) );
			out.flush();
			btaRead( in, 16 );
			out.write( btaBlock );
			out.flush();
			btaRead( in, 16 );
			lTotal += btaBlock.length;
		}
		out.write( btaBin( lTotal + lFileSize + iPadding ) );
		out.flush();
		btaRead( in, 16 );
		out.write( btaBin( iPadding ) );
		out.flush();

		long lRemain = lFileSize;
		for ( long lChunk = 0 ; lRemain > 0 ; lChunk++ )
		{
			byte[] btaBuffer = btaRead( in, iCHUNK );
			int n = (int)Math.min( iCHUNK, lRemain );
			lRemain -= n;
			int iLen = lRemain == 0 ? n + iPadding : n;
			out.write( btaCrypt( Cipher.ENCRYPT_MODE, doc.btaKey, lChunk, btaBuffer, iLen ) );
			out.flush();
		}
	}

	void vDecryptOrCheck( DataInputStream in, OutputStream out, boolean bFileChk ) throws Exception
	{
		// signature: ack, its length, ack, the signature
		out.write( new byte[16] );
		out.flush();
		int iSigLength = iGetTxt( btaRead( in, 16 ) );
		out.write( new byte[16] );
		out.flush();
		String strSig = new String( btaRead( in, iSigLength ), StandardCharsets.UTF_8 );
		out.write( new byte[16] );
		out.flush();

		// base header length field
		int iBaseLength = iGetTxt( btaRead( in, 16 ) );
		if ( !strSig.equals( strV6_SIGNATURE ) || iBaseLength <= 0 )
		{
			vSendStatus( in, out, strUNKNOWN_DOC );
			return;
		}
		vSendStatus( in, out, strSUCCESS );
		out.write( btaTxt( iBaseLength ) );
		out.flush();

		// base header: the document id and the contents header length
		Map<String, String> mapBase = mapGetChildren( btaRead( in, iBaseLength ) );
		Doc doc = mapDocs.get( mapBase.getOrDefault( "CUR_FILE_ID", "" ) );
		if ( doc == null )
		{
			vSendStatus( in, out, strUNKNOWN_DOC );
			return;
		}
		int iContentsLength = Integer.parseInt( mapBase.get( "CONTENTS_HEADER_SIZE" ) );
		vSendStatus( in, out, strSUCCESS );
		out.write( btaTxt( iContentsLength ) );
		out.flush();

		Map<String, String> mapContents = mapGetChildren( btaRead( in, iContentsLength ) );
		if ( !doc.strId.equals( mapContents.get( "CUR_FILE_ID" ) ) )
		{
			vSendStatus( in, out, strUNKNOWN_DOC );
			return;
		}
		long lFileSize = Long.parseLong( mapContents.get( "FILESIZE" ) );
		int iPadding = Integer.parseInt( mapContents.get( "PADDING_SIZE" ) );

		if ( bFileChk )
		{
			byte[] btaAttr = strAttrXml( doc, mapBase, mapContents ).getBytes( StandardCharsets.UTF_8 );
			vSendStatus( in, out, strSUCCESS );
			out.write( btaBin( btaAttr.length ) );
			out.flush();
			btaRead( in, 16 );
			out.write( btaAttr );
			out.flush();
			return;
		}

		vSendStatus( in, out, strSUCCESS );
		out.write( btaTxt( lFileSize ) );
		out.flush();
		btaRead( in, 16 );
		out.write( btaTxt( iPadding ) );
		out.flush();

		long lRemain = lFileSize + iPadding;
		for ( long lChunk = 0 ; lRemain > 0 ; lChunk++ )
		{
			byte[] btaBuffer = btaRead( in, iCHUNK );
			int n = (int)Math.min( iCHUNK, lRemain );
			lRemain -= n;
			byte[] btaPlain = btaCrypt( Cipher.DECRYPT_MODE, doc.btaKey, lChunk, btaBuffer, n );
			out.write( btaPlain, 0, lRemain == 0 ? n - iPadding : n );
			out.flush();
		}
	}

	/** st16 status, then the client's ack. */
	void vSendStatus( DataInputStream in, OutputStream out, String pstrStatus ) throws IOException
	{
		byte[] btaStatus = new byte[16];
		System.arraycopy( pstrStatus.getBytes( StandardCharsets.US_ASCII ), 0, btaStatus, 0, 5 );
		out.write( btaStatus );
		out.flush();
		if ( pstrStatus.equals( strSUCCESS ) )
			btaRead( in, 16 );
	}

	String strBaseHeader( Doc doc, int piContentsLength )
	{
		return "<BASEHEADER>" + strTag( "PRODUCT_VERSION", "6.0" ) + strTag( "BUILD_VERSION", "STANDIN" )
			+ strTag( "CH_ALGORITHM", "AES" ) + strTag( "CH_BLOCK_MODE", "CBC" ) + strTag( "KEY_INDEX", "0" )
			+ strTag( "KEY_OFFSET", "0" ) + strTag( "KEY_LENGTH", "16" )
			+ "<EX_DATA>" + strTag( "CUR_FILE_ID", doc.strId ) + "</EX_DATA>"
			+ strTag( "CONTENTS_HEADER_SIZE", String.valueOf( piContentsLength ) ) + "</BASEHEADER>";
	}

	String strContentsHeader( Doc doc, long plFileSize, int piPadding )
	{
		Map<String, String> mapReq = doc.mapReq;
		return "<CONTENTSHEADER>" + strTag( "CUR_FILE_ID", doc.strId )
			+ strTag( "DOCUMENT_TITLE", mapReq.get( "DOCUMENT_TITLE" ) )
			+ strTag( "DRM_GRADE_ID", mapReq.get( "GRADE_ID" ) )
			+ strTag( "DRM_GRADE_NAME", mapReq.get( "GRADE_NAME" ) )
			+ strTag( "FILESIZE", String.valueOf( plFileSize ) )
			+ strTag( "PADDING_SIZE", String.valueOf( piPadding ) )
			+ strTag( "CREATED_BY", mapReq.get( "CREATEDBY" ) )
			+ strTag( "ROOT_FILE_NAME", mapReq.get( "FILE_NAME" ) )
			+ strTag( "ROOT_FILE_ID", mapReq.get( "FILE_ID" ) )
			+ strTag( "OWN_USER_ID", mapReq.get( "USER_ID" ) )
			+ strTag( "MAPRINT_TEXT", mapReq.get( "MAPRINTTEXT" ) )
			+ strTag( "ONNARA_UID", mapReq.get( "ONNARAUID" ) ) + "</CONTENTSHEADER>";
	}

	/** The attribute XML that MaDrmDocSafer.GetDrmData / GetAclData read. */
	String strAttrXml( Doc doc, Map<String, String> mapBase, Map<String, String> mapContents )
	{
		Map<String, String> mapReq = doc.mapReq;
		StringBuilder sb = new StringBuilder( "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ROOT>" );
		sb.append( strTag( "ENTERPRISE_ID", mapReq.get( "ENTERPRISE_ID" ) ) );
		sb.append( strTag( "COMPANY_ID", mapReq.get( "COMPANY_ID" ) ) );
		sb.append( strTag( "USER_ID", mapReq.get( "USER_ID" ) ) );
		sb.append( strTag( "SERVER_ORIGIN", mapReq.get( "SERVERORIGIN" ) ) );
		sb.append( strTag( "DRM_METHOD_TYPE", "SERVER" ) );
		sb.append( "<BASEHEADER>" );
		for ( String strName : new String[] { "PRODUCT_VERSION", "BUILD_VERSION", "CH_ALGORITHM", "CH_BLOCK_MODE", "KEY_INDEX", "KEY_OFFSET", "KEY_LENGTH" } )
			sb.append( strTag( strName, mapBase.get( strName ) ) );
		sb.append( "<EX_DATA>" ).append( strTag( "CUR_FILE_ID", doc.strId ) ).append( "</EX_DATA></BASEHEADER>" );
		sb.append( "<CONTENTSHEADER>" );
		for ( Map.Entry<String, String> entry : mapContents.entrySet() )
			sb.append( strTag( entry.getKey(), entry.getValue() ) );
		sb.append( strTag( "ROOT_USER_ID", mapReq.get( "USER_ID" ) ) );
		sb.append( strTag( "CONTENTS_ALGORITHM", "AES" ) ).append( strTag( "CONTENTS_BLOCK_MODE", "CBC" ) );
		sb.append( strTag( "DOCUMENT_KEY_LENGTH", String.valueOf( doc.btaKey.length ) ) );
		sb.append( strTag( "ACL_COUNT", "1" ) );
		// one ACL: the grade of the request is the exchange policy
		sb.append( "<ACL_LIST1>" ).append( strTag( "EXCHANGE_POLICY", "1" ) );
		sb.append( strTag( "EXCHANGE_POLICY_ID", mapReq.get( "GRADE_ID" ) ) );
		sb.append( strTag( "EXCHANGE_POLICY_NAME", mapReq.get( "GRADE_NAME" ) ) );
		for ( String strName : new String[] { "CAN_PRINT", "CAN_SAVE", "CAN_BLOCK_COPY", "VISIBLE_PRINT", "IMAGE_SAFER", "OFFLINE_POLICY", "OPEN_LOG", "SAVE_LOG", "PRINT_LOG" } )
			sb.append( strTag( strName, "1" ) );
		sb.append( "</ACL_LIST1></CONTENTSHEADER></ROOT>" );
		return sb.toString();
	}

	// ######################################################################
	// helpers
	// ######################################################################

	/** AES-CBC over piLength bytes (a multiple of 16), the chunk number as IV. */
	static byte[] btaCrypt( int piMode, byte[] pbtaKey, long plChunk, byte[] pbtaData, int piLength ) throws Exception
	{
		byte[] btaIv = new byte[16];
		System.arraycopy( btaBin( plChunk ), 8, btaIv, 8, 8 );
		Cipher cipher = Cipher.getInstance( "AES/CBC/NoPadding" );
		cipher.init( piMode, new SecretKeySpec( pbtaKey, "AES" ), new IvParameterSpec( btaIv ) );
		int iAligned = ( piLength + 15 ) / 16 * 16;
		byte[] btaIn = new byte[iAligned];
		System.arraycopy( pbtaData, 0, btaIn, 0, Math.min( piLength, pbtaData.length ) );
		return cipher.doFinal( btaIn );
	}

	static byte[] btaRead( DataInputStream in, int piLength ) throws IOException
	{
		byte[] btaData = new byte[piLength];
		in.readFully( btaData );
		return btaData;
	}

	/** bin16: a big-endian number in the last bytes of 16. */
	static byte[] btaBin( long plNum )
	{
		byte[] btaNum = new byte[16];
		for ( int i = 15 ; i >= 8 ; i-- )
		{
			btaNum[i] = (byte)plNum;
			plNum >>= 8;
		}
		return btaNum;
	}

	/** txt16: decimal text, zero filled. */
	static byte[] btaTxt( long plNum )
	{
		byte[] btaNum = new byte[16];
		byte[] btaText = String.valueOf( plNum ).getBytes( StandardCharsets.US_ASCII );
		System.arraycopy( btaText, 0, btaNum, 0, btaText.length );
		return btaNum;
	}

	static long lGetNum( byte[] pbtaData, int piOffset, int piLength )
	{
		long lNum = 0;
		for ( int i = piOffset ; i < piOffset + piLength ; i++ )
			lNum = ( lNum << 8 ) | ( pbtaData[i] & 0xff );
		return lNum;
	}

	static int iGetTxt( byte[] pbtaData )
	{
		try
		{
			return Integer.parseInt( new String( pbtaData, StandardCharsets.US_ASCII ).trim() );
		}
		catch ( NumberFormatException e )
		{
			return -1;
		}
	}

	static String strTag( String pstrName, String pstrValue )
	{
		if ( pstrValue == null || pstrValue.length() == 0 )
			return "";
		String strValue = pstrValue.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
		return "<" + pstrName + ">" + strValue + "</" + pstrName + ">";
	}

	/** The text of every element under the root, by element name, nested ones included. */
	static Map<String, String> mapGetChildren( byte[] pbtaXml ) throws Exception
	{
		Map<String, String> mapResult = new LinkedHashMap<String, String>();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse( new ByteArrayInputStream( pbtaXml ) ).getDocumentElement();
		NodeList nodes = root.getElementsByTagName( "*" );
		for ( int i = 0 ; i < nodes.getLength() ; i++ )
		{
			Node node = nodes.item( i );
			if ( node.getChildNodes().getLength() == 1 && node.getFirstChild().getNodeType() == Node.TEXT_NODE )
				mapResult.put( node.getNodeName(), node.getTextContent() );
		}
		return mapResult;
	}

	public static Properties propLoad( InputStream pIn ) throws IOException
	{
		Properties prop = new Properties();
		prop.load( pIn );
		return prop;
	}

	public static void main( String[] args ) throws Exception
	{
		String strPath = args.length > 0 ? args[0] : "TalsaRaServerInfo.dat";
		DrmStandIn standIn;
		try ( InputStream in = new FileInputStream( strPath ) )
		{
			standIn = start( propLoad( in ) );
		}
		System.out.println( "STANDIN: DRM server stand-in on 127.0.0.1, ports " + standIn.strPorts() );
		Thread.currentThread().join();
	}

	String strPorts()
	{
		StringBuilder sb = new StringBuilder();
		for ( ServerSocket s : listSockets )
			sb.append( sb.length() > 0 ? " " : "" ).append( s.getLocalPort() );
		return sb.toString();
	}
}
