/*
 * Runs the character set converter as a standalone program. main initialises the tool's resource
 * strings before it builds, titles and initialises the ConverterFrame. The constructor passes the
 * same class name to the applet base.
 */
package net.valsalia.tool.converter;

import com.valsalia.gui.HxttResource;
import com.valsalia.gui.HxttApplet;


public final class Converter extends HxttApplet {


   public static void main(final String[] args) {
      (new ConverterResource()).init();
      final ConverterFrame converterFrame = new ConverterFrame();
      converterFrame.setTitle(HxttResource.title);
      converterFrame.init(null, "net.valsalia.tool.converter.Converter");
   }


   public Converter() {
      super("net.valsalia.tool.converter.Converter");
   }

}
