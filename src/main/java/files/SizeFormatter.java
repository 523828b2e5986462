package files;

import java.util.Locale;

/** A byte count as people read it: "512 B", "4.0 KB", "1.5 MB", "2.0 GB". */
public final class SizeFormatter {
    public static String format(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f %s", value, units[unit]);
    }
}
