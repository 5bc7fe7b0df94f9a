/*
 * Launches CameraA for a result, giving it a file in the cache directory as the output location,
 * and finishes with that same path under "photoPath", or with RESULT_CANCELED if the capture does
 * not succeed. The path is rebuilt from the cache directory and AppParam.PHOTO_FILENAME on each
 * call, so the launch, the result and deleteTmpPhotos all refer to one file. Callers must
 * therefore use the photo before calling deleteTmpPhotos or starting another capture.
 */
package com.telvanex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.telvanex.core.app.AppParam;
import com.telvanex.core.util.FileUtil;
import com.telvanex.lg.dj.CameraA;

import java.io.File;

/**
 * 证件拍照：拍摄交给应用的相机界面CameraA，照片存到临时文件，以"photoPath"返回给调用方。
 * 调用方传入的WIDTH、HEIGHT、srcwidth、srcheight、nMainID是证件识别引擎的参数；这里没有识别引擎，
 * 所以不返回"recogResult"，调用方只显示照片。
 */
public class CameraActivity extends JcActivity {
    /**
     * Only this code is handled in onActivityResult; any other request code goes to the
     * superclass.
     */
    private static final int REQUEST_CODE_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时CameraA已经启动过，不再重复启动
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, CameraA.class);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTmpPhotoFile(this).getAbsolutePath());
            // 证件照：横屏，带拍摄框，照片裁剪为框内部分
            intent.putExtra(CameraA.PARAM_HAVERECT, true);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                Intent result = new Intent();
                // The path is rebuilt here rather than read from data, because the capture was
                // told to write to this fixed file.
                result.putExtra("photoPath", getTmpPhotoFile(this).getAbsolutePath());
                setResult(RESULT_OK, result);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 拍照临时文件，在应用缓存目录下
     */
    private static File getTmpPhotoFile(Context context) {
        return new File(context.getCacheDir(), AppParam.PHOTO_FILENAME);
    }

    /**
     * 删除拍照临时文件
     */
    public static void deleteTmpPhotos(Context context) {
        FileUtil.deleteFile(getTmpPhotoFile(context).getAbsolutePath());
    }
}
