/*
 * Runs one small deferred action chosen by kind when invoked, each branch casting owner and value
 * to the types it needs. The actions include measuring a button's screen bounds, styling and
 * animating question or quiz views, opening a media extractor, loading or polling a preview player
 * and rebuilding a popup menu. The pair is fixed at construction, so a task whose owner or value
 * has the wrong type for its kind fails at a cast when invoked. Kinds 0, 2, 5 and 20 return a
 * computed value; every other branch returns Unit.
 */
package app.editor

import actions.EditorAction
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import animators.AnimatorRunner
import app.ui.binding4.GarneRexBinding
import com.fenriro.sdk.core.ui.widget.AutoSizeEditText
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.media.FFmpegMediaExtractor
import com.fenriro.sdk.veui.ui.widget.BoardView
import com.fenriro.sdk.veui.ui.widget.QuestionView
import com.fenriro.sdk.veui.ui.widget.QuizView
import com.circliva.circliva.R
import app.editor.ui.PopupResourceItem as MenuEntry
import effects2.TimelineEffect
import app.media.HostFragment as ExtractorWrapper
import app.media.MediaSource as MediaSourceSpec
import errors.Failures
import app.audio.encode.CallbackAdapter as BoundFunction
import interactive.InteractiveItemParams
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.exoplayer2.MediaItem
import menus.PopupMenuHolder
import overlay.EffectListController
import app.editor7.MenuDismissListener as PixelationCallbacks
import app.editor7.EditorPanelListener as PixelationMenuListener
import app.editor7.EditorFragment as PixelationPanel
import com.google.android.exoplayer2.ExoPlayer
import app.editor4.ExoAudioPlayer as PreviewPlayerController
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import app.parcel.base.ClipFactory as FrameSizeCalculator
import textedit.TextEditorFragment
import textsize.AutoSizeHelper
import app.audio.NoFooter
import app.audio.GarneRexFragment
import config.EffectConfig as VideoSource
import app.ui.ViewAnimations
import widgets.ResizableItem

/**
 * Deferred actions sharing one class: [kind] picks the body, [owner] and [value] are the captured values.
 */
