/*
 * Serves ActionDispatcher's accept calls and its interface roles, each chosen by its kind. For
 * kinds 9 to 13, accept writes a callback binder, the request taken from secondary and new API
 * metadata into a parcel, then hands it on with a code that depends on the kind. The else branch
 * builds a cloud-messaging call by hand and transacts it on the remote binder. The constructors
 * set the kind and fill primary and secondary, and later calls cast them back to the types that
 * kind expects: a JSON object and a product list for kind 5, a lazy value for kind 24, a state
 * store for kind 29, and a TimelineContainerV2View in primary for the timeline roles. Several
 * timeline getters pass the call to that view's actionCallback and return false or 0 while it is
 * null.
 */
package app.core2

// ActionDispatcher's accept roles, moved here: kinds 9 to 13 (Play services auth's internal client calls over
// BaseGmsClient: revoke access, clear token, authorize, save password, save account) and the cloud-messaging kind
// (its else: cloud messaging's internal service call). Those libraries aren't served (sign-in is a stand-in) and
// nothing in the project creates these kinds, so this file stays out of the build (README, not-compiled.txt).

import android.content.pm.PackageManager
import android.os.Parcel
import authclient.ApiMetadataFactory
import authclient.AuthApiClient
import authclient.AuthorizationClientImpl
import authclient.AuthorizationService
import authclient.CredentialSavingClientImpl
import authclient.CredentialSavingService
import authclient.ParcelUtils
import authclient.ResponseCallback
import authclient.StatusCallback
import cloudmessaging.MessagingCallback
import cloudmessaging.MessagingParcels
import cloudmessaging.MessagingRpc
import cloudmessaging.MessagingServiceClient
import cloudmessaging.MessagingServiceProxy
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.ClearTokenRequest
import com.google.android.gms.auth.api.identity.RevokeAccessRequest
import com.google.android.gms.common.internal.a_2
import com.google.android.gms.internal.play_billing.d_2
import messages.MessageRequest
import metadata.ApiMetadata
import metadata.ComplianceOptions
import requests.AccountSaveRequest
import requests.PasswordSaveRequest
import tasks.TaskSource
import wrappers.Wrappers
import billing.ProductEntry
import billing.ResponseListener
import bindings.TrimBinding
import factory.Factory
import inject.Provider
import lambdas.EditorLambda
import options.Option
import org.json.JSONException
import org.json.JSONObject
import remote.EditorEffectsParams
import store.StateStore
import textres.StringTables
import editor.timeline.TimelineStateAccess

    /**
     * Each branch casts o, o1, primary and secondary to the types its kind expects, so a
     * dispatcher whose fields belong to another kind fails with a ClassCastException at the first
     * cast that is not nullable. primary and the TaskSource in o1 go into the callback that
     * receives the reply.
     */
    private fun ActionDispatcher.accept(o: Any?, o1: Any?) {
        when(kind) {
            9 -> {
                val u = primary as AuthApiClient?
                val i = o1 as TaskSource?
                val a: a_2 = o as AuthorizationClientImpl
                // Kinds 9 and 10 both use StatusCallback and differ only in its first argument,
                // the request type read from secondary and the code passed to d.e.
                val c = StatusCallback(1, u, i)
                val d: d_2 = a.i() as AuthorizationService
                val v = secondary as RevokeAccessRequest?
                val e = ApiMetadataFactory.create()
                val parcel: Parcel = d.b()
                val a2 = ParcelUtils.initMarker
                // A Parcel is read back in the order it was written, so the callback binder, the
                // request and the metadata must keep this order.
                parcel.writeStrongBinder(c)
                ParcelUtils.writeParcelable(parcel, v)
                ParcelUtils.writeParcelable(parcel, e)
                d.e(parcel, 3)
            }
            10 -> {
                val u = primary as AuthApiClient?
                val i = o1 as TaskSource?
                val a: a_2 = o as AuthorizationClientImpl
                val c = StatusCallback(2, u, i)
                val d: d_2 = a.i() as AuthorizationService
                val v = secondary as ClearTokenRequest?
                val e = ApiMetadataFactory.create()
                val parcel: Parcel = d.b()
                val a2 = ParcelUtils.initMarker
                parcel.writeStrongBinder(c)
                ParcelUtils.writeParcelable(parcel, v)
                ParcelUtils.writeParcelable(parcel, e)
                d.e(parcel, 4)
            }
            11 -> {
                val u = primary as AuthApiClient?
                val i = o1 as TaskSource?
                val a: a_2 = o as AuthorizationClientImpl
                // Kinds 11 to 13 use ResponseCallback instead. Kinds 12 and 13 add a third
                // argument, 1 for a password save and 0 for an account save, and cast to
                // CredentialSavingService rather than AuthorizationService.
                val b = ResponseCallback(u, i)
                val d: d_2 = a.i() as AuthorizationService
                val v = secondary as AuthorizationRequest?
                val e = ApiMetadataFactory.create()
                val parcel: Parcel = d.b()
                val a2 = ParcelUtils.initMarker
                parcel.writeStrongBinder(b)
                ParcelUtils.writeParcelable(parcel, v)
                ParcelUtils.writeParcelable(parcel, e)
                d.e(parcel, 1)
            }
            12 -> {
                val u = primary as AuthApiClient?
                val i = o1 as TaskSource?
                val a: a_2 = o as CredentialSavingClientImpl
                val b = ResponseCallback(u, i, 1)
                val d: d_2 = a.i() as CredentialSavingService
                val v = secondary as PasswordSaveRequest?
                val e = ApiMetadataFactory.create()
                val parcel: Parcel = d.b()
                val a2 = ParcelUtils.initMarker
                parcel.writeStrongBinder(b)
                ParcelUtils.writeParcelable(parcel, v)
                ParcelUtils.writeParcelable(parcel, e)
                d.e(parcel, 3)
            }
            13 -> {
                val u = primary as AuthApiClient?
                val i = o1 as TaskSource?
                val a: a_2 = o as CredentialSavingClientImpl
                val b = ResponseCallback(u, i, 0)
                val d: d_2 = a.i() as CredentialSavingService
                val v = secondary as AccountSaveRequest?
                val e = ApiMetadataFactory.create()
                val parcel: Parcel = d.b()
                val a2 = ParcelUtils.initMarker
                parcel.writeStrongBinder(b)
                ParcelUtils.writeParcelable(parcel, v)
                ParcelUtils.writeParcelable(parcel, e)
                d.e(parcel, 1)
            }
            else -> {
                // Every kind not listed above lands here. primary must be a MessagingRpc, whose
                // context names the package whose version code is sent with the message.
                val u = primary as MessagingRpc
                val i2 = o1 as TaskSource?
                val a: a_2 = o as MessagingServiceClient
                val d = MessagingCallback(u, i2)
                val a2 = u.context
                // If the package lookup throws NameNotFoundException, the version code stays 0 and
                // the request is still sent, carrying 0.
                var i = 0
                try {
                    val wrapper = Wrappers.packageManager(a2)
                    val packageName = a2.packageName
                    i = wrapper.context.packageManager.getPackageInfo(packageName, 0).versionCode
                } catch (unused: PackageManager.NameNotFoundException) {
                }
                val v = secondary as MessageRequest
                v.versionCode = i
                val c = a.i() as MessagingServiceProxy
                val f = ComplianceOptions(-1, -1, 0, true)
                val e = ApiMetadata(f, true)
                e.active = false
                val obtain = Parcel.obtain()
                // The interface token must match the descriptor that the remote service checks, or
                // the service rejects the transaction.
                obtain.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService")
                val a3 = MessagingParcels.initMarker
                obtain.writeStrongBinder(d)
                // Each writeInt(1) in front of a writeToParcel marks the object that follows as
                // present, which is the usual binder layout for a parcelable that is not null.
                obtain.writeInt(1)
                v.writeToParcel(obtain, 0)
                obtain.writeInt(1)
                e.writeToParcel(obtain, 0)
                val obtain2 = Parcel.obtain()
                try {
                    // With flags 0 the call blocks until the remote side returns. readException
                    // rethrows any exception the service wrote to the reply, and the finally block
                    // recycles both obtained parcels even when that happens.
                    c.remote.transact(1, obtain, obtain2, 0)
                    obtain2.readException()
                } finally {
                    obtain.recycle()
                    obtain2.recycle()
                }
            }
        }
    }

