package arrayutils

/**
 * This array, followed by [animators] when [condition] holds: an animation sequence's optional
 * group (the interaction screen's comment and close views, each shown only when its flag is set).
 */
fun <T> Array<T>.animateTrues(condition: Boolean, animators: Array<out T>): Array<T> =
    if (condition) this + animators else this
