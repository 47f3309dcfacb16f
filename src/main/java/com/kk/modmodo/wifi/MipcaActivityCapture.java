package com.kk.modmodo.wifi;

/**
 * Placeholder, so that the app compiles whole; issue 10 writes this class.
 */
public class MipcaActivityCapture extends android.app.Activity {

}
