package binding;

/**
 * What every view binding class of the app is (the role of androidx.viewbinding.ViewBinding): code
 * that holds some binding keeps it as this type and casts it to the binding class it needs. Not all
 * bindings keep their root view, so the type asks for none.
 */
public interface LayoutBinding {
}
