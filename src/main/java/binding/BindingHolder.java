package binding;

/**
 * A screen's view binding while its view exists: the screen sets binding when the view is created
 * and clears it (and drops the holder) once the view is destroyed, so a late callback that finds
 * the holder reaches a live view.
 */
public final class BindingHolder {
    public Object binding;

    public BindingHolder(Object binding) {
        this.binding = binding;
    }
}
