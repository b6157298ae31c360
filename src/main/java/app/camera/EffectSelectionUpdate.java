package app.camera;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.fenriro.sdk.arcloud.data.source.model.ArEffect;
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView;
import com.fenriro.sdk.core.effects.CheckableArEffect;

import app.ui.binding.CameraControlsBinding;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EffectSelectionUpdate implements Function0, Runnable {

    public final CameraOverlayView overlayView;

    public final List effects;

    public final boolean forceScroll;

    public final boolean updateIntensity;

    public EffectSelectionUpdate(CameraOverlayView cameraOverlayView, List list, boolean forceScroll, boolean updateIntensity) {
        this.overlayView = cameraOverlayView;
        this.effects = list;
        this.forceScroll = forceScroll;
        this.updateIntensity = updateIntensity;
    }

    @Override
    public final Object invoke() {
        Object checkableArEffect;
        CameraOverlayView cameraOverlayView = this.overlayView;
        CameraControlsBinding w = cameraOverlayView.getMainBinding();
        List list = this.effects;
        // This picks the first effect whose checked flag is set. If none is set, indexOf stays -1.
        Iterator it2 = list.iterator();
        while (true) {
            if (!it2.hasNext()) {
                checkableArEffect = null;
                break;
            }
            checkableArEffect = it2.next();
            if (((CheckableArEffect) checkableArEffect).getChecked()) {
                break;
            }
        }
        CheckableArEffect checkableArEffect2 = (CheckableArEffect) checkableArEffect;
        int indexOf = checkableArEffect2 != null ? list.indexOf(checkableArEffect2) : -1;
        // Without forceScroll, only an index above 0 scrolls the list. With forceScroll, it is
        // called even for 0 or -1.
        if (indexOf > 0 || this.forceScroll) {
            w.controlsFilterList.scrollToPosition(indexOf);
        }
        // Intensity controls change only when updateIntensity and the overlay's lutIntensityEnabled
        // are both set.
        if (this.updateIntensity && cameraOverlayView.lutIntensityEnabled) {
            String uri = null;
            CheckableArEffect selected = cameraOverlayView.getEffectsAdapter().getSelectedEffect();
            if (selected != null) {
                ArEffect effect = selected.getArEffect();
                if (effect != null) {
                    uri = effect.getUri();
                }
            }
            boolean noUri = true;
            // The label and seek bar are enabled only when the selected effect has a non-empty
            // uri. No selection or no effect counts as empty.
            boolean hasUri = !(uri == null || uri.length() == 0);
            w.effectStrengthSliderLabel.setEnabled(hasUri);
            w.effectStrengthSeekBar.setEnabled(hasUri);
            AppCompatSeekBar seekBar = w.effectStrengthSeekBar;
            if (hasUri) {
                noUri = false;
            }
            // With a uri, the bar starts at half its max, so 100 gives 50. Without one it sits at
            // max.
            seekBar.setProgress(noUri ? seekBar.getMax() : seekBar.getMax() / 2);
        }
        return Unit.INSTANCE;
    }

    /** The list adapter's commit callback: the same update, once the submitted list is shown. */
    @Override
    public void run() {
        invoke();
    }
}
