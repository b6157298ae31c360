/*
 * A stateless PlaceholderState singleton, created once during class initialization as instance.
 */
package camera;

public final class EmptyPlaceholder extends PlaceholderState
{
    public static final EmptyPlaceholder instance;

    static
    {
        instance = new EmptyPlaceholder();
    }

    public EmptyPlaceholder()
    {
        return;
    }
}
