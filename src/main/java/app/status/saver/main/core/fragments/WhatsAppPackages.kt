/*
 * Lists the files in one app's status folder by name. A tapped file is copied into the saved
 * folder through StatusObserver.saveStatus. The folder type comes from the first companion field
 * that has been set.
 */
package app.status.saver.main.core.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.allarel.status.saver.ssw.R
import j3.StatusObserver
import java.io.File
import k8.AdHelper

/** Lists the statuses of the selected package's folder; a tap saves one. */
class WhatsAppPackages : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_statuses, container, false)
        // The checks run in order, so when several fields are set the plain WhatsApp type wins;
        // when none is set, the type falls back to 1.
        val type = when {
            whatsApp != null -> 1
            business != null -> 2
            gbWhatsApp != null -> 3
            else -> 1
        }
        // listFiles gives null for a missing folder, which orEmpty turns into an empty list shown
        // through the empty view. Sorting by name keeps list positions matched to this array.
        val statuses = File(AdHelper.getPath(type)).listFiles { file -> file.isFile && !file.isHidden }.orEmpty().sortedBy { it.name }
        val list = view.findViewById<ListView>(R.id.statusList)
        list.emptyView = view.findViewById(R.id.emptyText)
        list.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, statuses.map { it.name })
        list.setOnItemClickListener { _, _, position, _ ->
            val saved = StatusObserver.saveStatus(statuses[position])
            // The toast names the folder the copy was written to.
            Toast.makeText(context, getString(R.string.status_saved, saved.parent), Toast.LENGTH_SHORT).show()
        }
        return view
    }

    companion object {
        var whatsApp: String? = null
        var business: String? = null
        var gbWhatsApp: String? = null
    }
}
