/*
 * Two-argument callbacks for the editor fragment, chosen by mode. Mode 0 toggles a transition on
 * the bottom controls. Mode 1 routes effect tool taps. Mode 2 applies a chosen font entry to the
 * text style. Mode 3 updates the draw sheet's two buttons. Mode 4 releases the player surface and
 * shows the preview fragment. The default releases the session and hands the draft to the activity
 * for export.
 */
package app.editor7;

import editor.EditorViewModel;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.fenriro.sdk.ve.flow.VideoCreationActivity;
import com.circliva.circliva.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.core2.ActionDispatcher;
import app.editor.ui.EffectsConstants;
import host.OnActionCallback;
import app.editor9.TextEffectRepository;
import app.effects.EditorTask;
import app.effects.transition.TransitionData;
import app.gallery3.Draft;
import font.FontEntry;

public final class VideoEditorCallbacks implements Function2<Object, Object, Object> {
    public final int mode;
    public final EditorFragment fragment;

    public VideoEditorCallbacks(EditorFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0: {
                TransitionData transitionData = (TransitionData) p1;
                // Unboxing throws NullPointerException if the second argument is null.
                boolean boolValue = (Boolean)p2;
                FragmentCompanion companion = EditorFragment.Companion;
                transitionData.getClass();
                ActionDispatcher bottomControls = fragment.bottomControls;
                // Before the bottom controls exist, the toggle is silently dropped.
                if (bottomControls != null) {
                    bottomControls.setTransitionEnabled(transitionData, boolValue);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                View view = (View)p1;
                EffectsConstants type = (EffectsConstants)p2;
                FragmentCompanion companion = EditorFragment.Companion;
                view.getClass();
                type.getClass();
                // EDIT and MUSIC only run through runIfNotCaptionLocked, which decides whether the
                // task runs; every other tool type goes straight to onEffectClicked.
                if (type != EffectsConstants.EDIT && type != EffectsConstants.MUSIC) {
                    fragment.onEffectClicked(view, type);
                } else {
                    fragment.runIfNotCaptionLocked(new EditorTask(fragment, view, type, 7));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                FontEntry fontEntry = (FontEntry)p1;
                ((Integer)p2).getClass();
                FragmentCompanion companion = EditorFragment.Companion;
                fontEntry.getClass();
                fragment.getViewModel().getEditState();
                EditorViewModel editorV2ViewModel = fragment.getViewModel();
                editorV2ViewModel.getClass();
                TextEffectRepository textRepository = editorV2ViewModel.editorManager.textEffectRepository;
                textRepository.getClass();
                // The color is selected before the style change is announced, so listeners see the
                // new color.
                textRepository.selectColor(fontEntry);
                textRepository.notifyStyleChanged();
                return Unit.INSTANCE;
            }
            case 3: {
                boolean bl = (Boolean)p1;
                boolean bl2 = (Boolean)p2;
                FragmentCompanion companion = EditorFragment.Companion;
                DrawBottomSheetFragment drawBottomSheet = fragment.getDrawBottomSheet();
                if (drawBottomSheet != null) {
                    // Both flags are passed on in order, and nothing happens while the draw sheet
                    // is absent.
                    drawBottomSheet.updateButtonStates(bl, bl2);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Boolean bool = (Boolean)p1;
                bool.getClass();
                Draft draft = (Draft)p2;
                FragmentCompanion companion = EditorFragment.Companion;
                EditorViewModel editorV2ViewModel = fragment.getViewModel();
                SurfaceHolder surfaceHolder = fragment.getBinding().surfaceView.getHolder();
                surfaceHolder.getClass();
                editorV2ViewModel.getClass();
                // Only the surface is released here, with both flags false; the default branch
                // instead releases the whole session.
                editorV2ViewModel.playerStateHelper.releaseSurface(surfaceHolder, false, false);
                OnActionCallback editorCallback = fragment.actionCallback;
                if (editorCallback != null) {
                    // The callback must be a VideoCreationActivity or the cast throws. The preview
                    // fragment replaces the contents of the creation container under the tag
                    // VEV2PreviewFragment.
                    VideoCreationActivity videoCreationActivity = (VideoCreationActivity)editorCallback;
                    FragmentManager fragmentManager = videoCreationActivity.getSupportFragmentManager();
                    fragmentManager.getClass();
                    VideoPreviewFragment.Companion.getClass();
                    VideoPreviewFragment videoPreviewFragment = new VideoPreviewFragment();
                    com.bumptech.glide.CommonHelpers.replaceFragment(fragmentManager, videoPreviewFragment, "VEV2PreviewFragment", R.id.videoCreationFragmentContainer, false);
                }
                return Unit.INSTANCE;
            }
            default: {
                boolean bl = (Boolean)p1;
                Draft draft = (Draft)p2;
                FragmentCompanion companion = EditorFragment.Companion;
                EditorViewModel editorV2ViewModel = fragment.getViewModel();
                SurfaceHolder surfaceHolder = fragment.getBinding().surfaceView.getHolder();
                surfaceHolder.getClass();
                // The session is released before export is prepared, and it is released even when
                // there is no activity callback.
                editorV2ViewModel.releaseSession(surfaceHolder, false);
                OnActionCallback editorCallback = fragment.actionCallback;
                if (editorCallback != null) {
                    ((VideoCreationActivity)editorCallback).onExportPrepared(draft, bl);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
