package com.jalrilor.configurator.common.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HostnameValidatorTest {

    @Test
    void acceptsOnlyTheDocumentedHostnameForm() {
        assertTrue(HostnameValidator.validate("sneezy"));
        assertTrue(HostnameValidator.validate("core-sw2"));
        assertFalse(HostnameValidator.validate("2core"));         // must begin with a letter
        assertFalse(HostnameValidator.validate("core-"));         // must end with a letter or digit
        assertFalse(HostnameValidator.validate("core_sw"));       // only letters, digits, '-'
        assertFalse(HostnameValidator.validate("abcdefghijklmnopqrstuvwxy")); // 25 > 24
    }
}
