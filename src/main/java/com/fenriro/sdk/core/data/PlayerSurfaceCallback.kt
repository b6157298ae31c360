package com.fenriro.sdk.core.data

import android.view.SurfaceHolder

/**
 * Follows the surface that a player draws on (the trimmer screen's, through TrimmerFragment.initPlayer): when the
 * surface goes, [onSurfaceReleased] is told whether it is still shown (false: hidden, so the player is deactivated
 * too), so that the player is let go of before its surface is.
 */
class PlayerSurfaceCallback(private val onSurfaceReleased: (Boolean) -> Unit) : SurfaceHolder.Callback {
    /** Whether the surface exists, between its creation and its destruction. */
    var isSurfaceReady = false
        private set

    override fun surfaceCreated(holder: SurfaceHolder) {
        isSurfaceReady = true
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        isSurfaceReady = holder.surface?.isValid == true
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        isSurfaceReady = false
        onSurfaceReleased(false)
    }
}
