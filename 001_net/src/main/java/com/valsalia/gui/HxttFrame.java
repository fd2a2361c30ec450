/*
 * Builds a tool's main window: init finds the menu class by name through reflection, creates the
 * peer, and installs an HxttLayout whose design size is the inside of the 640x480 window.
 * Subclasses then place their controls through frameLayout and show the text that actionPerformed
 * asks for through displayText. The static ready flag is shared by every frame.
 */
package com.valsalia.gui;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A tool's window: loads "<baseName>Menu", lays out with frameLayout and answers the menu.
 */
public abstract class HxttFrame extends Frame implements ActionListener {
    /** True while a window is showing; HxttApplet counts its windows in count. */
    public static boolean ready = false;
    public static int count = 1;

    protected HxttLayout frameLayout = null;

    public void init(Applet applet, String name) {
        setSize(640, 480);
        // A missing or unusable menu class is only printed, and the window carries on without a
        // menu bar.
        String className = name + "Menu";
        Class classObj = null;
        try {
            classObj = Class.forName(className);
        }
        catch(Exception ex) {
            System.out.println("Couldn't find class " + className);
        }
        if(classObj != null) try {
            // newInstance needs a public no-argument constructor; a class that is not an HxttMenu
            // fails the cast and is reported by the same catch.
            HxttMenu menu = (HxttMenu)classObj.newInstance();
            menu.init(this, applet);
            setMenuBar(menu);
        }
        catch(Exception ex) {
            System.out.println("Couldn't create instance of class " + className);
        }
        // The peer makes getSize() and getInsets() real for the subclass's layout.
        addNotify();
        Insets in = getInsets();
        // The layout's design size is the inside at 640x480, so a larger window later scales every
        // placed control up.
        frameLayout = new HxttLayout(this, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
        setLayout(frameLayout);
        ready = true;
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // dispose leads to windowClosed, which clears ready; closing any one frame clears
                // it for all.
                dispose();
            }

            public void windowClosed(WindowEvent e) {
                ready = false;
            }
        });
    }

    public abstract void displayText(String text);

    public void actionPerformed(ActionEvent ae) {
        if("Exit".equals(ae.getActionCommand()))
            System.exit(0);
        else if(HxttResource.aboutItemLabel.equals(ae.getActionCommand()))
            displayText(HxttResource.info);
    }
}
