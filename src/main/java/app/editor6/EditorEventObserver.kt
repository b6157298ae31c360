/*
 * Handles consumable editor events for VideoEditorFragment, with kind choosing one of three
 * handlers. Kind 0 turns an exception into snackbar text on the binding's second view. Kind 1 logs
 * player errors; for effect errors, once captions are processed, it also undoes the timeline
 * effect and clears a matching selection. Any other kind runs next actions, shows dialogs through
 * the view model's mediaCompositor and ignores the default playlist holder. In every branch the
 * payload comes from consume(), and a null event or null payload does nothing.
 */
package app.editor6

import android.util.Log
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import connectivity.ApplicationContextHelper
import app.crypto.legacy.ErrorReporter2
import app.editor4.DefaultPlaylistHolder
import app.editor4.Dialog2
import app.editor4.Next
import app.effects5.EffectException
import app.effects5.MaskNotFoundException
import app.effects5.MaskUnavailableException
import app.effects5.ServerUnavailableException
import app.effects6.CodedError
import app.effects6.EffectsError
import app.masks.RemoteMaskNotFoundException
import app.stories.ConsumableValue
import app.ui.AppUi
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.circliva.circliva.R
import java.lang.ref.WeakReference

internal class EditorEventObserver(
    private val kind: Int,
    private val owner: VideoEditorFragment
) : Observer<ConsumableValue<Any?>?> {
    override fun onChanged(t: ConsumableValue<Any?>?) {
        when (kind) {
            0 -> {
                (t?.consume() as Exception?)?.let {
                    // The network check runs before the type match, so a network failure always
                    // gets the network text, whatever its exception type.
                    val snackbarText = if (ApplicationContextHelper.isNetworkUnavailable(it)) {
                        owner.getString(R.string.exception_msg_network_unavailable)
                    } else when (it) {
                        is RemoteMaskNotFoundException, is MaskNotFoundException -> {
                            owner.getString(R.string.exception_msg_mask_is_not_found)
                        }
                        is EffectException -> {
                            owner.getString(R.string.exception_msg_no_space_left)
                        }
                        is MaskUnavailableException -> {
                            owner.getString(R.string.exception_msg_mask_is_not_available)
                        }
                        is ServerUnavailableException -> {
                            owner.getString(R.string.exception_msg_server_is_not_available)
                        }
                        else -> it.message ?: owner.getString(R.string.exception_msg_unknown_error)
                    }
                    // This needs the fragment's binding to be set, because binding!! throws when
                    // it is null.
                    AppUi.createSnackbar(owner.binding!!.secondView as FrameLayout, snackbarText)
                }
                return
            }
            1 -> {
                t?.consume()?.let {
                    // Coded errors are only logged; a payload of any unlisted type goes to
                    // ErrorReporter2.
                    when (it) {
                        is CodedError -> Log.w(
                            "EditorV1Fragment",
                            "Player error: Error while playing/seeking video or audio. Event = ${it}"
                        )
                        is EffectsError -> {
                            // Undo and selection cleanup run only after captions are processed;
                            // the warning is logged in either case.
                            if (owner.isCaptionsProcessed) {
                                (owner.binding!!.firstView as EditorOverlayView).undoTimelineEffect()
                                with(owner.viewModel) {
                                    val effectUuid = it.effectId
                                    // The effect is removed from trackManager only when it is the
                                    // one currently selected, and the selection is then cleared.
                                    if (selectedEffectUuid == effectUuid) {
                                        trackManager.removeEffect(effectUuid)
                                        selectedEffectUuid = null
                                    }
                                }
                            }
                            Log.w(
                                "EditorV1Fragment",
                                "Player error: Error while playing/seeking video or audio. Event = ${it}"
                            )
                        }
                        else -> ErrorReporter2.report()
                    }
                }
                return
            }
            else -> {
                t?.consume()?.let {
                    // A dialog gets a weak reference to the activity, the parent fragment manager,
                    // its alert type and both callbacks.
                    when (it) {
                        is Next -> it.onActionNext.invoke()
                        is Dialog2 -> owner.viewModel.mediaCompositor.show(
                            WeakReference(owner.requireActivity()),
                            owner.parentFragmentManager,
                            it.alertType,
                            it.positiveBlock,
                            it.negativeBlock
                        )
                        // The default playlist holder is matched only so that it is not sent to
                        // ErrorReporter2.
                        DefaultPlaylistHolder.INSTANCE -> {}
                        else -> ErrorReporter2.report()
                    }
                }
                return
            }
        }
    }
}
