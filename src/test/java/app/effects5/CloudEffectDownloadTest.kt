package app.effects5

import app.startup.component.StartupConfig
import app.store.TemplateStoreServer
import app.store.markOnline
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import result.Result

/**
 * The cloud effects repository's download of one listed effect (downloadEffect, begun behind the list that the licence
 * refuses, CloudEffectsTest): the archive at the effect's own address, served by the stand-in over a folder, is
 * unpacked into the effect player's folder, and later taps find it there; an archive that the cloud lacks leaves nothing.
 */
@RunWith(RobolectricTestRunner::class)
class CloudEffectDownloadTest {
    private val folder = Files.createTempDirectory("arcloud").toFile()
    private val cloud = TemplateStoreServer(folder)
    private lateinit var address: String
    private lateinit var repository: BackendEffectsRepository
    private lateinit var paths: StartupConfig

    @Before
    fun openRepository() {
        address = cloud.start()
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        // The device is on Wi-Fi: the cloud client's network check (NetworkAvailabilityInterceptor kind 1) asks for a transport.
        markOnline(activity)
        val koin = GlobalContext.get()
        repository = koin.get<EffectRepository>(named("backendArEffectsRepository")) as BackendEffectsRepository
        paths = koin.get()
    }

    @After
    fun stopCloud() {
        cloud.stop()
        folder.deleteRecursively()
    }

    private fun effect(name: String) = ArEffect(id = name.hashCode(), name = name, uri = "${address}effects/$name.zip", eTag = "e1")

    @Test
    fun downloadedEffectIsUnpackedWhereThePlayerLoadsItAndKept() {
        val archive = File(folder, "effects/Glow.zip")
        archive.parentFile.mkdirs()
        ZipOutputStream(archive.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("Glow/config.json"))
            zip.write("""{"name":"Glow"}""".toByteArray())
            zip.putNextEntry(ZipEntry("Glow/preview.png"))
            zip.write(byteArrayOf(1, 2, 3))
        }

        val downloaded = (runBlocking { repository.downloadEffect(effect("Glow")) } as Result.Success).data
        val unpacked = File(paths.directory, "Glow/Glow")
        assertEquals(unpacked.path, downloaded.uri)
        assertEquals(File(unpacked, "preview.png").path, downloaded.preview)
        assertEquals("""{"name":"Glow"}""", File(unpacked, "config.json").readText())

        // The next tap finds it on the device: the cloud is not asked again.
        archive.delete()
        val again = (runBlocking { repository.downloadEffect(effect("Glow")) } as Result.Success).data
        assertEquals(unpacked.path, again.uri)
    }

    @Test
    fun archiveThatTheCloudLacksLeavesNothing() {
        val result = runBlocking { repository.downloadEffect(effect("Missing")) }

        assertTrue(result is Result.Error)
        assertFalse(File(paths.directory, "Missing").exists())
    }
}
