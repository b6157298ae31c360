/*
 * Holds the pager's selection and scroll state. selectedItems is the mutable list of chosen media,
 * with placeholder videos told apart by isPlaceholder, and the LiveData fields publish views of
 * it. publishItems republishes the selection as numbered SelectedGalleryResource entries.
 * getSourceUris lists the uris of the real items, and updateScrollTarget posts a
 * TemplateScrollState whose duration is taken from the selection. checkPrireNix decides from
 * currentMode, the license and the music provider whether AI clipping is offered.
 */
package app.gallery4;

import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

import alvezo.ConfigHolder;
import app.autocut.AnalyticsTracker;
import app.autocut.Resolver;
import app.callback.LicenseController;
import app.effects7.CameraLayoutType;
import gallery.preview.PreviewState;
import app.gallery3.MediaSource2;
import app.gallery3.SourceResolver;
import app.media.model.PermissionPolicy;
import app.stories.BaseViewModel;
import gallery.VideoGalleryResource;
import gallery2.GalleryCursorSource;

public final class GalleryPagerViewModel extends BaseViewModel {
    public final GalleryCursorSource mediaRepository;
    public final PreviewState pickerRepository;
    public final SourceResolver fileSource;
    public final ConfigHolder uriResolver;
    public final AnalyticsTracker licenseChecker;
    /** The AI clipping's music provider (its track resolver), which checkPrireNix asks. */
    public final Resolver musicProvider;
    public final PermissionPolicy preferences;
    /**
     * Starts with an empty list, so observers get a value before anything is selected.
     */
    public final MutableLiveData selectedItemsLiveData;
    public final MutableLiveData selectedItemsExposed;
    public final MutableLiveData selectedAlbum;
    /**
     * A LinkedHashMap, so iteration follows insertion order.
     */
    public final LinkedHashMap itemsByUri;
    /**
     * The live selection that every method here reads. selectedUrisLiveData does not follow it on
     * its own, so publishItems has to run after a change.
     */
    public final ArrayList selectedItems;
    public final MutableLiveData selectedUrisLiveData;
    public final MutableLiveData scrollTargetLiveData;
    public final MutableLiveData scrollStateLiveData;
    public int currentPage;
    public final ArrayList pendingItems;
    /**
     * Read by checkPrireNix. Its starting value, NORMAL, is one of availableModes.
     */
    public CameraLayoutType currentMode;
    public final ArrayList modes;
    public final List availableModes;

    public GalleryPagerViewModel(GalleryCursorSource galleryCursorSource, PreviewState previewState, SourceResolver sourceResolver, ConfigHolder configHolder, AnalyticsTracker analyticsTracker, Resolver resolver, PermissionPolicy permissionPolicy) {
        // Each dependency is null-checked through getClass, so a null argument throws
        // NullPointerException before any field is set.
        galleryCursorSource.getClass();
        previewState.getClass();
        sourceResolver.getClass();
        configHolder.getClass();
        analyticsTracker.getClass();
        resolver.getClass();
        permissionPolicy.getClass();
        this.mediaRepository = galleryCursorSource;
        this.pickerRepository = previewState;
        this.fileSource = sourceResolver;
        this.uriResolver = configHolder;
        this.licenseChecker = analyticsTracker;
        this.musicProvider = resolver;
        this.preferences = permissionPolicy;
        this.selectedItemsLiveData = new MutableLiveData(CollectionsKt.emptyList());
        // Both fields hold this same MutableLiveData instance, so a change made through one is seen through the
        // other.
        MutableLiveData p0Var = new MutableLiveData();
        this.selectedItemsExposed = p0Var;
        this.selectedAlbum = p0Var;
        this.itemsByUri = new LinkedHashMap<>();
        this.selectedItems = new ArrayList();
        this.selectedUrisLiveData = new MutableLiveData();
        this.scrollTargetLiveData = new MutableLiveData();
        this.scrollStateLiveData = new MutableLiveData();
        this.currentPage = Integer.MAX_VALUE;
        this.pendingItems = new ArrayList();
        this.currentMode = CameraLayoutType.NORMAL;
        this.modes = new ArrayList();
        // A fixed list of the modes that checkPrireNix inspects. Any other mode skips its
        // logging.
        this.availableModes = CollectionsKt.listOf((Object[]) new CameraLayoutType[]{CameraLayoutType.AI_CLIPPING, CameraLayoutType.NORMAL});
    }

    /**
     * Builds a placeholder video whose uri is "template_placeholder_" followed by index. For
     * example, index = 2 gives template_placeholder_2.
     */
    public static VideoGalleryResource createPlaceholder(int index, long durationMs) {
        Uri parse = Uri.parse("template_placeholder_" + index);
        // Null check on the parsed uri before it is wrapped.
        parse.getClass();
        return new VideoGalleryResource(durationMs, parse, "", 0, 0, "", false, 3782528);
    }

