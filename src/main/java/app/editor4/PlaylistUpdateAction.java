/*
 * Rebuilds the effect item list through MelleRelViewModel.buildEffectItems and publishes it to a
 * MutableLiveData. Kind 0 reacts to a playlist Result2 and uses the list it carries. Any other
 * kind reacts to a changed set by rebuilding from the repository's own effect list.
 */
package app.editor4;

import androidx.lifecycle.MutableLiveData;

import app.result.EffectSuccess;
import app.result.Result2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlaylistUpdateAction implements Function1 {

    public final MelleRelViewModel repository;
    public final MutableLiveData output;
    public final int kind;

    public PlaylistUpdateAction(MutableLiveData output, MelleRelViewModel repository, int kind) {
        this.output = output;
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object params) {
        switch(this.kind) {
            case 0:
                return this.onPlaylistResult(params);
            default:
                return this.onEffectsChanged(params);
        }
    }

    private final Unit onPlaylistResult(Object playlist) {
        Result2 rxResult = (Result2)playlist;
        // Only an EffectSuccess publishes; any other Result2, and null, leave the output as it
        // was.
        if (rxResult instanceof EffectSuccess) {
            List timelineItems = (List)((EffectSuccess)rxResult).data;
            ArrayList items = this.repository.buildEffectItems(timelineItems);
            this.output.setValue(items);
        }

        return Unit.INSTANCE;
    }

    private final Unit onEffectsChanged(Object changed) {
        // The list is rebuilt from repository.getEffectList() rather than from the changed set, so
        // every notification triggers a full rebuild.
        Set effects = (Set)changed;
        ArrayList items = this.repository.buildEffectItems(this.repository.getEffectList());
        this.output.setValue(items);
        return Unit.INSTANCE;
    }
}
