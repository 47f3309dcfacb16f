/*
 * Declares an empty public class with no fields or methods.
 */
package com.kk.xlistviewlibrary;

public class MainActivity {
}
