package com.jalrilor.net.smtp;

/**
 * Registered with SMTPHandler to be told of each email message sent.
 */
public interface IEmailMessageObserver {

    public void emailSent(IEmailMessage message);
}
