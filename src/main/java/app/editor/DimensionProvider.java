/*
 * Supplies one template-clip dimension in pixels from the view's resources, with kind choosing
 * which: 0 the clip height, 1 the offset, 2 the corner radius, any other value the side offset.
 * Each invoke reads the resource again, and nothing is cached.
 */
package app.editor;

import com.fenriro.sdk.veui.ui.widget.TemplateClipsView;

import kotlin.jvm.functions.Function0;

public final class DimensionProvider implements Function0 {

    public final int kind;

    public final TemplateClipsView view;


    public DimensionProvider(TemplateClipsView v, int kindP) {
        kind = kindP;
        view = v;
    }

    @Override
    public final Object invoke() {
        int currentKind = kind;
        TemplateClipsView v = view;
        switch (currentKind) {
            default:  {
                int ignored = TemplateClipsView.DEFAULT_INDEX;
                return  v.getResources().getDimensionPixelSize(com.circliva.circliva.R.dimen.template_clip_side_offset);
            }
            case 1: {
                int ignored = TemplateClipsView.DEFAULT_INDEX;
                return v.getResources().getDimensionPixelSize(com.circliva.circliva.R.dimen.template_clip_offset);
            }

            case 2: {int ignored = TemplateClipsView.DEFAULT_INDEX;
                // Only the corner radius comes back as a Float. The other kinds box an Integer, so
                // callers must cast according to the kind.
                return v.getResources().getDimensionPixelSize(com.circliva.circliva.R.dimen.template_clip_corner_radius) * 1.0F;
            }

            case 0: {int ignored = TemplateClipsView.DEFAULT_INDEX;
                return v.getResources().getDimensionPixelSize(com.circliva.circliva.R.dimen.template_clip_height);
            }
        }
    }
}
