/*
 * Edits a single question inside a video interaction, with one field for the question and one for
 * the answer. setParams loads a Question, and getParams reads it back together with the last
 * appearance that was applied. The user role picks which of the two fields is editable. That field
 * gets the line-limit watcher while the view is attached to a window, and attach checks that it is
 * not empty. Appearance changes run through a scale animation, and applyStyle does the restyling
 * and records the appearance.
 */
package com.fenriro.sdk.veui.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import app.layout.TwoViewBinding
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.editor.EditorTask
import app.editor.EffectViewController
import app.editor.QuestionTextWatcher
import keyboard.EditTextHelper
import app.interaction.Gradient
import app.interaction.InteractionActionHandler
import app.interaction.InteractionLazyInitializer
import app.interaction.InteractionOnVideoAppearanceParams
import app.interaction.InteractionOnVideoFragment
import app.interaction.QuestionListener
import app.interaction.Solid
import app.editor9.ParcelableBase
import app.editor9.Question
import app.editor9.UserRole
import app.ui.ViewAnimations
import app.util3.AppUtils

class QuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), EffectViewController {
    /** The ready listener, as the question's text watcher (QuestionTextWatcher) reads it. */
    @JvmField
    var readyListener: QuestionListener? = null
    /**
     * Last appearance passed through applyStyle. It stays null until then, and getParams hands it
     * back as is.
     */
    private var params: InteractionOnVideoAppearanceParams? = null
    /**
     * Defaults to AUTHOR, so the question field is the editable one unless setUserRole says
     * otherwise.
     */
    private var userRole: UserRole = UserRole.AUTHOR
    /**
     * firstView is the answer field and secondView is the question field. Every cast in this class
     * relies on that order, which is set at construction.
     */
    private val views: TwoViewBinding
    /**
     * Built on first use, which is onAttachedToWindow, and then kept for the life of the view.
     */
    private val limitedTextWatcher: Lazy<Any?>

    init {
        // Inflated without attaching and then added explicitly, so the content becomes this
        // layout's only child.
        val root = LayoutInflater.from(context).inflate(R.layout.view_interaction_question_content, this, false)
        addView(root)
        val answerEditView = AppHelpers.findChildViewById(R.id.answerEditView, root) as EditText?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.answerEditView)
            )
        val questionEditView = AppHelpers.findChildViewById(R.id.questionEditView, root) as EditText?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.questionEditView)
            )
        // Answer first, question second. Swapping these would swap the role mapping and the
        // styling.
        views = TwoViewBinding(answerEditView, questionEditView)
        limitedTextWatcher = lazy(EditorTask(this, context))
    }

    companion object {
        @JvmStatic
        fun createLimitedTextWatcher(view: QuestionView, context: Context): QuestionTextWatcher {
            // The watcher is tied to whichever field editableView returns at this moment. A role
            // change made after the watcher exists does not move it to the other field.
            return QuestionTextWatcher(
                view,
                view.editableView,
                context.resources.getInteger(R.integer.interaction_question_lines_limit)
            )
        }
    }

    // The author edits the question, the other role edits the answer.
    private val editableView: EditText
        get() {
            return when (userRole) {
                UserRole.AUTHOR -> views.secondView as EditText
                UserRole.EDITOR -> views.firstView as EditText
            }
        }

    /**
     * The first call builds the watcher, and later calls return the same instance.
     */
    private fun getLimitedTextWatcher(): QuestionTextWatcher {
        return limitedTextWatcher.value as QuestionTextWatcher
    }

    private fun setupViewWithParams(params: Question) {
        (views.secondView as EditText).setText(params.question)
        // An empty question reports "not ready" to the listener. With no listener set yet, nothing
        // is reported.
        val hasQuestion = params.question.isNotEmpty()
        // The listener must be an InteractionOnVideoFragment, or this cast throws.
        readyListener?.let { listener ->
            (listener as InteractionOnVideoFragment).setInteractionAlpha(hasQuestion)
        }
        // A loaded appearance is applied at once, without the scale animation used by
        // setAppearanceParams.
        params.appearance?.apply(::applyStyle)
    }

    override fun setAppearanceParams(params: InteractionOnVideoAppearanceParams) {
        // Stops any running view animation so two restyle sequences do not overlap.
        clearAnimation()

        // The params are not stored here; this.params only changes when applyStyle runs. Until
        // then, getParams still reports the previous appearance.
        val animators = arrayOf<ValueAnimator>(AppUtils.createScaleAnimator(this, 0.9f))
        ViewAnimations.playSequence(
            animators,
            150L,
            null,
            EditorTask(1, this, params),
            null,
            null,
            0x32
        )
    }

    /**
     * onDetachedFromWindow clears this, so it has to be set again after the view is re-attached.
     */
    override fun setOnInteractionReadyListener(listener: QuestionListener) {
        readyListener = listener
    }

    /** Applies the new appearance while the view is scaled down (EditorTask kind 1, from setAppearanceParams). */
    fun applyStyle(params: InteractionOnVideoAppearanceParams) {
        // A Gradient supplies two colours. Any other background is treated as Solid, and its
        // colour fills both ends, so Solid(c) becomes [c, c] and gives a flat fill. mutate keeps
        // this change from affecting other views that share the drawable.
        val (start, end) = params.bgType.let { bg ->
            when (bg) {
                is Gradient -> bg.startColorResId to bg.endColorResId
                else -> (bg as Solid).colorResId to bg.colorResId
            }
        }

        (background.mutate() as GradientDrawable).colors = intArrayOf(context.getColor(start), context.getColor(end))

        // The question field takes the text and hint colours. The answer field takes its own fill
        // colour and the same hint colour.
        with(views) {
            (secondView as EditText).setTextColor(context.getColor(params.textColor))
            secondView.setHintTextColor(context.getColor(params.hintTextColor))
            val answerEditView = firstView as EditText
            (answerEditView.background.mutate() as GradientDrawable).setColor(context.getColor(params.answerBgColor))
            answerEditView.setHintTextColor(context.getColor(params.hintTextColor))
        }

        this.params = params
    }

    /**
     * Checks only the field the role makes editable. A null or empty text both take the error
     * path, and onItemsValid runs only when the text is non-empty.
     */
    override fun attach(onItemsValid: InteractionLazyInitializer, onItemsInvalid: InteractionActionHandler) {
        val editableView = editableView
        if (editableView.text?.isEmpty() != false) {
            onItemsInvalid.invoke(context.getString(R.string.interaction_err_no_question))
            return
        }
        onItemsValid.invoke()
    }

    override fun detach() {
        EditTextHelper.clearFocus(editableView)
    }

    override fun dispose() {
        EditTextHelper.requestFocus(editableView)
    }

    /**
     * Always reads the question field, whatever the role is.
     */
    override fun getParams(): ParcelableBase {
        return Question(
            question = (views.secondView as EditText).text.toString(),
            appearance = params,
        )
    }

    /**
     * Params of any other type are silently ignored.
     */
    override fun setParams(params: ParcelableBase) {
        if (params is Question) {
            setupViewWithParams(params)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        editableView.addTextChangedListener(getLimitedTextWatcher())
    }

    /**
     * Removes the watcher from the field the current role selects. The role should therefore match
     * the one in effect at attach time.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        editableView.removeTextChangedListener(getLimitedTextWatcher())
        clearAnimation()
        readyListener = null
    }

    /**
     * Only stores the role; no watcher or focus is rebound. Call it before the view is attached.
     */
    override fun setUserRole(userRole: UserRole) {
        this.userRole = userRole
    }

    fun getUserRole(): UserRole {
        return userRole
    }
}
