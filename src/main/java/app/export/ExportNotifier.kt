package app.export

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * Builds the notification that ExportService shows on the "ExportService" channel for each state
 * of an export: its progress, then success, error or stop.
 */
class ExportNotifier {

    fun build(context: Context, state: ExportEvent): Notification {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setOnlyAlertOnce(true)
        when (state) {
            is ExportProgress -> builder.setContentTitle("Exporting video")
                .setContentText("${state.percentage} %")
                .setProgress(100, state.percentage, false)
                .setOngoing(true)
            is ExportedSuccess -> builder.setContentTitle("Video exported")
                .setSmallIcon(android.R.drawable.stat_sys_upload_done)
            is ErrorState -> builder.setContentTitle("Export failed")
                .setSmallIcon(android.R.drawable.stat_notify_error)
            is StoppedState -> builder.setContentTitle("Export stopped")
            else -> builder.setContentTitle("Preparing export")
                .setProgress(0, 0, true)
                .setOngoing(true)
        }
        return builder.build()
    }

    companion object {
        const val CHANNEL_ID = "ExportService"
        const val NOTIFICATION_ID = 1001

        /**
         * Success, error and stop end an export; idle and progress do not.
         */
        fun isFinal(state: ExportEvent): Boolean =
            state is ExportedSuccess || state is ErrorState || state is StoppedState
    }
}
