/*
 * Downloads and installs a newer build of the app. update opens an apk already at the versioned
 * path if isApkRight accepts it. Otherwise getFile shows a progress dialog on the UI thread and
 * runs getDataSource on a new thread. getDataSource streams the file, posts progress, checks
 * package name and signatures, and opens the installer. The IS_DOWNLOADING preference is true
 * while that thread runs, and false after it ends, whether it succeeds or fails.
 */
package com.telvanex.lg.dj.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.URLUtil;

import com.telvanex.core.util.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class UpdateHelper
{
	/**
	 * Used as the progress total when the server sends no content length. For example, 4 MiB read
	 * against 8 MiB shows 50.
	 */
	private static final int DEFAULT_FILE_SIZE = 8 * 1024 * 1024;
	private ProgressDialog mWaitingDialog = null;
	private Context mContext;
	private static final String IS_DOWNLOADING = "_isdownloading";

	/**
	 * The file name holds the version code, so an apk saved for one version is not reused for
	 * another.
	 */
	public String APK_FILE_NAME;
	public String mFileUrlPath;

	public UpdateHelper(Context context, String versionCode)
	{
		APK_FILE_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mlgdj" + versionCode + ".apk";
		mContext = context;
		mFileUrlPath = LgdjAppHelper.getWebRoot()+"/Mlgdj.apk";
	}

	public void update()
	{
		File file = new File(APK_FILE_NAME);
		// A missing file, or one that fails the package and signature check, is downloaded again.
		// A file that passes is opened right away.
		if (!file.exists() || !isApkRight(APK_FILE_NAME))
		{
			getFile(mFileUrlPath);
		} else
		{
			openFile(file);
		}
	}

	private void getFile(String strPath)
	{
		// The dialog is created only when the context is an Activity, and it is built on that
		// activity's UI thread.
		if (mContext instanceof Activity)
		{
			final Activity activity = (Activity) mContext;
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					mWaitingDialog = new ProgressDialog(mContext);
					mWaitingDialog.setMax(100);
					mWaitingDialog.setProgress(0);
					mWaitingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					mWaitingDialog.setTitle("更新程序下载中");
					mWaitingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "关闭", new android.content.DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							mWaitingDialog.dismiss();
						}
					});
					mWaitingDialog.show();
				}
			});
		}

		final String strFilePath = strPath;
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The flag is set on the worker thread and cleared in finally, whether the
					// download succeeds or fails.
					setDownloading(true, mContext);
					getDataSource(strFilePath);
				} catch (final Exception e)
				{
					// Errors, including a failed check from getDataSource, are shown in an alert
					// with the exception message.
					if (mContext instanceof Activity)
					{
						final Activity activity = (Activity) mContext;
						activity.runOnUiThread(new Runnable()
						{
						public void run()
							{
								UiUtils.showAlertDidalog(mContext, "提示", e.getMessage());
							}
						});
					}
				} finally
				{
					setDownloading(false, mContext);
					if (mContext instanceof Activity)
					{
						final Activity activity = (Activity) mContext;
						activity.runOnUiThread(new Runnable()
						{
						public void run()
							{
								// Closes the progress dialog after success or error.
								mWaitingDialog.cancel();
							}
						});
					}
				}
			}
		};

		new Thread(r).start();
	}

	private void getDataSource(String strPath) throws Exception
	{
		// Only network URLs are fetched. Any other path returns without downloading or opening
		// anything.
		if (URLUtil.isNetworkUrl(strPath))
		{
			URL myURL = new URL(strPath);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			if (is == null)
			{
				throw new RuntimeException("更新文件不存在");
			}
			// 把数据存入路径+文件名
			File tempFile = new File(APK_FILE_NAME);
			FileOutputStream fos = new FileOutputStream(tempFile);
			// getContentLength returns -1 when the length is unknown, which switches to
			// DEFAULT_FILE_SIZE.
			long fileSize = conn.getContentLength();
			if (fileSize < 1)
			{
				fileSize = DEFAULT_FILE_SIZE;
			}
			byte[] buf = new byte[1024];
			long downLoadedFileSize = 0L;
			int numread = 0;

			try
			{
				while ((numread = is.read(buf)) > 0)
				{// 循环读取
					downLoadedFileSize += numread;
					// Percent of bytes read so far. For example, 2,097,152 of 8,388,608 gives 25.
					final int progress = (int) ((downLoadedFileSize * 100.0) / fileSize);
					updateProgress(progress);
					fos.write(buf, 0, numread);
				}
				// 下载完成后
				updateProgress(100);
			} finally
			{
				// The output is closed before the check below, so the whole file is on disk. An
				// error while closing the input is ignored.
				fos.close();
				try
				{
					is.close();
				} catch (Exception ex)
				{
				}
			}
			// A file that fails the check is deleted, and the exception goes to the catch in
			// getFile.
			if (!isApkRight(tempFile.getAbsolutePath()))
			{
				tempFile.delete();
				throw new RuntimeException("更新文件校验失败");
			}
			openFile(tempFile);
		}
	}

	private void updateProgress(final int progress)
	{
		if (mContext instanceof Activity)
		{
			final Activity activity = (Activity) mContext;
			activity.runOnUiThread(new Runnable()
			{
			public void run()
				{
					mWaitingDialog.setProgress(progress);
				}
			});
		}
	}

	private void openFile(File f)
	{
		Intent intent = new Intent();
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		mContext.startActivity(intent);
	}

	private String getMIMEType(File f)
	{
		String type = "";
		String fName = f.getName();
		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		/* 依扩展名的类型决定MimeType */
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav"))
		{
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4"))
		{
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp"))
		{
			type = "image";
		} else if (end.equals("apk"))
		{
			type = "application/vnd.android.package-archive";
		} else
		{
			type = "*";
		}

		if (!end.equals("apk"))
		{
			type += "/*";
		}
		return type;
	}

	/**
	 * 设置下载状态
	 */
	public static void setDownloading(boolean downloading, Context context)
	{
		// apply writes in the background, so an isDownloading call right after still sees the new
		// value in memory.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(IS_DOWNLOADING, downloading);
		editor.apply();
	}

	/**
	 * 获取下载状态
	 */
	public static boolean isDownloading(Context context)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		boolean downloading = sp.getBoolean(IS_DOWNLOADING, false);
		return downloading;
	}
	
	/**判断下载的本地更新文件完整且与当前应用的包名和签名一致**/
	private boolean isApkRight(String filePath){
		boolean result = false;
		try{
			PackageManager pm = mContext.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
			if(info != null && info.signatures != null && info.signatures.length > 0){
				PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
				result = mContext.getPackageName().equals(info.packageName)
					&& Arrays.equals(info.signatures, installed.signatures);
			}
		}catch(Exception e){
		}
		Log.i("isApkRight", ""+result);
		return result;
	}
}
