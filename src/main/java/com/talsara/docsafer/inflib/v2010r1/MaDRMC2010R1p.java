/*
 * Reads and writes a stream format made of an encrypted file header, with no plain signature in
 * front of it, followed by a body encrypted in 4096-byte blocks. Each of the three protected entry
 * points first checks the key setup through iCheckC2010R2. Encryption builds a request record from
 * positional strings and runs iEncStream. Decryption and header checking read a 32-byte preview
 * and pack it with the original length into a decrypt request for iDecStream or iFileChkStream.
 * Those two call iGetFileHeaderSize to decrypt the preview with the header key and learn the
 * header size. btaReadParsingData then reads and checks the rest of the header and returns the
 * tag-length-value data that MaParser decodes.
 */
package com.talsara.docsafer.inflib.v2010r1;

import com.talsara.docsafer.common.drm.DRM_DEF;
import com.talsara.docsafer.common.util.MaString.ma_string;
import com.talsara.docsafer.version.c2010r3.MaDRMC2010R3p;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The R1 twin of version.c2010r3.MaDRMC2010R3p, whose parameters, header key, log and support list
 * it shares. An R1 stream carries no plain signature: it starts with its encrypted file header,
 * whose size field does not count a signature, then the body in 4096-byte blocks. The header key
 * comes from PW, KI and C2010R1 as it comes from C2010R2 for R3.
 */
public class MaDRMC2010R1p extends MaDRMC2010R3p
{
	// 헤더 미리보기 크기
	private static final int iPRE_FILE_HEADER_SIZE = 32;

	// C2010R1 plays the part of R3's C2010R2: the header key comes from PW, KI and it alike
	protected void vSetParamC2010R1(String pstrData)
	{
		vSetParamC2010R2(pstrData);
	}

	// 헤더 미리보기(32)를 헤더 키로 복호하여 시작 signature를 확인하고 헤더 크기를 얻는다. R1 헤더가 아니면 -1
	private int iGetFileHeaderSize(byte[] pbtaPreFileHeader, byte[] pbtaHeaderKey)
	{
		// Only the 32-byte preview is decrypted here, so the start signature and the 10-character
		// size field must both fit inside it.
		byte[] btaDecPreview = btaDecrypt( miAlgorithmType, miCBCType, pbtaPreFileHeader.length, pbtaPreFileHeader, pbtaHeaderKey, 16 );
		byte[] btaStartSignature = DRM_DEF.MA_FHF_START_SIGNATURE.getBytes();

		if( btaDecPreview == null )
			return -1;

		// Compares against the start signature's bytes in the platform default charset; a mismatch
		// means the stream does not begin with an R1 header under this key.
		for ( int n=0; n<btaStartSignature.length; n++ )
		{
			if ( btaStartSignature[n]!=btaDecPreview[n] )
				return -1;
		}

		int iFileHeaderSize = 0;
		try
		{
			// The 10 characters after the start signature are trimmed, passed through
			// strGetValidNum and parsed; any exception, such as a non-numeric result, yields -1.
			iFileHeaderSize = Integer.parseInt( ma_string.strGetValidNum(new String(btaDecPreview, DRM_DEF.MA_FHF_START_SIGNATURE_SIZE, 10).trim()) );
		}
		catch( Exception e )
		{
			return -1;
		}

		// The limit is 4096 because btaReadParsingData reads the remainder of the header into a
		// 4096-byte buffer.
		if( !bIsValidHeaderSize( iFileHeaderSize, 4096 ) )
			return -1;

		return iFileHeaderSize;
	}

