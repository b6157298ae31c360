package alvezo

// MultiSuspendLambda's id 3, moved here verbatim: nothing creates it, and it reads MusicEditorViewModel.applyEffect
// and an EditorMusicEffect copy(uri, audioEffect), which exist nowhere. MultiSuspendLambda keeps the roles that the
// program creates. This file stays out of the build (README, not-compiled.txt).

import app.editor.dialogs.MusicEditorViewModel
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

private object MultiSuspendLambdaLibraryRoles {
class MultiSuspendLambda(
    @JvmField var owner: Any?,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    completion: Continuation<Any?>?,
    @JvmField val classId: Int
) : SuspendLambda(
    2,
    completion
), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (classId) {
            3 -> MultiSuspendLambda(
                owner as MusicEditorViewModel,
                target as EditorMusicEffect,
                payload as File,
                extra as com.fenriro.sdk.core.effects.EqualizerFilter,
                continuation,
                3
            )
        } as Continuation<Unit>
    }
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when(classId) {
            3 -> {
                result.getOrThrow()
                val effect = target as EditorMusicEffect
                val file = payload as File
                // copy replaces only uri and audioEffect and keeps the other fields of the effect.
                val effect1 = extra as com.fenriro.sdk.core.effects.EqualizerFilter
                (owner as MusicEditorViewModel).applyEffect(
                    effect.copy(
                        uri = Uri.fromFile(file),
                        audioEffect = effect1
                    )
                )
                return Unit
            }
        }
    }
}
}
