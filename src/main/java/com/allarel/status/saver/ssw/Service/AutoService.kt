/*
 * Runs a foreground Android service that keeps three StatusObserver instances, numbered 1, 2 and
 * 3. Each observer is given a callback that posts a "New Status" notification through
 * showNotification. onCreate builds the observers and, on API 26 and up, the
 * "ForegroundServiceChannel" channel, then calls startForeground. onStartCommand starts watching
 * only for those numbers whose AdHelper.getPath folder exists. onDestroy stops all three
 * observers, so the fields are state shared across the lifecycle callbacks.
 */
package com.allarel.status.saver.ssw.Service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.allarel.status.saver.ssw.Activity.MainActivity
import com.allarel.status.saver.ssw.R
import j3.StatusObserver
import java.io.File
import k8.AdHelper

class AutoService : Service() {


    /**
     * These are nullable because they are only assigned in onCreate, which is why onStartCommand
     * and onDestroy reach them through ?. calls.
     */
    var whatsAppObserver: StatusObserver? = null
    var gbWhatsAppObserver: StatusObserver? = null
    var businessObserver: StatusObserver? = null

    override fun onCreate() {
        super.onCreate()

        // One observer per watched status folder type
        whatsAppObserver = StatusObserver(this, 1) {
            showNotification(this)
        }
        gbWhatsAppObserver = StatusObserver(this, 3) {
            showNotification(this)
        }

        businessObserver = StatusObserver(this, 2) {
            showNotification(this)
        }


        // Notification channels exist only from Android O, so creating the channel is skipped
        // below that version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                "ForegroundServiceChannel",
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )

            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(serviceChannel)

            val notificationBuilder = NotificationCompat.Builder(this, serviceChannel.id)
                .setContentTitle("")
                .setContentText("")
            val notification = notificationBuilder.build()

            startForeground(1, notification)

        }

        // Reusing foreground id 1 replaces any notification posted above with the titled one from
        // buildNotification.
        startForeground(1, buildNotification())

    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        whatsAppObserver?.stopWatching()
        businessObserver?.stopWatching()
        gbWhatsAppObserver?.stopWatching()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {


        // A folder that is missing when the service starts leaves its observer idle until the next
        // onStartCommand.
        if (File(AdHelper.getPath(1)).exists()) {
            whatsAppObserver?.startWatching()
        }

        if (File(AdHelper.getPath(2)).exists()) {
            businessObserver?.startWatching()
        }

        if (File(AdHelper.getPath(3)).exists()) {
            gbWhatsAppObserver?.startWatching()
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun buildNotification(): Notification {
        // The channel id must match the one registered in onCreate for the notification to show on
        // API 26 and up.
        val notificationBuilder = NotificationCompat.Builder(this, "ForegroundServiceChannel")
            .setContentTitle("Status Saver")
            .setContentText("Service Notification")
            .setSmallIcon(R.mipmap.ic_launcher_round)

        return notificationBuilder.build()
    }


    companion object {


        fun showNotification(context: AutoService) {

            val notificationManager = NotificationManagerCompat.from(context)

            val notificationIntent = Intent(context, MainActivity::class.java)

            notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP

            val pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0)

            val builder = NotificationCompat.Builder(context, "ForegroundServiceChannel").apply {
                setSmallIcon(R.mipmap.ic_launcher_round)
                setContentTitle("New Status")
                setContentText("Tap to open app")

                // Set the intent that will fire when the user taps the notification
                setContentIntent(pendingIntent)
                priority = NotificationCompat.PRIORITY_DEFAULT
                setAutoCancel(true)
            }

            val notification = builder.build()
            // The fixed id 252 with a null tag means each new status replaces the previous alert
            // instead of stacking.
            notificationManager.notify(null, 252, notification)
        }
    }


}
