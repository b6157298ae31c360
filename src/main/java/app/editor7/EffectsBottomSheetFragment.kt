package app.editor7

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.editor7.EditorSetupProvider as EffectsSheetCallback
import app.stories.BaseTimelineDialog
import app.handlers.CallbackDispatcher as SheetMotionListener
import effects2.CheckableEffectsBundle as EffectsSelection
import effects2.TimelineItem
import viewbinding.viewBinding
import com.fenriro.sdk.veui.databinding.EffectsV2BottomSheetBinding
import com.circliva.circliva.R

class EffectsBottomSheetFragment :
    BaseTimelineDialog(R.layout.effects_v2_bottom_sheet) {

    @JvmField var initialized = true
    val binding by viewBinding(EffectsV2BottomSheetBinding::bind)

    val effectsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EffectsAdapter(if (applyToAll) R.layout.item_editor_v2_transition_effect else R.layout.item_editor_v2_effect, true)
    }
    private val motionEventsEnabled by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getBoolean(PARAM_MOTION_EVENT)
    }

    private val titleText by lazy(LazyThreadSafetyMode.NONE) {
        // Required argument: the !! throws if it is missing, and newInstance always sets it.
        requireArguments().getString(PARAM_TITLE_TEXT)!!
    }

    @JvmField
    var selectedEffect: TimelineItem? = null

    private val applyToAll by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getBoolean(PARAM_APPLY_ALL)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? com.google.android.material.bottomsheet.BottomSheetDialog)?.behavior?.skipCollapsed = skipCollapsed()
        with(binding) {
            with(vToolbar) {
                (titleView as TextView).text = this@EffectsBottomSheetFragment.titleText

                // The sheet root is given the height from sheetHeight().
                val layoutParams = vLayoutSheetRoot.layoutParams as ViewGroup.LayoutParams
                layoutParams.height = sheetHeight()
                vLayoutSheetRoot.layoutParams = layoutParams
                if (motionEventsEnabled) {
                    vLayoutSheetRoot.motionEventListener = SheetMotionListener(this@EffectsBottomSheetFragment, 21)
                }

                val close = primaryStartControl as TextView
                val done = primaryEndControl as TextView
                close.setOnClickListener(EffectsSheetClickListener(this@EffectsBottomSheetFragment, 0))
                // In apply-to-all mode the done label changes, the user cannot cancel the sheet
                // and dismissing it reports no result.
                if (applyToAll) {
                    done.text = getString(R.string.apply_to_all)
                }
                done.setOnClickListener(EffectsSheetClickListener(this@EffectsBottomSheetFragment, 1))
            }
            with(vRecycler) {
                adapter = effectsAdapter
                itemAnimator = null
                // Because notifyResult reports only through this listener, nothing is reported
                // while it stays null.
                // The listener is the opener's, set before this view is made or after: it stays.
            }
        }
    }

    /**
     * Only the first call sets selectedEffect. Later data keeps the original selection, which
     * notifyResult passes along with the checked effect.
     */
    fun setEffectsData(records: EffectsSelection) {
        if (selectedEffect == null) {
            selectedEffect = records.extras
            effectsAdapter.selectedEffect = selectedEffect
        }
        effectsAdapter.setEffects(records.items, EffectsSheetCallback(this, 12))
    }

    /**
     * With nothing checked, this logs and returns without reporting.
     */
    fun notifyResult(apply: Boolean) {
        val checkedEffect = effectsAdapter.findSelectedEffect()
        if (checkedEffect == null) {
            Log.w("EffectsV2BottomSheet", "notifyChangedResult apply = $apply: unknown")
            return
        }
        val listener = effectsAdapter.listener
        listener?.onEffectApplied(apply,
            checkedEffect.effect, selectedEffect)
    }

    companion object : FragmentCompanion, EditorFragmentFactory {
        @JvmField val companion = this
        private const val PARAM_MOTION_EVENT = "motionEvent"
        private const val PARAM_TITLE_TEXT = "titleText"
        private const val PARAM_APPLY_ALL = "applyAll"

        fun newInstance(
            motionEventsEnabled: Boolean,
            titleText: String,
            applyToAll: Boolean,
        ): EffectsBottomSheetFragment {
            return EffectsBottomSheetFragment().apply {
                arguments = Bundle().also {
                    it.putBoolean(PARAM_MOTION_EVENT, motionEventsEnabled)
                    it.putBoolean(PARAM_APPLY_ALL, applyToAll)
                    it.putString(PARAM_TITLE_TEXT, titleText)
                }
            }
        }

        /**
         * The sheet as the editor's action handler opens it: titled, at most maxHeight high (sheetHeight), in
         * apply-to-all mode when asked; with outside touches allowed, the sheet's motion events are handled.
         */
        fun newInstance(
            title: String,
            maxHeight: Int,
            supportApplyAll: Boolean,
            allowOutsideTouches: Boolean,
        ): EffectsBottomSheetFragment = newInstance(allowOutsideTouches, title, supportApplyAll).apply {
            requireArguments().putInt(PARAM_MAX_HEIGHT, maxHeight)
        }

        private const val PARAM_MAX_HEIGHT = "MAX_HEIGHT"
    }

    /** The sheet's height: the most the editor gives its sheets (newInstance's maxHeight). */
    fun sheetHeight(): Int = requireArguments().getInt(PARAM_MAX_HEIGHT)

    override fun skipCollapsed(): Boolean = true

    override fun isCancelableByUser(): Boolean = !applyToAll

    override fun onSheetDismissed() {
        // A dismissal outside apply-to-all mode counts as a cancel.
        if (applyToAll.not()) notifyResult(false)
    }

    /** Whether the sheet is in apply-to-all mode, as its buttons read it. */
    fun isApplyToAll(): Boolean = applyToAll

    override fun isTimelineEnabled(): Boolean = true

    /** A back press or a cancelling button (dismissDialog(true)) ends the sheet as a dismissal. */
    override fun onTimelineReady() = onSheetDismissed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = isCancelableByUser()
    }

    /** A dismissal that the sheet didn't ask for (a swipe or a touch outside) ends it as onSheetDismissed says. */
    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        if (!dismissRequested) onSheetDismissed()
    }
}
