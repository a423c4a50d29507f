package com.tallato.ncs.build;

import com.tallato.util.VersionImpl;

import java.text.DateFormat;
import java.util.Date;

/**
 * Version class for the NCS application ontology.  Uses the default implementation from the
 *  VersionImpl base class.
 * 
 */
public abstract class NCSVersion extends VersionImpl {
	/**
	 * returns the full label (projectString, fullVersionString, buildLabel, and buildDate) 
	 * as a string
	 * @return full label string
	 */
	public String getFullLabel() {
		StringBuffer fullLabelSB = new StringBuffer();
		fullLabelSB.append(this.getProjectString());
		fullLabelSB.append(" ");
		fullLabelSB.append(this.getFullVersionString());
		fullLabelSB.append(" ");
		fullLabelSB.append(this.getBuildLabel());
		fullLabelSB.append(" ");
		fullLabelSB.append(this.getBuildDateAsString());
		return fullLabelSB.toString();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		String dateString = null;
		Date dateObj = getBuildDate();
		if (dateObj != null) {
			DateFormat df = DateFormat.getInstance();
			dateString = df.format(dateObj);
		}
		
		display(sb, "PROJECT      : ", this.getProjectString());
		display(sb, "TIMESTAMP    : ", dateString);
		display(sb, "FULL VERSION : ", this.getFullVersionString());
		display(sb, "MAJOR        : ", this.getMajorVersion());
		display(sb, "MINOR        : ", this.getMinorVersion());
		display(sb, "MAINTENANCE  : ", this.getMaintenanceVersion());
		display(sb, "TYPE         : ", this.getBuildLabel());
		display(sb, "NUMBER       : ", this.getBuildNumber());
		display(sb, "FULL LABEL   : ", this.getFullLabel());
		return sb.toString();
	}

	private void display(StringBuffer sb, String name, Object value) {
		sb.append(name);
		if (value == null) {
			sb.append("---NOT AVAILABLE---");
		} else {
			sb.append(value.toString());
		}
		sb.append("\n");
	}

}
