/*
 * Builds helpers for a poll view, picked by $r8$classId. Case 0 gives a line-limiting watcher for
 * the field in effectActionText, using a limit from an integer resource. Cases 1 and 2 give answer
 * watchers for the fields in effectActionImage and rootView. Any other id gives a rounded white
 * background with a soft shadow for the effectActionImage field.
 */
package app.editor;

import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.appcompat.widget.AppCompatEditText;

import app.editor3.LineLimitTextWatcher;

import com.fenriro.sdk.veui.ui.widget.PollView;
import com.circliva.circliva.R;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

public final class PollAnswerStyler implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ PollView poll;

    public /* synthetic */ PollAnswerStyler(PollView pollView, int classId) {
        this.$r8$classId = classId;
        this.poll = pollView;
    }

    @Override
    public final Object invoke() {
        int classId = this.$r8$classId;
        PollView pollView = this.poll;
        switch (classId) {
            case 0:
                AppCompatEditText appCompatEditText = (AppCompatEditText) pollView.getBinding().effectActionText;
                // The line limit comes from resources, so changing it needs no code change here.
                return new LineLimitTextWatcher(appCompatEditText, pollView.getResources().getInteger(R.integer.interaction_question_lines_limit));
            case 1:
                return new editor.PollAnswerWatcher((AppCompatEditText) pollView.getBinding().effectActionImage);
            case 2:
                return new editor.PollAnswerWatcher((AppCompatEditText) pollView.getBinding().rootView);
            default:
                // Rounded, shadowed background for a poll answer field
                AppCompatEditText appCompatEditText2 = (AppCompatEditText) pollView.getBinding().effectActionImage;
                // The corner radius is read as whole pixels and widened to float for the radii
                // array.
                float dimensionPixelSize = appCompatEditText2.getContext().getResources().getDimensionPixelSize(R.dimen.interaction_poll_answer_corner_radius);
                int dimensionPixelSize2 = appCompatEditText2.getContext().getResources().getDimensionPixelSize(R.dimen.interaction_poll_answer_elevation);
                int color = appCompatEditText2.getContext().getColor(R.color.white);
                int color2 = appCompatEditText2.getContext().getColor(R.color.shadow);
                // RoundRectShape takes an x and a y radius for each of the four corners, so
                // filling all eight values gives uniform rounding.
                float[] fArr = new float[8];
                Arrays.fill(fArr, dimensionPixelSize);
                Rect rect = new Rect();
                // Padding equal to the elevation on every side keeps content clear of the shadow.
                rect.left = dimensionPixelSize2;
                rect.right = dimensionPixelSize2;
                rect.top = dimensionPixelSize2;
                rect.bottom = dimensionPixelSize2;
                ShapeDrawable shapeDrawable = new ShapeDrawable();
                shapeDrawable.setPadding(rect);
                shapeDrawable.getPaint().setColor(color);
                // The blur radius is a third of the corner radius with no offset; a 24px radius
                // gives an 8px blur centred under the shape.
                shapeDrawable.getPaint().setShadowLayer(dimensionPixelSize / 3.0f, 0.0f, 0, color2);
                // Passing null for the inner rectangle and its radii draws a solid shape with no
                // hole.
                shapeDrawable.setShape(new RoundRectShape(fArr, null, null));
                LayerDrawable layerDrawable = new LayerDrawable(new ShapeDrawable[]{shapeDrawable});
                // Vertical inset is twice the horizontal one; a 4px elevation gives 4px left and
                // right and 8px top and bottom.
                int verticalInset = dimensionPixelSize2 * 2;
                layerDrawable.setLayerInset(0, dimensionPixelSize2, verticalInset, dimensionPixelSize2, verticalInset);
                return layerDrawable;
        }
    }
}
