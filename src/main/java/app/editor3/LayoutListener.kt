/*
 * Measures the on-screen keyboard height on each global layout and adjusts the host only when that
 * height changes. Mode 0 first runs the host's layout callback and then passes the height to
 * itemClickHandler. Mode 1 sets the spacer's height, and every other mode sets the content
 * layout's padding. The listener keeps the last applied height as its only state.
 */
package app.editor3

import app.editor7.EditorFragment
import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.editor5.PhotoEditorFragment
import app.stories.BaseStoriesFragment
import com.google.android.gms.internal.play_billing.AppHelpers

/**
 * The mode selects the host type, and each branch casts host to it. Any mode other than 0 or 1
 * expects EditorFragment.
 */
class LayoutListener constructor(
    private val host: BaseStoriesFragment,
    private val mode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Starts at 0, so a first measurement of 0 triggers nothing, and layouts with an unchanged
     * height are skipped.
     */
    private var lastKeyboardHeight = 0

    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                (host as LayoutListenerFragment).layoutCallback()
                // A fragment with no view counts as height 0.
                val h = host.view?.let { root ->
                    val rect = Rect()
                    root.getWindowVisibleDisplayFrame(rect)
                    // Example: root height 2000 and visible frame bottom 1200 give 800.
                    root.height - rect.bottom
                } ?: 0

                if (h != lastKeyboardHeight) {
                    lastKeyboardHeight = h
                    host.itemClickHandler(h)
                }
            }
            1 -> {
                with(host as PhotoEditorFragment) {
                    val h = view?.let { root ->
                        val rect = Rect()
                        root.getWindowVisibleDisplayFrame(rect)
                        // This subtracts the visible frame's height rather than its bottom, so any
                        // top offset of the frame adds to h. Example: root 2000, frame top 80 and
                        // bottom 1200 give 2000 - 1120 = 880.
                        root.height - (rect.bottom - rect.top)
                    } ?: 0

                    if (h != lastKeyboardHeight) {
                        lastKeyboardHeight = h
                        binding.spacer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            height = h
                        }
                    }
                }
            }
            else -> {
                with(host as EditorFragment) {
                    val h = view?.let { root ->
                        val rect = Rect()
                        root.getWindowVisibleDisplayFrame(rect)
                        root.height - (rect.bottom - rect.top)
                    } ?: 0

                    if (h != lastKeyboardHeight) {
                        lastKeyboardHeight = h
                        // The keyboard height is passed as the last padding argument and the other
                        // three are 0.
                        AppHelpers.setPadding(binding.contentLayout, 0, 0, 0, h)
                    }
                }
            }
        }
    }
}
