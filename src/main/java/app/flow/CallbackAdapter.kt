package app.flow

import app.drafts.DraftActionTask
import app.drafts.DraftsFragment
import app.gallery3.Draft
import app.prirenix.ClippingTheme
import prirenix.PrireNixViewModel
import app.camera.ar.PipAction
import camera.CameraViewModel

/**
 * The app's merged one-argument callbacks, each [kind] its own body on [target]. The longer
 * constructor is a bound function reference's (arity, receiver, owner, name, signature, flags):
 * the receiver is the target, the rest only name the referenced member.
 */
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {

    constructor(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, kind: Int) :
        this(receiver, kind)

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // A theme tapped in the AI clipping theme list.
            5 -> (target as PrireNixViewModel).applyTheme(arg as ClippingTheme)
            // A draft's delete click removes it.
            6 -> DraftActionTask(target as DraftsFragment, arg as Draft, 0).invoke()
            // A PIP layout action tapped in the PIP settings' list (PipLayoutFunction: handlePipAction).
            11 -> (target as CameraViewModel).handlePipAction(arg as PipAction)
            else -> throw IllegalStateException("No callback of kind $kind")
        }
        return Unit
    }
}
