package alignment

import app.stories.TextAlignment

/** Told the text alignment that was picked; the V2 editor sets it on its text controller. */
interface AlignmentCallback {
    fun onTextAlignmentChanged(alignment: TextAlignment)
}
