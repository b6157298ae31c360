package app.di3;

// ServiceFactory's ids 2, 4, 9 and 14, moved here verbatim: nothing creates them, and they make
// app.editor.ui.DeleteCaptionsAction, a gallery.DefaultGallerySource, app.editor4.EditorViewModel and
// app.editor9.EditorBinding, which exist nowhere in those forms. ServiceFactory keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

import app.editor.ui.DeleteCaptionsAction;
import app.editor4.EditorViewModel;
import app.editor9.EditorBinding;
import app.gallery3.MediaStoreGallerySource;
import gallery.DefaultGallerySource;

final class ServiceFactoryLibraryRoles {
public final class ServiceFactory implements Function2 {
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 2:
                Scope diScope3 = (Scope) obj;
                ParametersHolder diParams3 = (ParametersHolder) obj2;
                return new DeleteCaptionsAction((CaptionsManager) diScope3.get(Reflection.getOrCreateKotlinClass(CaptionsManager.class), null, null), ApplicationContextHelper.getContext(diScope3));
            case 4:
                Scope diScope5 = (Scope) obj;
                ParametersHolder diParams5 = (ParametersHolder) obj2;
                Object gallerySource = diScope5.get(Reflection.getOrCreateKotlinClass(DefaultGallerySource.class), null, null);
                // Whatever the scope binds to DefaultGallerySource is returned as is, not newly
                // built. It must be a MediaStoreGallerySource or the cast throws.
                return (MediaStoreGallerySource) gallerySource;
            case 9:
                Scope diScope9 = (Scope) obj;
                ParametersHolder diParams9 = (ParametersHolder) obj2;
                return new EditorViewModel();
            case 14:
                Scope diScope14 = (Scope) obj;
                ParametersHolder diParams14 = (ParametersHolder) obj2;
                return new EditorBinding();
        }
    }
}
}
