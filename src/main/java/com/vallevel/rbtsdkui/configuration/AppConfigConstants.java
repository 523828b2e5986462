package com.vallevel.rbtsdkui.configuration;

/** The modules of the host app's config and the keys the store reads from its MainApp module. */
public final class AppConfigConstants {

    private AppConfigConstants() {
    }

    public enum Modules {
        MainApp
    }

    public enum MainApp {
        StoreMaxItemPerChart, SecureAuthenticationFlow, autoDismissCongratulationSheet, isPackageVerificationRequired
    }
}
