/*
 * Pairs an optional viewport with a player position in milliseconds.
 */
package app.editor.ui

import app.viewport.ScreenViewport

data class PlayerViewPortParams(
    @JvmField
    val viewPort: ScreenViewport?,
    @JvmField
    val playerPositionMs: Long
)
