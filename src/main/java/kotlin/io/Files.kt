/*
 * Thin File wrappers over standard copy, read, walk and write calls; both copy helpers overwrite
 * existing destinations.
 */
@file:JvmName("FilesShrunk")
package kotlin.io

import java.io.File

fun File.d(dest: File) {
    copyRecursively(dest, overwrite = true)
}

fun File.e(target: File): File {
    return copyTo(target, overwrite = true)
}

fun File.f(): String {
    return readText()
}

fun File.g(): FileTreeWalk {
    return walk()
}

fun File.h(text: String) {
    writeText(text)
}
