package listeners

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.textstyle.TextStyleBottomSheet
import com.fenriro.sdk.veui.databinding.TextStyleBottomSheetBinding

/**
 * The text style sheet's insets listener, kind 22 (the one the program creates: TextStyleBottomSheet sets it on its
 * container): the container pads its bottom by the navigation bar's inset, so that the sheet's bottom row of actions
 * stays clear of the bar. The insets are handed on unconsumed.
 */
class BitmapExporter(
    val kind: Int,
    val sheet: TextStyleBottomSheet,
    val binding: TextStyleBottomSheetBinding,
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        binding.container.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        return insets
    }
}
