package app.editor6

// EditorResetLambda's kinds 1-3, moved here verbatim: nothing creates them, and kinds 2 and 3 read the view model's
// autoCutManager, which exists nowhere. EditorResetLambda keeps the roles that the program creates. This file stays
// out of the build (README, not-compiled.txt).

import android.util.Log
import app.files.CaptionFileFilter

private object EditorResetLambdaLibraryRoles {
internal class EditorResetLambda(
    private val kind: Int,
    private val viewModel: EditorV1ViewModel
) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any {
        return when (kind) {
            1 -> {
                Log.d("EditorV1VM", "Clear previous captions audio files")
                (viewModel.projectSource as SessionEditor).clearFiles(CaptionFileFilter)
                Unit
            }

            2, 3 -> {
                viewModel.autoCutManager.reset()
                Unit
            }

        }
    }
}
}
