/*
 * Function0 over an ActivityHost fragment. Variant 0 returns a theme resource id taken from the
 * fragment's arguments. Any other variant resolves the secondary container background colour from
 * the fragment's context.
 */
package app.photo.ui;

import android.os.BaseBundle;

import androidx.fragment.app.Fragment;

import app.files.ActivityHelper;

import com.circliva.circliva.R;

import kotlin.jvm.functions.Function0;

public final class ThemeProvider implements Function0 {
    public final int variant;
    public final ActivityHost fragment;

    public ThemeProvider(ActivityHost activityHost, int i) {
        this.variant = i;
        this.fragment = activityHost;
    }

    @Override
    public final Object invoke() {
        // The ActivityHost is assigned to a Fragment, so it must be a Fragment subclass.
        Fragment host = this.fragment;
        switch (this.variant) {
            case 0:
                BaseBundle bundle = host.getArguments();
                if (bundle != null) {
                    // The dark bottom-sheet theme is the fallback both when the arguments are
                    // missing and when they lack EXTRA_THEME_ID.
                    return Integer.valueOf(bundle.getInt("EXTRA_THEME_ID", R.style.TransformBottomSheetDialogTheme_Dark));
                }
                return Integer.valueOf(R.style.TransformBottomSheetDialogTheme_Dark);
            default:
                // requireContext throws if the fragment is not attached, so this branch works only
                // while attached.
                return ActivityHelper.resolveColor(host.requireContext(), R.attr.bg_container_secondary_color);
        }
    }
}
