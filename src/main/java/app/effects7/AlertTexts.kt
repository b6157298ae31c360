package app.effects7

/**
 * A dialog's texts and icon as AlertDialogHelper reads them through Dimensions: title, icon,
 * message, and the positive and negative button texts. Backgrounds and text styles stay the
 * dialog's own (null). The dialog enums hand their Dimensions on to one of these.
 */
class AlertTexts(
    private val titleRes: Int,
    private val iconRes: Int,
    private val messageRes: Int,
    private val positiveRes: Int,
    private val negativeRes: Int
) : Dimensions {

    override fun getStrokeWidth(): Int = titleRes

    override fun getPaddingLeft(): Int = iconRes

    override fun getPaddingTop(): Int = messageRes

    override fun getDefaultHeight(): Int = positiveRes

    override fun getMinWidth(): Int = negativeRes

    override fun getDefaultWidth(): Int? = null

    override fun getAlpha(): Int? = null

    override fun getMinHeight(): Int? = null

    override fun getMaxHeight(): Int? = null

    override fun getMaxWidth(): Int? = null

    override fun getCornerRadius(): Int? = null
}
