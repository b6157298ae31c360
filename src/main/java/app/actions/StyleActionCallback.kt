package app.actions

import app.editor7.CaptionsBottomSheet
import app.stories.TextAlignment
import captionstyles.CaptionsStyleActionCallback

/**
 * The captions sheet's style bar callback (kind 2, the only kind the sheet creates): the typeface, color and
 * style buttons open or close their panels (the button's activated state tells whether its panel is open), and
 * an alignment or fill background that the bar switched is saved into the captions' style, which the sheet
 * reads back from the bar.
 */
class StyleActionCallback(private val sheet: CaptionsBottomSheet, val kind: Int) : CaptionsStyleActionCallback {

    private val bar get() = sheet.binding.textActionsView.binding

    override fun onTypefaceClick() {
        sheet.setSideActive(!bar.fifthImage.isActivated)
    }

    override fun onColorClick() {
        sheet.setTopPanelActive(!bar.secondImage.isActivated)
    }

    override fun onTextAlignmentChanged(alignment: TextAlignment) {
        sheet.saveCaptionStyle()
    }

    override fun onTextFillBackgroundChanged(fillBackground: Boolean) {
        sheet.saveCaptionStyle()
    }

    override fun onStyleClick() {
        sheet.setBottomPanelActive(!bar.fourthImage.isActivated)
    }
}
