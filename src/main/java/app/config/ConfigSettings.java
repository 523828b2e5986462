package app.config;

/** The display modes, and the colour theme a campaign alert reads when it opens. */
public final class ConfigSettings {
    public enum Mode { DEFAULT }

    public static AppConfig.ColorTheme colorTheme = AppConfig.ColorTheme.DEFAULT;

    private ConfigSettings() {
    }
}
