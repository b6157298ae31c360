/*
 * Implements OverlayCallback with no overrides, only holding a delegate and a kind.
 */
package camera

import app.editor.OverlayCallback

class NotificationAdapter(@JvmField var delegate: Any?, @JvmField val kind: Int) :
    OverlayCallback {

}
