package config;

import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;

/** The store's features that the app config turns on. */
public final class FeatureConfig {

    private FeatureConfig() {
    }

    public static boolean isPersonalizedShuffleEnabled() {
        return AppConfigDataManipulator.getFeatureConfig().isPersonalizedShuffleSupported();
    }
}
