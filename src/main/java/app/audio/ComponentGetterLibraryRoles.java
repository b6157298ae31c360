package app.audio;

// ComponentGetter's selector 14, the video editor's reset, moved here verbatim: nothing creates it, and it reads
// app.editor6.ResetState and EditorV1ViewModel.imageAssetsUpload, which exist nowhere. ComponentGetter keeps the roles
// that the program creates. This file stays out of the build (README, not-compiled.txt).

import app.editor6.EditorV1ViewModel;
import app.editor6.ResetState;

final class ComponentGetterLibraryRoles {
public final class ComponentGetter implements Function0 {
    public final Object invoke() {
        switch (selector) {
            case 14:
                // The order is: release the track manager, reset the playback state, then pass
                // ResetState to imageAssetsUpload. The branch returns Unit.
                EditorV1ViewModel editorV1ViewModel = (EditorV1ViewModel) target;
                editorV1ViewModel.trackManager.release();
                editorV1ViewModel.playbackStateHolder.reset();
                editorV1ViewModel.imageAssetsUpload.j(null, ResetState.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
}
