package app.utils

// CommonUtils.executeSuspend, moved here verbatim: a runner that hands a platform call's result and a suspend
// block to a camera renderer's update through a result callback, on
// app.delegate.CameraRenderer and app.renderer.BitmapCallback, which exist nowhere, and kotlin-stdlib's internal
// SuspendLambda; nothing calls it, so this file stays out of the build (README, not-compiled.txt).

import app.delegate.CameraRenderer
import app.renderer.BitmapCallback
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

        fun CommonUtils.Companion.executeSuspend(
            renderer: CameraRenderer,
            methodResult: Function2<*, *, *>,
            init: SuspendLambda
        ): Any? {
            return renderer.update(BitmapCallback(methodResult, null, 1), init)
        }

