package app.editor6

// NetworkCheckLambda's labels 0 and 1, moved here verbatim: 0 is created only in EditorOverlayHandler kind 8, which
// VideoEditorFragment doesn't create, 1 by nothing, and they read app.audio.ActionLambda, WrappedActionLambda,
// effects2.PlayerConfig, VideoPlayer.update, the view model's postAction and s1.b_2, which exist nowhere.
// NetworkCheckLambda keeps the roles that the program creates. This file stays out of the build (README,
// not-compiled.txt).

import app.audio.ActionLambda
import app.audio.WrappedActionLambda
import effects2.PlayerConfig

private object NetworkCheckLambdaLibraryRoles {
class NetworkCheckLambda(
    private val label: Int,
    private val target: Any,
    private val flag: Boolean,
) : Function2<Any?, Continuation<*>?, Any?> {
    override fun invoke(p1: Any?, p2: Continuation<*>?): Any? {
        when (label) {
            0 -> {
                val vm = target as EditorV1ViewModel
                // The player is cleared before this action runs, whether it is posted or run
                // directly.
                val action = ActionLambda(vm, 14)
                vm.player?.update(PlayerConfig())
                vm.player?.setTracks(emptyList())
                // When flag is set the action is posted through postAction rather than run inline.
                if (flag) {
                    vm.postAction(WrappedActionLambda(26, vm, action))
                } else {
                    action.invoke()
                }
            }
            1 -> (p1 as s1.b_2).f(target as s1.d_2<Boolean>, flag)
        }
    }
}
}
