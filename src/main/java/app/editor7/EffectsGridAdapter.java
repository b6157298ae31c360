/*
 * Grid adapter that only passes its context to BaseContextAdapter and reports -1 from
 * getSnapPreference.
 */
package app.editor7;

import android.content.Context;

import app.tasks.BaseContextAdapter;

public final class EffectsGridAdapter extends BaseContextAdapter {

    @Override
    public final int getSnapPreference() {
        return -1;
    }

    public EffectsGridAdapter(Context context) {
        super(context);
    }
}
