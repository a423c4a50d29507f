package com.tallato.optivity.ncs.ia.oracle;

import java.io.File;

/** Base class for actions that need the Oracle network admin directory. */
public abstract class FileAction {

	/**
	 * Gets the network admin directory below the given oracle home.
	 * @param dirStr the oracle home directory.
	 * @return the network admin directory, "network/admin" by default.
	 */
	public String getFileDirectory(String dirStr){
		String network = dirStr + File.separator + "network";
		File networkDir = new File(network);
		network = network + File.separator + "admin";

		// Only the network or net80 directory is tested, so the returned admin path may not exist.
		// With neither present, network/admin is still returned.
		if(networkDir.exists()){
			return network;
		}

		String net8 = dirStr + File.separator + "net80";
		File net8Dir = new File(net8);
		net8 = net8 + File.separator + "admin";

		if(net8Dir.exists()){
			return net8;
		}

		// if we make it this far then the appropriate directory
		// doesn't exist so we return the default.
		return network;
	}

}
