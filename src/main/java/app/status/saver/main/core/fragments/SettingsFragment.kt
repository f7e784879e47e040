/*
 * Builds the settings screen. Two switches keep the status watcher service running while either is
 * on, a dark-theme switch sets the theme, and a spinner sets the language. The switches write the
 * default shared preferences, while theme and language go to PrefsHelper's own file. Changing
 * either of those restarts MainActivity so the new value shows.
 */
package app.status.saver.main.core.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.status.saver.main.core.prefs.PrefsHelper
import com.allarel.status.saver.ssw.Activity.MainActivity
import com.allarel.status.saver.ssw.R
import com.allarel.status.saver.ssw.Service.FileObserverService

class SettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        val activity = requireActivity() as MainActivity
        val defaults = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
        val appPrefs = PrefsHelper.getInstance(activity)

        // Both switches share one listener body, each paired with its preference key. Each change
        // is stored before the decision below, so that decision sees the new value.
        for ((id, key) in listOf(R.id.notificationSwitch to "notificationsStatus", R.id.autoSaveSwitch to "autoSaveStatus")) {
            val switch = view.findViewById<SwitchCompat>(id)
            switch.isChecked = defaults.getBoolean(key, false)
            switch.setOnCheckedChangeListener { _, checked ->
                defaults.edit().putBoolean(key, checked).apply()
                val service = Intent(activity, FileObserverService::class.java)
                // Turning one switch off while the other is still on leaves the service running;
                // turning both off stops it.
                if (defaults.getBoolean("notificationsStatus", false) || defaults.getBoolean("autoSaveStatus", false)) {
                    if (activity.isFileObserverStopped()) {
                        service.putExtra("inputExtra", "New Status Available.\nMake a choice.")
                        // From Android O on, starting a service from the background needs
                        // startForegroundService, and the service must then call startForeground
                        // soon.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ContextCompat.startForegroundService(activity, service)
                        } else {
                            activity.startService(service)
                        }
                    }
                } else {
                    activity.stopService(service)
                }
            }
        }

        val darkTheme = view.findViewById<SwitchCompat>(R.id.darkThemeSwitch)
        darkTheme.isChecked = appPrefs.preferences.getBoolean("APP_THEME_CHANGED", false)
        darkTheme.setOnCheckedChangeListener { _, checked ->
            appPrefs.preferences.edit().putBoolean("APP_THEME_CHANGED", checked).apply()
            restart(activity)
        }

        // "" keeps the device's language.
        val codes = resources.getStringArray(R.array.language_codes)
        val language = view.findViewById<Spinner>(R.id.languageSpinner)
        // indexOf gives -1 for a stored code that is not in the list, and coerceAtLeast turns that
        // into the first entry.
        language.setSelection(codes.indexOf(appPrefs.getString("Language", "")).coerceAtLeast(0))
        language.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                // The spinner reports its initial selection once it is laid out. That selection
                // matches the stored code, so this return keeps the screen from restarting itself
                // each time it opens. Example: a stored "es" selects its index, and the first
                // callback sees "es" again and returns.
                if (codes[position] == appPrefs.getString("Language", "")) return
                appPrefs.preferences.edit().putString("Language", codes[position]).apply()
                restart(activity)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        return view
    }

    /** Restarts MainActivity so the new theme or language shows. */
    private fun restart(activity: MainActivity) {
        activity.startActivity(Intent(activity, MainActivity::class.java).putExtra("comingFromSetting", "true"))
        activity.finish()
    }
}
