package app.config;

/** The display mode and colour theme that campaign screens read when they open. */
public final class AppConfig {
    public enum ColorTheme { DEFAULT }

    public static ConfigSettings.Mode mode = ConfigSettings.Mode.DEFAULT;

    private AppConfig() {
    }
}
