/*
 * Keeps an effect manager, a time helper, an effects source and a replaceable theme list that
 * starts empty. loadEffects builds two flows from a path and a name. One flow loads waveform data
 * for the path. The other downloads a track through MusicEffectTask and the effects source on the
 * IO dispatcher. Their values are merged into one flow by combine.
 */
package app.prirenix;

import kotlinx.coroutines.Dispatchers;

import app.audio.FlowBuilder;
import app.audio.WaveformLoadLambda;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import com.fenriro.sdk.core.effects.r_2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.MainCoroutineDispatcher;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EffectHolder {

    public final r_2 effectManager;

    public List effects;

    public final AutoCutManager effectsSource;

    public final TimeUtils timeUtils;

    public EffectHolder(r_2 effectManager, TimeUtils timeUtils, AutoCutManager autoCutManager) {
        // These calls throw NullPointerException at once on a null argument.
        effectManager.getClass();
        timeUtils.getClass();
        autoCutManager.getClass();

        this.effectManager = effectManager;
        this.timeUtils = timeUtils;
        this.effectsSource = autoCutManager;
        // emptyList is immutable, so a list must be assigned through setThemes rather than added
        // to in place.
        this.effects = CollectionsKt.emptyList();
    }

    /**
     * Every AI clipping theme loaded (the theme loader stores them all here; at most the first
     * five are shown), under the name the clipping screen and the session's save read them by.
     */
    @SuppressWarnings("unchecked")
    public List<ClippingTheme> getThemes() {
        // The cast is unchecked, so an element that is not a ClippingTheme fails only where a
        // caller reads it.
        return (List<ClippingTheme>) effects;
    }

    public void setThemes(List<ClippingTheme> themes) {
        effects = themes;
    }

    public final Flow loadEffects(String path, String name) {
        path.getClass();
        name.getClass();

        WaveformLoadLambda waveformLoadLambda = new WaveformLoadLambda(path);
        FlowBuilder waveformFlow = new FlowBuilder(waveformLoadLambda, 1);

        MusicEffectTask musicEffectTask = new MusicEffectTask();
        FlowBuilder effectFlow = new FlowBuilder((kotlin.jvm.functions.Function2<Object, Object, Object>) (collector, continuation) ->
                musicEffectTask.downloadTrack((kotlinx.coroutines.flow.FlowCollector) collector, name, path, this.effectsSource, (kotlin.coroutines.Continuation) continuation), 1);
        MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();

        // flowOn moves only the download flow upstream onto IO. The waveform flow runs in the
        // collector's context.
        Flow flow = FlowKt.flowOn(effectFlow, kotlinx.coroutines.Dispatchers.getIO());
        AsyncPipelineStep step = new AsyncPipelineStep(0);
        // combine emits nothing until both flows have produced a value. After that it emits on
        // each new value from either flow, passing the latest pair to the pipeline step.
        return FlowKt.combine(waveformFlow, flow, (kotlin.jvm.functions.Function3<Object, Object, kotlin.coroutines.Continuation<? super Object>, Object>)
                (prev, next, continuation) -> step.invoke(prev, next, continuation));
    }
}
