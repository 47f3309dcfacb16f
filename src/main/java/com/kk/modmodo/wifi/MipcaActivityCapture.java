package com.kk.modmodo.wifi;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kk.chart.UseExchangeActivity;
import com.kk.modmodo.R;
import com.kk.utils.ToolToast;

import java.io.IOException;

/**
 * 扫描二维码: shows the camera preview and reads its frames (NV21, whose first width*height bytes
 * are the luminance) with zxing until one holds a QR code. Opened with "exchangeFlag" (from
 * UseExchangeActivity) the text is an exchange code and goes back there as "exchangeNumber";
 * otherwise it is a lamp's QR code (the one TDCodeDialog shows), which holds the lamp's id, and
 * AccountAddDeviceActivity opens with "lampId" and "RQCodeFlag". Either way this screen finishes.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private ImageView iv_left_goback;
    private TextView tvTltleText;
    private SurfaceView sv_preview;
    private Camera camera;
    private boolean hasSurface = false;
    private boolean exchangeFlag = false;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mipca_capture_activity);
        exchangeFlag = getIntent().getBooleanExtra("exchangeFlag", false);
        iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
        tvTltleText = (TextView) findViewById(R.id.tv_title);
        tvTltleText.setVisibility(View.VISIBLE);
        tvTltleText.setText(exchangeFlag ? "扫描兑换码" : "扫描台灯二维码");
        sv_preview = (SurfaceView) findViewById(R.id.sv_preview);
        iv_left_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview needs the surface; the first time it comes later, through surfaceCreated.
        if (hasSurface) {
            startPreview(sv_preview.getHolder());
        } else {
            sv_preview.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        stopPreview();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                ToolToast.showShort("没有可用的相机");
                return;
            }
            // The screen is portrait, the camera's picture landscape.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            stopPreview();
            ToolToast.showShort("无法打开相机，请检查相机权限");
        }
    }

    private void stopPreview() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * One frame at a time: a frame without a readable code, or with a code that is no lamp's,
     * asks the camera for the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        Intent intent;
        if (exchangeFlag) {
            intent = new Intent(this, UseExchangeActivity.class);
            intent.putExtra("exchangeNumber", text);
        } else {
            int lampId = lampId(text);
            if (lampId <= 0) {
                ToolToast.showShort("不是台灯的二维码，请重新扫描");
                camera.setOneShotPreviewCallback(this);
                return;
            }
            intent = new Intent(this, AccountAddDeviceActivity.class);
            intent.putExtra("RQCodeFlag", true);
            intent.putExtra("lampId", lampId);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    /** The text of the QR code in the frame, null when there is none. */
    private String decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** The lamp id a lamp's QR code holds, 0 when the text is none. */
    private static int lampId(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Back to the screen that opens the scanner (each of them finished when it did). */
    private void goBack() {
        Intent intent = new Intent(this, exchangeFlag ? UseExchangeActivity.class : SelectAddDevicesWayActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }
}
