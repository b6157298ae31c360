package ui.media;

/**
 * Only kind 2 sets the fields, and only to 0, their default.
 */
public final class FloatPoint {
    public float offsetX;
    public float offsetY;

    public FloatPoint(int kind) {
        switch (kind) {
            case 2:
                this.offsetX = 0.0f;
                this.offsetY = 0.0f;
                break;
        }
    }

    public FloatPoint() {
    }
}
