/*
 * Declares four attributes on a Model subclass, each passed with its VolumeFolderConstants
 * constant to the inherited addAttributeID in constructor order.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class VolumeFolder extends Model implements VolumeFolderConstants {

	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.VolumeFolder");

	public static interface Constants extends VolumeFolderConstants {}

	public VolumeFolder() {
		// The group and field parts repeat in each, so VOLUME_SIZE.VOLUME_SIZE pairs with
		// VOLUME_SIZE__VOLUME_SIZE.
		addAttributeID("VOLUME_SIZE.VOLUME_SIZE", VOLUME_SIZE__VOLUME_SIZE);
		addAttributeID("FREE_SIZE.FREE_SIZE", FREE_SIZE__FREE_SIZE);
		addAttributeID("CONTIG_FREE_SPACE.CONTIG_FREE_SPACE", CONTIG_FREE_SPACE__CONTIG_FREE_SPACE);
		addAttributeID("NUMBER_OF_FILES.NUMBER_OF_FILES", NUMBER_OF_FILES__NUMBER_OF_FILES);
	}
}
