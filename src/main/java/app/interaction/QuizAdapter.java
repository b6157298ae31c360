/*
 * List adapter for quiz answer rows. Each row is a QuizParams item whose text, isPlaceholder and
 * isSelected fields are changed in place by the text watchers and by selectAnswer. The adapter
 * reports through three callbacks: onSelect after a non-empty edit (from AnswerTextWatcher),
 * onChanged after selectAnswer, and onSubmit whenever the differ commits a new list.
 * getFilledAnswers and areAllBlank read the placeholder flags.
 */
package app.interaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.editor.QuizDimensionFunction;
import app.editor.QuizViewFactory;
import app.ui.binding.HeaderBinding;
import app.crypto.legacy.ErrorReporter;
import app.stories.BindableViewHolder;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import unnamed.AssetPathUtils;

public final class QuizAdapter extends ItemListAdapter {

    public final int optionCount;
    public final QuizViewFactory onSelect;
    public final QuizDimensionFunction onChanged;
    public final QuizDimensionFunction onSubmit;

    public QuizAdapter(
        int optionCount,
        QuizViewFactory onSelect,
        QuizDimensionFunction onChanged,
        QuizDimensionFunction onSubmit
    ) {
        super(QuizDefaults.defaultDiff);

        this.optionCount = optionCount;
        this.onSelect = onSelect;
        this.onChanged = onChanged;
        this.onSubmit = onSubmit;
    }

    /**
     * Single choice: only the item at selectedIndex ends up selected. Three answers with
     * selectedIndex 1 give false, true, false, and an index outside the list clears every
     * selection.
     */
    public final void selectAnswer(int selectedIndex) {
        List items = this.differ.currentList;
        items.getClass();

        int index = 0;

        for (Object item : items) {
            int currentIndex = index;
            index = currentIndex + 1;

            // Guards the index counter against int overflow, as Kotlin's indexed iteration does.
            if (currentIndex < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            ((QuizParams) item).isSelected = currentIndex == selectedIndex;
        }

        // The flags changed in place without a new list, so the differ sees nothing;
        // notifyDataSetChanged rebinds every row to show the new selection.
        this.notifyDataSetChanged();
        this.onChanged.invoke();
    }

    public final ArrayList getFilledAnswers() {
        List currentList = this.differ.currentList;

        ArrayList filled = AssetPathUtils.newArrayList(currentList);

        Iterator iterator = currentList.iterator();

        // Non-placeholder answers are appended in list order, and placeholders are skipped.
        while (iterator.hasNext()) {
            Object answer = iterator.next();

            if (!((QuizParams) answer).isPlaceholder) {
                filled.add(answer);
            }
        }

        return filled;
    }

    public final boolean areAllBlank() {
        List currentList = this.differ.currentList;
        currentList.getClass();

        // An empty list counts as having no placeholder, so this returns true.
        if (currentList == null || currentList.isEmpty()) {
            return true;
        }

        Iterator iterator = currentList.iterator();

        while (iterator.hasNext()) {
            // Stops at the first placeholder: [filled, placeholder] gives false, and [filled,
            // filled] gives true.
            if (((QuizParams) iterator.next()).isPlaceholder) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int index) {
        // Dispatches to the holder's bind, which for this adapter is QuizViewHolder.bind.
        BindableViewHolder holder = (BindableViewHolder) viewHolder;
        Object item = this.getItem(index);
        item.getClass();
        holder.bind(item);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, and all rows share item_quiz.
        View rootView = AssetPathUtils.inflate(
            parent,
            R.layout.item_quiz,
            parent,
            false
        );

        // missingViewId always names the next view to be looked up, so the error names the first
        // one whose lookup returns null. For example, a layout without answerSelectionView reports
        // that id.
        int missingViewId = R.id.answerEditView;
        AppCompatEditText answerEdit = (AppCompatEditText) AppHelpers.findChildViewById(
            R.id.answerEditView,
            rootView
        );

        if (answerEdit != null) {
            missingViewId = R.id.answerSelectionView;
            AppCompatImageView answerSelection = (AppCompatImageView) AppHelpers.findChildViewById(
                R.id.answerSelectionView,
                rootView
            );

            if (answerSelection != null) {
                missingViewId = R.id.deleteImageView;
                ImageView deleteImage = (ImageView) AppHelpers.findChildViewById(
                    R.id.deleteImageView,
                    rootView
                );

                if (deleteImage != null) {
                    // The item_quiz root must be a ConstraintLayout for this cast.
                    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

                    HeaderBinding binding = new HeaderBinding(
                        (ViewGroup) constraintLayout,
                        (View) answerEdit,
                        answerSelection,
                        deleteImage
                    );

                    return new QuizViewHolder(this, binding);
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(
            missingViewId
        );

        ErrorReporter.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }

    @Override
    public final void onCurrentListChanged(List oldList, List newList) {
        oldList.getClass();
        newList.getClass();
        // Runs each time the differ commits a new current list, so onSubmit sees the list that
        // getItem now reads from.
        this.onSubmit.invoke();
    }

    /** The answer at the position, for the row's text watcher (ItemListAdapter keeps getItem protected). */
    @Override
    public final Object getItem(int position) {
        return super.getItem(position);
    }

    /** QuizView's name for the answers it keeps and saves: the filled ones (getFilledAnswers). */
    @SuppressWarnings("unchecked")
    public final List<QuizParams> getValidAnswers() {
        return (List<QuizParams>) getFilledAnswers();
    }

    /** QuizView adds an empty answer only while none is left blank (areAllBlank: no placeholder). */
    public final boolean canAddAnswer() {
        return areAllBlank();
    }
}
