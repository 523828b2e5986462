package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

/** The store server's RegistrationConfigManipulator, as Gson reads and writes it. */
public class RegistrationConfigManipulator {

    public static int maxMsisdnLength;

    public static int getMaxMsisdnLength() {
        return maxMsisdnLength;
    }
}
