/*
 * Several unrelated roles share this one class, and each role keeps its state in the two untyped
 * fields primary and secondary. Every method casts those fields to the types its role expects, so
 * a method called on an instance built for another role fails at the cast. The constructors fill
 * the fields for each role: a permission method-call handler and a stream handler, controls over
 * the editor screen's view binding, an options popup, AES-GCM-SIV parameter building, billing
 * logging through a transport, sign-in credential callbacks and an extractor constructor loader.
 * Cached map snapshots cover the rest. The companion object builds the string-options instance and
 * checks incoming DataMap states against the current one.
 */
package app.core2

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.location.LocationManager
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.Scroller
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import billinglog.BillingTransport
import databinding.FragmentEditorV2Binding as EditorBinding
import androidx.core.os.bundleOf
import okio.Buffer
import okio.ByteString
import cct.CctDestination
import channel.EventSink
import gm.MethodCall
import gm.MethodCallHandler
import gm.MethodResult as Result
import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.b3_2
import com.google.android.gms.internal.play_billing.c3_2
import com.google.android.gms.internal.play_billing.d3_2
import com.google.android.gms.internal.play_billing.e3_2
import com.google.android.gms.internal.play_billing.h3_2
import com.google.android.gms.internal.play_billing.k3_2
import com.google.android.gms.internal.play_billing.l3_2
import com.google.android.gms.internal.play_billing.q3
import com.google.android.gms.internal.play_billing.AppHelpers
import com.google.android.gms.internal.play_billing.s3_2
import com.google.android.gms.internal.play_billing.t1_2
import com.google.android.gms.internal.play_billing.t3_2
import com.google.android.gms.internal.play_billing.u3_2
import com.google.android.gms.internal.play_billing.w_2
import com.google.android.gms.internal.play_billing.x3_2
import com.google.android.gms.internal.play_billing.y3_2
import androidx.core.app.ActivityCompat
import credentialerrors.CancelledException
import credentialerrors.GetCredentialException
import credentialerrors.InterruptedCredentialException
import credentialerrors.NoCredentialException
import credentialerrors.ProviderConfigurationException
import credentialerrors.UnsupportedCredentialException
import credentials.CredentialCallback
import credentials.CredentialResponse
import credentials.CustomCredential
import datamap.DataMap
import app.editor7.CaptionsBottomSheet
import effects2.TimelineItem as TimelineEffect
import encoding.Encoding
import extractors.ConstructorSupplier
import extractors.Extractor
import fail.AssertionErrors
import fail.IoErrors
import fail.StateErrors
import googleid.CredentialBundles
import googleid.GoogleIdTokenCredential
import googleid.GoogleIdTokenParsingException
import app.editor.PositionedIconView
import json.JsonWriter
import app.files.ActivityHelper as KeyboardUtils
import com.google.crypto.tink.aead.AesGcmSivParameters
import errors.Failures
import com.google.crypto.tink.aead.AesGcmSivParameters.Variant
import permissions.PermissionManager
import plugin.ResultCallback
import pmcompat.ResolveFlags
import app.editor.ui.PopupMenuClickListener as PopupClickListener
import popup.PopupOption
import popup.iconRes
import popup.titleRes
import util.HashUtil as LogUtils
import services.ServiceManager
import settings.AppSettingsManager
import shared.Utils
import signin.SignInCallback
import signin.SignInErrorCode
import signin.SignInFailure
import signin.SignInPlugin
import signin.SignInResults
import signin.SignInSuccess
import signin.SignedInUser
import editor.timeline.SpeedMode
import editor.timeline.Frame as TimelineAction
import transformers.ProtoTransformer
import app.effects.transition.TransitionData as Transition
import transport.TransportRuntime
import java.io.IOException
import java.lang.reflect.Constructor
import java.security.InvalidAlgorithmParameterException
import java.util.Collections
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

// One class serving several roles; [kind] selects which one this instance plays.
// Kinds 9 to 13 and the cloud-messaging kind, the roles of accept (Play services auth's and cloud messaging's
// internal client calls), stand in ActionDispatcherLibraryRoles.kt, out of the build; nothing here creates them,
// and no kind reaches accept, whose else was the messaging kind.
class ActionDispatcher(val kind: Int, z: Boolean) : StreamHandler, MethodCallHandler, CredentialCallback {

    /**
     * The role-specific first slot. Depending on the constructor that filled it, it holds the
     * event sink, a Context, the editor binding, the popup rows' listener, a key size, the billing
     * value passed to each log, a sign-in callback, an extractor supplier, a map or a string
     * array. Methods cast it without checking kind.
     */
    @JvmField
    var primary: Any? = null
    /**
     * The role-specific second slot, such as the permission manager, a main-thread Handler, the
     * popup window, the AES variant, the billing transport, the sign-in plugin, the
     * extension-missing flag, a cached snapshot or the current DataMap.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Only this constructor fills defaults. Every other constructor delegates straight to the
     * primary constructor, so both fields stay null until that constructor assigns them itself.
     */
    constructor(kind: Int) : this(kind, false) {
        when (kind) {
            // Kind 14 starts with two empty lists.
            14 -> {
                primary = ArrayList<Any>()
                secondary = ArrayList<Any>()
            }
            15 -> {
                // Kind 15 starts with an empty HashMap, and secondary stays null until snapshot
                // fills it.
                primary = HashMap<Any, Any>()
            }
            21 -> {
                // Kind 21 pairs a key map with DataMap.EMPTY as the starting state that applyState
                // compares against.
                primary = HashMap<Any, Any>()
                secondary = DataMap.EMPTY
            }
            else -> {
                // Any other kind passed to this constructor gets a Handler bound to the main
                // looper in secondary, and primary stays null.
                secondary = Handler(Looper.getMainLooper())
            }
        }
    }

    /**
     * The argument order is swapped here: primaryValue goes to primary and secondaryValue goes to secondary. The (kind,
     * primaryValue, secondaryValue) constructor below keeps them in order.
     */
    constructor(secondaryValue: Any?, primaryValue: Any?, kind: Int, z: Boolean) : this(kind, z) { this.primary = primaryValue; this.secondary = secondaryValue }

    // kind 6: billing event logger
    constructor(context: Context, l3: l3_2?) : this(6, false) {
        // This is the transport that logEvent, logAction, logInfo, sendFailure and sendSuccess
        // write through, cast from secondary each time.
        val d = BillingTransport()
        try {
            TransportRuntime.initialize(context)
            d.transport = TransportRuntime.getInstance().newFactory(CctDestination.INSTANCE)
                .getTransport("PLAY_BILLING_LIBRARY", Encoding("proto"), ProtoTransformer())
        } catch (_: Throwable) {
            // Any Throwable from runtime setup or transport lookup only marks the transport
            // disabled, so constructing a billing instance never fails here.
            d.disabled = true
        }
        // secondary holds the transport, and primary holds the starting l3 value that each log
        // call passes to t3.c.
        this.secondary = d
        this.primary = l3
    }

