/*
 * Static helpers that write, create, test and delete files by path on device storage. saveFile
 * writes a byte array after creating any missing parent folder. write2SDFromInput creates a folder
 * and a file through createSDDir and createSDFile, then copies a stream into the file.
 */
package com.telvanex.core.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	private static final int FILESIZE = 4 * 1024;

	/**
	 * Returns false when the folder or the file cannot be written.
	 */
	public static boolean saveFile(String fileFullName, byte[] fileBytes,
			Context context) {
		try {

			// A name with no slash is written relative to the working directory, and no folder is
			// created.
			if (fileFullName.lastIndexOf("/") >= 0) {
				String dictPath = fileFullName.substring(0,fileFullName.lastIndexOf("/"));
				File dict = new File(dictPath);
				Log.i("照片文件夹路径", dictPath);
				if (!dict.exists()) {
					// If the folder still cannot be made, opening the stream throws
					// FileNotFoundException, which is an IOException, and the method returns
					// false.
					dict.mkdirs();
				}
			}

			File file = new File(fileFullName);
			FileOutputStream outputStream;
			outputStream = new FileOutputStream(file);
			try {
				outputStream.write(fileBytes);
			} finally {
				outputStream.close();
			}
			return true;
		} catch (IOException e) {
			Log.e("保存照片出错", String.valueOf(e.getMessage()));
		}
		return false;
	}

	public static String getSDPATH() {
		return Environment.getExternalStorageDirectory() + "/";
	}

	public static File createSDFile(String fileName) throws IOException {
		File file = new File(fileName);
		// createNewFile returns false rather than throwing when the file exists, so an existing
		// file is returned as is and is later overwritten by FileOutputStream.
		file.createNewFile();
		return file;
	}

	public static File createSDDir(String dirName) {
		File dir = new File(dirName);

		dir.mkdirs();
		return dir;
	}

	public static boolean isFileExist(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	public static void deleteFile(String fileFullPath) {
		try {
			File file = new File(fileFullPath);
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			createSDDir(path);
			// path and fileName are joined directly, so path must end with a separator, e.g.
			// "/sdcard/maps/" plus "a.dat".
			file = createSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[1024];
			int temporary = -1;
			while ((temporary = input.read(buffer)) != -1) {
				output.write(buffer, 0, temporary);
				output.flush();
			}
		} catch (Exception e) {
			Log.e("创建文件夹出错", String.valueOf(e.getMessage()));
			// Any failure, including a null input stream, makes the method return null. The input
			// stream is left open for the caller to close.
			file = null;
		} finally {
			try {
				if (output != null)
					output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
