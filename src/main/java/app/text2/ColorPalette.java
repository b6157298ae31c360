/*
 * Shared RenderColor constants that TextStyleCatalog and TextStyle use as fills, strokes, shadows,
 * glows and gradient ends. Channels run from 0 to 1 in red, green, blue, alpha order. The class
 * only holds static fields, and RenderColor's fields are final, so the shared instances cannot
 * change.
 */
package app.text2;

public abstract class ColorPalette {
    /**
     * TextStyle uses this opaque white as the fill and background whenever the matching mask bit
     * is clear, and many catalog styles use it as both gradient ends.
     */
    public static final RenderColor white = new RenderColor(1.0f, 1.0f, 1.0f, 1.0f);
    public static final RenderColor black = new RenderColor(0.0f, 0.0f, 0.0f, 1.0f);
    /**
     * Alpha 0.6 keeps 60% opacity, and catalog style 104 uses this as its shadow colour.
     */
    public static final RenderColor translucentBlack60 = new RenderColor(0.0f, 0.0f, 0.0f, 0.6f);
    public static final RenderColor translucentBlack30 = new RenderColor(0.0f, 0.0f, 0.0f, 0.3f);
    /**
     * The channels are 8-bit levels divided by 255; for example 0.9882353 is 252/255 and
     * 0.13333334 is 34/255. Style 201 uses this colour for both its stroke and its shadow.
     */
    public static final RenderColor red = new RenderColor(0.9882353f, 0.13333334f, 0.23137255f, 1.0f);
    public static final RenderColor purple = new RenderColor(0.59607846f, 0.34509805f, 0.91764706f, 1.0f);
    public static final RenderColor darkGray = new RenderColor(0.2f, 0.2f, 0.2f, 1.0f);
    public static final RenderColor yellow = new RenderColor(1.0f, 0.8235294f, 0.15686275f, 1.0f);
    /**
     * The same grey as darkGray at half opacity; style 204 uses it as a shadow behind a darkGray
     * stroke.
     */
    public static final RenderColor translucentDarkGray = new RenderColor(0.2f, 0.2f, 0.2f, 0.5f);
    public static final RenderColor darkGreen = new RenderColor(0.09411765f, 0.24313726f, 0.1254902f, 1.0f);
    public static final RenderColor yellowGreen = new RenderColor(0.88235295f, 0.9372549f, 0.3372549f, 1.0f);
    public static final RenderColor translucentBlack27 = new RenderColor(0.0f, 0.0f, 0.0f, 0.27f);
    public static final RenderColor paleRose = new RenderColor(0.99607843f, 0.7921569f, 1.0f, 1.0f);
    public static final RenderColor violet = new RenderColor(0.8039216f, 0.3882353f, 1.0f, 1.0f);
    public static final RenderColor paleYellow = new RenderColor(1.0f, 0.9019608f, 0.30980393f, 1.0f);
    public static final RenderColor coral = new RenderColor(1.0f, 0.35686275f, 0.35686275f, 1.0f);
    public static final RenderColor gold = new RenderColor(1.0f, 0.8980392f, 0.0f, 1.0f);
    public static final RenderColor aqua = new RenderColor(0.40392157f, 0.9254902f, 0.95686275f, 1.0f);
    public static final RenderColor nearBlack = new RenderColor(0.101960786f, 0.101960786f, 0.101960786f, 1.0f);
    /**
     * TextStyle takes this as the glow colour whenever bit 8192 of its mask is clear, whatever the
     * arguments.
     */
    public static final RenderColor translucentNearBlack = new RenderColor(0.101960786f, 0.101960786f, 0.101960786f, 0.35f);
    public static final RenderColor lightGray = new RenderColor(0.7137255f, 0.7137255f, 0.7137255f, 1.0f);
    public static final RenderColor beige = new RenderColor(0.972549f, 0.85490197f, 0.50980395f, 1.0f);
    /**
     * Styles 206 and 207 pass paleLime and salmon as both gradient ends, so their gradient is a
     * single flat colour.
     */
    public static final RenderColor paleLime = new RenderColor(0.90588236f, 0.99607843f, 0.32156864f, 1.0f);
    public static final RenderColor salmon = new RenderColor(0.91764706f, 0.2509804f, 0.2509804f, 1.0f);
}
