/*
 * Function1 callbacks that turn BrowserViewModel results into posted values or emitted actions,
 * one role per index. Case 0 posts a duration to the view model's duration holder, and case 1
 * emits FinishDownloadingTrack for a track's data. Any other index turns a LoadError into an
 * action. Actions go out through tryEmit, and its result is not checked, so an emission the flow
 * refuses goes unnoticed.
 */
package app.audio;

import app.browser.ErrorState;
import app.browser.LoadError;
import app.browser.NetworkErrorResult;
import app.parcel.route.DurationTrackData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StateObserver implements Function1 {
    public final int index;
    public final BrowserViewModel owner;

    public StateObserver(BrowserViewModel browserViewModel, int index) {
        this.index = index;
        this.owner = browserViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        Action result;
        switch (this.index) {
            case 0: {
                Long duration = (Long)obj;
                // getClass() throws on null, so a null duration fails here before reaching
                // _duration.
                duration.getClass();
                this.owner.get_duration().postValue(duration);
                return Unit.INSTANCE;
            }
            case 1: {
                owner.getActions().tryEmit(new FinishDownloadingTrack((DurationTrackData)obj));
                return Unit.INSTANCE;
            }
            default: {
                LoadError error = (LoadError)obj;
                // Network errors post the shared ConnectionLost instead of an error
                // loading status.
                if(error instanceof NetworkErrorResult) {
                    result = ConnectionLost.INSTANCE;
                }
                else {
                    result = new SetLoadingStatus(new ErrorState(error));
                }
                owner.getActions().tryEmit(result);
                return Unit.INSTANCE;
            }
        }
    }
}
