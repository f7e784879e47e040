/*
 * Reads a phone number and a message and opens a WhatsApp send link with them through ACTION_VIEW.
 * An input with no digits shows an error on the number field instead.
 */
package app.status.saver.main.core.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.allarel.status.saver.ssw.R

/** Direct chat: opens a WhatsApp chat with a number that isn't saved as a contact. */
class ChatStatusFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_chat, container, false)
        val number = view.findViewById<EditText>(R.id.chatNumber)
        val message = view.findViewById<EditText>(R.id.chatMessage)
        view.findViewById<View>(R.id.sendBtn).setOnClickListener {
            // Keeps only digits, so "+1 (555) 010-0000" becomes "15550100000"; spaces, dashes and
            // the plus sign are dropped.
            val phone = number.text.toString().filter { it.isDigit() }
            if (phone.isEmpty()) {
                number.error = getString(R.string.enter_number)
            } else {
                // The message is URL-encoded so that spaces, ampersands and line breaks survive in
                // the query; an empty message gives an empty text parameter.
                val link = "https://api.whatsapp.com/send?phone=$phone&text=" + Uri.encode(message.text.toString())
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
        }
        return view
    }
}
