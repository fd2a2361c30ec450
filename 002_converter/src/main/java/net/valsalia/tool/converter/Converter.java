package net.valsalia.tool.converter;

import com.valsalia.gui.e;
import com.valsalia.gui.g;


public final class Converter extends g {


   /**
    * Overrides the resource strings first, then builds and shows the converter window.
    */
   public static void main(final String[] paramArrayOfString) {
      (new ConverterResource()).init();
      final ConverterFrame converterFrame = new ConverterFrame();
      converterFrame.setTitle(e.v);
      converterFrame.init(null, "net.valsalia.tool.converter.Converter");
   }


   public Converter() {
      super("net.valsalia.tool.converter.Converter");
   }

}
