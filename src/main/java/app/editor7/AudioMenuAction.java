/*
 * Menu callback that classId sends down one of two paths, returning Unit either way. Both paths
 * first pass the effect constants to the view model's handleEffectType. Path 0 opens the sticker
 * effect picker through the host activity. Every other value stops playback and then either opens
 * a two-item audio popup, switches straight to voice recording, or requests a track. The popup
 * hands control on to EffectsEditorCallback for item clicks and to MenuDismissListener for
 * dismissal, and it is stored in the fragment's popupController so the next call can dismiss it.
 */
package app.editor7;

import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.ve.flow.EffectPickers;
import com.fenriro.sdk.ve.flow.VideoCreationActivity;
import com.circliva.circliva.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import app.core2.ActionDispatcher;
import app.editor.ui.EffectsConstants;
import app.editor.ui.PopupResourceItem;
import app.editor3.EditorHost;
import effects3.StickerEffect;
import app.stories.DisabledScreenProvider;

public final class AudioMenuAction implements Function0 {
    /**
     * Chooses the behaviour in invoke: 0 is the sticker path and any other value is the audio
     * path.
     */
    public final int classId;
    public final EditorFragment fragment;
    public final EffectsConstants effectsConstants;

    public AudioMenuAction(EditorFragment editorV2Fragment, EffectsConstants effectsConstants, int classId) {
        this.classId = classId;
        this.fragment = editorV2Fragment;
        this.effectsConstants = effectsConstants;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int classId = this.classId;
        EffectsConstants effectsConstants = this.effectsConstants;
        EditorFragment editorV2Fragment = this.fragment;
        switch (classId) {
            case 0:
                editorV2Fragment.getViewModel().handleEffectType(effectsConstants);
                // The sticker picker is opened for a new sticker, so the fragment's replace flag
                // is cleared before it opens.
                editorV2Fragment.replaceSticker = false;
                Object activity = editorV2Fragment.requireActivity();
                // The picker only opens when the activity is an EditorHost; otherwise the effect
                // type is still set but nothing else happens.
                EditorHost editorDialogHost = activity instanceof EditorHost ? (EditorHost) activity : null;
                if (editorDialogHost != null) {
                    KClass stickerClass = Reflection.getOrCreateKotlinClass(StickerEffect.class);
                    // The same host object is cast to VideoCreationActivity, so an EditorHost that
                    // is not one makes this cast throw ClassCastException.
                    EffectPickers.openEffectPicker((VideoCreationActivity) editorDialogHost, stickerClass, null);
                    break;
                }
                break;
            default:
                editorV2Fragment.getViewModel().handleEffectType(effectsConstants);
                editorV2Fragment.getViewModel().stopPlayback();
                // Three-way choice: the popup needs voiceover enabled and a session state that is
                // not a DisabledScreenProvider. Voiceover alone goes straight to recording, and an
                // enabled session alone requests a track. When both conditions fail, nothing more
                // happens.
                if (!(editorV2Fragment.getViewModel().sessionState instanceof DisabledScreenProvider) && editorV2Fragment.getViewModel().durationLimits.voiceoverEnabled) {
                    ActionDispatcher actionDispatcher = editorV2Fragment.popupController;
                    if (actionDispatcher != null) {
                        // Any earlier popup is dismissed before its reference is overwritten, so
                        // at most one audio popup stays open.
                        actionDispatcher.dismiss();
                    }
                    ActionDispatcher actionDispatcher2 = new ActionDispatcher(18, false);
                    editorV2Fragment.popupController = actionDispatcher2;
                    // The popup offers two entries, add audio and voiceover, each a drawable
                    // paired with a string.
                    List listOf = CollectionsKt.listOf(new PopupResourceItem[]{new PopupResourceItem(R.drawable.ic_v2_add_audio, R.string.music_add_audio), new PopupResourceItem(R.drawable.ic_voiceover_v2, R.string.voiceover)});
                    actionDispatcher2.createPopup(editorV2Fragment.requireContext(), listOf);
                    ActionDispatcher actionDispatcher3 = editorV2Fragment.popupController;
                    if (actionDispatcher3 != null) {
                        actionDispatcher3.primary = new EffectsEditorCallback(editorV2Fragment);
                    }
                    if (actionDispatcher3 != null) {
                        RecyclerView recyclerView = editorV2Fragment.getBinding17().layers;
                        // The dispatcher's secondary slot is read as the PopupWindow. The null
                        // checks mean nothing is shown and no listener is attached when it is
                        // absent.
                        PopupWindow popupWindow = (PopupWindow) actionDispatcher3.secondary;
                        if (popupWindow != null) {
                            popupWindow.showAsDropDown(recyclerView);
                        }
                    }
                    ActionDispatcher actionDispatcher4 = editorV2Fragment.popupController;
                    if (actionDispatcher4 != null) {
                        // Selector 2 makes MenuDismissListener refresh the tool list with
                        // updateToolList(null) when the popup closes.
                        MenuDismissListener menuDismissListener = new MenuDismissListener(editorV2Fragment, 2);
                        PopupWindow popupWindow2 = (PopupWindow) actionDispatcher4.secondary;
                        if (popupWindow2 != null) {
                            popupWindow2.setOnDismissListener(menuDismissListener);
                        }
                    }
                } else if (editorV2Fragment.getViewModel().durationLimits.voiceoverEnabled) {
                    // Reached when the session state is a DisabledScreenProvider but voiceover is
                    // enabled, so the recording mode opens without a menu.
                    editorV2Fragment.getViewModel().editStateLive.setValue(EditorMode.recordVoice);
                } else if (!(editorV2Fragment.getViewModel().sessionState instanceof DisabledScreenProvider)) {
                    // Reached when voiceover is off and the session is not disabled; the tool list
                    // is refreshed after the track request.
                    editorV2Fragment.requestTrack(false);
                    editorV2Fragment.getViewModel().updateToolList(null);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
