package com.vallevel.rbtsdk.dto;

/** One of the numbers the host app hands the store. */
public class MSISDNDetail {
}
