package com.kk.modmodo;

/**
 * Placeholder, so that the app compiles whole; issue 14 writes this class.
 */
public class TemplateAlertWebActivity extends android.app.Activity {

}
