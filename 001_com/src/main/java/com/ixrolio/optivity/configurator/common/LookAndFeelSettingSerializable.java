/*
 * Holds a look-and-feel name, a use-defaults flag and a list of UI settings, and converts them to
 * and from tagged form. Settings are added as UISetting objects but stored wrapped in
 * UISettingSerializable. Those wrappers are what flatten writes as repeated "currentSetting" tags
 * and what inflate rebuilds.
 */
package com.ixrolio.optivity.configurator.common;

import com.ixrolio.core.gui.preferences.UISetting;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

/**
 * Serializable holder for a look and feel name and its UI settings.
 */

public class LookAndFeelSettingSerializable implements Serializable {
	Vector _settings;
	boolean useDefaults;
	String _lookAndFeelName;

	public LookAndFeelSettingSerializable() {
		_settings = new Vector();
		// A new holder uses defaults and has no settings and no name.
		useDefaults = true;
		_lookAndFeelName = null;
	}

	public void setLookAndFeelName(String name) {
		_lookAndFeelName = name;
	}

	public String getLookAndFeelName() {
		return _lookAndFeelName;
	}

	/**
	 * Returns the live Vector, so a caller's changes appear in the next flatten. After
	 * resetUISettings, a Vector fetched earlier is no longer the one in use.
	 */
	public Vector getUISettings() {
		return _settings;
	}

	public void resetUISettings() {
		_settings = new Vector();
	}

	public void addUISetting(UISetting setting) {
		_settings.addElement(new UISettingSerializable(setting));
	}

	public void useDefaults(boolean val) {
		useDefaults = val;
	}

	public boolean useDefaults() {
		return useDefaults;
	}

	public long getVersion() {
		return 2000;
	}

	public void migrateTags(NsTagValueRepresentation rep, int curVersion) {
	}

	public NsTagValueRepresentation flatten() {
		NsTagValueRepresentation rep = new NsTagValueRepresentation(getClass());
		rep.addTag("useDefaults", useDefaults);
		
		for (int i = 0; i < _settings.size(); i++) {
			rep.addTag("currentSetting", (UISettingSerializable) _settings.elementAt(i));
		}

		// The name is tagged only when it is set, so a holder without a name has no
		// "lookAndFeelName" tag.
		if(_lookAndFeelName != null) {
			rep.addTag("lookAndFeelName", _lookAndFeelName);
		}

		return rep;
	}

	public Serializable inflate(NsTagValueRepresentation rep) {
		useDefaults = rep.getBoolean("useDefaults");
		NsTagValueRepresentation uiSettSer = rep.getSubTag("currentSetting");

		// The list is replaced rather than appended to, so settings held before inflate are
		// dropped. Each repeated getSubTag call yields the next "currentSetting" tag until it
		// returns null.
		_settings = new Vector();
		while (uiSettSer != null) {
			UISettingSerializable currentSetting = (UISettingSerializable) uiSettSer.inflate();
			_settings.addElement(currentSetting);

			uiSettSer = rep.getSubTag("currentSetting");
		}

		_lookAndFeelName = rep.getValue("lookAndFeelName");

		return this;
	}
}
