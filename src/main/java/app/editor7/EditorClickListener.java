/*
 * One listener class serves two clicks on AdjustAudioFragment, picked by the kind fixed at
 * construction: leaving the screen through the back stack, or finishing through the fragment's
 * done handler.
 */
package app.editor7;

import android.view.View;

/**
 * Click handler for AdjustAudioFragment. Kind 0 passes the fragment's requireActivity() to MiscUtils.popBackStackSafely; any other
 * kind calls onDoneClick.
 */
public final class EditorClickListener implements View.OnClickListener {
    public final int kind;
    public final AdjustAudioFragment owner;

    public EditorClickListener(AdjustAudioFragment adjustAudioFragment, int kind) {
        this.kind = kind;
        this.owner = adjustAudioFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdjustAudioFragment adjustAudioFragment = this.owner;
        switch (this.kind) {
            case 0:
                EditorFragmentFactory companion = AdjustAudioFragment.companion;
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so this click must arrive while it is attached.
                com.bumptech.glide.MiscUtils.popBackStackSafely(adjustAudioFragment.requireActivity());
                return;
            default:
                EditorFragmentFactory companion2 = AdjustAudioFragment.companion;
                adjustAudioFragment.onDoneClick();
                return;
        }
    }
}
