/*
 * Gives each tool's menu bar a common base: the tool's init builds its menus from the listener and
 * applet it is given, then calls addCommonItems.
 */
package com.valsalia.gui;

import java.applet.Applet;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionListener;

/**
 * A tool's menu bar. HxttFrame loads "<baseName>Menu" and calls its init(); the tool adds its own
 * menu there, then calls addCommonItems(), which adds what the library offers.
 */
public abstract class HxttMenu extends MenuBar {

    public abstract void init(ActionListener listener, Applet applet);

    /**
     * Run as a program (no applet), the first menu also offers Exit.
     */
    public void addCommonItems(ActionListener listener, Applet applet) {
        // getMenu(0) needs a menu added before this call, or it throws; with an applet no Exit
        // item is added.
        if(applet == null) {
            MenuItem exit = new MenuItem("Exit");
            exit.addActionListener(listener);
            getMenu(0).add(exit);
        }
    }
}
