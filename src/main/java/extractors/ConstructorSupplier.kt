package extractors

import java.lang.reflect.Constructor

/** ExoPlayer's extractor type, as the extension loader names it. */
typealias Extractor = com.google.android.exoplayer2.extractor.Extractor

/**
 * Looks up the constructor of an extension's extractor by reflection; throws
 * ClassNotFoundException when the extension is not on the class path.
 */
fun interface ConstructorSupplier {

    @Throws(ReflectiveOperationException::class)
    fun getConstructor(): Constructor<out Extractor>?
}
