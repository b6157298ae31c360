/*
 * A stateless CameraState2 singleton, created once during class initialization.
 */
package camera;

public final class EmptyNavigation extends CameraState2
{
    public static final EmptyNavigation instance;

    static
    {
        instance = new EmptyNavigation();
    }

    public EmptyNavigation()
    {
        return;
    }
}
