package com.kk.fragment;

/**
 * Placeholder, so that the app compiles whole; issue 8 writes this class.
 */
public class FourFragment extends android.support.v4.app.Fragment {

}
