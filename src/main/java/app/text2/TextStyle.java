/*
 * An immutable set of text rendering attributes built from a few arguments and a bit mask. Bits 1,
 * 2, 4, 8, 16, 1024, 2048, 4096, 8192 and 16384 each choose a fixed value for one field. The other
 * fields come from arguments or constants. TextStyleCatalog builds every catalog style through
 * this constructor.
 */
package app.text2;

public final class TextStyle {
    public final RenderColor fill;
    public final float fontSize;
    public final float lineHeight;
    public final RenderColor strokeColor;
    public final RenderColor backgroundColor;
    public final RenderColor highlightColor;
    public final RenderColor gradientStart;
    public final RenderColor gradientEnd;
    public final float blurRadius;
    public final RenderColor shadowColor;
    public final TextOffset shadowOffset;
    public final RenderColor glowColor;
    public final TextOffset glowOffset;

    // Each set bit of the mask replaces the matching value with its default.
    public TextStyle(float fontSizeValue, RenderColor stroke, RenderColor gradientStart, RenderColor gradientEnd, RenderColor shadow, TextOffset shadowOffsetValue, TextOffset glowOffsetValue, int mask) {
        RenderColor white = ColorPalette.white;
        // The fill never comes from an argument: it is opaque white, or fully transparent when bit
        // 1 is set.
        RenderColor fill = (mask & 1) != 0 ? new RenderColor(0.0f, 0.0f, 0.0f, 0.0f) : white;
        RenderColor strokeColor = (mask & 8) != 0 ? new RenderColor(0.0f, 0.0f, 0.0f, 0.0f) : stroke;
        RenderColor backgroundColor = (mask & 16) != 0 ? new RenderColor(0.0f, 0.0f, 0.0f, 0.0f) : white;
        // No bit or argument controls highlightColor; it is always fully transparent.
        RenderColor highlightColor = new RenderColor(0.0f, 0.0f, 0.0f, 0.0f);
        RenderColor shadowColor = (mask & 2048) != 0 ? new RenderColor(0.0f, 0.0f, 0.0f, 0.5f) : shadow;
        // With bit 4096 the offset is TextOffset(7, 0, 0). Mask 7 zeroes x and y, and z is 0, so
        // the shadow offset becomes (0, 0, 0).
        TextOffset shadowOffset = (mask & 4096) != 0 ? new TextOffset(7, 0.0f, 0.0f) : shadowOffsetValue;
        // The glow colour ignores the arguments: it is half-transparent black with bit 8192 and
        // ColorPalette.translucentNearBlack without it.
        RenderColor glowColor = (mask & 8192) != 0 ? new RenderColor(0.0f, 0.0f, 0.0f, 0.5f) : ColorPalette.translucentNearBlack;
        TextOffset glowOffset = (mask & 16384) != 0 ? new TextOffset(7, 0.0f, 0.0f) : glowOffsetValue;
        // gradientStart is the only reference checked for null, because getClass throws
        // NullPointerException; gradientEnd and the other references are stored even when null.
        gradientStart.getClass();
        float fontSize = (mask & 2) != 0 ? 0.0f : fontSizeValue;
        // Line height and blur radius never come from arguments. They default to 18 and 0.5 and
        // become 0 when bits 4 and 1024 are set.
        float lineHeight = (mask & 4) != 0 ? 0.0f : 18.0f;
        float blurRadius = (mask & 1024) != 0 ? 0.0f : 0.5f;
        this.fill = fill;
        this.fontSize = fontSize;
        this.lineHeight = lineHeight;
        this.strokeColor = strokeColor;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        this.blurRadius = blurRadius;
        this.shadowColor = shadowColor;
        this.shadowOffset = shadowOffset;
        this.glowColor = glowColor;
        this.glowOffset = glowOffset;
    }
}
