/*
 * Shows the template list as a bottom sheet backed by the editor view model. onAttach takes the
 * OnTemplateListReadyCallback from the parent fragment or else from the host context.
 * onViewCreated wires the header, the error header and the list adapter to TemplateActionHandler
 * instances, then checks the license before any loading starts. Without both templates and music
 * support it logs and finishes the activity. With both, it starts loading in the view model's
 * scope, sets the loader's listener and collects on the lifecycle.
 */
package editor2

import prirenix.AutoCutAdapter
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.SharedSuspendLambda
import androidx.activity.OnBackPressedCallback
import callbacks.ViewModelCallback
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.camera.reset.BindingFactory
import app.ui.binding2.EmptyListBinding
import viewbinding.EmptyViewBindingCallback
import viewbinding.viewBinding
import kotlinx.coroutines.CoroutineDispatcher
import app.editor7.BaseTrimBottomSheet
import app.editor7.ProviderLambda
import lambdas.FragmentCollectLambda
import coroutines.CoroutineLauncher
import app.callback.LicenseController
import dispatchers.AppDispatchers
import kotlin.sequences.Sequence
import scopes.launchOnLifecycle
import editor2.ProviderFunction as OwnerProvider

class TemplatesListFragment :
    BaseTrimBottomSheet(R.layout.fragment_templates_list) {
    /**
     * The factory's result is cast to EmptyListBinding, and rootLayout, getEmptyItems and
     * onViewCreated all read that type.
     */
    val binding by viewBinding({ BindingFactory(1, 17)(this) as EmptyListBinding }, EmptyViewBindingCallback)
    override val rootLayout: ConstraintLayout get() = binding.root
    override val backPressedCallback: OnBackPressedCallback
        get() = androidx.fragment.app.FragmentBackPressedCallback(this, 20)

    override fun getEmptyItems(): Sequence<View> =
        sequenceOf(binding.emptyView)
    override fun getTitle(): String? =
        null

    /**
     * NONE does no locking, so the view model must first be read from a single thread; here that
     * happens in onViewCreated.
     */
    private val viewModelLazy = lazy(
        LazyThreadSafetyMode.NONE,
        ProviderLambda(26, this, OwnerProvider(this, 1))
    )
    val viewModel: EditorViewModelFactory
        get() = viewModelLazy.value as EditorViewModelFactory
    // The sheet's image loader (its controller), which the templates adapter loads covers with.
    val mediaSupport get() = getController()
    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is non-null only while the view
     * exists and never holds a destroyed view's adapter.
     */
    var adapter: AutoCutAdapter? = null
    @JvmField
    var callback: OnTemplateListReadyCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment wins over the host context. When neither implements the callback, it
        // stays null and only a log records that.
        callback = when {
            parentFragment is OnTemplateListReadyCallback -> parentFragment as OnTemplateListReadyCallback
            this.context is OnTemplateListReadyCallback -> this.context as OnTemplateListReadyCallback
            this.context == null -> {
                Log.e(
                    TemplatesListFragment::class.java.simpleName,
                    "Fragment not attached to host",
                    null
                )
                null
            }

            else -> {
                Log.w(
                    TemplatesListFragment::class.java.simpleName,
                    "Can not get ${OnTemplateListReadyCallback::class.java.simpleName} callback",
                    null
                )
                null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("TemplateListFragment", "onViewCreated")
        with(binding) {
            AppHelpers.setOnClickListener(header.primaryEndControl as AppCompatImageView, TemplateActionHandler(this@TemplatesListFragment, 0))
            (header.primaryStartControl as TextView).visibility = View.GONE
            (header.titleView as TextView).apply {
                visibility = View.VISIBLE
                text = getString(R.string.templates)
            }
            AppHelpers.setOnClickListener(errorHeader.primaryEndControl as Button, TemplateActionHandler(this@TemplatesListFragment, 1))
            val templatesAdapter = AutoCutAdapter(
                mediaSupport,
                viewModel.player,
                TemplateActionHandler(this@TemplatesListFragment, 2),
                1
            )
            adapter = templatesAdapter
            list.adapter = templatesAdapter
            // With no item animator, list changes appear at once without change animations.
            list.itemAnimator = null
        }

        val listViewModel = viewModel
        // Templates need a license with templates and with music support
        if (LicenseController.getLicense().supportsTemplates) {
            if (LicenseController.getLicense().supportsFeedFM) {
                // The load runs on the IO dispatcher in viewModelScope, so it follows the view
                // model's lifetime rather than this view's.
                CoroutineLauncher.launch(
                    listViewModel.viewModelScope,
                    AppDispatchers.scheduler.io as CoroutineDispatcher,
                    null,
                    SharedSuspendLambda(null, listViewModel, 15),
                    2
                )
                listViewModel.loader.listener = ViewModelCallback(listViewModel, 29)
                launchOnLifecycle(Lifecycle.State.STARTED, FragmentCollectLambda(this, null, 18))
                // Returning here keeps a supported license from reaching the finish below.
                return
            }
            // A license with templates but no music support logs this warning and then falls
            // through to the error log and the finish as well.
            Log.w("TemplateListVM", "!!! TEMPLATES FEATURE REQUIRES FENRIRO MUSIC !!!", null)
        }
        Log.e("TemplateListFragment", "!!! THE LICENSE DOES NOT SUPPORT TEMPLATES !!!", null)
        // Finishes the whole host activity, not only this sheet.
        requireActivity().finish()
    }

    companion object : templates.TemplatesListCompanion {
        /** Java reads the companion as `TemplatesListFragment.companion`. */
        @JvmField val companion = this
    }
}
