/*
 * Loads albums and images from a RequestQueue, filters them by the selected album into Content for
 * the grid, and validates images and album covers in the background. init must have run first. It
 * fills albums and mediaList, which filterAlbum and refreshAlbumCovers read, and the content it or
 * filterAlbum sets is what currentMediaItems reads. Blocking work runs on the IO or Default
 * dispatcher, while albums, mediaList and the LiveData values are changed on the main thread. Each
 * validated image is written back into mediaList and emitted on updatedItem so the grid can redraw
 * that one cell.
 */
package app.gallery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery3.Album
import app.gallery3.ImageGalleryResource
import app.gallery3.SourceResolver
import app.gallery3.UriValidator
import gallerycache.RequestQueue
import app.effects7.PermissionState
import app.files.ListUtils
import kotlin.collections.List
import kotlin.ranges.IntRange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryViewModel(
    val repository: RequestQueue,
    validator: UriValidator,
    val coverResolver: SourceResolver,
    application: Application
) : ViewModel() {

    var loadJob: Job? = null
    /**
     * Latest range validation job; the next loadRange call cancels it.
     */
    var rangeJob: Job? = null
    var pageItems: List<*>? = null
    /**
     * Last album passed to filterAlbum; it is kept across init calls so a reload shows the same
     * album again.
     */
    var currentAlbum: Album? = null

    val uriValidator: UriValidator = validator
    val pageSize = 16

    /**
     * Changed only on the main thread; background work reads a copy.
     */
    val albums = ArrayList<Album>()
    private val _updatedItem = MutableLiveData<ImageGalleryResource>()
    val updatedItem: LiveData<ImageGalleryResource> = _updatedItem
    private val _content = MutableLiveData<Content>()
    val content: LiveData<Content> = _content
    private val _albumList = MutableLiveData<List<Album>>(emptyList())
    val albumList: LiveData<List<Album>> = _albumList
    /**
     * Full unfiltered media; filterAlbum derives the shown cells from it, and refreshItems updates
     * its entries by sourceUri.
     */
    var mediaList: MutableList<ImageGalleryResource> = ArrayList()
    var permissionState: PermissionState = PermissionState.DENIED

    /**
     * DENIED drops cached albums and media and shows a single add-photos cell. Otherwise albums
     * and images are read on an IO thread and the current album (at first the "all" album) is shown.
     */
    fun init(allMediaTitle: String, state: PermissionState) {
        permissionState = state
        // Without permission nothing is loaded, and the grid shows one add-photos cell flagged as
        // no album change.
        if (state == PermissionState.DENIED) {
            albums.clear()
            mediaList.clear()
            setContent(Content(false, listOf(AddPhotosItem.addPhotosItem), false))
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val loadedAlbums = repository.loadAlbums(allMediaTitle)
            val loadedMedia = repository.loadImages()
            // State is swapped on the main thread so observers and filterAlbum see albums and
            // mediaList together.
            withContext(Dispatchers.Main) {
                albums.clear()
                albums.addAll(loadedAlbums)
                mediaList = ArrayList(loadedMedia)
                // Re-filters the previous album if there is one, else the first loaded album; with
                // no albums, content stays as it was.
                _albumList.value = loadedAlbums
                (currentAlbum ?: loadedAlbums.firstOrNull())?.let { filterAlbum(it) }
            }
        }
    }

    fun refreshAlbumCovers() {
        // Copied on the calling thread so the IO loop does not iterate albums while init may clear
        // it on the main thread.
        val snapshot = ArrayList(albums)
        viewModelScope.launch(Dispatchers.IO) {
            // Only albums without a validation result are resolved; albums already resolved pass
            // through unchanged.
            val updated = snapshot.map { album ->
                if (album.validationResult == null) album.withValidationResult(coverResolver.resolve(album.sourceUri)) else album
            }
            updated.joinToString("\n") { it.toString() }
            withContext(Dispatchers.Main) {
                // The main list is rewritten only when some cover changed.
                if (albums != updated) {
                    ListUtils.replaceAll(albums, updated)
                }
            }
            // postValue is needed because this line runs back on the IO dispatcher.
            _albumList.postValue(updated)
        }
    }

    fun checkPermissions(): List<GalleryItem> {
        return when (permissionState) {
            // Partial access puts an add-photos cell before the images; any other state adds
            // nothing.
            PermissionState.PARTIAL -> listOf(AddPhotosItem.addPhotosItem)
            else -> emptyList()
        }
    }

    // The delayed album selection's names (selectAlbumAfterDelay): the album shown, and the content set
    // before another album's media are shown.
    val selectedAlbum: Album? get() = currentAlbum

    fun updateContent(content: Content) = setContent(content)

    fun setContent(content: Content) {
        _content.value = content
    }

    fun loadRange(range: IntRange?) {
        rangeJob?.cancel()
        val job = viewModelScope.launch(Dispatchers.Default) {
            val items = currentMediaItems()
            // Indices count image cells only, not the add-photos cell; for example, range 0..2
            // with cells [add-photos, a, b, c, d] validates a, b and c.
            refreshItems(if (range != null) items.filterIndexed { index, _ -> index in range } else items)
        }
        rangeJob = job
        if (range != null) {
            // The identity check keeps a finished older job from clearing the reference to a newer
            // one.
            job.invokeOnCompletion { if (rangeJob === job) rangeJob = null }
        }
    }

    suspend fun refreshItems(list: List<ImageGalleryResource>) {
        // Items are validated one at a time on the caller's dispatcher, and each result is
        // published before the next one starts.
        list.forEach { item ->
            val refreshItem = ImageGalleryResource.withValidationResult(
                item, uriValidator.validate(item.sourceUri)
            )
            withContext(Dispatchers.Main) {
                val index = mediaList.indexOfFirst { listItem ->
                    listItem.sourceUri == refreshItem.sourceUri
                }
                // An item no longer in mediaList, for example after a reload, is still emitted but
                // not stored.
                if (index >= 0) {
                    mediaList[index] = refreshItem
                }
                _updatedItem.value = refreshItem
            }
        }
    }

    fun filterAlbum(album: Album) {
        val mediaItems = ArrayList<ImageGalleryResource>()

        // The parent album shows all media; any other album keeps the items whose album equals its
        // title.
        val rawItems = when (album.isParent) {
            true -> mediaList
            false -> mediaList.filter { it.album == album.title }
        }

        mediaItems.addAll(rawItems)
        // Compared before currentAlbum is updated, so the first filter after start (when it is
        // null) and any switch count as changed, while re-filtering an equal album does not.
        val changed = currentAlbum != album
        val wrappers = wrapItems(mediaItems)
        // For example, PARTIAL access and 4 images in the album give 5 cells, with the add-photos
        // cell first.
        setContent(Content(changed, checkPermissions() + wrappers, false))
        currentAlbum = album
    }

    fun currentMediaItems(): ArrayList<ImageGalleryResource> {
        // Throws if no content has been set yet; cells that are not ImageItem are skipped.
        val items = _content.value!!.cells
        val selected = ArrayList<ImageGalleryResource>()

        items.forEach { cell ->
            if (cell is ImageItem) selected.add(cell.data)
        }

        return selected
    }

    fun wrapItems(list: ArrayList<ImageGalleryResource>): ArrayList<GalleryItem> {
        val result = ArrayList<GalleryItem>(list.size)
        list.forEach { result.add(ImageItem(it)) }
        return result
    }
}
