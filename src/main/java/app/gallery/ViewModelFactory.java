/*
 * Builds the gallery view model from the queue, media validator, source resolver and application
 * it was given; GalleryFactory's default case creates this factory. Any other requested class goes
 * to an illegal-argument assertion.
 */
package app.gallery;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenriro.sdk.ve.media.MediaGalleryValidator2;

import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;

import app.gallery3.SourceResolver;

import gallerycache.RequestQueue;

public final class ViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public final RequestQueue cache;
    public final MediaGalleryValidator2 mediaFactory;
    public final SourceResolver sourceResolver;
    public final Application application;

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        modelClass.getClass();
        // isAssignableFrom also accepts supertypes, so asking for ViewModel.class yields a
        // GalleryViewModel too, and each call returns a new instance.
        if (modelClass.isAssignableFrom(GalleryViewModel.class)) {
            SourceResolver sourceResolver = this.sourceResolver;
            Application application = this.application;
            return (T) new GalleryViewModel(this.cache, this.mediaFactory, sourceResolver, application);
        }
        // The null return is reached only if the assertion call returns.
        Assertions.throwIllegalArgumentMessage("Unknown ViewModel class");
        return null;
    }

    public ViewModelFactory(RequestQueue cache, MediaGalleryValidator2 mediaFactory, SourceResolver sourceResolver, Application application) {
        // The same application is passed to the AndroidViewModelFactory base and also kept for
        // create.
        super(application);
        this.cache = cache;
        this.mediaFactory = mediaFactory;
        this.sourceResolver = sourceResolver;
        this.application = application;
    }
}
