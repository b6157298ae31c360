/*
 * Hosts a text-editing screen whose edit field takes its colour, shadow, alignment and typeface
 * from an action bar, a colour list and a font list. Action bar clicks arrive through
 * MultiTypeDelegate at the on…Click overrides below, which toggle the two panels and call
 * updateTextStyle. updateTextStyle reapplies the style to the edit field and moves the colour
 * list's selection to the colour in use. The adapters and the default text size are built lazily
 * by EditorActionFunction kinds, while the colours start from the theme settings. The soft
 * keyboard is shown on start and hidden on stop.
 */
package app.editor10

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import app.camera.reset.BindingFactory
import app.decoder.EditorUtils
import app.delegate.MultiTypeDelegate
import app.editor.EditorTask
import app.editor3.LayoutListenerFragment
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.EditorTextBinding
import app.util4.inputMethodManager
import app.stories.TextAlignment
import captionstyles.CaptionsStyleActionCallback
import viewbinding.EmptyViewBindingCallback
import viewbinding.viewBinding
import com.circliva.circliva.R
import editor2.ProviderFunction
import font.FontEntry
import font.ThemeColors

abstract class EditorTextFragment : LayoutListenerFragment(R.layout.fragment_editor_text), CaptionsStyleActionCallback {
    var keyboardVisible: Boolean = false

    val binding: EditorTextBinding by viewBinding({ BindingFactory(1, 18)(this) as EditorTextBinding }, EmptyViewBindingCallback)
    private val layoutChangeCallback = EditorActionFunction(this, 1)
    private val heightChangeListener = EditorTextCallback(this, 0)

    /**
     * Built once on first read; NONE means no locking, so it is only read from the UI thread.
     */
    private val defaultTextSize by lazy(LazyThreadSafetyMode.NONE) {
        EditorActionFunction(this, 2).invoke() as Number
    }

