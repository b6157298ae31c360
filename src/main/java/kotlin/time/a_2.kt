package kotlin.time

/** The app's merged one-argument lambdas, under the name that their Kotlin callers use (app.time.ValueLambda). */
typealias a_2<R> = app.time.ValueLambda<R>
