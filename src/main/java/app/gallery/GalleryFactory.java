/*
 * A Function0 whose invoke builds one of several gallery-screen dependencies for its host
 * fragment, chosen by caseIndex: 0 the photo adapter, 1 a permission request, 2 the album adapter,
 * 3 the scroll listener, and any other index the ViewModel factory. Case 1 returns Unit after
 * asking for images-only media permissions. The default case shares one RequestQueue across calls
 * through Providers and creates it under a lock on first use, while the validators and source
 * resolver are built anew on each call.
 */
package app.gallery;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenriro.sdk.pe.PhotoCreationActivity;
import com.fenriro.sdk.ve.media.MediaGalleryValidator2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.export.AppHelper;

import app.gallery3.SourceResolver;

import app.ui.AppUi;
import app.ui.helpers.GlideRequestHolder;

import gallerycache.RequestQueue;

public final class GalleryFactory implements Function0 {
    public final GalleryFragment host;
    public final int caseIndex;

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: {
                GalleryFragment host = this.host;
                GlideRequestHolder requestHolder = new GlideRequestHolder(host);
                // The adapter gets a case-1 factory, so invoking it later requests media
                // permissions rather than building anything.
                GalleryFactory sourceFactory = new GalleryFactory(host, 1);
                return new GalleryAdapter(requestHolder, sourceFactory, new GalleryResultHandler(host, 0));
            }
            case 1: {
                FragmentActivity activity = this.host.requireActivity();
                PhotoCreationActivity photoCreationActivity = null;

                if (activity instanceof PhotoCreationActivity) {
                    photoCreationActivity = (PhotoCreationActivity)activity;
                }

                // Any other activity type skips the launch, and Unit is still returned.
                if (photoCreationActivity != null) {
                    photoCreationActivity.getPermissionsLauncher().launch(AppUi.mediaPermissionsImagesOnly);
                }

                return Unit.INSTANCE;
            }
            case 2: {
                GalleryFragment host = this.host;
                GlideRequestHolder requestManager = new GlideRequestHolder(host);
                return new AlbumAdapter(requestManager, new GalleryResultHandler(host, 1));
            }
            case 3: {
                return new ScrollListener(this.host);
            }
            default: {
                Fragment host = this.host;
                // Providers.lock is the monitor that guards creation of the shared queue.
                AppHelper runnable = Providers.lock;
                Application application = host.requireActivity().getApplication();
                application.getClass();

                RequestQueue requestQueue = Providers.cachedResolver;

                // Shared resolver is created once, guarded by double-checked locking.
                if (requestQueue == null) {
                    synchronized (runnable) {
                        // Re-reading under the lock means a thread that waited here reuses the
                        // queue the first thread stored instead of building a second one; because
                        // the field is volatile, the unlocked read sees a fully built value.
                        requestQueue = Providers.cachedResolver;
                        if (requestQueue == null) {
                            FileTypeResolver validator2 = new FileTypeResolver();
                            SourceResolver gallerySourceHelper = new SourceResolver(application, new MediaGalleryValidator2(application, 1), validator2);
                            requestQueue = new RequestQueue(application, gallerySourceHelper);
                            Providers.cachedResolver = requestQueue;
                        }
                    }
                }

                // From here each call builds its own media validator and source resolver; only the
                // RequestQueue is shared.
                Application mediaValidator = host.requireActivity().getApplication();
                mediaValidator.getClass();

                MediaGalleryValidator2 mediaProvider = new MediaGalleryValidator2(mediaValidator, 1);
                Application appContext = host.requireActivity().getApplication();
                appContext.getClass();
                FileTypeResolver uriValidator = new FileTypeResolver();
                SourceResolver sourceResolver = new SourceResolver(appContext, new MediaGalleryValidator2(appContext, 1), uriValidator);
                Application appCtx = host.requireActivity().getApplication();
                appCtx.getClass();
                return new ViewModelFactory(requestQueue, mediaProvider, sourceResolver, appCtx);
            }
        }
    }

    public GalleryFactory(GalleryFragment host, int caseIndex) {
        this.caseIndex = caseIndex;
        this.host = host;
    }
}
