package kotlin.time

/** The app's merged one-argument lambdas, under the name that their Kotlin callers use (app.time.a_2). */
typealias a_2<R> = app.time.a_2<R>
