/*
 * A deferred action whose kind decides how its four untyped slots are read. Kind 0 asks a
 * VoiceRecorder to stop recording. Any other kind opens a PreviewFragment for a gallery item. It
 * takes the tapped view's screen position and works out whether the item may be shown as selected.
 * It measures the media through the gallery view model, falling back to the item's own size, and
 * adds the fragment with these PreviewArgs through the activity's fragment manager.
 */
package app.editor.ui;

import android.graphics.Rect;
import android.net.Uri;
import android.util.Size;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import androidx.core.os.BundleKt;
import app.effects7.CameraLayoutType;
import com.circliva.circliva.R;
import app.editor7.TimelineActionHandler;
import app.gallery4.GalleryPagerCallback;
import app.gallery4.GalleryFragment;
import app.gallery4.GalleryPagerFragment;
import app.gallery4.GalleryPagerViewModel;
import app.gallery4.GalleryViewModel;
import kotlin.Pair;
import media.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.gallery3.ImageGalleryResource;
import app.gallery3.MediaSource2;
import gallery.preview.PreviewArgs;
import gallery.preview.PreviewFragment;
import kotlinx.coroutines.CoroutineScope;
import gallery.VideoGalleryResource;

public final class PreviewLauncher implements Function0 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Picks the branch of invoke and so how first to fourth are cast; slots that do not fit the
     * kind throw ClassCastException there.
     */
    public final int kind;

    public PreviewLauncher(int kind, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // first is the recorder, second the scope, third the LiveData and fourth the callback
            // handed to stopRecording.
            case 0:
                ((VoiceRecorder) this.first).stopRecording((CoroutineScope) this.second, (androidx.lifecycle.LiveData) this.third, (kotlin.jvm.functions.Function1) this.fourth);
                return Unit.INSTANCE;
            default:
                {
                    View view = (View) this.first;
                    GalleryFragment fragment = (GalleryFragment) this.second;
                    MediaSource2 clickedItem = (MediaSource2) this.third;
                    // The selection check uses clickedItem (third), while the URI, media type and
                    // size come from item (fourth).
                    MediaSource2 item = (MediaSource2) this.fourth;
                    int[] location = new int[2];
                    // location receives the view's x and y on screen.
                    view.getLocationOnScreen(location);
                    GalleryPagerCallback callback = fragment.callback;
                    boolean selected;
                    // Without a pager callback, the item counts as unselected.
                    if (callback != null) {
                        GalleryPagerViewModel viewModel = ((GalleryPagerFragment) callback).getViewModel();
                        selected = viewModel.selectedItems.contains(clickedItem);
                    } else {
                        selected = false;
                    }
                    // The key is the gallery's request key with PREVIEW_REQUEST_ in front, so a
                    // key k becomes PREVIEW_REQUEST_k.
                    String requestKey = "PREVIEW_REQUEST_" + fragment.getArgs().requestKey;
                    // In TEMPLATE mode the preview is never selectable, even for an item in the
                    // selection.
                    boolean selectable = selected && fragment.getArgs().getMode() != CameraLayoutType.TEMPLATE;
                    Uri sourceUri = item.getSourceUri();
                    GalleryViewModel galleryViewModel = fragment.getGalleryViewModel();
                    boolean isVideo = item instanceof VideoGalleryResource;
                    Object fallback = null;
                    Result result;
                    // Each lookup is wrapped in a Result, so a throw from getVideoSize or
                    // getImageSize becomes a failure instead of leaving invoke; other item types
                    // get no result at all.
                    if (isVideo) {
                        Object sizeResult;
                        try {
                            Result.Companion companion = Result.Companion;
                            sizeResult = Result.constructor_impl(galleryViewModel.getVideoSize((VideoGalleryResource) item));
                        } catch (Throwable error) {
                            Result.Companion companion = Result.Companion;
                            sizeResult = Result.constructor_impl(ResultKt.createFailure(error));
                        }
                        result = Result.box_impl(sizeResult);
                    } else if (item instanceof ImageGalleryResource) {
                        Object sizeResult;
                        try {
                            Result.Companion companion = Result.Companion;
                            sizeResult = Result.constructor_impl(galleryViewModel.getImageSize((ImageGalleryResource) item));
                        } catch (Throwable error) {
                            Result.Companion companion = Result.Companion;
                            sizeResult = Result.constructor_impl(ResultKt.createFailure(error));
                        }
                        result = Result.box_impl(sizeResult);
                    } else {
                        result = null;
                    }
                    Size imageSize;
                    // Leaves early only with a non-null size; a failure, a null size, or an item
                    // that is neither video nor image falls through below.
                    resolveSize: {
                        if (result != null) {
                            Object value = result.unbox_impl();
                            imageSize = (Size) (!Result.isFailure_impl(value) ? value : fallback);
                            if (imageSize != null) {
                                break resolveSize;
                            }
                        }
                        // Fall back to the item's own dimensions when the size lookup failed
                        int width = item.getWidth();
                        int height = item.getHeight();
                        imageSize = new Size(width, height);
                    }
                    Pair[] pairs = new Pair[1];
                    // The Rect holds left and top from location and the view's width and height in
                    // its right and bottom fields; for example, a 100x50 view at (20, 300) gives
                    // Rect(20, 300, 100, 50).
                    Rect rect = new Rect(location[0], location[1], view.getWidth(), view.getHeight());
                    PreviewArgs previewArgs = new PreviewArgs(requestKey, selectable, sourceUri, imageSize, isVideo, rect);
                    FragmentManager supportFragmentManager = fragment.requireActivity().getSupportFragmentManager();
                    androidx.fragment.app.Fragment previewFragment = new PreviewFragment();
                    // PreviewArgs travel in the fragment's argument bundle under the key
                    // EXTRA_PREVIEW_ARGS.
                    pairs[0] = TuplesKt.to("EXTRA_PREVIEW_ARGS", previewArgs);
                    previewFragment.setArguments(BundleKt.bundleOf(pairs));
                    // Placed into videoCreationFragmentContainer with the tag PreviewFragment.
                    com.bumptech.glide.CommonHelpers.addFragment(supportFragmentManager, previewFragment, "PreviewFragment",
                            R.id.videoCreationFragmentContainer, true);
                    return Unit.INSTANCE;
                }
        }
    }
}
