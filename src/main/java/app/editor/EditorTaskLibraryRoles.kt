package app.editor

// EditorTask's kind 13, moved here verbatim: nothing creates it, and it reads creation.CreationTarget and the activity
// view model's screenItems, which exist nowhere. EditorTask keeps the roles that the program creates. Also kind 10 as the
// first commit wrote it (verbatim): its source setting is an inlined copy of ExoPlayerImpl's setMediaSource on its
// private members (verifyApplicationThread as checkThread, setMediaSourcesInternal as setSourcesInternal), under
// preview.PreviewPlayerController and playback.PlayerEngineBuilder, which exist nowhere; EditorTask's kind 10 calls the
// player's public setMediaSources. This file stays out of the build (README, not-compiled.txt).

import android.net.Uri
import creation.CreationTarget
import mediaitems.MediaEntry
import playback.PlayerEngineBuilder
import preview.PreviewPlayerController

private object EditorTaskLibraryRoles {
class EditorTask(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val value: Any?,
) : Function0<Any?> {
        when (kind) {
            // An existing player has its sources replaced, is rewound to 0 and re-prepared. A new
            // player is prepared before its sources are set and is stored on the controller only
            // once configured.
            10 ->
                (owner as PreviewPlayerController).let { impl ->
                    val uri = value as Uri
                    val source = impl.mediaSourceFactory.value.create(MediaEntry.fromUri(uri))
                    val player = impl.player
                    if (player != null) {
                        player.checkThread()
                        val sources = listOf(source)
                        player.checkThread()
                        player.setSourcesInternal(sources, -1, -9223372036854775807L, true)
                        player.seekTo(0L)
                        player.prepare()
                    } else {
                        val created = PlayerEngineBuilder(impl.context).build()
                        created.prepare()
                        created.checkThread()
                        val sources = listOf(source)
                        created.checkThread()
                        created.setSourcesInternal(sources, -1, -9223372036854775807L, true)
                        impl.player = created
                    }
                    Unit
                }

            13 ->
                (owner as VideoCreationActivity).let { activity ->
                    val ve = value as CreationTarget

                    // Throws UninitializedPropertyAccessException when T has not been set yet.
                    val buttons = (
                        activity.viewModel
                            ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
                        ).screenItems

                    activity.y(Bundle.EMPTY, buttons, ve)
                    Unit
                }

        }
}
}