	// 남은 헤더를 읽어 복호하고 끝 signature를 확인한 뒤 PARSING DATA를 돌려준다. 잘못된 헤더면 null
	private byte[] btaReadParsingData(BufferedInputStream pis, byte[] pbtaPreFileHeader, int piFileHeaderSize, byte[] pbtaHeaderKey) throws IOException
	{
		// 남은 헤더 크기 = HEADER SIZE - 미리 읽은 헤더(32)
		byte[] btaSource = new byte[4096];
		// Asks for the header size minus the 32 preview bytes, so a 300-byte header needs 268 more
		// bytes; one read may return fewer.
		int iRead = pis.read( btaSource, 0, piFileHeaderSize - iPRE_FILE_HEADER_SIZE );
		// At end of stream read gives -1, which is treated as zero bytes so that the write below
		// never gets a negative length.
		if( iRead < 0 ) iRead = 0;

		ByteArrayOutputStream baoEncFileHeader = new ByteArrayOutputStream();
		baoEncFileHeader.write( pbtaPreFileHeader, 0, iPRE_FILE_HEADER_SIZE );
		baoEncFileHeader.write( btaSource, 0, iRead );
		byte[] btaEncFileHeader = baoEncFileHeader.toByteArray();

		// The whole header is decrypted again from its first byte, preview included, so offsets in
		// the result match those used by the signature check and the copy.
		byte[] btaDecFileHeader = btaDecrypt( miAlgorithmType, miCBCType, btaEncFileHeader.length, btaEncFileHeader, pbtaHeaderKey, 16 );
		if( btaDecFileHeader == null || btaDecFileHeader.length < piFileHeaderSize )
		{
			_log.iErrPrint("MAJDRM:ERR - 24");
			return null;
		}

		byte[] btaEndSignature = DRM_DEF.MA_FHF_END_SIGNATURE.getBytes();
		for ( int n1=0; n1<DRM_DEF.MA_FHF_END_SIGNATURE_SIZE; n1++ )
		{
			// The end signature must occupy the last bytes of the declared header size, not of the
			// decrypted array, which may be longer.
			if ( btaDecFileHeader[ piFileHeaderSize - DRM_DEF.MA_FHF_END_SIGNATURE_SIZE + n1 ] != btaEndSignature[n1] )
			{
				_log.iErrPrint("MAJDRM:ERR - 25 "+String.valueOf(n1));
				return null;
			}
		}

		// PARSING DATA
		int iParsingDataSize = piFileHeaderSize - 10 - DRM_DEF.MA_FHF_START_SIGNATURE_SIZE - DRM_DEF.MA_FHF_END_SIGNATURE_SIZE;
		// The parsing data lies between the start signature plus its 10-character size field and
		// the end signature, the layout MaParser.btaAddSignatures writes.
		byte[] btaParsingData = new byte[iParsingDataSize];
		System.arraycopy( btaDecFileHeader, DRM_DEF.MA_FHF_START_SIGNATURE_SIZE + 10, btaParsingData, 0, iParsingDataSize );

		return btaParsingData;
	}

	// 헤더의 COMPANY ID(UTF-16LE)와 요청 COMPANY ID 비교
	private boolean bIsSameCompany(MaFileHeader pstMaFileHeader, PARSINGINFO pstParsingInfo, String pstrCompanyId)
	{
		// strGetCompanyId returns null when the tag is absent; getBytes below then throws, and the
		// callers' catch blocks turn that into their error codes.
		String strCompanyId = MaParser.strGetCompanyId(pstParsingInfo);
		byte[] btaConvertString = pstMaFileHeader.btaConvertLang("UTF-8", "UTF-16LE", strCompanyId.getBytes());

		// Both sides are trimmed, so surrounding whitespace does not affect the match.
		return (new String(btaConvertString)).trim().equals( pstrCompanyId.trim() );
	}

