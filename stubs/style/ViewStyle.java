package style;

import java.util.Locale;

/**
 * Stand-in for the Material badge's saved state (Material keeps its own private): the badge's
 * style resource, colours, appearances, text, number, descriptions, placement and visibility.
 */
public final class ViewStyle {
    public int resId;
    public int alpha;
    public String text;
    public int number;
    public int maxCharacterCount;
    public int maxNumber;
    public String contentDescription;
    public String contentDescriptionNumberless;
    public int contentDescriptionQuantityResId;
    public Boolean visible;
    public Locale numberLocale;
    public Boolean autoAdjustToWithinGrandparentBounds;
    public Integer backgroundColor;
    public Integer textColor;
    public Integer textAppearanceResId;
    public Integer textAppearanceWithTextResId;
    public Integer shapeAppearanceResId;
    public Integer shapeAppearanceOverlayResId;
    public Integer shapeAppearanceWithTextResId;
    public Integer gravity;
    public Integer horizontalPadding;
    public Integer verticalPadding;
    public Integer horizontalOffsetWithoutText;
    public Integer verticalOffsetWithoutText;
    public Integer horizontalOffsetWithText;
    public Integer verticalOffsetWithText;
    public Integer largeFontVerticalOffsetAdjustment;
    public Integer additionalHorizontalOffset;
    public Integer additionalVerticalOffset;
    public Integer fixedEdge;

    public ViewStyle(int resId) {
        this.resId = resId;
    }
}
