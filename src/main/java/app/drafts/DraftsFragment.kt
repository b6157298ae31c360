/*
 * Lists the user's drafts in a grid and exposes a result handler resolved when the fragment
 * attaches. onAttach finds that handler and registers the back callback. onViewCreated sets up the
 * grid, asks the view model to load drafts, collects its draftsFlow while resumed and observes its
 * non-null draftsState. The handler is cleared on detach, so anything reading it afterwards sees
 * null.
 */
package app.drafts

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentBackPressedCallback
import androidx.fragment.app.EventObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.audio.ComponentGetter
import app.audio.ProviderLambda
import app.audio.SpacingItemDecoration2
import viewbinding.viewBinding
import app.coroutine.tasks.DispatchingCollector
import app.gallery3.OnDraftResultHandler
import app.stories.BaseStoriesFragment
import app.ui.binding2.FragmentDraftsBinding
import app.util2.Defaults
import app.util4.CoreUtils
import com.bumptech.glide.MiscUtils
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import kotlinx.coroutines.launch

/**
 * Fragment that displays drafts to the user.
 * The result handler is the parent fragment or the host implementing [OnDraftResultHandler].
 */
class DraftsFragment : BaseStoriesFragment(R.layout.fragment_drafts) {

    /**
     * Lazy adapter instance initialize
     */
    val adapterLazy = lazy(LazyThreadSafetyMode.NONE) {
        // Built on first access, which is the setAdapter call in onViewCreated. NONE skips
        // locking, so it must only be touched from the main thread.
        DraftsFragmentInitializer(this, 1).invoke() as DraftsAdapter
    }

    /**
     * Lazy viewModel instance initialize
     */
    val viewModel: DraftsViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ProviderLambda(23, this, ComponentGetter(this, 12)) as () -> DraftsViewModel
    )

    @JvmField val lazyState = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ProviderLambda(22, this, DraftsFragmentInitializer(this, 0))
    )

    /**
     * System back button callback
     */
    private val backPressedCallback = FragmentBackPressedCallback(this, 5)

    /**
     * Set in onAttach and cleared in onDetach; outside that window it is null.
     */
    private var resultHandler: OnDraftResultHandler? = null

    /** The host that opens a picked draft (null while detached), as the drafts-state observer (EventObserver kind 3) reads it. */
    val draftResultHandler: OnDraftResultHandler?
        get() = resultHandler

    /**
     * ViewBinding initialize
     */
    val binding: FragmentDraftsBinding by viewBinding(FragmentDraftsBinding::bind)

    /**
     * Getting result handler instance
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes priority over the host context, so a nested drafts screen
        // reports to its parent even when the activity also implements the interface.
        resultHandler = when {
            parentFragment is OnDraftResultHandler -> {
                parentFragment as OnDraftResultHandler
            }

            getContext() is OnDraftResultHandler -> {
                getContext() as OnDraftResultHandler
            }

            else -> {
                // Neither candidate implements the interface. The logged message tells whether a
                // context existed at all, and the handler stays null.
                getContext()?.let {
                    Log.e(
                        DraftsFragment::class.java.simpleName,
                        "Can not get " + OnDraftResultHandler::class.java.simpleName + " callback"
                    )
                } ?: Log.e(
                    DraftsFragment::class.java.simpleName,
                    "Fragment not attached to host"
                )
                null
            }
        }

        // Registered with this fragment as lifecycle owner, so the callback only intercepts back
        // presses while the fragment is at least started, and it is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }


    override fun onResume() {
        super.onResume()
        viewModel.isActive = true
    }


    override fun onDetach() {
        super.onDetach()
        resultHandler = null
    }

    /**
     * Setting view values - recyclerView, callbacks
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            AppHelpers.setOnClickListener(btnBack) { backPressedCallback.handleOnBackPressed() }
            rvContent.apply {
                itemAnimator = null
                // Column count comes from the theme attribute, otherwise from the screen width
                val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.draftColumnsNumber))
                // -1 marks a theme without draftColumnsNumber, which selects the width-based
                // fallback below.
                val columns = attributes.getInt(0, -1)
                attributes.recycle()
                // The fallback uses one column per 120dp of screen width, truncated: a 411dp
                // screen gets 3 columns and a 600dp screen gets 5.
                layoutManager = GridLayoutManager(
                    context,
                    if (columns == -1) context.resources.configuration.screenWidthDp / 120 else columns
                )
                addItemDecoration(SpacingItemDecoration2(resources.getDimensionPixelSize(R.dimen.grid_spacing)))
                setAdapter(adapterLazy.value)
            }
        }

        // Called on every view creation, so returning from the back stack loads the drafts again.
        viewModel.loadDrafts(requireContext())

        viewLifecycleOwner.lifecycleScope.launch {
            // Uses the fragment's lifecycle inside the view's scope. Collection restarts each time
            // the fragment resumes, stops when it leaves RESUMED, and ends for good when the view
            // is destroyed.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.draftsFlow.collect(DispatchingCollector(this@DraftsFragment, 9))
            }
        }

        // Tied to viewLifecycleOwner, so the observer is dropped with the view and added again on
        // the next onViewCreated.
        MiscUtils.nonNullValues(viewModel.draftsState).observe(viewLifecycleOwner, EventObserver(this, 3))
    }

    override fun screenName() = "drafts"

    override fun insetViews() = sequenceOf<View>(
        binding.titleView
    )

    companion object

}
