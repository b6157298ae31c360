package app.editor.dialogs;

// FragmentBindingHandler's kind 2, moved here verbatim: nothing creates it, and it reads the playback view's binding
// as playPauseButton and MusicEditorFragment.updateEffectItems(playing), which exist nowhere. FragmentBindingHandler
// keeps the roles that the program creates. This file stays out of the build (README, not-compiled.txt).

final class FragmentBindingHandlerLibraryRoles {
public final class FragmentBindingHandler implements Function1 {
    public final Object invoke(Object obj) {
        switch (i) {
            case 2:
                boolean zBooleanValue = (Boolean) obj;
                MusicEditorFragment.Companion garneRexCompanion3 = MusicEditorFragment.Companion;
                ((AppCompatImageView) timelineEffectEditorBinding.playbackView.binding.playPauseButton).setActivated(zBooleanValue);
                // The play button's state and the effect items follow the same flag.
                musicEditorFragment.updateEffectItems(zBooleanValue);
                return Unit.INSTANCE;
        }
    }
}
}
