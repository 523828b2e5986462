package config;

/** The kinds of the campaign screens' settings that AppConfig holds; the screens read none of their values. */
public final class ConfigSettings {
    private ConfigSettings() {
    }

    public static final class Alert {
    }

    public static final class Settings {
    }

    public static final class Mode {
    }
}
