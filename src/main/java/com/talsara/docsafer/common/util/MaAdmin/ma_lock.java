package com.talsara.docsafer.common.util.MaAdmin;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

// 파일 잠금 클래스
public class ma_lock {
	private String strFileName = "";
	private FileLock fileLock = null;
	private RandomAccessFile file = null;

	public ma_lock(String strFileName) {
		this.strFileName = strFileName;
	}

	public int iLockFile() {
		try {
			// "rw" creates the file if absent. A lock held by another process (tryLock gives
			// null) or already held in this JVM (tryLock throws) gives -1.
			file = new RandomAccessFile(strFileName, "rw");
			fileLock = file.getChannel().tryLock();
			if (fileLock == null)
				throw new IOException();
		} catch (Exception e) {
			if (file != null) {
				try {
					file.close();
				} catch (Exception e2) {
				}
				file = null;
			}
			return -1;
		}
		return 0;
	}

	// 파일이 없거나 삭제할 수 있으면 1, 삭제할 수 없으면 0 을 돌려준다.
	public static int iIsLocked(String strFileName) {
		// The probe is a delete, so a return of 1 for an existing file means that file is now
		// gone.
		File newFile = new File(strFileName);
		boolean isFileExist = newFile.exists();
		if (isFileExist == true) {
			boolean isRemoveEnable = newFile.delete();
			if (isRemoveEnable) {
				return 1;
			} else {
				return 0;
			}
		}
		return 1;
	}

	public int iIsLocked() {
		File newFile = new File(this.strFileName);

		boolean isFileExist = newFile.exists();
		if (isFileExist == true) {
			boolean isRemoveEnable = newFile.delete();
			if (isRemoveEnable) {
				return 1;
			} else {
				return 0;
			}
		}
		return 1;
	}

	/**
	 * Releases the lock if one was obtained and closes the file; errors are ignored.
	 */
	public void vUnlockFile() {
		try {
			if (this.fileLock != null) {
				this.fileLock.release();
			}
		} catch (Exception e) {
		}
		this.fileLock = null;
		try {
			if (this.file != null) {
				this.file.close();
			}
		} catch (Exception e) {
		}
		this.file = null;
	}
}
