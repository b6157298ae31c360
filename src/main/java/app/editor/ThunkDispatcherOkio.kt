/*
 * Lists a class loader's resource roots as pairs of a file store and a root path. Each
 * file-protocol URL for the empty resource name becomes the system store paired with that
 * directory. Each jar:file: manifest URL becomes a ZipFileStore paired with
 * ResourceFileStore.ROOT. A jar is read by walking back from its end to the end record, following
 * a ZIP64 locator when one comes just before it, and then reading the central directory's entries.
 * closing ties each ByteReader's lifetime to one block, and the outer try closes the jar's handle
 * whether reading succeeds or fails.
 */
package app.editor

// ThunkDispatcher's kind 14, moved here: a copy of okio 3's ResourceFileSystem internals (the class
// loader's roots, the zip reader's end-of-central-directory scan), reading okio's internal members.
// Nothing creates ThunkDispatcher(..., 14), so this file stays out of the build (README,
// not-compiled.txt).

import app.di2.ApkHelper
import filters.PathFilter
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URL
import java.util.Collections
import vfs.ByteReader
import vfs.ZipFileStore
import zipfs.EndRecord
import zipfs.ResourceFileStore
import zipfs.ZipEntry
import zipfs.ZipFormat

    /**
     * ThunkDispatcher's kind 14: the class path's resource roots, directories first, then the jars
     * named by their manifests (each read through its zip central directory).
     */
    private fun ThunkDispatcher.resourceRoots(): List<Pair<*, *>> = (target as ResourceFileStore).let { case ->
            val classLoader = case.classLoader
            // The system store both supplies directory roots and opens each jar for reading.
            val parent = case.systemStore
            // Resources for the empty name are the loader's directory and jar roots. Only
            // file-protocol ones are kept below.
            val list: MutableList<URL> = Collections.list(classLoader.getResources(""))
            val arrayList = ArrayList<Pair<*, *>>()
            for (next in list)
            {
                if (next.protocol == "file")
                {
                    arrayList.add(parent to ApkHelper.fromFile(File(next.toURI())))
                }
            }
            // Each manifest URL leads to the jar that contains it.
            val list2: MutableList<URL> = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))
            val arrayList2 = ArrayList<Pair<*, *>>()
            for (url in list2)
            {
                // root stays null for any manifest URL that does not start with jar:file: or has
                // no "!", so such a manifest adds nothing.
                var root: Pair<*, *>? = null
                val url3 = url.toString()
                if (url3.startsWith("jar:file:"))
                {
                    // The text from after "jar:" up to "!" is the jar's own URI. For example,
                    // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" gives "file:/a/b.jar".
                    val separatorIndex = url3.indexOf("!")
                    if (separatorIndex != -1)
                    {
                        val zipPath = ApkHelper.fromFile(File(URI.create(url3.substring("jar:".length, separatorIndex))))
                        // The handle is opened read-only and closed on both the failure path and
                        // the success path below.
                        val fileHandle = parent.openReadOnly(zipPath)
                        val zipStore = try
                        {
                            // Scan backwards for the end of central directory record.
                            var scanOffset = fileHandle.size() - 22
                            // A file shorter than 22 bytes fails before any read.
                            if (scanOffset < 0L)
                            {
                                throw IOException("not a zip: size=" + fileHandle.size())
                            }
                            // The backward scan covers at most 65536 offsets and never goes below
                            // 0. A 100-byte file scans from 78 down to 0; a 200000-byte file scans
                            // from 199978 down to 134442.
                            val stopOffset = Math.max(scanOffset - 65536L, 0L)
                            // A fresh reader is opened at each offset tried, and each one is
                            // closed before the next is made.
                            var reader = ByteReader(fileHandle.source(scanOffset))
                            while (true)
                            {
                                val found = try
                                {
                                    // If the read fails, the reader is closed before the error is
                                    // rethrown, so no reader is left open.
                                    reader.readIntLe() == 101010256
                                }
                                catch (e: Throwable)
                                {
                                    reader.close()
                                    throw e
                                }
                                // On a match the reader stays open, positioned just after the
                                // signature, for the record fields that follow.
                                if (found)
                                {
                                    break
                                }
                                reader.close()
                                // The scan steps back one byte per try and gives up once it passes
                                // stopOffset.
                                scanOffset -= 1L
                                if (scanOffset < stopOffset)
                                {
                                    throw IOException("not a zip: end of central directory signature not found")
                                }
                                reader = ByteReader(fileHandle.source(scanOffset))
                            }

                            // Declared outside the record block so that a ZIP64 record can reuse
                            // the 32-bit record's comment length.
                            var commentLength = 0
                            var record = try
                            {
                                // Masking with 0xffff reads each 16-bit field as unsigned, so a
                                // stored 0xFFFF counts as 65535, not -1.
                                val diskNumber = reader.readShortLe().toInt() and 0xffff
                                val diskWithCentralDir = reader.readShortLe().toInt() and 0xffff
                                val entryCount = (reader.readShortLe().toInt() and 0xffff).toLong()
                                val totalEntryCount = (reader.readShortLe().toInt() and 0xffff).toLong()
                                // Any multi-disk archive is rejected: differing entry counts or a
                                // non-zero disk number.
                                if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0)
                                {
                                    throw IOException("unsupported zip: spanned")
                                }
                                // These four bytes are skipped unread, and only the offset after
                                // them is used.
                                reader.skip(4L)
                                // The mask keeps the 32-bit offset unsigned, so values above 2^31
                                // stay positive as a Long.
                                val centralDirectoryOffset = reader.readIntLe().toLong() and 0xffffffffL
                                commentLength = reader.readShortLe().toInt() and 0xffff
                                val endRecord = EndRecord(entryCount, centralDirectoryOffset, commentLength)
                                // The comment is read only to consume it; its text is discarded.
                                reader.readUtf8(commentLength)
                                endRecord
                            }
                            catch (e: Throwable)
                            {
                                reader.close()
                                throw e
                            }
                            // The success path closes the reader here; the failure path closed it
                            // in the catch above.
                            reader.close()

                            // A ZIP64 locator just before the record points to the ZIP64 end of central directory record.
                            val zip64LocatorOffset = scanOffset - 20
                            if (zip64LocatorOffset > 0L)
                            {
                                val locator = ByteReader(fileHandle.source(zip64LocatorOffset))
                                closing(locator) {
                                    // The 32-bit record is replaced only when this signature
                                    // matches; otherwise it stands.
                                    if (locator.readIntLe() == 117853008)
                                    {
                                        val diskWithCentralDir = locator.readIntLe()
                                        val zip64RecordOffset = locator.readLongLe()
                                        // The locator's last field must be 1 and its disk must be
                                        // 0, or the archive counts as spanned.
                                        if (locator.readIntLe() != 1 || diskWithCentralDir != 0)
                                        {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        val zip64Reader = ByteReader(fileHandle.source(zip64RecordOffset))
                                        closing(zip64Reader) {
                                            val signature = zip64Reader.readIntLe()
                                            if (signature != 101075792)
                                            {
                                                throw IOException("bad zip: expected "
                                                        + ZipFormat.hex(101075792) + " but was "
                                                        + ZipFormat.hex(signature))
                                            }
                                            // Skips 12 bytes to reach the disk numbers.
                                            zip64Reader.skip(12L)
                                            val diskNumber = zip64Reader.readIntLe()
                                            val zip64DiskWithCentralDir = zip64Reader.readIntLe()
                                            val entryCount = zip64Reader.readLongLe()
                                            // The two 64-bit entry counts must agree, and both
                                            // disk numbers must be 0.
                                            if (entryCount != zip64Reader.readLongLe() || diskNumber != 0 || zip64DiskWithCentralDir != 0)
                                            {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // Skips 8 bytes to reach the 64-bit central directory
                                            // offset.
                                            zip64Reader.skip(8L)
                                            val centralDirectoryOffset = zip64Reader.readLongLe()
                                            // The comment length carries over from the 32-bit
                                            // record.
                                            record = EndRecord(entryCount, centralDirectoryOffset, commentLength)
                                        }
                                    }
                                }
                            }

                            val entries = ArrayList<ZipEntry>()
                            val centralReader = ByteReader(fileHandle.source(record.centralDirectoryOffset))
                            closing(centralReader) {
                                val entryCount = record.entryCount
                                var index = 0L
                                // index advances for every entry read, kept or not, so filtering
                                // never changes how many entries are consumed.
                                while (index < entryCount)
                                {
                                    val entry = ZipFormat.readEntry(centralReader)
                                    // Each entry's local header must lie before the central
                                    // directory, or the archive is rejected.
                                    if (entry.offset >= record.centralDirectoryOffset)
                                    {
                                        throw IOException("bad zip: local file header offset >= central directory offset")
                                    }
                                    if (PathFilter.keep(entry.path))
                                    {
                                        entries.add(entry)
                                    }
                                    index += 1L
                                }
                            }
                            // The index is built only from the entries that PathFilter kept.
                            ZipFileStore(zipPath, parent, ZipFormat.buildIndex(entries))
                        }
                        catch (e: Throwable)
                        {
                            // A failure to close is attached to the original error as suppressed,
                            // so the first failure is the one thrown.
                            try
                            {
                                fileHandle.close()
                            }
                            catch (closeError: Throwable)
                            {
                                e.addSuppressed(closeError)
                            }
                            throw e
                        }
                        // A failure to close the archive after it was read is ignored.
                        try
                        {
                            fileHandle.close()
                        }
                        catch (ignored: Throwable)
                        {
                        }
                        // Each jar is paired with the root path, while each directory was paired
                        // with the system store.
                        root = zipStore to ResourceFileStore.ROOT
                    }
                }
                if (root != null)
                {
                    arrayList2.add(root)
                }
            }
            // Directory roots come before jar roots in the result.
            arrayList + arrayList2
        }

    /**
     * Runs [block] and then closes [reader]. A failure while closing is thrown when [block]
     * succeeded, and attached as suppressed to the failure of [block] otherwise.
     */
    private inline fun <R> closing(reader: ByteReader, block: () -> R): R
    {
        val result = try
        {
            block()
        }
        catch (e: Throwable)
        {
            try
            {
                reader.close()
            }
            catch (closeError: Throwable)
            {
                e.addSuppressed(closeError)
            }
            throw e
        }
        reader.close()
        return result
    }
