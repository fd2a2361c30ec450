/*
 * Holds one fixed image's bytes in a shared static array, ready for HxttButton's constructor with
 * an offset of 0.
 */
package com.valsalia.gui;

/**
 * Placeholder: the button's art is missing, so data holds a blank 1x1 GIF image.
 */
public final class HxttBytes {
    public static final byte[] data = {
        'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte)0x80, 0, 0,
        (byte)0xFF, (byte)0xFF, (byte)0xFF, 0, 0, 0,
        0x21, (byte)0xF9, 4, 1, 0, 0, 0, 0,
        0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0,
        2, 2, 0x44, 1, 0, 0x3B };
}
