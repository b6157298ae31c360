package app.prirenix;

import kotlinx.coroutines.Dispatchers;

import app.audio.FlowBuilder;
import app.audio.WaveformLoadLambda;

import app.clip.ArrayFactory;
import app.clip.Flow;
import app.clip.FlowProducer;

import com.fenriro.sdk.core.effects.r_2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.MainCoroutineDispatcher;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Keeps the current effect list, which starts empty and is never null after construction.
 */
public final class EffectHolder {

    public final r_2 effectManager;

    public List effects;

    public final AutoCutManager effectsSource;

    public final TimeUtils timeUtils;

    public EffectHolder(r_2 effectManager, TimeUtils timeUtils, AutoCutManager autoCutManager) {
        // Null arguments fail here rather than later inside the flows.
        effectManager.getClass();
        timeUtils.getClass();
        autoCutManager.getClass();

        this.effectManager = effectManager;
        this.timeUtils = timeUtils;
        this.effectsSource = autoCutManager;
        this.effects = CollectionsKt.emptyList();
    }

    /**
     * Combines a waveform flow for path with a music-effect flow for name and path. Both arguments
     * must be non-null.
     */
    public final Flow loadEffects(String path, String name) {
        path.getClass();
        name.getClass();

        WaveformLoadLambda waveformLoadLambda = new WaveformLoadLambda(path, null);
        FlowBuilder waveformFlow = new FlowBuilder(waveformLoadLambda);

        MusicEffectTask musicEffectTask = new MusicEffectTask(name, path, this.effectsSource, null, 0);
        FlowBuilder effectFlow = new FlowBuilder(musicEffectTask);
        MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();

        // Only the effect flow is moved to the IO dispatcher; the waveform flow runs in the
        // collector's context.
        Flow flow = ArrayFactory.flowOn(effectFlow, kotlinx.coroutines.Dispatchers.getIO());
        FlowProducer flowProducer = new FlowProducer(waveformFlow, flow, new AsyncPipelineStep(3, 0, null));

        return ArrayFactory.toFlow(flowProducer);
    }
}
