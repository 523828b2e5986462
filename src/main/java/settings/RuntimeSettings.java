package settings;

/** The store's run state, read by HomeActivity when it resumes; 0 until something sets it. */
public class RuntimeSettings {
    public static int state;
}
