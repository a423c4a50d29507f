package com.jalrilor.gui;

import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.server.ServerContext;

/**
 * The feature check, despite its name not a Swing component: paint(null, "&lt;feature&gt;_id")
 * tells whether this server may offer a feature (the console's Shell item, the scheduler, script,
 * mail and topology services).
 * <p>
 * Neither the licence (NCSLicense: vendor, device and user limits, version) nor the branding nor
 * the product resources (UIResource: product name, drivers) name any features, so the answer
 * comes from the code's own data: a feature is allowed only once the licence stage has put the
 * server in a licence mode (evaluation or licensed, ServerContext.licenseMode), and then only when
 * the feature's switch in NsConstants is on. A feature without a switch (topology) and an unknown
 * id are refused.
 */
public class JComponent
{
	/**
	 * @param g unused; the callers pass null
	 * @param featureId "shell_id", "run_script_id", "schedule_id", "mail_id" or "topology_id"
	 * @return true if the feature may be offered
	 */
	public boolean paint(Object g, String featureId)
	{
		int mode = ServerContext.licenseMode;
		if (mode < ServerContext.EVALUATION || mode > ServerContext.LICENSED)
			return false;
		if ("schedule_id".equals(featureId))
			return NsConstants.SCHEDULER_FEATURE;
		if ("mail_id".equals(featureId))
			return NsConstants.EMAIL_FEATURE;
		if ("run_script_id".equals(featureId) || "shell_id".equals(featureId))
			return NsConstants.applicationIsScripted;
		return false;
	}
}
