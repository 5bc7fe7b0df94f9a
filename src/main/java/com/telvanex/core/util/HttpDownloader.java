/*
 * Fetches resources over HTTP with HttpURLConnection, either as one text string or saved to a file
 * through FileUtil.write2SDFromInput. The url field is shared by all methods and overwritten by
 * each call.
 */
package com.telvanex.core.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	
	private URL url = null;

	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			// readLine drops line terminators, so a body of "a\nb" comes back as "ab". On any
			// error, the text read so far, possibly empty, is returned.
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffer != null)
					buffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	
	/**
	 * Returns 0 on success and -1 on failure. A null stream from getInputStreamFromURL is passed
	 * on, which makes write2SDFromInput return null and is reported as -1.
	 */
	public int downFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		try {
			inputStream = getInputStreamFromURL(urlStr);
			File resultFile = FileUtil.write2SDFromInput(path, fileName, inputStream);
			if (resultFile == null) {
				return -1;
			}
		} catch (Exception e) {
			Log.e("下载地图文件出错", e.getMessage());
			return -1;
		} finally {
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e("下载地图文件出错", e.getMessage());
				}
			}
		}
		return 0;
	}

	public InputStream getInputStreamFromURL(String urlStr) {
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		try {
			url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			Log.e("下载地图文件出错", e.getMessage());
		} catch (IOException e) {
			Log.e("下载地图文件出错", e.getMessage());
		}
		// The result is null when the URL is malformed or the connection fails. The caller owns
		// the returned stream and closes it.
		return inputStream;
	}
}
