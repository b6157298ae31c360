/*
 * Handles AdjustAudioFragment's updates by kind and serves both as a Kotlin callback and as a
 * LiveData Observer, since onChanged forwards to invoke. Kind 0 sets the track cut view's time and
 * duration from an AdjustedAudio, and kind 1 sets its sound wave from a list. Kind 2 sets the
 * BoardView's viewport, kind 3 its overlay effects, and any other kind its playback position. Each
 * branch casts the value to the type its kind expects and returns Unit.
 */
package app.editor7;

import com.fenriro.sdk.core.ui.widget.TrackCutView;
import com.fenriro.sdk.veui.ui.widget.BoardView;

import java.util.List;
import java.util.Set;

import app.decoder.EditorUtils;
import app.editor.ui.PlayerViewPortParams;
import app.editor9.TimelineState;

import androidx.lifecycle.Observer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EditorChangeHandler implements Function1, Observer {
    public final int kind;
    public final AdjustAudioFragment owner;

    public EditorChangeHandler(AdjustAudioFragment adjustAudioFragment, int kind) {
        this.kind = kind;
        this.owner = adjustAudioFragment;
    }

    /** The fragment observes its view model's live data with these callbacks too. */
    @Override
    public final void onChanged(Object value) {
        invoke(value);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        AdjustAudioFragment adjustAudioFragment = this.owner;
        switch (this.kind) {
            case 0:
                AdjustedAudio adjustedAudio = (AdjustedAudio) obj;
                EditorFragmentFactory companion = AdjustAudioFragment.companion;
                TrackCutView trackCutView = adjustAudioFragment.getTrackBinding().trackCutView;
                // The cut view's current time comes from the effect's source duration, while its
                // duration is the whole video's length.
                long sourceDurationMs = adjustedAudio.effect.getSourceDurationMs();
                long totalVideoDuration = adjustedAudio.totalVideoDuration;
                trackCutView.setCurrentTimeMs(sourceDurationMs);
                trackCutView.setDurationMs(totalVideoDuration);
                return Unit.INSTANCE;
            case 1:
                List list = (List) obj;
                EditorFragmentFactory companion2 = AdjustAudioFragment.companion;
                adjustAudioFragment.getTrackBinding().trackCutView.setSoundWave(list);
                return Unit.INSTANCE;
            case 2:
                PlayerViewPortParams playerViewPortParams = (PlayerViewPortParams) obj;
                EditorFragmentFactory companion3 = AdjustAudioFragment.companion;
                ((BoardView) adjustAudioFragment.binding.root).setScreenViewport(playerViewPortParams.viewPort);
                return Unit.INSTANCE;
            case 3:
                TimelineState timelineState = (TimelineState) obj;
                EditorFragmentFactory companion4 = AdjustAudioFragment.companion;
                // A null state is skipped, so the board keeps the effects it already shows.
                if (timelineState != null) {
                    BoardView boardView = (BoardView) adjustAudioFragment.binding.root;
                    // Only the overlay effects are filtered out of the timeline and applied, with
                    // null as the second argument.
                    Set set = EditorUtils.filterOverlayEffects(timelineState.timelineEffects);
                    boardView.applyEffects(set, null);
                }
                return Unit.INSTANCE;
            default:
                // The value must be a non-null Long, because unboxing a null fails.
                long longValue = ((Long) obj).longValue();
                EditorFragmentFactory companion5 = AdjustAudioFragment.companion;
                ((BoardView) adjustAudioFragment.binding.root).setPosition(longValue);
                return Unit.INSTANCE;
        }
    }
}
