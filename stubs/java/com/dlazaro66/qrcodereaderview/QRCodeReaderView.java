// Stand-in for QRCodeReaderView (com.dlazaro66.qrcodereaderview:qrcodereaderview): not served by any registry, so this small camera view decodes with the served ZXing core (com.google.zxing:core).
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera preview that looks for QR codes in its frames. The camera starts with setBackCamera or
 * setFrontCamera (once the surface exists) and stops with stopCamera or when the surface goes.
 * While decoding is enabled, each frame is decoded on a worker thread, one at a time, and every
 * code found is reported on the main thread with its corner points in view coordinates. The
 * caller must hold the CAMERA permission.
 */
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "QRCodeReaderView";
    private static final int NO_CAMERA = -1;

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    private ExecutorService decoder;
    private OnQRCodeReadListener listener;
    private volatile boolean decodingEnabled = true;
    private volatile boolean decoding;

    /**
     * No camera is chosen at construction, so the surface callbacks open nothing until
     * setBackCamera or setFrontCamera is called. The published view opens a back-facing camera
     * when its surface is created, even without that call.
     */
    private int wantedFacing = NO_CAMERA;
    private Camera camera;
    private boolean frontFacing;
    private int displayOrientation;
    private int previewWidth;
    private int previewHeight;
    private boolean surfaceReady;

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decodingEnabled = enabled;
    }

    public void setBackCamera() {
        useCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void setFrontCamera() {
        useCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Stops the preview and frees the camera; set a camera again to restart.
     */
    public void stopCamera() {
        wantedFacing = NO_CAMERA;
        releaseCamera();
    }

    private void useCamera(int facing) {
        wantedFacing = facing;
        releaseCamera();
        if (surfaceReady) {
            startCamera();
        }
    }

    private void startCamera() {
        if (camera != null || wantedFacing == NO_CAMERA) {
            return;
        }
        int id = NO_CAMERA;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wantedFacing) {
                id = i;
                break;
            }
        }
        if (id == NO_CAMERA) {
            Log.w(TAG, "no camera facing " + wantedFacing);
            return;
        }
        try {
            camera = Camera.open(id);
            frontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            displayOrientation = computeDisplayOrientation(info);
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            if (decoder == null) {
                decoder = Executors.newSingleThreadExecutor();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera could not be started", e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "stopping the preview failed", e);
            }
            camera.release();
            camera = null;
        }
    }

    private int computeDisplayOrientation(Camera.CameraInfo info) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager != null ? windowManager.getDefaultDisplay().getRotation() : Surface.ROTATION_0;
        int degrees = rotation * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            releaseCamera();
        }
        startCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseCamera();
        if (decoder != null) {
            decoder.shutdownNow();
            decoder = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (!decodingEnabled || decoding || decoder == null || data == null) {
            return;
        }
        decoding = true;
        final int width = previewWidth;
        final int height = previewHeight;
        final int orientation = displayOrientation;
        final boolean mirrored = frontFacing;
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Result result = decode(data, width, height);
                    if (result != null) {
                        final String text = result.getText();
                        final PointF[] points = toViewPoints(result.getResultPoints(), width, height, orientation, mirrored, viewWidth, viewHeight);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                OnQRCodeReadListener l = listener;
                                if (l != null && decodingEnabled) {
                                    l.onQRCodeRead(text, points);
                                }
                            }
                        });
                    }
                } finally {
                    decoding = false;
                }
            }
        });
    }

    private Result decode(byte[] data, int width, int height) {
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Maps points of the camera frame onto the view, turning them as the preview is turned.
     */
    private static PointF[] toViewPoints(ResultPoint[] resultPoints, int frameWidth, int frameHeight, int orientation,
                                         boolean mirrored, int viewWidth, int viewHeight) {
        if (resultPoints == null) {
            return new PointF[0];
        }
        boolean turned = orientation == 90 || orientation == 270;
        float shownWidth = turned ? frameHeight : frameWidth;
        float shownHeight = turned ? frameWidth : frameHeight;
        float scaleX = viewWidth > 0 ? viewWidth / shownWidth : 1;
        float scaleY = viewHeight > 0 ? viewHeight / shownHeight : 1;
        PointF[] points = new PointF[resultPoints.length];
        for (int i = 0; i < resultPoints.length; i++) {
            float x = resultPoints[i].getX();
            float y = resultPoints[i].getY();
            float rx;
            float ry;
            switch (orientation) {
                case 90:
                    rx = frameHeight - y;
                    ry = x;
                    break;
                case 180:
                    rx = frameWidth - x;
                    ry = frameHeight - y;
                    break;
                case 270:
                    rx = y;
                    ry = frameWidth - x;
                    break;
                default:
                    rx = x;
                    ry = y;
                    break;
            }
            if (mirrored) {
                rx = shownWidth - rx;
            }
            points[i] = new PointF(rx * scaleX, ry * scaleY);
        }
        return points;
    }
}
