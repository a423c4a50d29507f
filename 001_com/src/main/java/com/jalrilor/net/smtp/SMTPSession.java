package com.jalrilor.net.smtp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/***********************************************************************************************************************
 * SMTPSession is the client side of one SMTP conversation (RFC 821) over streams already connected to a mail server:
 * greeting, HELO, MAIL FROM, RCPT TO for each recipient, DATA with the headers and the body, QUIT.  A reply other
 * than the one expected ends the session with an IOException carrying the server's reply.
 **********************************************************************************************************************/

public class SMTPSession {

    private static final String CRLF = "\r\n";

    private DataInputStream in;
    private DataOutputStream out;
    private String sender;
    private String[] recipients;
    private String subject;
    private String body;

    public SMTPSession(DataInputStream in, DataOutputStream out, String sender, String[] recipients,
                       String subject, String body) {
        this.in = in;
        this.out = out;
        this.sender = sender;
        this.recipients = recipients;
        this.subject = subject;
        this.body = body;
    }

    public void execute() throws IOException {
        expect(220);
        command("HELO " + InetAddress.getLocalHost().getHostName(), 250);
        command("MAIL FROM:<" + sender + ">", 250);
        String to = "";
        for (int i = 0; i < recipients.length; i++) {
            // 251: "user not local; will forward"
            command("RCPT TO:<" + recipients[i] + ">", 250, 251);
            to += (i > 0 ? ", " : "") + recipients[i];
        }
        command("DATA", 354);
        StringBuffer message = new StringBuffer();
        message.append("From: ").append(sender).append(CRLF);
        message.append("To: ").append(to).append(CRLF);
        message.append("Subject: ").append(subject == null ? "" : subject).append(CRLF);
        message.append("Date: ").append(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date())).append(CRLF);
        message.append("MIME-Version: 1.0").append(CRLF);
        message.append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
        message.append("Content-Transfer-Encoding: 8bit").append(CRLF);
        message.append(CRLF);
        message.append(dotStuff(body == null ? "" : body));
        message.append(CRLF).append(".");
        command(message.toString(), 250);
        command("QUIT", 221);
    }

    /**
     * Body lines end with CR LF, and a line that starts with "." gets a second one, so that no
     * line of the body ends the DATA (RFC 821 4.5.2).
     */
    private static String dotStuff(String text) {
        StringBuffer result = new StringBuffer();
        String[] lines = text.split("\r\n|\r|\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0)
                result.append(CRLF);
            if (lines[i].startsWith("."))
                result.append('.');
            result.append(lines[i]);
        }
        return result.toString();
    }

    private void command(String line, int expected) throws IOException {
        command(line, expected, expected);
    }

    private void command(String line, int expected, int alternative) throws IOException {
        out.write((line + CRLF).getBytes("UTF-8"));
        out.flush();
        int reply = reply();
        if (reply != expected && reply != alternative)
            throw new IOException("SMTP server refused \"" + firstLine(line) + "\": " + lastReply);
    }

    private void expect(int expected) throws IOException {
        if (reply() != expected)
            throw new IOException("SMTP server not ready: " + lastReply);
    }

    private String lastReply;

    /**
     * Reads one reply, which may span lines "250-..." up to the last line "250 ...", and returns
     * its code.
     */
    private int reply() throws IOException {
        String line;
        do {
            line = readLine();
            if (line == null)
                throw new IOException("SMTP server closed the connection.");
        } while (line.length() > 3 && line.charAt(3) == '-');
        lastReply = line;
        try {
            return Integer.parseInt(line.substring(0, Math.min(3, line.length())));
        } catch (NumberFormatException nfe) {
            throw new IOException("Bad SMTP reply: " + line);
        }
    }

    private String readLine() throws IOException {
        StringBuffer line = new StringBuffer();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r')
                line.append((char) c);
        }
        if (c == -1 && line.length() == 0)
            return null;
        return line.toString();
    }

    private static String firstLine(String text) {
        int eol = text.indexOf('\r');
        return eol < 0 ? text : text.substring(0, eol);
    }
}
