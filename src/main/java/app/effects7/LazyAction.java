/*
 * A single Function0 whose invoke picks one of nine deferred actions by kind and casts payload to
 * the type that branch expects. Some branches compute a value: a performance-tier check, a tag
 * string, a flag read or a blur renderer. The others run a side effect and return Unit. A payload
 * whose type does not match its kind throws ClassCastException only when invoked.
 */
package app.effects7;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.AppHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.audio3.MusicEffectPlayer;
import app.blur2.BlurRenderer;
import app.capture.ProxyRunnable;
import config.ConfigProvider;
import app.player.effects.GaussianBlurEffect;
import app.ui.binding3.CardLayoutBinding;
import gallery.preview.PreviewFragment;
import trimmer.TrimmerActionAdapter;
import trimmer.TrimmerFragment;

public final class LazyAction implements Function0 {

    /**
     * Selects the branch in invoke; any value outside 0 to 7 falls through to the blur-renderer
     * case.
     */
    public final int kind;

    public final Object payload;

    public LazyAction(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        boolean flag = true;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                {
                    ConfigProvider tier = ((EffectCommandProvider) payload).settings.performanceClass;
                    // True only for the two highest performance classes. For example, PERF_C4_HIGH
                    // gives true and any lower tier gives false.
                    return tier != ConfigProvider.PERF_C4_HIGH && tier != ConfigProvider.PERF_C5_HIGHEST ? false : flag;
                }
            case 1:
                // Prefixes the player's tag; a tag of "A" gives "ExoPlayerImplA".
                return "ExoPlayerImpl".concat(((MusicEffectPlayer) payload).tag);
            // Cases 2 and 3 behave identically: both run the ProxyRunnable.
            case 2:
                {
                    ((ProxyRunnable) payload).invoke();
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    ((ProxyRunnable) payload).invoke();
                    return Unit.INSTANCE;
                }
            case 4:
                ((TrimmerActionAdapter) payload).enabled = true;
                return Unit.INSTANCE;
            case 5:
                {
                    // getClass throws if the held flag is null, so a non-null Boolean is always
                    // returned.
                    Boolean value = (Boolean) ((TrimmerFragment) payload).getAspectHolder().stateHolder.flags.getValue();
                    value.getClass();
                    return value;
                }
            case 6:
                {
                    FragmentManager fragment = (FragmentManager) payload;
                    PreviewFragment.Companion companion = PreviewFragment.Companion;
                    fragment.popBackStack();
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    CardLayoutBinding binding = (CardLayoutBinding) payload;
                    PreviewFragment.Companion companion = PreviewFragment.Companion;
                    AppHelpers.setVisibleOrInvisible(binding.thumbnail, false);
                    return Unit.INSTANCE;
                }
            default:
                {
                    GaussianBlurEffect effect = (GaussianBlurEffect) payload;
                    // Builds a new renderer on every invoke from the effect's external input and
                    // its size.
                    return new BlurRenderer(effect.externalInput, effect.width, effect.height);
                }
        }
    }
}
