/*
 * Loads an image file scaled to fit a box, and encodes bitmaps as JPEG bytes at quality 90.
 */
package com.telvanex.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class ImageUtil {

	/**
	 * 读取图片文件，按比例缩小到不超过指定宽高
	 * @param path 文件路径
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @return 解码失败时返回null
	 */
	public static Bitmap readImageFile(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		// 先以2的幂次采样，减少内存占用
		int sample = 1;
		// The sample size doubles only while both halved dimensions still reach the box. For
		// 4000x3000 into 1000x1000 the result is 2, because 4 would give 1000x750.
		while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		// The tighter of the two ratios keeps the aspect ratio: 2000x1500 into 1000x1000 scales by
		// 0.5 to 1000x750. A bitmap already inside the box is returned unscaled.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		if (scale >= 1f) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
				Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * 图片转为JPEG字节，bitmap为null时返回null
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}
}
