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
     * The meaning of primary and secondary depends on kind, and each method casts them to the
     * types its own kind stores. Calling a method meant for another kind fails with
     * ClassCastException or NullPointerException.
     */
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    constructor(kind: Int) : this(kind, false) {
        // Only this single-Int constructor seeds defaults. Every other constructor delegates
        // straight to the primary constructor and sets both fields itself, so this switch never
        // runs for them.
        when (kind) {
            14 -> {
                primary = ArrayList<Any>()
                secondary = ArrayList<Any>()
            }
            15 -> {
                primary = HashMap<Any, Any>()
            }
            21 -> {
                primary = HashMap<Any, Any>()
                secondary = DataMap.EMPTY
            }
            else -> {
                secondary = Handler(Looper.getMainLooper())
            }
        }
    }

    /**
     * The argument order is swapped here: o1 goes to primary and o goes to secondary. The (kind,
     * o, o1) constructor below keeps them in order.
     */
    constructor(o: Any?, o1: Any?, kind: Int, z: Boolean) : this(kind, z) { this.primary = o1; this.secondary = o }

    // kind 6: billing event logger
    constructor(context: Context, l3: l3_2?) : this(6, false) {
        // If the transport cannot be set up, the logger is marked disabled instead of throwing, so
        // constructing a kind-6 instance never fails on transport errors.
        val d = BillingTransport()
        try {
            TransportRuntime.initialize(context)
            d.transport = TransportRuntime.getInstance().newFactory(CctDestination.INSTANCE)
                .getTransport("PLAY_BILLING_LIBRARY", Encoding("proto"), ProtoTransformer())
        } catch (_: Throwable) {
            d.disabled = true
        }
        this.secondary = d
        this.primary = l3
    }

    constructor(kind: Int, o: Any?, o1: Any?) : this(kind, false) { this.primary = o; this.secondary = o1 }

    // kind 8: permission method-call handler
    constructor(context: Context?, f: AppSettingsManager?, v: PermissionManager?, g: ServiceManager?) : this(8, false) {
        this.primary = context
        this.secondary = v
    }

    // kind 24: editor screen controls
    constructor(u: EditorBinding) : this(24, false) {
        primary = u
    }

    // kind 19: MediaCodec.CryptoInfo
    constructor(u: MediaCodec.CryptoInfo?) : this(19, false) {
        this.primary = u
        // The pattern starts with 0 encrypted and 0 skipped blocks.
        this.secondary = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    // kind 16: extractor extension loader
    constructor(u: ConstructorSupplier?) : this(16, false) {
        this.primary = u
        // Once this flag is true it is never reset, and createExtractor returns null from then on.
        this.secondary = AtomicBoolean(false)
    }


    override fun onCancel() { primary = null }

    override fun setResultHandler(arguments: Any?, events: EventSink?) {
        primary = events
    }

    override fun onMethodCall(n: MethodCall, p: Result) {
        val context = primary as Context?
        val integer = 2
        val integer1 = 1
        val v = secondary as PermissionManager?
        val integer2 = 0
        val a2: String = n.method
        val b = n.arguments
        when (a2) {
            "checkServiceStatus" -> {
                // The argument must be non-null and parse as an Int, otherwise this throws instead
                // of replying. Replies are 0, 1 or 2, taken from integer2, integer1 and integer.
                val parseInt = b!!.toString().toInt()
                if (context == null) {
                    Log.d("permissions_handler", "Context cannot be null.")
                    p.error(
                        "PermissionHandler.ServiceManager",
                        "Android context cannot be null.",
                        null
                    )
                } else if (parseInt != 3 && parseInt != 4 && parseInt != 5) {
                    if (parseInt == 21) {
                        val integer3 = if ((context.getSystemService("bluetooth") as BluetoothManager).adapter.isEnabled) 1 else 0
                        p.success(integer3)
                    } else if (parseInt == 8) {
                        val packageManager = context.packageManager
                        // Devices without telephony reply 2, and so do devices whose phone type is
                        // 0 or with no activity that resolves the call intent.
                        if (!packageManager.hasSystemFeature("android.hardware.telephony")) {
                            p.success(integer)
                        } else {
                            val systemService = context.getSystemService("phone") as TelephonyManager?
                            if (systemService != null && systemService.phoneType != 0) {
                                // The call intent is only resolved here and never started. Its
                                // tel: URI exists only so that dialer activities can match it.
                                val intent = Intent("android.intent.action.CALL")
                                intent.data = Uri.parse("tel:123123")
                                // From API 33 the flags are passed through
                                // ResolveFlags.defaultFlags(). Older levels pass 0.
                                val activities = if (Build.VERSION.SDK_INT >= 33)
                                    packageManager.queryIntentActivities(intent, ResolveFlags.defaultFlags())
                                else packageManager.queryIntentActivities(intent, 0)
                                // A SIM state other than 5 replies 0, and only state 5 replies 1.
                                if (activities.isEmpty()) {
                                    p.success(integer)
                                } else if (systemService.simState != 5) {
                                    p.success(integer2)
                                } else {
                                    p.success(integer1)
                                }
                            } else {
                                p.success(integer)
                            }
                        }
                    } else if (parseInt == 16) {
                        p.success(integer1)
                    } else {
                        p.success(integer)
                    }
                } else {
                    // Services 3, 4 and 5 share this location check. The reply stays 0 when there
                    // is no LocationManager, or when the setting cannot be found before API 28.
                    var locationEnabled = 0
                    if (Build.VERSION.SDK_INT >= 28) {
                        val systemService = context.getSystemService(LocationManager::class.java)
                        if (systemService != null) {
                            locationEnabled = if (systemService.isLocationEnabled) 1 else 0
                        }
                    } else {
                        try {
                            if (Settings.Secure.getInt(context.contentResolver, "location_mode") != 0) {
                                locationEnabled = 1
                            }
                        } catch (e1: Settings.SettingNotFoundException) {
                            e1.printStackTrace()
                        }
                    }
                    p.success(locationEnabled)
                }
            }
            "shouldShowRequestPermissionRationale" -> {
                val parseInt2 = b!!.toString().toInt()
                val activity = v!!.activity
                if (activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.")
                    p.error(
                        "PermissionHandler.PermissionManager",
                        "Unable to detect current Android Activity.",
                        null
                    )
                    return
                }
                // Only the first manifest name decides the rationale reply. Both a null list and
                // an empty list reply false.
                val list = Utils.getManifestNames(activity, parseInt2)
                if (list == null) {
                    LogUtils.logWithId(parseInt2, "No android specific permissions needed for: ", "permissions_handler")
                    p.success(false)
                    return
                }
                if (list.isEmpty()) {
                    Log.d("permissions_handler", "No permissions found in manifest for: " + parseInt2 + " no need to show request rationale")
                    p.success(false)
                    return
                }
                p.success(ActivityCompat.shouldShowRequestPermissionRationale(
                    v.activity,
                    list[0]
                ))
            }
            "checkPermissionStatus" -> p.success(
                v!!.checkPermissionStatus(b!!.toString().toInt())
            )
            "openAppSettings" -> if (context == null) {
                Log.d("permissions_handler", "Context cannot be null.")
                p.error("PermissionHandler.AppSettingsManager", "Android context cannot be null.", null)
            } else {
                // Any failure to start the settings screen is reported as success(false), not as
                // an error.
                try {
                    val intent2 = Intent()
                    intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                    intent2.addCategory("android.intent.category.DEFAULT")
                    intent2.data = Uri.parse("package:" + context.packageName)
                    intent2.addFlags(268435456)
                    intent2.addFlags(1073741824)
                    intent2.addFlags(8388608)
                    context.startActivity(intent2)
                    p.success(true)
                } catch (unused: Exception) {
                    p.success(false)
                }
            }
            "requestPermissions" -> {
                val list = b as List<Int>?
                val callback = ResultCallback(p, 5)
                val manager = v!!
                // Only one request may be outstanding at a time. pendingRequestCount stays above
                // zero until the answers from an earlier requestPermissions call are counted down.
                if (manager.pendingRequestCount > 0) {
                    p.error(
                        "PermissionHandler.PermissionManager",
                        "A request for permissions is already running, please wait for it to finish before doing another request (note that you can request multiple permissions at the same time).",
                        null
                    )
                    return
                }
                if (manager.activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.")
                    p.error("PermissionHandler.PermissionManager", "Unable to detect current Android Activity.", null)
                    return
                }
                // The callback and results are replaced before the arguments are read. The
                // arguments must be a non-null list of Ints.
                manager.callback = callback
                manager.requestResults = HashMap()
                manager.pendingRequestCount = 0
                val list1 = ArrayList<String>()
                for (integer3 in list!!) {
                    // A permission already reported as 1 is recorded as 1 without overwriting a
                    // result already in the map, and it is never requested again.
                    if (manager.checkPermissionStatus(integer3) == 1) {
                        if (!manager.requestResults.containsKey(integer3)) {
                            manager.requestResults[integer3] = integer1
                        }
                        continue
                    }
                    val list2 = Utils.getManifestNames(manager.activity, integer3)
                    if (list2 != null && !list2.isEmpty()) {
                        if (integer3 == 16) {
                            // Special permissions open their own settings screens with request
                            // codes 209 to 214. They are not added to list1 or to
                            // pendingRequestCount here.
                            manager.launchSpecialPermissionRequest(209, "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                            continue
                        }
                        val sdkInt = Build.VERSION.SDK_INT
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
                        // Ordinary permissions add every manifest name to the batch. The pending
                        // count grows by the number of names, not by one per requested Int.
                        if (integer3 != 37 && integer3 != 0) {
                            list1.addAll(list2)
                            val w = manager.pendingRequestCount
                            manager.pendingRequestCount = list2.size + w
                            continue
                        }
                        // Kinds 37 and 0 both ask for write and read calendar access, so the count
                        // grows by 2. Without calendar support they are recorded as 0 and nothing
                        // is requested.
                        if (manager.isCalendarSupported()) {
                            list1.add("android.permission.WRITE_CALENDAR")
                            list1.add("android.permission.READ_CALENDAR")
                            manager.pendingRequestCount += 2
                            continue
                        }
                        manager.requestResults[integer3] = integer2
                        continue
                    }
                    // A permission with no manifest names is answered at once with 0. Kind 22
                    // below API 30 is the exception and gets 2 instead.
                    if (!manager.requestResults.containsKey(integer3)) {
                        manager.requestResults[integer3] = integer2
                        if (integer3 == 22 && Build.VERSION.SDK_INT < 30) {
                            manager.requestResults[integer3] = integer
                            continue
                        }
                        manager.requestResults[integer3] = integer2
                    }
                }
                if (list1.size > 0) {
                    val ss = list1.toTypedArray()
                    // All ordinary permissions go out in one system request with code 24.
                    ActivityCompat.requestPermissions(manager.activity, ss, 24)
                }
                val u2 = manager.callback
                // If nothing is pending, for example when every permission was already granted or
                // answered above, the callback is answered here. Otherwise it stays on the manager
                // for a later reply.
                if (u2 != null && manager.pendingRequestCount == 0) {
                    val x = manager.requestResults
                    u2.result.success(x)
                    return
                }
            }
            else -> p.notImplemented()
        }
    }


    // Display the timeline
    fun setTimelineVisible(visible: Boolean)  {
        val u = primary as EditorBinding;

        val view = u.timelineDimView
        val k = u.timelineContainer
        view.visibility = if (visible) View.VISIBLE else View.GONE
        k.setDimmed(visible)
        k.enabledTouch = !visible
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
        val u = primary as EditorBinding;

        // INVISIBLE keeps the buttons' layout space, so the surrounding views do not shift.
        u.doneButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        u.cancelButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setTransitionEnabled(d: Transition, enabled: Boolean) {
        val l1: TimelineVideoContainerV2View = (primary as EditorBinding).timelineContainer.binding.timelineVideoContainer
        Log.d("VEV2TimelineVideoContainer", "Enable = $enabled, transition = $d")
        // Transitions are matched by their start and end clip IDs, not by identity. If there is no
        // match, nothing changes.
        val pair = l1.transitionViews.firstOrNull {
            val first = (it as Pair<*, *>).first as Transition
            first.left == d.left && first.right == d.right
        } as Pair<*, *>?
        if (pair != null) {
            val second = pair.second as PositionedIconView?
            second?.setIcon(if (enabled) R.drawable.ic_transition_on else R.drawable.ic_transition_empty)
        }
    }

    // Open the captions bottom sheet
    fun showCaptionsSheet(extraHeight: Int, fragmentManager: FragmentManager, preferBottomPosition: Boolean)  {
        val u = primary as EditorBinding

        val iArr  = IntArray(2)
        u.bottomPanel.getLocationInWindow(iArr)
        val panelTop = iArr[1]
        // The peek height is the panel height plus the distance from the panel's top to the screen
        // bottom, plus extraHeight. For example, on a 2000 px screen with the panel at y 1600, height 300
        // and extraHeight 0, the result is 300 + 400 = 700.
        val panelToBottom = Resources.getSystem().displayMetrics.heightPixels - panelTop
        val h = u.bottomPanel.height + panelToBottom + extraHeight
        val iArr2  = IntArray(2)
        u.topAnchor.getLocationInWindow(iArr2)
        val anchorTop = iArr2[1]
        // The maximum height runs from the top anchor to the screen bottom, plus extraHeight. For example,
        // an anchor at y 200 on a 2000 px screen gives 1800.
        val max = Resources.getSystem().displayMetrics.heightPixels - anchorTop + extraHeight

        val sheet = CaptionsBottomSheet()
        sheet.setArguments(
            bundleOf(
                "PEEK_HEIGHT" to h,
                "MAX_HEIGHT" to max,
                "EXTRA_PREFER_BOTTOM_POSITION" to preferBottomPosition
            )
        )
        sheet.show(fragmentManager, "CaptionsBottomSheet")
        setTextVisible(true)
    }

    // The editor opens the captions sheet (which shows the generation's progress) under this name.
    fun showCaptionsProgress(extraHeight: Int, fragmentManager: FragmentManager, preferBottomPosition: Boolean) = showCaptionsSheet(extraHeight, fragmentManager, preferBottomPosition)

    //Change the controls when open the caption popup
    fun setPanelVisible(visible: Boolean)  {
        // Opening the panel hides the chrome and turns off preview gestures. Closing it restores
        // both.
        val controlsVisible = !visible
        setButtonsVisible(controlsVisible)
        val u = primary as EditorBinding;

        u.previewView.setGesturesEnabled(controlsVisible)
        val b = u.toolbar
        val g = u.header
        b.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        (g.titleView as TextView ).visibility = if (visible) View.INVISIBLE else View.VISIBLE
        (g.iconView as AppCompatImageView ).visibility =
            if (visible) View.INVISIBLE else View.VISIBLE
        u.timelineContainer.setControlsVisible(controlsVisible)
    }

    fun setTextVisible(z: Boolean)  {

        val u = primary as EditorBinding;

        (u.header.titleView as TextView ).visibility = if (z) View.INVISIBLE else View.VISIBLE
        (u.header.iconView as AppCompatImageView ).visibility =
            if (z) View.INVISIBLE else View.VISIBLE
    }

    // Show controls for the main editor
    fun showEditorControls()  {

        val u = primary as EditorBinding;

        u.timelineContainer.setControlsVisible(true)
        val g = u.header
        (g.titleView as TextView ).visibility = View.VISIBLE
        (g.iconView as AppCompatImageView ).visibility = View.VISIBLE
        u.toolbar.visibility = View.VISIBLE
        u.controlsView.visibility = View.VISIBLE
        u.actionsBar.visibility = View.VISIBLE
        u.subtitlePlaceholder.visibility = View.INVISIBLE
        val k = u.timelineContainer
        k.setLocked(false)
        k.setEffectsVisible(true)
    }

    // Hide main controls
    fun hideEditorControls()  {

        val u = primary as EditorBinding;

        u.musicButton.visibility = View.INVISIBLE
        u.textButton.visibility = View.INVISIBLE
        u.effectsButton.visibility = View.INVISIBLE
        u.filtersButton.visibility = View.INVISIBLE
        u.captionsButton.visibility = View.INVISIBLE
        u.stickersButton.visibility = View.INVISIBLE
        u.actionsBar.visibility = View.INVISIBLE
        u.speedButton.visibility = View.INVISIBLE
        u.cropButton.visibility = View.INVISIBLE
        u.subtitleView.visibility = View.INVISIBLE
        u.transitionsButton.visibility = View.INVISIBLE
        // Hiding the controls also hides the state icon and disables it.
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
        val g1 = (primary as EditorBinding).stateIcon
        g1.visibility = if (visible) View.VISIBLE else View.GONE
        g1.isEnabled = enabled
    }

    // Hides the keyboard and clears the text field in use
    fun setKeyboardVisible(z: Boolean) {

        val u = primary as EditorBinding;

        val view = u.topAnchor
        val i = u.captionEditText

        // Focus moves to the top anchor before the text is cleared, so the edit field no longer
        // holds it.
        view.requestFocus()

        if (z) {
            val j1 = u.textActionsView

            j1.setLowerThird(null)
            val context: Context = j1.context
            val inputMethodManager = KeyboardUtils.getInputMethodManager(context)
            val r0 = j1.binding
            inputMethodManager?.hideSoftInputFromWindow(r0.lowerThirdEdit.windowToken, 0)
            val i1 = r0.lowerThirdEdit

            i1.tag = ""

            i1.setText("")
            i1.tag = null
            return
        }

        val context: Context = u.root.context
        KeyboardUtils.getInputMethodManager(context)?.hideSoftInputFromWindow(i.windowToken, 0)
        i.setText("")
    }

    fun setSubtitleVisible(shown: Boolean){

        val u = primary as EditorBinding;

        // Exactly one of the subtitle view and its placeholder is visible at any time.
        u.subtitleView.visibility = if (shown) View.VISIBLE else View.INVISIBLE
        u.subtitlePlaceholder.visibility = if (!shown) View.VISIBLE else View.INVISIBLE
    }

    // Kind 18 under the names the editors' popups call it by (EditorViewHelper, PopupMenuHolder):
    // the rows' listener is primary, the window that createPopup made is secondary.
    var attachment: Any?
        get() = primary
        set(value) { primary = value }

    var itemClickListener: Any?
        get() = primary
        set(value) { primary = value }

    val popupWindow: Any?
        get() = secondary

    fun create(context: Context, list: List<*>) = createPopup(context, list)

    fun setUp(context: Context, list: List<*>) = createPopup(context, list)

    fun dismiss() {
        (secondary as PopupWindow?)?.dismiss()
    }

    // Builds the options popup for two or three entries
    fun createPopup(context: Context, list: List<*>) {
        val resources = context.resources
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.base_popup_window_layout, null, false)
        // i always holds the ID being looked up, so the failure message below names the first view
        // that is missing.
        var i = R.id.firstButton
        val view1 = AppHelpers.findChildViewById(R.id.firstButton, view)
        if (view1 != null) {
            i = R.id.firstDivider
            if (AppHelpers.findChildViewById(R.id.firstDivider, view) != null) {
                i = R.id.firstIcon
                val view2 = AppHelpers.findChildViewById(R.id.firstIcon, view) as AppCompatImageView?
                if (view2 != null) {
                    i = R.id.firstTextView
                    val view3 = AppHelpers.findChildViewById(R.id.firstTextView, view) as AppCompatTextView?
                    if (view3 != null) {
                        i = R.id.secondButton
                        val view4 = AppHelpers.findChildViewById(R.id.secondButton, view)
                        if (view4 != null) {
                            i = R.id.secondDivider
                            val view5 = AppHelpers.findChildViewById(R.id.secondDivider, view)
                            if (view5 != null) {
                                i = R.id.secondIcon
                                val view6 = AppHelpers.findChildViewById(R.id.secondIcon, view) as AppCompatImageView?
                                if (view6 != null) {
                                    i = R.id.secondTextView
                                    val view7 = AppHelpers.findChildViewById(R.id.secondTextView, view) as AppCompatTextView?
                                    if (view7 != null) {
                                        i = R.id.thirdButton
                                        val view8 = AppHelpers.findChildViewById(R.id.thirdButton, view)
                                        if (view8 != null) {
                                            i = R.id.thirdIcon
                                            val view9 = AppHelpers.findChildViewById(R.id.thirdIcon, view) as AppCompatImageView?
                                            if (view9 != null) {
                                                val view10 = AppHelpers.findChildViewById(R.id.thirdTextView, view) as AppCompatTextView?
                                                if (view10 != null) {
                                                    val layout = view as ConstraintLayout
                                                    val size = list.size
                                                    // The third row and the second divider are shown
                                                    // only when there are exactly 3 options.
                                                    val showThird = if (size == 3) 1 else 0
                                                    view9.visibility = if (showThird != 0) View.VISIBLE else View.GONE
                                                    view10.visibility = if (showThird != 0) View.VISIBLE else View.GONE
                                                    view8.visibility = if (showThird != 0) View.VISIBLE else View.GONE
                                                    view5.visibility = if (showThird != 0) View.VISIBLE else View.GONE
                                                    val size1 = list.size
                                                    // Exactly 2 or 3 options are filled in. Any other
                                                    // count hides every row and only logs a warning.
                                                    if (size1 != 2) {
                                                        if (size1 != 3) {
                                                            Log.w(
                                                                "VEV2PopupWindow",
                                                                "Unsupported popup state with options = " + size,
                                                                null
                                                            )
                                                            view3.visibility = View.GONE
                                                            view2.visibility = View.GONE
                                                            view1.visibility = View.GONE
                                                            view7.visibility = View.GONE
                                                            view6.visibility = View.GONE
                                                            view4.visibility = View.GONE
                                                            view10.visibility = View.GONE
                                                            view9.visibility = View.GONE
                                                            view8.visibility = View.GONE
                                                        } else {
                                                            view3.setText((list[0] as PopupOption).titleRes)
                                                            view2.setImageResource((list[0] as PopupOption).iconRes)
                                                            view7.setText((list[1] as PopupOption).titleRes)
                                                            view6.setImageResource((list[1] as PopupOption).iconRes)
                                                            view10.setText((list[2] as PopupOption).titleRes)
                                                            view9.setImageResource((list[2] as PopupOption).iconRes)
                                                        }
                                                    } else {
                                                        view3.setText((list[0] as PopupOption).titleRes)
                                                        view2.setImageResource((list[0] as PopupOption).iconRes)
                                                        view7.setText((list[1] as PopupOption).titleRes)
                                                        view6.setImageResource((list[1] as PopupOption).iconRes)
                                                    }
                                                    val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.popup_item_height)
                                                    // The height is one item height per option. For
                                                    // example, 3 options at 48 px give 144 px, and this
                                                    // holds even for an unsupported count.
                                                    val popupHeight = list.size * dimensionPixelSize
                                                    // The final true makes the window focusable.
                                                    val window = PopupWindow(
                                                        layout,
                                                        resources.getDimensionPixelSize(R.dimen.popup_width), popupHeight,
                                                        true
                                                    )
                                                    // Each row reports its index, 0, 1 or 2, to
                                                    // PopupClickListener along with the window.
                                                    AppHelpers.setOnClickListener(view1, PopupClickListener(this, window, 0))
                                                    AppHelpers.setOnClickListener(view4, PopupClickListener(this, window, 1))
                                                    AppHelpers.setOnClickListener(view8, PopupClickListener(this, window, 2))
                                                    // The popup is kept in secondary, and clear() later
                                                    // detaches its dismiss listener.
                                                    secondary = window
                                                    return
                                                }
                                                i = R.id.thirdTextView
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
        Failures.raiseNullPointer("Missing required view with ID: " + view.resources.getResourceName(i))
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(i: Int) {
        // Only 16-byte and 32-byte keys are accepted, and any other size throws before primary is
        // touched.
        if (i != 16 && i != 32) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(i))
            )
        }
        primary = i
    }

    fun build(): AesGcmSivParameters? {
        // Both the key size and the variant must be set first. The null return is reached only if
        // StateErrors.raise returns instead of throwing.
        val u = primary as Int?
        if (u != null) {
            if ((secondary as Variant?) != null) {
                return AesGcmSivParameters.builder().setKeySizeBytes(u).setVariant(secondary as Variant).build()
            }
            StateErrors.raise("Variant is not set")
        } else {
            StateErrors.raise("Key size is not set")
        }
        return null
    }

    fun logFailure(c3: c3_2?) {
        try {
            sendFailure(c3, primary as l3_2?)
        } catch (e1: Throwable) {
            w_2.i("BillingLogger", "Unable to log.", e1)
        }
    }

    fun logFailureWithCode(c3: c3_2?, i: Int) {
        try {
            // The rebuilt value with code i replaces primary, so i is carried into every later
            // event from this logger.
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
            primary = l3
            // A timestamp of 0 means none. A non-zero l1 changes only the copy sent with this
            // event, and primary keeps the version without it.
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
        // If building the event with flag z fails, nothing is logged for this call.
        try {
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

    fun logFailureWithCodeTimestampAndFlag(c3: c3_2, i: Int, l1: Long, z: Boolean) {
        val c31: c3_2
        try {
            // Code i is stored in primary before the event is built, so it persists even when
            // building the event then fails.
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
        // A null event is dropped silently. logEvent and logAction have no such check.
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
        // A null event is ignored, and every other failure is only logged, so billing logging
        // never throws to callers.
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
        val k = result as CredentialResponse

        val u = primary as SignInCallback?

        val a2 = k.credential
        val z = a2 is CustomCredential
        val s: String? = null
        // Only a CustomCredential of the Google ID token type is accepted. Every other credential
        // completes with UNEXPECTED_CREDENTIAL_TYPE.
        if (z && (a2.type as String)
                .equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")
        ) {
            val w = (secondary as SignInPlugin).helper
            val u2: Bundle = a2.data as Bundle
            val d: GoogleIdTokenCredential
            try {
                val string = u2.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID")
                val string1 = u2.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN")
                val string2 = u2.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME")
                val string3 = u2.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME")
                val string4 = u2.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME")
                // From API 33 the URI is read through CredentialBundles. Older levels use the
                // untyped getParcelable.
                val uri: Uri? = if (Build.VERSION.SDK_INT >= 33) CredentialBundles.getProfilePictureUri(u2) as Uri?
                    else u2.getParcelable<Uri>("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI")
                val string5 = u2.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER")
                // The id and the id token are required. If either is missing, the resulting
                // exception is rethrown as GoogleIdTokenParsingException out of this callback, and
                // the sign-in callback is never completed.
                d = GoogleIdTokenCredential(string!!, string1!!, string2, string3, string4, uri, string5)
            } catch (e: Exception) {
                throw GoogleIdTokenParsingException(e)
            }
            val z1 = d.profilePictureUri
            // A missing profile picture is passed on as null, not as an empty string.
            val s1 = if (z1 != null) z1.toString() else s
            val w1 = d.displayName
            val x = d.familyName
            val y = d.givenName
            val s2 = d.id
            val s3 = d.idToken
            val v = d.phoneNumber
            SignInResults.complete(u, SignInSuccess(SignedInUser(w1, x, y, s2, s3, v, s1)))
            return
        }

        val f = SignInErrorCode.UNEXPECTED_CREDENTIAL_TYPE
        val message: String = "Unexpected credential type: $a2"
        SignInResults.complete(u, SignInFailure(f, message, null))
    }

    fun clear() {
        if (kind == 18) {
            primary = null
            // The dismiss listener is removed before the popup is dropped, so a later dismissal
            // does not call back into this instance.
            val t = secondary as PopupWindow?
            t?.setOnDismissListener(null)
            secondary = null
        } else {
            primary = null
            secondary = null
        }
    }

    fun createExtractor(vararg os: Any?): Extractor? {
        val v = secondary as AtomicBoolean
        var constructor: Constructor<*>? = null
        // The flag is read and the constructor looked up under the flag's lock. When the class is
        // missing, the flag is set permanently and every later call returns null without trying
        // reflection again. While the flag stays false, the constructor is looked up again on
        // every call.
        synchronized(v) {
            if (!(secondary as AtomicBoolean).get()) {
                try {
                    constructor = (primary as ConstructorSupplier).getConstructor()
                } catch (e1: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                } catch (e1: Exception) {
                    // Any failure other than a missing class is rethrown unchecked. The flag stays
                    // false, so the next call tries again.
                    throw RuntimeException("Error instantiating extension", e1)
                }
            }
        }
        val found = constructor ?: return null
        try {
            // A found constructor that rejects os, or that throws while constructing, surfaces as
            // IllegalStateException.
            return found.newInstance(*os) as Extractor?
        } catch (e1: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e1)
        }
    }

    /**
     * This builds the unmodifiable copy of primary once and caches it in secondary. Later changes
     * to primary are not seen until secondary is set back to null.
     */
    @Synchronized
    fun snapshot(): Map<*, *> {
        if ((secondary as Map<*, *>?) == null) {
            secondary = Collections.unmodifiableMap(HashMap(primary as HashMap<Any?, Any?>))
        }
        return secondary as Map<*, *>
    }

    companion object {

        /**
         * Each string is written through JsonWriter into one shared Buffer. The first byte written
         * is dropped, and the rest is read out as a ByteString. Reading h.size bytes drains the
         * buffer, so every string starts from an empty buffer.
         */
        @JvmStatic
        fun fromStrings(vararg strings: String): ActionDispatcher? {
            try {
                val kSArr: Array<ByteString?> = arrayOfNulls(strings.size)
                val h = Buffer()
                for (i in strings.indices) {
                    JsonWriter.writeString(h, strings[i])
                    h.readByte()
                    kSArr[i] = h.readByteString(h.size)
                }
                // The vararg array is cloned, so later changes by the caller to that array do not
                // reach the kind-27 instance.
                val strings2 = strings.clone()
                return ActionDispatcher(27, strings2, Utils.selectOptions(kSArr))
            } catch (e: IOException) {
                // The return null is reached only if IoErrors.raise returns instead of throwing.
                IoErrors.raise(e)
                return null
            }
        }

        @JvmStatic
        fun applyState(dispatcher: ActionDispatcher, dataMap: DataMap) {
            // This iterates over a copy of primary, so the loop is not affected if the map changes
            // while it runs. Entries with a null key hold a list of keys. For each one, the new
            // map and the current secondary must agree on those keys, or NullPointerException is
            // thrown. Any non-null key ends in AssertionErrors.raise. secondary is replaced only
            // when every entry passes, and an empty map replaces it directly.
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
                AssertionErrors.raise()
                return
            }
            dispatcher.secondary = dataMap
        }

        @JvmStatic
        fun filterKeys(dataMap: DataMap, list: List<*>): DataMap {
            val a = dataMap.values
            val hashMap = HashMap<Any?, Any?>(a)
            val hashSet = HashSet<Any?>(list)
            for (entry in a.keys) {
                if (!hashSet.contains(entry)) {
                    hashMap.remove(entry)
                }
            }
            return DataMap(hashMap)
        }
    }
}
