package net.valsalia.tool.checksum;

import com.valsalia.gui.HxttMenu;
import com.valsalia.gui.HxttResource;

import java.applet.Applet;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

public final class ChecksumMenu extends HxttMenu {

	/**
	 * Adds one menu whose item has the F9 shortcut and uses the listener al, then hands al to
	 * super.addCommonItems.
	 */
	public void init(ActionListener al, Applet applet) {
		Menu m = new Menu(HxttResource.fileMenuLabel);
		this.add(m);
		MenuItem mi = new MenuItem(HxttResource.aboutItemLabel,
			new MenuShortcut(KeyEvent.VK_F9 ));
		m.add(mi);
		mi.addActionListener(al);
		super.addCommonItems(al, applet);
	}

}
