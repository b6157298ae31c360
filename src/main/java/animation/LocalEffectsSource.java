package animation;

import app.ui.binding2.BoardPlayerBinding;

import editor2.TextPaddingProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * The template editor's views, held from onViewCreated to onDestroyView: the binding, the two
 * dimensions read from its resources on first use, and the animator of the loading preview.
 */
public final class LocalEffectsSource {
    public final BoardPlayerBinding binding;
    // EditorEventHandler reads the binding under this name.
    public final BoardPlayerBinding target;
    // The text background padding that the edited text's shadow span takes.
    public final Lazy<Float> textSizeLazy;
    // How far the card moves while the handle is scaled.
    public final Lazy<Float> offsetLazy;
    public final LoadingAnimator animatorHolder = new LoadingAnimator();

    public LocalEffectsSource(BoardPlayerBinding binding) {
        this.binding = binding;
        this.target = binding;
        this.textSizeLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new TextPaddingProvider(this, 0));
        this.offsetLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new TextPaddingProvider(this, 1));
    }
}
