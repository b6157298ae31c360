package scopes

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope that its holder keeps so that it can cancel the work started in it later: a track row's
 * load (TrackViewHolder.loadJob), which a new bind or the row's recycling cancels (coroutines.CoroutineScopes).
 */
class ScopeHandle(override val coroutineContext: CoroutineContext) : CoroutineScope
