/*
 * Plays a template's preview video in a bottom sheet, shows its name, clip count and duration, and
 * passes the template to a Callback when the action button is tapped. onViewCreated seeds the view
 * model's uiState, puts a new VideoPreviewPlayer on the view model, prepares it on the surface and
 * renders uiState and progress while started. onStart and onStop pair network-callback
 * registration with resuming or pausing playback. onDestroyView drops the connectivity listener
 * and releases the media player.
 */
package editor2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import app.audio3.VideoPreviewPlayer
import app.camera.ar.PipHelper
import app.editor7.BaseTrimBottomSheet
import app.gallery3.DurationFormatter.formatDuration
import viewbinding.viewBinding
import com.fenriro.sdk.veui.data.templates.Template
import app.camera.reset.BindingFactory
import app.ui.binding2.TemplateBinding
import viewbinding.EmptyViewBindingCallback
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import scopes.launchOnLifecycle

class TemplatePreviewFragment : BaseTrimBottomSheet(R.layout.fragment_template_preview) {

    /**
     * The factory's result is cast to TemplateBinding, so any other type fails on first access of
     * binding.
     */
    val binding by viewBinding({ BindingFactory(1, 16)(this) as TemplateBinding }, EmptyViewBindingCallback)

    val viewModel: TemplatePreviewViewModel by viewModel()
    override fun getEmptyItems(): Sequence<View> =
        sequenceOf(binding.controls)
    override val pipFeature: PipHelper
        get() = PipHelper { binding.surface }
    override val rootLayout: ConstraintLayout
        get() = binding.root
    override fun screenName(): String =
        "template_preview"
    override val isFullscreen: Boolean
        get() = false
    /** Back closes the preview, as the editor's video preview and the drafts screen close theirs. */
    override val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            parentFragmentManager.popBackStack()
        }
    }
    /**
     * Throws if the arguments or the template under "argTemplate" (as the templates list puts it)
     * are missing. It must not be read before the arguments are set.
     */
    val template: Template by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getParcelable<Template>("argTemplate").let { it!! }
    }
    /**
     * Set in onAttach; stays null when neither the parent fragment nor the host context implements
     * Callback.
     */
    private var callback: Callback? = null

    /** The edit callback, under the name the edit click (TemplateEditorClickListener kind 1) reads it by. */
    val templateListener: Callback?
        get() = callback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        // The parent fragment is checked before the host context; when neither implements Callback
        // the edit tap does nothing, logged as an error without a context and a warning otherwise.
        callback = when {
            parent is Callback -> parent
            this.context is Callback -> this.context as Callback
            else -> {
                if (this.context == null) {
                    Log.e(TemplatePreviewFragment::class.java.simpleName, "Fragment not attached to host", null)
                } else {
                    Log.w(
                        TemplatePreviewFragment::class.java.simpleName,
                        "Can not get ${Callback::class.java.simpleName} callback",
                        null
                    )
                }
                null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val viewModel = viewModel
        // After this, network changes no longer start or stop the preview.
        viewModel.connectivity.changeListener = null
        // Makes the next onStart, after a new view is built, resume playback.
        viewModel.resumeOnStart = true
        viewModel.player?.let { player ->
            player.isTracking = false
            if (player.isTracking) {
                player.handler.postDelayed(player.progressRunnable, 30L)
            }
        }
        // The media player is stopped and released before the reference is cleared; onStop then
        // treats the missing player as resumable.
        viewModel.player?.let { player ->
            val mediaPlayer = player.mediaPlayer
            mediaPlayer.stop()
            mediaPlayer.release()
        }
        viewModel.player = null
    }

    override fun onStart() {
        super.onStart()
        val viewModel = viewModel
        val connectivity = viewModel.connectivity
        // Registered on every start and unregistered in onStop with the same callback object, so
        // the calls stay paired.
        connectivity.connectivityManager.registerDefaultNetworkCallback(connectivity.networkCallback)
        // True after onDestroyView, or when onStop found the player playing or missing; stopping
        // while paused leaves it false, so playback stays paused here.
        if (viewModel.resumeOnStart) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.setPlaying(true)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        val viewModel = viewModel
        val connectivity = viewModel.connectivity
        connectivity.connectivityManager.unregisterNetworkCallback(connectivity.networkCallback)
        // Remember whether playback was running so it can be resumed on the next start
        viewModel.resumeOnStart = viewModel.player?.let { it.mediaPlayer.isPlaying } ?: true
        // Comes after the read above, so the recorded value reflects playback before this stop.
        viewModel.setPlaying(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated")

        AppHelpers.setOnClickListener(binding.overlay.primaryEndControl as AppCompatImageView) { viewModel.toggleSound() }
        (binding.overlay.primaryStartControl as TextView).visibility = View.GONE
        // With no callback attached the tap is ignored.
        AppHelpers.setOnClickListener(binding.actionButton) { callback?.onEditTemplate(template) }
        AppHelpers.setOnClickListener(binding.surface) { viewModel.changeStateEnableSound() }

        val viewModel = viewModel
        val context = requireContext()
        val holder = binding.surface.holder
        val template = template
        val durations = template.clips

        // The state is replaced whole with loading true, so error and showPlay go back to false
        // and the spinner shows, controls hidden, until loading is cleared.
        viewModel.uiState.update {
            UiState(
                loading = true,
                name = template.name,
                countClipsText = durations.size.toString(),
                durationText = formatDuration(viewModel.dataSource, template.duration),
                durations = durations
            )
        }

        // The listener is set before the player is stored, so its events reach the view model from
        // the start; onDestroyView releases it.
        val player = VideoPreviewPlayer(context)
        player.listener = viewModel.playerListener
        viewModel.player = player

        val videoUrl = template.videoUrl
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.preparePlayer(holder, videoUrl)
        }

        // Connected: the preview restarts and error clears, loading left as is. Disconnected: the
        // preview stops and loading gives way to error, hiding spinner and controls.
        viewModel.connectivity.changeListener = { isConnected ->
            with(viewModel) {
                if (isConnected) {
                    startPreview()
                    uiState.update { it.copy(error = false) }
                } else {
                    stopPreview()
                    uiState.update { it.copy(loading = false, error = true) }
                }
            }
        }

        // While at least STARTED: spinner while loading, error view on error, controls only when
        // neither, sound control selected while showPlay is false.
        launchOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.uiState.collect { state ->
                binding.progress.isVisible = state.loading
                binding.error.isVisible = state.error
                binding.controls.isVisible = !state.loading && !state.error
                (binding.overlay.primaryEndControl as AppCompatImageView).isSelected = !state.showPlay
            }
        }
        launchOnLifecycle(Lifecycle.State.STARTED) {
            // Progress reaches the timeline only while started.
            viewModel.progress.collect(binding.timeline::progressChanged)
        }
    }

    companion object : app.camera.ar.PipHelper() {
        /** Java reads the companion as `TemplatePreviewFragment.companion`. */
        @JvmField val companion = this
        private const val TAG = "TemplatePreviewFragment"
    }

    interface Callback {
        fun onEditTemplate(template: Template)
    }
}
