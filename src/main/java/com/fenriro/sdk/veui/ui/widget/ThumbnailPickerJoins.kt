package com.fenriro.sdk.veui.ui.widget

import app.cover.CoverImageFragment
import app.cover.CoverViewModel
import app.editor4.MediaHolder
import app.export.ExportTaskParams
import app.parcel.base.VideoRecordRange

// The names under which ThumbnailPickerView reads the cover screen's state, joined to what those classes hold.

/** The cover screen's view model (CoverImageFragment.getViewModel()). */
internal val CoverImageFragment.viewModel: CoverViewModel get() = getViewModel()

/** The media that the cover is picked from (MediaHolder.media, as CoverViewModel reads it). */
internal val MediaHolder.params: ExportTaskParams? get() = media

/** The clip's speed as playback applies it: 1 where the clip's speed can't change. */
internal val VideoRecordRange.effectiveSpeed: Float get() = getEffectiveSpeed()
