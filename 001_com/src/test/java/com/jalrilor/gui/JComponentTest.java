/*
 * Checks JComponent.paint(null, id) as the gate for licensed features: it returns false while no
 * licence mode is set; once one is set, it follows the scheduler flag for schedule_id and returns
 * false for topology_id.
 */
package com.jalrilor.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.server.ServerContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JComponentTest {
    /**
     * Read when JUnit builds the instance for each test, so restore puts back the static values
     * from before that test.
     */
    private final int mode = ServerContext.licenseMode;
    private final boolean scheduler = NsConstants.SCHEDULER_FEATURE;

    @AfterEach
    void restore() {
        ServerContext.licenseMode = mode;
        NsConstants.SCHEDULER_FEATURE = scheduler;
    }

    @Test
    void noFeatureIsAllowedBeforeTheLicenceStageHasSetAMode() {
        // -1 marks the state before the licence stage sets a mode.
        ServerContext.licenseMode = -1;
        NsConstants.SCHEDULER_FEATURE = true;
        assertFalse(new JComponent().paint(null, "schedule_id"));
    }

    @Test
    void inALicenceModeAFeatureFollowsItsSwitchAndTopologyHasNone() {
        ServerContext.licenseMode = ServerContext.EVALUATION;
        NsConstants.SCHEDULER_FEATURE = true;
        assertTrue(new JComponent().paint(null, "schedule_id"));
        NsConstants.SCHEDULER_FEATURE = false;
        assertFalse(new JComponent().paint(null, "schedule_id"));
        assertFalse(new JComponent().paint(null, "topology_id"));
    }
}
