package com.jalrilor.net.smtp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/***********************************************************************************************************************
 * SMTPHandler is used to send email messages using the Simple Mail Transport Protocol (SMTP) and to notify
 * registered observers of each message sent.
 **********************************************************************************************************************/

public class SMTPHandler {

    public static final int DEFAULT_PORT = 25;
    /**
     * Static, so observers receive mail from every sender in this JVM.
     */
    private static Vector observers = new Vector();     // these guys use IEmailMessageObserver

    static void transfer(DataInputStream in, DataOutputStream out, IEmailMessage email)
            throws IOException {

        // Observers are notified only after the session finishes. If it throws IOException, nobody
        // is notified.
        new SMTPSession(in, out, email.getSender(), email.getRecipients(),
                email.getSubject(), email.getBody()).execute();
        notify(email);
    }

    public static void register(IEmailMessageObserver observer) {
        observers.addElement(observer);
    }

    public static void deregister(IEmailMessageObserver observer) {
        observers.removeElement(observer);
    }

    private static void notify(IEmailMessage message) {
        // Observers are called in registration order, on the sending thread.
        for (int i = 0; i < observers.size(); i++) {
            ((IEmailMessageObserver) observers.elementAt(i)).emailSent(message);
        }
    }

}
