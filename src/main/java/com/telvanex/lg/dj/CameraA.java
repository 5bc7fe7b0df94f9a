/*
 * Runs a full-screen camera screen that previews, shoots one photo, writes it to the path given as
 * the intent's MediaStore.EXTRA_OUTPUT, and returns RESULT_OK when the user confirms. Intent
 * extras choose the orientation, whether a capture frame or face overlay is drawn over the
 * preview, and the starting camera id. The camera is first opened when the preview surface is
 * created and configured by setCameraParams. resetCamera reopens it after a camera switch or after
 * onPause has released it. Shooting goes through autofocus on camera 0, then the picture callback,
 * which saves the JPEG and freezes the preview. Whether okBTN is enabled tells every handler if a
 * photo is waiting for confirmation.
 */
package com.telvanex.lg.dj;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.telvanex.core.activity.JcActivity;
import com.telvanex.core.app.annotation.ClickBind;
import com.telvanex.core.app.annotation.ViewBind;
import com.telvanex.core.util.CamParaUtil;
import com.telvanex.core.util.DisplayUtil;
import com.telvanex.core.util.UiUtils;
import com.telvanex.lg.dj.view.CaptureFaceView;
import com.telvanex.lg.dj.view.FocusRect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 相机Activity
 */
public class CameraA extends JcActivity implements View.OnClickListener {
    public static final String PARAM_ISLANDSCAPE = "isLandScape";// 是否横屏
    public static final String PARAM_HAVERECT = "haveRect";// 是否需要画出拍照框
    public static final String PARAM_CAPTUREFACE = "captureface";// 是否拍人像（脸部）

