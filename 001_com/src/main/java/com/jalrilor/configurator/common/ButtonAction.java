package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;

/**
	ButtonAction provides a target for use
 * by button attributes.
 */
public class ButtonAction extends GenericCommand implements IButtonAction	{

	private static final String _target = "target";

	public ButtonAction()	{
		}

	public void setTarget(NsKey target)	{
		// A null target is ignored, leaving any earlier target in place.
		if (target != null)	{
			set(_target, target);
			}
		}

	
	public NsKey getTarget()	{
		return  (NsKey)get(_target);
		}
	}
