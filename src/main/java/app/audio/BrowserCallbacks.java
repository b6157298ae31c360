/*
 * Callbacks for TrackCutBottomSheet, switched by kind. Kinds 0 and 1 both take a list of floats
 * and hand it to the binding's TrackCutView as its sound wave. Kind 2 takes the clicked view and
 * dismisses the sheet. Any other kind takes the clicked view, reports the sheet's track to
 * musicTrackHandler when one is set, and then dismisses.
 */
package app.audio;

import android.view.View;

import app.camera.ar.PipHelper;
import app.gallery3.TrackData;
import app.parcel.route.AudioSource;
import com.fenriro.sdk.core.ui.OnMusicTrackHandler;
import com.fenriro.sdk.core.ui.widget.TrackCutView;
import com.google.android.gms.internal.play_billing.AppHelpers;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BrowserCallbacks implements Function1 {

	public final int kind;
	public final TrackCutBottomSheet target;

	public BrowserCallbacks(final TrackCutBottomSheet target, final int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public Object invoke(final Object obj) {
		switch(kind) {
			case 0:
				final List<Float> sampleFloatArray = (List<Float>)obj;
				final TrackCutView trackSoundBar = target.getBinding().trackCutView;
				sampleFloatArray.getClass();
				trackSoundBar.setSoundWave(sampleFloatArray);
				return Unit.INSTANCE;
			case 1:
				final List<Float> sampleFloatArray2 = (List<Float>)obj;
				final TrackCutView trackSoundBar2 = target.getBinding().trackCutView;
				sampleFloatArray2.getClass();
				trackSoundBar2.setSoundWave(sampleFloatArray2);
				return Unit.INSTANCE;
			case 2:
				final View view = (View)obj;
				view.getClass();
				target.dismiss();
				return Unit.INSTANCE;
			default:
				final View view2 = (View)obj;
				view2.getClass();
				final AudioSource t = target.getArgs().getTrack();
				final OnMusicTrackHandler musicTrackHandler = target.musicTrackHandler;
				if (musicTrackHandler != null) {
					// The start passed on is the argument's fromPositionMs plus the view model's
					// positionMs, so 10000 plus 2500 gives 12500. The end is endPositionMs, passed
					// unchanged.
					musicTrackHandler.onTrackSelected(TrackData.create(AppHelpers.toTrackData(t),
						target.getArgs().getFromPositionMs() + target.getViewModel().positionMs,
						target.getViewModel().endPositionMs, 463));
				}
				target.dismiss();
				return Unit.INSTANCE;
		}
	}

}