	// Encrypt	-----------------------------------------------------------------------------------------------------------------------------------------
	private int iEncStream(BufferedInputStream pis, BufferedOutputStream pout, REQINFO_DS25R1_ENC_MSG pstReqInfo_EncStream)
	{
		// This is the return value: 0 on success. The pass-through and plain-copy paths, each
		// failure, and the catch and finally blocks overwrite it.
		int			iErrorFlag			= 0;
		try
		{
		// Slot numbers follow iMaDrmC2010R1EncryptStreamp, which stores argument i in slot i+1.
		String		strOrgFileLength	= pstReqInfo_EncStream.strGetData(4);		// 원본 파일 길이
		String		strAssignedOrgFileName	= pstReqInfo_EncStream.strGetData(5);	// 원본 화일 이름
		String		strDrmFlag			= pstReqInfo_EncStream.strGetData(36);		// DRM적용 여부
		String		strMachineKey		= "";
		String		strFileExtention	= "";

		long		lOrgFileLength		= 0;
		byte[]		btaDocumentKey		= null;

		int			iUnicode	= 1;

		MaFileHeader stMaFileHeader = new MaFileHeader(_log);

		_log.iDebugPrint("MAJDRM - 15");
		// Returns inside this try still run the finally block, so both streams are closed even
		// here.
		if (	(pis==null) || (pis.available()<=0) )
		{
			return (30009);
		}

		if( pout==null )
		{
			return (30010);
		}

		// OUTPUT FORMAT
		// 1. FILE HEADER_DATA (암호화, SIGNATURE 없음)
		// 2. BODY DATA

		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// PART 01 - 1
		//           이미 암호화된 파일 체크 : 앞 32바이트가 헤더 키로 R1 헤더의 시작이면 암호화된 파일
		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		byte[] btaHeaderKey		= btaGetSuperKeyCipherC2010R2_keygen();
		byte[] btaPreFileHeader	= new byte[iPRE_FILE_HEADER_SIZE];
		int iPreSize			= 0;

		try
		{
			// Peeks at the first 32 bytes and rewinds, so an input that is not yet encrypted is
			// read again from its start for the body.
			pis.mark(0);
			iPreSize = pis.read(btaPreFileHeader, 0, btaPreFileHeader.length);
			pis.reset();
		}
		catch( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 6 " + e.toString() );
			return 30001;
		}

		// A full preview that decrypts to an R1 start with a valid size is treated as already
		// encrypted and copied through unchanged.
		if( iPreSize == iPRE_FILE_HEADER_SIZE && iGetFileHeaderSize( btaPreFileHeader, btaHeaderKey ) > 0 )
		{
			_log.iErrPrint("MAJDRM:ERR - 8" );
			// 이미 암호화된 파일 - 원본 그대로 출력
			byte[] btaCopyBuffer = new byte[4096];
			int iCopySize		= 0;
			while( (iCopySize=pis.read( btaCopyBuffer ))>-1 )
			{
				pout.write( btaCopyBuffer, 0, iCopySize );
			}
			pout.flush();

			// OK.. END..
			return (30003);
		}

		// FILE EXT
		strFileExtention				= ma_string.strGetFileExtention(strAssignedOrgFileName);

		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// PART 01 - 2
		//					DRM FLAG
		//					0: 일반  1:지원하지 않음.
		////////////////////////////////////////////////////////////////////////////////////////////////////////////
		int iDrmFlag = 0;
		try
		{
			// An unparseable flag falls back to 0, which means encrypt.
			iDrmFlag = Integer.parseInt( ma_string.strGetValidNum(strDrmFlag.trim()) );
		}
		catch( Exception e )
		{
			iDrmFlag = 0;
			_log.iErrPrint("MAJDRM:ERR - 9" );
		}

		// 원본 파일 크기(LENGTH)
		try
		{
			// Unlike the flag, a bad length is rethrown and reaches the outer catch, so nothing is
			// written.
			lOrgFileLength = Long.parseLong( ma_string.strGetValidNum(strOrgFileLength.trim()) );
		}
		catch( Exception e )
		{
			lOrgFileLength = 0;
			_log.iErrPrint("MAJDRM:ERR - 10" );
			throw e;
		}

		// Support File Extention 검사
		if( vtSupportFileExt != null && vtSupportFileExt.size() > 0 )
		{
			// Runs only when a supported-extension list exists and the flag is 0; a nonzero result
			// from iSupportFileExtention switches to a plain copy.
			if( iDrmFlag == 0 )
			{
				if( iSupportFileExtention( strFileExtention ) != 0 )
				{
					iDrmFlag = 1;
				}
			}
		}

		// Copies the original length from slot 4 into slot 62 before the request is used to build
		// the header.
		pstReqInfo_EncStream.vSetData(62, pstReqInfo_EncStream.strGetData(4));

		// DATE
		int iReadSize	= 0;
		// Keeps the first 10 digits of the millisecond clock, which is the count in seconds while
		// that clock has 13 digits.
		String strTime	= String.valueOf(System.currentTimeMillis()).substring(0, 10);

		// The label lets failures inside the block loop break out of the whole if/else to the
		// error log below.
		encBlocks:
		if( iDrmFlag == 1 )
		{
			_log.iDebugPrint("MAJDRM - 19");
			// The plain-copy path returns a nonzero code even though the copy itself succeeds.
			iErrorFlag = 30004;
			// 원본..
			byte[] btaCopyBuffer = new byte[4096];
			int iCopySize		= 0;
			while( (iCopySize=pis.read( btaCopyBuffer ))>-1 )
			{
				pout.write( btaCopyBuffer, 0, iCopySize );
			}
			pout.flush();
		}
		else
		{
			// MACHINE KEY 세팅
			strMachineKey = pstReqInfo_EncStream.strGetData(38);
			// A missing or blank machine key is replaced by a fixed 16-character default.
			if( strMachineKey == null || strMachineKey.trim().length() <= 0 )
				strMachineKey = "NOTUSEUSERPCKEY!";

			// MAKE FILE HEADER -> ENCRYPT
			btaDocumentKey = btaKeyGen(1, 16);

			// The element list is encoded by MaParser.btaEncode and wrapped by btaAddSignatures,
			// so after decryption the header starts with the signature that iGetFileHeaderSize
			// looks for.
			PARSINGINFO stParsingInfo = stMaFileHeader.stMakeFileHeaderElement(pstReqInfo_EncStream, strMachineKey, btaDocumentKey, strAssignedOrgFileName, strFileExtention, strTime, iUnicode );
			byte[] btaHeaderData	= MaParser.btaAddSignatures( MaParser.btaEncode(stParsingInfo) );
			_log.iDebugPrint("MAJDRM - 22 : stMakeFileHeaderElement done");

			// The header uses the header key, while the body uses the fresh document key from
			// btaKeyGen, which travels inside the header.
			byte[] btaEncHeaderData	= btaEncrypt( miAlgorithmType, miCBCType, btaHeaderData.length, btaHeaderData, btaHeaderKey, 16 );

			if (btaEncHeaderData!=null)
			{
				int iRead			= 0;
				int iWant			= 0;
				byte[] btaSource	= new byte[4096];
				byte[] btaDestination	= null;

				int iStart = 0;
				long lTotalWrite = 0;

				// The loop stops when the bytes counted reach the declared original length, not at
				// end of stream; an early end of stream sets the error code instead.
				do
				{
					iRead = pis.read( btaSource, 0, btaSource.length );
					if( iRead < 0 )
					{
						_log.iErrPrint("MAJDRM:ERR - 12");
						iErrorFlag = 30005;
						break encBlocks;
					}

					iReadSize = iRead;

					if( iRead > 4096 )
						iWant = 4096;
					else
						iWant = iRead;

					// The value from iGetPadding, not the raw count, sets how many bytes a short
					// block writes and how far lTotalWrite advances.
					iWant = iGetPadding( iWant );

					// The full 4096-byte buffer is encrypted each time, whatever iRead was.
					btaDestination = btaEncrypt( miAlgorithmType, miCBCType, btaSource.length, btaSource, btaDocumentKey, btaDocumentKey.length );

					if( btaDestination == null )
					{
						_log.iErrPrint("MAJDRM:ERR - 12");
						iErrorFlag = 30005;
						break encBlocks;
					}

					// 1. FILE HEADER
					if( iStart == 0 )
					{
						// The header is written once, just before the first body block, so it is
						// absent if the first block fails.
						pout.write( btaEncHeaderData );
						pout.flush();
						iStart = 1;
					}

					// 2. BODY DATA
					if( iReadSize >= 4096 )
					{
						// A full read writes the whole encrypted buffer; a shorter read writes
						// iWant bytes of it.
						pout.write( btaDestination );
					}
					else
					{
						pout.write( btaDestination, 0, iWant );
					}
					pout.flush();

					lTotalWrite += iWant;
				}
				while( lOrgFileLength>lTotalWrite );

				_log.iDebugPrint("MAJDRM - 27");
			}
			else
			{
				_log.iErrPrint("MAJDRM:ERR - 11");
				iErrorFlag = 30005;
			}
		}

		if( iErrorFlag != 0 )
		{
			_log.iErrPrint( "MAJDRM:ERR - 14 = ["+ String.valueOf( iErrorFlag ) + "]");
		}
		}
		catch (Exception e)
		{
			_log.iErrPrint("MAJDRM:ERR - 18 " + e.toString() );
			iErrorFlag = 30012;
		}
		finally
		{
			// CLOSING INPUT-OUTPUT STREAM
			try
			{
				// A close failure replaces any earlier result with its own code.
				if (pis!= null) pis.close();
				if (pout!=null) pout.close();
			}
			catch (Exception e)
			{
				_log.iErrPrint("MAJDRM:ERR - 20 " + e.toString() );
				iErrorFlag = 30013;
			}
		}
		return iErrorFlag;
	}

