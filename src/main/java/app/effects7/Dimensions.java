/*
 * Declares size, padding, corner, stroke and alpha values. The Integer getters can report an
 * absent value; the int getters cannot.
 */
package app.effects7;

public interface Dimensions {

    Integer getMaxWidth();

    int getMinWidth();

    Integer getMaxHeight();

    Integer getMinHeight();

    Integer getDefaultWidth();

    int getDefaultHeight();

    int getPaddingLeft();

    int getPaddingTop();

    Integer getCornerRadius();

    int getStrokeWidth();

    Integer getAlpha();
}
