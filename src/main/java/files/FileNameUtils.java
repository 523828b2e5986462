package files;

/** Parts of a file path or URL: folder, name without extension, extension. */
public final class FileNameUtils {

    /** The index of the last '/' or '\', or -1. */
    public static int indexOfLastSeparator(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /** The folder part with its last separator ("a/b/c.png" gives "a/b/"). */
    public static String getFullPath(String path) {
        return path.substring(0, indexOfLastSeparator(path) + 1);
    }

    /** The extension of the name part ("a/b/c.png" gives "png"), or "". */
    public static String getExtension(String path) {
        String name = path.substring(indexOfLastSeparator(path) + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The name part without its extension ("a/b/c.png" gives "c"). */
    public static String removeExtension(String path) {
        String name = path.substring(indexOfLastSeparator(path) + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static String getFileName(String path) {
        return removeExtension(path);
    }
}
