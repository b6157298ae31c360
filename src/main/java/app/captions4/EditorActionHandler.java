/*
 * Handles the callbacks of the object-effect editor screen, with a kind value fixed at
 * construction choosing the branch. Kind 0 turns every action button on or off. Kind 1 runs the
 * clicked action: it adds text or a sticker through the activity's effect picker, opens the
 * text-style sheet, edits or deletes the selected effect, or starts the captions flow. Kinds 2 and
 * 3 are created by the style branch as observers of the editor model's styles and fonts. They push
 * each new list into the sheet found under the "TextStyleBottomSheet" tag, so that tag must match
 * the one used when the sheet is shown.
 */
package app.captions4;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.LambdaObserver;

import app.captions2.CaptionsDeleteDialog;
import app.config.AddStickerConfig;
import app.config.AddTextConfig;
import app.config.CaptionsConfig;
import app.config.DeleteConfig;
import app.config.EditTextConfig;
import app.config.StyleConfig;
import app.dialog.AlertDialogHelper;
import app.di2.ApkHelper;
import app.editor3.EditorHost;
import app.editor9.Category2;
import app.editor9.CaptionsDialogType;
import app.textstyle.TextStyleBottomSheet;
import app.util3.AppUtils;

import coroutines.CoroutineLauncher;

import camera.BeautyEffectLambda;

import com.fenriro.sdk.ve.flow.EffectPickers;
import com.fenriro.sdk.ve.flow.VideoCreationActivity;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;

