/*
 * A stateless CameraState singleton, created once during class initialization.
 */
package camera;

public final class EmptyOverlay extends CameraState
{
    public static final EmptyOverlay instance;

    static
    {
        instance = new EmptyOverlay();
    }

    public EmptyOverlay()
    {
        return;
    }
}
