package app.audio;

// ProviderLambda's kinds 19 and 26, moved here verbatim: nothing creates them in this class; 19 reads the captions2
// editing sheet, which stays out, 26 the editor view model's undoRestore and restorePoint, which exist nowhere.
// ProviderLambda keeps the roles that the program creates. This file stays out of the build (README,
// not-compiled.txt).

import app.captions2.CaptionsEditingBottomSheet;

final class ProviderLambdaLibraryRoles {
public final class ProviderLambda implements Function0 {
    public final Object invoke() {
        switch (selector) {
            case 19: {
                CaptionsEditingBottomSheet captionsEditingBottomSheet = (CaptionsEditingBottomSheet) primary;
                // CaptionsProcessor is also requested in case 18, from a different sheet. Both
                // cases pass an activity-based store and extras.
                FragmentActivity activity = ((CaptionsEditingBottomSheet) ((ComponentGetter) secondary).target).requireActivity();
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(captionsEditingBottomSheet);
                return c_2.P(Reflection.getOrCreateKotlinClass(CaptionsProcessor.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            case 26: {
                // This branch performs an action instead of providing a value, and it returns
                // Unit. undoRestore runs with the view model's own restorePoint before the getter
                // is invoked. Keep that order, because the getter's branch may release or reset
                // state.
                EditorV1ViewModel editorV1ViewModel = (EditorV1ViewModel) primary;
                editorV1ViewModel.undoRestore(editorV1ViewModel.restorePoint);
                ((ComponentGetter) secondary).invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
}
