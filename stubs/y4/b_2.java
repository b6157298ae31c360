package y4;

/**
 * Stand-in for profileinstaller's diagnostics callback under its shrunk name and members, which
 * app.media.MediaSupport implements: w on a diagnostic, y on an install result with its code and extra. Nothing
 * in the project calls them.
 */
public interface b_2 {
    void w();

    void y(int resultCode, Object extra);
}