    val settings by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ProviderFunction(this, 2).invoke() as ThemeColors
    }

    val colorAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EditorActionFunction(this, 3).invoke() as ColorAdapter
    }

    val fontAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EditorActionFunction(this, 4).invoke() as TypefaceAdapter
    }

    private val actionCallback = MultiTypeDelegate(this)

    /**
     * Property initialisers run in declaration order, so settings is already declared above and is
     * forced here when the fragment is constructed, before any view exists.
     */
    var defaultColor = settings.defaultColor

    /**
     * Derived with true, the same pairing EditorTextCallback uses when fill is off.
     */
    var highlightColor = ThemeColors.resolveColor(defaultColor, true)

    /** The highlight colour under the name that EditorTask's text-size branch reads it by (the span's colour). */
    val sizeStep: Int get() = highlightColor

    /** The default text size, read by EditorTask's text-size branch as a lazy value (the span's radius). */
    val maxTextSize: Lazy<Number> get() = lazyOf(defaultTextSize)

    private val backPressedCallback = FragmentBackPressedCallback(this, 21)

    final override fun getItemClickHandler(): Function1<Any?, Any?> =
        heightChangeListener

    final override fun getLayoutCallback(): Function0<Any?> =
        layoutChangeCallback

    fun selectFont(font: FontEntry) {
        val adapter = fontAdapter
        // A font not in the list falls back to index 0, so the first row is marked selected while
        // the typeface set below is still the given font.
        val index = adapter.currentList.withIndex().firstOrNull { (_, entry) -> entry == font }?.index ?: 0
        // Refresh the previously selected item and the newly selected one
        val selected = adapter.selectedPosition
        // A position of -1 has no old row to redraw.
        if (selected > -1) {
            adapter.notifyItemChanged(selected)
        }
        adapter.selectedPosition = index
        adapter.notifyItemChanged(index)
        binding.editText.typeface = font.typeface
    }

    fun updateTextStyle() {
        val editText = binding.editText
        val params = editText.layoutParams as ConstraintLayout.LayoutParams
        val actionsView = binding.actionsView
        val alignment = actionsView.currentTextAlignment
        // Alignment ids 0, 1 and 2 give biases 0, 0.5 and 1, which sit within ConstraintLayout's 0
        // to 1 range.
        params.horizontalBias = alignment.id / 2f
        editText.layoutParams = params

        editText.gravity = alignment.gravity
        val context = editText.context
        val textColor = defaultColor
        // defaultColor is passed to getColor, so it holds a colour resource id rather than an ARGB
        // value.
        editText.setTextColor(context.getColor(textColor))

        val highlightColor = highlightColor
        EditorUtils.applyTextShadow(defaultTextSize.toFloat(), editText.textSize / 4, highlightColor, editText)

        val adapter = colorAdapter
        // The list marks whichever colour was picked: the highlight when fill is on and the text
        // colour otherwise, matching how EditorTextCallback stores the pick.
        val requiredColor = if (actionsView.textFillBackground) highlightColor else textColor
        // A colour that is not in the list selects row 0.
        val index = adapter.currentList.withIndex().firstOrNull { (_, color) -> color == requiredColor }?.index ?: 0
        val selected = adapter.selectedPosition
        if (selected > -1) {
            adapter.notifyItemChanged(selected)
        }
        adapter.selectedPosition = index
        adapter.notifyItemChanged(index)
    }

    /** updateTextStyle under the name the done button's handler (EditorTextActionHandler kind 2) calls. */
    fun refreshTextStyle() = updateTextStyle()

    /** Shows the soft keyboard on the text field, as the fragment's start does (EditorTextActionHandler kind 2). */
    fun openKeyboard() {
        // With no context, as when the fragment is detached, nothing is shown.
        context?.inputMethodManager()?.showSoftInput(binding.editText, 0)
    }

    fun setColorPanelVisible(visible: Boolean) {
        binding.let { binding ->
            binding.colorPanel.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                // Scrolls so the selected colour is on screen when the panel opens.
                binding.colorList.scrollToPosition(colorAdapter.selectedPosition)
            }
        }
    }

    fun setFontPanelVisible(visible: Boolean) {
        binding.apply {
            fontPanel.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                fontList.scrollToPosition(fontAdapter.selectedPosition)
            }
        }
    }

    // The action bar's callback, as the MultiTypeDelegate made with this fragment hands it on: the fill
    // button re-applies the text's style (EditorTextActionHandler); the other buttons act as the handler's
    // own kinds for them do.
    override fun onTypefaceClick() {
        setColorPanelVisible(false)
        // Flips the font panel after closing the colour panel; onColorClick does the mirror image,
        // so these two leave at most one panel open.
        setFontPanelVisible(binding.fontPanel.visibility != View.VISIBLE)
    }

    override fun onColorClick() {
        setFontPanelVisible(false)
        setColorPanelVisible(binding.colorPanel.visibility != View.VISIBLE)
    }

    override fun onTextAlignmentChanged(alignment: TextAlignment) {
        setFontPanelVisible(false)
        setColorPanelVisible(false)
        updateTextStyle()
    }

    override fun onTextFillBackgroundChanged(fillBackground: Boolean) = updateTextStyle()

    override fun onStyleClick() = updateTextStyle()

    // Overrides

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing the fragment as lifecycle owner ties the back callback to its lifecycle, so the
        // callback is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    final override fun onStart() {
        super.onStart()
        context?.let { context ->
            context.inputMethodManager()?.showSoftInput(binding.editText, 0)
        }
    }

    final override fun onStop() {
        super.onStop()
        // Hiding uses the field's window token, so it acts on the keyboard of the window that
        // holds the field.
        context?.let { context ->
            context.inputMethodManager()?.hideSoftInputFromWindow(binding.editText.windowToken, 0)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val binding = binding
        val actionsView = binding.actionsView
        // Clicks in the action bar now reach this fragment's overrides through the delegate.
        actionsView.actionCallback = actionCallback
        actionsView.setSupportsAppearanceParams(true)

        val colorList = binding.colorList
        // Orientation 0 is horizontal and false keeps normal item order.
        colorList.layoutManager =
            LinearLayoutManager(requireContext(), 0, false)
        colorList.adapter = colorAdapter
        // With no item animator, the notifyItemChanged calls that move the selection redraw rows
        // without a change animation.
        colorList.itemAnimator = null

        val fontList = binding.fontList
        fontList.layoutManager = LinearLayoutManager(requireContext(), 0, false)
        fontList.adapter = fontAdapter
        fontList.itemAnimator = null

        val editText = binding.editText
        // Bound method references, so the field calls EditorActionFunction kind 0 when the
        // keyboard closes and EditorTask kind 21 when the text size changes.
        editText.onKeyboardClose = EditorActionFunction(this, 0)::invoke
        editText.onTextSizeChanged = EditorTask(21, editText, this)::invoke
    }

    final override fun getEmptyItems(): Sequence<View> =
        sequenceOf(binding.actionsView)

    public abstract fun onEditingStarted()

    public abstract fun onEditingStopped()

    companion object {
        // The fragment's delegated properties (its binding), as the Java callbacks read them (EditorActionFunction).
        @JvmField
        val bindingProperties: Array<kotlin.reflect.KProperty<*>> = arrayOf(EditorTextFragment::binding)
    }
}
