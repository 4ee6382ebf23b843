package stubs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

import com.talsara.docsafer.inflib.v2010r1.MaC2010R1HeaderAttr;
import com.talsara.docsafer.inflib.v2010r1.MaDRMC2010R1;
import com.talsara.docsafer.inflib.v6.DrmDef;

/**
 * STAND-IN for the v51014 server of inflib.v51014 (file check 2304, decrypt 3585), which can't be
 * had here: not the real server. A v51014 file starts with the 16 bytes of the 5MR1 signature, as a
 * v2010r1 stream does; this stand-in reads such files for real through the project's MaDRMC2010R1,
 * with the PW, KI and C2010R1 of its own settings (STANDIN_R1_PW, STANDIN_R1_KI,
 * STANDIN_R1_C2010R1) and the company and enterprise id of its ODS entry.
 *
 * Request [32 length N][first 32 bytes] -> 11777 "00001" for another file, else "00000" + N - 32
 * (the header is not known from 32 bytes); then the client sends the other N - 32 bytes and gets one
 * packet: file check "00000ENCFILE"; decrypt "00000" + plain size, then the plain data; or "10000"
 * when its own check or decrypt fails.
 */
public class V51014StandIn
{
	final DrmStandIn	standIn;
	final String		strCompanyId, strEnterpriseId;

	V51014StandIn( DrmStandIn pStandIn, int piVersionTag )
	{
		standIn = pStandIn;
		strCompanyId = pStandIn.strGetTag( piVersionTag + 3 );
		strEnterpriseId = pStandIn.strGetTag( piVersionTag + 4 );
	}

	MaDRMC2010R1 drm()
	{
		MaDRMC2010R1 drm = new MaDRMC2010R1();
		drm.vSetParamPW( standIn.propSettings.getProperty( "STANDIN_R1_PW", "" ) );
		drm.vSetParamKI( standIn.propSettings.getProperty( "STANDIN_R1_KI", "" ) );
		drm.vSetParamC2010R1( standIn.propSettings.getProperty( "STANDIN_R1_C2010R1", "" ) );
		return drm;
	}

	void vServe( Socket pSocket ) throws Exception
	{
		DataInputStream in = new DataInputStream( pSocket.getInputStream() );
		OutputStream out = pSocket.getOutputStream();
		byte[] btaPacket = DrmStandIn.btaRead( in, 4096 );
		int iSigId = (int)DrmStandIn.lGetNum( btaPacket, 0, 4 );
		if ( iSigId != 2304 && iSigId != 3585 )
		{
			System.out.println( "STANDIN: unknown v51014 signal " + iSigId );
			return;
		}
		long lLength = Long.parseLong( OldStandIn.strField( btaPacket, 4, 32 ) );
		byte[] btaFirst = Arrays.copyOfRange( btaPacket, 36, 68 );
		if ( lLength <= 32 || !Arrays.equals( Arrays.copyOf( btaFirst, 16 ), DrmDef.byteTALSARA_5MR1_SIGNATURE ) )
		{
			OldStandIn.vReply( out, 11777, OldStandIn.strPLAIN, "" );
			return;
		}
		OldStandIn.vReply( out, 11777, OldStandIn.strSUCCESS, String.valueOf( lLength - 32 ) );

		ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
		baoStream.write( btaFirst );
		baoStream.write( DrmStandIn.btaRead( in, (int)( lLength - 32 ) ) );
		BufferedInputStream bisStream = new BufferedInputStream( new ByteArrayInputStream( baoStream.toByteArray() ) );
		String strLength = String.valueOf( lLength );

		if ( iSigId == 2304 )
		{
			int iRet = drm().iMaDrmC2010R1FileChkStream( bisStream, strEnterpriseId, strCompanyId, "", "", "", strLength, new MaC2010R1HeaderAttr[1] );
			OldStandIn.vReply( out, 11777, iRet == 0 ? OldStandIn.strSUCCESS : "10000", iRet == 0 ? "ENCFILE" : "" );
			return;
		}
		ByteArrayOutputStream baoPlain = new ByteArrayOutputStream();
		int iRet = drm().iMaDrmC2010R1DecryptStream( bisStream, new BufferedOutputStream( baoPlain ), strEnterpriseId, strCompanyId, "", "", "", strLength );
		if ( iRet != 0 )
		{
			OldStandIn.vReply( out, 11777, "10000", "" );
			return;
		}
		OldStandIn.vReply( out, 11777, OldStandIn.strSUCCESS, String.valueOf( baoPlain.size() ) );
		out.write( baoPlain.toByteArray() );
		out.flush();
	}
}
