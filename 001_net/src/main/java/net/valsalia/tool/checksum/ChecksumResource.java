package net.valsalia.tool.checksum;

import com.valsalia.gui.d;

public final class ChecksumResource extends d {

	/**
	 * Assigns this tool's display strings before calling d.a(1).
	 */
	public void init() {
		j = "Checksum Tool for MD5";
		do_ = "V1.0";
		goto_ = "Jordan Miller";
		d.a(1);
	}
}