    /**
     * True only for a VideoGalleryResource with no validation result and a null or empty mime
     * type. No other MediaSource2 type ever counts as a placeholder.
     */
    public static boolean isPlaceholder(MediaSource2 mediaSource2) {
        if (mediaSource2 instanceof VideoGalleryResource) {
            VideoGalleryResource videoGalleryResource = (VideoGalleryResource) mediaSource2;
            if (videoGalleryResource.validationResult == null) {
                String mimeType = videoGalleryResource.mimeType;
                if (mimeType == null || mimeType.length() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    // Wraps each item together with its 1-based position.
    public static ArrayList toSelectedResources(ArrayList arrayList) {
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        int index = 0;
        for (Object item : arrayList) {
            int position = index + 1;
            // Guards against the running index wrapping past Integer.MAX_VALUE. For the list [a,
            // b], the result is (a, 1), (b, 2).
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            MediaSource2 mediaSource2 = (MediaSource2) item;
            result.add(new SelectedGalleryResource(mediaSource2, position));
            index = position;
        }
        return result;
    }

    /**
     * Drops placeholders first, then maps each remaining item to its source uri in selection
     * order. An empty or all-placeholder selection gives an empty list.
     */
    public final ArrayList getSourceUris() {
        ArrayList realItems = new ArrayList<>();
        for (Object item : this.selectedItems) {
            if (!isPlaceholder((MediaSource2) item)) {
                realItems.add(item);
            }
        }
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(realItems, 10));
        for (MediaSource2 mediaSource2 : (ArrayList<MediaSource2>) realItems) {
            result.add(mediaSource2.getSourceUri());
        }
        return result;
    }

    /**
     * Builds a new, renumbered list on every call. setValue must run on the main thread, unlike
     * the postValue in updateScrollTarget.
     */
    public final void publishItems() {
        ArrayList<SelectedGalleryResource> arrayList = toSelectedResources(this.selectedItems);
        MutableLiveData p0Var = this.selectedUrisLiveData;
        p0Var.setValue(arrayList);
    }

    /**
     * Duration comes from the first placeholder if there is one. Otherwise it comes from the last
     * item when fromLast is set, else from the first item. An empty selection gives -1. position is
     * passed through unchanged.
     */
    public final void updateScrollTarget(final int position, final boolean fromLast) {
        final ArrayList pLst = this.selectedItems;
        Iterator iterator = pLst.iterator();
        Object placeholder = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (isPlaceholder((MediaSource2) next)) {
                placeholder = next;
                break;
            }
        }
        Long duration = null;
        MediaSource2 placeholderSource = (MediaSource2) placeholder;
        if (placeholderSource != null) {
            duration = placeholderSource.getDurationMs();
        }
        long longValue;
        // With items of 4000 and 6000 ms and no placeholder, fromLast true gives 6000 and false
        // gives 4000. A placeholder of 3000 ms anywhere in the list wins either way.
        if (duration != null) {
            longValue = duration;
        } else if (fromLast) {
            MediaSource2 mediaSource2 = (MediaSource2) CollectionsKt.lastOrNull(pLst);
            if (mediaSource2 != null) {
                longValue = mediaSource2.getDurationMs();
            } else {
                longValue = -1L;
            }
        } else {
            MediaSource2 mediaSource2 = (MediaSource2) CollectionsKt.firstOrNull(pLst);
            if (mediaSource2 != null) {
                longValue = mediaSource2.getDurationMs();
            } else {
                longValue = -1L;
            }
        }
        TemplateScrollState scrollState = new TemplateScrollState(position, longValue);
        // postValue may be called from any thread, but several posts before the main thread runs
        // deliver only the last one.
        this.scrollStateLiveData.postValue(scrollState);
    }

    /**
     * Whether the pager offers AI clipping: in one of availableModes, with a license that supports
     * it and a music provider available. Otherwise false, with its log; modes outside
     * availableModes return without logging.
     */
    public final boolean checkPrireNix() {
        if (this.availableModes.contains(this.currentMode)) {
            AnalyticsTracker analyticsTracker = this.licenseChecker;
            // Only the tracker is null-checked. The license itself comes from the static
            // LicenseController.getLicense.
            analyticsTracker.getClass();
            LicenseController licenseController = LicenseController.INSTANCE;
            // The license is checked before the music provider, so a missing license logs only the
            // license message.
            if (!LicenseController.getLicense().getSupportsAutoCut()) {
                Log.d("GalleryPagerVM", "AI Clipping is not supported: missing in the license!");
                return false;
            }
            if (this.musicProvider.isAvailable()) {
                return true;
            }
            Log.w("GalleryPagerVM", "AI Clipping is not supported: configurations are not set. Please specify music provider", null);
        }
        return false;
    }
}
