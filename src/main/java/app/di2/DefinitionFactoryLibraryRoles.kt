package app.di2

// DefinitionFactory's kinds 0, 3, 5, 7 and 8, moved here verbatim: nothing resolves their types, and they build
// output.OutputFormat, playback.PlaybackFactory, common.DefaultsProvider, captions.CaptionsCache and
// output.Standard/ExtendedOutputProcessor, which exist nowhere. DefinitionFactory keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

import app.editor2.AspectViewModel
import app.editor2.EditorSessionProvider
import captions.CaptionsCache
import clips.ClipStore
import common.DefaultsProvider
import com.fenriro.sdk.effect_player.EffectPlayer
import filters.FilterRepository
import media.MediaResolver
import output.ExtendedOutputProcessor
import output.OutputFormat
import output.StandardOutputProcessor
import playback.PlaybackFactory
import app.session2.MediaSessionStub
import storage.StorageManager
import validation.ValidationReporter
import video.VideoProcessor
import workspace.WorkspaceCleaner
import workspace.WorkspaceManager

private object DefinitionFactoryLibraryRoles {
class DefinitionFactory(val selector: Int) : Function2<DiScope, DiParams, Any?> {
    override fun invoke(_this: DiScope, params: DiParams): Any? {
        return when (selector) {
             // The output processor definition reads this value's ordinal to choose its variant.
             0 -> OutputFormat.ZIP
             3 -> PlaybackFactory()
             5 -> DefaultsProvider()
             7 -> CaptionsCache()
             8 -> {
                // These three are passed as one list, in this order, to either processor.
                val p = listOf(
                    _this.get<Any?>(MediaSessionStub::class, null, null) as android.support.v4.media.session.b_2,
                    _this.get<Any?>(AspectViewModel::class, null, null) as android.support.v4.media.session.b_2,
                    _this.get<Any?>(EditorSessionProvider::class, null, null) as android.support.v4.media.session.b_2,
                )
                // The processor variant follows the ordinal of the resolved OutputFormat: 0 gives
                // the standard processor, 1 the extended one. Any other ordinal throws
                // NoWhenBranchMatchedException, as an exhaustive when does.
                when ((_this.get<Any?>(OutputFormat::class, null, null) as OutputFormat).ordinal) {
                    0 -> {
                        val context = _this.androidContext()
                        val storageManager = _this.get<Any?>(StorageManager::class, null, null) as StorageManager
                        val filterRepository = _this.get<Any?>(FilterRepository::class, null, null) as FilterRepository
                        val timelineEffect = _this.get<Any?>(TimelineEffect::class, null, null) as TimelineEffect
                        val workspaceCleaner = _this.get<Any?>(WorkspaceCleaner::class, null, null) as WorkspaceCleaner
                        val mediaResolver = _this.get<Any?>(MediaResolver::class, null, null) as MediaResolver
                        val clipStore = _this.get<Any?>(ClipStore::class, null, null) as ClipStore
                        val videoProcessor = _this.get<Any?>(VideoProcessor::class, null, null) as VideoProcessor
                        val effectPlayer = _this.get<Any?>(EffectPlayer::class, null, null) as EffectPlayer
                        val validationReporter = _this.get<Any?>(ValidationReporter::class, null, null) as ValidationReporter
                        val videoValidator = _this.get<Any?>(DataValidator::class, DiQualifier("videoDataValidator"), null) as DataValidator
                        val maskHolder = _this.get<Any?>(MaskRepositoryHolder::class, null, null) as MaskRepositoryHolder
                        val prioritizedMasks = _this.get<Any?>(Set::class, DiQualifier("prioritizedMasks"), null) as Set<String>
                        // Both branches push the prioritized mask set into the holder's shared
                        // repository before building the processor. Every resolution of this
                        // definition therefore repeats that side effect.
                        val maskRepository = maskHolder.repository
                        maskRepository.saveSelectedIds(prioritizedMasks)
                        StandardOutputProcessor(
                            context,
                            storageManager,
                            filterRepository,
                            timelineEffect,
                            p,
                            workspaceCleaner,
                            mediaResolver,
                            clipStore,
                            videoProcessor,
                            maskRepository,
                            validationReporter,
                            videoValidator,
                            effectPlayer,
                        )
                    }
                    1 -> {
                        val context = _this.androidContext()
                        val storageManager = _this.get<Any?>(StorageManager::class, null, null) as StorageManager
                        val filterRepository = _this.get<Any?>(FilterRepository::class, null, null) as FilterRepository
                        val timelineEffect = _this.get<Any?>(TimelineEffect::class, null, null) as TimelineEffect
                        val workspaceCleaner = _this.get<Any?>(WorkspaceCleaner::class, null, null) as WorkspaceCleaner
                        val mediaResolver = _this.get<Any?>(MediaResolver::class, null, null) as MediaResolver
                        val clipStore = _this.get<Any?>(ClipStore::class, null, null) as ClipStore
                        val videoProcessor = _this.get<Any?>(VideoProcessor::class, null, null) as VideoProcessor
                        val effectPlayer = _this.get<Any?>(EffectPlayer::class, null, null) as EffectPlayer
                        val validationReporter = _this.get<Any?>(ValidationReporter::class, null, null) as ValidationReporter
                        val videoValidator = _this.get<Any?>(DataValidator::class, DiQualifier("videoDataValidator"), null) as DataValidator
                        val maskHolder = _this.get<Any?>(MaskRepositoryHolder::class, null, null) as MaskRepositoryHolder
                        val prioritizedMasks = _this.get<Any?>(Set::class, DiQualifier("prioritizedMasks"), null) as Set<String>
                        val maskRepository = maskHolder.repository
                        maskRepository.saveSelectedIds(prioritizedMasks)
                        ExtendedOutputProcessor(
                            context,
                            storageManager,
                            filterRepository,
                            timelineEffect,
                            p,
                            workspaceCleaner,
                            mediaResolver,
                            clipStore,
                            videoProcessor,
                            maskRepository,
                            validationReporter,
                            videoValidator,
                            effectPlayer,
                        )
                    }
                    else -> {
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
        }
    }
}
}
