/*
 * Stand-in for a browser or applet viewer, which doesn't run here: it creates the applet class
 * named on its command line, puts it in a window, calls init() and start() and shows it; closing
 * that window calls stop() and destroy() and ends.
 * Run: java -cp 001_net/target/classes stubs/AppletHost.java net.valsalia.tool.checksum.Checksum
 */
import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AppletHost {
    public static void main(String[] args) throws Exception {
        final Applet applet = (Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
        Frame frame = new Frame(args[0]);
        // No AppletStub is set, unlike in a browser, so the applet gets no parameters or context.
        frame.add(applet);
        applet.init();
        applet.start();
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        frame.setVisible(true);
    }
}
