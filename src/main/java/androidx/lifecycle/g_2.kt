@file:JvmName("LiveDataShrunk")
package androidx.lifecycle

/** LiveData under the name that the shrinker gave it, for the Kotlin callers (Java callers name LiveData). */
typealias g_2<T> = LiveData<T>
