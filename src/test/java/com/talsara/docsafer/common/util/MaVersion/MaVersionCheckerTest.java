/*
 * Encrypts 100 zero bytes with MaDRMC2010R3Test's helpers, writes them to a temporary file, and
 * checks that MaVersionChecker, reading that path, reports DSv25C2010R2.
 */
package com.talsara.docsafer.common.util.MaVersion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.talsara.docsafer.version.c2010r3.MaDRMC2010R3Test;

class MaVersionCheckerTest
{
	@Test
	void fileOfV2010R2IsToldByName() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// iEncrypt returns 0 on success.
		assertEquals( 0, MaDRMC2010R3Test.iEncrypt( MaDRMC2010R3Test.drm(), new byte[100], 0, out ) );
		File file = File.createTempFile( "v2010r2", ".doc" );
		file.deleteOnExit();
		Files.write( file.toPath(), out.toByteArray() );
		MaVersionChecker checker = new MaVersionChecker();
		checker.vGetInputStream( file.getPath() );
		assertEquals( MaVersionChecker.DSv25C2010R2, checker.iGetDSVersion() );
	}
}
