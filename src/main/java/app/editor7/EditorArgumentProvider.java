/*
 * Reads AdjustAudioFragment's launch arguments on demand. Kind 0 returns the audio ParcelUuid
 * stored under EXTRA_AUDIO_UUID, and any other kind returns the EXTRA_EDIT flag.
 */
package app.editor7;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.ParcelUuid;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

public final class EditorArgumentProvider implements Function0 {
    public final int kind;
    public final AdjustAudioFragment owner;

    public EditorArgumentProvider(AdjustAudioFragment adjustAudioFragment, int kind) {
        this.kind = kind;
        this.owner = adjustAudioFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Fragment fragment = this.owner;
        switch (this.kind) {
            case 0:
                EditorFragmentFactory companion = AdjustAudioFragment.companion;
                // Missing arguments or a missing key both give null rather than an error.
                Bundle bundle = fragment.getArguments();
                return bundle != null ? (ParcelUuid) bundle.getParcelable("EXTRA_AUDIO_UUID") : null;
            default:
                EditorFragmentFactory companion2 = AdjustAudioFragment.companion;
                BaseBundle bundle2 = fragment.getArguments();
                // Missing arguments or a missing key both fall back to false, returned boxed as a
                // Boolean.
                return bundle2 != null ? bundle2.getBoolean("EXTRA_EDIT", false) : false;
        }
    }
}
