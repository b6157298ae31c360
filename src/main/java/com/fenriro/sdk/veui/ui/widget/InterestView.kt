/*
 * Hosts a single AppCompatEditText for entering an interest and exposes it through the
 * EffectViewController calls. init inflates and adds the layout and keeps the edit text. Attaching
 * to the window records the original hint and adds a text watcher; detaching removes that watcher
 * and drops both listeners. attach checks that text was entered, setParams loads text into the
 * field, and getParams wraps the current text back into an Interest.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import app.ui.binding.SingleViewBinding
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.editor.EffectViewController
import app.editor.InterestTextWatcher
import app.interaction.InteractionActionHandler
import app.interaction.InteractionLazyInitializer
import app.interaction.InteractionOnVideoAppearanceParams
import interaction.QueryListener
import app.interaction.QuestionListener
import keyboard.EditTextHelper
import app.editor9.Interest
import app.editor9.InterestData
import app.editor9.ParcelableBase
import app.editor9.UserRole

class InterestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), EffectViewController {

    private var userRole: UserRole = UserRole.AUTHOR
    private lateinit var initialHint: CharSequence
    val editTextHolder: SingleViewBinding
    private val editText get() = editTextHolder.rootView as AppCompatEditText

    /**
     * Built on first use in onAttachedToWindow and then kept, so the instance removed on detach is
     * the same one that was added. NONE skips locking, which suits view callbacks that run on the
     * main thread.
     */
    private val textWatcherLazy = lazy(LazyThreadSafetyMode.NONE) {
        InterestTextWatcher(this, editText)
    }
    private val textWatcher by textWatcherLazy
    /** The listeners, as the text watcher (InterestTextWatcher) reads them. */
    @JvmField var readyListener: QuestionListener? = null
    @JvmField var queryListener: QueryListener? = null

    private fun setupWithParams(params: Interest) {
        val view = editText
        // While the view is attached, the watcher added in onAttachedToWindow sees this change
        // just like typed input.
        view.setText(params.interestData.interest)
        EditTextHelper.moveCursorToEnd(view, params.interestData.interest)
        view.invalidate()
    }

    override fun dispose() {
        EditTextHelper.hideKeyboard(editText)
    }

    override fun attach(
        onValid: InteractionLazyInitializer,
        onError: InteractionActionHandler
    ) {
        val text = editText.text
        // Null and empty text both report the error string instead of calling onValid.
        if (text != null && text.isNotEmpty()) {
            onValid.invoke()
        } else {
            onError.invoke(context.getString(R.string.interaction_interest_err))
        }
    }

    override fun detach() {
        EditTextHelper.clearFocus(editText)
    }

    /**
     * Clears the hint while text is present and restores the captured one when the field is empty.
     * It reads the lateinit initialHint, so calling it before the first onAttachedToWindow throws.
     */
    fun updateHint() {
        val interestEditView = editText
        val text = interestEditView.text
        interestEditView.hint = if (text != null && text.isNotEmpty()) "" else initialHint
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Captures the hint on the first attach, before the watcher is added, so later text changes can restore it.
        if (!::initialHint.isInitialized) initialHint = editText.hint
        updateHint()
        editText.addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        editText.removeTextChangedListener(textWatcher)
        // Listeners are dropped on every detach, so a reattached view needs them set again, while
        // the watcher is re-added on its own.
        queryListener = null
        readyListener = null
    }

    override fun getParams(): ParcelableBase {
        return Interest((InterestData(editText.text.toString())))
    }

    override fun setAppearanceParams(
        interactionOnVideoAppearanceParams: InteractionOnVideoAppearanceParams
    ) {
    }

    override fun setUserRole(role: UserRole) {
        userRole = role
    }

    override fun setOnInteractionReadyListener(readyListener: QuestionListener) {
        this.readyListener = readyListener
    }

    /**
     * Any other ParcelableBase is ignored and the current text is left as it is.
     */
    override fun setParams(paramData: ParcelableBase) {
        if (paramData is Interest) {
            setupWithParams(paramData)
        }
    }

    fun setQueryListener(queryListener: QueryListener) {
        this.queryListener = queryListener
    }

    init {
        // With attachToRoot false, inflate returns the layout's root, which is then added and
        // searched for the edit text; if the id is absent, construction throws.
        val view = LayoutInflater.from(context).inflate(R.layout.view_interaction_interest_content, this, false)
        addView(view)
        val editText = AppHelpers.findChildViewById(R.id.interestEditView, view) as AppCompatEditText?
            ?: error("Missing required view with ID: ${view.resources.getResourceName(R.id.interestEditView)}")
        editTextHolder = SingleViewBinding(editText)
    }
}
