package com.kk.camera;

/**
 * Placeholder, so that the app compiles whole; issue 11 writes this class.
 */
public class CameraActivity extends android.app.Activity {

}
