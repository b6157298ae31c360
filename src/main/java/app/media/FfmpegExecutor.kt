/*
 * Starts a bundled executable from the app's native library directory as a child process with the
 * given arguments, and returns the running Process to the caller.
 */
package app.media

import android.content.Context
import android.util.Log
import java.io.File
import java.io.IOException

class FfmpegExecutor(context: Context) {
    private val nativeDir = context.applicationInfo.nativeLibraryDir

    @Throws(CommandException::class)
    fun execute(args: Array<String>): Process {
        Log.d("FFMPEG", "FFmpeg execute cmd: ${args.joinToString(" ")}")
        // The binary path comes first, followed by the caller's arguments unchanged.
        val cmdList = arrayOf(File(nativeDir, "libffmpegbnbexec.so").absolutePath) + args
        try {
            // Passing an environment array replaces the inherited environment, so the child sees
            // only LD_LIBRARY_PATH.
            return Runtime.getRuntime().exec(cmdList, arrayOf("LD_LIBRARY_PATH=$nativeDir"))
        } catch (e: IOException) {
            // Only IOException is wrapped here.
            throw CommandException("Error during ffmpeg execution", e)
        }
    }
}
