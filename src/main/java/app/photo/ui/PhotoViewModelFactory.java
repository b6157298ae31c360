package app.photo.ui;

import android.app.Application;

import androidx.lifecycle.p1;
import androidx.lifecycle.r1_2;

import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;

/** Factory for [PhotoCreationViewModel]. */
public final class PhotoViewModelFactory extends r1_2 {
    public final Application application;

    public PhotoViewModelFactory(Application application) {
        super(application);
        this.application = application;
    }

    @Override
    public final p1 a(Class cls) {
        // Matches PhotoCreationViewModel or any supertype requested, and always creates a
        // PhotoCreationViewModel.
        if (cls.isAssignableFrom(PhotoCreationViewModel.class)) {
            return new PhotoCreationViewModel(this.application);
        }
        // Every other class goes to Assertions.throwIllegalArgumentMessage.
        Assertions.throwIllegalArgumentMessage("Unknown ViewModel class");
        return null;
    }
}
