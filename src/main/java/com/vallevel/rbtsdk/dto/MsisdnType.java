package com.vallevel.rbtsdk.dto;

/** Whether a number is the user's own (primary) one or one linked to it. */
public enum MsisdnType {
    PRIMARY, SECONDARY
}
