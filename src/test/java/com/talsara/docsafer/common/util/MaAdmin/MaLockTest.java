/*
 * Checks that ma_lock.iLockFile returns -1 while a separate python3 process holds an exclusive
 * lockf lock on the file, and 0 once that process has ended.
 */
package com.talsara.docsafer.common.util.MaAdmin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.jupiter.api.Test;

class MaLockTest
{
	@Test
	void lockHeldByAnotherProcessIsNotTaken() throws Exception
	{
		File file = File.createTempFile( "lock", ".lck" );
		file.deleteOnExit();
		Process holder = new ProcessBuilder( "python3", "-c", "import fcntl,sys,time;f=open(sys.argv[1],'r+');"
			+ "fcntl.lockf(f,fcntl.LOCK_EX);print('held',flush=True);time.sleep(60)", file.getPath() ).start();
		try
		{
			// Reading "held" first waits until the child really holds the lock.
			assertEquals( "held", new BufferedReader( new InputStreamReader( holder.getInputStream() ) ).readLine() );
			assertEquals( -1, new ma_lock( file.getPath() ).iLockFile() );
		}
		finally
		{
			holder.destroy();
		}
		// Waiting for the child to exit ensures its lock is gone before locking again.
		holder.waitFor();
		ma_lock lock = new ma_lock( file.getPath() );
		assertEquals( 0, lock.iLockFile() );
		lock.vUnlockFile();
	}
}
