package editor2

// TemplateEditorFragment's loading and error observers as the first commit wrote them, moved here verbatim: they read
// the view model's isLoadingLiveData and hasErrorLiveData as flags, which the first commit's view model sets to the text
// tools' sizes and colours lists (editorSession.stateHolder), and they call showLoading and hideLoading, which exist
// nowhere. TemplateEditorFragment fills the text and overlay lists from those two LiveData; its loading and error views
// follow the screen state (TemplatesListSuspendLambda kind 0). This file stays out of the build (README,
// not-compiled.txt).

import android.os.Bundle
import android.view.View
import app.editor3.EditorListener
import app.editor7.BaseTrimBottomSheet
import app.editor7.PreviewCallback
import com.circliva.circliva.R

private object TemplateEditorFragmentLibraryRoles {
class TemplateEditorFragment : BaseTrimBottomSheet(R.layout.fragment_template_editor),
    PreviewCallback, EditorListener {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            viewModel.isLoadingLiveData.observe(viewLifecycleOwner) { isLoading ->
                if (isLoading) showLoading() else hideLoading()
            }
            viewModel.hasErrorLiveData.observe(viewLifecycleOwner) { hasError ->
                if (hasError) actionCallback?.onError()
            }
        }
    }
}
}
