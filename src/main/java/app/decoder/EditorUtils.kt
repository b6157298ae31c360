/*
 * Gathers static helpers for a video editor: manifest permission lookups, an encoder that packs
 * byte-string options into an int-array trie, coroutine channel construction, SVG path parsing,
 * bitmap decoding with EXIF rotation, debug descriptions, and conversions of timeline effects to
 * and from serializable forms. Nearly all logic sits in the companion object as functions that
 * compute a result from their arguments. The instance side is a small abstract class whose
 * decodeImage checks a sample buffer before handing it to the subclass. Shared state is limited to
 * the reflected Trace handles that isTraceEnabled fills on first use and the LicenseController
 * fields that initLicense clears and refills under one lock. Helpers chain:
 * collectRequiredPermissions and getLocationPermission rely on hasPermission, buildOptionTrie
 * sorts and prunes before calling the recursive writeOptionTrieNode, parseSvgPath uses
 * copyOfFloats, and the list converters delegate to their single-effect counterparts.
 */
package app.decoder

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelUuid
import android.os.Trace
import android.text.Spanned
import android.util.Log
import android.util.Size
import android.util.TypedValue
import android.widget.EditText
import bitmaps.BitmapEffectRequest
import app.core.FileCache
import channels.BufferedChannel
import channels.Channel
import channels.ChannelConfig
import kotlinx.coroutines.channels.BufferOverflow
import com.google.android.exoplayer2.util.Assertions
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.PlacedEffect
import com.fenriro.sdk.core.effects.EqualizerFilter
import com.fenriro.sdk.core.effects.QuadRenderParams
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect
import com.fenriro.sdk.veui.data.session.SerializableObjectEffect
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.ShapeType
import com.fenriro.sdk.x_license_utils.LicenseManager
import com.circliva.circliva.R
import androidx.core.app.ActivityCompat
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.metadata.Metadata
import androidx.appcompat.widget.ResourceManagerInternal
import app.editor9.EditorEffects
import app.firebase.CompositeDispatcher
import com.google.common.base.Preconditions
import errors.Failures
import exif.ExifReader
import functions.IndexedLambda
import app.utils.CommonUtils
import app.callback.FeatureConfig
import app.callback.LicenseController
import app.mask.MaskEffect
import effects3.AddAudioButtonEffect
import effects3.BlurEffect
import effects3.CaptionsButtonEffect
import effects3.DrawEffect
import effects3.InteractionEffect
import effects3.LowerThirdEffect
import effects3.ObjectEffect
import effects3.StickerEffect
import effects3.TextEffect
import effects3.copy
import packages.PackageFlags
import providers.EqualizerProvider
import providers.equalizerProviders
import app.parcel.base.VideoRecordRange
import render.RenderBlock
import reporting.VectorCompat
import app.metadata.TimedSample
import app.torridex.SerializableBlurEffect
import app.torridex.SerializableDrawEffect
import app.torridex.SerializableLowerThirdEffect
import app.torridex.SerializableStickerEffect
import app.torridex.SerializableTextEffect
import sorting.EffectComparator
import app.ui.widget.RoundedBackgroundSpan
import effects2.Effects
import effects2.SpeedTimedEffect
import effects2.TimelineEffect
import effects2.TimelineItem
import effects2.VisualTimedEffect
import app.coordinates.applyTransform
import app.coordinates.createEffectCoordinates
import app.util3.AppUtils
import okio.Buffer
import okio.ByteString
import trie.OptionTrie
import vector.PathNode
import app.video.FrameRanges
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Locale
import java.util.Stack
import java.util.UUID

/**
 * Subclasses supply display mode, drawable sizing and alpha, typeface application and the actual
 * buffer decoding; decodeImage is the one concrete instance method and sits in front of
 * decodeImageBuffer.
 */
abstract class EditorUtils {
  abstract fun setDisplayMode(mode: Int)

  abstract fun getDrawableSize(drawable: Drawable): Float

  abstract fun applyTypeface(typeface: Typeface, applyTypeface: Boolean)

  abstract fun applyDrawableAlpha(drawable: Drawable, alpha: Float)

  /**
   * Receives the same buffer that decodeImage has already checked, so an implementation can treat
   * backing-array index 0 as the first byte of the sample.
   */
  abstract fun decodeImageBuffer(packet: TimedSample, buffer: ByteBuffer): Metadata

  open fun decodeImage(packet: TimedSample): Metadata {
    val data = packet.data
    // All three conditions must hold or Assertions.checkState fails before decoding starts: read
    // position 0, an accessible backing array, and an array offset of 0, which together make array
    // index 0 the current read position.
    Assertions.checkState(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0)
    return decodeImageBuffer(packet, data)
  }

  companion object {
    /** Whether the item is a caption: EffectChecks.isCaption, under the name that EditorFragment calls. */
    @JvmStatic
    fun isCaption(effect: TimelineItem): Boolean = checks.EffectChecks.isCaption(effect)

    /**
     * The compiled null check of an effect before it is used (Kotlin's checkNotNull): a null throws
     * NullPointerException. Every caller hands it an effect it has just read or been given.
     */
    @JvmStatic
    fun requireValid(value: Any?) {
      java.util.Objects.requireNonNull(value)
    }

    @JvmField
    var appContext: Context? = null

    /**
     * Value of the hidden Trace.TRACE_TAG_APP field, read by reflection in isTraceEnabled on API
     * levels below 29; it stays 0 until that first lookup runs.
     */
    @JvmField
    var traceTagApp: Long = 0

    /**
     * Reflected Trace.isTagEnabled(long), cached by isTraceEnabled; null means no lookup has
     * succeeded yet, so the next pre-29 call repeats it.
     */
    @JvmField
    var isTagEnabledMethod: Method? = null

    @JvmField
    var reflectClass: Class<*>? = null

    @JvmField
    var reflectMethod: Method? = null

    @JvmField
    var cachedMethodOne: Method? = null

    @JvmField
    var cachedMethodTwo: Method? = null

    /**
     * Tells whether a permission is declared by this app, not whether it is granted: it returns
     * true when the name is in extra or appears in the requestedPermissions of the app's own
     * package info. A null context, missing package info, or any exception while reading it gives
     * false.
     */
    @JvmStatic
    fun hasPermission(context: Context?, permission: String, extra: ArrayList<String>?): Boolean {
      return try {
        // extra is consulted before the context, so a name already present in that list yields
        // true even when context is null.
        if (extra != null) {
          for (element in extra) {
            if (element == permission) {
              return true
            }
          }
        }
        if (context == null) {
          Log.d("permissions_handler","Unable to detect current Activity or App Context.")
          return false
        }
        val packageManager = context.packageManager
        // On API 33 and later the flags come from PackageFlags.permissionFlags(); earlier releases
        // pass GET_PERMISSIONS, which asks the package manager to fill requestedPermissions.
        val info =
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) packageManager.getPackageInfo(
            context.packageName, PackageFlags.permissionFlags()
          )
          else packageManager.getPackageInfo(
            context.packageName, PackageManager.GET_PERMISSIONS
          )
        if (info == null) {
          Log
            .d("permissions_handler","Unable to get Package info, will not be able to determine permissions to request.")
          return false
        }
        // A manifest without permission entries can leave requestedPermissions null; the exception
        // from iterating it is caught below and reported as false.
        val perms = info.requestedPermissions
        for (e in perms) {
          if (e == permission) {
            return true
          }
        }
        false
      } catch (e: Exception) {
        Log.d("permissions_handler","Unable to check manifest for permission: ", e)
        false
      }
    }

    /**
     * Chooses the permission string to request. From API 31 the highAccuracy name wins whenever
     * the manifest declares it; otherwise below API 29 fine location is preferred with coarse as
     * fallback, while from API 29 only fine location is tried. Null comes back when nothing
     * suitable is declared, for example on API 30 with only coarse location in the manifest.
     */
    @JvmStatic
    fun getLocationPermission(context: Context, highAccuracy: String): String? {
      val api = Build.VERSION.SDK_INT
      if (api >= 31 && hasPermission(context, highAccuracy, null)) {
        return highAccuracy
      }
      if (api < 29) {
        if (!hasPermission(context, "android.permission.ACCESS_FINE_LOCATION", null)) {
          if (hasPermission(
              context, "android.permission.ACCESS_COARSE_LOCATION", null
            )
          ) {
            return "android.permission.ACCESS_COARSE_LOCATION"
          }
        } else {
          return "android.permission.ACCESS_FINE_LOCATION"
        }
      } else {
        if (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION", null)) {
          return "android.permission.ACCESS_FINE_LOCATION"
        }
      }
      return null
    }

