/*
 * Hosts the fragments passed to its constructor in a ViewPager whose FragmentPagerAdapter uses the
 * child fragment manager, so the pages live and die with this fragment.
 */
package app.status.saver.main.core.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.allarel.status.saver.ssw.R

/** The main pager: swipes between the three fragments it is given. */
class MediaPagerFragment(vararg pages: Fragment) : Fragment() {

    private val pages = pages.toList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pager = ViewPager(inflater.context)
        // FragmentPagerAdapter requires the ViewPager to have an id and uses it in the page
        // fragments' tags.
        pager.id = R.id.view_pager
        // Only the page on screen is resumed; the others stop at STARTED.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
        }
        return pager
    }
}
