/*
 * Callback run with the outcome of preparing the audio track at uri, where kind chooses the
 * outcome it handles. Kind 0 receives the prepared AudioSource, logs success and launches an
 * EffectsSuspendLambda coroutine in the view model's scope. It stores the job in prepareJob. Any
 * other kind receives a LoadError and logs a warning. A NetworkErrorResult turns loading on in the
 * view model, and any other error posts an ErrorAction wrapped in ConsumableValue to its event
 * queue.
 */
package app.audio;

import android.net.Uri;
import android.util.Log;

import app.browser.LoadError;
import app.browser.NetworkErrorResult;
import app.effects2.EffectsSuspendLambda;
import app.parcel.route.AudioSource;
import app.stories.ConsumableValue;
import coroutines.CoroutineLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AudioPrepareCallback implements Function1 {

	/**
	 * 0 selects the success path, and every other value treats the argument as a LoadError.
	 */
	public final int kind;

	public final Uri uri;
	public final GarneRexViewModel viewModel;

	public AudioPrepareCallback(final Uri uri, final GarneRexViewModel viewModel, final int kind) {
		this.kind = kind;
		this.uri = uri;
		this.viewModel = viewModel;
	}

	@Override
	public Object invoke(final Object e) {
		switch(kind) {
			case 0:
				final AudioSource audio = (AudioSource)e;
				Log.d("ABV2Base", "Audio file is prepared successfully = " + uri);
				viewModel.prepareJob = CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), null, null, new EffectsSuspendLambda(viewModel, audio, null, 8), 3);
				break;
			default:
				final LoadError error = (LoadError)e;
				Log.w("ABV2Base", "Error while preparing audio track = " + uri, null);
				final boolean e0 = error instanceof NetworkErrorResult;
				final GarneRexViewModel absViewModel = viewModel;
				if (e0) {
					absViewModel.setLoading(true);
				} else {
					absViewModel.getEventQueue().postValue(new ConsumableValue(new ErrorAction()));
				}
		}
		return Unit.INSTANCE;
	}
}
