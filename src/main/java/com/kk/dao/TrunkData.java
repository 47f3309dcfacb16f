/*
 * Holds a date value and a fixed 60-byte data buffer for one record.
 */
package com.kk.dao;

public class TrunkData {

    public long date = 0;
    public byte[] mData = new byte[60];

}
