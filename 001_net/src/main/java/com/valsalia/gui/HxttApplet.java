/*
 * Applet base that turns a base class name into a resource class and a frame class, both loaded by
 * reflection. init loads the name plus "Resource", walks its superclass chain to confirm it
 * extends HxttResource, creates and initializes it, then centers a button labelled with the
 * resource title. start launches one background thread whose run resolves the name plus "Frame"
 * the same way and then waits. Each button click sets the shared clicked flag under the applet's
 * monitor and wakes run, which creates and initializes another frame.
 */
package com.valsalia.gui;

import java.applet.Applet;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class HxttApplet extends Applet implements ActionListener, Runnable {
    String baseName = null;
    protected HxttLayout layout = null;
    protected HxttButton button = null;
    protected Thread thread = null;
    boolean clicked = false;

    public HxttApplet(String s) {
        baseName = s;
    }

    public void init() {
        int width = 240, height = 180;
        setBackground(new Color(0xFFFF00FF));
        resize(width, height);
        layout = new HxttLayout(this, width, height);
        setLayout(layout);
        button = new HxttButton(HxttBytes.data, 0);
        button.setStyle(4);
        button.setBackground(new Color(0xFFFF00FF));
        button.setState('N');
        button.addListener(this);
        String className = baseName + "Resource";
        Class classObj = null;
        try {
            classObj = Class.forName(className);
        }
        catch(Exception ex) {
            button.setState('X');
            System.out.println("Couldn't find class " + className);
        }
        Class superClassObj = classObj;
        // A class that couldn't be found leaves the name null, which is reported below.
        String superClassName = superClassObj == null ? null : superClassObj.getName();
        // Compares names up the superclass chain, starting with the loaded class itself, until
        // HxttResource or Object is reached.
        while(superClassName != null && !superClassName.equals("com.valsalia.gui.HxttResource") && !superClassName.equals("java.lang.Object")) {
            superClassObj = superClassObj.getSuperclass();
            superClassName = superClassObj.getName();
        }
        // Null means the class was not found and Object means the chain never reached
        // HxttResource; both set the button to state 'X', while a failed instantiation below only
        // logs.
        if(superClassName == null || superClassName.equals("java.lang.Object")) {
            button.setState('X');
            System.out.println(className + " isn't a HxttResource subclass.");
        }
        else if(superClassName.equals("com.valsalia.gui.HxttResource")) {
            HxttResource resObj = null;
            try {
                resObj = (HxttResource)classObj.newInstance();
                resObj.init();
            }
            catch(Exception ex) {
                System.out.println("Couldn't create instance of class " + className);
            }
        }
        button.setText("Click here to begin " + HxttResource.title);
        // Centers the button by its preferred size, so a 100 by 30 button gives x = (240 - 100) /
        // 2 = 70 and y = (180 - 30) / 2 = 75.
        layout.place(button, (width - button.getPreferredSize().width) / 2, (height - button.getPreferredSize().height) / 2, button.getPreferredSize().width, button.getPreferredSize().height);
    }

    public void start() {
        // The null check keeps repeated start calls from launching a second thread.
        if(thread == null) {
            thread = new Thread(this, "The bringup thread for " + baseName + "Frame");
            thread.start();
        }
    }

    synchronized public void run() {
        String className = baseName + "Frame";
        Class classObj = null;
        try {
            classObj = Class.forName(className);
        }
        catch(Exception ex) {
            button.setState('X');
            System.out.println("Couldn't find class " + className);
        }
        Class mySuperObj = classObj;
        String mySuperName = mySuperObj == null ? null : mySuperObj.getName();
        while(mySuperName != null && !mySuperName.equals("com.valsalia.gui.HxttFrame") && !mySuperName.equals("java.lang.Object")) {
            mySuperObj = mySuperObj.getSuperclass();
            mySuperName = mySuperObj.getName();
        }
        if(mySuperName == null || mySuperName.equals("java.lang.Object")) {
            button.setState('X');
            System.out.println("Can't create window: " + className + " isn't a Frame subclass.");
        }
        else if(mySuperName.equals("com.valsalia.gui.HxttFrame")) {
            HxttFrame frame;
            while(thread != null) {
                // Waiting in a loop guards against wakeups without a click; an interrupt is
                // ignored and the wait resumes.
                while(!clicked) try {
                    wait();
                }
                catch(InterruptedException ex) {
                }
                clicked = false;
                // A click is consumed without creating a frame when HxttFrame.ready is set and
                // count exceeds one.
                if(HxttFrame.ready && HxttFrame.count > 1)
                    continue;
                frame = null;
                try {
                    frame = (HxttFrame)classObj.newInstance();
                }
                catch(Exception ex) {
                    System.out.println("Couldn't create instance of class " + className);
                    continue;
                }
                // Count 1 gives the plain title and count 3 gives the title plus ": 3";
                // incrementing afterwards numbers the next frame.
                if(HxttFrame.count == 1)
                    frame.setTitle(HxttResource.title);
                else frame.setTitle(HxttResource.title + ": " + HxttFrame.count);
                HxttFrame.count++;
                frame.init(this, baseName);
            }
        }
    }

    /**
     * Holding the same monitor as run means the flag is set and notify is sent while run is either
     * waiting or has not yet checked the flag, so no click is lost.
     */
    synchronized public void actionPerformed(ActionEvent e) {
        if(e.getSource() == button) {        // 按钮应会触发本事件
            clicked = true;
            notify();
        }
    }

    public String getAppletInfo() {
        return HxttResource.info;
    }

    public String[][] getParameterInfo() {
        return HxttResource.parameterInfo;
    }
}
