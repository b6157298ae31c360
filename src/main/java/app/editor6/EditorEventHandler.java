/*
 * One-argument handler for the images editor fragment. Kind 0 receives the clicked view and
 * forwards a back press to the hosting activity's dispatcher, so registered back callbacks or the
 * default back behaviour run. Any other kind receives a page index and selects that page in the
 * view model.
 */
package app.editor6;

import android.view.View;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class EditorEventHandler implements Function1 {
    public final int kind;
    public final ImagesEditorFragment fragment;

    public EditorEventHandler(ImagesEditorFragment imagesEditorFragment, int kind) {
        this.kind = kind;
        this.fragment = imagesEditorFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                KProperty[] kPropertyArr = ImagesEditorFragment.bindingProperties;
                // getClass acts as a null check on the clicked view.
                view.getClass();
                FragmentActivity hostActivity = this.fragment.getActivity();
                // When the fragment is detached, getActivity returns null and the click does
                // nothing.
                if (hostActivity != null) {
                    OnBackPressedDispatcher onBackPressedDispatcher = hostActivity.getOnBackPressedDispatcher();
                    if (onBackPressedDispatcher != null) {
                        onBackPressedDispatcher.onBackPressed();
                    }
                }
                return Unit.INSTANCE;
            default:
                // Unboxing throws if the argument is null or is not an Integer.
                int intValue = ((Integer) obj).intValue();
                KProperty[] kPropertyArr2 = ImagesEditorFragment.bindingProperties;
                this.fragment.getViewModel().selectPage(intValue);
                return Unit.INSTANCE;
        }
    }
}
