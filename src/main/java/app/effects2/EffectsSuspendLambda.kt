package app.effects2

import app.editor4.MelleRelViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The download that MelleRelViewModel.downloadEffect launches (kind 16) once it has marked the
 * effect's name as downloading: the repository downloads the listed AR effect of that name, and
 * the name leaves the downloading set afterwards, whether the download succeeded or not, so the
 * list shows the effect as downloadable again. A name that the list doesn't hold downloads nothing.
 */
class EffectsSuspendLambda(
    val viewModel: MelleRelViewModel,
    val effectName: String,
    val continuation: Continuation<*>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val effect = viewModel.getEffectList().firstOrNull { it.name == effectName }
        try {
            if (effect != null) {
                viewModel.repository.downloadEffect(effect)
            }
        } finally {
            viewModel.downloadingNames.postValue(viewModel.getDownloadingNames() - effectName)
        }
    }
}
