package `in`

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

// kotlinx-coroutines' dispatchers under the names that the shrinker gave them (in.*).

/** CoroutineDispatcher */
typealias e_2 = CoroutineDispatcher

/** The main dispatcher: u is Dispatchers.Main. */
object d_2 {
    @JvmField
    val u: MainCoroutineDispatcher = Dispatchers.Main
}
