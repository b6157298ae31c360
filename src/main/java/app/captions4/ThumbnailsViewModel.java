/*
 * LiveData that holds the frame list and thumbs metadata filled in by ThumbnailSetter.
 */
package app.captions4;

import androidx.lifecycle.MediatorLiveData;

import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta;

import java.util.List;

public final class ThumbnailsViewModel extends MediatorLiveData {
    public List frames;
    public ResultVideoThumbsMeta thumbsProvider;
}
