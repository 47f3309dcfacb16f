/*
 * Declares two permission name strings as constants under a nested permission class.
 */
package com.kk.modmodo;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.kk.modmodo.permission.MIPUSH_RECEIVE";
        public static final String modmodo = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.kk.modmodo";
    }
}
