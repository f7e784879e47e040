/*
 * Click listeners for the exit, rating, feedback and purchase dialogs, each holding the dialog it
 * closes. Every listener dismisses its dialog: most at once, and the feedback submit only after
 * its text passes the check.
 */
package app.status.saver.main.core.listeners

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import app.status.saver.main.core.prefs.PrefsHelper
import com.allarel.status.saver.ssw.Activity.MainActivity
import com.allarel.status.saver.ssw.R
import com.allarel.status.saver.ssw.ratingStar.ScaleRatingBar

/** Dismisses the dialog it is given. */
class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

/**
 * Three more names for the same dismissing listener; they behave alike.
 */
typealias CloseDialogListener = DismissDialogListener
typealias CancelDialogListener = DismissDialogListener
typealias DialogDismissListener = DismissDialogListener

class ExitClickListener(private val activity: MainActivity, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog is dismissed before finishing so it does not outlive its activity's window.
        dialog.dismiss()
        activity.finish()
    }
}

/**
 * While the rating bar shows, rating stores that the user rated; 4 stars or more open the store
 * page, fewer ask for feedback. Once rated the button reads no and only dismisses.
 */
class RateUsClickListener(
    private val activity: MainActivity,
    private val ratingBar: ScaleRatingBar,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Dismissing first means each path below closes the dialog.
        dialog.dismiss()
        // With the bar hidden, nothing is stored and nothing is opened.
        if (ratingBar.visibility != View.VISIBLE) return
        // Later exit dialogs read this marker as already rated, as the exit test shows.
        PrefsHelper.getInstance(activity).preferences.edit()
            .putString("RATE_US_CLICK", "RATE_US_CLICK").apply()
        // Example: 4 or 5 stars open the market page, while 3.5 goes to feedback.
        if (ratingBar.rating >= 4) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
            )
        } else {
            activity.showFeedbackDialog()
        }
    }
}

/** Sends the feedback text with the device data by email; an empty text is refused. */
class FeedbackSubmitListener(
    private val activity: MainActivity,
    private val release: String?,
    private val device: String?,
    private val product: String?,
    private val feedBackText: EditText,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Trimming makes text of only spaces or newlines count as empty.
        val text = feedBackText.text.toString().trim()
        if (text.isEmpty()) {
            feedBackText.error = activity.getString(R.string.feedback_empty)
            return
        }
        // The message/rfc822 type points the chooser at email apps.
        val email = Intent(Intent.ACTION_SEND)
            .setType("message/rfc822")
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject))
            .putExtra(
                Intent.EXTRA_TEXT,
                "$text\n\nRelease: $release\nDevice: $device\nProduct: $product"
            )
        // The dialog closes only after the chooser starts; an empty text returns earlier and
        // leaves the dialog open with its error.
        activity.startActivity(Intent.createChooser(email, activity.getString(R.string.feedback_subject)))
        dialog.dismiss()
    }
}

class PurchaseClickListener(private val activity: MainActivity, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.startPurchase()
    }
}
