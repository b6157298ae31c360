/*
 * Edits a quiz: one question field plus a RecyclerView of answer rows backed by QuizAdapter.
 * setParams loads a Quiz. When the quiz has no answers, it fills the list with default answers
 * from a string array, giving each a fresh id from a shared counter. The adapter, id counter,
 * line-limit watcher, hint popup and popup offsets are all created lazily on first use. attach and
 * updateSubmitState apply the same rule: the question must be non-empty and there must be at least
 * two valid answers. getParams returns only the valid answers. A hint popup can be shown above the
 * first row; a delayed task, or detaching the view from its window, dismisses it.
 */
package com.fenriro.sdk.veui.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.layout.TwoViewBinding
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.dispatch.DispatchTask
import app.dispatch.TaskDispatcher
import app.editor.AtomicLongValue
import app.editor.EditorTask
import app.editor.EffectViewController
import app.editor.QuizDimensionFunction
import app.editor.QuizTextWatcher
import app.editor.QuizViewFactory
import app.editor.QuizViewTransitionAnimator
import keyboard.EditTextHelper
import app.interaction.Gradient
import app.interaction.InteractionActionHandler
import app.interaction.InteractionLazyInitializer
import app.interaction.InteractionOnVideoAppearanceParams
import app.interaction.InteractionOnVideoFragment
import app.interaction.QuestionListener
import app.interaction.QuizAdapter
import app.interaction.QuizParams
import app.interaction.QuizViewHolder
import app.interaction.Solid
import app.editor9.ParcelableBase
import app.editor9.Quiz
import app.editor9.QuizData
import app.editor9.UserRole
import app.editor.AtomicLongValue as QuizIdProvider
import app.ui.ViewAnimations
import app.util3.AppUtils
import androidx.core.view.get

