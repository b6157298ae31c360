package captions

import app.captions3.CaptionsProcessor2
import app.captions3.CaptionsStatus
import app.parcel.base.VideoRecordRange

/**
 * Whether captions can be made for the edited clips, as the first editor asks it when it opens
 * (VideoEditorFragment.onViewCreated: check(ranges, false) == AVAILABLE): the captions service's own check
 * (CaptionsProcessor2.checkAvailability), which needs no processor.
 */
object CaptionsChecker {
    fun check(ranges: List<VideoRecordRange>, allowMulti: Boolean): CaptionsStatus =
        CaptionsProcessor2.checkAvailability(ranges, allowMulti)
}