	// Decrypt -----------------------------------------------------------------------------------------------------------------------
	private int iDecStream(BufferedInputStream pis, BufferedOutputStream pout, REQINFO_DS25R1_DEC_MSG pstReqInfo_DecStream, String pstrCompanyId)
	{
		String	strOrgFileLength		= pstReqInfo_DecStream.strGetData(1);
		// The caller has already read these 32 bytes from pis, so the stream is positioned right
		// after the preview.
		byte[]	btaPreFileHeader		= pstReqInfo_DecStream.strGetData2(3);

		int		iError					= 0;

		MaFileHeader stMaFileHeader = new MaFileHeader(_log);

		try
		{
			long lTotalWrite 				= 0;
			int iRealReadDataSize			= 0;
			long lRealRemainDataSize		= 0;
			long lFileSizeFromHeader		= 0;
			long lOriginalFileSize			= 0;
			int iWant						= 0;
			int iRead						= 0;

			_log.iDebugPrint("MAJDRM - 29");
			if( pis==null ) return ( 30009 );
			// Returns up to the header checks leave both streams open; closing happens only
			// further down.
			if( pis.available() <= 0 ) return (30009);
			if( pout==null ) return ( 30010 );

			byte[] btaHeaderKey = btaGetSuperKeyCipherC2010R2_keygen();
			int iFileHeaderSize = iGetFileHeaderSize( btaPreFileHeader, btaHeaderKey );
			_log.iDebugPrint("MAJDRM - 39 : iFileHeaderSize = [" + String.valueOf(iFileHeaderSize) + "]");
			if( iFileHeaderSize <= 0 )
			{
				_log.iErrPrint( "MAJDRM:ERR - 23");
				return ( 30006 );
			}

			// The given length covers the whole encrypted stream, so removing the header leaves
			// the body length: 5300 with a 300-byte header gives 5000.
			lOriginalFileSize = Long.parseLong( ma_string.strGetValidNum(strOrgFileLength.trim()) ) - iFileHeaderSize;

			byte[] btaParsingData = btaReadParsingData( pis, btaPreFileHeader, iFileHeaderSize, btaHeaderKey );
			if( btaParsingData == null )
			{
				_log.iErrPrint("MAJDRM:ERR - 26");
				return ( 30007 );
			}

			PARSINGINFO stParsingInfo	= MaParser.stDecode(btaParsingData, _log);
			String strFileSize			= MaParser.strGetFileSize(stParsingInfo);
			// The document key is the stored string's bytes in the platform default charset.
			byte[] btaDocumentKey		= MaParser.strGetDocumentKey(stParsingInfo).getBytes();

			if( !bIsSameCompany( stMaFileHeader, stParsingInfo, pstrCompanyId ) )
			{
				_log.iErrPrint("MAJDRM:ERR - 27");
				iError = 30008;
			}
			else
			{
				byte[] btaSource = new byte[4096];

				lFileSizeFromHeader = Long.parseLong( ma_string.strGetValidNum(strFileSize.trim()) );

				// The first read is capped at 4096 or at the body length, whichever is smaller.
				if( lOriginalFileSize > 4096 )
					iRealReadDataSize = 4096;
				else
					iRealReadDataSize = (int)lOriginalFileSize;

				while( lOriginalFileSize > lTotalWrite )
				{
					iRead = pis.read( btaSource, 0, iRealReadDataSize );

					if( iRead > 4096 )
						iWant = 4096;
					else
						iWant = iRead;

					if( iWant <= 0 ) break;

					byte[] btaDecryptBuffer = btaDecrypt( miAlgorithmType, miCBCType, iWant, btaSource, btaDocumentKey, btaDocumentKey.length );

					// A full block is written whole while the total stays below the header's file
					// size; otherwise only the bytes up to that size are written. With a file size
					// of 5000, the second full block writes 5000 - 4096 = 904 bytes.
					if( iWant >= 4096 && iWant + lTotalWrite < lFileSizeFromHeader )
					{
						pout.write( btaDecryptBuffer );
					}
					else
					{
						// 마지막 블록 - 패딩 제외
						pout.write( btaDecryptBuffer, 0, (int)(lFileSizeFromHeader - lTotalWrite) );
					}
					pout.flush();

					lTotalWrite += iWant;

					// The next read asks for the body bytes still left, at most 4096; a read
					// returning 0 or less also ends the loop.
					lRealRemainDataSize = lOriginalFileSize - lTotalWrite;
					if ( lRealRemainDataSize >= 4096 )
						iRealReadDataSize = 4096;
					else
						iRealReadDataSize = (int)lRealRemainDataSize;
				}
				_log.iDebugPrint("MAJDRM - 50 : Data Decrypt lOrgFileLength = ["+lOriginalFileSize+"], lTotalWrite = ["+lTotalWrite+"]");
			}

			try
			{
				// On the success and company-mismatch paths both streams are closed here; a close
				// failure replaces the result.
				if (pis!= null) pis.close();
				if (pout!=null) pout.close();
			}
			catch( IOException e )
			{
				_log.iErrPrint("MAJDRM:ERR - 29 "+e.toString());
				return ( 30015 );
			}
		}
		catch( Exception e )
		{
			// Any exception, including a failed number parse or a missing header tag, closes both
			// streams quietly and returns this code.
			_log.iErrPrint("MAJDRM:ERR - 30 "+e.toString());
			try
			{
				if (pis!= null) pis.close();
				if (pout!=null) pout.close();
			}
			catch( Exception e1 )
			{
			}
			return ( 30016 );
		}

		return iError;
	}

