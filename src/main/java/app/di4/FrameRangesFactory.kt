/*
 * Function object that resolves FrameRanges from its captured scope on every call.
 */
package app.di4

import app.video.FrameRanges
import org.koin.core.scope.Scope

class FrameRangesFactory(private val scope: Scope) : () -> FrameRanges {

    override fun invoke(): FrameRanges {
        return scope.get<FrameRanges>()
    }
}
