@file:JvmName("RecyclerViewShrunk")
@file:Suppress("NOTHING_TO_INLINE")
package kotlin

import androidx.recyclerview.widget.RecyclerView

// RecyclerView's members under the names that the shrinker gave them, for the Kotlin callers;
// each hands on to the real member (Java callers call the real member).

/** scrollToPosition */
inline fun RecyclerView.k0(position: Int) = scrollToPosition(position)

/** smoothScrollToPosition (the shrunk name after k0; the templates' track list scrolls to its checked item) */
inline fun RecyclerView.n0(position: Int) = smoothScrollToPosition(position)
