package app.stories;

public abstract class ViewDefaults {
    /**
     * Default export mode, set to ExportConfig.NORMAL when the class loads.
     */
    public static final ExportConfig DEFAULT_MODE;


    static {
        DEFAULT_MODE = ExportConfig.NORMAL;
    }
}