class EditorTask(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val value: Any?,
) : Function0<Any?> {

    /**
     * Owner and value are swapped relative to the parameters, because kind 2 casts value to
     * QuestionView and owner to Context.
     */
    constructor(view: QuestionView, context: Context) : this(2, context, view)

    /**
     * Kinds 17-19 (copies of okhttp's HTTP/2 internals, moved to EditorTaskHttp2.kt, which stays out
     * of the build), like any kind outside 0..20, fall to the last branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? =
        when (kind) {
            0 -> // Screen rect of the board's delete button, grown by its padding.
                with(owner as Context) {
                    val location = IntArray(2)
                    val deleteBtnPadding = resources.getDimensionPixelSize(R.dimen.board_delete_btn_padding)
                    val delete = (value as BoardView).deleteImageBinding
                    with(delete.deleteButton) {
                        getLocationOnScreen(location)
                        val rootX = location[0]
                        val rootY = location[1]
                        // Example: button at screen (100, 200), size 40 by 30, padding 8 gives
                        // Rect(92, 192, 148, 238).
                        Rect(
                            rootX - deleteBtnPadding,
                            rootY - deleteBtnPadding,
                            width + rootX + deleteBtnPadding,
                            height + location[1] + deleteBtnPadding,
                        )
                    }
                }

            1 ->
                (owner as QuestionView).let { view ->
                    view.applyStyle(value as InteractiveItemParams)
                    // The view is styled from the params first, then animated to 1f with the
                    // question hooks; kind 3 repeats this with the quiz hooks.
                    AnimatorRunner.playTogether(
                        arrayOf<ValueAnimator>(ViewAnimations.animateTo(view, 1f)),
                        150L,
                        AnimationHooks.questionStart,
                        AnimationHooks.questionEnd,
                        AnimationListeners.questionCancel,
                    )
                    Unit
                }

            // Returns whatever QuestionView.createLimitedTextWatcher returns, not Unit.
            2 ->
                QuestionView.createLimitedTextWatcher(value as QuestionView, owner as Context)

            3 ->
                (owner as QuizView).let { view ->
                    view.applyStyle(value as InteractiveItemParams)
                    AnimatorRunner.playTogether(
                        arrayOf<ValueAnimator>(ViewAnimations.animateTo(view, 1f)),
                        150L,
                        AnimationHooks.quizStart,
                        AnimationHooks.quizEnd,
                        AnimationListeners.quizCancel,
                    )
                    Unit
                }

            4 -> {
                (owner as EditorActionHandler).handle(value as EditorAction)
                Unit
            }

            5 ->
                (owner as Context).let { context ->
                    val uri = (value as MediaSourceSpec).uri
                    // A null extractor is reported through Failures.fail, and if that returns, the
                    // branch yields null instead of a wrapper.
                    val extractor = FFmpegMediaExtractor.open(context, uri, false)
                    if (extractor != null) {
                        ExtractorWrapper(extractor)
                    } else {
                        Failures.fail("Failed to instantiate extractor")
                        null
                    }
                }

            6 -> {
                val pending = owner as MutableList<Any?>
                val k = value as com.fenriro.sdk.ve.media.AudioTimelineMixer
                // Each pass removes every element the bound function reports true for, building a
                // new function per element; the loop returns only once the list is empty.
                while (pending.isNotEmpty()) pending.removeAll { BoundFunction(target = k, caseId = 8)(it) as Boolean }
                Unit
            }

            7 ->
                with(owner as GarneRexBinding) {
                    val fragment = value as GarneRexFragment
                    val title = titleText
                    val search = searchView
                    // Title and empty view are passed false, the footer becomes NoFooter, and the
                    // search view is made visible but left unactivated.
                    com.google.android.gms.internal.play_billing.AppHelpers.setVisibleOrInvisible(title, false)
                    com.google.android.gms.internal.play_billing.AppHelpers.setVisibleOrInvisible(emptyView, false)
                    fragment.trackFooterAdapter.setFooter(NoFooter)
                    search.visibility = View.VISIBLE
                    search.isActivated = false
                    Unit
                }

            // The ref's element is read when the task runs, so a value stored into the ref after
            // construction is the one passed to the function.
            8 -> {
                (owner as (Any?) -> Any?).invoke((value as Ref.ObjectRef<*>).element)
                Unit
            }

            9 -> {
                val item = owner as ResizableItem
                // Layout is requested and the content redrawn so the item picks up its new size.
                item.contentView.requestLayout()
                item.contentView.invalidate()
                item.containerView.height
                Unit
            }

            10 ->
                (owner as PreviewPlayerController).let { impl ->
                    val uri = value as Uri
                    // The media source is built from the lazily held factory before the player
                    // check, so both paths load the same item.
                    val source = (impl.playerLazy.value as DefaultMediaSourceFactory).createMediaSource(MediaItem.fromUri(uri))
                    val player = impl.player
                    // An existing player gets the source with its position reset, then is seeked
                    // to 0 and prepared; otherwise a new player is built, prepared, given the
                    // source and stored, so the next call takes this first path.
                    if (player != null) {
                        val sources = listOf(source)
                        player.setMediaSources(sources, true)
                        player.seekTo(0L)
                        player.prepare()
                    } else {
                        val created = ExoPlayer.Builder(impl.context).build()
                        created.prepare()
                        val sources = listOf(source)
                        created.setMediaSources(sources, true)
                        impl.player = created
                    }
                    Unit
                }

            11 ->
                (owner as PreviewPlayerController).let { controller ->
                    val scope = value as CoroutineScope
                    val player = controller.player
                    if (player != null) {
                        val range = controller.range
                        if (range != null) {
                            // Past the end of the trimmed range playback jumps back to its start.
                            if (player.currentPosition >= range.last) {
                                // Example: range 1000..5000 with position 5200 seeks to 1000,
                                // while position 3000 is left alone; the value this if yields is
                                // discarded.
                                player.seekTo(range.first)
                                range.first
                            } else {
                                player.currentPosition
                            }
                        }
                        // The position is read again after a possible seek, so position
                        // records range.first after a wrap. The callback fires only when the
                        // position changed, on the main dispatcher.
                        if (controller.position != player.currentPosition) {
                            controller.position = player.currentPosition
                            val callback = controller.listener
                            if (callback != null) {
                                // The callback gets the position read when the coroutine runs on
                                // the main dispatcher, which can differ from the one just stored.
                                scope.launch(Dispatchers.Main, block = { callback(player.currentPosition) })
                            }
                        }
                    }
                    Unit
                }

            12 ->
                (owner as VideoCreationActivity).let { activity ->
                    val uris = value as ArrayList<String>

                    // The string list is handed to the launcher as an array.
                    activity.storagePermissionLauncher.launch(uris.toTypedArray())
                    Unit
                }

            14 ->
                (owner as VideoCreationActivity).let { activity ->
                    val anything = value as String

                    // Pops synchronously back through the entry with this name, removing that
                    // entry too.
                    activity.supportFragmentManager.popBackStackImmediate(anything, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    Unit
                }

            15 ->
                (owner as PixelationPanel).let { pixelation ->
                    val v = value as View

                    // Any open menu is dismissed first, and the new holder is stored on the panel
                    // before setup, so later reads of addMenu see it.
                    pixelation.addMenu?.dismiss()

                    PopupMenuHolder(18, false)
                        .also { pixelation.addMenu = it }
                        .setUp(
                            pixelation.requireContext(),
                            listOf(
                                MenuEntry(R.drawable.ic_v2_pixelation_circle_add, R.string.add_pixelation_cirlce),
                                MenuEntry(R.drawable.ic_v2_pixelation_square_add, R.string.add_pixelation_square),
                            ),
                        )

                    val menu = pixelation.addMenu
                    if (menu != null) {
                        menu.itemClickListener = PixelationMenuListener(pixelation)
                    }
                    // The click listener is set before the popup is shown below the view, and the
                    // dismiss listener after; a null popup window skips both the show and the
                    // dismiss hookup.
                    if (menu != null) {
                        (menu.popupWindow as PopupWindow?)?.showAsDropDown(v)
                    }

                    val dismissMenu = pixelation.addMenu
                    if (dismissMenu != null) {
                        val dismissListener = PixelationCallbacks(pixelation, 1)
                        (dismissMenu.popupWindow as PopupWindow?)?.setOnDismissListener(dismissListener)
                    }
                    Unit
                }

            // The effect's list position is looked up and selected, with true passed as the second
            // argument.
            16 ->
                (owner as EffectListController).let { holder ->
                    holder.select(holder.positionOf(value as TimelineEffect), true)
                    Unit
                }

            // Returns whatever resolveSize computes from the source's resolution and the 9:16
            // aspect setting.
            20 ->
                (owner as FrameSizeCalculator).resolveSize(
                    (value as VideoSource).resolution,
                    EditorAspectSettings._9_16.aspectRatio,
                )

            else ->
                (owner as AutoSizeEditText).let { editText ->
                    val fragment = value as TextEditorFragment
                    val step = fragment.sizeStep
                    // The second argument is a quarter of the current text size, so 64f gives 16f,
                    // and the fragment's maximum size is passed as a float.
                    AutoSizeHelper.configure(fragment.maxTextSize.value.toFloat(), editText.textSize / 4, step, editText)
                    Unit
                }
        }
}