    /**
     * Fields are assigned in parameter order. fromStrings uses this constructor for kind 27.
     */
    constructor(kind: Int, primaryValue: Any?, secondaryValue: Any?) : this(kind, false) { this.primary = primaryValue; this.secondary = secondaryValue }

    // kind 8: permission method-call handler
    constructor(context: Context?, settingsManager: AppSettingsManager?, permissionManager: PermissionManager?, serviceManager: ServiceManager?) : this(8, false) {
        // settingsManager and serviceManager are accepted but not stored, so checkServiceStatus
        // and openAppSettings work from the Context alone.
        this.primary = context
        this.secondary = permissionManager
    }

    // kind 24: editor screen controls
    constructor(binding: EditorBinding) : this(24, false) {
        // Every editor-control method below reads this binding back from primary, so they all
        // require a kind 24 instance.
        primary = binding
    }

    // kind 19: MediaCodec.CryptoInfo
    constructor(cryptoInfo: MediaCodec.CryptoInfo?) : this(19, false) {
        this.primary = cryptoInfo
        // A zero pattern is created once per instance next to the CryptoInfo held in primary.
        this.secondary = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    // kind 16: extractor extension loader
    constructor(supplier: ConstructorSupplier?) : this(16, false) {
        this.primary = supplier
        // The flag starts false. createExtractor sets it when the supplier throws
        // ClassNotFoundException, and no lookup is tried after that.
        this.secondary = AtomicBoolean(false)
    }


    /**
     * Stream teardown drops the sink stored by setResultHandler, so primary is null between
     * listens.
     */
    override fun onCancel() { primary = null }

    override fun setResultHandler(arguments: Any?, events: EventSink?) {
        // The sink stays in primary while the stream is active, and the arguments are ignored.
        primary = events
    }

    /**
     * This handles the permission channel for a kind 8 instance, reading primary as the Context
     * and secondary as the PermissionManager. Each branch replies once through result, except
     * requestPermissions, which may finish without replying and leave result inside the callback
     * stored on the manager.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        val context = primary as Context?
        val integer = 2
        // The branches share three reply values: integer is 2, integer1 is 1 and integer2 is 0.
        // For example, result.success(integer) sends 2.
        val integer1 = 1
        val permissionManager = secondary as PermissionManager?
        val integer2 = 0
        val method: String = call.method
        val arguments = call.arguments
        when (method) {
            "checkServiceStatus" -> {
                // The argument is parsed from its string form. A null argument throws
                // NullPointerException and a non-numeric one throws NumberFormatException, both
                // before any reply.
                val parseInt = arguments!!.toString().toInt()
                // A null Context replies with an error, and no service is queried.
                if (context == null) {
                    Log.d("permissions_handler", "Context cannot be null.")
                    result.error(
                        "PermissionHandler.ServiceManager",
                        "Android context cannot be null.",
                        null
                    )
                } else if (parseInt != 3 && parseInt != 4 && parseInt != 5) {
                    // Codes 3, 4 and 5 take the location branch at the end. Of the rest, 21 reads
                    // the Bluetooth adapter, 8 checks telephony, 16 always answers 1, and any
                    // other code answers 2. For example, code 7 replies 2 without touching any
                    // service.
                    if (parseInt == 21) {
                        // The answer is 1 when the default Bluetooth adapter is enabled and 0 when
                        // it is not.
                        val integer3 = if ((context.getSystemService("bluetooth") as BluetoothManager).adapter.isEnabled) 1 else 0
                        result.success(integer3)
                    } else if (parseInt == 8) {
                        val packageManager = context.packageManager
                        // Without the telephony feature the answer is 2, and no TelephonyManager
                        // is requested.
                        if (!packageManager.hasSystemFeature("android.hardware.telephony")) {
                            result.success(integer)
                        } else {
                            val systemService = context.getSystemService("phone") as TelephonyManager?
                            if (systemService != null && systemService.phoneType != 0) {
                                // A phone type other than 0 is checked further. An ACTION_CALL
                                // intent for a tel: URI must resolve to at least one activity, or
                                // the answer is 2.
                                val intent = Intent("android.intent.action.CALL")
                                intent.data = Uri.parse("tel:123123")
                                // From API 33 the overload taking ResolveFlags.defaultFlags() is
                                // used, and earlier levels pass plain 0 flags.
                                val activities = if (Build.VERSION.SDK_INT >= 33)
                                    packageManager.queryIntentActivities(intent, ResolveFlags.defaultFlags())
                                else packageManager.queryIntentActivities(intent, 0)
                                if (activities.isEmpty()) {
                                    result.success(integer)
                                } else if (systemService.simState != 5) {
                                    result.success(integer2)
                                } else {
                                    result.success(integer1)
                                }
                            } else {
                                // A missing TelephonyManager or phone type 0 answers 2.
                                result.success(integer)
                            }
                        }
                    } else if (parseInt == 16) {
                        result.success(integer1)
                    } else {
                        result.success(integer)
                    }
                } else {
                    // Location codes answer 1 when location is on and otherwise keep this default
                    // of 0.
                    var locationEnabled = 0
                    // From API 28 the answer comes from LocationManager.isLocationEnabled, and a
                    // null manager leaves 0.
                    if (Build.VERSION.SDK_INT >= 28) {
                        val systemService = context.getSystemService(LocationManager::class.java)
                        if (systemService != null) {
                            locationEnabled = if (systemService.isLocationEnabled) 1 else 0
                        }
                    } else {
                        try {
                            // Older levels read the secure location_mode setting, where any
                            // non-zero mode counts as on. A missing setting is printed and leaves
                            // 0.
                            if (Settings.Secure.getInt(context.contentResolver, "location_mode") != 0) {
                                locationEnabled = 1
                            }
                        } catch (e1: Settings.SettingNotFoundException) {
                            e1.printStackTrace()
                        }
                    }
                    result.success(locationEnabled)
                }
            }
            "shouldShowRequestPermissionRationale" -> {
                // The code parses the same way as in checkServiceStatus.
                val parseInt2 = arguments!!.toString().toInt()
                // A null PermissionManager throws here, before any reply is sent.
                val activity = permissionManager!!.activity
                if (activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.")
                    result.error(
                        "PermissionHandler.PermissionManager",
                        "Unable to detect current Android Activity.",
                        null
                    )
                    return
                }
                // Utils.getManifestNames gives the manifest permission names for the code. A null
                // list and an empty list both reply false but log different messages.
                val list = Utils.getManifestNames(activity, parseInt2)
                if (list == null) {
                    LogUtils.logWithId(parseInt2, "No android specific permissions needed for: ", "permissions_handler")
                    result.success(false)
                    return
                }
                if (list.isEmpty()) {
                    Log.d("permissions_handler", "No permissions found in manifest for: " + parseInt2 + " no need to show request rationale")
                    result.success(false)
                    return
                }
                // Only the first name decides the answer, so a code with several names is judged
                // by list[0] alone.
                result.success(ActivityCompat.shouldShowRequestPermissionRationale(
                    permissionManager.activity,
                    list[0]
                ))
            }
            "checkPermissionStatus" -> result.success(
                permissionManager!!.checkPermissionStatus(arguments!!.toString().toInt())
            )
            "openAppSettings" -> if (context == null) {
                // A null Context replies with an error, just as in checkServiceStatus.
                Log.d("permissions_handler", "Context cannot be null.")
                result.error("PermissionHandler.AppSettingsManager", "Android context cannot be null.", null)
            } else {
                try {
                    // This opens the app details settings screen for this package with a DEFAULT
                    // category and three added flags.
                    val intent2 = Intent()
                    intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                    intent2.addCategory("android.intent.category.DEFAULT")
                    intent2.data = Uri.parse("package:" + context.packageName)
                    intent2.addFlags(268435456)
                    intent2.addFlags(1073741824)
                    intent2.addFlags(8388608)
                    context.startActivity(intent2)
                    result.success(true)
                } catch (unused: Exception) {
                    // Any exception while building or starting the intent replies false instead of
                    // an error.
                    result.success(false)
                }
            }
            "requestPermissions" -> {
                // The argument is cast as a list of permission codes. A null list passes this line
                // and throws at the loop below, after the manager's state has already been reset.
                val list = arguments as List<Int>?
                val callback = ResultCallback(result, 5)
                val manager = permissionManager!!
                // Only one request may run at a time. A positive pendingRequestCount makes this
                // call fail with an error instead of overwriting the stored callback.
                if (manager.pendingRequestCount > 0) {
                    result.error(
                        "PermissionHandler.PermissionManager",
                        "A request for permissions is already running, please wait for it to finish before doing another request (note that you can request multiple permissions at the same time).",
                        null
                    )
                    return
                }
                if (manager.activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.")
                    result.error("PermissionHandler.PermissionManager", "Unable to detect current Android Activity.", null)
                    return
                }
                // This resets the per-request state: the callback that carries the final map, a
                // fresh code-to-status map, and a count of zero. The loop raises the count by each
                // name it hands to the system dialog.
                manager.callback = callback
                manager.requestResults = HashMap()
                manager.pendingRequestCount = 0
                val list1 = ArrayList<String>()
                // Each code lands in one place. Codes whose status is already 1 are recorded as 1.
                // Codes with manifest names either start a special settings request, join the
                // runtime request list, or, for 37 and 0, add the calendar pair. Codes without
                // manifest names are recorded as 0, or as 2 for code 22 below API 30.
                for (integer3 in list!!) {
                    if (manager.checkPermissionStatus(integer3) == 1) {
                        // containsKey keeps the first status recorded for a code that appears
                        // twice.
                        if (!manager.requestResults.containsKey(integer3)) {
                            manager.requestResults[integer3] = integer1
                        }
                        continue
                    }
                    val list2 = Utils.getManifestNames(manager.activity, integer3)
                    if (list2 != null && !list2.isEmpty()) {
                        // Special codes go through launchSpecialPermissionRequest with their own
                        // request code and settings action, not the runtime dialog, and this loop
                        // adds nothing to pendingRequestCount for them.
                        if (integer3 == 16) {
                            manager.launchSpecialPermissionRequest(209, "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                            continue
                        }
                        val sdkInt = Build.VERSION.SDK_INT
                        // Codes 22 and 34 are special only from API 30 and API 31. Below those
                        // levels they fall through to the ordinary runtime path further down.
                        if (sdkInt >= 30 && integer3 == 22) {
                            manager.launchSpecialPermissionRequest(210, "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                            continue
                        }
                        if (integer3 == 23) {
                            manager.launchSpecialPermissionRequest(211, "android.settings.action.MANAGE_OVERLAY_PERMISSION")
                            continue
                        }
                        if (integer3 == 24) {
                            manager.launchSpecialPermissionRequest(212, "android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                            continue
                        }
                        if (integer3 == 27) {
                            manager.launchSpecialPermissionRequest(213, "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS")
                            continue
                        }
                        if (sdkInt >= 31 && integer3 == 34) {
                            manager.launchSpecialPermissionRequest(214, "android.settings.REQUEST_SCHEDULE_EXACT_ALARM")
                            continue
                        }
                        // Ordinary codes add every manifest name and raise the count by that many.
                        // For example, a code with two names adds 2, so the same code listed twice
                        // adds its names twice and raises the count by 4.
                        if (integer3 != 37 && integer3 != 0) {
                            list1.addAll(list2)
                            val pendingCount = manager.pendingRequestCount
                            manager.pendingRequestCount = list2.size + pendingCount
                            continue
                        }
                        // Codes 37 and 0 request the write and read calendar permissions when the
                        // manager reports calendar support, adding 2 to the count. Otherwise they
                        // are recorded as 0 without a prompt.
                        if (manager.isCalendarSupported()) {
                            list1.add("android.permission.WRITE_CALENDAR")
                            list1.add("android.permission.READ_CALENDAR")
                            manager.pendingRequestCount += 2
                            continue
                        }
                        manager.requestResults[integer3] = integer2
                        continue
                    }
                    if (!manager.requestResults.containsKey(integer3)) {
                        manager.requestResults[integer3] = integer2
                        if (integer3 == 22 && Build.VERSION.SDK_INT < 30) {
                            manager.requestResults[integer3] = integer
                            continue
                        }
                        manager.requestResults[integer3] = integer2
                    }
                }
                // One system dialog covers every collected name, under request code 24.
                if (list1.size > 0) {
                    val permissions = list1.toTypedArray()
                    ActivityCompat.requestPermissions(manager.activity, permissions, 24)
                }
                // When nothing went into the count, the map is sent at once. Otherwise this call
                // sends no reply, and the map and callback stay on the manager. Example: codes [a,
                // b], where a has status 1 and b has two manifest names, store {a: 1}, count 2,
                // open the dialog and return without a reply.
                val pendingCallback = manager.callback
                if (pendingCallback != null && manager.pendingRequestCount == 0) {
                    val results = manager.requestResults
                    pendingCallback.result.success(results)
                    return
                }
            }
            else -> result.notImplemented()
        }
    }


    // Display the timeline
    fun setTimelineVisible(visible: Boolean)  {
        // visible true shows the dim overlay over the timeline, dims the container and turns its
        // touch handling off. visible false hides the overlay with GONE and turns touch back on.
        val binding = primary as EditorBinding;

        val view = binding.timelineDimView
        val timelineContainer = binding.timelineContainer
        view.visibility = if (visible) View.VISIBLE else View.GONE
        timelineContainer.setDimmed(visible)
        timelineContainer.enabledTouch = !visible
    }

    // The editor calls the timeline toggle by what it hides (draw sheet, text style panel).
    fun setTimelineHidden(hidden: Boolean) = setTimelineVisible(!hidden)

    // The bottom panel under the preview; INVISIBLE keeps its place and height, which the
    // captions sheet measures.
    fun setBottomPanelHidden(hidden: Boolean) {
        (primary as EditorBinding).bottomPanel.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }

    // Show or hide the toolbar buttons
    fun setButtonsVisible(visible: Boolean)  {
        val binding = primary as EditorBinding;

        // INVISIBLE keeps the done and cancel buttons' space, so the toolbar layout does not shift
        // while they are hidden.
        binding.doneButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding.cancelButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setTransitionEnabled(transition: Transition, enabled: Boolean) {
        // Each entry in transitionViews is a Pair of TransitionData and its icon view.
        val videoContainer: TimelineVideoContainerV2View = (primary as EditorBinding).timelineContainer.binding.timelineVideoContainer
        Log.d("VEV2TimelineVideoContainer", "Enable = $enabled, transition = $transition")
        // The lookup matches on equal left and right only, and the first such pair wins. No match,
        // or a null icon, changes nothing.
        val pair = videoContainer.transitionViews.firstOrNull {
            val first = (it as Pair<*, *>).first as Transition
            first.left == transition.left && first.right == transition.right
        } as Pair<*, *>?
        if (pair != null) {
            val second = pair.second as PositionedIconView?
            second?.setIcon(if (enabled) R.drawable.ic_transition_on else R.drawable.ic_transition_empty)
        }
    }

    // Open the captions bottom sheet
    fun showCaptionsSheet(extraHeight: Int, fragmentManager: FragmentManager, preferBottomPosition: Boolean)  {
        // Sizes come from on-screen positions and heights, so this must run after the bottom panel
        // and top anchor have been laid out.
        val binding = primary as EditorBinding

        val panelLocation  = IntArray(2)
        binding.bottomPanel.getLocationInWindow(panelLocation)
        val panelTop = panelLocation[1]
        // The peek height is the panel height plus the distance from the panel's top to the screen
        // bottom, plus extraHeight. For example, on a 2000 px screen with the panel at y 1600, height 300
        // and extraHeight 0, the result is 300 + 400 = 700.
        val panelToBottom = Resources.getSystem().displayMetrics.heightPixels - panelTop
        val peekHeight = binding.bottomPanel.height + panelToBottom + extraHeight
        val anchorLocation  = IntArray(2)
        binding.topAnchor.getLocationInWindow(anchorLocation)
        val anchorTop = anchorLocation[1]
        // The maximum height runs from the top anchor to the screen bottom, plus extraHeight. For example,
        // an anchor at y 200 on a 2000 px screen gives 1800.
        val max = Resources.getSystem().displayMetrics.heightPixels - anchorTop + extraHeight

        val sheet = CaptionsBottomSheet()
        sheet.setArguments(
            bundleOf(
                "PEEK_HEIGHT" to peekHeight,
                "MAX_HEIGHT" to max,
                "EXTRA_PREFER_BOTTOM_POSITION" to preferBottomPosition
            )
        )
        // After the sheet is shown under the tag CaptionsBottomSheet, setTextVisible(true) hides
        // the header title and icon. Nothing in this method shows them again.
        sheet.show(fragmentManager, "CaptionsBottomSheet")
        setTextVisible(true)
    }

    // The editor opens the captions sheet (which shows the generation's progress) under this name.
    fun showCaptionsProgress(extraHeight: Int, fragmentManager: FragmentManager, preferBottomPosition: Boolean) = showCaptionsSheet(extraHeight, fragmentManager, preferBottomPosition)

    //Change the controls when open the caption popup
    fun setPanelVisible(visible: Boolean)  {
        // visible true means the caption panel is open. The done and cancel buttons, toolbar,
        // header title and icon and timeline controls hide, and preview gestures are disabled.
        // false restores all of them.
        val controlsVisible = !visible
        setButtonsVisible(controlsVisible)
        val binding = primary as EditorBinding;

        binding.previewView.setGesturesEnabled(controlsVisible)
        val toolbar = binding.toolbar
        val header = binding.header
        toolbar.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        (header.titleView as TextView ).visibility = if (visible) View.INVISIBLE else View.VISIBLE
        (header.iconView as AppCompatImageView ).visibility =
            if (visible) View.INVISIBLE else View.VISIBLE
        binding.timelineContainer.setControlsVisible(controlsVisible)
    }

    fun setTextVisible(sheetOpen: Boolean)  {

        // sheetOpen true hides the header's title and icon with INVISIBLE, so the header keeps its
        // size, and false shows them again.
        val binding = primary as EditorBinding;

        (binding.header.titleView as TextView ).visibility = if (sheetOpen) View.INVISIBLE else View.VISIBLE
        (binding.header.iconView as AppCompatImageView ).visibility =
            if (sheetOpen) View.INVISIBLE else View.VISIBLE
    }

    // Show controls for the main editor
    fun showEditorControls()  {

        // This restores the main layout. Timeline controls, header, toolbar, controls view and
        // actions bar become visible, the subtitle placeholder hides, and the timeline is unlocked
        // with effects shown. The individual tool buttons and the state icon that
        // hideEditorControls hides are not set here.
        val binding = primary as EditorBinding;

        binding.timelineContainer.setControlsVisible(true)
        val header = binding.header
        (header.titleView as TextView ).visibility = View.VISIBLE
        (header.iconView as AppCompatImageView ).visibility = View.VISIBLE
        binding.toolbar.visibility = View.VISIBLE
        binding.controlsView.visibility = View.VISIBLE
        binding.actionsBar.visibility = View.VISIBLE
        binding.subtitlePlaceholder.visibility = View.INVISIBLE
        val timelineContainer = binding.timelineContainer
        timelineContainer.setLocked(false)
        timelineContainer.setEffectsVisible(true)
    }

    // Hide main controls
    fun hideEditorControls()  {

        // Each tool button, the actions bar and the subtitle view are hidden one by one, then the
        // state icon is hidden and disabled. The toolbar, header and controls view keep their
        // current visibility.
        val binding = primary as EditorBinding;

        binding.musicButton.visibility = View.INVISIBLE
        binding.textButton.visibility = View.INVISIBLE
        binding.effectsButton.visibility = View.INVISIBLE
        binding.filtersButton.visibility = View.INVISIBLE
        binding.captionsButton.visibility = View.INVISIBLE
        binding.stickersButton.visibility = View.INVISIBLE
        binding.actionsBar.visibility = View.INVISIBLE
        binding.speedButton.visibility = View.INVISIBLE
        binding.cropButton.visibility = View.INVISIBLE
        binding.subtitleView.visibility = View.INVISIBLE
        binding.transitionsButton.visibility = View.INVISIBLE
        setIconState(false, false)
    }

    // The drawing's end (DrawToolClickListener kind 0, when the commit leaves the draw state): the editor's main controls
    // show again, as text editing's done shows them.
    fun finishDrawing(added: Boolean) = setControlsVisible(true)

    // The editor's one toggle for its main controls (text editing done shows them).
    fun setControlsVisible(visible: Boolean) = if (visible) showEditorControls() else hideEditorControls()

    // The filters' previews (the filters panel's list of the video under each filter): shown while a filter is selected,
    // hidden when the filter preview closes (EditorEventCallback kind 1, EditorFragment.closeFilterPreview).
    fun setFilterPreviewVisible(visible: Boolean) {
        (primary as EditorBinding).filtersList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Change the icon state
    fun setIconState(visible: Boolean, enabled: Boolean)  {
        // visible false uses GONE, so the icon gives up its space. enabled is applied whatever the
        // visibility.
        val stateIcon = (primary as EditorBinding).stateIcon
        stateIcon.visibility = if (visible) View.VISIBLE else View.GONE
        stateIcon.isEnabled = enabled
    }

    // Hides the keyboard and clears the text field in use
    fun setKeyboardVisible(editingLowerThird: Boolean) {

        // Focus moves to the top anchor first, so the edited field no longer holds focus while the
        // keyboard is hidden and its text cleared.
        val binding = primary as EditorBinding;

        val view = binding.topAnchor
        val captionEdit = binding.captionEditText

        view.requestFocus()

        // editingLowerThird chooses the lower-third field in the text actions view, whose lower
        // third is reset to null. Otherwise the caption field is the one hidden and cleared.
        if (editingLowerThird) {
            val textActions = binding.textActionsView

            textActions.setLowerThird(null)
            val context: Context = textActions.context
            // A null InputMethodManager skips hiding the keyboard, but the field is still cleared.
            val inputMethodManager = KeyboardUtils.getInputMethodManager(context)
            val actionsBinding = textActions.binding
            inputMethodManager?.hideSoftInputFromWindow(actionsBinding.lowerThirdEdit.windowToken, 0)
            val lowerThirdEdit = actionsBinding.lowerThirdEdit

            // The tag is an empty string only while the text is being cleared and goes back to
            // null right after, so anything reading it during setText sees a non-null tag.
            lowerThirdEdit.tag = ""

            lowerThirdEdit.setText("")
            lowerThirdEdit.tag = null
            return
        }

        val context: Context = binding.root.context
        KeyboardUtils.getInputMethodManager(context)?.hideSoftInputFromWindow(captionEdit.windowToken, 0)
        // The caption field is cleared after the keyboard hide request, whether or not an
        // InputMethodManager was found.
        captionEdit.setText("")
    }

    fun setSubtitleVisible(shown: Boolean){

        val binding = primary as EditorBinding;

        // Exactly one of subtitleView and subtitlePlaceholder is VISIBLE at a time, and the hidden
        // one uses INVISIBLE so the layout keeps its place.
        binding.subtitleView.visibility = if (shown) View.VISIBLE else View.INVISIBLE
        binding.subtitlePlaceholder.visibility = if (!shown) View.VISIBLE else View.INVISIBLE
    }

    // Kind 18 under the names the editors' popups call it by (EditorViewHelper, PopupMenuHolder):
    // the rows' listener is primary, the window that createPopup made is secondary.
    var attachment: Any?
        get() = primary
        set(value) { primary = value }

    /**
     * attachment and itemClickListener both read and write primary, so setting either one replaces
     * the other.
     */
    var itemClickListener: Any?
        get() = primary
        set(value) { primary = value }

    /**
     * This is the window stored by createPopup, or null before it runs and after clear.
     */
    val popupWindow: Any?
        get() = secondary

    /**
     * create and setUp both run createPopup unchanged.
     */
    fun create(context: Context, list: List<*>) = createPopup(context, list)

    fun setUp(context: Context, list: List<*>) = createPopup(context, list)

    /**
     * This does nothing when no window is held.
     */
    fun dismiss() {
        (secondary as PopupWindow?)?.dismiss()
    }

    // Builds the options popup for two or three entries
    fun createPopup(context: Context, list: List<*>) {
        // The popup layout is inflated, and each required row view is found in order. Two or three
        // rows are then filled from PopupOption titles and icons, the window is sized by option
        // count, and the window is stored in secondary.
        val resources = context.resources
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.base_popup_window_layout, null, false)
        // id always holds the ID being looked up, so the failure message below names the first view
        // that is missing.
        var id = R.id.firstButton
        val firstButton = AppHelpers.findChildViewById(R.id.firstButton, view)
        if (firstButton != null) {
            id = R.id.firstDivider
            if (AppHelpers.findChildViewById(R.id.firstDivider, view) != null) {
                id = R.id.firstIcon
                val firstIcon = AppHelpers.findChildViewById(R.id.firstIcon, view) as AppCompatImageView?
                if (firstIcon != null) {
                    id = R.id.firstTextView
                    val firstTextView = AppHelpers.findChildViewById(R.id.firstTextView, view) as AppCompatTextView?
                    if (firstTextView != null) {
                        id = R.id.secondButton
                        val secondButton = AppHelpers.findChildViewById(R.id.secondButton, view)
                        if (secondButton != null) {
                            id = R.id.secondDivider
                            val secondDivider = AppHelpers.findChildViewById(R.id.secondDivider, view)
                            if (secondDivider != null) {
                                id = R.id.secondIcon
                                val secondIcon = AppHelpers.findChildViewById(R.id.secondIcon, view) as AppCompatImageView?
                                if (secondIcon != null) {
                                    id = R.id.secondTextView
                                    val secondTextView = AppHelpers.findChildViewById(R.id.secondTextView, view) as AppCompatTextView?
                                    if (secondTextView != null) {
                                        id = R.id.thirdButton
                                        val thirdButton = AppHelpers.findChildViewById(R.id.thirdButton, view)
                                        if (thirdButton != null) {
                                            id = R.id.thirdIcon
                                            val thirdIcon = AppHelpers.findChildViewById(R.id.thirdIcon, view) as AppCompatImageView?
                                            if (thirdIcon != null) {
                                                val thirdTextView = AppHelpers.findChildViewById(R.id.thirdTextView, view) as AppCompatTextView?
                                                if (thirdTextView != null) {
                                                    // The third row and the second divider are shown
                                                    // only for exactly three options.
                                                    val layout = view as ConstraintLayout
                                                    val size = list.size
                                                    val showThird = if (size == 3) 1 else 0
                                                    thirdIcon.visibility = if (showThird != 0) View.VISIBLE else View.GONE
                                                    thirdTextView.visibility = if (showThird != 0) View.VISIBLE else View.GONE
                                                    thirdButton.visibility = if (showThird != 0) View.VISIBLE else View.GONE
                                                    secondDivider.visibility = if (showThird != 0) View.VISIBLE else View.GONE
                                                    val size1 = list.size
                                                    // Any size other than 2 or 3 logs a warning and
                                                    // hides every row, but the window is still built
                                                    // below, with height list.size times the item
                                                    // height.
                                                    if (size1 != 2) {
                                                        if (size1 != 3) {
                                                            Log.w(
                                                                "VEV2PopupWindow",
                                                                "Unsupported popup state with options = " + size,
                                                                null
                                                            )
                                                            firstTextView.visibility = View.GONE
                                                            firstIcon.visibility = View.GONE
                                                            firstButton.visibility = View.GONE
                                                            secondTextView.visibility = View.GONE
                                                            secondIcon.visibility = View.GONE
                                                            secondButton.visibility = View.GONE
                                                            thirdTextView.visibility = View.GONE
                                                            thirdIcon.visibility = View.GONE
                                                            thirdButton.visibility = View.GONE
                                                        } else {
                                                            // With three options, rows are filled in list order
                                                            // from each option's titleRes and iconRes. A list
                                                            // element that is not a PopupOption fails the cast.
                                                            firstTextView.setText((list[0] as PopupOption).titleRes)
                                                            firstIcon.setImageResource((list[0] as PopupOption).iconRes)
                                                            secondTextView.setText((list[1] as PopupOption).titleRes)
                                                            secondIcon.setImageResource((list[1] as PopupOption).iconRes)
                                                            thirdTextView.setText((list[2] as PopupOption).titleRes)
                                                            thirdIcon.setImageResource((list[2] as PopupOption).iconRes)
                                                        }
                                                    } else {
                                                        // With two options, only the first two rows are
                                                        // filled, and the third stays GONE from the check
                                                        // above.
                                                        firstTextView.setText((list[0] as PopupOption).titleRes)
                                                        firstIcon.setImageResource((list[0] as PopupOption).iconRes)
                                                        secondTextView.setText((list[1] as PopupOption).titleRes)
                                                        secondIcon.setImageResource((list[1] as PopupOption).iconRes)
                                                    }
                                                    val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.popup_item_height)
                                                    // The height is one item height per option. With
                                                    // three options and a 48 px item height the window
                                                    // is 144 px tall, and an empty list gives 0.
                                                    val popupHeight = list.size * dimensionPixelSize
                                                    // The final true makes the window focusable, so it
                                                    // takes input focus while it is shown.
                                                    val window = PopupWindow(
                                                        layout,
                                                        resources.getDimensionPixelSize(R.dimen.popup_width), popupHeight,
                                                        true
                                                    )
                                                    // Each button gets a listener carrying its row index
                                                    // (0, 1 or 2) and this window. The third listener is
                                                    // attached even when the third row is GONE.
                                                    AppHelpers.setOnClickListener(firstButton, PopupClickListener(this, window, 0))
                                                    AppHelpers.setOnClickListener(secondButton, PopupClickListener(this, window, 1))
                                                    AppHelpers.setOnClickListener(thirdButton, PopupClickListener(this, window, 2))
                                                    // The new window replaces any earlier one in
                                                    // secondary without dismissing it.
                                                    secondary = window
                                                    return
                                                }
                                                // This is reached only when the third text view is
                                                // missing. Every earlier miss leaves id naming the
                                                // view that failed.
                                                id = R.id.thirdTextView
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every path that finds a view missing ends here, and the message names the resource whose
        // ID id holds.
        Failures.raiseNullPointer("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {
        // Only 16 or 32 bytes pass. Any other size throws before primary changes, so an earlier
        // valid size stays in place.
        if (keySize != 16 && keySize != 32) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(keySize))
            )
        }
        // The size is boxed into primary, and build reads it back as Int.
        primary = keySize
    }

    fun build(): AesGcmSivParameters? {
        // build needs setKeySize to have run first and an AesGcmSivParameters.Variant in
        // secondary. Key size is checked before the variant, so with both unset the key-size error
        // is raised.
        val keySize = primary as Int?
        if (keySize != null) {
            if ((secondary as Variant?) != null) {
                return AesGcmSivParameters.builder().setKeySizeBytes(keySize).setVariant(secondary as Variant).build()
            }
            StateErrors.raise("Variant is not set")
        } else {
            StateErrors.raise("Key size is not set")
        }
        // This is reached only if StateErrors.raise returns normally.
        return null
    }

    fun logFailure(c3: c3_2?) {
        try {
            // The failure goes out with the current primary value. Anything thrown is passed to
            // w_2.i with the BillingLogger tag instead of propagating.
            sendFailure(c3, primary as l3_2?)
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
        }
    }

    fun logFailureWithCode(c3: c3_2?, i: Int) {
        try {
            // primary is rebuilt through g, b, the static p with code i, and a, and the result is
            // stored back. The code therefore carries into every later log call from this instance
            // before logFailure sends.
            val t1: t1_2 = (primary as l3_2).g() as k3_2
            t1.b()
            l3_2.p(t1.u as l3_2, i)
            primary = t1.a() as l3_2
            logFailure(c3)
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
        }
    }

    fun logFailureWithCodeAndTimestamp(c3: c3_2?, i: Int, l1: Long) {
        try {
            val t1: t1_2 = (primary as l3_2).g() as k3_2
            t1.b()
            l3_2.p(t1.u as l3_2, i)
            var l3 = t1.a() as l3_2
            // As in logFailureWithCode, the value built with code i becomes the new primary. The
            // value built below with l1 is only a local and goes out with this failure alone. l1
            // of 0 skips that step.
            primary = l3
            if (l1 != 0L) {
                val t11: t1_2 = l3.g() as k3_2
                t11.b()
                l3_2.r(t11.u as l3_2, l1)
                l3 = t11.a() as l3_2
            }
            sendFailure(c3, l3)
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
        }
    }

    fun logFailureWithTimestamp(c3: c3_2, l1: Long, z: Boolean) {
        val c31: c3_2
        try {
            // c3 is rebuilt with flag z applied to its o() part through s3_2.n. If that rebuild
            // throws, the error goes to w_2.i and nothing is sent.
            val t1: t1_2 = c3.g() as b3_2
            val t11: t1_2 = c3.o().g() as q3
            t11.b()
            s3_2.n(t11.u as s3_2, z)
            t1.b()
            c3_2.s(t1.u as c3_2, t11.a() as s3_2)
            c31 = t1.a() as c3_2
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
            return
        }
        // u starts as primary. When l1 is non-zero, u is replaced by the value built with l1, and
        // primary is not reassigned.
        var u = primary as l3_2?
        try {
            if (l1 != 0L) {
                // With l1 non-zero, a null primary throws at u!! and nothing is sent. With l1 of
                // 0, a null value passes on to sendFailure unchanged.
                val t1: t1_2 = u!!.g() as k3_2
                t1.b()
                l3_2.r(t1.u as l3_2, l1)
                u = t1.a() as l3_2
            }
            sendFailure(c31, u)
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
        }
    }

    fun logFailureWithCodeTimestampAndFlag(c3: c3_2, i: Int, l1: Long, z: Boolean) {
        val c31: c3_2
        try {
            // This combines the two methods above. Code i is stored into primary first, and it
            // stays there even if the later rebuild of c3 throws and nothing is sent.
            val t1: t1_2 = (primary as l3_2).g() as k3_2
            t1.b()
            l3_2.p(t1.u as l3_2, i)
            primary = t1.a() as l3_2
            val t11: t1_2 = c3.g() as b3_2
            val t13: t1_2 = c3.o().g() as q3
            t13.b()
            s3_2.n(t13.u as s3_2, z)
            t11.b()
            c3_2.s(t11.u as c3_2, t13.a() as s3_2)
            c31 = t11.a() as c3_2
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
            return
        }
        var u = primary as l3_2?
        try {
            if (l1 != 0L) {
                val t1: t1_2 = u!!.g() as k3_2
                t1.b()
                l3_2.r(t1.u as l3_2, l1)
                u = t1.a() as l3_2
            }
            sendFailure(c31, u)
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
        }
    }

    fun logSuccessWithTimestamp(e3: e3_2, l1: Long, z: Boolean) {
        val e31: e3_2
        try {
            // This mirrors logFailureWithTimestamp for a success: e3 is rebuilt with flag z
            // through n() and e3_2.q, and sendSuccess sends it. l1 is applied only to the local u.
            val t1: t1_2 = e3.g() as d3_2
            val t11: t1_2 = e3.n().g() as q3
            t11.b()
            s3_2.n(t11.u as s3_2, z)
            t1.b()
            e3_2.q(t1.u as e3_2, t11.a() as s3_2)
            e31 = t1.a() as e3_2
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
            return
        }
        var u = primary as l3_2?
        try {
            if (l1 != 0L) {
                val t1: t1_2 = u!!.g() as k3_2
                t1.b()
                l3_2.r(t1.u as l3_2, l1)
                u = t1.a() as l3_2
            }
            sendSuccess(e31, u)
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
        }
    }

    fun logEvent(h3: h3_2?) {
        try {
            // Each log call builds a fresh u3_2 from u3_2.t(), passes primary to c, adds its
            // payload through its own static (p here) and hands the result to the transport in
            // secondary. A null h3 is still passed along, unlike logInfo, which returns early on
            // null.
            val t3: t3_2 = u3_2.t()
            t3.c(primary as l3_2?)
            t3.b()
            u3_2.p(t3.u as u3_2, h3)
            val u3 = t3.a() as u3_2
            (secondary as BillingTransport).log(u3)
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
        }
    }

    fun logAction(x3: x3_2?) {
        try {
            // The build is the same as in logEvent, with the payload added through r. The
            // transport is cast before any building, so a secondary of another type is caught
            // before u3_2.t() runs.
            val v = secondary as BillingTransport
            val t3: t3_2 = u3_2.t()
            t3.c(primary as l3_2?)
            t3.b()
            u3_2.r(t3.u as u3_2, x3)
            v.log(t3.a() as u3_2)
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
        }
    }

    fun logInfo(y3: y3_2?) {
        // A null y3 returns at once, without building anything or reaching the transport.
        if (y3 == null) {
            return
        }
        try {
            val t3: t3_2 = u3_2.t()
            t3.c(primary as l3_2?)
            t3.b()
            u3_2.s(t3.u as u3_2, y3)
            (secondary as BillingTransport).log(t3.a() as u3_2)
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
        }
    }

    fun sendFailure(c3: c3_2?, l3: l3_2?) {
        // Unlike the log methods, the value passed to c comes from the l3 argument rather than
        // primary. A null c3 sends nothing.
        if (c3 == null) {
            return
        }
        try {
            val t3: t3_2 = u3_2.t()
            t3.c(l3)
            t3.b()
            u3_2.n(t3.u as u3_2, c3)
            val u3 = t3.a() as u3_2
            (secondary as BillingTransport).log(u3)
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
        }
    }

    fun sendSuccess(e3: e3_2?, l3: l3_2?) {
        // This is the success counterpart of sendFailure, adding e3 through o. A null e3 sends
        // nothing.
        if (e3 == null) {
            return
        }
        try {
            val t3: t3_2 = u3_2.t()
            t3.c(l3)
            t3.b()
            u3_2.o(t3.u as u3_2, e3)
            (secondary as BillingTransport).log(t3.a() as u3_2)
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
        }
    }

    override fun onError(error: Any?) {
        // The sign-in callback held in primary is completed with a failure carrying a code chosen
        // from the exception's type and the exception's message.
        val e: Throwable = error as GetCredentialException
        // Subtypes that are not listed map to UNKNOWN. An error that is not a GetCredentialException
        // fails the cast before any reply is sent.
        val code  = when (e) {
            is CancelledException -> SignInErrorCode.CANCELED
            is InterruptedCredentialException -> SignInErrorCode.INTERRUPTED
            is ProviderConfigurationException -> SignInErrorCode.PROVIDER_CONFIGURATION_ISSUE
            is UnsupportedCredentialException -> SignInErrorCode.UNSUPPORTED
            is NoCredentialException -> SignInErrorCode.NO_CREDENTIAL
            else -> SignInErrorCode.UNKNOWN
        }

        SignInResults.complete(primary as SignInCallback?, SignInFailure(code, e.message, null))
    }

    override fun onResult(result: Any?) {
        // A result that is not a CredentialResponse fails the cast, and no completion is sent.
        val response = result as CredentialResponse

        val callback = primary as SignInCallback?

        val credential = response.credential
        // Only a CustomCredential of the Google ID token type is parsed. Any other credential
        // completes with UNEXPECTED_CREDENTIAL_TYPE.
        val isCustom = credential is CustomCredential
        val noPicture: String? = null
        if (isCustom && (credential.type as String)
                .equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")
        ) {
            val helper = (secondary as SignInPlugin).helper
            val bundle: Bundle = credential.data as Bundle
            val idTokenCredential: GoogleIdTokenCredential
            try {
                // Each field is read from the credential's data bundle by key. The id and the id
                // token are required, so either one missing throws at !! and is rethrown as
                // GoogleIdTokenParsingException, leaving the callback uncompleted.
                val bundleId = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID")
                val bundleIdToken = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN")
                val bundleDisplayName = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME")
                val bundleFamilyName = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME")
                val bundleGivenName = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME")
                // From API 33 the picture URI comes from CredentialBundles.getProfilePictureUri,
                // and earlier levels use the untyped getParcelable.
                val uri: Uri? = if (Build.VERSION.SDK_INT >= 33) CredentialBundles.getProfilePictureUri(bundle) as Uri?
                    else bundle.getParcelable<Uri>("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI")
                val bundlePhoneNumber = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER")
                idTokenCredential = GoogleIdTokenCredential(bundleId!!, bundleIdToken!!, bundleDisplayName, bundleFamilyName, bundleGivenName, uri, bundlePhoneNumber)
            } catch (e: Exception) {
                throw GoogleIdTokenParsingException(e)
            }
            val pictureUri = idTokenCredential.profilePictureUri
            // A missing picture is sent as null.
            val pictureUriString = if (pictureUri != null) pictureUri.toString() else noPicture
            val displayName = idTokenCredential.displayName
            val familyName = idTokenCredential.familyName
            val givenName = idTokenCredential.givenName
            val id = idTokenCredential.id
            val idToken = idTokenCredential.idToken
            val phoneNumber = idTokenCredential.phoneNumber
            SignInResults.complete(callback, SignInSuccess(SignedInUser(displayName, familyName, givenName, id, idToken, phoneNumber, pictureUriString)))
            return
        }

        val code = SignInErrorCode.UNEXPECTED_CREDENTIAL_TYPE
        // The failure message embeds the credential's toString.
        val message: String = "Unexpected credential type: $credential"
        SignInResults.complete(callback, SignInFailure(code, message, null))
    }

    fun clear() {
        // A kind 18 instance detaches the dismiss listener from its window before dropping it, and
        // the window is not dismissed here. Other kinds null both fields.
        if (kind == 18) {
            primary = null
            val popup = secondary as PopupWindow?
            popup?.setOnDismissListener(null)
            secondary = null
        } else {
            primary = null
            secondary = null
        }
    }

    fun createExtractor(vararg args: Any?): Extractor? {
        // The lookup runs under a lock on the flag, one thread at a time. The Extractor itself is
        // constructed outside the lock.
        val extensionMissing = secondary as AtomicBoolean
        var constructor: Constructor<*>? = null
        synchronized(extensionMissing) {
            // While the flag is false, each call asks the supplier again, and the constructor is
            // not kept between calls.
            if (!(secondary as AtomicBoolean).get()) {
                try {
                    // ClassNotFoundException marks the extension missing, so this call and every
                    // later call return null. Any other exception is wrapped in RuntimeException
                    // and leaves the flag false.
                    constructor = (primary as ConstructorSupplier).getConstructor()
                } catch (e1: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                } catch (e1: Exception) {
                    throw RuntimeException("Error instantiating extension", e1)
                }
            }
        }
        // With no constructor, because the flag is set, the result is null.
        val found = constructor ?: return null
        try {
            // A found constructor that rejects args, or that throws while constructing, surfaces as
            // IllegalStateException.
            return found.newInstance(*args) as Extractor?
        } catch (e1: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e1)
        }
    }

    @Synchronized
    fun snapshot(): Map<*, *> {
        // On the first call, an unmodifiable copy of the HashMap in primary is built, and every
        // later call returns that same copy. Later changes to primary do not show until secondary
        // is null again.
        if ((secondary as Map<*, *>?) == null) {
            secondary = Collections.unmodifiableMap(HashMap(primary as HashMap<Any?, Any?>))
        }
        return secondary as Map<*, *>
    }

    /**
     * fromStrings builds the kind 27 instance, and applyState with filterKeys checks DataMap
     * states for an instance whose primary is a key map and whose secondary is a DataMap.
     */
    companion object {

        /**
         * Each string is written through JsonWriter into one shared Buffer. The first byte written
         * is dropped, and the rest is read out as a ByteString. Reading buffer.size bytes drains the
         * buffer, so every string starts from an empty buffer.
         */
        @JvmStatic
        fun fromStrings(vararg strings: String): ActionDispatcher? {
            try {
                // Slot i holds the encoded form of strings[i].
                val byteStrings: Array<ByteString?> = arrayOfNulls(strings.size)
                val buffer = Buffer()
                for (i in strings.indices) {
                    JsonWriter.writeString(buffer, strings[i])
                    buffer.readByte()
                    byteStrings[i] = buffer.readByteString(buffer.size)
                }
                // The instance keeps a clone of the input array, so later writes to the caller's
                // array do not reach primary.
                val strings2 = strings.clone()
                // secondary holds whatever Utils.selectOptions builds from the encoded strings.
                return ActionDispatcher(27, strings2, Utils.selectOptions(byteStrings))
            } catch (e: IOException) {
                // An IOException from writing goes to IoErrors.raise, and null is returned only if
                // that call returns.
                IoErrors.raise(e)
                return null
            }
        }

        @JvmStatic
        fun applyState(dispatcher: ActionDispatcher, dataMap: DataMap) {
            // The loop runs over a copy of the map in primary. Each null key maps to a list of
            // DataMap keys whose values must match between dataMap and the current state in
            // secondary, and a mismatch throws NullPointerException. Example: null to [a], with
            // current {a: 1, b: 2} and new {a: 1, b: 3}, filters both to {a: 1}, so they match.
            val iterator = HashMap(dispatcher.primary as HashMap<Any?, Any?>).entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.key == null) {
                    val list = entry.value as List<*>
                    if (filterKeys(dataMap, list) != filterKeys(dispatcher.secondary as DataMap, list)) {
                        throw NullPointerException()
                    }
                    continue
                }
                // Any non-null key reaches AssertionErrors.raise, and the method returns without
                // replacing secondary.
                AssertionErrors.raise()
                return
            }
            // dataMap replaces the stored state only after every entry has passed.
            dispatcher.secondary = dataMap
        }

        @JvmStatic
        fun filterKeys(dataMap: DataMap, list: List<*>): DataMap {
            // The values are copied first, so the DataMap passed in is left unmodified.
            val values = dataMap.values
            val hashMap = HashMap<Any?, Any?>(values)
            val hashSet = HashSet<Any?>(list)
            // Every key not named in list is removed, and names in list that the map lacks are
            // ignored. For example, values {a: 1, b: 2} with list [a, c] give {a: 1}.
            for (entry in values.keys) {
                if (!hashSet.contains(entry)) {
                    hashMap.remove(entry)
                }
            }
            return DataMap(hashMap)
        }
    }
}
