package com.valsalia.gui;

/**
 * Strings shared by a tool and the GUI library. A tool's subclass sets its name, version and
 * author in init(), then calls a(int) to compose the rest.
 */
public abstract class HxttResource {
    /** The tool's name, version and author. */
    public static String j = null;
    public static String do_ = null;
    public static String goto_ = null;

    public static String title = null;
    public static String info = null;
    public static String[][] parameterInfo = {};

    /** The menu's label and its item's label. */
    public static String a = null;
    public static String char_ = null;

    public abstract void init();

    public static void a(int i) {
        title = j + " " + do_;
        info = title + " by " + goto_;
        a = "File";
        char_ = "About";
    }
}
