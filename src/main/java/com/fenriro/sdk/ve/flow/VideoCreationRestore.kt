package com.fenriro.sdk.ve.flow

import android.util.Log
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.CommonHelpers
import com.circliva.circliva.R
import drafts.RestoreSessionArgs

/**
 * Puts the restored screens (the session restore's restoreSessionEvent, SessionRestoreLambda) back in the
 * activity's container. The stack's top is the session's first step (the camera): it replaces the screen
 * shown, and each later step (trimmer, editor) goes over it on the back stack, so back leads through them as
 * when they were opened. A forced restore (a draft opened) first drops the screens on the back stack. An
 * empty stack leaves the screen shown as it is.
 */
fun VideoCreationActivity.restoreScreens(args: RestoreSessionArgs) {
    val screens = args.session
    Log.d("VideoCreationActivity", "Restore session: screens = ${screens.size}, force = ${args.forceRestore}, entry point = ${args.entryPoint}")
    if (screens.isEmpty()) return
    if (args.forceRestore) {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
    var onBackStack = false
    while (screens.isNotEmpty()) {
        val screen = screens.pop()
        CommonHelpers.replaceFragment(supportFragmentManager, screen, screen.javaClass.simpleName, R.id.videoCreationFragmentContainer, onBackStack)
        onBackStack = true
    }
}
