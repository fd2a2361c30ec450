package net.valsalia.tool.converter;

import com.valsalia.gui.HxttResource;

/**
 * Overrides resource strings of the base resource class for this tool.
 */
public final class ConverterResource extends HxttResource {

   /**
    * Converter.main calls this before building the frame, so these strings are already in place.
    */
   public void init() {
      // overwrite some resource string
	  name = "Character Set Converter Tool";
      version = "V1.0";
      author = "Jordan Blake";
      compose(1);
   }
}