    /**
     * Derives a denial code from a per-permission preferences file, named after the permission,
     * and from shouldShowRequestPermissionRationale. The result is 4 only when the stored flag is
     * already set and the rationale call now returns false; every other case, including a null
     * activity, yields 0. When the flag is not set yet and the rationale call returns true, the
     * flag is written so later calls take the inverted path.
     */
    @JvmStatic
    fun getPermissionDeniedState(activity: Activity?, permissionName: String): Int {
      if (activity != null) {
        val permissionDenied = activity.getSharedPreferences(permissionName, Context.MODE_PRIVATE)
          .getBoolean("sp_permission_handler_permission_was_denied_before", false)
        val isGranted = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)
        // With the flag set the rationale result is inverted, so isGrantedFixed is true exactly
        // when the rationale is no longer shown; without the flag it is the rationale result as
        // is. Example: flag set and rationale false give true, and the method returns 4.
        val isGrantedFixed = if (permissionDenied) !isGranted else isGranted
        if (!permissionDenied && isGrantedFixed) {
          activity.getSharedPreferences(permissionName, Context.MODE_PRIVATE).edit()
            .putBoolean("sp_permission_handler_permission_was_denied_before", true)
            .apply()
        }
        return if (permissionDenied && isGrantedFixed) {
          4
        } else {
          0
        }
      }
      return 0
    }

    /**
     * Builds an OptionTrie from byte-string options: a sorted working copy is paired with each
     * option's original index, duplicates are rejected, options that start with an
     * earlier-registered option are pruned, and writeOptionTrieNode encodes the rest as a flat int
     * array. The trie keeps a copy of the options in caller order next to that array.
     */
    @JvmStatic
    fun buildOptionTrie(vararg options: ByteString): OptionTrie? {
      if (options.isEmpty()) {
        // These two ints follow the node header layout written by writeOptionTrieNode: a count of
        // 0 and an ordinal of -1, so no option ends at the root.
        return OptionTrie(arrayOf(), intArrayOf(0, -1))
      }
      val a = options.toMutableList()
      a.sort()
      // ordinals maps each sorted position to the option's index in the caller's order; for
      // options "b", "a" the sorted list is "a", "b" and ordinals becomes 1, 0.
      val ordinals =
        ArrayList<Int>(a.size).also { l -> repeat(a.size) { l.add(-1) } }
      var index = 0
      for (b in options) ordinals[a.binarySearch(b)] = index++
      if (a[0].size <= 0) {
        // Sorting places an empty byte string first, so checking a[0] is enough to catch one
        // anywhere in the input; null is the result if this call returns.
        Failures.illegalArgument("the empty byte string is not a supported option")
        return null
      }
      // A longer option is dropped when one of its prefixes was registered before it.
      var i = 0
      // Sorting puts every option that starts with x directly after x, so the inner loop can stop
      // at the first y that does not. For input "ab", "a" the ordinals are 1, 0 and "ab" stays
      // because "a" came later; for input "a", "ab" they are 0, 1 and "ab" is removed.
      while (i < a.size) {
        val x = a[i]
        var j = i + 1
        while (j < a.size) {
          val y = a[j]
          if (!y.rangeEquals(0, x, x.size)) {
            break
          }
          // Equal length plus a matching prefix means identical bytes, which is rejected as a
          // duplicate.
          if (y.size == x.size) {
            Failures.illegalValue(y, "duplicate option: ")
            return null
          }
          // j advances only when nothing was removed, because removeAt shifts the next candidate
          // into position j; ordinals is cut in step so both lists stay index-aligned.
          if (ordinals[j] > ordinals[i]) {
            a.removeAt(j)
            ordinals.removeAt(j)
          } else {
            j++
          }
        }
        i++
      }
      // writeOptionTrieNode emits 4-byte ints into this buffer (okio's writeInt is big-endian), so
      // reading size/4 ints back with readInt restores the encoded table in order.
      val node = Buffer()
      // Encoding starts at absolute int index 0 and scan depth 0 over the whole pruned list; child
      // pointers written inside are absolute positions in the final array.
      writeOptionTrieNode(0L, node, 0, a, 0, a.size, ordinals)
      val intArray = IntArray((node.size / 4).toInt())
      for (k in intArray.indices) {
        intArray[k] = node.readInt()
      }
      // options.copyOf() keeps the caller's order, the order the stored ordinals refer to.
      return OptionTrie(options.copyOf(), intArray)
    }

    /**
     * Turns a capacity code and overflow policy into a channel. -2 gives the default capacity for
     * SUSPEND and a one-slot BufferedChannel with the given policy otherwise; -1 accepts only
     * SUSPEND and becomes a one-slot buffer that drops the oldest element; 0 gives Channel(0) for
     * SUSPEND and a one-slot buffer otherwise; Int.MAX_VALUE ignores the policy; any other
     * capacity goes to Channel for SUSPEND or to BufferedChannel with the policy. A null policy
     * without the override bit counts as non-SUSPEND.
     */
    @JvmStatic
    fun createChannel(
      capacity: Int,
      skip: Int,
      coroutine: BufferOverflow?
    ): Channel? {
      var b = coroutine
      // Bit 2 of the defaults mask selects the default overflow policy.
      if ((skip and 2) != 0) {
        // Example: skip = 3 has the 2 bit set, so even a DROP_LATEST argument is replaced by
        // SUSPEND before the capacity is examined.
        b = BufferOverflow.SUSPEND
      }
      return when (capacity) {
        -2 ->
          if (b == BufferOverflow.SUSPEND) Channel(ChannelConfig.defaultCapacity) else {
            BufferedChannel(1, b)
          }
        -1 ->
          if (b == BufferOverflow.SUSPEND) BufferedChannel(1, BufferOverflow.DROP_OLDEST) else {
            // On this path null is returned if Failures.illegalArgument returns.
            Failures.illegalArgument("CONFLATED capacity cannot be used with non-default onBufferOverflow")
            null
          }
        0 -> {
          if (b == BufferOverflow.SUSPEND) Channel(0)
          else BufferedChannel(1, b)
        }
        Int.MAX_VALUE ->
          Channel(Int.MAX_VALUE)
        else -> {
          if (b == BufferOverflow.SUSPEND) Channel(capacity) else {
            BufferedChannel(capacity, b)
          }
        }
      }
    }

    /**
     * Returns the first of 4, 2, 0, 3 present in modes, checked in that fixed order; a set with
     * none of them, including an empty set, gives 1. Example: {0, 3} returns 0 and {3, 4} returns
     * 4.
     */
    @JvmStatic
    fun pickPreferredValue(modes: HashSet<Int>): Int {
      return when {
        modes.contains(4) -> 4
        modes.contains(2) -> 2
        modes.contains(0) -> 0
        modes.contains(3) -> 3
        else -> 1
      }
    }

    /**
     * Only delegate -1 reads the stored denial state through getPermissionDeniedState; any other
     * value returns 1 without touching activity or permission.
     */
    @JvmStatic
    fun getPermissionStatus(activity: Activity?, permission: String, delegate: Int): Int {
      return if (delegate == -1) {
        getPermissionDeniedState(activity, permission)
      }  else {
        1
      }
    }

    /**
     * Locale.ENGLISH keeps '.' as the decimal separator regardless of device settings; 1234567
     * microseconds divide to 1.234567 and format as "1.23".
     */
    @JvmStatic
    fun formatMicrosToSeconds(microseconds: Long): String {
      return String.format(Locale.ENGLISH, "%.2f", microseconds.toDouble() / 1_000_000L)
    }

    @JvmStatic
    fun truncateString(sectionName: String): String {
      return if (sectionName.length > 127) sectionName.substring(0, 127) else sectionName
    }

    /**
     * Mixes the bits of h by a multiply, a left rotation by 15 and a second multiply; Int
     * multiplication wraps silently on overflow, so every input maps to some Int, and hashInt(0)
     * is 0 since each step maps zero to zero.
     */
    @JvmStatic
    fun hashInt(h: Int): Int {
      var h2 = h.times(-862048943)
      h2 = java.lang.Integer.rotateLeft(h2, 15)
      return h2.times(461845907)
    }

    @JvmStatic
    fun isNotContinuationByte(b: Byte): Boolean {
      // Bytes are signed, so values -128 to -65 are the unsigned range 0x80 to 0xBF, the UTF-8
      // continuation pattern 10xxxxxx; anything greater, ASCII or a lead byte, returns true.
      return b > -65
    }

    /**
     * Reports whether system tracing is on. API 29 and later ask Trace.isEnabled directly; older
     * releases read the hidden TRACE_TAG_APP field and isTagEnabled method by reflection once,
     * keep them in the static fields, and invoke the method on each later call. Lookup failures
     * are logged by logReflectionError and give false, but an exception thrown inside isTagEnabled
     * itself is rethrown.
     */
    @JvmStatic
    fun isTraceEnabled(): Boolean {
      if (Build.VERSION.SDK_INT >= 29) {
        return Trace.isEnabled()
      }
      return try {
        // Only the method is tested, and traceTagApp is assigned before it, so a non-null method
        // implies the tag was read; if getMethod fails, the next call repeats both lookups.
        if (isTagEnabledMethod == null) {
          traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
          isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
        }
        isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
      } catch (e: Exception) {
        logReflectionError("isTagEnabled", e)
        false
      }
    }

    /**
     * Wraps a transition provider in an Effect with a localized title from titleRes, the thumbnail
     * resource id, the fixed type code 2007 and the provider object itself.
     */
    @JvmStatic
    fun createTransitionEffect(
      transitionEffect: TransitionEffectProvider, context: Context
    ): Effect {
      // For a provider class named Fade with thumbRes 42 the URI is "Fade/42", so providers of one
      // class are told apart only by thumbnail id.
      val uri = Uri.parse(transitionEffect.clazz.simpleName + "/" + transitionEffect.thumbRes)
      val title = context.getString(transitionEffect.titleRes)
      val thumbRes = transitionEffect.thumbRes
      return Effect(
        title,
        2007,
        "",
        uri,
        null,
        transitionEffect,
        null,
        null,
        false,
        thumbRes
      )
    }

    /**
     * Fetches the platform emoji consistency set through reflection on
     * android.text.EmojiConsistency. The set is returned only when every element is an IntArray; a
     * null result, any other element type, or any Throwable, such as the class being absent on
     * older releases, gives an empty set.
     */
    @JvmStatic
    fun loadEmojiConsistencySet(): Set<*> {
      return try {
        val emojiConsistencyClass = Class.forName("android.text.EmojiConsistency")
        val getConsistencySetMethod =
          emojiConsistencyClass.getMethod("getEmojiConsistencySet")
        val set = getConsistencySetMethod.invoke(null) as Set<*>? ?: return Collections.EMPTY_SET
        val it = set.iterator()
        while (it.hasNext()) {
          val element = it.next()
          if (element !is IntArray) {
            return Collections.EMPTY_SET
          }
        }
        set
      } catch (e: Throwable) {
        Collections.EMPTY_SET
      }
    }

    @JvmStatic
    fun findEffectByUuid(
      effects: Stack<TimelineEffect>, uuid: UUID
    ): TimelineEffect? {
      // Walks the stack in iteration order, from the first pushed element upward, and returns the
      // first effect whose effectUuid matches, or null.
      for (effect in effects) if (effect.effectUuid == uuid) return effect
      return null
    }

    /**
     * Maps a capability code to the permission names this app declares for it, asking
     * hasPermission for each candidate and adding the declared ones in a fixed order. Codes with
     * nothing declared give an empty list, codes 6, 11 and 20 give null, 18 and 19 give null below
     * API 29, and unknown codes give an empty list. Codes 28 to 30 on API 31+ go through
     * getLocationPermission, so a missing Bluetooth entry can fall back to fine location.
     */
    @JvmStatic
    fun collectRequiredPermissions(context: Context, delegate: Int): ArrayList<String>? {
      val permissions = ArrayList<String>()
      return when (delegate) {
        0 -> {
          if (hasPermission(context, "android.permission.WRITE_CALENDAR", permissions)) {
            permissions.add("android.permission.WRITE_CALENDAR")
          }
          if (hasPermission(context, "android.permission.READ_CALENDAR", permissions)) {
            permissions.add("android.permission.READ_CALENDAR")
          }
          permissions
        }

        1 -> {
          if (hasPermission(context, "android.permission.CAMERA", permissions)) {
            permissions.add("android.permission.CAMERA")
          }
          permissions
        }

        2 -> {
          if (hasPermission(context, "android.permission.READ_CONTACTS", permissions)) {
            permissions.add("android.permission.READ_CONTACTS")
          }
          if (hasPermission(context, "android.permission.WRITE_CONTACTS", permissions)) {
            permissions.add("android.permission.WRITE_CONTACTS")
          }
          if (hasPermission(context, "android.permission.GET_ACCOUNTS", permissions)) {
            permissions.add("android.permission.GET_ACCOUNTS")
          }
          permissions
        }

        3, 4, 5 -> {
          // Code 4 on API 29+ asks only for background location; codes 3 and 5, and 4 on older
          // releases, check coarse and then fine location.
          if (delegate == 4 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (hasPermission(
                context, "android.permission.ACCESS_BACKGROUND_LOCATION", permissions
              )
            ) {
              permissions.add("android.permission.ACCESS_BACKGROUND_LOCATION")
            }
          } else {
            if (hasPermission(
                context, "android.permission.ACCESS_COARSE_LOCATION", permissions
              )
            ) {
              permissions.add("android.permission.ACCESS_COARSE_LOCATION")
            }
            if (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION", permissions)) {
              permissions.add("android.permission.ACCESS_FINE_LOCATION")
            }
          }
          permissions
        }

        6, 11, 20 -> null
        7 -> {
          if (hasPermission(context, "android.permission.RECORD_AUDIO", permissions)) {
            permissions.add("android.permission.RECORD_AUDIO")
          }
          permissions
        }

        14 -> {
          if (hasPermission(context, "android.permission.RECORD_AUDIO", permissions)) {
            permissions.add("android.permission.RECORD_AUDIO")
          }
          permissions
        }

        8 -> {
          if (hasPermission(context, "android.permission.READ_PHONE_STATE", permissions)) {
            permissions.add("android.permission.READ_PHONE_STATE")
          }
          // READ_PHONE_NUMBERS is considered only above API 29, that is from API 30.
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q &&
            hasPermission(context, "android.permission.READ_PHONE_NUMBERS", permissions)
          ) {
            permissions.add("android.permission.READ_PHONE_NUMBERS")
          }
          if (hasPermission(context, "android.permission.CALL_PHONE", permissions)) {
            permissions.add("android.permission.CALL_PHONE")
          }
          if (hasPermission(context, "android.permission.READ_CALL_LOG", permissions)) {
            permissions.add("android.permission.READ_CALL_LOG")
          }
          if (hasPermission(context, "android.permission.WRITE_CALL_LOG", permissions)) {
            permissions.add("android.permission.WRITE_CALL_LOG")
          }
          if (hasPermission(
              context, "com.android.voicemail.permission.ADD_VOICEMAIL", permissions
            )
          ) {
            permissions.add("com.android.voicemail.permission.ADD_VOICEMAIL")
          }
          if (hasPermission(context, "android.permission.USE_SIP", permissions)) {
            permissions.add("android.permission.USE_SIP")
          }
          if (hasPermission(context, "android.permission.ANSWER_PHONE_CALLS", permissions)) {
            permissions.add("android.permission.ANSWER_PHONE_CALLS")
          }
          permissions
        }

        9 -> {
          // Media image access is checked only from API 33; on older releases code 9 yields an
          // empty list.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            hasPermission(context, "android.permission.READ_MEDIA_IMAGES", permissions)
          ) {
            permissions.add("android.permission.READ_MEDIA_IMAGES")
          }
          permissions
        }

        12 -> {
          if (hasPermission(context, "android.permission.BODY_SENSORS", permissions)) {
            permissions.add("android.permission.BODY_SENSORS")
          }
          permissions
        }

        13 -> {
          if (hasPermission(context, "android.permission.SEND_SMS", permissions)) {
            permissions.add("android.permission.SEND_SMS")
          }
          if (hasPermission(context, "android.permission.RECEIVE_SMS", permissions)) {
            permissions.add("android.permission.RECEIVE_SMS")
          }
          if (hasPermission(context, "android.permission.READ_SMS", permissions)) {
            permissions.add("android.permission.READ_SMS")
          }
          if (hasPermission(context, "android.permission.RECEIVE_WAP_PUSH", permissions)) {
            permissions.add("android.permission.RECEIVE_WAP_PUSH")
          }
          if (hasPermission(context, "android.permission.RECEIVE_MMS", permissions)) {
            permissions.add("android.permission.RECEIVE_MMS")
          }
          permissions
        }

        15 -> {
          if (hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE", permissions)) {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE")
          }
          // WRITE_EXTERNAL_STORAGE is checked below API 29, or on API 29 itself when the app runs
          // with legacy external storage; from API 30 code 15 can yield only
          // READ_EXTERNAL_STORAGE.
          if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q &&
              Environment.isExternalStorageLegacy())) &&
            hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", permissions)
          ) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
          }
          permissions
        }

        16 -> {
          if (hasPermission(
              context, "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", permissions
            )
          ) {
            permissions.add("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
          }
          permissions
        }

        17 -> {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            hasPermission(context, "android.permission.POST_NOTIFICATIONS", permissions)
          ) {
            permissions.add("android.permission.POST_NOTIFICATIONS")
          }
          permissions
        }

        18 -> {
          // Below API 29 the result is null rather than an empty list, the same as for codes 6, 11
          // and 20.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            null
          } else {
            if (hasPermission(context, "android.permission.ACCESS_MEDIA_LOCATION", permissions)) {
              permissions.add("android.permission.ACCESS_MEDIA_LOCATION")
            }
            permissions
          }
        }

        19 -> {
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            null
          } else {
            if (hasPermission(context, "android.permission.ACTIVITY_RECOGNITION", permissions)) {
              permissions.add("android.permission.ACTIVITY_RECOGNITION")
            }
            permissions
          }
        }

        21 -> {
          if (hasPermission(context, "android.permission.BLUETOOTH", permissions)) {
            permissions.add("android.permission.BLUETOOTH")
          }
          permissions
        }

        22 -> {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            hasPermission(context, "android.permission.MANAGE_EXTERNAL_STORAGE", permissions)
          ) {
            permissions.add("android.permission.MANAGE_EXTERNAL_STORAGE")
          }
          permissions
        }

        23 -> {
          if (hasPermission(context, "android.permission.SYSTEM_ALERT_WINDOW", permissions)) {
            permissions.add("android.permission.SYSTEM_ALERT_WINDOW")
          }
          permissions
        }

        24 -> {
          if (hasPermission(context, "android.permission.REQUEST_INSTALL_PACKAGES", permissions)) {
            permissions.add("android.permission.REQUEST_INSTALL_PACKAGES")
          }
          permissions
        }

        27 -> {
          if (hasPermission(context, "android.permission.ACCESS_NOTIFICATION_POLICY", permissions)) {
            permissions.add("android.permission.ACCESS_NOTIFICATION_POLICY")
          }
          permissions
        }

        30 -> {
          // Example on API 31: with BLUETOOTH_CONNECT declared it is added; without it,
          // ACCESS_FINE_LOCATION is added if declared; below API 31 the list stays empty.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val perm =
              getLocationPermission(context, "android.permission.BLUETOOTH_CONNECT")
            if (perm != null) {
              permissions.add(perm)
            }
          }
          permissions
        }

        28 -> {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val perm =
              getLocationPermission(context, "android.permission.BLUETOOTH_SCAN")
            if (perm != null) {
              permissions.add(perm)
            }
          }
          permissions
        }

        29 -> {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val perm =
              getLocationPermission(context, "android.permission.BLUETOOTH_ADVERTISE")
            if (perm != null) {
              permissions.add(perm)
            }
          }
          permissions
        }

        31 -> {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            hasPermission(context, "android.permission.NEARBY_WIFI_DEVICES", permissions)
          ) {
            permissions.add("android.permission.NEARBY_WIFI_DEVICES")
          }
          permissions
        }

        32 -> {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            hasPermission(context, "android.permission.READ_MEDIA_VIDEO", permissions)
          ) {
            permissions.add("android.permission.READ_MEDIA_VIDEO")
          }
          permissions
        }

        33 -> {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            hasPermission(context, "android.permission.READ_MEDIA_AUDIO", permissions)
          ) {
            permissions.add("android.permission.READ_MEDIA_AUDIO")
          }
          permissions
        }

        34 -> {
          if (hasPermission(context, "android.permission.SCHEDULE_EXACT_ALARM", permissions)) {
            permissions.add("android.permission.SCHEDULE_EXACT_ALARM")
          }
          permissions
        }

        35 -> {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            hasPermission(context, "android.permission.BODY_SENSORS_BACKGROUND", permissions)
          ) {
            permissions.add("android.permission.BODY_SENSORS_BACKGROUND")
          }
          permissions
        }

        36 -> {
          if (hasPermission(context, "android.permission.WRITE_CALENDAR", permissions)) {
            permissions.add("android.permission.WRITE_CALENDAR")
          }
          permissions
        }

        37 -> {
          if (hasPermission(context, "android.permission.WRITE_CALENDAR", permissions)) {
            permissions.add("android.permission.WRITE_CALENDAR")
          }
          if (hasPermission(context, "android.permission.READ_CALENDAR", permissions)) {
            permissions.add("android.permission.READ_CALENDAR")
          }
          permissions
        }

        else -> permissions
      }
    }

    /**
     * Translates a fixed set of codes to small ints, for example 2013 to 12 and 1001 to 4; 1000
     * and every unlisted code give 0, so those cannot be told apart from the result.
     */
    @JvmStatic
    fun mapPermissionStatus(delegate: Int): Int {
      return when (delegate) {
        1000 -> 0
        1001 -> 4
        2001 -> 1
        2002 -> 3
        2013 -> 12
        2009 -> 7
        2007 -> 8
        2010 -> 6
        2008 -> 2
        else -> 0
      }
    }

    @JvmStatic
    fun setTextSizeIfChanged(editText: EditText, sizePx: Float) {
      // textSize is already in pixels, the same unit as the COMPLEX_UNIT_PX call below; an equal
      // size skips the setter entirely.
      if (editText.textSize == sizePx) return
      editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
    }

    /**
     * Appends one trie node, and recursively its children, for options[optionsOffset until
     * optionsLim], which must be sorted and share their first scanByteCount bytes. prefixIndex is
     * the absolute int position where node's contents start in the final table. Both node kinds
     * begin with a count and the ordinal of an option ending here, -1 if none: a select node
     * stores a positive choice count, the distinct next bytes, then one slot per byte; a scan node
     * stores the negated length of a shared byte run, those bytes, then one slot. A slot holds an
     * ordinal or a negated child index.
     */
    @JvmStatic
    fun writeOptionTrieNode(
      prefixIndex: Long,
      node: Buffer,
      scanByteCount: Int,
      options: List<ByteString>,
      optionsOffset: Int,
      optionsLim: Int,
      ordinals: ArrayList<Int>
    ) {
      // An empty range or an option shorter than the scan depth breaks the precondition, and
      // nothing is written if Failures.illegalArgument returns.
      if (optionsOffset >= optionsLim) {
        Failures.illegalArgument("Failed requirement.")
        return
      }
      for (i in optionsOffset until optionsLim) {
        if (options[i].size < scanByteCount) {
          Failures.illegalArgument("Failed requirement.")
          return
        }
      }

      var from = options[optionsOffset]
      val to = options[optionsLim - 1]

      val ordinal: Int
      var fromCodePos = optionsOffset
      // When the first option ends exactly at this depth it becomes the node's own ordinal and is
      // left out of the children, so from moves to the next option; after pruning, such a prefix
      // still has longer options only when those were registered before it.
      if (scanByteCount == from.size) {
        ordinal = ordinals[fromCodePos]
        fromCodePos++
        from = options[fromCodePos]
      } else {
        ordinal = -1
      }
      // Because the range is sorted, equal bytes at this depth in the first and last options mean
      // every option in between has that byte too.
      if (from.byteAt(scanByteCount) != to.byteAt(scanByteCount)) {
        // The options diverge at this byte: write a select node.
        var selectChoiceCount = 1
        for (i in fromCodePos + 1 until optionsLim) {
          if (options[i - 1].byteAt(scanByteCount) != options[i].byteAt(scanByteCount)) {
            selectChoiceCount++
          }
        }
        // Worked example for options "a", "b" at the root: 0 ints so far, 2 header ints, 2 bytes
        // and 2 slots put the first child at index 6, and the node written is 2, -1, 97, 98, 0, 1,
        // with both slots holding ordinals since each option ends after one byte.
        val childNodesOffset = prefixIndex + node.size / 4 + 2 + selectChoiceCount * 2
        node.writeInt(selectChoiceCount)
        node.writeInt(ordinal)

        for (i in fromCodePos until optionsLim) {
          val rangeByte = options[i].byteAt(scanByteCount)
          if (i == fromCodePos || rangeByte != options[i - 1].byteAt(scanByteCount)) {
            // Each distinct next byte is written once, as an unsigned value 0 to 255, in sorted
            // order, matching the order of the slots that follow.
            node.writeInt(rangeByte.toInt() and 0xff)
          }
        }

        // Children are built in a separate buffer and appended after all slots, so a child's
        // absolute index is childNodesOffset plus the ints already emitted for earlier siblings.
        val childNodes = Buffer()
        var rangeStart = fromCodePos
        while (rangeStart < optionsLim) {
          val rangeByte = options[rangeStart].byteAt(scanByteCount)
          var rangeEnd = optionsLim
          for (i in rangeStart + 1 until optionsLim) {
            if (rangeByte != options[i].byteAt(scanByteCount)) {
              rangeEnd = i
              break
            }
          }
          // A range of one option that ends right after this byte needs no child node; its ordinal
          // goes straight into the slot.
          if (rangeStart + 1 == rangeEnd && scanByteCount + 1 == options[rangeStart].size) {
            node.writeInt(ordinals[rangeStart])
          } else {
            // Negation keeps pointers apart from ordinals, which are 0 or more; a child index is
            // never 0 because childNodesOffset already counts the header and slots.
            node.writeInt((childNodes.size / 4 + childNodesOffset).toInt() * -1)
            writeOptionTrieNode(
              childNodesOffset, childNodes, scanByteCount + 1, options, rangeStart, rangeEnd, ordinals
            )
          }
          rangeStart = rangeEnd
        }
        node.writeAll(childNodes)
        return
      }

      // All remaining options share a prefix: write a scan node.
      val prefixLimit = minOf(from.size, to.size)
      // Counts how many bytes from the scan depth on are shared by the first and last option; by
      // the sorting argument, every option in range shares them.
      var scanByteCount2 = 0
      var i = scanByteCount
      while (i < prefixLimit && from.byteAt(i) == to.byteAt(i)) {
        scanByteCount2++
        i++
      }
      // Worked example for the single option "abc" at the root: the node is -3, -1, 97, 98, 99, 0,
      // meaning a three-byte run, no ordinal at the root, the bytes, and the option's ordinal in
      // the slot; a child would have started at 0 + 2 + 3 + 1 = 6.
      val childNodesOffset = prefixIndex + node.size / 4 + 2 + scanByteCount2 + 1L
      node.writeInt(-scanByteCount2)
      node.writeInt(ordinal)
      val scanEnd = scanByteCount + scanByteCount2
      for (k in scanByteCount until scanEnd) {
        node.writeInt(from.byteAt(k).toInt() and 0xff)
      }
      // A single remaining option must end exactly where the shared run ends; its ordinal fills
      // the slot and no child is written.
      if (fromCodePos + 1 == optionsLim) {
        if (scanEnd == options[fromCodePos].size) {
          node.writeInt(ordinals[fromCodePos])
          return
        }
        Failures.illegalState("Check failed.")
        return
      }
      val childNodes = Buffer()
      // childNodes is still empty here, so the slot holds just the negated childNodesOffset.
      node.writeInt((childNodes.size / 4 + childNodesOffset).toInt() * -1)
      writeOptionTrieNode(
        childNodesOffset, childNodes, scanEnd,
        options, fromCodePos, optionsLim, ordinals
      )
      node.writeAll(childNodes)
    }

    /**
     * Returns a new array of newSize holding the leading elements of original, padded with 0f when
     * longer: for 1, 2, 3 a size of 2 gives 1, 2 and a size of 5 gives 1, 2, 3, 0, 0. A negative
     * size is reported through CompositeDispatcher.invalidSize and gives null.
     */
    @JvmStatic
    fun copyOfFloats(original: FloatArray, newSize: Int): FloatArray? {
      if (newSize < 0) {
        CompositeDispatcher.invalidSize()
        return null
      }
      val originalSize = original.size
      if (originalSize < 0) throw ArrayIndexOutOfBoundsException()
      val copyLength = minOf(newSize, originalSize)
      val result = FloatArray(newSize)
      System.arraycopy(original, 0, result, 0, copyLength)
      return result
    }

    /**
     * color is a color resource id, resolved through the EditText's context; the new
     * RoundedBackgroundSpan receives radius and dx and covers the whole current text.
     */
    @JvmStatic
    fun applyTextShadow(radius: Float, dx: Float, color: Int, editText: EditText) {
      val shadowColor = editText.context.getColor(color)
      val roundedBackgroundSpan = RoundedBackgroundSpan(
        radius, dx, shadowColor, editText
      )
      val editable = editText.text
      val spans = editable.getSpans(0, editable.length, RoundedBackgroundSpan::class.java)
      /* Remove existing spans so there's always a single one on the text. */
      for (existingSpan in spans) {
        editable.removeSpan(existingSpan)
      }
      // SPAN_INCLUSIVE_INCLUSIVE lets the span grow when text is inserted at either end, so text
      // typed later stays under the single span.
      editText.text.setSpan(
        roundedBackgroundSpan, 0, editText.length(),
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
      )
      // The shadow layer takes the same radius with zero offsets and a transparent color, so the
      // EditText itself draws no visible shadow.
      editText.setShadowLayer(radius, 0f, 0f, Color.TRANSPARENT)
    }

    /**
     * Renders each element with IndexedLambda(10), puts a newline between elements and wraps the
     * result in brackets; an empty list gives "[]" without calling the lambda.
     */
    @JvmStatic
    fun formatList(list: List<*>): String {
      if (list.isEmpty()) return "[]"
      return "[" + list.joinToString("\n", transform = IndexedLambda(10)) + "]"
    }

    @JvmStatic
    fun describeEffects(effects: Effects): String {
      val visual = formatList(effects.visualEffects.toList())
      val speed = formatList(effects.speedEffects.toList())
      return "Effects(" +
        "visual = $visual,\n" +
        "speed = $speed" + ")"
    }

    /**
     * Builds a one-line debug description with fields separated by '/': uuid, timeline layer,
     * start and duration, frames for visual and speed effects, and a show flag that is fixed to
     * true for text, lower third, draw and blur effects. For a VisualTimedEffect the wrapped
     * effect must be an EffectDrawable or the cast throws; types 0, 1 and 8 use the effect's name
     * as label, a few known types get fixed labels, and any other type reads "type=N".
     */
    @JvmStatic
    fun describeEffect(effect: TimelineItem): String {
      return when (effect) {
        is VisualTimedEffect -> {
          val typedEffect = effect.effect as EffectDrawable
          val type = typedEffect.type
          val label = if (type != 0 && type != 1) {
            when (type) {
              4 -> "mask"
              6 -> "pixelation"
              7 -> "text"
              8 -> effect.name
              11 -> "draw"
              12 -> "lower_third"
              else -> "type=" + typedEffect.type
            }
          } else {
            effect.name
          }
          "$label/${effect.uuid.uuid}/${effect.assetPath}/(${effect.timelineIndex}:${effect.startFrameIndex}" +
            "->${effect.effectDurationMs})ms/${effect.startFrame}->${effect.endFrame}/show=${effect.isShown}"
        }

        is EditorMusicEffect ->
          "music=${effect.sourceTitle}/${effect.uuid.uuid}/${effect.sourceUri}/(${effect.timelineIndex}:" +
            "${effect.startOnTimelineMs}->${effect.effectDurationMs})ms/show=${effect.attachToTimeline}"

        is SpeedTimedEffect ->
          "time/${effect.uuid.uuid}/(${effect.timelineIndex}:${effect.startFrameIndex}->" +
            "${effect.effectDurationMs})ms/${effect.startFrame} -> ${effect.endFrame}/show=${effect.isShown}"

        is TextEffect ->
          "text/${effect.textParams.text}/(${effect.timelineIndex}:${effect.startOnTimelineMs}->" +
            "${effect.effectDurationMs})ms/${effect.uuid.uuid}/${effect.transform.debugPretty()}/show=true"

        is LowerThirdEffect ->
          "lower_third/${effect.lowerThirdData.title()}/(${effect.timelineIndex}:${effect.startOnTimelineMs}->" +
            "${effect.effectDurationMs})ms/${effect.uuid.uuid}/${effect.transform.debugPretty()}/show=true"

        is DrawEffect ->
          "draw/${effect.timelineIndex}:${effect.startOnTimelineMs}->${effect.effectDurationMs})ms/" +
            "${effect.uuid.uuid}/${effect.transform.debugPretty()}/show=true"

        is BlurEffect ->
          "blur/${effect.effectBlurType}/(${effect.timelineIndex}:${effect.startOnTimelineMs}->" +
            "${effect.effectDurationMs})ms/${effect.uuid.uuid}/selected=${effect.isEditing}/" +
            "${effect.transform.debugPretty()}/show=true"

        else ->
          "${effect.javaClass.simpleName}/${effect.uuid.uuid}/(${effect.timelineIndex}:" +
            "${effect.startOnTimelineMs}->${effect.effectDurationMs})ms/show=${effect.attachToTimeline}"
      }
    }

    /**
     * argb holds encoded image bytes, of which the first maxSide bytes are decoded; width is the
     * largest wanted side, and -1 decodes at full size. A first pass reads only the bounds, then
     * inSampleSize doubles while the larger side exceeds width: 4000 by 3000 with width 1000 goes
     * 4000, 2000, 1000 and stops at 4. A null decode throws ParserException, and a non-zero EXIF
     * rotation returns a rotated copy.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun decodeSampledBitmap(maxSide: Int, width: Int, argb: ByteArray): Bitmap {
      // Downsample if requested
      var options: BitmapFactory.Options? = null
      if (width != -1) {
        options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, BitmapFactory fills only outWidth and outHeight and returns
        // no pixels, so this result is not kept.
        BitmapFactory.decodeByteArray(argb, 0, maxSide, options)

        var maxDimension = maxOf(options.outWidth, options.outHeight)
        options.inJustDecodeBounds = false
        options.inSampleSize = 1

        while (maxDimension > width) {
          maxDimension /= 2
          options.inSampleSize *= 2
        }
      }
      // options is null when width is -1, and decodeByteArray then decodes with its defaults.
      val bitmap = BitmapFactory.decodeByteArray(argb, 0, maxSide, options)
      if (options != null) {
        // Reset the inSampleSize back to default.
        options.inSampleSize = 1
      }
      if (bitmap == null) {
        // ParserException is an IOException, which matches the @Throws declaration for undecodable
        // bytes.
        throw ParserException.createForMalformedContainer("Could not decode image data", IllegalStateException())
      }
      // Orientation is read from the whole byte array, not only its first maxSide bytes.
      val exifReader = ByteArrayInputStream(argb).use { o -> ExifReader(o) }
      val orientation = exifReader.rotationDegrees()
      if (orientation != 0) {
        val matrix = Matrix()
        matrix.postRotate(orientation.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
      }
      return bitmap
    }

    /**
     * Splits SVG path data into PathNode entries, one per command letter with the numbers that
     * follow it. Each segment runs from one letter to the next; close commands z and Z get an
     * empty array, and other segments are tokenized by the inner loop. A NumberFormatException
     * reports the offending segment through Failures.parseError and ends the parse with null.
     */
    @JvmStatic
    fun parseSvgPath(pathData: String): Array<PathNode>? {
      val divPoint = ArrayList<PathNode>()
      var startIndex = 0
      var endIndex = 1
      while (endIndex < pathData.length) {
        // Advance to the next command letter; 'e' and 'E' belong to exponents.
        while (endIndex < pathData.length) {
          val c = pathData[endIndex]
          // Each product is zero or negative exactly when the code lies between its two bounds, so
          // the test means an ASCII letter A to Z or a to z; for 'M' (77) the first product is -13
          // times 12.
          if (((c.code - 90) * (c.code - 65) <= 0 || (c.code - 122) * (c.code - 97) <= 0) &&
            c != 'e' && c != 'E'
          ) {
            break
          }
          endIndex++
        }
        // For "M10,20L5 5" the first pass yields "M10,20", and the next starts at 'L' and yields
        // "L5 5".
        val cmd = pathData.substring(startIndex, endIndex).trim()
        if (cmd.isNotEmpty()) {
          val values: FloatArray? = if (cmd[0] != 'z' && cmd[0] != 'Z') {
            try {
              // cmd.length bounds how many numbers fit, since each takes at least one character;
              // the array is cut to size afterwards.
              val parts = FloatArray(cmd.length)
              val length = cmd.length
              var currentFloatCount = 0
              var currentIndex = 1
              // Reads one number per pass from currentIndex to the next separator. A space or
              // comma ends the number and is skipped; a minus that is not the first character and
              // not after an exponent, or a second '.', ends it but stays as the start of the next
              // one. Example: "M10-5.5.3" gives 10, -5.5 and 0.3.
              while (currentIndex < length) {
                var isExponentSign = false
                var seenDot = false
                var wasSeparator = false
                var keepSeparator = false
                var index = currentIndex
                while (index < cmd.length) {
                  val char = cmd[index]
                  if (char != ' ') {
                    if (char != 'E' && char != 'e') {
                      when (char) {
                        ',' -> {
                          isExponentSign = false
                          wasSeparator = true
                        }
                        '-' -> {
                          // A minus right after an exponent sign belongs to the number.
                          if (index != currentIndex && !isExponentSign) {
                            isExponentSign = false
                            wasSeparator = true
                            keepSeparator = true
                          } else {
                            isExponentSign = false
                          }
                        }
                        '.' -> {
                          if (!seenDot) {
                            isExponentSign = false
                            seenDot = true
                          } else {
                            isExponentSign = false
                            wasSeparator = true
                            keepSeparator = true
                          }
                        }
                        else -> {
                          isExponentSign = false
                        }
                      }
                    } else {
                      isExponentSign = true
                    }
                  } else {
                    isExponentSign = false
                    wasSeparator = true
                  }
                  if (wasSeparator) {
                    break
                  }
                  index++
                }
                // Adjacent separators, as in "1, 2", leave an empty span that adds no value.
                if (currentIndex < index) {
                  parts[currentFloatCount] = cmd.substring(currentIndex, index).toFloat()
                  currentFloatCount++
                }
                // With keepSeparator the next pass starts on the '-' or '.' itself, so it becomes
                // part of the following number; otherwise the separator is stepped over.
                currentIndex = if (keepSeparator) index else index + 1
              }
              copyOfFloats(parts, currentFloatCount)
            } catch (e: NumberFormatException) {
              Failures.parseError("error in parsing \"$cmd\"", e)
              return null
            }
          } else {
            FloatArray(0)
          }
          divPoint.add(PathNode(cmd[0], values))
        }
        startIndex = endIndex
        endIndex++
      }
      // Picks up a one-character command left at the end, such as the trailing 'z' of "M1z", which
      // the loop above stops before reading.
      if (endIndex - startIndex == 1 && startIndex < pathData.length) {
        divPoint.add(PathNode(pathData[startIndex], FloatArray(0)))
      }
      return divPoint.toTypedArray()
    }

    /**
     * Creates a square blur effect of blurSize on both sides, placed by createEffectCoordinates
     * within size, with a shape bitmap drawn at the full size for the given ShapeType. Its
     * effectMask number is one more than the largest among affectedEffects, or 1 when that list is
     * empty: masks 1 and 3 give 4. A random UUID and the current wall-clock time are assigned.
     */
    @JvmStatic
    fun createBlurEffect(
      mode: ShapeType,
      context: Context,
      startTime: Long,
      size: Size,
      blurIntensity: Int,
      duration: Long,
      affectedEffects: ArrayList<BlurEffect>,
      selected: Boolean,
      blurSize: Int,
    ): BlurEffect {
      val (strX, strY) = (blurSize to blurSize)
      val nextEffectNumber = affectedEffects.maxOfOrNull { it.effectMask }?.plus(1) ?: 1

      val name = context.getString(R.string.timeline_pixelation_effect_title)
      val bitmapSideSize = context.resources.getDimensionPixelSize(R.dimen.blur_square_size)

      val transform = createEffectCoordinates(width = strX.toFloat(), height = strY.toFloat(), availableSize = size)
      val bitmap = CommonUtils.createShapeBitmap(
        size.width,
        size.height,
        transform, mode
      )

      return BlurEffect(
        ParcelUuid(UUID.randomUUID()),
        startTime,
        duration,
        blurIntensity,
        transform,
        System.currentTimeMillis(),
        selected,
        name,
        nextEffectNumber,
        mode,
        bitmap,
        bitmapSideSize
      )
    }

    /**
     * Converts a blur effect into a frame-ranged visual effect. The transform is applied to fresh
     * QuadRenderParams, the mask shape is redrawn at size, and both go into a BitmapEffectRequest
     * keyed by the blur's uuid with its recommended size. Timeline milliseconds become frame
     * positions: a start of 1000 and a duration of 500 give totals 1000 and 1500. toInt truncates
     * the Long values, so ones beyond the Int range wrap.
     */
    @JvmStatic
    fun convertBlurToObjectEffect(
      blurEffect: BlurEffect,
      ranges: FrameRanges,
      size: Size,
    ): VisualTimedEffect {
      val matrix = Matrix()
      val baseEffect = QuadRenderParams()
      val transform = blurEffect.transform
      applyTransform(
        baseEffect, transform.x, transform.y, transform.width, transform.height, transform.scale,
        transform.rotation, matrix
      )
      val bitmap = CommonUtils.createShapeBitmap(size.width, size.height, transform, blurEffect.effectBlurType)

      val blurUuid = blurEffect.uuid
      val request = BitmapEffectRequest(blurUuid.uuid, bitmap, baseEffect, blurEffect.recommendedSize)

      val startFrameIndex = blurEffect.startOnTimelineMs.toInt()
      val durationMs = blurEffect.effectDurationMs.toInt()
      // Both ends are located with false here, while trimEffect locates a start with true.
      val startFrame = ranges.locate(startFrameIndex, false)
      val endFrameIndex = startFrameIndex + durationMs
      val endFrame = ranges.locate(endFrameIndex, false)
      return VisualTimedEffect(
        effect = request,
        startRange = startFrame,
        startTotal = startFrameIndex,
        endRange = endFrame,
        endTotal = endFrameIndex,
        layer = blurEffect.timelineIndex,
        uri = Uri.parse(blurUuid.uuid.toString()),
        name = blurEffect.name,
        parcelUuid = blurEffect.uuid
      )
    }

    /**
     * Returns one past the highest timelineIndex among effects other than speed effects and the
     * add-audio button, so indices 0 and 2 give 3, and an empty or fully excluded list gives 0.
     */
    @JvmStatic
    fun findMaxTimelineIndex(effectsList: List<TimelineItem>): Int {
      return effectsList
        .filter { it !is SpeedTimedEffect && it !is AddAudioButtonEffect }
        .maxOfOrNull { it.timelineIndex + 1 } ?: 0
    }

    /**
     * Closes the lowest gap in timeline indices by moving every effect at or above it down by one.
     * Occupancy is recorded from 0 up to the timelineIndex of the last effect in
     * EffectComparator(4) order. If no index is free, the input list itself is returned; otherwise
     * a new list keeps the input order. Example: indices 0, 1, 3 have the gap at 2, and 3 becomes
     * 2. An empty list finds index 0 free and returns an empty new list.
     */
    @JvmStatic
    fun compactTimelineIndices(
      effectsList: List<TimelineItem>,
    ): List<TimelineItem> {
      val sortedEffects = effectsList.sortedWith(EffectComparator(4))

      val maxIndex = sortedEffects.lastOrNull()?.timelineIndex ?: 0
      val occupiedIndexes = BooleanArray(maxIndex + 1)

      sortedEffects.forEach { effect ->
        occupiedIndexes[effect.timelineIndex] = true
      }

      val firstGapIndex = occupiedIndexes.indexOfFirst { !it }

      if (firstGapIndex == -1) {
        return effectsList
      }

      val updatedEffects = mutableListOf<TimelineItem>()

      effectsList.forEach { effect ->
        if (effect.timelineIndex < firstGapIndex) {
          // Effects below the gap are kept as the same objects; no effect sits at the gap index
          // itself, so every other one moves.
          updatedEffects.add(effect)
        } else {
          val newIndex = effect.timelineIndex - 1

          // VisualTimedEffect is rebuilt through its constructor with the new layer and its other
          // fields carried over; types not listed keep their old index.
          val updatedEffect = when (effect) {
            is VisualTimedEffect -> VisualTimedEffect(
              effect.effect as EffectDrawable,
              effect.startFrame,
              effect.startFrameIndex,
              effect.endFrame,
              effect.endFrameIndex,
              newIndex,
              effect.assetPath,
              effect.name,
              effect.isShown,
              effect.ownerUuid
            )
            is BlurEffect -> effect.copy(timelineIndex = newIndex)
            is EditorMusicEffect -> effect.copy(timelineIndex = newIndex)
            is InteractionEffect -> effect.copy(timelineIndex = newIndex)
            is StickerEffect -> effect.copy(timelineIndex = newIndex)
            is TextEffect -> effect.copy(timelineIndex = newIndex)
            is DrawEffect -> effect.copy(timelineIndex = newIndex)
            is LowerThirdEffect -> effect.copy(timelineIndex = newIndex)
            else -> effect
          }

          updatedEffects.add(updatedEffect)
        }
      }

      return updatedEffects
    }

    /**
     * Loads through AppCompat's ResourceManagerInternal singleton rather than Context.getDrawable.
     */
    @JvmStatic
    fun loadDrawable(context: Context, resId: Int): Drawable? {
      return ResourceManagerInternal.get().getDrawable(context, resId)
    }

    /**
     * Greedy word wrap at 20 characters per line, splitting on single spaces. "the quick brown fox
     * jumps" gives "the quick brown fox" (19) and "jumps", since adding it would make 25. A word
     * longer than 20 stays whole on its own line, and an empty text yields one empty line.
     */
    @JvmStatic
    fun wrapTextToLines(text: String): ArrayList<String> {
      val words = text.split(" ")
      val currentLine = StringBuilder()
      val lines = ArrayList<String>()

      for (word in words) {
        if (currentLine.isEmpty()) {
          currentLine.append(word)
          continue
        }

        val newSize = currentLine.length + 1 + word.length
        if (newSize <= 20) {
          currentLine.append(" $word")
        } else {
          lines.add(currentLine.toString())
          currentLine.clear()
          currentLine.append(word)
        }
      }

      lines.add(currentLine.toString())

      return lines
    }

    /**
     * Any existing license is cleared before the new one is created. If creation throws (an Error
     * too, such as UnsatisfiedLinkError without the native licence library), the old license is
     * already gone and null is returned.
     */
    @JvmStatic
    fun initLicense(token: String): RenderBlock? {
      // Both blocks lock the same LicenseController monitor; JVM monitors are reentrant, so the
      // inner block runs with the lock already held and the whole clear-and-create sequence
      // happens under one lock.
      val isInitialized =
        synchronized(LicenseController) {
          if (LicenseController.manager != null) {
            Log.d("FenriroLicense", "Current license manager exists!")
            synchronized(LicenseController) {
              Log.d("FenriroLicense", "Release license")
              LicenseController.manager = null
              LicenseController.license = null
              LicenseController.token = ""
              LicenseController.status = null
            }
          }
          Log.d("FenriroLicense", "Init license")
          try {
            // The token is stored only after LicenseManager.create returns; a throw here skips the
            // token, the license parsing and the init event.
            LicenseController.manager = LicenseManager.create(token)
            LicenseController.token = token
            LicenseController.license =
              FeatureConfig.parse(
                LicenseController.manager?.json ?: ""
              )
            LicenseController.sendInitEvent()
            true
          } catch (e: Throwable) {
            Log.e(
              "FenriroLicense",
              "Cannot create license. Please check your token or contact Fenriro support",
              e
            )
            false
          }
        }

      kotlin.collections.Outlined.logDebug("Initialized = ", "EditorSdk", isInitialized)
      return if (isInitialized) {
        RenderBlock()
      } else {
        null
      }
    }

    /**
     * Keeps visual effects whose drawable type is not 0, 2, 7 or 10 and appends every speed effect
     * after them before converting; each visual effect must wrap an EffectDrawable, or the cast
     * throws.
     */
    @JvmStatic
    fun toSerializableTimedFiltered(e: Effects): ArrayList<SerializableTimedEffect> {
      val visual = e.visualEffects.toList().filter {
        val type = (it.effect as EffectDrawable).type
        type != 7 && type != 2 && type != 0 && type != 10
      }

      return toSerializableTimedEffects(visual + e.speedEffects)
    }

    /**
     * Converts in iteration order and drops effects that map to null, either an unsupported type
     * or a failed preview save.
     */
    @JvmStatic
    fun toSerializableObjectEffects(
      effects: Iterable<ObjectEffect>,
      fileCache: FileCache
    ): ArrayList<SerializableObjectEffect> {
      val result = ArrayList<SerializableObjectEffect>()
      effects.forEach { e ->
        toSerializableObjectEffect(
          e,
          fileCache
        )?.let { result += it }
      }

      return result
    }

    /**
     * Text, lower third and draw effects save their preview bitmap as WEBP under the uuid string
     * and map to null when saveBitmap returns null. Stickers write nothing and reuse their
     * previewFile and previewSize. Blur effects save an ARGB_8888 copy of the preview as PNG with
     * the last flag false. Any other ObjectEffect gives null.
     */
    @JvmStatic
    fun toSerializableObjectEffect(
      effect: ObjectEffect,
      fileCache: FileCache
    ): SerializableObjectEffect? {
      return when (effect) {
        is TextEffect -> {
          fileCache.saveBitmap(
              effect.uuid.toString(),
              effect.previewBitmap,
              Bitmap.CompressFormat.WEBP,
              true
            )
            ?.let {
              SerializableTextEffect(
                effect.uuid,
                effect.transform,
                effect.startOnTimelineMs,
                effect.effectDurationMs,
                effect.timelineIndex,
                effect.created,
                it,
                effect.textParams,
              )
            }
        }

        is LowerThirdEffect -> fileCache.saveBitmap(
          effect.uuid.toString(),
          effect.previewBitmap,
          Bitmap.CompressFormat.WEBP,
          true
        )?.let {
          SerializableLowerThirdEffect(
            effect.uuid, effect.transform, effect.startOnTimelineMs, effect.effectDurationMs,
            effect.timelineIndex, effect.created, it, effect.lowerThirdData,
          )
        }

        is DrawEffect -> fileCache.saveBitmap(
          effect.uuid.toString(),
          effect.previewBitmap,
          Bitmap.CompressFormat.WEBP,
          true
        )?.let {
          SerializableDrawEffect(
            effect.uuid, effect.transform, effect.startOnTimelineMs, effect.effectDurationMs,
            effect.timelineIndex, effect.created, it
          )
        }

        is StickerEffect -> {
          SerializableStickerEffect(
            effect.timelineIndex,
            effect.startOnTimelineMs,
            effect.effectDurationMs,
            effect.created,
            effect.icon,
            effect.uuid,
            effect.transform,
            effect.previewFile,
            effect.previewSize,
            effect.isAnimated
          )
        }

        is BlurEffect -> {
          val fileResult = fileCache.saveBitmap(
            effect.uuid.toString(),
            effect.previewBitmap.copy(Bitmap.Config.ARGB_8888, false),
            Bitmap.CompressFormat.PNG,
            false
          )

          if (fileResult != null) {
            SerializableBlurEffect(
              effect.uuid,
              effect.transform,
              effect.startOnTimelineMs,
              effect.effectDurationMs,
              effect.timelineIndex,
              effect.created,
              effect.name,
              effect.effectMask,
              effect.effectBlurType.toString(),
              fileResult,
              effect.recommendedSize,
            )
          } else {
            null
          }
        }

        else -> null
      }
    }

    @JvmStatic
    fun toSerializableMusicList(musicEffects: List<*>): ArrayList<SerializableMusicEffect> {
      // Elements that are not EditorMusicEffect are dropped; the rest keep their order.
      val musics = musicEffects.toMutableList().filterIsInstance<EditorMusicEffect>()
      val result = ArrayList<SerializableMusicEffect>(musics.size)
      musics.toMutableList().forEach { music ->
        result.add(toSerializableMusicEffect(music))
      }

      return result
    }

    /**
     * Restores EditorMusicEffect objects from the serialized ones, copying every field and
     * rebuilding the equalizer. The equalizer is found by comparing the stored filterGraph with
     * the filter from each provider in editorEffects; no match leaves equalizerEffect null. The
     * matching provider's provide() runs again for the instance that is stored.
     */
    @JvmStatic
    fun toSerializableMusicEffects(
      musicEffects: List<SerializableMusicEffect>,
      editorEffects: EditorEffects,
    ): ArrayList<EditorMusicEffect> {
      return ArrayList<EditorMusicEffect>().apply {
        for (m in musicEffects) {
          val provider: EqualizerProvider? = editorEffects.equalizerProviders.firstOrNull {
            (it.provide() as EqualizerFilter).filterGraph == m.equalizerEffectFilter
          }
          val equalizer = provider?.provide() as EqualizerFilter?
          add(
            EditorMusicEffect(
              uuid = m.uuid,
              sourceUri = m.sourceUri,
              effectDurationMs = m.effectDurationMs,
              startOnSourceMs = m.startOnSourceMs,
              startOnTimelineMs = m.startOnTimelineMs,
              volume = m.volume,
              timelineIndex = m.timelineIndex,
              playUri = m.playUri,
              normalSpeedEffectDurationMs = m.normalSpeedEffectDurationMs,
              equalizerEffect = equalizer,
              fadeEffect = m.fadeEffect,
              editable = m.editable,
              remoteUri = m.remoteUri,
              sourceTitle = m.sourceTitle,
              sourceDurationMs = m.sourceDurationMs,
              type = m.type,
              sourceArtist = m.sourceArtist,
              initialUri = m.initialUri,
              coverUrl = m.coverUrl,
              sourceTrackUrl = m.sourceTrackUrl,
              subtitle = m.subtitle
            )
          )
        }
      }
    }

    @JvmStatic
    fun toSerializableTimedEffects(effects: List<TimelineEffect>): ArrayList<SerializableTimedEffect> {
      val result = ArrayList<SerializableTimedEffect>(effects.size)
      for (effect in effects) {
        result.add(toSerializableTimedEffect(effect))
      }

      return result
    }

    /**
     * Flattens a timeline effect for saving. The mask field is the mask URI as a string when the
     * wrapped effect is a MaskEffect, else empty. Visual effects keep name, asset path, layer,
     * drawable type and owner uuid; other effects store an empty name and path, trackIndex,
     * trackUuid, and a range uuid only for speed effects. Duration is end minus start frame index,
     * so 100 and 350 give 250.
     */
    @JvmStatic
    fun toSerializableTimedEffect(
      effect: TimelineEffect,
    ): SerializableTimedEffect {
      val ref = effect.effect
      val maskUri = if (ref is MaskEffect) ref.maskUri else null
      val maskName = maskUri?.toString() ?: ""

      if (effect is VisualTimedEffect) {
        val c = effect.effect
        val start = effect.startFrameIndex.toLong()
        // The wrapped effect must be an EffectDrawable for the type field, or the cast throws.
        return SerializableTimedEffect(
          c.javaClass.simpleName,
          start,
          effect.endFrameIndex - start,
          effect.name,
          effect.assetPath.toString(),
          effect.timelineIndex,
          (c as EffectDrawable).type,
          maskName,
          effect.ownerUuid,
          null
        )
      }

      val c = effect.effect
      val start = effect.startFrameIndex.toLong()
      val speedEffect = effect as? SpeedTimedEffect
      return SerializableTimedEffect(
        c.javaClass.simpleName,
        start,
        effect.endFrameIndex - start,
        "",
        "",
        effect.trackIndex(),
        c.type,
        maskName,
        effect.trackUuid(),
        speedEffect?.rangeUuid
      )
    }

    /**
     * Only the equalizer's filterGraph is kept; toSerializableMusicEffects finds the provider
     * again by that value.
     */
    @JvmStatic
    fun toSerializableMusicEffect(effect: EditorMusicEffect): SerializableMusicEffect {
      return SerializableMusicEffect(
        uuid = effect.uuid,
        sourceUri = effect.sourceUri,
        playUri = effect.playUri,
        equalizerEffectFilter = effect.equalizerEffect?.filterGraph,
        effectDurationMs = effect.effectDurationMs,
        startOnSourceMs = effect.startOnSourceMs,
        startOnTimelineMs = effect.startOnTimelineMs,
        volume = effect.volume,
        timelineIndex = effect.timelineIndex,
        sourceTitle = effect.sourceTitle,
        sourceArtist = effect.sourceArtist,
        fadeEffect = effect.fadeEffect,
        sourceDurationMs = effect.sourceDurationMs,
        coverUrl = effect.coverUrl,
        sourceTrackUrl = effect.sourceTrackUrl,
        subtitle = effect.subtitle,
        editable = effect.editable,
        remoteUri = effect.remoteUri,
        type = effect.type,
        normalSpeedEffectDurationMs = effect.normalSpeedEffectDurationMs,
        initialUri = effect.initialUri
      )
    }

    /**
     * A null list gives an empty result; an effect is checked when its effectUri equals
     * selectedEffect, and the third flag is false for all.
     */
    @JvmStatic
    fun markSelectedEffects(effects: List<Effect>?, selectedEffect: Uri?): List<CheckableEffect> {
      return effects.orEmpty().map { effectInfo ->
        CheckableEffect(
          effectInfo,
          effectInfo.effectUri == selectedEffect,
          false
        )
      }
    }

    /**
     * Accepts 0 to 255 only: the arithmetic shift keeps sign bits, so a negative value never
     * shifts to 0. 200 returns the byte -56, while 256 or -1 makes Preconditions.checkArgument
     * throw IllegalArgumentException.
     */
    @JvmStatic
    fun toByteExact(value: Long): Byte {
      Preconditions.checkArgument(
        (value shr 8 == 0L),
        "out of range: %s",
        value
      )
      return value.toByte()
    }

    /**
     * Shortens an effect by timelineTrimmedMs and moves its start by timelineShiftMs, clamped at
     * 0. Example: start 500, shift -800, duration 3000 and trim 1000 give start 0 and duration
     * 2000. Visual effects turn the new milliseconds into frame indices; music duration is also
     * capped at the source length. Types not listed come back unchanged.
     */
    @JvmStatic
    fun trimEffect(
      effect: TimelineItem,
      timelineTrimmedMs: Long,
      timelineShiftMs: Long,
      ranges: FrameRanges,
      autoFadeOut: Boolean
    ): TimelineItem {
      val effectDurationMs = effect.effectDurationMs
      val timelineCutTimeMs = effectDurationMs - timelineTrimmedMs

      val startOnTimelineMs = maxOf(0L, effect.startOnTimelineMs + timelineShiftMs)

      return when (effect) {
        is VisualTimedEffect -> {
          val startFrameIndex = startOnTimelineMs.toInt()
          val endFrameIndex = (startOnTimelineMs + timelineCutTimeMs).toInt()
          // With autoFadeOut the old start and end frames are kept and only the indices change;
          // otherwise both are located again, the start with true and the end with false.
          effect.withRange(
            startFrameIndex,
            endFrameIndex,
            if (autoFadeOut) effect.startFrame else ranges.locate(startFrameIndex, true),
            if (autoFadeOut) effect.endFrame else ranges.locate(endFrameIndex, false)
          )
        }
        is BlurEffect -> {
          effect.copy(
            startOnTimelineMs = startOnTimelineMs,
            effectDurationMs = timelineCutTimeMs
          )
        }
        is EditorMusicEffect -> {
          // Example: cutting a track to 8000 ms when its source is 5000 ms long gives 5000, used
          // for both the duration and the normal-speed duration.
          val sourceDuration = minOf(timelineCutTimeMs, effect.sourceDurationMs)
          effect.copy(
            effectDurationMs = sourceDuration,
            startOnTimelineMs = startOnTimelineMs,
            normalSpeedEffectDurationMs = sourceDuration,
          )
        }
        is InteractionEffect -> {
          effect.copy(
            startOnTimelineMs = startOnTimelineMs,
            effectDurationMs = timelineCutTimeMs
          )
        }
        is StickerEffect -> {
          effect.copy(
            startOnTimelineMs = startOnTimelineMs,
            effectDurationMs = timelineCutTimeMs
          )
        }
        is TextEffect -> {
          effect.copy(
            startOnTimelineMs = startOnTimelineMs,
            effectDurationMs = timelineCutTimeMs
          )
        }
        is DrawEffect -> {
          effect.copy(
            startOnTimelineMs = startOnTimelineMs,
            effectDurationMs = timelineCutTimeMs
          )
        }
        is LowerThirdEffect -> {
          effect.copy(
            startOnTimelineMs = startOnTimelineMs,
            effectDurationMs = timelineCutTimeMs
          )
        }
        is AddAudioButtonEffect -> effect.copy(effectDurationMs = timelineCutTimeMs, startOnTimelineMs = startOnTimelineMs)
        is CaptionsButtonEffect -> effect.copy(effectDurationMs = timelineCutTimeMs, startOnTimelineMs = startOnTimelineMs)
        else -> effect
      }
    }

    @JvmStatic
    fun containsEffectUuid(effects: Stack<PlacedEffect>, uuid: UUID): Boolean {
      return effects.firstOrNull { it.uuid == uuid } != null
    }

    /**
     * Sorts reflection failures: when the invoked method itself threw a RuntimeException it is
     * rethrown unchanged, any other cause is wrapped in a new RuntimeException, and every other
     * exception, such as a missing field or method, is only logged at verbose level so the caller
     * can fall back.
     */
    @JvmStatic
    fun logReflectionError(name: String, e: Exception) {
      if (e is InvocationTargetException && e.cause is RuntimeException) {
        throw (e.cause as RuntimeException?)!!
      } else if (e is InvocationTargetException) {
        throw RuntimeException(e.cause)
      } else {
        Log.v(
          "Trace", "Unable to call " + name + " via reflection",
          e
        )
      }
    }

    /**
     * Visual effects go through reset(); the listed object and music effect types go through
     * copy() with no arguments, and anything else comes back as the same object.
     */
    @JvmStatic
    fun resetEffectTiming(effect: TimelineItem): TimelineItem {
      return when (effect) {
        is VisualTimedEffect -> effect.reset()
        is StickerEffect -> effect.copy()
        is BlurEffect -> effect.copy()
        is TextEffect -> effect.copy()
        is DrawEffect -> effect.copy()
        is LowerThirdEffect -> effect.copy()
        is EditorMusicEffect -> effect.copy()
        else -> effect
      }
    }

    /**
     * Sets an absolute start and duration rather than shifting: timelineShiftMs becomes
     * startOnTimelineMs as is. Music effects also take the duration as normal-speed duration. An
     * ObjectEffect of an unlisted type is reported through VectorCompat.noWhenBranchMatched and
     * gives null if that returns; other non-music items give null.
     */
    @JvmStatic
    fun retimeEffect(effect: TimelineItem, timelineShiftMs: Long, effectDurationMs: Long): TimelineItem? {
      return when (effect) {
        is ObjectEffect -> {
          when (effect) {
            is StickerEffect -> effect.copy(
              startOnTimelineMs = timelineShiftMs,
              effectDurationMs = effectDurationMs,
            )

            is TextEffect -> effect.copy(
              startOnTimelineMs = timelineShiftMs,
              effectDurationMs = effectDurationMs,
            )

            is BlurEffect -> effect.copy(
              startOnTimelineMs = timelineShiftMs, effectDurationMs = effectDurationMs
            )

            is InteractionEffect -> effect.copy(
              startOnTimelineMs = timelineShiftMs, effectDurationMs = effectDurationMs
            )

            is DrawEffect -> effect.copy(
              startOnTimelineMs = timelineShiftMs, effectDurationMs = effectDurationMs
            )

            is LowerThirdEffect -> effect.copy(
              startOnTimelineMs = timelineShiftMs, effectDurationMs = effectDurationMs
            )
            else -> {
              VectorCompat.noWhenBranchMatched()
              null
            }
          }
        }

        is EditorMusicEffect -> {
          effect.copy(
            effectDurationMs = effectDurationMs,
            startOnTimelineMs = timelineShiftMs,
            normalSpeedEffectDurationMs = effectDurationMs
          )
        }

        else -> {
          null
        }
      }
    }

    /**
     * First speed effect whose rangeUuid equals the range's uuid, or null when none matches.
     */
    @JvmStatic
    fun findMatchingEffect(
      effectList: List<SpeedTimedEffect>,
      range: VideoRecordRange
    ) = effectList
      .firstOrNull { range.uuid == it.rangeUuid }

    /**
     * Keeps only ObjectEffect elements; toSet drops equal duplicates and keeps first-seen order.
     */
    @JvmStatic
    fun filterOverlayEffects(effects: List<*>) = effects
      .filterIsInstance<ObjectEffect>()
      .toSet()

    /**
     * Only file-scheme URIs with a path give a File. Anything else throws IllegalArgumentException.
     */
    @JvmStatic
    fun uriToFile(uri: Uri): File {
      if (uri.scheme == "file") {
        val path = uri.path
        if (path != null) {
          return File(path)
        }
        // Nothing is returned after these calls, so Failures.illegalValue does not return, and a
        // file URI without a path stops at this message.
        Failures.illegalValue(uri, "Uri path is null: ")
      }
      Failures.illegalValue(uri, "Uri lacks 'file' scheme: ")
    }

    /**
     * Packs Google ID sign-in options under the googleid library's bundle keys: server client id,
     * optional nonce, the authorized-accounts filter and auto-select from the arguments, with
     * linked service id, token deposition scopes and hosted domain filter set to null and verified
     * phone number off.
     */
    @JvmStatic
    fun buildGoogleIdBundle(
      serverClientId: String,
      nonce: String?,
      filterByAuthorizedAccounts: Boolean,
      autoSelectEnabled: Boolean
    ): Bundle {
      val bundle = Bundle()
      bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID", serverClientId)
      bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_NONCE", nonce)
      bundle.putBoolean(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS",
        filterByAuthorizedAccounts
      )
      bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_LINKED_SERVICE_ID", null)
      bundle.putStringArrayList(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN_DEPOSITION_SCOPES",
        null
      )
      bundle.putBoolean(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_REQUEST_VERIFIED_PHONE_NUMBER",
        false
      )
      bundle.putBoolean(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_AUTO_SELECT_ENABLED",
        autoSelectEnabled
      )
      bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_HOSTED_DOMAIN_FILTER", null)
      return bundle
    }

    /**
     * Structural equality: byte, int, long and double arrays compare by content; object arrays and
     * lists compare size and then each position recursively; maps compare size and, for each key
     * of first, presence in second and a recursive value check. Anything else, including float or
     * boolean arrays and an array paired with a list, falls back to ==. Example: two separate
     * arrays each holding byteArrayOf(1) are equal.
     */
    @JvmStatic
    fun deepEquals(first: Any?, second: Any?): Boolean {
      if (first is ByteArray && second is ByteArray) {
        return first.contentEquals(second)
      }
      if (first is IntArray && second is IntArray) {
        return first.contentEquals(second)
      }
      if (first is LongArray && second is LongArray) {
        return first.contentEquals(second)
      }
      if (first is DoubleArray && second is DoubleArray) {
        return first.contentEquals(second)
      }
      if (first is Array<*> && second is Array<*>) {
        if (first.size != second.size) {
          return false
        }
        for (index in first.indices) {
          if (!deepEquals(first[index], second[index])) {
            return false
          }
        }
      } else if (first is List<*> && second is List<*>) {
        if (first.size != second.size) {
          return false
        }
        for (index in first.indices) {
          if (!deepEquals(first[index], second[index])) {
            return false
          }
        }
      } else {
        if (first !is Map<*, *> || second !is Map<*, *>) {
          return first == second
        }
        if (first.size != second.size) {
          return false
        }
        for (entry in first.entries) {
          // containsKey is checked first so a key missing from second is not mistaken for one
          // mapped to null.
          if (!second.containsKey(entry.key) || !deepEquals(entry.value, second[entry.key])) {
            return false
          }
        }
      }
      return true
    }
  }
}
