package editor2

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The templates list's no-internet notice (TemplateActionHandler's offline tap): the tapped template shows selected
 * while the notice stands, and once the notice is dismissed no template does.
 */
class MediaInfo(private val fragment: TemplatesListFragment) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        @Suppress("UNCHECKED_CAST")
        (fragment.viewModel.state as MutableStateFlow<Any?>).update { (it as UiState).withSelectedTemplate(null) }
    }
}
