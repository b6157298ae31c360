/*
 * Hosts an editable poll, with a question and two answer fields, as an interaction effect driven
 * through EffectViewController. The content layout is merged into this view and its fields are
 * looked up into a binding; the class treats effectActionText as the question, effectActionImage
 * as the positive answer and rootView as the negative answer. setParams copies a Poll's non-empty
 * texts into the fields, and getParams rebuilds a Poll from whatever they currently show. Text
 * watchers, backgrounds and gradient shaders are installed when the view is attached to a window,
 * and the watchers are removed when it is detached. detach() and dispose() only freeze the fields
 * and hide the keyboard.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Space
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ui.binding.EffectItemBinding
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.editor.EffectViewController
import app.editor.PollAnswerStyler
import editor.PollAnswerWatcher
import app.editor.PollGradientFactory
import app.crypto.legacy.ErrorReporter
import keyboard.EditTextHelper
import app.interaction.InteractionActionHandler
import app.interaction.InteractionLazyInitializer
import app.interaction.InteractionOnVideoAppearanceParams
import app.interaction.QuestionListener
import kotlin.LazyThreadSafetyMode
import app.editor9.ParcelableBase
import app.editor9.Poll
import app.editor9.UserRole
import app.util4.CoreUtils
import app.editor3.LineLimitTextWatcher

class PollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), EffectViewController {

    val binding: EffectItemBinding = run {
        // The <merge> layout's views are inflated into this view, which inflate returns: the lookups
        // search this PollView (the editor's view_interaction_poll is a PollView alone).
        val view = LayoutInflater.from(context).inflate(R.layout.view_interaction_poll_content, this)
        // missingId tracks the ID being checked, so the failure names the first absent view; the
        // Space and the Guideline are only checked for presence and are not kept in the binding.
        var missingId = R.id.pollCenterSpace
        if ((AppHelpers.findChildViewById(R.id.pollCenterSpace, view) as Space?) != null) {
            missingId = R.id.pollGuideline
            if ((AppHelpers.findChildViewById(R.id.pollGuideline, view) as Guideline?) != null) {
                missingId = R.id.pollNegativeEditView
                val negativeEditView = AppHelpers.findChildViewById(R.id.pollNegativeEditView, view) as AppCompatEditText?
                if (negativeEditView != null) {
                    missingId = R.id.pollPositiveEditView
                    val positiveEditView = AppHelpers.findChildViewById(R.id.pollPositiveEditView, view) as AppCompatEditText?
                    if (positiveEditView != null) {
                        missingId = R.id.pollQuestionView
                        val questionEditView = AppHelpers.findChildViewById(R.id.pollQuestionView, view) as AppCompatEditText?
                        if (questionEditView != null) {
                            // The layout root is expected to be a PollView
                            view as PollView
                            return@run EffectItemBinding(negativeEditView, positiveEditView, questionEditView)
                        }
                    }
                }
            }
        }
        // Reached only if one of the five lookups returned null.
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Defaults to AUTHOR until setUserRole is called; within this class it is only stored and
     * returned by getUserRole.
     */
    private var userRole: UserRole = UserRole.AUTHOR

    /**
     * Cached question view watcher to be able detach it if needed
     */
    private val questionWatcher: LineLimitTextWatcher by lazy(LazyThreadSafetyMode.NONE, PollAnswerStyler(this, 0) as () -> LineLimitTextWatcher)

    /**
     * Cached positive answer view watcher to be able detach it if needed
     */
    private val positiveWatcher: PollAnswerWatcher by lazy(LazyThreadSafetyMode.NONE, PollAnswerStyler(this, 1) as () -> PollAnswerWatcher)

    /**
     * Cached negative answer view watcher to be able detach it if needed
     */
    private val negativeWatcher: PollAnswerWatcher by lazy(LazyThreadSafetyMode.NONE, PollAnswerStyler(this, 2) as () -> PollAnswerWatcher)

    /**
     * Cached answer background
     */
    private val answerBg: Drawable by lazy(LazyThreadSafetyMode.NONE, PollAnswerStyler(this, 3) as () -> Drawable)

    /**
     * Background used to color positive answer.
     */
    private val positiveGradient: LinearGradient by lazy(LazyThreadSafetyMode.NONE, PollGradientFactory(this, context, 0) as () -> LinearGradient)

    /**
     * Background used to color negative answer.
     */
    private val negativeGradient: LinearGradient by lazy(LazyThreadSafetyMode.NONE, PollGradientFactory(this, context, 1) as () -> LinearGradient)

    override fun setUserRole(role: UserRole) {
        userRole = role
    }

    fun getUserRole(): UserRole = userRole

    override fun setAppearanceParams(params: InteractionOnVideoAppearanceParams) {
        // Not needed
    }

    /**
     * Any other ParcelableBase subtype is ignored and leaves the fields unchanged.
     */
    override fun setParams(params: ParcelableBase) {
        if (params is Poll) {
            setupViewWithParams(params)
        }
    }

    /**
     * Each call builds a new Poll from the fields' current text; once detach() has run, empty
     * answers have been replaced by hint strings, so those hints are what this returns.
     */
    override fun getParams(): ParcelableBase {
        // Get values
        return Poll(
            question = (binding.effectActionText as AppCompatEditText).text.toString(),
            positiveAnswer = (binding.effectActionImage as AppCompatEditText).text.toString(),
            negativeAnswer = (binding.rootView as AppCompatEditText).text.toString()
        )
    }

    private fun setupViewWithParams(poll: Poll) {
        val question = poll.question
        val negativeAnswer = poll.negativeAnswer
        val positiveAnswer = poll.positiveAnswer

        // Empty values are skipped rather than written, so existing text stays; for example,
        // Poll(question = "", positiveAnswer = "Yes", negativeAnswer = "") changes only the
        // positive field.
        if (question.isNotEmpty()) {
            (binding.effectActionText as AppCompatEditText).setText(poll.question)
        }

        if (positiveAnswer.isNotEmpty()) {
            (binding.effectActionImage as AppCompatEditText).apply {
                setText(positiveAnswer)
                CoreUtils.applyPollTextSize(this, positiveAnswer)
            }
        }

        if (negativeAnswer.isNotEmpty()) {
            (binding.rootView as AppCompatEditText).apply {
                setText(negativeAnswer)
                CoreUtils.applyPollTextSize(this, negativeAnswer)
            }
        }
    }

    override fun setOnInteractionReadyListener(listener: QuestionListener) {
        // Not needed
    }

    /**
     * The initializer runs immediately on attach; the handler is not stored.
     */
    override fun attach(initializer: InteractionLazyInitializer, handler: InteractionActionHandler) {
        initializer.invoke()
    }

    /**
     * Unlike onDetachedFromWindow, this keeps the text watchers registered; it only fills empty
     * answers and clears focus.
     */
    override fun detach() {
        val positiveAnswerView = binding.effectActionImage as AppCompatEditText
        val negativeAnswerView = binding.rootView as AppCompatEditText

        // Fall back to hint texts for empty answers
        if (positiveAnswerView.text.isNullOrEmpty()) {
            // The hint is written through setText, so if the view is attached, the registered
            // positive watcher is notified of this change as well.
            positiveAnswerView.setText(context.getString(R.string.interaction_poll_positive_hint))
        }
        if (negativeAnswerView.text.isNullOrEmpty()) {
            negativeAnswerView.setText(context.getString(R.string.interaction_poll_negative_hint))
        }

        // Make view static
        EditTextHelper.clearFocus(binding.effectActionText as AppCompatEditText)
        EditTextHelper.clearFocus(positiveAnswerView)
        EditTextHelper.clearFocus(negativeAnswerView)
    }

    /**
     * Hides the keyboard for all three fields without touching their text or watchers.
     */
    override fun dispose() {
        // Clear internal resources
        EditTextHelper.hideKeyboard(binding.effectActionImage as AppCompatEditText)
        EditTextHelper.hideKeyboard(binding.rootView as AppCompatEditText)
        EditTextHelper.hideKeyboard(binding.effectActionText as AppCompatEditText)
    }

    /**
     * Listeners added here are removed in onDetachedFromWindow; the lazy watchers return the same
     * instance each time, so removal matches and repeated attach cycles do not stack duplicates.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        (binding.effectActionText as AppCompatEditText).apply {
            addTextChangedListener(questionWatcher)
        }

        (binding.effectActionImage as AppCompatEditText).apply {
            addTextChangedListener(positiveWatcher)
            background = answerBg
            // A fresh Matrix set with setRotate is installed on each attach, so the 45-degree
            // rotation does not accumulate across reattachments.
            paint.shader = positiveGradient.apply {
                setLocalMatrix(Matrix().apply {
                    setRotate(45f)
                })
            }
        }

        (binding.rootView as AppCompatEditText).apply {
            addTextChangedListener(negativeWatcher)
            // A new mutated copy from the drawable's constant state keeps the negative field's
            // background state separate from the shared answerBg used by the positive field;
            // without a constant state, both fields share one instance.
            background = answerBg.constantState?.newDrawable(resources)?.mutate() ?: answerBg
            paint.shader = negativeGradient.apply {
                setLocalMatrix(Matrix().apply {
                    setRotate(45f)
                })
            }
        }
    }

    /**
     * Removes the same watcher instances added in onAttachedToWindow; backgrounds and shaders stay
     * in place.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        (binding.effectActionText as AppCompatEditText).apply {
            removeTextChangedListener(questionWatcher)
        }

        (binding.effectActionImage as AppCompatEditText).apply {
            removeTextChangedListener(positiveWatcher)
        }

        (binding.rootView as AppCompatEditText).apply {
            removeTextChangedListener(negativeWatcher)
        }
    }
}
