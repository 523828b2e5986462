package config;

/** The campaign screens' settings, which they look up before showing. */
public final class AppConfig {
    public static ConfigSettings.Alert alert;
    public static ConfigSettings.Settings settings;
    public static ConfigSettings.Mode mode;

    private AppConfig() {
    }
}
