package com.kk.bean;

/**
 * A key part as the report screens list it (weekly report imgKeyParts); the same record as
 * KeyParts.
 */
public class ImgKeyParts extends KeyParts {
}
