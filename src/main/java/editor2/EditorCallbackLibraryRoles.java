package editor2;

// EditorCallback's kind 0 and the release, moved here verbatim: nothing creates kind 0, and the release only
// EditorEventHandler kind 10, which stays out. EditorCallback keeps the roles that the program creates. This file
// stays out of the build (README, not-compiled.txt).

final class EditorCallbackLibraryRoles {
public final class EditorCallback implements Function2 {
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0: {
                FontEntry entry = (FontEntry) p0;
                TemplateEditorViewModel vm = this.fragment.getViewModel();
                TextEffectRepository st = vm.editorSession.getSettings();
                st.selectColor(entry);
                st.notifyStyleChanged();
                return Unit.INSTANCE;
            }
            default: {
                // p0 carries the immediate flag that is passed on to the activity. p1 is unused.
                boolean immediate = (Boolean) p0;
                BasePlaybackViewModel controller = this.fragment.getViewModel();
                SurfaceHolder surfaceHolder = this.fragment.getBinding().surface.getHolder();
                Log.d("TemplateEditorVM", "Release resources");
                BasePlaybackViewModel.pausePlayback(controller);
                controller.resetProgress();
                // Playback is paused, reset and detached from the surface before the activity
                // callback runs.
                controller.detachSurface(surfaceHolder);
                OnActionCallback callback2 = this.fragment.actionCallback;
                // Without an attached callback the release still happens, but nothing is notified.
                if (callback2 != null) {
                    ((VideoCreationActivity) callback2).B(null, immediate);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
}
