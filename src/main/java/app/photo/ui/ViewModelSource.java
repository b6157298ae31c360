/*
 * Function0 that returns the activity's ViewModelStore for variant 0 and its default creation
 * extras for any other variant. Both are read again on each call.
 */
package app.photo.ui;

import com.fenriro.sdk.pe.PhotoCreationActivity;

import kotlin.jvm.functions.Function0;

public final class ViewModelSource implements Function0 {
    public final int variant;
    public final PhotoCreationActivity activity;

    public ViewModelSource(PhotoCreationActivity photoCreationActivity, int variant) {
        this.variant = variant;
        this.activity = photoCreationActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
