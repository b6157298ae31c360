package app.text2;

public final class TextOffset {
    public final float x;
    public final float y;
    public final float z;

    // Bit 1 and bit 2 of the mask replace x and y with 0; z is always 0.
    public TextOffset(int mask, float x, float y) {
        // For example, new TextOffset(4, 12.0f, -0.7853982f) sets neither bit 1 nor bit 2, so it
        // keeps both values and gives (12.0, -0.7853982, 0).
        this((mask & 1) != 0 ? 0.0f : x, (mask & 2) != 0 ? 0.0f : y, 0.0f);
    }

    public TextOffset(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
