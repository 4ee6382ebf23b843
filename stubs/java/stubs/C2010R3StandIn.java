package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.talsara.docsafer.common.drm.DRM_DEF;
import com.talsara.docsafer.common.util.MaString.ma_string;
import com.talsara.docsafer.inflib.v30.MaConf;
import com.talsara.docsafer.version.c2010r3.MaC2010R3HeaderAttr;
import com.talsara.docsafer.version.c2010r3.MaDRMC2010R3;

/**
 * STAND-IN for the v2010r3 server of inflib.v2010r3.MaFileChk (file check 2305), which can't be
 * had here: not the real server. It reads a <DOCUMENT SAFER V2010 R2> file for real through the
 * project's MaDRMC2010R3, with the PW, KI and C2010R2 of its own settings (STANDIN_R3_PW,
 * STANDIN_R3_KI, STANDIN_R3_C2010R2) and the company and enterprise id of its ODS entry.
 *
 * Request [32 length N][first 57 bytes] -> 11777 "00001" for another file, "30006" when the header
 * size can't be read, else "00000" + N - header size (the body: the plain size in whole cipher
 * blocks; the exact size lies further in the header); then the client sends the other N - 57 bytes
 * and gets one packet: "00000" + the header's ids as key=value joined by '&', or the check's code
 * (the client's 99907 for another company).
 */
public class C2010R3StandIn
{
	// the keys that MaFileChk reads, the MaC2010R3HeaderAttr tags that hold them, and how: 0 text,
	// 1 int, 2 bytes as they are
	static final String[]	straKEYS	= { "strUserID", "strMultiUserID", "strEnterpriseID", "strCompanyID", "strGroupID",
		"strDeptID", "strPositionID", "strPositionLevel", "strSecurityLevel", "strDocumentGrade", "strDocExchangePolicy",
		"strMachineKey", "strDocumentKey", "strCreatorID", "strCreatorCompanyID", "strCreatorDeptID", "strCreatorGroupID",
		"strCreatorPositionID", "strCreatedBy" };
	static final int[]		iaTAGS		= { 2, 4, 6, 8, 10, 12, 14, 16, 17, 20, 21, 22, 25, 31, 51, 52, 53, 54, 24 };
	static final int[]		iaKINDS		= { 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 2, 2, 0, 0, 0, 0, 0, 1 };

	final DrmStandIn	standIn;
	final String		strCompanyId, strEnterpriseId;

	/** MaDRMC2010R3 with the stand-in's parameters; it also reads the header size. */
	class Drm extends MaDRMC2010R3
	{
		Drm()
		{
			vSetParamPW( standIn.propSettings.getProperty( "STANDIN_R3_PW", "" ) );
			vSetParamKI( standIn.propSettings.getProperty( "STANDIN_R3_KI", "" ) );
			vSetParamC2010R2( standIn.propSettings.getProperty( "STANDIN_R3_C2010R2", "" ) );
		}

		/** The header size in the preview (the 32 bytes after the signature), as the check reads it; or -1. */
		int iHeaderSize( byte[] pbtaPreview )
		{
			try
			{
				byte[] btaDec = btaDecrypt( miAlgorithmType, miCBCType, 32, pbtaPreview, btaGetSuperKeyCipherC2010R2_keygen(), 16 );
				if ( !new String( btaDec, 0, DRM_DEF.MA_FHF_START_SIGNATURE_SIZE ).equals( DRM_DEF.MA_FHF_START_SIGNATURE ) )
					return -1;
				return Integer.parseInt( ma_string.strGetValidNum( new String( btaDec, DRM_DEF.MA_FHF_START_SIGNATURE_SIZE, 10 ).trim() ) );
			}
			catch ( Exception e )
			{
				return -1;
			}
		}
	}

	C2010R3StandIn( DrmStandIn pStandIn, int piVersionTag )
	{
		standIn = pStandIn;
		strCompanyId = pStandIn.strGetTag( piVersionTag + 3 );
		strEnterpriseId = pStandIn.strGetTag( piVersionTag + 4 );
	}

	void vServe( Socket pSocket ) throws Exception
	{
		DataInputStream in = new DataInputStream( pSocket.getInputStream() );
		OutputStream out = pSocket.getOutputStream();
		byte[] btaPacket = DrmStandIn.btaRead( in, 4096 );
		int iSigId = (int)DrmStandIn.lGetNum( btaPacket, 0, 4 );
		if ( iSigId != 2305 )
		{
			System.out.println( "STANDIN: unknown v2010r3 signal " + iSigId );
			return;
		}
		long lLength = Long.parseLong( OldStandIn.strField( btaPacket, 4, 32 ) );
		byte[] btaFirst = Arrays.copyOfRange( btaPacket, 36, 36 + 57 );
		if ( lLength <= 57 || !new String( btaFirst, 0, 25, StandardCharsets.ISO_8859_1 ).equals( "<DOCUMENT SAFER V2010 R2>" ) )
		{
			OldStandIn.vReply( out, 11777, OldStandIn.strPLAIN, "" );
			return;
		}
		int iHeaderSize = new Drm().iHeaderSize( Arrays.copyOfRange( btaFirst, 25, 57 ) );
		if ( iHeaderSize <= 57 || iHeaderSize > lLength )
		{
			OldStandIn.vReply( out, 11777, "30006", "" );
			return;
		}
		OldStandIn.vReply( out, 11777, OldStandIn.strSUCCESS, String.valueOf( lLength - iHeaderSize ) );

		byte[] btaStream = Arrays.copyOf( btaFirst, (int)lLength );
		in.readFully( btaStream, 57, (int)lLength - 57 );
		MaC2010R3HeaderAttr[] attr = new MaC2010R3HeaderAttr[1];
		int iRet = new Drm().iMaDrmC2010R3FileChkStream( new BufferedInputStream( new ByteArrayInputStream( btaStream ) ),
			strEnterpriseId, strCompanyId, "", "", "", String.valueOf( lLength ), attr );
		if ( iRet != 0 )
		{
			OldStandIn.vReply( out, 11777, iRet == DRM_DEF.COMPANY_ID_MISMATCH_ERROR ? MaConf.E_DISMATCH_COMPANY_ERROR : String.valueOf( iRet ), "" );
			return;
		}
		StringBuilder sbValues = new StringBuilder();
		for ( int i = 0 ; i < straKEYS.length ; i++ )
		{
			byte[] btaValue = attr[0].btaGetHeaderAttribute( iaTAGS[i] );
			if ( btaValue == null )
				continue;
			String strValue = iaKINDS[i] == 1 ? String.valueOf( MaC2010R3HeaderAttr.iByteArrayToIntger( btaValue ) )
				: new String( btaValue, iaKINDS[i] == 0 ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1 );
			sbValues.append( straKEYS[i] ).append( '=' ).append( strValue ).append( '&' );
		}
		OldStandIn.vReply( out, 11777, OldStandIn.strSUCCESS, sbValues.toString() );
	}
}
