package objecteffects

import android.os.ParcelUuid

/** An object effect that the board selects by uuid (EditorV1ViewModel.selectObjectEffect sets isSelected in place). */
interface SelectableObjectEffect {
    var isSelected: Boolean
    val uuid: ParcelUuid
}
