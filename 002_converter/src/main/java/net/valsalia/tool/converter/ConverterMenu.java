/*
 * Builds the tool's menu bar. A menu labelled from HxttResource.fileMenuLabel holds one item
 * labelled from aboutItemLabel, with an F9 shortcut and the given listener attached. After that
 * menu, addCommonItems adds the base class's items with the same listener and host.
 */
package net.valsalia.tool.converter;

import com.valsalia.gui.HxttMenu;
import com.valsalia.gui.HxttResource;

import java.applet.Applet;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

/**
 * This class just show how to use {@link HxttMenu}
 */
public final class ConverterMenu extends HxttMenu {

   public void init(ActionListener listener, Applet host) {

      Menu fileMenu = new Menu(HxttResource.fileMenuLabel);
      this.add(fileMenu);

      // add first menu item
      MenuItem aboutMenuItem = new MenuItem(HxttResource.aboutItemLabel, new MenuShortcut(KeyEvent.VK_F9));

      fileMenu.add(aboutMenuItem);
      aboutMenuItem.addActionListener(listener);

      super.addCommonItems(listener, host);
   }
}
