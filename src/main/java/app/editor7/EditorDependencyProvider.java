package app.editor7;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import font.ThemeColors;
import app.util3.AppUtils;

/**
 * Lazy dependency for CaptionsBottomSheet. Kind 0 returns the sheet's requireActivity(); any other kind fetches
 * ThemeColors from the sheet's Koin scope.
 */
public final class EditorDependencyProvider implements Function0 {
    public final int kind;
    public final CaptionsBottomSheet owner;

    public EditorDependencyProvider(CaptionsBottomSheet captionsBottomSheet, int kind) {
        this.kind = kind;
        this.owner = captionsBottomSheet;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        CaptionsBottomSheet captionsBottomSheet = this.owner;
        int kind = this.kind;
        switch (kind) {
            case 0:
                return captionsBottomSheet.requireActivity();
            default:
                return AppUtils.getKoinScope(captionsBottomSheet).get(Reflection.getOrCreateKotlinClass(ThemeColors.class), null, null);
        }
    }
}
