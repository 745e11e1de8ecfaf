/*
 * Renders a company profile from a WorkExperience passed in the launching intent, which init also
 * keeps in companyProfile. init walks the sections in a fixed order: header visibility, logo,
 * industry and name, location, products or services, address and website, then other links.
 * rlNoCompanyData is never made visible here, and several later sections hide it when they show
 * content. It survives only when the product list and the link list are non-null but empty and
 * address and website are both null. When no profile arrives, init changes nothing beyond
 * disabling the list's nested scrolling.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.WorkExperience
import app.adapter.ProductServiceAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayoutManager
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView
import app.media.AppUiHelper

class CompanyProfileActivity : BaseActivity() {
    /**
     * Same object as the extra read in init; null until init runs, or when the extra is missing or
     * of another type.
     */
    var companyProfile: WorkExperience? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_company_profile)
        setToolbarTitle(resources.getString(R.string.company_profile))
        init()
    }

    override fun init() {
        // Turns off the product list's own nested scrolling so it moves with its enclosing layout
        // instead of scrolling separately.
        findViewById<View>(R.id.rvCompanyProductService).setNestedScrollingEnabled(false)
        val activityCompanyProfile = intent.getSerializableExtra("MyClass") as? WorkExperience
        companyProfile = activityCompanyProfile
        if (activityCompanyProfile != null) {
            // The header is hidden only when there is no organisation name and isApplicable is
            // false. companyProfile was just assigned the same object, so its null checks always
            // pass here.
            if (activityCompanyProfile.organisationName == null && companyProfile != null && !companyProfile!!.isApplicable) {
                findViewById<View>(R.id.txtCompanyName).setVisibility(View.GONE)
                findViewById<View>(R.id.txtCompanyIndustry).setVisibility(View.INVISIBLE)
                findViewById<View>(R.id.frmCover).setVisibility(View.INVISIBLE)
                findViewById<View>(R.id.frmCompanyProfile).setVisibility(View.INVISIBLE)
                // With the header gone, the no-data panel's margins are zeroed so it sits flush in
                // the freed space.
                val layoutParams = findViewById<View>(R.id.rlNoCompanyData).getLayoutParams() as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
                findViewById<View>(R.id.rlNoCompanyData).setLayoutParams(layoutParams)
            } else {
                findViewById<View>(R.id.txtCompanyName).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.txtCompanyIndustry).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.frmCover).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.frmCompanyProfile).setVisibility(View.VISIBLE)
            }

            // Glide shows the default work image as a placeholder while previewThumb loads;
            // without a logo the same image is set directly.
            if (activityCompanyProfile.organisationDetails != null && activityCompanyProfile.organisationDetails!!.logo != null) {
                val imageID = activityCompanyProfile.organisationDetails!!.logo!!.previewThumb
                val imgCover = findViewById<View>(R.id.imgCompanyLogo) as CircleImageView
                Glide.with(this).load(imageID)
                    .apply(RequestOptions().placeholder(R.drawable.img_default_work)).into(imgCover)
            } else {
                val imgCover = findViewById<View>(R.id.imgCompanyLogo) as CircleImageView
                imgCover.setImageResource(R.drawable.img_default_work)
            }
            // A missing domain or domain name leaves the industry text empty.
            var industryName: String? = null
            if (activityCompanyProfile.industryDomain != null && activityCompanyProfile.industryDomain!!.name != null) {
                industryName = activityCompanyProfile.industryDomain!!.name
            }


            findViewById<TextView>(R.id.txtCompanyIndustry).setText(industryName)
            var locationName: String? = null

            findViewById<TextView>(R.id.txtCompanyName).setText(activityCompanyProfile.organisationName)
            if (activityCompanyProfile.organisationDetails?.location != null && activityCompanyProfile.organisationDetails?.location
                    ?.name != null
            ) {
                locationName = activityCompanyProfile.organisationDetails?.location?.name
            }
            // INVISIBLE, unlike GONE, keeps the location row's space in the layout when there is
            // no name.
            if (locationName != null) {
                findViewById<View>(R.id.rlCompanyLocation).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.txtCompanyLocation).setText(locationName)
            } else {
                findViewById<View>(R.id.rlCompanyLocation).setVisibility(View.INVISIBLE)
            }

            // Only an explicitly empty list hides the section; a missing list still shows it
            if (activityCompanyProfile.productOrServices != null && activityCompanyProfile.productOrServices!!.isEmpty()) {
                findViewById<View>(R.id.rlProductService).setVisibility(View.GONE)
            } else {
                // Reached also when the list is null. That case shows the section with an empty
                // adapter and still hides the no-data panel.
                findViewById<View>(R.id.rlNoCompanyData).setVisibility(View.GONE)
                findViewById<View>(R.id.rlProductService).setVisibility(View.VISIBLE)
                val layoutManager = FlexboxLayoutManager(this)
                layoutManager.flexDirection = 0
                findViewById<RecyclerView>(R.id.rvCompanyProductService)
                    .setLayoutManager(layoutManager)
                val productServiceList = activityCompanyProfile.productOrServices ?: ArrayList()
                val adapter = ProductServiceAdapter(this, productServiceList)
                findViewById<RecyclerView>(R.id.rvCompanyProductService).setAdapter(
                    adapter
                )
            }

            val address = activityCompanyProfile.organisationDetails?.address
            val website = activityCompanyProfile.organisationDetails?.website
            // Address and website are each shown or hidden on their own. Either one present keeps
            // the information block and hides the no-data panel, and both null hide the block.
            if (address != null || website != null) {
                findViewById<View>(R.id.rlCompanyInformation).setVisibility(View.VISIBLE)
                if (address != null) {
                    findViewById<View>(R.id.rlNoCompanyData).setVisibility(View.GONE)
                    findViewById<View>(R.id.rlAddress).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.txtCompanyAddress).setText(address)
                } else {
                    findViewById<View>(R.id.rlAddress).setVisibility(View.GONE)
                }
                if (website != null) {
                    findViewById<View>(R.id.rlNoCompanyData).setVisibility(View.GONE)
                    findViewById<View>(R.id.rlWebsite).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.txtCompanyWebsite).setText(website)
                    Linkify.addLinks(findViewById<TextView>(R.id.txtCompanyWebsite), 1)
                } else {
                    findViewById<View>(R.id.rlWebsite).setVisibility(View.GONE)
                }
            } else {
                findViewById<View>(R.id.rlCompanyInformation).setVisibility(View.GONE)
            }

            // Only a non-null empty list hides this section. A null organisationDetails or null
            // otherlinks yields null here, so the section shows with no rows and the no-data panel
            // is hidden.
            if (activityCompanyProfile.organisationDetails?.otherlinks?.isEmpty() == true) {
                findViewById<View>(R.id.rlOtherLinks).setVisibility(View.GONE)
            } else {
                findViewById<View>(R.id.rlNoCompanyData).setVisibility(View.GONE)
                findViewById<View>(R.id.rlOtherLinks).setVisibility(View.VISIBLE)
                val otherLinks = activityCompanyProfile.organisationDetails?.otherlinks ?: ArrayList()
                // One inflated row with a clickable link per entry
                val linkIterator = otherLinks.iterator()
                while (linkIterator.hasNext()) {
                    val li: String = linkIterator.next()
                    val inflater = this.getSystemService("layout_inflater") as LayoutInflater
                    // Inflating with a null parent drops the row root's layout parameters, so
                    // llOtherLinks applies its own defaults when the row is added.
                    val v = inflater.inflate(R.layout.row_other_links, null as ViewGroup?)
                    (v.findViewById<View>(R.id.txtLink) as TextView).text = li
                    Linkify.addLinks(v.findViewById<View>(R.id.txtLink) as TextView, 1)
                    // Rows are appended to whatever llOtherLinks already holds.
                    findViewById<LinearLayout>(R.id.llOtherLinks).addView(v)
                }
            }
        }
    }

}
