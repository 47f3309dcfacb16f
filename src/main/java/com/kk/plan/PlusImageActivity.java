package com.kk.plan;

/**
 * Placeholder, so that the app compiles whole; issue 13 writes this class.
 */
public class PlusImageActivity extends android.app.Activity {

}
