/*
 * Connects the plugin's host-side APIs to the engine's binary messenger on attach and removes them
 * on detach. Attach builds one ApiRegistrar from the engine's context and messenger, keeps it in
 * registrar, and registers each API object, two of them on pigeon channels named here. Detach
 * reads that registrar back, stops calls to Dart, clears the same seven registrations by passing
 * null, cancels the instance manager's pending release task and marks it stopped. The registrar
 * field is the only state the two callbacks share, so detach does nothing unless attach ran first.
 */
package geocoding

import api.BuildApi
import api.ForwardGeocodeApi
import app.geocode.ReverseGeocodeTask as GeocodeApi
import api.GeocoderApi
import app.geocode.GeocodeResultTask as GeographicBoundsApi
import api.LocaleApi
import messaging.MethodChannelImpl as MessageChannel
import com.google.android.gms.internal.play_billing.AppHelpers
import dispatch.DispatchingHandler
import messaging.BinaryMessenger as Messenger
import plugin.EngineBinding
import plugin.EnginePlugin
import app.bridge.ResultHandler as ApiRegistrar
import reply.ReplyHandler
import setup.ApiSetup
import unnamed.BaseMessageCodec as DefaultCodec

/** Android platform implementation of the Geocoding plugin. */
class GeocodingPlugin : EnginePlugin {
  /**
   * Non-null only between attach and detach.
   */
  @JvmField
  var registrar: ApiRegistrar? = null

  override fun onAttachedToEngine(binding: EngineBinding) {
    val messenger = binding.messenger
    val context = binding.applicationContext
    val registrar = ApiRegistrar(context, messenger)
    this.registrar = registrar

    android.support.v4.media.session.b_2.N(messenger, registrar.instanceManager as InstanceManager)
    com.bumptech.glide.CommonHelpers.Q(messenger, GeocoderApi(registrar))
    val boundsApi = GeographicBoundsApi(registrar)
    // This channel name is repeated verbatim in onDetachedFromEngine, where a null handler clears
    // this registration.
    MessageChannel(
        messenger,
        "dev.flutter.pigeon.geocoding_android.GeographicBounds.pigeon_defaultConstructor",
        registrar.codec,
        null
    ).setMessageHandler(DispatchingHandler(boundsApi, 16))
    val buildApi = BuildApi()
    MessageChannel(
        messenger,
        "dev.flutter.pigeon.geocoding_android.Build.getSdkVersion",
        registrar.codec,
        null
    ).setMessageHandler(ReplyHandler(buildApi))
    com.bumptech.glide.MiscUtils.setUpGeocodeListener(messenger, GeocodeApi(registrar))
    AppHelpers.b0(messenger, LocaleApi(registrar))
    ApiSetup.setUp(messenger, ForwardGeocodeApi(registrar))
  }

  override fun onDetachedFromEngine(binding: EngineBinding) {
    val registrar = this.registrar
    if (registrar != null) {
      // Set before the handlers are removed, so calls to Dart are ignored from here on.
      registrar.ignoreCallsToDart = true
      val messenger = registrar.messenger as Messenger

      // Remove every handler that was registered on attach.
      android.support.v4.media.session.b_2.N(messenger, null)
      com.bumptech.glide.CommonHelpers.Q(messenger, null)
      MessageChannel(
          messenger,
          "dev.flutter.pigeon.geocoding_android.GeographicBounds.pigeon_defaultConstructor",
          DefaultCodec(1),
          null
      ).setMessageHandler(null)
      MessageChannel(
          messenger,
          "dev.flutter.pigeon.geocoding_android.Build.getSdkVersion",
          DefaultCodec(1),
          null
      ).setMessageHandler(null)
      com.bumptech.glide.MiscUtils.setUpGeocodeListener(messenger, null)
      AppHelpers.b0(messenger, null)
      ApiSetup.setUp(messenger, null)

      val instanceManager = registrar.instanceManager as InstanceManager
      // Cancelling the queued release task keeps it from running on the handler after the plugin
      // has detached.
      instanceManager.handler.removeCallbacks(instanceManager.releaseTask)
      instanceManager.stopped = true
      // Clearing the field makes a repeated detach skip this whole block.
      this.registrar = null
    }
  }
}
