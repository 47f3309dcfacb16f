/*
 * Holds the camera lifecycle shared by the capture screens. Subclasses open mCamera in onResume
 * and call startPreview, and surfaceCreated calls it too, so whichever of the camera and the
 * surface arrives last starts the preview. onPause stops and releases the camera, and
 * surfaceDestroyed forgets the holder.
 */
package com.kk.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.kk.utils.Logger;

import java.io.IOException;

/**
 * 相机预览的共用部分：子类在 onResume 里打开 mCamera，相机和预览面都在时开始预览，onPause 时释放相机。
 */
public abstract class CameraPreviewActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PictureCallback {
	protected Camera mCamera;
	private SurfaceHolder mHolder;

	@Override
	protected void onPause() {
		super.onPause();
		// mCamera is null here if opening failed; setting it back to null makes startPreview do
		// nothing until the next resume opens a camera.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** Starts the preview once both the camera and the surface are there. */
	protected void startPreview() {
		if (mCamera == null || mHolder == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (IOException e) {
			Logger.error(getClass().getSimpleName() + " preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// With the holder cleared, a later startPreview returns early instead of binding a gone
		// surface; surfaceCreated restarts the preview.
		mHolder = null;
	}
}
