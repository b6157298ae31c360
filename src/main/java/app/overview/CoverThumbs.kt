package app.overview

import app.cover.CoverImageFragment
import app.cover.CoverViewModel
import kotlinx.coroutines.flow.SharedFlow

/**
 * The names that MultiTaskLambda kind 26 reads: the cover screen (CoverImageFragment launches kind 26
 * with itself and its binding) collects the thumbnail lists that its view model emits as thumbnails
 * arrive (CoverViewModel.onResult) and hands each to the binding's thumbnail picker (SwitchedSuspendLambda kind 12).
 */
typealias OverviewFragment = CoverImageFragment

/** The cover screen's view model. */
val OverviewFragment.viewModel: CoverViewModel get() = getViewModel()

/** The thumbnail lists, the latest one replayed to a new collector. */
val CoverViewModel.state: SharedFlow<*> get() = thumbsChannel.events
