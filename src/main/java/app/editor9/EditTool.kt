package app.editor9

import com.circliva.circliva.R

/**
 * The trimmer's clip tools, in the order of its toolbar (the volume tool only when a clip has
 * sound): id, icon and label.
 */
enum class EditTool(@JvmField val id: Int, @JvmField val iconRes: Int, @JvmField val labelRes: Int) {
    ROTATE(0, R.drawable.ic_v2_rotate, R.string.menu_item_rotate),
    SPLIT(1, R.drawable.ic_split, R.string.edit_split),
    TRIM(2, R.drawable.ic_v2_crop, R.string.menu_item_crop),
    DELETE(3, R.drawable.ic_bin, R.string.edit_delete),
    ADJUST_VOLUME(4, R.drawable.ic_edit_volume_v2, R.string.edit_volume),
}
