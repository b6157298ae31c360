/*
 * Runs the editor screen where an author builds one on-video interaction: a question, quiz, poll
 * or interest. onViewCreated picks the kind from the "interaction_effect" argument's header or
 * else the shared view model's interaction-type event, inflates the matching layout into
 * viewContainer, and seeds it with the passed params or a blank model. Question and quiz views get
 * the palette pager (quizAdapter), and interest views get a horizontal list fed by interestsState.
 * The item click handler passes an offset to applyBottomMargin, which lifts the bottom views and,
 * on its first call only, plays the entrance animation. Done, cancel and back all end in
 * dismissInteraction.
 */
package app.interaction

import app.camera.reset.BindingFactory
import app.ui.binding2.EditorInteractionBinding
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentBackPressedCallback
import interaction.QueryListener
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.ViewAnimations.animateAlphaRange
import app.ui.ViewAnimations.createAlphaAnimators
import app.ui.ViewAnimations.translateBy
import app.ui.ViewAnimations.playSequence
import arrayutils.animateTrues
import com.fenriro.sdk.veui.ui.widget.InterestView
import com.fenriro.sdk.veui.ui.widget.QuestionView
import com.fenriro.sdk.veui.ui.widget.QuizView
import com.bumptech.glide.MiscUtils
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.editor3.InterestAdapter
import app.editor4.InteractionRepository
import app.editor3.LayoutListenerFragment
import app.editor6.EditorV1ViewModel
import effects3.InteractionEffect
import errors.Failures.illegalState as throwIllegalState
import app.editor9.Interest
import app.editor9.InterestData
import app.editor9.ModelItem
import app.editor9.Poll
import app.editor9.Question
import app.editor9.Quiz
import app.editor9.UserRole
import app.editor.EffectViewController
import app.files.ActivityHelper.getInputMethodManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util3.AppUtils.Companion.createScaleAnimator
import viewbinding.EmptyViewBindingCallback
import viewbinding.viewBinding

