/*
 * A FileProvider subclass that adds nothing and inherits all behaviour.
 */
package com.kk.modmodo;

import android.support.v4.content.FileProvider;

public class RongFileProvider extends FileProvider {
}