class QuizView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), EffectViewController {
    /**
     * Must be an InteractionOnVideoFragment when set, because updateSubmitState casts it.
     * onDetachedFromWindow clears it.
     */
    private var readyListener: QuestionListener? = null
    /**
     * Set to true only when default answers are loaded, and set back to false only by
     * showHintPopup. Loading a quiz that has answers does not reset it.
     */
    var usingDefaultAnswers = false
    private var params: InteractionOnVideoAppearanceParams? = null
    private var userRole: UserRole = UserRole.AUTHOR
    /**
     * These lazies are unsynchronised (NONE), so they must be first read on the UI thread. The id
     * provider's counter supplies the ids for new answers.
     */
    private val quizIdProvider: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, QuizDimensionFunction(this, 2))
    private val quizAdapter: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, QuizViewFactory(this, context, 0))
    private val limitedTextWatcherDelegate: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, QuizViewFactory(this, context, 1))
    /**
     * Both offsets resolve to Numbers, which are converted with toInt when read.
     */
    private val additionalVerticalOffset: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, QuizDimensionFunction(this, 3))
    private val additionalHorizontalOffset: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, QuizDimensionFunction(this, 4))
    private val views: TwoViewBinding
    private val popup: Lazy<Any?>
    /**
     * Posted for 5000 ms by showHintPopup. onDetachedFromWindow removes it.
     */
    private val dismissRunnable: TaskDispatcher

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_interaction_quiz_content, this, false)
        addView(root)
        val answersRecyclerView = AppHelpers.findChildViewById(R.id.answersRecyclerView, root) as RecyclerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.answersRecyclerView)
            )
        val quizQuestionEditView = AppHelpers.findChildViewById(R.id.quizQuestionEditView, root) as AppCompatEditText?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.quizQuestionEditView)
            )
        // firstView is the answers RecyclerView and secondView is the question field.
        views = TwoViewBinding(answersRecyclerView, quizQuestionEditView)
        popup = lazy(LazyThreadSafetyMode.NONE, QuizViewFactory(context, this))
        dismissRunnable = TaskDispatcher(this, 6)
    }

    companion object {
        @JvmStatic
        fun dismissPopup(view: QuizView) {
            view.getPopup().dismiss()
        }

        @JvmStatic
        fun hidePopup(view: QuizView) {
            view.getPopup().dismiss()
        }

        @JvmStatic
        fun addEmptyAnswer(context: Context, view: QuizView) {
            // Adds a row only when the adapter allows it and the row count is below the
            // max-answers resource. For example, with a max of 4 and 4 rows, nothing is added.
            // updateSubmitState runs in either case.
            if (view.getQuizAdapter().canAddAnswer()
                && view.getQuizAdapter().itemCount < view.resources.getInteger(R.integer.interaction_quiz_max_answers)
            ) {
                val quizAdapter = view.getQuizAdapter()
                // Takes a new id from the shared counter and uses the same 4 as the default
                // answers, where answers loaded from params use 8. The row starts with the
                // empty-answer text and unselected.
                val answer = QuizParams(
                    view.getQuizIdProvider().counter.incrementAndGet(),
                    4,
                    context.getString(R.string.interaction_quiz_empty_answer),
                    false
                )
                // Submits a new list rather than changing currentList, so the adapter sees a
                // changed list.
                quizAdapter.submitList(quizAdapter.currentList.plus(answer))
            }
            view.updateSubmitState()
        }

        @JvmStatic
        fun getLastAnswerId(view: QuizView): AtomicLongValue {
            // Returns the id of the last row, or -1 when the list is empty, wrapped in a new
            // AtomicLongValue.
            val lastAnswer = view.getQuizAdapter().currentList.lastOrNull() as QuizParams?
            return AtomicLongValue(lastAnswer?.id ?: -1L)
        }

        // Shows the hint popup just above the first answer and hides it after a delay.
        @JvmStatic
        fun showHintPopup(view: QuizView) {
            // The anchor is the RecyclerView's first child, so at least one row must already be
            // laid out. Otherwise get(0) throws.
            view.usingDefaultAnswers = false
            val popup = view.getPopup()
            val binding = view.views
            // showAsDropDown places the popup below its anchor, so the y offset subtracts the row
            // height and the popup height to lift it above. For example, a row of 120, a popup of
            // 80 and an offset of 10 give y = -190.
            popup.showAsDropDown(
                (binding.firstView as RecyclerView)[0],
                view.getAdditionalHorizontalOffset(),
                -binding.firstView[0].height -
                    view.getPopup().contentView.measuredHeight + view.getAdditionalVerticalOffset()
            )
            // The delay is removed in onDetachedFromWindow, so the dismiss task cannot fire after
            // the view is detached.
            view.handler.postDelayed(view.dismissRunnable, 5000L)
        }
    }

    private fun getAdditionalHorizontalOffset(): Int {
        return (additionalHorizontalOffset.value as Number).toInt()
    }

    private fun getAdditionalVerticalOffset(): Int {
        return (additionalVerticalOffset.value as Number).toInt()
    }

    private fun getLimitedTextWatcher(): QuizTextWatcher {
        return limitedTextWatcherDelegate.value as QuizTextWatcher
    }

    private fun getPopup(): PopupWindow {
        return popup.value as PopupWindow
    }

    private fun getQuizIdProvider(): QuizIdProvider {
        return quizIdProvider.value as QuizIdProvider
    }

    private fun setupViewWithParams(params: Quiz) {
        val appearance = params.appearance
        val question = params.question
        val quizAnswers = params.answers

        // A stored appearance is applied at once, without animation.
        appearance?.apply(::applyStyle)

        // An empty answer list gets one default row per string-array entry. Each row gets a new
        // counter id and starts unselected. Existing answers keep their id, text and selection.
        val correctAnswers = if (quizAnswers.isEmpty()) {
            usingDefaultAnswers = true
            resources.getStringArray(R.array.interaction_quiz_default_answers).map {
                QuizParams(
                    getQuizIdProvider().counter.incrementAndGet(),
                    4,
                    it,
                    false
                )
            }
        } else {
            quizAnswers.map {
                QuizParams(
                    it.id,
                    8,
                    it.text,
                    it.isSelected
                )
            }
        }
        // Each call installs a new layout manager and item animator, which also restores an
        // animator that attach may have removed.
        getQuizAdapter().submitList(correctAnswers)
        (views.firstView as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@QuizView.context)
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = getQuizAdapter()
            itemAnimator = QuizViewTransitionAnimator(this@QuizView)
            // A max of 0 for view type 0 means rows of that type are not kept in the recycled
            // pool.
            recycledViewPool.setMaxRecycledViews(0, 0)
        }

        // An empty question only sets the hint and leaves any existing text in the field.
        if (question.isEmpty()) {
            (views.secondView as AppCompatEditText).hint = context.getString(R.string.interaction_quiz_hint)
        } else {
            (views.secondView as AppCompatEditText).setText(question)
        }
        updateSubmitState()
    }

    override fun setAppearanceParams(params: InteractionOnVideoAppearanceParams) {
        clearAnimation()

        val animators = arrayOf<ValueAnimator>(AppUtils.createScaleAnimator(this, 0.9f))
        // Same sequence as in QuestionView. The style lands through EditorTask kind 3, and
        // this.params changes only when applyStyle runs.
        ViewAnimations.playSequence(
            animators,
            150L,
            null,
            EditorTask(3, this, params),
            null,
            null,
            0x32
        )
    }

    private fun getQuizAdapter(): QuizAdapter {
        return quizAdapter.value as QuizAdapter
    }

    override fun setOnInteractionReadyListener(listener: QuestionListener) {
        readyListener = listener
    }

    /** Applies the new appearance while the view is scaled down (EditorTask kind 3, from setAppearanceParams). */
    fun applyStyle(params: InteractionOnVideoAppearanceParams) {
        // Non-Gradient backgrounds are treated as Solid and use one colour at both ends. Here the
        // colours go onto the question field's background, not onto this layout.
        val (start, end) = params.bgType.let { bg ->
            when (bg) {
                is Gradient -> bg.startColorResId to bg.endColorResId
                else -> (bg as Solid).colorResId to bg.colorResId
            }
        }

        val questionEditView = views.secondView as AppCompatEditText
        (questionEditView.background.mutate() as GradientDrawable).colors =
            intArrayOf(context.getColor(start), context.getColor(end))

        questionEditView.setTextColor(context.getColor(params.textColor))
        questionEditView.setHintTextColor(context.getColor(params.hintTextColor))

        this.params = params
    }

    /**
     * The checks run in a fixed order: first a non-empty question, then at least two valid
     * answers. For example, a question with one valid answer gets the small-count error.
     */
    override fun attach(onItemsValid: InteractionLazyInitializer, onItemsInvalid: InteractionActionHandler) {
        val questionEditText = views.secondView as AppCompatEditText
        val hasQuestion = questionEditText.text?.isNotEmpty() ?: false

        if (hasQuestion) {
            val isEnoughAnswers = getQuizAdapter().getValidAnswers().size >= 2

            if (isEnoughAnswers) {
                val hasPlaceholders = getQuizAdapter().currentList.any { answer -> (answer as QuizParams).isPlaceholder }
                // When placeholders are present, the item animator is set to null and is not
                // restored until setParams runs again.
                if (hasPlaceholders) {
                    // Placeholders are dropped first; readiness is reported once the list is committed.
                    (views.firstView as RecyclerView).itemAnimator = null
                    getQuizAdapter().submitList(
                        getQuizAdapter().getValidAnswers(),
                        DispatchTask(2, this, onItemsValid)
                    )
                } else {
                    onItemsValid.invoke()
                }
            } else {
                onItemsInvalid.invoke(context.getString(R.string.interaction_quiz_err_small_count))
            }
        } else {
            onItemsInvalid.invoke(context.getString(R.string.interaction_err_no_question))
        }
    }

    /**
     * Submits only the valid answers. Then, for each row that currently has a view holder, it
     * hides the row's two icons (8 is View.GONE), removes the row's text watcher and clears the
     * row's focus. Positions with no holder are skipped.
     */
    override fun detach() {
        EditTextHelper.clearFocus(views.secondView as AppCompatEditText)

        with(getQuizAdapter()) {
            val recyclerView = views.firstView as RecyclerView
            submitList(getValidAnswers())
            val size = currentList.size
            for (position in 0 until size) {
                val frameholder = recyclerView.findViewHolderForAdapterPosition(position)
                if (frameholder is QuizViewHolder) {
                    with(frameholder.binding) {
                        (iconImage as ImageView).setVisibility(8)
                        (iconReplayIcon as AppCompatImageView).setVisibility(8)
                        (inputText as AppCompatEditText).apply {
                            removeTextChangedListener(frameholder.textWatcher)
                            EditTextHelper.clearFocus(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * An author gets focus in the question field, while an editor has the question field disabled.
     */
    override fun dispose() {
        when (userRole) {
            UserRole.AUTHOR -> EditTextHelper.requestFocus(views.secondView as AppCompatEditText)
            UserRole.EDITOR -> (views.secondView as AppCompatEditText).isEnabled = false
        }
    }

    /**
     * Only valid answers are saved, as QuizData keeping the id, text and selection. Placeholder
     * rows are left out.
     */
    override fun getParams(): ParcelableBase {
        return Quiz(
            question = (views.secondView as AppCompatEditText).text.toString(),
            answers = getQuizAdapter()
                .getValidAnswers()
                .map {
                    QuizData(
                        id = it.id,
                        text = it.text,
                        isSelected = it.isSelected
                    )
                },
            appearance = params
        )
    }

    /**
     * Params of any other type are silently ignored.
     */
    override fun setParams(params: ParcelableBase) {
        if (params is Quiz) {
            setupViewWithParams(params)
        }
    }

    /** The question field, which the line-limited watcher (QuizViewFactory kind 1) watches. */
    val questionEditView: AppCompatEditText get() = views.secondView as AppCompatEditText

    /**
     * Reports ready only when both conditions hold. For example, two valid answers with an empty
     * question report false. With no listener set, nothing happens.
     */
    fun updateSubmitState() {
        readyListener?.let { listener ->
            (listener as InteractionOnVideoFragment).setInteractionAlpha(
                getQuizAdapter().getValidAnswers().size >= 2
                        && (views.secondView as AppCompatEditText).text?.isNotEmpty() ?: false
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (views.secondView as AppCompatEditText).addTextChangedListener(getLimitedTextWatcher())
    }

    override fun onDetachedFromWindow() {
        // The pending dismiss is removed before the popup is closed, so nothing fires on a
        // detached view.
        handler.removeCallbacks(dismissRunnable)
        getPopup().dismiss()
        (views.secondView as AppCompatEditText).removeTextChangedListener(getLimitedTextWatcher())
        super.onDetachedFromWindow()
        // Cleared after super runs, so the listener is still set while super.onDetachedFromWindow
        // runs.
        readyListener = null
    }

    override fun setUserRole(userRole: UserRole) {
        this.userRole = userRole
    }

    fun getUserRole(): UserRole {
        return userRole
    }
}

// The answer row's views (QuizViewHolder's binding) under the names detach reads: the delete icon
// (titleText), the selection icon (primaryText) and the answer's text field (secondaryText).
private val app.ui.binding.HeaderBinding.iconImage: android.view.View get() = titleText
private val app.ui.binding.HeaderBinding.iconReplayIcon: android.view.View get() = primaryText
private val app.ui.binding.HeaderBinding.inputText: android.view.View get() = secondaryText
