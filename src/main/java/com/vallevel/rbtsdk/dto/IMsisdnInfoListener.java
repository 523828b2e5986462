package com.vallevel.rbtsdk.dto;

/** The host app's listener of the numbers it hands the store. */
public interface IMsisdnInfoListener {
}
