/*
 * Keeps shared tool strings in static fields, so every window and menu reads the same values once
 * compose has run.
 */
package com.valsalia.gui;

/**
 * Strings shared by a tool and the GUI library. A tool's subclass sets its name, version and
 * author in init(), then calls compose(int) to compose the rest.
 */
public abstract class HxttResource {
    /** The tool's name, version and author. */
    public static String name = null;
    public static String version = null;
    public static String author = null;

    public static String title = null;
    public static String info = null;
    public static String[][] parameterInfo = {};

    /** The menu's label and its item's label. */
    public static String fileMenuLabel = null;
    public static String aboutItemLabel = null;

    public abstract void init();

    /**
     * title and info are built from name, version and author, which must be set first; a null
     * among them appears as the word "null".
     */
    public static void compose(int i) {
        title = name + " " + version;
        info = title + " by " + author;
        fileMenuLabel = "File";
        aboutItemLabel = "About";
    }
}
