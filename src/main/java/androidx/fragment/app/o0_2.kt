package androidx.fragment.app

import androidx.activity.OnBackPressedCallback
import app.editor7.AdjustAudioFragment

/**
 * The app's merged back-press callbacks under a shrunk name, each created enabled by a fragment with
 * itself as [owner] and registered on the activity's OnBackPressedDispatcher; [kind] picks the body.
 * Kind 10 (AdjustAudioFragment) discards the adjustment: discardChanges puts the audio's start back
 * (or removes an audio that had none) and leaves the screen, which nothing else in the fragment calls.
 * Kinds 2 (PrireNixFragment), 4 (CoverImageFragment), 7 (VideoEditorFragment), 8 (ImagesEditorFragment),
 * 12 (EditorFragment), 20 (TemplatesListFragment) and 21 (EditorTextFragment) leave the screen, as the app's other
 * screens' back does (TimelineEditorFragment, ObjectEffectEditorFragment): the callback is disabled first so that it
 * lets the fragment go, and the press goes on to the fragment manager's back stack (or the activity, at its bottom).
 * Kind 14 (InteractionOnVideoFragment), whose body the creation site does not show, throws, as p_2's do.
 */
class o0_2(
    private val owner: Fragment,
    private val kind: Int,
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (kind) {
            2, 4, 7, 8, 12, 20, 21 -> {
                isEnabled = false
                owner.requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            10 -> (owner as AdjustAudioFragment).discardChanges()

            else -> throw IllegalStateException("No back-press callback of kind $kind")
        }
    }
}