	// FILE HEADER CHECKING - 문서가 R1 문서인지 체크하고 HEADER DATA를 오브젝트로 가져옴
	private int iFileChkStream(BufferedInputStream pis, REQINFO_DS25R1_DEC_MSG pstReqInfo_DecStream, String pstrCompanyId, MaC2010R1HeaderAttr[] pMaHeaderAttr )
	{
		byte[] btaPreFileHeader	= pstReqInfo_DecStream.strGetData2(3);
		int iError				= 0;

		MaFileHeader stMaFileHeader = new MaFileHeader(_log);

		try
		{
			_log.iDebugPrint("MAJDRM - 56");
			if( pis==null ) return ( 30009 );
			if( pis.available() <= 0 ) return (30009);

			byte[] btaHeaderKey = btaGetSuperKeyCipherC2010R2_keygen();
			int iFileHeaderSize = iGetFileHeaderSize( btaPreFileHeader, btaHeaderKey );
			_log.iDebugPrint("MAJDRM - 61 = ["+String.valueOf(iFileHeaderSize)+"]");
			if( iFileHeaderSize <= 0 )
			{
				_log.iErrPrint("MAJDRM:ERR - 38");
				return ( 30006 );
			}

			byte[] btaParsingData = btaReadParsingData( pis, btaPreFileHeader, iFileHeaderSize, btaHeaderKey );
			// Only a header that decodes and matches the company fills the first slot of
			// pMaHeaderAttr; otherwise the slot is left as given.
			if( btaParsingData == null )
			{
				iError = 30007;
			}
			else if( !bIsSameCompany( stMaFileHeader, MaParser.stDecode(btaParsingData, _log), pstrCompanyId ) )
			{
				_log.iErrPrint("MAJDRM:ERR - 42");
				iError = 30008;
			}
			else
			{
				// 헤더 정보
				pMaHeaderAttr[0] = new MaC2010R1HeaderAttr( btaParsingData, -1, _log );
			}

			// With a nonzero flag the input stays open, and the wrapper's reset can rewind it.
			if( iFileChkStreamCloseFlag == 0 )
			{
				try
				{
					pis.close();
				}
				catch( IOException e )
				{
					_log.iErrPrint("MAJDRM:ERR - 44 "+e.toString());
					return ( 30017 );
				}
			}
			_log.iDebugPrint("MAJDRM - 72");
		}
		catch( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 45 "+e.toString());
			return ( 30018 );
		}

		return iError;
	}

