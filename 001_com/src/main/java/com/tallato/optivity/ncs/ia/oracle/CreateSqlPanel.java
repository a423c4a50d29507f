package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.ia.IAPanel;
import com.tallato.optivity.ncs.ia.event.DialogActionListener;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Base of the Oracle pages that check input for, or run, a SQL script. getDefaultSQL reads the
 * page's script resource (urlResource) with the installer variables filled in, and keeps a copy
 * named sqlout in $ONCS_TEMPDIR$, from where CopyInstallationFilesAction later takes it.
 */
public abstract class CreateSqlPanel extends IAPanel {

	protected String TITLE_BAR = null;
	protected boolean debug = false;

	protected String urlResource = null;
	protected String urlDropResource = null;
	protected String sqlout = null;
	protected String defaultSQL = null;
	protected String defaultSQLFile = null;
	protected String sql = null;

	/**
	 * Sets defaultSQL, and defaultSQLFile when the copy could be written.
	 */
	protected void getDefaultSQL() {
		defaultSQL = getURLContent(myccpp.getResource(urlResource), true);
		File dir = new File(myccpp.substitute("$ONCS_TEMPDIR$"));
		if (sqlout == null || !dir.isDirectory())
			return;
		File file = new File(dir, sqlout);
		try {
			FileWriter w = new FileWriter(file);
			try {
				w.write(defaultSQL);
			}
			finally {
				w.close();
			}
			defaultSQLFile = file.getAbsolutePath();
		}
		catch (IOException e) {
			out("Could not write " + file + ": " + e.getMessage());
		}
	}

	/**
	 * Shows a message with an OK button over the installer frame.
	 */
	protected void newDialog(String message) {
		Frame f = null;
		for (Container c = getParent(); c != null; c = c.getParent())
			if (c instanceof Frame) {
				f = (Frame)c;
				break;
			}
		Dialog dialog = new Dialog(f, getTitle(), false);
		dialog.setLayout(new BorderLayout());
		dialog.add(new Label(message, Label.CENTER), BorderLayout.CENTER);
		Button ok = new Button("OK");
		ok.addActionListener(new DialogActionListener(dialog));
		Panel buttons = new Panel();
		buttons.add(ok);
		dialog.add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.show();
	}

	public String getTitle() {
		return TITLE_BAR;
	}

	public void setDebug(boolean debug) {
		super.setDebug(debug);
		this.debug = debug;
	}
}
