@file:JvmName("RecyclerViewShrunk")
package kotlin

import androidx.recyclerview.widget.RecyclerView

// RecyclerView's members under the names that the shrinker gave them, for the Kotlin callers;
// each hands on to the real member (Java callers call the real member).

/** scrollToPosition */
fun RecyclerView.k0(position: Int) = scrollToPosition(position)