	// INTERFACE METHOD
	// Encrypt Stream 암호화 메인 method. pstraData = REQINFO_DS25R1_ENC_MSG 1..68 순서의 값
	protected int iMaDrmC2010R1EncryptStreamp(BufferedInputStream pisIStream, BufferedOutputStream posOStream, String... pstraData)
	{
		_log.iDebugPrint("MAJDRM - 52");
		REQINFO_DS25R1_ENC_MSG _stReqinfoEncStream = new REQINFO_DS25R1_ENC_MSG();

		// Null or empty arguments leave their slots unset.
		for( int i=0; i<pstraData.length; i++ )
		{
			if( pstraData[i] != null && pstraData[i].length() > 0 )
				_stReqinfoEncStream.vSetData(i+1, pstraData[i]);
		}

		// A negative check result is returned before either stream is touched.
		int iRet = iCheckC2010R2();
		if( iRet < 0 ) return iRet;

		// 암호화
		return iEncStream( pisIStream, posOStream, _stReqinfoEncStream );
	}

	protected int iMaDrmC2010R1DecryptStreamp(BufferedInputStream pisIStream, BufferedOutputStream posOStream, String pstrEnterpriseId, String pstrCompanyId, String pstrGroupId, String pstrDeptId, String pstrUserId, String pstrOrgFileLength)
	{
		int iRet = iCheckC2010R2();
		if( iRet < 0 ) return iRet;

		// 헤더 미리보기 32 바이트
		byte[] baPreFileHeader = new byte[iPRE_FILE_HEADER_SIZE];
		try
		{
			// No mark is set, so iDecStream continues right after the preview; the read count is
			// not checked, and a short read leaves zeros at the end of the preview.
			pisIStream.read( baPreFileHeader, 0, baPreFileHeader.length );
		}
		catch( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 31 " + e.toString() );
			return 30014;
		}

		// Only the company id and the original length are passed on; the other id arguments are
		// not used.
		return iDecStream( pisIStream, posOStream, stGetReqDecStream(pstrOrgFileLength, baPreFileHeader), pstrCompanyId );
	}

