package assets

import java.io.File

/**
 * The owner of EditorSuspendLambda kind 1's file scan (no creation site shows one): its [storage] names the
 * folder whose files the scan walks.
 */
interface AssetFileScanner {
    val storage: AssetStorage
}

interface AssetStorage {
    fun locations(): AssetLocations
}

interface AssetLocations {
    fun root(): File
}
