/*
 * Photographs homework pages for one subject. onCreate uses the fraSelect extra to pick the album
 * folder once, and the base class runs the preview. Each shutter press writes the raw JPEG bytes
 * to a new file and then closes the screen. If the write fails, the partial file is removed, the
 * preview is restarted and the shutter is enabled again.
 */
package com.kk.camera;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.renvoria.FileOperateUtil;

import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 作业拍照：相机预览和一个快门。每按一次快门，照片作为一页 JPEG 存进 "fraSelect"（1 语文，2 数学，
 * 3 英语）那一科的相册，然后回到提交页，由 SubChFragment / SubMathFragment / SubEngFragment 在
 * onResume 里重新读相册。
 */
public class WorkCameraActivity extends CameraPreviewActivity {

	private String album;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameracontainer);
		// Any other value, including a missing extra that defaults to 1, falls to the default
		// branch, so 1 and 7 both pick kk_chinese.
		switch (getIntent().getIntExtra("fraSelect", 1)) {
		case 2:
			album = "kk_math";
			break;
		case 3:
			album = "kk_english";
			break;
		default:
			album = "kk_chinese";
			break;
		}
		((SurfaceView) findViewById(R.id.cameraView)).getHolder().addCallback(this);
		findViewById(R.id.btn_shutter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so a second tap cannot call takePicture before the callback; only the
				// failure path enables it again.
				v.setEnabled(false);
				mCamera.takePicture(null, null, WorkCameraActivity.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera = Camera.open();
		startPreview();
	}

	/**
	 * 文件名是拍照时刻，相册按文件名排序，页序就是拍照先后。
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The name is the millisecond clock plus .jpg, joined directly onto whatever getFolderPath
		// returns.
		String path = FileOperateUtil.getFolderPath(this, FileOperateUtil.TYPE_IMAGE, album) + System.currentTimeMillis() + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(path);
			// The inner finally closes the stream even if write fails, before the outer catch
			// deletes the file.
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.error("WorkCameraActivity save: " + e.getMessage());
			// Removing the partial file keeps a broken page out of the album that the submit
			// screens reread.
			new File(path).delete();
			Toast.makeText(this, "照片保存失败，请重拍", Toast.LENGTH_SHORT).show();
			camera.startPreview();
			findViewById(R.id.btn_shutter).setEnabled(true);
			return;
		}
		finish();
	}
}
