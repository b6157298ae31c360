package androidx.fragment.app

import android.widget.Toast
import androidx.lifecycle.Observer
import app.audio.ApplyTrack
import app.audio.AudioEffectItem
import app.audio.AudioSearchFragment
import app.audio.BrokenOrUnsupported
import app.audio.CategoryEvent
import app.audio.ClearEvent
import app.audio.ErrorAction
import app.audio.GarneRexBottomSheet
import app.audio.LoadEvent
import app.audio.OpenTracksAction
import app.audio.ReloadEvent
import app.audio.TrackCutArgs
import app.audio.TrackCutBottomSheet
import app.drafts.DraftActionTask
import app.drafts.DraftsFragment
import app.parcel.route.TagType
import com.bumptech.glide.CommonHelpers
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.drafts.PickDraft
import app.drafts.RemoveDraft
import app.stories.ConsumableValue

/**
 * The app's merged LiveData observers; [kind] picks the body, run with the
 * [owner] captured at the creation site. Kind 3 (DraftsFragment, on the view model's draftsState)
 * takes each draft action once: a PickDraft, posted when the licence lets the draft open, goes to
 * the screen's result handler, which opens the draft; a RemoveDraft, posted by the draft's popup, removes it.
 * Kind 6 (app.editor7.CaptionsBottomSheet, on its view model's enableEditorPanel) enables or disables the sheet's
 * editor panel, its style editing tabs (the view that the sheet's setStylePanelVisible shows for the editing state).
 * Kind 5 (EditorV1ViewModel's editorFlow, observed forever through its distinct copy, which is the owner) takes the
 * editor state's first value once: it leaves the copy that it observes (removeObserver), as a one-time observer does.
 * Kind 1 (GarneRexBottomSheet, on its view model's event queue) takes each event of the music library once: a
 * prepared track (ApplyTrack) opens the track cut sheet over the library when the library's caller asked for a cut,
 * else goes to the sheet's onTrackSelected; the page events open their pages (the search, a category's or the
 * playlists' or artists' page, a playlist's tracks, a tag's tracks within its category) and the toolbar follows; a
 * failed load shows the error page, a track that can't be used says why.
 */
class EventObserver(
    private val owner: Any?,
    private val kind: Int,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> {
                val sheet = owner as GarneRexBottomSheet
                when (val event = (value as ConsumableValue<*>).consume()) {
                    is ApplyTrack -> {
                        val settings = sheet.playerSettings
                        if (settings.requireCutting) {
                            // The pick stays busy while the cut sheet is up; its close clears the flag (applyEnabled).
                            sheet.viewModel.applyEnabled = true
                            val args = TrackCutArgs(event.track, settings.videoDurationMs, settings.fromPositionMs,
                                event.soundRawData, sheet.viewModel.audioSource.placeholderIcon)
                            TrackCutBottomSheet.newInstance(args).show(sheet.childFragmentManager, "TrackCutBottomSheet")
                        } else {
                            sheet.onTrackSelected(AppHelpers.toTrackData(event.track))
                        }
                    }
                    is OpenTracksAction -> sheet.openTrackList(event.category, null).also { sheet.updateToolbar() }
                    is AudioEffectItem -> sheet.openTrackList(event.query, event.category).also { sheet.updateToolbar() }
                    is CategoryEvent -> sheet.openPlaylistCategory(event.category, event.category.type).also { sheet.updateToolbar() }
                    is ReloadEvent -> sheet.openPlaylistCategory(null, TagType.COLLECTION).also { sheet.updateToolbar() }
                    is ClearEvent -> sheet.openPlaylistCategory(null, TagType.ARTIST).also { sheet.updateToolbar() }
                    is LoadEvent -> CommonHelpers.addFragment(sheet.childFragmentManager, AudioSearchFragment(),
                        sheet.getString(R.string.music_library_header_music), R.id.fragment_container, true)
                    is ErrorAction -> sheet.openSearchResults(sheet.getBackStackTitle(), event.text, false)
                    is BrokenOrUnsupported -> android.support.v4.media.session.b_2.v(event.result, sheet.requireContext())
                        ?.let { Toast.makeText(sheet.requireContext(), it, Toast.LENGTH_SHORT).show() }
                }
            }

            3 -> {
                when (val action = (value as ConsumableValue<*>).consume()) {
                    is PickDraft -> (owner as DraftsFragment).draftResultHandler?.handleDraftResult(action.draft)
                    // The draft's popup delete removes it, as its card's delete does (DraftActionTask kind 0).
                    is RemoveDraft -> DraftActionTask(owner as DraftsFragment, action.draft, 0).invoke()
                }
            }

            5 -> (owner as androidx.lifecycle.LiveData<*>).removeObserver(this)

            6 -> (owner as app.editor7.CaptionsBottomSheet).binding.textActionsView.isEnabled = value as Boolean

            else -> throw IllegalStateException("No observer of kind $kind")
        }
    }
}