// Also moved here verbatim: ActionDispatcher's products-response constructor
// (kind 5) with its billing.ResponseListener interface, the remote.EditorEffectsParams and TimelineStateAccess roles,
// kind 29's constructor, the component factory's get, kind 24's lazy(EditorLambda(this, 6)) and createPopup's read of
// textres.StringTables.labels: nothing creates or reads them, and they read billing.ProductEntry, store.StateStore,
// factory.Factory, inject.Provider, options.Option, lambdas.EditorLambda and textres.StringTables, which exist
// nowhere.

private object ActionDispatcherLibraryRoles {
/**
 * One class serves many roles. kind decides which branch of accept runs and which casts of primary
 * and secondary hold, so calling a method that belongs to a different role fails at its cast.
 */
class ActionDispatcher(val kind: Int, z: Boolean) : Factory, StreamHandler, ResponseListener, MethodCallHandler, EditorEffectsParams, TimelineStateAccess, CredentialCallback {
    // kind 5: parses a products JSON response
    @Throws(JSONException::class)
    constructor(s: String) : this(5, false) {
        // The string is parsed at once, so a string that is not a JSON object throws JSONException
        // from the constructor. If the products array is missing, the list stays empty.
        val obj = JSONObject(s)
        primary = obj
        val array = obj.optJSONArray("products")
        val list = ArrayList<Any>()
        if (array != null) {
            for (i in 0 until array.length()) {
                // optJSONObject returns null for entries that are not objects, so those are
                // skipped. For example, [{..}, 3, {..}] gives two ProductEntry items.
                val obj1: JSONObject? = array.optJSONObject(i)
                if (obj1 != null) {
                    list.add(ProductEntry(obj1))
                }
            }
        }
        this.secondary = list
    }

