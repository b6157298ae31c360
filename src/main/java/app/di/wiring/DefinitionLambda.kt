/*
 * Runs one of several callbacks chosen by a kind code, casting the captured object and both
 * arguments to the types that branch expects. Kind 0 builds configurations from a captured config,
 * 4 and 8 act on fragments in a video-creation flow, and 6 returns a Boolean for an editor
 * category. Every other kind toggles a gallery item, and a mismatched argument type fails with
 * ClassCastException.
 */
package app.di.wiring

import com.fenriro.sdk.ve.flow.VideoCreationActivity

/**
 * Any kind without its own branch, not only unused ones, falls to the else branch.
 */
class DefinitionLambda(val captured: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (kind) {
            0 -> {
                val p = captured as app.di.wiring.AlneMexConfig
                val scope = arg1 as org.koin.core.scope.Scope
                val params = arg2 as org.koin.core.parameter.ParametersHolder
                return app.alnemex.AlneMexConfigurations(
                    p.showingApiKey,
                    mode = when {
                        // Only mode "list" with non-empty ids yields StickerIdsMode; "search", any
                        // other mode, or "list" with null or empty ids all give EmptyFetcher.
                        p.mode == "search" -> app.alnemex.EmptyFetcher
                        p.mode != "list" -> app.alnemex.EmptyFetcher
                        !p.ids.isNullOrEmpty() -> app.alnemex.StickerIdsMode(p.ids)
                        else -> app.alnemex.EmptyFetcher
                    },
                )
            }
            4 -> {
                val exportFragment = captured as prirenix.PrireNixFragment
                val isBackToExit = arg1 as Boolean
                // The export without a draft (ThunkDispatcher kind 22, ApplyEffectContinuation) hands on null.
                val draft = arg2 as app.gallery3.Draft?
                exportFragment.viewModel.setSurface(exportFragment.binding.surfaceView.holder, false)
                // A null actionCallback skips the notification, but the surface has already been
                // set.
                exportFragment.actionCallback?.let { (it as VideoCreationActivity).onExportPrepared(draft, isBackToExit) }
                return kotlin.Unit
            }
            6 -> {
                val vm = captured as app.editor5.PhotoEditorViewModel
                val frame = arg1 as app.photo.ui.FrameState?
                val category = arg2 as app.mirefen.EditorCategory
                category.toString()
                frame?.toString()
                // A null frame leaves the result to vm.defaultCategories alone.
                if (vm.defaultCategories.contains(category) || frame != null && frame.numFaces >= 1) {
                    return true
                }
                return false
            }
            8 -> {
                val previewFragment = captured as app.editor7.VideoPreviewFragment
                val firstContentSaved = arg1 as Boolean
                val draft = arg2 as app.gallery3.Draft
                val callback = previewFragment.callback
                if (callback != null) {
                    val activity = callback as VideoCreationActivity
                    // Ordinal 0 opens the cover picker and 1 starts export; any other ordinal
                    // throws, and a null callback does nothing.
                    when (activity.viewModel.mode.ordinal) {
                        0 -> activity.openCoverPicker()
                        1 -> activity.startExport()
                        else -> throw kotlin.NoWhenBranchMatchedException()
                    }
                }
                return kotlin.Unit
            }
            else -> {
                val pagerFragment = captured as app.gallery4.GalleryPagerFragment
                // arg2 must be an Int here.
                pagerFragment.toggleItem(arg1 as app.gallery3.MediaSource2, arg2 as Int)
                return kotlin.Unit
            }
        }
    }
}
