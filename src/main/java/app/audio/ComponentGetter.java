/*
 * Produces, on each invoke() call, one of four things chosen by the selector: the stored target,
 * the activity hosting it, an object from a dependency injection scope, or the result of an action
 * on it. Nothing is cached, so every call repeats the cast and the lookup. ProviderLambda reads
 * the target field of these getters directly and never calls invoke(). For those uses only the
 * type of the target matters, not the selector.
 */
package app.audio;

import com.fenriro.sdk.ve.data.EditorAspectSettings;

import prirenix.PrireNixFragment;
import app.captions2.CaptionsEditingBottomSheet;
import app.captions4.ObjectEffectEditorFragment;
import app.cover.CoverImageFragment;
import app.drafts.DraftsFragment;
import app.editor.dialogs.EditTrackDialog;
import app.editor.dialogs.EqualizerEffectsDialog;
import app.editor.dialogs.MusicEditorFragment;
import app.editor.dialogs.MusicEditorViewModel;
import app.editor6.ImagesEditorFragment;
import app.editor6.VideoEditorFragment;
import app.editor7.BaseEditorFragment;
import app.editor7.CaptionsEditingSheet;
import app.editor7.DrawBottomSheetFragment;
import app.editor7.EditorFragment;
import app.editor7.VideoPreviewFragment;
import app.effects7.AspectRatioProvider;
import app.effects7.ImageLoader;
import app.interaction.InteractionsFragment;
import app.pip.ui.PipSettingsFragment;
import app.timeline.TimelineEditorFragment;
import app.util3.AppUtils;
import camera.HandsFreeFragment;
import editor2.TemplateEditorFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

/**
 * The selector picks the branch, and the target must match the type that branch casts to. Most
 * branches return the target itself or target.requireActivity(). Branches 14 and 27 act on the target and
 * return Unit. Branches 7 and 18 resolve a dependency. Any other selector casts to
 * TemplateEditorFragment.
 */
public final class ComponentGetter implements Function0 {
    /**
     * Values 0 to 28 have their own case, except 14. Selector 14, like any value outside that
     * range, reaches default and needs a TemplateEditorFragment target.
     */
    public final int selector;
    public final Object target;

    /**
     * The arguments come target first and selector second. ProviderLambda's constructor takes its
     * selector first, so check the order when building either one.
     */
    public ComponentGetter(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                // Branches that return the target unchanged still cast it. A target of the wrong
                // type therefore fails here with ClassCastException, not later in the caller.
                return (GarneRexFragment) target;
            case 1:
                return ((GarneRexBottomSheet) target).requireActivity();
            case 2:
                return ((CategoriesFragment) target).requireActivity();
            case 3:
                return ((GarneRexV2MainFragment) target).requireActivity();
            case 4:
                return ((AudioSearchFragment) target).requireActivity();
            case 5:
                return ((TracksFragment) target).requireActivity();
            case 6:
                return (TrackCutBottomSheet) target;
            // The lookup goes through getKoin() on the Free settings object. It asks for
            // AspectRatioProvider with no qualifier and no parameters.
            case 7:
                return ((EditorAspectSettings.Free) target).getKoin().get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null);
            case 8:
                return (PrireNixFragment) target;
            case 9:
                return ((TimelineEditorFragment) target).requireActivity();
            case 10:
                return ((CaptionsEditingBottomSheet) target).requireActivity();
            case 11:
                return ((CoverImageFragment) target).requireActivity();
            case 12:
                return (DraftsFragment) target;
            case 13:
                return ((VideoEditorFragment) target).requireActivity();
            case 15:
                return (ImagesEditorFragment) target;
            case 16:
                return ((HandsFreeFragment) target).requireActivity();
            case 17:
                return ((CaptionsEditingSheet) target).requireActivity();
            // Unlike case 7, the scope here comes from AppUtils.getKoinScope on the fragment, not
            // from a getKoin() call on the target.
            case 18:
                return AppUtils.getKoinScope((DrawBottomSheetFragment) target).get(Reflection.getOrCreateKotlinClass(ImageLoader.class), null, null);
            case 19:
                return (BaseEditorFragment) target;
            case 20:
                return (EditorFragment) target;
            case 21:
                return (VideoPreviewFragment) target;
            case 22:
                return ((InteractionsFragment) target).requireActivity();
            case 23:
                return ((PipSettingsFragment) target).requireActivity();
            case 24:
                return ((EqualizerEffectsDialog) target).requireActivity();
            case 25:
                return ((EditTrackDialog) target).requireActivity();
            case 26:
                return ((MusicEditorFragment) target).requireActivity();
            // stopVoiceRecording runs on every invoke() call, not once. Unit.INSTANCE is returned
            // so the Function0 contract still gets a non-null value.
            case 27:
                ((MusicEditorViewModel) target).stopVoiceRecording();
                return Unit.INSTANCE;
            case 28:
                return ((ObjectEffectEditorFragment) target).requireActivity();
            default:
                return (TemplateEditorFragment) target;
        }
    }
}