    constructor(u: EditorBinding) : this(24, false) {
        // LazyThreadSafetyMode.NONE takes no lock, so the first read of this value must not race
        // between threads.
        secondary = lazy(LazyThreadSafetyMode.NONE, EditorLambda(this, 6))
    }

    // kind 29
    constructor(v: StateStore?) : this(29, false) {
        // Kind 29 keeps only the store, which may be null.
        secondary = v
    }
    override fun setTransitionState(z: Boolean, z1: Boolean) {}

    // Show or hide the trim handles
    override fun setTrimEnabled(z: Boolean, z1: Boolean) {
        // z sets the start handle and z1 the end handle. A hidden handle is INVISIBLE rather than
        // GONE, so it keeps its layout space and the strip does not shift.
        val v = secondary as TrimBinding
        v.startHandle.visibility = if (z) View.VISIBLE else View.INVISIBLE
        v.endHandle.visibility =  if (z1) View.VISIBLE else View.INVISIBLE
    }

    fun createPopup(context: Context, list: List<*>) {
        val a2 = StringTables.labels
    }
    override fun getTrackIndex(): Int {
        return TimelineContainerV2View.maxScroll(primary as TimelineContainerV2View)
    }

    override fun isActive(): Boolean {
        val q0 = (primary as TimelineContainerV2View).actionCallback

        return q0?.isActive() ?: false;
    }

    override fun getPosition(): Long {
        val q0 = (primary as TimelineContainerV2View).actionCallback

        return q0?.getPosition() ?: 0L;
    }

