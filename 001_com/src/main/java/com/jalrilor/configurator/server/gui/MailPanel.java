/*
 * Shows a timestamped log of outgoing mail notifications with a Clear button, and mirrors each
 * line written after construction to the general log. The constructor registers the panel with the
 * SMTP handler, which then calls emailSent for each message sent, and writes a setup hint and the
 * current service state before turning mirroring on.
 */
package com.jalrilor.configurator.server.gui;

import com.jalrilor.configurator.server.MailService;
import com.jalrilor.gui.ComponentBar;
import com.jalrilor.gui.ComponentBarContainer;
import com.jalrilor.net.smtp.IEmailMessage;
import com.jalrilor.net.smtp.IEmailMessageObserver;
import com.jalrilor.net.smtp.SMTPHandler;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.Timestamp;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Panel;
import java.awt.TextArea;

public class MailPanel extends Panel implements IEmailMessageObserver {
	private MailService service;
	private TextArea logTextArea;
	private Button clearButton;
	/**
	 * Stays false while the constructor writes its first lines, so those lines reach only the text
	 * area; it is set true as the last constructor step.
	 */
	private boolean idle = false;

	public MailPanel(final MailService service) {
		this.service = service;

		clearButton = new Button("Clear");

		logTextArea = new TextArea();
		logTextArea.setEditable(false);
		logTextArea.setBackground(Color.white);

		setLayout(new BorderLayout());

		Panel p = new Panel();
		p.setLayout(new BorderLayout());
		ComponentBar cb = new ComponentBar(clearButton, 5, 5);
		ComponentBar[] cbArray = { cb };
		ComponentBarContainer cbc = new ComponentBarContainer(cbArray);
		p.add("Center", cbc);
		add("North", p);
		add("Center", logTextArea);
		SMTPHandler.register(this);
		mailLog("To configure, bring up client, see entry [Server Setup,Email Notification].");
		update();

		idle = true;
	}

	@Override
	public boolean handleEvent(final Event event) {
		// Clear empties only the on-screen text; lines already mirrored to the general log remain
		// there.
		if(event.target == clearButton && event.id == Event.ACTION_EVENT) {
			logTextArea.setText("");
		}
		return super.handleEvent(event);
	}

	@Override
	public void emailSent(final IEmailMessage message) {
		String recipients[] = message.getRecipients();

		// One recipient is named inline, several get a header line plus one indented line each,
		// and an empty array gives a "sent to no one" line.
		if(recipients.length == 1) {
			mailLog("Email with subject \"" + message.getSubject() + "\" sent to " + recipients[0]);
		} else if(recipients.length > 1) {
			mailLog("Email with subject \"" + message.getSubject() + "\" sent to:");
			for(int i = 0; i < recipients.length; i++) {
				mailLog("     " + recipients[i]);
			}
		} else {
			mailLog("Email with subject \"" + message.getSubject() + "\" sent to no one.");
		}
	}

	public void mailLog(final String s) {
		String text = Timestamp.current() + " " + s;
		logTextArea.appendText(text + "\n");

		if(idle) {
			NsLog.inform("[mail service] " + text);
		}
	}

	/**
	 * Writes one line with host, port and sender when the service is enabled, otherwise a single
	 * disabled line.
	 */
	public synchronized void update() {
		if(MailService.isEnabled()) {
			mailLog("[Mail notification service enabled, host=" + MailService.getMailHost() +
					", port=" + MailService.getMailPort() + ", sender=" + MailService.getSender() + "].");
		} else {
			mailLog("[Mail notification service disabled].");
		}
	}
}
