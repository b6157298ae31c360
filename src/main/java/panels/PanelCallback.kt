package panels

/**
 * The host of the second editor's panels (EditorFragment): told when the volume sheet opens.
 */
interface PanelCallback {
    fun onVolumeSheetOpened()
}
