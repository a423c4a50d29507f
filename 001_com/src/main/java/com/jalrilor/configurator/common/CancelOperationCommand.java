package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

/**
 * This class defines a request to cancel a ncs config operation with the
 * given operation id.
 *
 */

public class CancelOperationCommand extends GenericCommand {

	/**
	 * No-arg constructor, used before inflate()
	 */
	public CancelOperationCommand() {
	}

	/**
	 * store the operationid
	 */
	private String _operationId;

	/**
	 * Constructor
	 * @param operationId the ncs config operation id you would like canceled
	 */
	public CancelOperationCommand(String operationId)
	{
		// A null id is rejected here, but inflate assigns whatever the operationId tag holds, so
		// getOperationId may still return null after inflate.
		_operationId = operationId;
		if (_operationId == null)
			throw new IllegalArgumentException();
	}

	/**
	 * Getter
	 * @return the ncs config operationid
	 */
	public String getOperationId()
	{
		return _operationId;
	}

	/**
	 * flatten me
	 */
	public NsTagValueRepresentation flatten() {
		// This tag name must match the one read back in inflate.
		NsTagValueRepresentation tag = new NsTagValueRepresentation(this.getClass());
		tag.addTag("operationId", _operationId);
		return tag;
	}

	/**
	 * inflate me
	 */
	public Serializable inflate(NsTagValueRepresentation tree) {
		_operationId = tree.getValue("operationId");
		return this;
	}
}
