/*
 * Configures a bottom sheet at the moment its dialog is shown. One listener class serves many
 * sheets: the constructor's kind value picks a branch of onShow, and that branch casts dialog and
 * owner to the types it expects. Most branches look up the sheet container
 * (R.id.design_bottom_sheet) to set its height, peek height and hide or collapse behaviour. Some
 * also attach adapters, layout managers, text watchers and click listeners to the owner's view
 * binding. The dialog and owner must match the kind, because the casts are unchecked and a
 * mismatch throws ClassCastException.
 */
package app.audio

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.encode.CallbackAdapter
import app.audio.GarneRexCallback as TracksSheetAction
import app.audio.GarneRexFragment as TracksBottomSheet
import app.editor7.CaptionsBottomSheet
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.editor.MultiActionClickListener
import app.editor.SeekBarListener
import app.editor.dialogs.ButtonClickHandler
import app.editor.dialogs.EditVolumeFragment
import app.editor3.Offset
import app.editor3.OffsetDecoration
import app.files.DebouncedTextWatcher
import app.alnemex.EmptyFetcher
import app.alnemex.AlneMexConfigurations
import app.alnemex.StickerIdsMode
import app.interaction.InteractionsFragment
import app.source.LocalAudioSource
import app.stories.BaseTimelineDialog
import app.textstyle.TextStyleBottomSheet
import app.editor7.CaptionsBottomSheet as ToolBottomSheet
import app.ui.AppUi
import com.circliva.circliva.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import editor.stickers.StickerDialogCallback
import editor.stickers.StickerSpanSizeLookup
import editor.stickers.StickersAdapter
import editor.stickers.StickersDialogFragment
import editor.stickers.StickersInitializer
import trimmer.AdvancedAudioVolumeBottomSheet
import trimmer.DialogClickHandler
import trimmer.SeekBarChangeHandler
import app.layout.TwoViewBinding

/**
 * The stickers screen's no-connection header keeps its layout and its retry button as a TwoViewBinding
 * (BindingFactory binds the button second); the sheet wires the retry button under this name.
 */
private val TwoViewBinding.button get() = secondView


/**
 * Sizes and wires up a bottom sheet once its dialog is shown; [kind] selects which sheet it is.
 */
