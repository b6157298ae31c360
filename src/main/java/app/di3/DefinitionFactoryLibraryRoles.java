package app.di3;

// DefinitionFactory's kinds 13 and 16, moved here verbatim: nothing creates them; 13 makes an
// app.editor9.CategoryType, 16 calls EditorConfig's defaults-mask constructor, which Java cannot call.
// DefinitionFactory keeps the roles that the program creates. This file stays out of the build (README,
// not-compiled.txt).

import app.editor9.CategoryType;

final class DefinitionFactoryLibraryRoles {
public final class DefinitionFactory implements Function2 {
    public final Object invoke(Object scopeObj, Object paramsObj) {
        switch (kind) {
            case 13: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                return new CategoryType();
            }
            case 16: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // getDimensionPixelSize rounds the resource to whole pixels, keeping any nonzero
                // size at one pixel or more. The width therefore always has no fractional part.
                // For example, a 1.5dp dimension at density 3.0 gives 4.5, which rounds to 5 and
                // is widened to 5.0f.
                float guidelinesWidth = (float) ModuleExtKt.androidContext(scope).getResources().getDimensionPixelSize(com.circliva.circliva.R.dimen.board_guidelines_width);
                Guidelines guidelines = new Guidelines(guidelinesWidth);
                // The guideline width is the only argument read from resources. Every other
                // argument is a literal, so each call passes the same values apart from that
                // width.
                return new EditorConfig(0L, false, null, false, false, guidelines, -1, 127);
            }
        }
    }
}
}
