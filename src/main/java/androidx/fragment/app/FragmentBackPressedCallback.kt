package androidx.fragment.app

import android.view.View
import androidx.activity.OnBackPressedCallback
import app.editor10.TextEffectEditorFragment
import app.editor7.AdjustAudioFragment
import app.interaction.InteractionActionHandler
import app.interaction.InteractionOnVideoFragment
import app.interaction.InteractionViewUpdater

/**
 * The app's merged back-press callbacks, each created enabled by a fragment with
 * itself as [owner] and registered on the activity's OnBackPressedDispatcher; [kind] picks the body.
 * Kind 10 (AdjustAudioFragment) discards the adjustment: discardChanges puts the audio's start back
 * (or removes an audio that had none) and leaves the screen, which nothing else in the fragment calls.
 * Kind 21 (EditorTextFragment, the text editor over the object editor) is its done, which places the text and leaves.
 * Kinds 2 (PrireNixFragment), 4 (CoverImageFragment), 7 (VideoEditorFragment), 8 (ImagesEditorFragment),
 * 12 (EditorFragment) and 20 (TemplatesListFragment) leave the screen, as the app's other
 * screens' back does (TimelineEditorFragment, ObjectEffectEditorFragment): the callback is disabled first so that it
 * lets the fragment go, and the press goes on to the fragment manager's back stack (or the activity, at its bottom).
 * Kind 5 (DraftsFragment): ModuleScreenProvider adds the drafts screen on the back stack, so back pops it, ahead of
 * the host's own back handling.
 * Kind 14 (InteractionOnVideoFragment) places the interaction; its done and cancel buttons press back too, after
 * hiding the controls (dismissInteraction). Once this press is done with, the interaction's view is checked
 * (InteractionActionHandler kind 0: its attach refuses a missing question or too few answers with their message and
 * the controls come back, InteractionViewUpdater kind 1; a ready view is made static, isBackPressed set and its done
 * pressed again). That press keeps the interaction as an effect over the video and leaves for the editor under it
 * (InteractionViewUpdater's default, whose dismissInteraction, this callback disabled, pops the screen).
 */
class FragmentBackPressedCallback(
    private val owner: Fragment,
    private val kind: Int,
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (kind) {
            21 -> {
                isEnabled = false
                (owner as TextEffectEditorFragment).done()
            }

            2, 4, 7, 8, 12, 20 -> {
                isEnabled = false
                owner.requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            5 -> owner.parentFragmentManager.popBackStack()

            10 -> (owner as AdjustAudioFragment).discardChanges()

            14 -> {
                val fragment = owner as InteractionOnVideoFragment
                val binding = fragment.binding
                if (fragment.isBackPressed) {
                    isEnabled = false
                    InteractionViewUpdater(fragment, binding).invoke()
                    return
                }
                binding.rootView.post {
                    InteractionActionHandler(0, fragment, binding).invoke(binding.doneButton)
                    if (!fragment.isBackPressed) InteractionViewUpdater(1, fragment, binding).invoke()
                }
            }

            else -> throw IllegalStateException("No back-press callback of kind $kind")
        }
    }
}
