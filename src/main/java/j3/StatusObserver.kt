package j3

import android.content.Context
import android.os.Environment
import android.os.FileObserver
import android.preference.PreferenceManager
import java.io.File
import k8.AdHelper

/**
 * Watches the status folder of one type. A new status file (created or moved in) calls [onNew]; with
 * auto-save on it is first copied into the saved folder. Hidden files such as .nomedia are no statuses.
 */
class StatusObserver(
    private val context: Context,
    type: Int,
    private val onNew: () -> Unit
) : FileObserver(AdHelper.getPath(type), CREATE or MOVED_TO) {

    private val folder = File(AdHelper.getPath(type))

    override fun onEvent(event: Int, path: String?) {
        if (path == null || path.startsWith(".")) return
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autoSaveStatus", false)) {
            saveStatus(File(folder, path))
        }
        onNew()
    }

    companion object {
        /** Copies a status into the saved folder and returns the copy. */
        @JvmStatic
        fun saveStatus(status: File): File {
            val saved = File(Environment.getExternalStorageDirectory(), "Status Saver/${status.name}")
            saved.parentFile?.mkdirs()
            return status.copyTo(saved, overwrite = true)
        }
    }
}
