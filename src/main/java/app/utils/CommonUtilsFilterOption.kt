package app.utils

// CommonUtils.parseConfigFor, moved here verbatim: a copy of a Flutter photo plugin's filter-option parser (per
// media kind: title, size limits, duration limits); that plugin isn't served, its option classes
// (app.assetfilter.RequestQueue, app.assetsize.SizeConstraint, app.assetrange.DurationRange) are stand-ins in
// stubs/ (README), and nothing calls it.

import app.audio2.CropMode as DoneCallback
import app.assetfilter.RequestQueue
import app.assetsize.SizeConstraint
import app.assetrange.DurationRange
import java.util.Locale

        /**
         * Reads the config keyed by the source name in lower case. A missing or non-map entry
         * gives a default RequestQueue. Once the entry exists, every field below is a hard cast,
         * so a missing or wrongly typed value throws.
         */
        fun CommonUtils.Companion.parseConfigFor(map: Map<Any?, Any?>, source: DoneCallback): RequestQueue {
            val key = source.name.lowercase(Locale.ROOT)
            if (!map.containsKey(key)) {
                return RequestQueue()
            }
            val methodMap = map[key] as? Map<Any?, Any?> ?: return RequestQueue()
            val config = RequestQueue()
            // "title" has to be present as a Boolean
            methodMap["title"] as Boolean
            val sizeMap = methodMap["size"] as Map<Any?, Any?>
            config.ignsizeConfig = SizeConstraint().apply {
                minWidth = sizeMap["minWidth"] as Int
                maxWidth = sizeMap["maxWidth"] as Int
                minHeight = sizeMap["minHeight"] as Int
                maxHeight = sizeMap["maxHeight"] as Int
                ignoreSize = sizeMap["ignoreSize"] as Boolean
            }
            val durationMap = methodMap["duration"] as Map<Any?, Any?>
            config.durationConfig = DurationRange().apply {
                min = durationMap["min"] as Int
                max = durationMap["max"] as Int
                allowNullable = durationMap["allowNullable"] as Boolean
            }
            return config
        }
