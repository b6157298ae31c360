package files

/** The session JSON file for one storage operation (SessionFiles), under the name the captions sync's metadata save reads. */
internal typealias MetadataFiles = SessionFiles
