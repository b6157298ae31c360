package editor2;

// EditorCallback's kind 0, moved here verbatim: nothing creates it. EditorCallback keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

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
        }
    }
}
}