    /**
     * Per launch: raised to 3000 only for a launch with the capture frame.
     */
    private int photoMinWidth = 1000;// 照片最小宽度
    private CaptureFaceView captureFaceView;
    private Camera mCamera = null;
    private SurfaceHolder mHolder;
    private CameraSurfaceView mCameraSurfaceView = null;
    /**
     * When null, a taken picture is not saved, but the preview still freezes for confirmation.
     */
    private String mImageOutputPath = null;
    /**
     * Id 0 gets flash settings and autofocus before shooting; any other id skips flash setup,
     * shoots at once and gets rotation 270 in portrait.
     */
    private int mCameraId = 0;
    /**
     * Toggled by the dgBTN handler and read by setCameraParams to pick the flash mode for camera
     * 0.
     */
    private boolean mLightOn = false;
    // 是否横屏
    private boolean mIsLandScape = true;
    // 是否使用拍摄框
    private boolean mHaveRect = true;
    // 拍人脸
    private boolean mCaptureFace = false;
    private FocusRect focusRect;
    @ViewBind
    private ImageView captureBTN = null;
    @ViewBind
    private ImageView changeBTN;
    @ViewBind
    private ImageView dgBTN;
    @ViewBind
    private ImageView okBTN = null;
    @ViewBind
    private SeekBar zoomSB;
    private FrameLayout cameraView = null;
    /**
     * True only inside the changeBTN branch of onClick, so that resetCamera reopens on the new id
     * instead of reusing the open camera.
     */
    private boolean cameraIdChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mIsLandScape = getIntent().getBooleanExtra(PARAM_ISLANDSCAPE, true);
        // The extra's default of false replaces the field's initial true, so the frame is drawn
        // only when the caller asks for it.
        mHaveRect = getIntent().getBooleanExtra(PARAM_HAVERECT, false);
        mCaptureFace = getIntent().getBooleanExtra(PARAM_CAPTUREFACE, false);
        if (mIsLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.a_camera);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.a_camera_portrait);
        }
        if (mHaveRect) {
            photoMinWidth = 3000;// 使用拍摄框时照片最小宽度
        }
        cameraView = (FrameLayout) findViewById(R.id.cameraView);
        changeBTN.setOnClickListener(this);
        okBTN.setOnClickListener(this);
        captureBTN.setOnClickListener(this);
        // zoomSB may be absent from a layout, so every use of it is null-checked.
        if (zoomSB != null) {
            zoomSB.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mCamera != null) {
                        Camera.Parameters parameters = mCamera.getParameters();
                        parameters.setZoom(progress);
                        mCamera.setParameters(parameters);
                    }
                }
            });
        }

        mImageOutputPath = getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT);
        mCameraId = getIntent().getIntExtra("cameraId", 0);

        // With one camera or none, switching is disabled and camera 0 is used whatever the caller
        // asked for.
        if (Camera.getNumberOfCameras() <= 1) {
            mCameraId = 0;
            changeBTN.setEnabled(false);
        }

        // Only the views are built here; the camera itself opens once the surface is created.
        initCamera();
    }

    @ClickBind(id = "dgBTN")
    private void openLight(View view) {
        // resetCamera reapplies all parameters so the new flash mode takes effect; it also returns
        // to the live preview and drops a frozen shot's confirmation state.
        mLightOn = !mLightOn;
        if (mLightOn) {
            this.dgBTN.setImageResource(R.drawable.shine_action);
        } else {
            this.dgBTN.setImageResource(R.drawable.no_shine_action);
        }
        resetCamera();
    }

    private void setCameraParams(Camera.Parameters parameters) {
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        List<Camera.Size> supportedPreViewSizes = parameters.getSupportedPreviewSizes();
        float rate = DisplayUtil.getScreenRate(this);
        // Both sizes come from the supported lists via getPropSize with the screen ratio and a
        // minimum width: photoMinWidth (1000, or 3000 with the frame) for the picture, 600 for the
        // preview.
        Camera.Size picSize = CamParaUtil.getInstance().getPropSize(supportedPictureSizes, rate, photoMinWidth);
        Camera.Size previewSize = CamParaUtil.getInstance().getPropSize(supportedPreViewSizes, rate, 600);
        parameters.setPictureSize(picSize.width, picSize.height);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        final Point cameraViewSize = CamParaUtil.getInstance().getOptimizedSize(this, previewSize);
        // The container is resized after layout via post; in portrait the width and height are
        // swapped to match the rotated preview.
        cameraView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = cameraView.getLayoutParams();
                if (mIsLandScape) {
                    lp.width = cameraViewSize.x;
                    lp.height = cameraViewSize.y;
                } else {
                    lp.width = cameraViewSize.y;
                    lp.height = cameraViewSize.x;
                }
                cameraView.setLayoutParams(lp);
            }
        });

        Log.i("testphotosize_picsize", String.format("width=%d,height=%d", picSize.width, picSize.height));
        // Flash is set only for camera 0; with the light on, focus goes to auto and torch is used,
        // except on two device models that get auto flash or no flash.
        if (mCameraId == 0) {
            if (mLightOn) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                if (Build.MODEL.contains("TCL S950")) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                } else if (Build.MODEL.contains("GT-N7000")) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            Log.i("手机型号", Build.MODEL + "");
        }

        // In portrait the saved JPEG is rotated 90 for camera 0 and 270 for others so it matches
        // the upright preview; landscape leaves rotation unset.
        if (!mIsLandScape) {
            if (mCameraId == 0) {
                parameters.setRotation(90);
            } else {
                parameters.setRotation(270);
            }
        }

        if (zoomSB != null) {
            zoomSB.setMax(parameters.getMaxZoom());
        }
        // Every change, including the new zoom max, is applied in this one setParameters call.
        mCamera.setParameters(parameters);
    }

    @Override
    public void onClick(View v) {
        if (v == captureBTN) {
            // A disabled okBTN means live preview, so capture shoots; an enabled one means a
            // frozen photo, so capture acts as retake and resetCamera returns to the live preview.
            if (!okBTN.isEnabled()) {
                try {
                    if (mCameraId == 0) {
                        // Camera 0 focuses first and shoots from mAutoFocusCallback; any other
                        // camera shoots at once.
                        mCamera.autoFocus(mAutoFocusCallback);
                    } else {
                        mCamera.takePicture(null, null, mPictureCallback);
                    }
                } catch (Exception e) {
                    UiUtils.showToast(this, "聚焦失败，请重新拍摄");
                }
            } else {
                resetCamera();
            }
        } else if (v == okBTN) {
            // The photo was already written in mPictureCallback; only the result code is returned.
            setResult(RESULT_OK);
            finish();
        } else if (v == changeBTN) {
            mCameraId = mCameraId == 0 ? 1 : 0;
            cameraIdChanged = true;
            resetCamera();
            cameraIdChanged = false;
        } else if (v == mCameraSurfaceView) {
            try {
                // Tapping the preview refocuses without shooting; errors are ignored.
                mCamera.autoFocus(null);
            } catch (Exception e) {
            }
        }
    }

    private void resetCamera() {
        if (mCamera != null) {
            // The preview stops before parameters change and restarts after setCameraParams.
            mCamera.stopPreview();
        }
        // mCamera is null after onPause, so the camera is reopened here as well as on a switch;
        // a reopened camera needs the preview surface attached again.
        boolean reopened = cameraIdChanged || mCamera == null;
        if (reopened) {
            releaseCamera();
            mCamera = Camera.open(mCameraId);
        }
        Camera.Parameters parameters = mCamera.getParameters();
        setCameraParams(parameters);
        mCamera.startPreview();
        if (reopened) {
            try {
                if (!mIsLandScape) {
                    mCamera.setDisplayOrientation(90);
                }
                mCamera.setPreviewDisplay(mHolder);
            } catch (IOException e) {
                e.printStackTrace();
                // On IOException the buttons keep their previous state.
                return;
            }
        }
        // Back to shooting mode: confirmation is off and the capture icon is restored.
        okBTN.setEnabled(false);
        captureBTN.setImageResource(R.drawable.capture_action);
    }

    private void initCamera() {
        // The surface view goes in first and at most one overlay sits on top; the frame wins over
        // the face overlay when both extras are set.
        cameraView.removeAllViews();
        mCameraSurfaceView = new CameraSurfaceView(this);
        mHolder = mCameraSurfaceView.getHolder();
        // Clicks on the surface reach onClick for tap-to-focus.
        mCameraSurfaceView.setOnClickListener(this);
        cameraView.addView(mCameraSurfaceView);
        if (mHaveRect) {
            focusRect = new FocusRect(this);
            cameraView.addView(focusRect);
        } else if (mCaptureFace) {
            captureFaceView = new CaptureFaceView(this);
            cameraView.addView(captureFaceView);
        }
        okBTN.setEnabled(false);
    }

    private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // A failed focus takes no picture and shows nothing; the user must press capture
            // again.
            if (success) {
                camera.takePicture(null, null, mPictureCallback);
            }
        }
    };

    private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (mImageOutputPath != null) {
                // With the frame, the JPEG is decoded; when 60% of its width is under 1024 px it
                // is re-encoded whole, otherwise it is cut to the centered frame area.
                if (mHaveRect) {
                    try {
                        Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
                        int width = (int) (photo.getWidth() * 0.6);// 裁剪宽度为照片宽度的60%
                        FileOutputStream fos = new FileOutputStream(mImageOutputPath);
                        // compress reports a failed write, e.g. on full storage, by returning false.
                        boolean written;
                        if (width < 1024) {
                            written = photo.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                        } else {
                            int height = (int) (photo.getHeight() * 0.5);// 裁剪高度为照片高度的50%
                            // The 0.4/2 and 0.5/2 factors split the leftover margins evenly: a
                            // 4000x3000 photo gives width 2400, height 1500, x 800 and y 750.
                            int x = (int) (photo.getWidth() * 0.4 / 2.0);
                            int y = (int) (photo.getHeight() * 0.5 / 2.0);
                            Bitmap cropped = Bitmap.createBitmap(photo, x, y, width, height);
                            written = cropped.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                            cropped.recycle();
                        }
                        fos.flush();
                        fos.close();
                        photo.recycle();
                        // The failed write is thrown after the streams are closed, so it reaches
                        // the same handler as a stream error.
                        if (!written) {
                            throw new IOException("照片写入失败");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        photoNotSaved();
                        return;
                    } catch (OutOfMemoryError error) {
                        if (CameraA.this == null) {
                            return;
                        }
                        UiUtils.showToast(CameraA.this, "内存不足，请尝试清理内存或重启系统");
                    }
                } else {
                    // Without the frame the camera's JPEG bytes are written unchanged;
                    // try-with-resources closes the stream.
                    try (FileOutputStream fos = new FileOutputStream(mImageOutputPath)) {
                        fos.write(data);
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        photoNotSaved();
                        return;
                    } catch (OutOfMemoryError error) {
                        UiUtils.showToast(CameraA.this, "内存不足，请尝试清理内存或重启系统");
                    }
                }
            }
            // Freezes the preview on the taken picture; okBTN now confirms and captureBTN retakes.
            // A photo that could not be written returns before this, so okBTN stays off.
            mCamera.stopPreview();
            okBTN.setEnabled(true);
            captureBTN.setImageResource(R.drawable.cancel_action);
        }
    };

    /**
     * The photo could not be written: says so and goes back to the live preview to shoot again.
     */
    private void photoNotSaved() {
        UiUtils.showToast(this, "照片保存失败，请检查存储空间后重新拍摄");
        // okBTN stays disabled, so the next capture press shoots again instead of retaking.
        mCamera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is freed whenever the activity pauses; the null field then makes resetCamera
        // reopen it.
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Opening and first configuration of the camera happen in surfaceCreated; surfaceChanged
     * restarts the preview on the resized surface.
     */
    private class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
        private SurfaceHolder holder = null;

        public CameraSurfaceView(Context context) {
            super(context);
            holder = getHolder();
            holder.addCallback(this);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.i("testcamera", "surfaceChanged");
            if (mHolder.getSurface() != null) {
                try {
                    // Stop errors are ignored because the preview may not be running yet.
                    mCamera.stopPreview();
                } catch (Exception e) {
                }
                try {
                    mCamera.setPreviewDisplay(mHolder);
                    mCamera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i("testcamera", "surfaceCreated");
            try {
                // If opening fails, an alert is shown and mCamera stays null; later capture taps
                // then end in the focus-failure toast.
                mCamera = Camera.open(mCameraId);
            } catch (Exception e) {
                e.printStackTrace();
                UiUtils.showAlertDidalog(CameraA.this, "提示", "获取摄像头服务失败，请检查这部手机的摄像是否正常工作。");
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            setCameraParams(parameters);
            try {
                if (!mIsLandScape) {
                    mCamera.setDisplayOrientation(90);
                }
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releasing the camera is left to onPause.
            Log.i("testcamera", "surfaceDestroyed");
        }
    }
}
