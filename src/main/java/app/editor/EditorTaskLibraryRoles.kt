package app.editor

// EditorTask's kind 13, moved here verbatim: nothing creates it, and it reads creation.CreationTarget and the activity
// view model's screenItems, which exist nowhere. EditorTask keeps the roles that the program creates. This file stays
// out of the build (README, not-compiled.txt).

import creation.CreationTarget

private object EditorTaskLibraryRoles {
class EditorTask(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val value: Any?,
) : Function0<Any?> {
        when (kind) {
            13 ->
                (owner as VideoCreationActivity).let { activity ->
                    val ve = value as CreationTarget

                    // Throws UninitializedPropertyAccessException when T has not been set yet.
                    val buttons = (
                        activity.T
                            ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
                        ).screenItems

                    activity.y(Bundle.EMPTY, buttons, ve)
                    Unit
                }

        }
}
}
