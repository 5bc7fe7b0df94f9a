/*
 * Picks back-camera picture and preview sizes whose long-to-short ratio is close to the screen's,
 * and keeps them in static fields with a flag for each pick. checkCameraParameters must run before
 * the getters are read. If the camera cannot be opened, or a size list is empty, the flags stay
 * false and the sizes keep earlier values or 0. getOptimizedSize then fits a preview of that ratio
 * onto the landscape screen.
 */
package com.telvanex.core.util;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 摄像头参数工具类
 * <p>checkCameraParameters在程序启动时读取后置摄像头支持的拍摄与预览分辨率，选出与屏幕比例相符的尺寸，
 * 供证件拍摄界面使用</p>
 */
public class CamParaUtil {
	private static final String TAG = "CamParaUtil";
	/** 宽高比的允许误差 */
	private static final float RATE_TOLERANCE = 0.05f;
	/** 拍摄照片的最小宽度 */
	private static final int PICTURE_MIN_WIDTH = 1000;
	/** 预览的最小宽度 */
	private static final int PREVIEW_MIN_WIDTH = 600;

	private static CamParaUtil instance;

	private static boolean catchPicture = false;
	private static boolean catchPreview = false;
	private static int srcwidth;
	private static int srcheight;
	private static int previewWidth;
	private static int previewHeight;

	private CamParaUtil() {
	}

	public static synchronized CamParaUtil getInstance() {
		if (instance == null) {
			instance = new CamParaUtil();
		}
		return instance;
	}

	/**
	 * 打开后置摄像头，读取并保存拍摄与预览分辨率，读取后即释放摄像头
	 */
	public static void checkCameraParameters(Context context) {
		// The flags are reset first, so a failed re-check does not leave an earlier run's sizes
		// marked as valid.
		catchPicture = false;
		catchPreview = false;
		Camera camera = null;
		try {
			// Camera.open returns null on devices without a back camera and throws if the camera
			// cannot be connected; either way the flags stay false.
			camera = Camera.open();
			if (camera == null) {
				Log.w(TAG, "没有后置摄像头");
				return;
			}
			Camera.Parameters parameters = camera.getParameters();
			float rate = DisplayUtil.getScreenRate(context);
			Camera.Size picSize = getInstance().getPropSize(parameters.getSupportedPictureSizes(), rate, PICTURE_MIN_WIDTH);
			if (picSize != null) {
				srcwidth = picSize.width;
				srcheight = picSize.height;
				catchPicture = true;
			}
			Camera.Size previewSize = getInstance().getPropSize(parameters.getSupportedPreviewSizes(), rate, PREVIEW_MIN_WIDTH);
			if (previewSize != null) {
				previewWidth = previewSize.width;
				previewHeight = previewSize.height;
				catchPreview = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "获取摄像头参数失败", e);
		} finally {
			if (camera != null) {
				// The camera is released in finally, so it is freed even when reading parameters
				// throws.
				camera.release();
			}
		}
	}

	/**
	 * 选取尺寸：宽度不小于minWidth且宽高比与rate相符的最小尺寸；
	 * 没有比例相符的，取宽度不小于minWidth中比例最接近的；都没有时取最大的尺寸
	 * @param sizes 支持的尺寸
	 * @param rate 长边与短边之比
	 * @param minWidth 最小宽度
	 * @return sizes为空时返回null
	 */
	public Camera.Size getPropSize(List<Camera.Size> sizes, float rate, int minWidth) {
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		List<Camera.Size> list = new ArrayList<Camera.Size>(sizes);
		// Sorting by width, then height, makes the first match within tolerance the smallest one.
		// For rate 1.78 and minWidth 1000, with sizes 800x600, 1280x720 and 1920x1080, 800 is
		// skipped and 1280x720 (1.78) is returned.
		Collections.sort(list, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size a, Camera.Size b) {
				return a.width != b.width ? a.width - b.width : a.height - b.height;
			}
		});
		Camera.Size closest = null;
		float closestDiff = Float.MAX_VALUE;
		for (Camera.Size s : list) {
			if (s.width < minWidth) continue;
			float diff = Math.abs(rateOf(s) - rate);
			if (diff <= RATE_TOLERANCE) {
				return s;
			}
			if (diff < closestDiff) {
				closestDiff = diff;
				closest = s;
			}
		}
		// When no size is at least minWidth wide, the last size after sorting (the widest) is
		// returned.
		return closest != null ? closest : list.get(list.size() - 1);
	}

	/**
	 * 按预览尺寸的比例计算横屏时摄像头显示区域的大小（x为长边，y为短边），使其在屏幕内尽量大
	 */
	public Point getOptimizedSize(Context context, Camera.Size previewSize) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		float previewRate = rateOf(previewSize);
		// A screen relatively longer than the preview is limited by its short side. A 2160x1080
		// screen (2.0) with a 1280x720 preview (1.78) gives 1920x1080; otherwise the long side
		// limits the size.
		if ((float) longSide / shortSide > previewRate) {
			return new Point(Math.round(shortSide * previewRate), shortSide);
		}
		return new Point(longSide, Math.round(longSide / previewRate));
	}

	private static float rateOf(Camera.Size s) {
		return (float) Math.max(s.width, s.height) / Math.min(s.width, s.height);
	}

	public static boolean isCatchPicture() {
		return catchPicture;
	}

	public static boolean isCatchPreview() {
		return catchPreview;
	}

	/** 拍摄宽度 */
	public static int getSrcwidth() {
		return srcwidth;
	}

	/** 拍摄高度 */
	public static int getSrcheight() {
		return srcheight;
	}

	public static int getPreviewWidth() {
		return previewWidth;
	}

	public static int getPreviewHeight() {
		return previewHeight;
	}
}
