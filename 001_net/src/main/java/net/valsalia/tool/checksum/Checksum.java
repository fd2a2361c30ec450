/*
 * Checksum applet that hands its base name to HxttApplet for resource and frame loading; main runs
 * standalone by initializing the resource and opening one frame without an applet.
 */
package net.valsalia.tool.checksum;

import com.valsalia.gui.HxttApplet;
import com.valsalia.gui.HxttResource;

public final class Checksum extends HxttApplet {

    public Checksum() {
        super("net.valsalia.tool.checksum.Checksum");
    }

    public static void main(String args[]) {
        (new ChecksumResource()).init();
        ChecksumFrame frame = new ChecksumFrame();
        frame.setTitle(HxttResource.title);
        frame.init(null, "net.valsalia.tool.checksum.Checksum");
    }

}
