package bindings;

import android.widget.TextView;

import com.fenriro.sdk.veui.ui.widget.music.MediaTrimmerView;
import com.fenriro.sdk.veui.ui.widget.music.SoundWaveView;

import binding.LayoutBinding;

/**
 * The views of the music trimmer container (view_media_trimmer_container) under their names: the sound wave,
 * the position label and the trimmer. MediaTrimmerContainerView keeps them as a ViewTripleBinding in that order.
 */
public final class ViewMediaTrimmerContainerBinding implements LayoutBinding {
    public final SoundWaveView soundWaveView;
    public final TextView positionTextView;
    public final MediaTrimmerView trimmerView;

    public ViewMediaTrimmerContainerBinding(ViewTripleBinding views) {
        this.soundWaveView = (SoundWaveView) views.first;
        this.positionTextView = (TextView) views.second;
        this.trimmerView = (MediaTrimmerView) views.third;
    }
}