    /**
     * The callback is reset only when the drag mode is not EFFECT, and null counts as not EFFECT.
     * dragMode is cleared in every case, so a second reset in a row always reaches the callback.
     */
    override fun reset() {
        val u = primary as  TimelineContainerV2View
        if (u.dragMode != SpeedMode.EFFECT) {
            val q0 = u.actionCallback

            q0?.reset()
        }
        u.dragMode = null
    }

    override fun isVisible(): Boolean {
        (primary as TimelineContainerV2View).actionCallback
        return false
    }

    override fun setEnabled(z: Boolean) {
        (primary as TimelineContainerV2View).actionCallback
    }

    override fun isEffectSelected(g: TimelineEffect?): Boolean {
        val q0 = (primary as TimelineContainerV2View).actionCallback

        q0?.isEffectSelected(g)
        return false
    }

    override fun duplicateEffect(g: TimelineEffect?): TimelineEffect? {
        val q0 = (primary as TimelineContainerV2View).actionCallback

        q0?.duplicateEffect(g)
        return null;
    }

    override fun selectEffect(g2: TimelineEffect) {
        val u = primary as  TimelineContainerV2View
        // In EFFECT mode the offset U becomes startOnTimelineMs times
        // TimelineContainerV2View.timeScaleOf(u), truncated toward zero. For example, 1500 ms × 0.2 gives
        // 300.
        if (u.dragMode == SpeedMode.EFFECT) {
            val d1 = g2.startOnTimelineMs.toDouble()
            u.U = (TimelineContainerV2View.timeScaleOf(u) * d1).toInt()
        }
        // The selection reaches the callback in every mode; only in EFFECT mode is U moved before
        // it.
        val q0 = u.actionCallback
        q0?.selectEffect(g2)
    }

    override fun deleteEffect(g: TimelineEffect?) {
        val q0 = (primary as TimelineContainerV2View).actionCallback

        q0?.deleteEffect(g)
    }

    override fun getEndTime(): Long {
        val q0 = (primary as TimelineContainerV2View).actionCallback

        return q0?.getEndTime() ?: 0L
    }

    override fun getDurationMs(): Long {
        val q0 = (primary as TimelineContainerV2View).actionCallback

        return q0?.getDurationMs() ?: 0L
    }

    /**
     * forceFinished stops any running scroll where it is. A new scroll then starts from U and
     * moves i pixels horizontally over the Scroller's default duration, and invalidate requests
     * the redraw that shows it.
     */
    override fun setScrollOffset(i: Int) {
        val u = primary as  TimelineContainerV2View
        val scroller: Scroller = u.N
        scroller.forceFinished(true)
        scroller.startScroll(u.U, 0, i, 0)
        u.O = false
        u.invalidate()
    }

    /**
     * The new mode is stored before the callback is told. The callback always receives EFFECT_DRAG
     * together with g, whatever l0 is, even null.
     */
    override fun applyDragMode(l0: SpeedMode?, g: TimelineEffect?) {
        Objects.toString(l0)
        val u = primary as  TimelineContainerV2View
        u.dragMode = l0
        val q0 = u.actionCallback
        q0?.setClipSource(TimelineAction.EFFECT_DRAG, g)
    }

    override fun getScrollOffset(): Int {
        val u = primary as  TimelineContainerV2View
        // This returns the same U that setScrollOffset starts from and that selectEffect sets in
        // EFFECT mode.
        return u.U
    }

    override fun getSelectedIndex(): Int {
        val u = primary as  TimelineContainerV2View

        return u.W
    }

    /**
     * Each call builds a new Component with a new ServiceManager and Option(13). primary must be a
     * Provider whose value is passed as the dependency, and secondary is passed as is, either a
     * Provider or null.
     */
    override fun get(): Any {
        val t = Option(13)
        val g = ServiceManager()
        val o = (primary as Provider).get()
        val v = secondary as Provider?
        val i = o as ComponentDependency?
        val f2 = ComponentDefaults.DEFAULT
        return Component(t, g, f2, i, v)
    }

}
}
