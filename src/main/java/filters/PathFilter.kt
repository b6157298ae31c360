package filters

import java.io.File

/**
 * Tells the files of a folder that no clip holds any more (VideoImportObserver, after a failed import
 * into the trimmer): a file is invalid, and FileUtils.filterInvalidFiles deletes it, when its path is
 * none of [paths], the paths of the clips still held. The project creates only kind 8.
 */
class PathFilter(private val paths: List<String?>, val kind: Int) : (File) -> Boolean {
    override fun invoke(file: File): Boolean = file.path !in paths
}