import effects3.ObjectEffect;
import effects3.StickerEffect;
import effects3.TextEffect;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class EditorActionHandler implements Function1 {
    public final int kind;
    public final ObjectEffectEditorFragment host;

    public EditorActionHandler(ObjectEffectEditorFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke(Object p) {
        switch(this.kind) {
            // kind 0: enables or disables all actions
            case 0: {
                boolean enabled = (Boolean)p;
                this.host.adapterLazy.getValue().setAllEnabled(enabled);
                return Unit.INSTANCE;
            }

            // kind 1: an editor action was clicked
            case 1: {
                Category2 action = (Category2)p;
                if (action instanceof AddTextConfig) {
                    // Nothing happens when the view model reports the project as not editable. In
                    // that case playback is not paused and no picker opens.
                    if (!this.host.getViewModel().isEditable()) {
                        return Unit.INSTANCE;
                    }

                    // Playback is paused before the picker opens, so the video does not keep
                    // running behind it.
                    this.host.getViewModel().setPlayState(false, false);
                    this.host.setPreviewVisible(false);
                    FragmentActivity activity = this.host.requireActivity();
                    EditorHost editorHost;
                    if (activity instanceof EditorHost) {
                        editorHost = (EditorHost)activity;
                    } else {
                        editorHost = null;
                    }

                    // The picker opens only when the hosting activity implements EditorHost. With
                    // any other activity the click just pauses playback and hides the preview.
                    if (editorHost != null) {
                        KClass effectClass = Reflection.getOrCreateKotlinClass(TextEffect.class);
                        EffectPickers.openEffectPicker((VideoCreationActivity)editorHost, effectClass, null);
                    }
                } else if (action instanceof AddStickerConfig) {
                    if (!this.host.getViewModel().isEditable()) {
                        return Unit.INSTANCE;
                    }

                    // Unlike adding text, adding a sticker leaves the preview visible.
                    this.host.getViewModel().setPlayState(false, false);
                    FragmentActivity activity = this.host.requireActivity();
                    EditorHost editorHost;
                    if (activity instanceof EditorHost) {
                        editorHost = (EditorHost)activity;
                    } else {
                        editorHost = null;
                    }

                    if (editorHost != null) {
                        KClass effectClass = Reflection.getOrCreateKotlinClass(StickerEffect.class);
                        EffectPickers.openEffectPicker((VideoCreationActivity)editorHost, effectClass, null);
                    }
                } else if (action instanceof StyleConfig) {
                    TimelineContainerView timelineView = this.host.getBinding32().timelineEffectEditorVideoTimelineView;
                    // Any running timeline fling is stopped and marked as ended before the sheet
                    // opens, so the playhead does not keep moving under it.
                    timelineView.scroller.forceFinished(true);
                    timelineView.scrollEndReported = true;
                    CaptionsProcessor viewModel = this.host.getViewModel();
                    ObjectEffect current = viewModel.selectedEffectData.getValue();
                    if (current instanceof TextEffect) {
                        TextEffect selected = (TextEffect)current;
                        long start = selected.getStartOnTimelineMs();
                        // The end is start plus duration. For a text at start 2000 ms with
                        // duration 3000 ms, the end is 5000 ms.
                        long end = selected.getEffectDurationMs() + start;
                        Integer position = viewModel.playbackPosition.getValue();
                        // With no known playback position, 0 is used. That counts as outside any
                        // text starting after 0, so it triggers a seek to the start.
                        long seek = position != null ? position.intValue() : 0;
                        // move the playhead into the selected text when it is outside of it
                        if (start > seek || seek > end) {
                            viewModel.requestSeek((int)start);
                        }

                        // The selected text is stored and its style preset is preselected, so the
                        // sheet opens with that text's current style marked.
                        viewModel.selectedEffect = selected;
                        viewModel.editorModel.selectPresetById(selected.appearanceParams.getTextStyleId());
                    }

                    // The sheet is shown even when no text effect is selected. In that case no
                    // preset is preselected and no seek happens.
                    ApkHelper.Companion.newEditorSheet(this.host.getSheetMaxHeight(), this.host.getTimelineHeight(), false).show(this.host.getChildFragmentManager(), "TextStyleBottomSheet");
                    MediatorLiveData styles = this.host.getViewModel().editorModel.styles;
                    // Style and font updates reach the open sheet through kinds 2 and 3 of this
                    // class; an earlier tap's observers are removed first, so each update arrives once.
                    styles.removeObservers(this.host.getViewLifecycleOwner());
                    styles.observe(this.host.getViewLifecycleOwner(), new LambdaObserver(23, new EditorActionHandler(this.host, 2)));
                    MediatorLiveData fonts = this.host.getViewModel().editorModel.fonts;
                    fonts.removeObservers(this.host.getViewLifecycleOwner());
                    fonts.observe(this.host.getViewLifecycleOwner(), new LambdaObserver(23, new EditorActionHandler(this.host, 3)));
                } else if (action instanceof EditTextConfig) {
                    ObjectEffect selected = this.host.getViewModel().selectedEffectData.getValue();
                    if (!(selected instanceof TextEffect)) {
                        return Unit.INSTANCE;
                    }

                    // Unlocked text is handed to the picker together with the selected effect, so
                    // the picker edits that effect instead of creating a new one.
                    KClass selectedClass = Reflection.getOrCreateKotlinClass(TextEffect.class);
                    this.host.getViewModel().setPlayState(false, false);
                    // A locked text goes through the captions flow instead: the current captions
                    // are added to the view model again and the captions sheet is shown.
                    if (AppUtils.isEffectLocked(selected)) {
                        CaptionsProcessor viewModel = this.host.getViewModel();
                        viewModel.addCaptions(viewModel.getCaptions());
                        this.host.showCaptionsSheet();
                    } else {
                        this.host.setPreviewVisible(false);
                        FragmentActivity activity = this.host.requireActivity();
                        EditorHost editorHost = null;
                        if (activity instanceof EditorHost) {
                            editorHost = (EditorHost)activity;
                        }

                        if (editorHost != null) {
                            EffectPickers.openEffectPicker((VideoCreationActivity)editorHost, selectedClass, (TextEffect)selected);
                        }
                    }
                } else if (action instanceof DeleteConfig) {
                    ObjectEffect it = this.host.getViewModel().selectedEffectData.getValue();
                    // With nothing selected, delete does nothing. A locked effect needs
                    // confirmation through a dialog, while an unlocked one is removed right away.
                    if (it != null) {
                        if (AppUtils.isEffectLocked(it)) {
                            (new CaptionsDeleteDialog()).show(this.host.getChildFragmentManager(), "CaptionsDeleteDialog");
                        } else {
                            this.host.getViewModel().removeCurrent();
                        }
                    }
                } else if (action instanceof CaptionsConfig) {
                    List effects = (List)this.host.getViewModel().effectsData.getValue();
                    boolean captionsLocked = false;
                    // The loop stops at the first locked effect. A null or empty effects list
                    // counts as not locked.
                    if (effects != null && !effects.isEmpty()) {
                        Iterator iterator = effects.iterator();

                        while(iterator.hasNext()) {
                            if (AppUtils.isEffectLocked((ObjectEffect)iterator.next())) {
                                captionsLocked = true;
                                break;
                            }
                        }
                    }

                    if (captionsLocked) {
                        // When any effect is locked, playback stops and a create-new-captions
                        // dialog is shown. The click ends there, so the captions sheet is not
                        // opened by this branch; the EditorLambda passed to the dialog receives
                        // the choice.
                        this.host.getViewModel().setPlaying(false);
                        AlertDialogHelper dialogHelper = this.host.getViewModel().getDialogHelper();
                        // The context is held only through a WeakReference, so the dialog helper
                        // does not keep the fragment's context from being collected.
                        WeakReference reference = new WeakReference<>(this.host.requireContext());
                        AlertDialogHelper.showWithDefaults(dialogHelper, reference, this.host.getChildFragmentManager(), CaptionsDialogType.CREATE_NEW_CAPTIONS, new EditorLambda(this.host, 2), null, null, 104);
                        return Unit.INSTANCE;
                    }

                    CaptionsProcessor viewModel = this.host.getViewModel();
                    if (viewModel.isCaptionsAvailable()) {
                        // The coroutine runs in the view model's scope, so it is cancelled when
                        // the view model is cleared rather than when the fragment's view goes
                        // away.
                        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new BeautyEffectLambda(1, viewModel, true), 3);
                    }

                    // The captions sheet opens whether or not captions are available; only the
                    // coroutine depends on that check.
                    this.host.showCaptionsSheet();
                }

                return Unit.INSTANCE;
            }

            // kind 2: text styles loaded for the open style sheet
            case 2: {
                List styles = (List)p;
                // When the sheet is not showing, for example after it was dismissed, the list is
                // dropped. It is not kept for a later sheet.
                Fragment fragment = this.host.getChildFragmentManager().findFragmentByTag("TextStyleBottomSheet");
                TextStyleBottomSheet sheet = null;
                if (fragment instanceof TextStyleBottomSheet) {
                    sheet = (TextStyleBottomSheet)fragment;
                }

                if (sheet != null) {
                    sheet.styleAdapter.submitList(styles);
                }

                return Unit.INSTANCE;
            }

            // otherwise: fonts loaded for the open style sheet
            default: {
                List fonts = (List)p;
                // Same lookup as for styles, but the list goes to the font adapter.
                Fragment fragment = this.host.getChildFragmentManager().findFragmentByTag("TextStyleBottomSheet");
                TextStyleBottomSheet sheet = null;
                if (fragment instanceof TextStyleBottomSheet) {
                    sheet = (TextStyleBottomSheet)fragment;
                }

                if (sheet != null) {
                    sheet.fontAdapter.submitList(fonts);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