class InteractionOnVideoFragment :
    LayoutListenerFragment(R.layout.fragment_editor_interaction_on_video),
    QuestionListener,
    QueryListener {

    companion object

    // "public" first: right after the bodiless companion object, a leading lateinit would be read as the object's name.
    public lateinit var interactionOnVideoCallback: EffectViewController

    // The editor's view model, which the activity's screens share (the interactions sheet's pick sets its type).
    val sessionViewModel: Lazy<EditorV1ViewModel> = activityViewModel()
    /** The interest view model's injection, under the name that InterestTextWatcher reads. */
    @JvmField
    val viewModelLazy: Lazy<InteractionViewModel> = viewModel()
    private val interestsViewModel: InteractionViewModel by viewModelLazy

    val interactionState: InteractionEffect? by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getParcelable<InteractionEffect>("interaction_effect")
    }

    val binding by viewBinding({ BindingFactory(1, 3)(this) as EditorInteractionBinding }, EmptyViewBindingCallback)

    /**
     * The Int this handler receives is passed to applyBottomMargin, so whoever calls it sets the
     * bottom margins and triggers the one-time entrance animation.
     */
    override fun getItemClickHandler(): (Int) -> Unit = bindingFactory

    override fun getTitle(): String? = null

    override fun getEmptyItems(): Sequence<Nothing> = emptySequence()
    /**
     * Reads the lateinit interactionOnVideoCallback, so it must not be read before onViewCreated
     * assigns it, or it throws; after the first read the result is cached.
     */
    val showCommentsButton by lazy(LazyThreadSafetyMode.NONE) {
        interactionOnVideoCallback is QuestionView || interactionOnVideoCallback is QuizView
    }
    /**
     * Same constraint as showCommentsButton: it is only valid after onViewCreated has assigned
     * interactionOnVideoCallback, and it is cached after the first read.
     */
    val showCloseButton by lazy(LazyThreadSafetyMode.NONE) {
        interactionOnVideoCallback is InterestView
    }
    // Cleared once the appearance animation has been started
    private var isExpanded: Boolean = true
    /**
     * Filled by the insets listener in onViewCreated; getTopInset throws if an animation is built
     * before any insets have arrived.
     */
    lateinit var lastWindowInsets: WindowInsets
    /** The polls service's injection; InteractionLazyInitializer kind 4 reads it before building the palette. */
    // What ServiceSupplier kind 1 resolves for it: the interactions' one bean, the repository (VideoEditorModules).
    val pollsLazy: Lazy<InteractionRepository> = inject()
    private val polls: InteractionRepository by pollsLazy

    /**
     * Its parameter is named keyboardHeight, but it is simply forwarded as the extra bottom
     * margin.
     */
    private val bindingFactory: (Int) -> Unit = { keyboardHeight ->
        applyBottomMargin(keyboardHeight)
    }

    /**
     * The appearance palette, one entry per BackgroundPalette value. questions[0] is the default payload for a new Question
     * or Quiz.
     */
    val colors: Lazy<List<InteractionOnVideoAppearanceParams>> = lazy(LazyThreadSafetyMode.NONE) {
        // NONE mode takes no lock, so the first read should happen on a single thread; the
        // unchecked cast trusts that kind 4 yields this list type.
        @Suppress("UNCHECKED_CAST") (InteractionLazyInitializer(this, 4).invoke() as List<InteractionOnVideoAppearanceParams>)
    }
    /**
     * questions[0] throws if the palette comes back empty, so a new Question or Quiz needs at
     * least one entry.
     */
    private val questions: List<InteractionOnVideoAppearanceParams> get() = colors.value
    private val quizAdapter by lazy(LazyThreadSafetyMode.NONE) { InteractionLazyInitializer(this, 5).invoke() as PagedItems }
    val interestsAdapter by lazy(LazyThreadSafetyMode.NONE) { InteractionLazyInitializer(this, 6).invoke() as InterestAdapter }

    /**
     * These three views fade and move together in both the entrance and hide sequences, and
     * dismissInteraction hides them.
     */
    val viewsToAnimate by lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            binding.viewContainer,
            binding.cancelButton,
            binding.doneButton
        )
    }
    /**
     * Final alpha of binding.doneButton after the appearance animation, the same value setInteractionAlpha
     * uses when not on top.
     */
    private val bottomOffset: Float by lazy(LazyThreadSafetyMode.NONE) { 0.5f }
    var isBackPressed = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The owner-bound overload enables the callback only while this fragment is started and
        // removes it when the fragment is destroyed; backPressedCallback is a property
        // initializer, so it already exists when onAttach runs.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            backPressedCallback
        )
    }

    override fun onStart() {
        super.onStart()
        Log.d("InteractionOnVideoFragment", "onStart")
        context?.let {
            // Raises the keyboard implicitly each time the screen starts; onStop hides it again.
            getInputMethodManager(it)?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
    }

    override fun onStop() {
        super.onStop()
        Log.d("InteractionOnVideoFragment", "onStop")
        context?.let {
            // Uses the view's window token; if the view is already gone, the token is null.
            getInputMethodManager(it)?.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps only the latest insets; every later translation is measured from their top inset.
        AppHelpers.doOnApplyWindowInsets(requireView()) { insets: WindowInsets ->
            lastWindowInsets = insets
        }
        Log.d("InteractionOnVideoFragment", "onViewCreated")
        with(binding) {
            with(binding) {
                // An existing effect's own header takes priority, so when editing a passed effect
                // its kind wins over whatever the view model currently holds.
                val type = interactionState?.params?.header
                    ?: sessionViewModel.value.interactionTypeEvent.value?.value
                // Each layout is inflated with attachToRoot false so viewContainer supplies only
                // the layout params.
                val interactionView = when (type) {
                    ModelItem.QUESTION -> {
                        LayoutInflater.from(requireContext())
                            .inflate(R.layout.view_interaction_question, binding.viewContainer, false)
                    }

                    ModelItem.QUIZ -> {
                        LayoutInflater.from(requireContext())
                            .inflate(R.layout.view_interaction_quiz, binding.viewContainer, false)
                    }

                    ModelItem.POLL -> {
                        LayoutInflater.from(requireContext())
                            .inflate(R.layout.view_interaction_poll, binding.viewContainer, false)
                    }

                    ModelItem.INTEREST -> {
                        LayoutInflater.from(requireContext())
                            .inflate(R.layout.view_interaction_interest, binding.viewContainer, false)
                    }

                    else -> {
                        throwIllegalState("Invalid Interaction view type")
                        return
                    }
                }
                // This must be assigned before showCommentsButton, showCloseButton or any
                // animation reads it.
                this@InteractionOnVideoFragment.interactionOnVideoCallback = interactionView as EffectViewController
                this@InteractionOnVideoFragment.interactionOnVideoCallback.setUserRole(UserRole.AUTHOR)
                interactionOnVideoCallback.setOnInteractionReadyListener(this@InteractionOnVideoFragment)

                // The header part of this when is null on this branch because params were null, so
                // the kind comes from the view model. A new Question or Quiz takes palette entry 0
                // as its payload, a Poll starts with three empty strings, and an Interest starts
                // with empty InterestData.
                val interactionParamsData = interactionState?.params ?: when (
                    interactionState?.params?.header
                        ?: sessionViewModel.value.interactionTypeEvent.value?.value
                ) {
                    ModelItem.QUESTION -> {
                        Question(
                            "",
                            questions[0]
                        )
                    }

                    ModelItem.QUIZ -> {
                        Quiz("", emptyList(), questions[0])
                    }

                    ModelItem.POLL -> {
                        Poll("", "", "")
                    }

                    ModelItem.INTEREST -> {
                        Interest(
                            InterestData("")
                        )
                    }

                    else -> {
                        throwIllegalState("Unknown interaction type")
                        return
                    }
                }
                // Params are set before the view is attached.
                interactionOnVideoCallback.params = interactionParamsData

                // Inflated with attachToRoot false so binding.viewContainer only supplies layout params, then
                // added here exactly once.
                binding.viewContainer.addView(interactionView)

                if (interactionOnVideoCallback is QuestionView || interactionOnVideoCallback is QuizView) {
                    drawablePager.adapter = quizAdapter
                    interactionOnVideoCallback.params.payload?.let {
                        // indexOf returns -1 when the payload is not among the items, so in that
                        // case no palette entry is marked selected.
                        quizAdapter.selectedPosition = quizAdapter.items.indexOf(it)
                        quizAdapter.notifyDataSetChanged()
                    }
                } else if (interactionOnVideoCallback is InterestView) {
                    (interactionOnVideoCallback as InterestView)
                        .setQueryListener(this@InteractionOnVideoFragment)
                    // The observer is bound to viewLifecycleOwner so it stops with the view;
                    // states other than InterestsSuccess are ignored and leave the list unchanged.
                    MiscUtils.nonNullValues(interestsViewModel.interestsState)
                        .observe(viewLifecycleOwner) { state ->
                            if (state is InterestsSuccess) {
                                interestsAdapter.submitList(state.interests)
                            }
                        }
                    interestRecyclerView.apply {
                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        adapter = interestsAdapter
                    }
                }

                // Done and cancel take the same path; neither is shown doing anything with the
                // edited params here.
                AppHelpers.setOnClickListener(doneButton) {
                    dismissInteraction()
                }
                AppHelpers.setOnClickListener(cancelButton) {
                    dismissInteraction()
                }

                interactionOnVideoCallback.dispose()
            }
        }
    }

    private val backPressedCallback = FragmentBackPressedCallback(this, 14)

    /**
     * Converted to Float for view translation; it throws if lastWindowInsets has not been set yet.
     */
    private fun getTopInset() = lastWindowInsets.systemWindowInsetTop.toFloat()

    /**
     * Hides the views first, so nothing stays visible while the activity's back handling removes
     * the screen.
     */
    fun dismissInteraction() {
        if (showCommentsButton) {
            binding.drawablePager.visibility = View.GONE
        }
        if (showCloseButton) {
            binding.interestRecyclerView.visibility = View.GONE
        }
        viewsToAnimate.forEach {
            it.visibility = View.GONE
        }
        requireActivity().onBackPressed()
        isBackPressed = false
    }

    /**
     * Mirrors the appearance sequence: fades to 0 and moves by the opposite offsets. The drawablePager
     * and interestRecyclerView pairs are conditioned on the same flags.
     */
    fun buildHideAnimators() =
        (createAlphaAnimators(viewsToAnimate, 0.0f) +
            viewsToAnimate.map { translateBy(it, -1 * getTopInset()) })
            .animateTrues(
                showCommentsButton,
                arrayOf(
                    animateAlphaRange(binding.drawablePager, 1.0f, 0.0f),
                    translateBy(binding.drawablePager, getTopInset())
                )
            )
            .animateTrues(
                showCloseButton,
                arrayOf(
                    animateAlphaRange(binding.interestRecyclerView, 1.0f, 0.0f),
                    translateBy(binding.interestRecyclerView, getTopInset())
                )
            )

    /**
     * Before the entrance animation (isExpanded true) the button stays invisible at 0; afterwards
     * it is 1 when on top and 0.5 otherwise.
     */
    fun setInteractionAlpha(onTop: Boolean) {
        val alpha = when {
            isExpanded -> 0f
            onTop -> 1f
            else -> 0.5f
        }
        binding.doneButton.alpha = alpha
    }

    /**
     * The final margin is the dimension plus the given offset; for example, a 24px dimension plus
     * a 300px offset gives 324px below the pager.
     */
    fun applyBottomMargin(margin: Int) {
        // Keeps the bottom views above the given offset
        AppHelpers.setMargins(
            binding.drawablePager, 0, 0, 0,
            binding.drawablePager.resources.getDimensionPixelSize(R.dimen.interaction_bottom_margin) + margin,
            7
        )
        // The interest list gets the same margin so it sits at the same height as the pager.
        AppHelpers.setMargins(
            binding.interestRecyclerView, 0, 0, 0,
            binding.interestRecyclerView.resources.getDimensionPixelSize(R.dimen.interaction_bottom_margin) + margin,
            7
        )
        // The appearance animation runs only once
        if (isExpanded) {
            with(binding) {
                // The entrance moves the three main views down by the top inset and the pager or
                // list up by it; buildHideAnimators uses the opposite signs to undo this.
                playSequence(
                    (arrayOf(
                        createScaleAnimator(viewContainer, 1f),
                        animateAlphaRange(viewContainer, 0f, 1f),
                        animateAlphaRange(cancelButton, 0f, 1f),
                        animateAlphaRange(doneButton, 0f, bottomOffset),
                    ) +
                        viewsToAnimate.map { translateBy(it, getTopInset()) })
                        .animateTrues(
                            showCommentsButton,
                            arrayOf(
                                animateAlphaRange(drawablePager, 0f, 1f),
                                translateBy(drawablePager, -1 * getTopInset())
                            )
                        )
                        .animateTrues(
                            showCloseButton,
                            arrayOf(
                                animateAlphaRange(interestRecyclerView, 0f, 1f),
                                translateBy(interestRecyclerView, -1 * getTopInset())
                            )
                        ),
                    250L,
                    {
                        // With isExpanded false, this settles doneButton at 0.5, the same value it
                        // was animated to; if isExpanded were still true, it would set 0.
                        setInteractionAlpha(onTop = false)
                    },
                    null, null,
                    OvershootInterpolator(), 0x14
                )
            }
            // Inside this branch the flip always yields false, so later calls only update the
            // margins.
            isExpanded = !isExpanded
        }
    }
}
