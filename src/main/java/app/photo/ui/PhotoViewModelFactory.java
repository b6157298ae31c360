/*
 * Keeps the Application and, for any requested class that PhotoCreationViewModel can be assigned
 * to, creates one with that Application.
 */
package app.photo.ui;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;

/** Factory for [PhotoCreationViewModel]. */
public final class PhotoViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public final Application application;

    public PhotoViewModelFactory(Application application) {
        super(application);
        this.application = application;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> cls) {
        // isAssignableFrom also matches supertypes, so asking for ViewModel or BaseViewModel also
        // yields a PhotoCreationViewModel.
        if (cls.isAssignableFrom(PhotoCreationViewModel.class)) {
            return (T) new PhotoCreationViewModel(this.application);
        }
        // Every other class goes to Assertions.throwIllegalArgumentMessage.
        Assertions.throwIllegalArgumentMessage("Unknown ViewModel class");
        // Reached only if the assertion helper returns, and then the caller gets null.
        return null;
    }
}
