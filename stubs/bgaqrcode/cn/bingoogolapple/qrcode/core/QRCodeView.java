// Stand-in for BGA QRCode (cn.bingoogolapple.qrcode): QRCodeView, the camera preview with the scan box; frames and image files are decoded by the subclass (ZXing core).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /** Told of a decoded text (null when nothing could be read) and of the light turning dark or bright. */
    public interface a_2 {
        void a(String result);

        void a(boolean isDark);
    }

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final SurfaceView surfaceView;
    private final ScanBoxView scanBoxView;
    private a_2 delegate;
    private Camera camera;
    private boolean spotting;
    private boolean decoding;
    private Boolean lastDark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        scanBoxView = new ScanBoxView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(a_2 delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** Decodes a luminance frame; null when no code is found. Runs off the main thread. */
    protected abstract String processData(byte[] data, int width, int height);

    /** Decodes an image file; null when no code is found. Runs off the main thread. */
    protected abstract String processFile(String path);

    protected void deliver(final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) delegate.a(result);
            }
        });
    }

    /** Opens the back camera and starts the preview (startCamera). */
    public void b() {
        if (camera != null) return;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) return;
        try {
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            } else {
                camera.setPreviewTexture(new SurfaceTexture(0));
            }
            camera.startPreview();
        } catch (Exception ignored) {
        }
    }

    /** Stops the preview, hides the scan box and closes the camera (stopCamera). */
    public void c() {
        spotting = false;
        scanBoxView.setVisibility(GONE);
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    /** Shows the scan box and decodes the preview frames (startSpotAndShowRect). */
    public void d() {
        scanBoxView.setVisibility(VISIBLE);
        spotting = true;
        if (camera != null) {
            try {
                camera.setOneShotPreviewCallback(this);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Turns the torch on (openFlashlight). */
    public void e() {
        torch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /** Turns the torch off (closeFlashlight). */
    public void f() {
        torch(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void torch(String mode) {
        if (camera == null) return;
        try {
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(mode);
            camera.setParameters(p);
        } catch (RuntimeException ignored) {
        }
    }

    /** Releases the camera and the decoder (onDestroy). */
    public void g() {
        c();
        delegate = null;
        decoder.shutdownNow();
    }

    /** Decodes the QR code in an image file and reports it to the delegate (decodeQRCode). */
    public void a(final String path) {
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                deliver(path == null ? null : processFile(path));
            }
        });
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera cam) {
        if (!spotting || decoding || data == null || cam == null) return;
        final Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        decoding = true;
        reportBrightness(data, size.width * size.height);
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final String result = processData(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decoding = false;
                        if (result != null && spotting) {
                            spotting = false;
                            if (delegate != null) delegate.a(result);
                        } else if (spotting && camera != null) {
                            camera.setOneShotPreviewCallback(QRCodeView.this);
                        }
                    }
                });
            }
        });
    }

    private void reportBrightness(byte[] data, int pixels) {
        long sum = 0;
        int step = Math.max(1, pixels / 1000);
        int n = 0;
        for (int i = 0; i < Math.min(pixels, data.length); i += step, n++) sum += data[i] & 0xff;
        boolean dark = n > 0 && sum / n < 60;
        if (lastDark == null || lastDark != dark) {
            lastDark = dark;
            if (delegate != null) delegate.a(dark);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) return;
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            if (spotting) camera.setOneShotPreviewCallback(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
