package app.drafts;

// LazyProvider's kinds 13, 19, 22 and 28, moved here verbatim: nothing creates them, and they read
// app.editor7.CropVideoFragment and unnamed.ModeProvider, which exist nowhere, and (13) ImagesEditorFragment's
// $$delegatedProperties, which kotlinc keeps private. LazyProvider keeps the roles that the program creates. This file
// stays out of the build (README, not-compiled.txt).

import android.content.res.Resources;
import android.util.TypedValue;
import app.editor6.ImagesEditorFragment;
import app.editor7.CropVideoFragment;
import unnamed.ModeProvider;
import kotlin.reflect.KProperty;

final class LazyProviderLibraryRoles {
public final class LazyProvider implements Function0 {
    public final Object invoke() {
        return switch (i) {
            case 13 -> {
                KProperty[] kPropertyArr = ImagesEditorFragment.$$delegatedProperties;
                yield Unit.INSTANCE;
            }
            case 19 -> {
                EditorFragmentFactory companion7 = CropVideoFragment.Companion;
                // Unit 1 is dip, so 64 dp becomes pixels at the system density, for example 128 px
                // at density 2.0, truncated to an int.
                float fValue = TypedValue.applyDimension(1, 64.0f, Resources.getSystem().getDisplayMetrics());
                yield Integer.valueOf((int) fValue);
            }
            case 22 -> {
                yield new ModeProvider(2);
            }
            case 28 -> {
                yield new ModeProvider(3);
            }
        };
    }
}
}
