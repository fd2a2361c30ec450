package net.valsalia.tool.checksum;

import com.valsalia.gui.HxttResource;

public final class ChecksumResource extends HxttResource {

	/**
	 * Assigns this tool's display strings before calling HxttResource.compose(1).
	 */
	public void init() {
		name = "Checksum Tool for MD5";
		version = "V1.0";
		author = "Jordan Miller";
		HxttResource.compose(1);
	}
}
