package app.editor4

import android.content.Context
import android.net.Uri
import android.webkit.URLUtil

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SwitchedObserver
import androidx.lifecycle.LambdaObserver

import app.editor.LambdaDispatcher
import app.editor9.StringColorGenerator
import app.effects5.EffectRepository
import app.capture.FilterNames
import app.gallery3.EffectsViewModel
import app.files.ListUtils
import app.effects2.EffectsSuspendLambda
import app.audio.task.TaggedSuspendLambda
import app.result.EffectSuccess
import dispatchers.AppDispatchers
import app.effects.gl.BitmapCallback
import analytics.external.ExternalAnalytics
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.effects.Effect
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel для управления состоянием экрана редактирования с BGEffects
 */
class MelleRelViewModel(
    context: Context,
    private val arEffectsSource: EffectRepository,
    filterNames: FilterNames,
    private val effectsProvider: FilterNames,
    private val effectIdMapper: StringColorGenerator,
    externalAnalytics: ExternalAnalytics
) : EffectsViewModel(context, filterNames, externalAnalytics) {
    private val tag = "BeautyBGEffects"
    private val effectsLiveData2 = arEffectsSource.observeState()
    private val downloadingNamesLive = MutableLiveData<Set<String>>()
    /**
     * Fed by both the repository state and the downloading-name set, so a change to either
     * notifies this mediator.
     */
    private val effectsMediator = MediatorLiveData<Result<List<ArEffect>>>().apply {
        addSource(effectsLiveData2, LambdaObserver(9, PlaylistUpdateAction(this, this@MelleRelViewModel,0)))
        addSource(downloadingNamesLive, LambdaObserver(9, PlaylistUpdateAction(this, this@MelleRelViewModel,1)))
    }
    // The AR effects as the editor's timeline mediator waits for them (TimelineMediator): once they are published, its
    // pending serialized effects are built into timeline items.
    @JvmField
    val timelineSource: androidx.lifecycle.LiveData<*> = effectsMediator

    private val selectedEffectsLive = MutableLiveData<String?>()
    /**
     * Fed by the repository state and by explicit selection changes.
     */
    private val selectedEffectsMediator = MediatorLiveData<String?>().apply {
        addSource(effectsLiveData2, LambdaObserver(9, MelleRelContinuation(this, 0)))
        addSource(selectedEffectsLive, LambdaObserver(9, MelleRelContinuation(this, 1)))
    }
    private val lifecycleObserver = SwitchedObserver(this, 2)
    /** The repository and the downloading names, as the download that downloadEffect launches (EffectsSuspendLambda) reads them. */
    internal val repository get() = arEffectsSource
    internal val downloadingNames get() = downloadingNamesLive
    /**
     * The repository state that lifecycleObserver (SwitchedObserver kind 2) feeds into setEffects/publish, registered here and
     * removed by the editor view model's onCleared under these names.
     */
    val observedSource get() = effectsLiveData2
    val sourceObserver get() = lifecycleObserver

    init {
        effectsLiveData2.observeForever(lifecycleObserver)
    }

    /**
     * Publishes the items again after selectedEffect was set, so the checked item and the changed flag follow the new
     * selection (EditorV1ViewModel's applySelection, EditorResetLambda's notifyChanged).
     */
    fun applySelection() = publish()
    fun notifyChanged() = publish()

    /** The published AR effects (effectsLiveData), under the names the editor's view model reads them by. */
    val arEffectsList get() = effectsLiveData
    /** The published AR effects (effectsLiveData), under the name the editor's effects managers read. */
    val arEffects get() = effectsLiveData

    /** The colour filters (type 1000) as checkable items, the default first, as EffectsViewModel publishes them. */
    val colorEffects get() = effectsLiveData

    /** The mask (type 1001) items that effectsMediator rebuilds (buildEffectItems) on each repository or download change. */
    @Suppress("UNCHECKED_CAST")
    val masks: androidx.lifecycle.LiveData<List<Effect>> get() = effectsMediator as androidx.lifecycle.LiveData<List<Effect>>

    /** Reloads the repository's effects; its observed state then refreshes the masks and the selection. */
    suspend fun loadEffects(): Any? = arEffectsSource.loadEffects()
    suspend fun downloadEffect(effectUri: String, scope: CoroutineScope) {
        // A name that is already downloading is ignored, so repeated calls start only one
        // download.
        if (getDownloadingNames().contains(effectUri)) return

        // The name is marked before the delay, so calls made during the 300 ms wait return early
        // at the check above.
        downloadingNamesLive.postValue(getDownloadingNames() + effectUri)

        delay(300L)

        scope.launch(
            context = AppDispatchers.instance.dispatcher,
            block = EffectsSuspendLambda(this, effectUri, null, 16)
        )
    }
    /**
     * Empty until a value has been posted.
     */
    fun getDownloadingNames(): Set<String> =
        downloadingNamesLive.value ?: emptySet()

    /**
     * A non-success result, or no value yet, gives an empty list.
     */
    fun getEffectList(): List<ArEffect> =
        effectsLiveData2.value?.let { result ->
            when (result) {
                is EffectSuccess<*> -> result.data as List<ArEffect>
                else -> emptyList()
            }
        } ?: emptyList()

    suspend fun stop() {
        // Runs on the main dispatcher, without re-dispatching when the caller is already on the
        // main thread.
        withContext(
            context = Dispatchers.Main.immediate,
            block = TaggedSuspendLambda(this, null, 6)
        )
    }
    fun buildEffectItems(list: List<ArEffect>): ArrayList<Effect> {
        // Keeps only type 1001 effects and drops the entries whose names are listed here.
        val filteredList = list.filter {
            it.typeId == 1001 && it.name != tag && it.name != "XYScanner" && it.name != "BeautyBGEffects"
        }

        // The resulting order follows the names from effectsProvider.getEffectNames().
        val sortedList = ListUtils.sortByOrder(filteredList, // Исходный список
                effectsProvider.getEffectNames(), //  Массив с порядком
                true,
                LambdaDispatcher(23)
        )
        return ArrayList(sortedList.map { ef ->
                return@map Effect(
                    title = ef.name,
                    typeId = 1001,
                    effectUri = Uri.parse(ef.uri),
                    previewUri = if (URLUtil.isNetworkUrl(ef.preview)) {
                        ef.preview?.let {
                            return@let Uri.parse(it)
                        } ?: Uri.EMPTY
                    } else {
                        ef.preview?.let { Uri.fromFile(File(it)) } ?: Uri.EMPTY
                    },
                    provider = BitmapCallback(ef, 1),
                    colorInt = effectIdMapper.generateColor(ef.name),
                    isDownloading = getDownloadingNames().contains(ef.name)
                )
            })
    }

}
