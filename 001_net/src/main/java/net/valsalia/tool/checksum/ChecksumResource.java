package net.valsalia.tool.checksum;

import com.valsalia.gui.HxttResource;

public final class ChecksumResource extends HxttResource {

	/**
	 * Assigns this tool's display strings before calling HxttResource.a(1).
	 */
	public void init() {
		j = "Checksum Tool for MD5";
		do_ = "V1.0";
		goto_ = "Jordan Miller";
		HxttResource.a(1);
	}
}
