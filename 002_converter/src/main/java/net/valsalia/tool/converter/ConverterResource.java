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
	  j = "Character Set Converter Tool";
      do_ = "V1.0";
      goto_ = "Jordan Blake";
      a(1);
   }
}
