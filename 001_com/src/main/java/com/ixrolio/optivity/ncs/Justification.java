package com.ixrolio.optivity.ncs;

import java.io.Serializable;

/**
 * Why a flag of an attribute was set (enabled, valid, ...), and by whom.
 */
public class Justification implements Serializable {
    private Requester requester;
    private String reason;

    public Justification(Requester requester, String reason) {
        this.requester = requester;
        this.reason = reason;
    }

    public Requester getRequester() { return requester; }

    public String getReason() { return reason; }
}
