/*
 * Contract for a thumbnail strip that takes ThumbParams and a thumb count, reports its scale, and
 * can be reset or released.
 */
package app.editor;

public interface ThumbnailController {
    void reset();

    float getScale();

    void setThumbCount(int count);

    void release();

    void setThumbParams(ThumbParams params);
}