	protected int iMaDrmC2010R1FileChkStreamp
	(	// INPUT
		BufferedInputStream	pisIStream,
		String	pstrEnterpriseId,
		String	pstrCompanyId,
		String	pstrGroupId,
		String	pstrDeptId,
		String	pstrUserId,
		String	pstrOrgFileLength,
		// OUTPUT
		MaC2010R1HeaderAttr[] pMaHeaderAttr	// FILE HEADER
	)
	{
		int iRet = iCheckC2010R2();
		if( iRet < 0 ) return iRet;

		byte[] baPreFileHeader = new byte[iPRE_FILE_HEADER_SIZE];

		try
		{
			// Marking before the preview lets the reset at the end rewind the caller's stream to
			// where it started.
			pisIStream.mark( 0 );
		}
		catch( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 32 " + e.toString() );
			return ( 30000 );
		}

		try
		{
			pisIStream.read( baPreFileHeader, 0, baPreFileHeader.length );
		}
		catch( Exception e )
		{
			_log.iErrPrint("MAJDRM:ERR - 33 " + e.toString() );
			try
			{
				pisIStream.reset();
			}
			catch( Exception e1 )
			{
			}
			return 30001;
		}

		iRet = iFileChkStream( pisIStream, stGetReqDecStream(pstrOrgFileLength, baPreFileHeader), pstrCompanyId, pMaHeaderAttr );

		try
		{
			// A reset failure, for example after the stream was closed, is ignored and the check
			// result is still returned.
			pisIStream.reset();
		}
		catch( Exception e )
		{
		}
		return iRet;
	}

	// R1 헤더 크기는 SIGNATURE를 포함하지 않는다
	private boolean bIsValidHeaderSize( int piFileHeaderSize, int piBufferSize )
	{
		int iRemainHeaderSize = piFileHeaderSize - iPRE_FILE_HEADER_SIZE;
		// The size must hold both signatures and the 10-character field, and its remainder past
		// the 32-byte preview must lie between 0 and the buffer size. With a 4096 buffer, 4128
		// passes and 4200 fails.
		return piFileHeaderSize >= 10 + DRM_DEF.MA_FHF_START_SIGNATURE_SIZE + DRM_DEF.MA_FHF_END_SIGNATURE_SIZE
			&& iRemainHeaderSize >= 0
			&& iRemainHeaderSize <= piBufferSize;
	}

	// Decrypt
	private REQINFO_DS25R1_DEC_MSG stGetReqDecStream( String pstrOrgFileLength, byte[] pbPreFileHeader )
	{
		REQINFO_DS25R1_DEC_MSG _reqInfoDecStream = new REQINFO_DS25R1_DEC_MSG();

		// Null or empty inputs leave their slots unset in the request.
		if( pstrOrgFileLength != null && pstrOrgFileLength.length() > 0 )
			_reqInfoDecStream.vSetData(1, pstrOrgFileLength);

		if( pbPreFileHeader != null && pbPreFileHeader.length > 0 )
			_reqInfoDecStream.vSetData2(3, pbPreFileHeader);

		return _reqInfoDecStream;
	}
}
