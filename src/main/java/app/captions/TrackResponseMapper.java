/*
 * Turns a Mubert track response into an ApiResponse: either a success holding one
 * GenerateTrackTask per returned task, or a failure. Kind picks whether the input is cast to a
 * request response or a status response. Both cases are then handled the same way: data is read
 * first, and the error is used only when data is null.
 */
package app.captions;

import com.fenriro.sdk.garnerex.mubert.RequestTrackData;
import com.fenriro.sdk.garnerex.mubert.RequestTrackResponse;
import com.fenriro.sdk.garnerex.mubert.TrackStatusResponse;
import com.fenriro.sdk.garnerex.mubert.TrackTask;

import java.util.ArrayList;

import app.browser.ApiResponse;
import app.browser.DataSuccess;
import app.browser.ErrorStateMapper;
import app.browser.FailureResult;
import app.browser.UnknownLoadError;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;

public final class TrackResponseMapper implements app.parcel.route.ResponseMapper {

    /**
     * Turns an API error code and text into the failure state carried by FailureResult.
     */
    public final ErrorStateMapper errorMapper;
    /**
     * Selects which response type map expects; fixed at construction.
     */
    public final int kind;

    public TrackResponseMapper(ErrorStateMapper mapper, int kind) {
        this.kind = kind;
        this.errorMapper = mapper;
    }

    // kind 0 maps a track request response, any other kind a track status response
    @Override
    public ApiResponse map(Object response) {
        switch (this.kind) {

            case 0: {
                RequestTrackResponse response1 = (RequestTrackResponse) response;

                // Data wins over error: a response carrying both is treated as a success.
                RequestTrackData data = response1.getData();
                com.fenriro.sdk.garnerex.mubert.Error error = response1.getError();

                if (data != null) {
                    Iterable tasks = data.getTasks();
                    // Presizes to the task count when tasks is a Collection, else to 10.
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tasks, 10));

                    taskLoop:
                    for (TrackTask it : (Iterable<TrackTask>) tasks) {
                        String task = it.getTaskId();
                        int statusCode = it.getStatusCode();
                        // Picks the first TrackStatus constant whose code equals the task's status
                        // code.
                        for (TrackStatus element : TrackStatus.values()) {
                            if (element.code == statusCode) {
                                String url = it.getUrl();
                                list.add(new GenerateTrackTask(task, element, url));
                                continue taskLoop;
                            }
                        }

                        // An unknown status code aborts the whole mapping with this exception
                        // instead of skipping the task or returning a failure.
                        throw new NoSuchElementException("Array contains no element matching the predicate.");
                    }

                    return new DataSuccess(list);
                } else {
                    ApiResponse failResult;
                    if (error != null) {
                        // The server's error code and text are wrapped so the error mapper can
                        // choose the failure state.
                        ApiException e = new ApiException(error.getCode(), error.getText());
                        failResult = new FailureResult(this.errorMapper.fromStatusCode(e));
                    } else {
                        // Neither data nor error: reported as an unknown load error.
                        failResult = new FailureResult(new UnknownLoadError());
                    }

                    return failResult;
                }
            }

            default: {
                // Same steps as kind 0; only the type cast to differs, so a mismatched kind throws
                // ClassCastException.
                TrackStatusResponse response1 = (TrackStatusResponse) response;

                RequestTrackData data = response1.getData();
                com.fenriro.sdk.garnerex.mubert.Error error = response1.getError();

                if (data != null) {
                    Iterable tasks = data.getTasks();
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tasks, 10));

                    taskLoop:
                    for (TrackTask it : (Iterable<TrackTask>) tasks) {
                        String task = it.getTaskId();
                        int statusCode = it.getStatusCode();
                        for (TrackStatus element : TrackStatus.values()) {
                            if (element.code == statusCode) {
                                String url = it.getUrl();
                                list.add(new GenerateTrackTask(task, element, url));
                                continue taskLoop;
                            }
                        }

                        // As in kind 0, one unmatched status code fails the whole response.
                        throw new NoSuchElementException("Array contains no element matching the predicate.");
                    }

                    return new DataSuccess(list);
                } else {
                    ApiResponse failResult;
                    if (error != null) {
                        ApiException e = new ApiException(error.getCode(), error.getText());
                        failResult = new FailureResult(this.errorMapper.fromStatusCode(e));
                    } else {
                        failResult = new FailureResult(new UnknownLoadError());
                    }

                    return failResult;
                }
            }
        }
    }
}
