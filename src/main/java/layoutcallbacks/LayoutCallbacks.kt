package layoutcallbacks

/**
 * The track cut view's layout listener of the AI clipping screen (PrireNixFragment's LayoutCallbacks(this, 10)):
 * ChannelHandler's IntCallback role, whose onValueChanged reads its state as the PrireNixFragment and asks the sound
 * wave of the adjusted track with the bar count the view reports (WaveformLoadLambda kind 2).
 */
typealias LayoutCallbacks = flutter.bridge.ChannelHandler
