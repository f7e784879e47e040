/*
 * Feeds the info dialog's ViewPager one centred TextView per string of intro_slides. The pager
 * calls instantiateItem to add a page and gets that same view back as the page key, which
 * isViewFromObject matches by identity and destroyItem removes.
 */
package app.status.saver.main.core.adapters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.allarel.status.saver.ssw.R

/** The info dialog's slides: one page per item of intro_slides. */
class IntroPagerAdapter(private val context: Context) : PagerAdapter() {

    private val slides = context.resources.getStringArray(R.array.intro_slides)

    /**
     * The page count is fixed when the adapter is built, since the string array is read only once.
     */
    override fun getCount() = slides.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = TextView(context)
        page.text = slides[position]
        page.gravity = Gravity.CENTER
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
