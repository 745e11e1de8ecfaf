/*
 * Runs a three-page form for adding or editing one work experience, kept as the session object on
 * the view model's work repository. init chooses the session from the intent, fills a pager with
 * three fragments, and routes the previous and next buttons to listeners. A page listener keeps
 * the toolbar counter and the previous button's visibility in step with the selected page. Back
 * presses ask before leaving, and removeBlankEntries drops empty other links from an experience.
 */
package com.fendeno.app.activity


import app.listeners.PositionClickListener
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import app.adapter.BioPagerAdapter
import app.fragments.IndustryDomainFragment
import app.fragments.OrganizationDetailsFragment
import app.fragments.WorkDurationFragment
import app.listeners.ActivityClickListener
import app.listeners.BaseGroupActivityB
import app.listeners.DismissDialogListener
import app.media.AppUiHelper
import api.model.WorkExperience
import com.fendeno.app.viewmodel.WorkViewModel
import com.fendeno.ljuniversity.app.R
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_add_work_details.*

class AddWorkDetailsActivity : BaseGroupActivityB() {
    private var pageCount=0
    // One-based page number shown in the counter. It starts at 1 because the pager opens on its
    // first page.
    private var currentPage:Int=1
    var counterView: TextView? = null
    lateinit var pagerAdapter: BioPagerAdapter

    val viewModel:WorkViewModel by viewModels()


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppUiHelper.setLightStatusBar(this)

        setContentView(R.layout.activity_add_work_details)

        setToolBar(resources.getString(R.string.text_add_work_details))
        init()




    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_post, menu)
        // The counter is the menu item's action view, so it exists only once the menu is built.
        // This is why the page listener writes to it through a null-safe call.
        counterView =
            menu.findItem(R.id.post).actionView as TextView
        counterView!!.text = "$currentPage / $pageCount"

        return true
    }



    override fun init() {
        val sharedPrefs =
            getSharedPreferences(packageName, MODE_PRIVATE)
        // A missing "type" extra gives null, and comparing null with "add" returns false, so it is
        // handled as an edit.
        if(intent.getStringExtra("type").equals("add"))
          viewModel.workRepository.session=WorkExperience()
        else{
            var bio:WorkExperience? = intent.getSerializableExtra("MyClass") as? WorkExperience;
            // If the extra is absent or not a WorkExperience, the repository keeps whatever
            // session it already had.
            if(bio!=null)
            viewModel.workRepository.session=bio
        }

        pagerAdapter =  BioPagerAdapter(this.supportFragmentManager)
        pagerAdapter!!.addFragment(IndustryDomainFragment(),"IndustryDomain")
        pagerAdapter.addFragment(OrganizationDetailsFragment(),"OrganizationDetails")
        pagerAdapter.addFragment(WorkDurationFragment(),"WorkDuration")
        viewPagerAddWork.setAdapter(pagerAdapter) // here we are making the register adapter to adapter of viewpager
        scrollingIndicator.attachToPager(viewPagerAddWork)
        // Swiping is off, so pages change only through the previous and next buttons.
        viewPagerAddWork.pagingEnabled = false

        // This is read after all three fragments are added, so the counter's total counts each of
        // them.
        pageCount=pagerAdapter.count





        rlPre.setOnClickListener(ActivityClickListener(5,this))

        rlNext.setOnClickListener(PositionClickListener(5,this))

        viewPagerAddWork.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(i: Int) {
                // i is zero-based, so selecting index 2 shows "3 / 3". Next stays visible on every
                // page, and previous is hidden only on the first.
                currentPage=i+1
                counterView?.text = "$currentPage / $pageCount"
                if (i == 0) {
                rlPre.setVisibility(View.INVISIBLE)
                rlNext.setVisibility(View.VISIBLE)
            } else {
                rlPre.setVisibility(View.VISIBLE)
                rlNext.setVisibility(View.VISIBLE)
            }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /** Yes on the leave dialog: leaves the screen, dropping what was entered. */
    fun onDialogBackPressed(dialog: DialogInterface) = super.onBackPressed()

    override fun onBackPressed() {
        val alertDialogBuilder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
        alertDialogBuilder.setMessage(resources.getString(R.string.update_profile_message))
        // The dialog is not cancelable, so the user must answer. The Yes answer sits on the
        // negative button and leaves the screen.
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setNegativeButton(resources.getString(R.string.yes),
            DialogInterface.OnClickListener { _, _ ->
                super.onBackPressed()
            })
        alertDialogBuilder.setPositiveButton(resources.getString(R.string.no),DismissDialogListener(2))

        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()

    }

       companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Keeps only non-empty links, so ["a", "", "b"] becomes ["a", "b"]. Whitespace-only
         * strings are kept. With no organisation details nothing is written, and null links become
         * an empty list.
         */
        fun removeBlankEntries(workExperience: WorkExperience) {

            val stringList: MutableList<String> = workExperience.organisationDetails?.otherlinks?:ArrayList()
            val newStringList: MutableList<String> = ArrayList()

            for (i in stringList) {
                if (i != "") newStringList.add(i)
            }
            workExperience.organisationDetails?.otherlinks=newStringList

        }


    }





}
