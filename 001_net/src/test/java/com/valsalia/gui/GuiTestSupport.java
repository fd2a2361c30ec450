/*
 * Drives the tools' windows from a test thread: finding frames, pressing buttons, answering file
 * choosers, checking the menu and starting an applet in a host frame. Every step that depends on
 * the event thread is followed by waitFor, which polls the condition instead of assuming when
 * events are handled. Tests rely on HxttFrame.ready and count, which are static, so each test must
 * dispose every window before the next starts.
 */
package com.valsalia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** Drives the tools' windows as a user does, for the tests of both tools. */
public class GuiTestSupport {

    /**
     * Polls up to 500 times at 20 ms, about ten seconds, then checks once more so that the
     * assertion reports the final state.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for(int i = 0; i < 500 && !condition.getAsBoolean(); i++)
            Thread.sleep(20);
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    public static <T extends Frame> T showing(Class<T> type) throws InterruptedException {
        waitFor("a showing " + type.getSimpleName(), () -> find(type) != null);
        return find(type);
    }

    private static <T extends Frame> T find(Class<T> type) {
        // getFrames also returns frames that were disposed, so only frames that are showing count.
        for(Frame f : Frame.getFrames())
            if(type.isInstance(f) && f.isShowing())
                return type.cast(f);
        return null;
    }

    public static void disposeAll() throws InterruptedException {
        for(Frame f : Frame.getFrames())
            f.dispose();
        // Disposing leads to windowClosed in HxttFrame, which clears ready; the wait ends only
        // once that has run.
        waitFor("the windows to close", () -> !HxttFrame.ready);
    }

    /** Presses the button, then approves file in the chooser it opens, or cancels it when file is null. */
    public static void choose(Button button, File file) throws InterruptedException {
        // Posting the event, instead of dispatching it here, lets the event thread run the
        // button's handler while this thread stays free to find and answer the chooser.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
        // A one-element array lets the lambda store the chooser it finds.
        JFileChooser[] chooser = new JFileChooser[1];
        waitFor("the file chooser", () -> (chooser[0] = chooser()) != null);
        // The chooser is a Swing component, so it is answered on the event thread.
        SwingUtilities.invokeLater(() -> {
            if(file == null)
                chooser[0].cancelSelection();
            else {
                chooser[0].setSelectedFile(file);
                chooser[0].approveSelection();
            }
        });
        waitFor("the file chooser to close", () -> chooser() == null);
    }

    private static JFileChooser chooser() {
        // The chooser is found as a direct child of the content pane of a showing JDialog.
        for(Window w : Window.getWindows())
            if(w instanceof JDialog && w.isShowing())
                for(Component c : ((JDialog)w).getContentPane().getComponents())
                    if(c instanceof JFileChooser)
                        return (JFileChooser)c;
        return null;
    }

    /** The File menu's About (F9) writes the tool's info into the window's text; run as a program it also has Exit. */
    public static void assertMenu(HxttFrame frame, Supplier<String> text) throws InterruptedException {
        Menu menu = frame.getMenuBar().getMenu(0);
        assertEquals("File", menu.getLabel());
        MenuItem about = menu.getItem(0);
        assertEquals("About", about.getLabel());
        assertEquals(KeyEvent.VK_F9, about.getShortcut().getKey());
        // A second item named Exit is expected, so this holds only for a window started as a
        // program.
        assertEquals("Exit", menu.getItem(1).getLabel());
        // This dispatch calls the item's listeners on the test thread; waitFor then allows for
        // text written later.
        about.dispatchEvent(new ActionEvent(about, ActionEvent.ACTION_PERFORMED, about.getActionCommand()));
        waitFor("the info", () -> text.get().contains(HxttResource.info));
    }

    /** The applet's button opens one window at a time: <title>, then <title>: 2 after it is closed. */
    public static void assertApplet(HxttApplet applet, Class<? extends HxttFrame> frameType) throws Exception {
        // A plain Frame hosts the applet in place of a browser, calling init and start itself.
        Frame host = new Frame();
        host.add(applet);
        applet.init();
        applet.start();
        host.pack();
        host.setVisible(true);
        String title = HxttResource.title;
        assertEquals("Click here to begin " + title, applet.button.text);
        assertEquals(HxttResource.info, applet.getAppletInfo());

        click(applet);
        HxttFrame first = showing(frameType);
        assertEquals(title, first.getTitle());
        assertNotNull(first.getMenuBar());
        // Only About: the applet-started window has no Exit item.
        assertEquals(1, first.getMenuBar().getMenu(0).getItemCount());
        click(applet);
        // count reads 2 after the second click, made while the first window still shows.
        assertEquals(2, HxttFrame.count);

        // The closing event runs HxttFrame's windowClosing, whose dispose then clears ready.
        first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING));
        waitFor("the window to close", () -> !HxttFrame.ready);
        click(applet);
        assertEquals(title + ": 2", showing(frameType).getTitle());
        applet.stop();
        applet.destroy();
    }

    private static void click(HxttApplet applet) throws Exception {
        // A press then a release at (5, 5), inside the button, passes HxttButton's release checks.
        for(int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
            applet.button.dispatchEvent(new MouseEvent(applet.button, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        // The bringup thread holds the applet's monitor from waking until it waits again.
        waitFor("the click to be handled", () -> {
            synchronized(applet) {
                // Reading clicked under the applet's monitor waits until the thread described
                // above has let it go.
                return !applet.clicked;
            }
        });
        // Running an empty task with invokeAndWait returns only after all events queued before it
        // have been handled.
        EventQueue.invokeAndWait(() -> {});
    }
}
