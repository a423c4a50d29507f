package com.jalrilor.net.smtp;

/**
 * An email message as SMTPHandler sends it and as IEmailMessageObserver objects are told of it.
 */
public interface IEmailMessage {

    public String getSender();

    public String[] getRecipients();

    public String getSubject();

    public String getBody();
}