class BottomSheetShowListener(
    val dialog: Dialog,
    val owner: BottomSheetDialogFragment,
    val kind: Int
) : DialogInterface.OnShowListener {

    /**
     * Works on the constructor's dialog and ignores di. Kinds 0 to 8 have their own branches, and
     * any other value reaches the final branch, which expects an AdvancedAudioVolumeBottomSheet
     * owner.
     */
    override fun onShow(di: DialogInterface) {
        when (kind) {
            0 -> {
                val d = dialog as BottomSheetDialog
                val f = owner as TracksBottomSheet

                // If the sheet container is missing, findViewById returns null and only the sizing
                // is skipped; the rest of the branch still runs.
                d.findViewById<View?>(R.id.design_bottom_sheet)?.let { sheet: View ->
                    // Sheet takes 70% of the screen height
                    val height = (sheet.getResources().getDisplayMetrics().heightPixels * 0.7).toInt()
                    sheet.getLayoutParams().height = height
                    sheet.requestLayout()
                    // A peek height equal to the full height makes the collapsed state show the
                    // whole sheet; e.g. a 2400 px screen gives 1680 px for both values.
                    BottomSheetBehavior.from(sheet).setPeekHeight(height)
                }

                val context = f.context
                // Without a context the fragment is not attached, so the list, search and buttons
                // are left unwired.
                if (context != null) {
                    val binding = f.binding
                    val list = binding.recyclerView
                    list.setLayoutManager(LinearLayoutManager(context))
                    // Track rows and the footer share one RecyclerView through ConcatAdapter, with
                    // the footer's items placed after the track items.
                    list.setAdapter(
                        ConcatAdapter(
                            ConcatAdapter.Config.DEFAULT,
                            f.listAdapter,
                            f.trackFooterAdapter
                        )
                    )

                    val searchText = binding.searchView
                    // Search text changes go to TracksSheetAction selector 0; this watcher is
                    // built with 0L where the stickers search passes 300L.
                    searchText.addTextChangedListener(
                        DebouncedTextWatcher(
                            0L,
                            { TracksSheetAction(f, 0).invoke(it) },
                            searchText
                        )
                    )
                    // Each button gets its own TracksSheetAction selector (5, 6, 7, 8) on the same
                    // fragment.
                    com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(binding.backButton, TracksSheetAction(f, 5))
                    com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(binding.skipButton, TracksSheetAction(f, 6))

                    // Turn off add, remove and change animations of the list
                    list.itemAnimator?.let { animator ->
                        animator.addDuration = 0L
                        animator.removeDuration = 0L
                        animator.changeDuration = 0L
                    }

                    com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(binding.libraryButton, TracksSheetAction(f, 7))
                    com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(binding.retryButton, TracksSheetAction(f, 8))
                }
            }

            1 -> {
                // This branch expects a FullScreenDialog and a GarneRexBottomSheet owner.
                val d = dialog as FullScreenDialog
                val f = owner as GarneRexBottomSheet

                d.findViewById<View?>(R.id.design_bottom_sheet)?.let { sheet ->
                    val n = AppUi.getNavigationBarHeight(f.requireContext())
                    val o = com.bumptech.glide.MiscUtils.visibleFrameTop(f)
                    // The height is the screen height minus the visibleFrameTop value and the
                    // navigation bar height; e.g. 2400 − 96 − 126 = 2178 px, used as both the
                    // layout height and the peek height.
                    val p = sheet.getResources().getDisplayMetrics().heightPixels - o - n
                    sheet.getLayoutParams().height = p
                    sheet.requestLayout()
                    BottomSheetBehavior.from(sheet).setPeekHeight(p)
                }

                // The local library needs the permission before its content is loaded
                if (f.viewModel.source is LocalAudioSource) {
                    val context = f.requireContext()
                    val permission = f.readAudioPermission
                    // 0 is PackageManager.PERMISSION_GRANTED, so when access is already granted
                    // the content loads at once.
                    if (ContextCompat.checkSelfPermission(context, permission) == 0) {
                        f.viewModel.loadMainContent()
                    } else if (f.requireActivity().shouldShowRequestPermissionRationale(permission)) {
                        // When the system reports that a rationale should be shown, an info dialog
                        // with the library permission message is shown, with LibraryLambda
                        // selectors 0 and 1 and false as the last argument.
                        app.stories.InfoAlertDialogFragment.show(
                            f.childFragmentManager,
                            f.getString(R.string.permission_library_description_message),
                            f.getString(R.string.permission_dialog_allow),
                            LibraryLambda(f, 0),
                            LibraryLambda(f, 1),
                            false
                        )
                    } else {
                        // On this path loadMainContent is not called here; the permission is only
                        // requested through the fragment's launcher.
                        f.permissionLauncher.launch(permission)
                    }
                } else {
                    // Sources other than LocalAudioSource load without any permission check.
                    f.viewModel.loadMainContent()
                }

                f.viewModel.apply {
                    // The player listener is attached before startPlaybackJob is called.
                    player.listener = CallbackAdapter(this, 12)
                    player.startPlaybackJob()
                }
            }

            2 -> {
                val d = dialog as BottomSheetDialog
                val f = owner as CaptionsBottomSheet

                d.findViewById<View?>(
                    R.id.design_bottom_sheet
                )?.let { sheet: View ->
                    val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
                    // setState(4) is BottomSheetBehavior.STATE_COLLAPSED. With hiding disabled and
                    // outside touches ignored, the sheet cannot be swiped away or closed by
                    // tapping outside.
                    bottomSheetBehavior.setPeekHeight((f.collapsedHeight as Number).toInt())
                    bottomSheetBehavior.setState(4)
                    bottomSheetBehavior.isHideable = false
                    d.setCanceledOnTouchOutside(false)
                }
            }

            3 -> {
                val d = dialog as BottomSheetDialog
                // ToolBottomSheet is an import alias of CaptionsBottomSheet, so this branch takes
                // the same owner type as kind 2 but peeks at rootHeight instead of
                // collapsedHeight.
                val f = owner as ToolBottomSheet

                d.findViewById<View?>(
                    R.id.design_bottom_sheet
                )?.let { sheet: View ->
                    val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
                    bottomSheetBehavior.setPeekHeight((f.rootHeight as Number).toInt())
                    bottomSheetBehavior.setState(4)
                    bottomSheetBehavior.isHideable = false
                    d.setCanceledOnTouchOutside(false)
                }
            }

            4 -> {
                val f = owner as InteractionsFragment

                // This branch uses the plain Dialog without a BottomSheetDialog cast; only the
                // owner is cast.
                dialog.findViewById<View?>(
                    R.id.design_bottom_sheet
                )?.let { sheet ->
                    val measuredHeight = f.binding.title.getMeasuredHeight()
                    // The height is the measured list and title heights plus three padding
                    // dimensions; e.g. 600 + 80 + 24 + 8 + 32 = 744 px. Views not yet measured
                    // contribute 0.
                    val measuredHeight2 =
                        f.binding.list.getMeasuredHeight() +
                                measuredHeight +
                                f.getResources().getDimensionPixelSize(R.dimen.interaction_entry_point_padding_top) +
                                f.getResources().getDimensionPixelSize(R.dimen.interaction_small_padding) +
                                f.getResources().getDimensionPixelSize(R.dimen.interaction_entry_point_padding_bottom)
                    // Throws IllegalStateException when the view model's state is null, before any
                    // size is applied.
                    checkNotNull(f.getInteractionsViewModel().state)

                    sheet.getLayoutParams().height = measuredHeight2
                    sheet.requestLayout()

                    BottomSheetBehavior.from(sheet).setPeekHeight(measuredHeight2)
                }
            }

            5 -> {
                val d = dialog as BottomSheetDialog
                val f = owner as EditVolumeFragment
                // firstArgument holds the volume and secondArgument the enabled flag; both are
                // read through value and cast to Number and Boolean in the binding block below.
                val value = f.firstArgument
                val value2 = f.secondArgument

                d.findViewById<View?>(
                    R.id.design_bottom_sheet
                )?.let { sheet: View ->
                    BottomSheetBehavior.from(sheet).apply {
                        // Peeks at the sheet's current measured height, which comes from its last
                        // measure pass.
                        setPeekHeight(sheet.getMeasuredHeight())
                        isHideable = false
                    }
                }

                // Cancel and done get ButtonClickHandler selectors 0 and 1 on the fragment, and
                // the seek bar gets SeekBarListener selector 7.
                val fragmentEditVolumeBinding = f.binding
                com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(
                    fragmentEditVolumeBinding.cancelButton,
                    ButtonClickHandler(f, 0)
                )
                com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(
                    fragmentEditVolumeBinding.doneButton,
                    ButtonClickHandler(f, 1)
                )
                fragmentEditVolumeBinding.volumeSeekBar.setOnSeekBarChangeListener(
                    SeekBarListener(
                        f, 7
                    )
                )

                f.binding.apply {
                    // One flag enables the bar, percent and title together. The bar and the label
                    // both read firstArgument, so they show the same number.
                    this.volumeSeekBar.setEnabled((value2.value as Boolean))
                    // toInt drops any fraction; e.g. 75.6 becomes progress 75, and the percent
                    // label below shows the same 75.
                    this.volumeSeekBar.setProgress((value.value as Number).toInt())

                    this.volumePercent.setEnabled((value2.value as Boolean))
                    this.volumeTitle.setEnabled((value2.value as Boolean))
                    this.volumePercent.setText(
                        f.getString(R.string.number_percent, (value.value as Number).toInt())
                    )
                }
            }

            6 -> {
                val d = dialog as FullScreenDialog
                val f = owner as BaseTimelineDialog

                d.findViewById<View?>(
                    R.id.design_bottom_sheet
                )?.let { sheet: View ->
                    val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
                    // The int from getMaxVisibleItems is used directly as the peek height in
                    // pixels, followed by the same collapse-only setup as kind 2.
                    bottomSheetBehavior.setPeekHeight(f.getMaxVisibleItems())
                    bottomSheetBehavior.setState(4)
                    bottomSheetBehavior.isHideable = false
                    d.setCanceledOnTouchOutside(false)
                }
            }

            7 -> {
                val d = dialog as BottomSheetDialog
                val f = owner as StickersDialogFragment
                // Lazy giphy configuration; its mode decides below whether the search and clear
                // controls are shown.
                val value3 = f.giphyConfigLazy

                d.findViewById<View?>(
                    R.id.design_bottom_sheet
                )?.let { sheet: View ->
                    val i = (f.getResources().getDisplayMetrics().heightPixels * 0.9).toInt()
                    sheet.getLayoutParams().height = i
                    sheet.requestLayout()

                    BottomSheetBehavior.from(sheet).apply {
                        setPeekHeight(i)
                    }
                }

                f.getStickersBinding().apply {
                    val context = results.getContext()
                    val dimensionPixelSize =
                        context.getResources().getDimensionPixelSize(R.dimen.editor_sticker_margin)
                    val context2 = results.getContext()
                    val dimensionPixelSize2 = context2.getResources()
                        .getDimensionPixelSize(R.dimen.editor_sticker_screen_padding)

                    // Four stickers per row
                    val i =
                        f
                            .getResources()
                            .getDisplayMetrics()
                            .widthPixels -
                                dimensionPixelSize * 4 -
                                dimensionPixelSize2 * 2

                    val adapter = (f.stickersAdapterLazy.value as StickersAdapter)
                    // The cell size is the screen width left after four margins and two screen
                    // paddings, divided by 4; e.g. 1080 − 8·4 − 16·2 = 1016, so itemSize is 254.
                    // It is set before the adapter is attached.
                    adapter.itemSize = i / 4
                    results.setAdapter(adapter)

                    val layoutManager = GridLayoutManager(results.getContext(), 4)
                    // The span lookup is given the layout manager it serves, which has 4 spans per
                    // row.
                    layoutManager.spanSizeLookup = StickerSpanSizeLookup(f, layoutManager)
                    results.setLayoutManager(layoutManager)
                    // The fragment's lifecycleObserver is also registered as the list's scroll
                    // listener.
                    results.addOnScrollListener(f.lifecycleObserver)
                    // Each item gets the same sticker margin on all four sides.
                    results.addItemDecoration(
                        OffsetDecoration(
                            Offset(
                                dimensionPixelSize,
                                dimensionPixelSize,
                                dimensionPixelSize,
                                dimensionPixelSize
                            )
                        )
                    )
                    // With no item animator, list changes appear without animation.
                    results.setItemAnimator(null)

                    val stickerDialog = StickerDialogCallback(f, 3)
                    // Typing in the search field reaches StickerDialogCallback selector 3 through
                    // a watcher built with 300L.
                    val editText = this.search.binding.editorSearchTextView as EditText
                    editText.addTextChangedListener(
                        DebouncedTextWatcher(
                            300L,
                            { stickerDialog(it) },
                            editText
                        )
                    )

                    // The keyboard done action goes to StickersInitializer selector 2, and the
                    // header's retry button goes to MultiActionClickListener 16 with this binding.
                    this.search.setOnDoneActionListener(StickersInitializer(f, 2))
                    (this.header.button as Button).setOnClickListener(
                        MultiActionClickListener(16, f, this)
                    )

                    // Search is shown only when the mode equals EmptyFetcher, and the clear button
                    // only when the mode is a StickerIdsMode. A mode that is neither hides both.
                    this.search.setVisibility(
                        if ((value3.value as AlneMexConfigurations).mode == EmptyFetcher) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    )
                    this.clearButton.setVisibility(
                        if ((value3.value as AlneMexConfigurations).mode is StickerIdsMode) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    )
                }
            }

            8 -> {
                val d = dialog as BottomSheetDialog
                val f = owner as TextStyleBottomSheet

                d.findViewById<View?>(
                    R.id.design_bottom_sheet
                )?.let { sheet: View ->
                    val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
                    // Same collapse-only setup as kinds 2 and 3, with the peek height taken from
                    // the text style sheet's collapsedHeight.
                    bottomSheetBehavior.setPeekHeight((f.collapsedHeight as Number).toInt())
                    bottomSheetBehavior.setState(4)
                    bottomSheetBehavior.isHideable = false
                    d.setCanceledOnTouchOutside(false)
                }
            }

            else -> {
                val d = dialog as BottomSheetDialog
                val f = owner as AdvancedAudioVolumeBottomSheet
                // Lazy external height; a positive value replaces the sheet's measured height.
                val externalVolume = f.lazyExternalVolume

                d.findViewById<View?>(
                    R.id.design_bottom_sheet
                )?.let { sheet: View ->
                    val i = if ((externalVolume.value as Number).toInt() > 0) {
                        (externalVolume.value as Number).toInt()
                    } else {
                        // e.g. an external value of 900 gives 900 px; 0 or a negative value falls
                        // back to the measured height.
                        sheet.getMeasuredHeight()
                    }

                    sheet.getLayoutParams().height = i
                    sheet.requestLayout()

                    val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
                    bottomSheetBehavior.setPeekHeight(i)
                    bottomSheetBehavior.isHideable = false
                }

                // binding may be null, in which case neither the values below nor the listeners
                // are applied.
                f.binding?.apply {
                    val secondaryPercentText = secondaryPercent
                    val secondarySeek = secondarySeekBar as AppCompatSeekBar
                    val primaryPercentText = primaryPercent as TextView
                    val primarySeek = primarySeekBar as AppCompatSeekBar

                    // Each channel's enabled flag gates its seek bar, percent text and title
                    // together; then its volume sets the progress and the percent text.
                    primarySeek.setEnabled(f.getVolumeSettings().primaryEnabled)
                    primaryPercentText.setEnabled(f.getVolumeSettings().primaryEnabled)
                    (primaryTitle as TextView).setEnabled(f.getVolumeSettings().primaryEnabled)
                    primarySeek.setProgress(f.getVolumeSettings().primaryVolume)
                    f.setPercentText(primaryPercentText, f.getVolumeSettings().primaryVolume)

                    secondarySeek.setEnabled(f.getVolumeSettings().secondaryEnabled)
                    secondaryPercentText.setEnabled(f.getVolumeSettings().secondaryEnabled)
                    secondaryTitle.setEnabled(f.getVolumeSettings().secondaryEnabled)
                    secondarySeek.setProgress(f.getVolumeSettings().secondaryVolume)
                    f.setPercentText(secondaryPercentText, f.getVolumeSettings().secondaryVolume)
                }

                // The setProgress calls above run before these seek bar handlers are attached.
                f.binding?.apply {
                    // The icons get DialogClickHandler selectors 0 for primary and 1 for
                    // secondary, matching the SeekBarChangeHandler selectors.
                    com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(
                        primaryIcon as AppCompatImageView,
                        DialogClickHandler(f, 0)
                    )
                    com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(
                        secondaryIcon as AppCompatImageView,
                        DialogClickHandler(f, 1)
                    )
                    (primarySeekBar as AppCompatSeekBar).setOnSeekBarChangeListener(
                        SeekBarChangeHandler(
                            f, 0
                        )
                    )
                    (secondarySeekBar as AppCompatSeekBar).setOnSeekBarChangeListener(
                        SeekBarChangeHandler(
                            f, 1
                        )
                    )
                }
            }
        }
    }
}
