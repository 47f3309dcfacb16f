/*
 * Takes one portrait photo of a question and keeps only the part under the on-screen crop frame.
 * onResume opens the camera and hands it to the base class, which starts the preview once the
 * surface also exists and releases the camera in onPause. A shutter tap disables the button until
 * onPictureTaken runs. That callback either saves the crop and moves on, or, on a write error,
 * re-enables the button and restarts the preview.
 */
package com.kk.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;

import com.kk.data.HistoryActivity;
import com.kk.data.MyQuestionDetailActivity;
import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照搜题的相机：竖屏预览，拍下后只留取景框里的部分，存为 kk_crop/kk_crop.jpg（MyQuestionDetailActivity
 * 读它去搜题），然后打开 MyQuestionDetailActivity。
 */
public class CameraActivity extends CameraPreviewActivity implements View.OnClickListener {
	/**
	 * One fixed path that each saved shot overwrites; onPictureTaken creates its folder before
	 * writing.
	 */
	private String cropfilepath = Environment.getExternalStorageDirectory() + "/kk_crop/kk_crop.jpg";
	private SurfaceView sv_camera;
	private View crop_frame;
	private View take_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		sv_camera = (SurfaceView) findViewById(R.id.sv_camera);
		crop_frame = findViewById(R.id.v_crop_frame);
		take_photo = findViewById(R.id.iv_take_photo);
		sv_camera.getHolder().addCallback(this);
		take_photo.setOnClickListener(this);
		findViewById(R.id.iv_back_camera).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If Camera.open throws, the activity shows a toast and closes, so mCamera stays null and
		// startPreview never runs.
		try {
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			ToolToast.showShort("无法打开相机，请检查相机权限");
			finish();
			return;
		}
		// 相机按横屏出图，竖屏预览要转 90 度
		mCamera.setDisplayOrientation(90);
		// Enabled on every resume, because a tap leaves it disabled and onPause released the
		// camera it would use.
		take_photo.setEnabled(true);
		startPreview();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_take_photo:
				// 一次只拍一张
				take_photo.setEnabled(false);
				mCamera.takePicture(null, null, this);
				break;
			case R.id.iv_back_camera:
				startActivity(new Intent(this, HistoryActivity.class));
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
		Matrix matrix = new Matrix();
		// Uses the same 90 degrees as setDisplayOrientation, so the photo is upright like the
		// preview the frame was laid over.
		matrix.postRotate(90);
		photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
		// 预览铺满 sv_camera，取景框在它上面的位置按比例换到照片上
		float scaleX = (float) photo.getWidth() / sv_camera.getWidth();
		float scaleY = (float) photo.getHeight() / sv_camera.getHeight();
		// createBitmap throws IllegalArgumentException if the scaled rectangle runs past the
		// photo's edge, so the frame must lie inside sv_camera.
		Bitmap crop = Bitmap.createBitmap(photo, (int) (crop_frame.getLeft() * scaleX), (int) (crop_frame.getTop() * scaleY),
				(int) (crop_frame.getWidth() * scaleX), (int) (crop_frame.getHeight() * scaleY));
		File file = new File(cropfilepath);
		// mkdirs just returns false when the folder already exists, so repeat shots are not
		// affected.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			Logger.error("CameraActivity save: " + e.getMessage());
			ToolToast.showShort("照片保存失败");
			take_photo.setEnabled(true);
			// The preview stops after takePicture, so it has to be restarted before the user can
			// try again.
			mCamera.startPreview();
			return;
		}
		startActivity(new Intent(this, MyQuestionDetailActivity.class));
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}
}
