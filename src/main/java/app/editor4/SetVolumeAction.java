/*
 * Sets the wrapped ExoAudioPlayer's current ExoPlayer volume when invoked, and does nothing while
 * its player field is null, as after release().
 */
package app.editor4;

import com.google.android.exoplayer2.ExoPlayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetVolumeAction implements Function0 {

    public final ExoAudioPlayer player;
    public final float volume;

    public SetVolumeAction(ExoAudioPlayer player, float volume) {
        this.player = player;
        this.volume = volume;
    }

    @Override
    public final Object invoke() {
        ExoPlayer exo = player.player;
        if (exo != null) {
            exo.setVolume(volume);
        }
        return Unit.INSTANCE;
    }
}
