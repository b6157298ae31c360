/*
 * Handles two edit track dialog events by kind: kind 0 turns a playback position into a ratio for
 * the trimmer view, and any other kind dismisses the dialog on a click.
 */
package app.editor.dialogs;

import android.view.View;

import app.camera.ar.PipHelper;

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;
import com.fenriro.sdk.veui.ui.widget.music.MediaTrimmerContainerView;

import kotlin.Unit;
import app.progress.ProgressCallback;

public final class TrimmerCallback implements ProgressCallback {
    public final int kind;
    public final EditTrackDialog fragment;

    public TrimmerCallback(EditTrackDialog editTrackDialog, int kind) {
        this.kind = kind;
        this.fragment = editTrackDialog;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        EditTrackDialog editTrackDialog = this.fragment;
        switch (this.kind) {
            case 0:
                long jLongValue = (Long) obj;
                MediaTrimmerContainerView mediaTrimmerContainerView = editTrackDialog.getBinding().trimmerContainer;
                EditorMusicEffect editorMusicEffect = editTrackDialog.getViewModel().getEditedEffect();
                float sourceDurationMs = editorMusicEffect != null ? editorMusicEffect.getSourceDurationMs() : 0.0f;
                // Position over the source duration gives the ratio; for example, 2500 over 10000
                // is 0.25. With no edited effect or a zero duration, the ratio is 0 instead of a
                // division by zero.
                mediaTrimmerContainerView.setPlayerPositionRatio(sourceDurationMs > 0.0f ? jLongValue / sourceDurationMs : 0.0f);
                return Unit.INSTANCE;
            default:
                ((View) obj).getClass();
                editTrackDialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
