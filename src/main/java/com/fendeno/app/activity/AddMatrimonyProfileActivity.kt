/*
 * Runs a three-step bio entry flow in a pager whose paging is switched off, so steps change
 * through the previous and next buttons rather than by swiping. A scrolling indicator follows the
 * pager, and a TextView taken from the toolbar menu shows the step as "current / total". init
 * fills pageCount before the menu is built. The page-change callback keeps the counter and the
 * previous button's visibility in line with the selected page.
 */
package com.fendeno.app.activity

import app.adapter.BioPagerAdapter
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.fendeno.ljuniversity.app.R
import app.fragments.AddBioFirstStepFragment
import app.fragments.AddBioSecondStepFragment
import app.fragments.AddBioThirdStepFragment
import kotlinx.android.synthetic.main.activity_add_matrimony_profile.*
import app.media.AppUiHelper
import listeners.ViewSponsorClickListener
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher

class AddMatrimonyProfileActivity : BaseActivity() {
    private var pageCount: Int = 0
    private var pageCounter: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_add_matrimony_profile)

        setToolbarTitle(resources.getString(R.string.toolbar_add_bio))

        init()
    }

    override fun onRetry() {

    }

    override fun init() {

        // The order of the add calls sets the step order: first, second, third.
        val adapter =
            BioPagerAdapter(supportFragmentManager).apply {
                addFragment(AddBioFirstStepFragment(), "first step")
                addFragment(AddBioSecondStepFragment(), "second step")
                addFragment(AddBioThirdStepFragment(), "third step")
            }

        viewPagerAddBio.adapter = adapter
        scrollingIndicatorBio.attachToPager(
            viewPagerAddBio, ViewPagerAttacher()
        )
        viewPagerAddBio.pagingEnabled = false

        // change the current fragment on next click
        pageCount = adapter.count

        // Steps back one page with a smooth scroll; this button is hidden on the first page once a
        // page selection has been reported.
        rlPreAddBio.setOnClickListener {
            viewPagerAddBio.setCurrentItem(
                viewPagerAddBio.currentItem.minus(1),
                true
            )
        }
        // Moves to the next step; after the last step it opens the added bio-data list.
        rlNextBio.setOnClickListener(ViewSponsorClickListener(4, this, adapter))

        // this is used for changing currentItem page count in toolbar
        viewPagerAddBio.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                //Do nothing
            }

            // position is zero-based, so selecting the second page gives position 1 and the
            // counter "2 / 3".
            override fun onPageSelected(position: Int) {
                val currentItemCount: Int = position + 1
                pageCounter?.text = "$currentItemCount / $pageCount"
                // Only the first page hides the previous button; the next button stays visible on
                // every page.
                if (position == 0) {
                    rlPreAddBio.visibility = View.INVISIBLE
                    rlNextBio.visibility = View.VISIBLE
                } else {
                    rlPreAddBio.visibility = View.VISIBLE
                    rlNextBio.visibility = View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        // The counter reuses the menu's post action view, so it is null until this runs, and the
        // safe calls in onPageSelected skip it before then.
        pageCounter = menu.findItem(R.id.post).actionView as TextView
        pageCounter?.setTextColor(ContextCompat.getColor(this, R.color.color_font_dark))
        // Sets the counter before any page change is reported, e.g. "1 / 3" on the first page;
        // later updates come from onPageSelected.
        pageCounter?.text = "${viewPagerAddBio.currentItem + 1} / $pageCount"
        return true
    }

}
