package app.captions2

import app.gallery3.CheckableData

/**
 * Observer of the editing sheet's caption items: hands each list to the sheet's adapter, and for
 * the first list after the sheet is shown scrolls to the caption at the playhead. kind 0 is the
 * only kind FunctionObserver hands on here.
 */
class HostFragment(val sheet: CaptionsEditingBottomSheet, val kind: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(items: Any?) {
        sheet.adapter.submitList(items as List<CheckableData<*>>)
        // The flag is cleared first, so later lists do not scroll; with no caption at the playhead
        // nothing scrolls.
        if (sheet.isInitialized) {
            sheet.isInitialized = false
            val position = sheet.getViewModel()._playableSegment.value?.position ?: -1
            if (position >= 0) {
                sheet.binding.captionsList.scrollToPosition(position)
            }
        }
    }
}
