/*
 * Gives access to the app's private status_saver_prefs file. Each getInstance call builds a new
 * helper, but all helpers read and write the same file, so values are shared. Using the
 * application context keeps no activity alive.
 */
package app.status.saver.main.core.prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's own settings: theme, language and the rate-us state. */
class PrefsHelper private constructor(context: Context) {

    val preferences: SharedPreferences =
        context.getSharedPreferences("status_saver_prefs", Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = PrefsHelper(context.applicationContext)
    }
}
