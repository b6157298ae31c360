package app.export

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.editor4.MediaHolder
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Foreground service that runs one export: it starts the export flow of the shared ExportRequest
 * with the parameters that the editor left in MediaHolder, shows its progress on the
 * "ExportService" channel and stops when the export ends.
 */
class ExportService : Service() {
    private val request: ExportRequest by inject()
    private val mediaHolder: MediaHolder by inject()
    private val notifier: ExportNotifier by inject()
    private val observer = Observer<ExportEvent> { state -> onState(state) }
    private var exporting = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        request.lifecycleData.observeForever(observer)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val params = mediaHolder.media
        // One export at a time: a start while one runs, or without parameters, starts nothing.
        if (exporting || params == null) {
            if (!exporting) {
                ServiceCompat.startForeground(
                    this,
                    ExportNotifier.NOTIFICATION_ID,
                    notifier.build(this, IdleState.INSTANCE),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
                stopSelf(startId)
            }
            return START_NOT_STICKY
        }
        exporting = true
        ServiceCompat.startForeground(
            this,
            ExportNotifier.NOTIFICATION_ID,
            notifier.build(this, IdleState.INSTANCE),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
        request.job = request.scope.launch { ExportFlowLambda(request, params).invoke() }
        return START_NOT_STICKY
    }

    private fun onState(state: ExportEvent) {
        if (!exporting || state is IdleState) return
        val manager = getSystemService(NotificationManager::class.java)
        if (ExportNotifier.isFinal(state)) {
            exporting = false
            // The last state stays in the shade after the service has left the foreground.
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
            manager.notify(ExportNotifier.NOTIFICATION_ID, notifier.build(this, state))
            stopSelf()
        } else {
            manager.notify(ExportNotifier.NOTIFICATION_ID, notifier.build(this, state))
        }
    }

    override fun onDestroy() {
        request.lifecycleData.removeObserver(observer)
        super.onDestroy()
    }

    companion object {
        /**
         * Exports what MediaHolder holds, in the foreground.
         */
        @JvmStatic
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, ExportService::class.java))
        }
    }
}
