package k8

import android.os.Environment
import java.io.File

object AdHelper {

    /** The status folder of type 1 WhatsApp, 2 WhatsApp Business or 3 GB WhatsApp. */
    @JvmStatic
    fun getPath(type: Int): String {
        val app = when (type) {
            2 -> "WhatsApp Business"
            3 -> "GBWhatsApp"
            else -> "WhatsApp"
        }
        return File(Environment.getExternalStorageDirectory(), "$app/Media/.Statuses").path
    }
}
