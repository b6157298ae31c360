/*
 * Handles one flow per mode. In mode 0, each non-negative progress number becomes CaptionsProgress
 * unless captions are already loaded. In any other mode, a connection state sets resourceState
 * through hasInternet.
 */
package app.editor.ui

import app.gallery3.ConnectionState
import captions.CaptionsLoaded
import captions.CaptionsProgress
import kotlinx.coroutines.flow.FlowCollector

// Mode 0 collects caption progress values, any other mode collects resource state
internal class PlayerStateCollector(private val viewModel: CaptionsViewModel, private val mode: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val position = (value as Number).toInt()
                // Negative positions, such as -1, are skipped.
                if (viewModel.captionsState.value != CaptionsLoaded && position >= 0) {
                    viewModel.captionsState.postValue(CaptionsProgress(position))
                }

            }

            else -> {
                val state = value as ConnectionState
                viewModel.resourceState = com.bumptech.glide.CommonHelpers.hasInternet(state)

            }

        }
    }

}
