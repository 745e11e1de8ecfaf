/*
 * Observes LiveData emissions for a ProfileFragment and acts according to the mode fixed at
 * construction. In mode 0 each emission is a nullable ProfileResponse redrawn into the fragment's
 * view: cover and profile images, name and bio lines, a work RecyclerView, school and college rows
 * inflated into linear containers, basic profile fields, and click listeners handing the response
 * or row entry back to the fragment. The name and bio values are first stored on fragment fields
 * and the header is built from those. Any other mode treats the emission as an ApiResponse,
 * feeding analytics and homeViewModel on success or showing a toast on error.
 */
package app.fragments


import images.ImageLoader
import android.annotation.SuppressLint
import android.app.Service
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.ApiResponse
import api.model.ProfileResponse
import api.model.ResultStatus
import app.adapter.ActionClickListener
import app.adapter.ActionClickListener2
import app.adapter.ActionClickListener5
import app.adapter.DispatchingClickListener
import app.adapter.WorkDetailsAdapter
import app.profile.GroupEventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendeno.ljuniversity.app.R
import org.json.JSONException
import org.json.JSONObject

class ProfileObserver(private val fragment: ProfileFragment, private val mode: Int) : Observer<Any?> {

    /**
     * Only mode is checked, not the runtime type of t, so the mode must match what the observed
     * LiveData emits or the casts below throw.
     */
    override fun onChanged(t: Any?) {
        when (mode) {
            0 -> {
                val response = t as ProfileResponse?

                val rootView = fragment.requireView()
                // Both containers are emptied first because rows are appended with addView on
                // every emission; without this, each refresh would duplicate the school and
                // college rows.
                rootView.findViewById<LinearLayout>(R.id.llHighSchoolDetails).removeAllViews()
                rootView.findViewById<LinearLayout>(R.id.llCollegeDetails).removeAllViews()
                // These fields receive firstName, lastName and bio as written here; a null
                // response or field becomes an empty string.
                fragment.displayName = response?.firstName ?: ""
                fragment.location = response?.lastName ?: ""
                fragment.occupation = response?.bio ?: ""

                // Initials passed to the image loader. An empty or null first or last name adds
                // nothing, e.g. firstName "Ann" with null lastName gives "A".
                val name = "${response?.firstName?.take(1) ?: ""}${response?.lastName?.take(1) ?: ""}"


                // With a cover image, Glide loads its URL into imgCover, showing img_cover_photo
                // while loading and caching with DiskCacheStrategy.ALL; without one, the static
                // placeholder resource is set directly.
                if (response?.coverImage != null) {
                    Glide.with(fragment.requireContext()).load(response.coverImage?.url)
                        .placeholder(R.drawable.img_cover_photo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(rootView.findViewById<ImageView>(R.id.imgCover))
                } else {
                    rootView.findViewById<ImageView>(R.id.imgCover).setImageResource(R.drawable.img_cover_photo_ph)
                }

                ImageLoader.loadProfileImage(
                    fragment.requireContext(),
                    response?.profilePicture?.url,
                    rootView.findViewById<ImageView>(R.id.imgMyProfileImage),
                    name
                )


                // The two fields are joined with one space, so "Ann" and an empty last name give
                // "Ann " with a trailing space.
                rootView.findViewById<TextView>(
                    R.id.txtProfileUserName
                ).text = "${fragment.displayName} ${fragment.location}"
                // An empty bio gives the greeting string followed by the name. Otherwise the bio
                // is trimmed and each "\n" becomes a space, e.g. " Hi\nthere " becomes "Hi there".
                if (TextUtils.isEmpty(fragment.occupation)) {
                    rootView.findViewById<TextView>(
                        R.id.txtUserDescription
                    ).text =
                        "${fragment.resources.getString(R.string.hi_i_am)} ${fragment.displayName} ${fragment.location}"
                } else {
                    rootView.findViewById<TextView>(R.id.txtUserDescription).text =
                        fragment.occupation.trim()
                            .replace("\n", " ")
                }

                // One flag shows or hides the education and work sections together; a null
                // response hides both.
                if (response != null && response.isEducationEnable) {
                    rootView.findViewById<LinearLayout>(R.id.llEducationProfile).visibility =
                        View.VISIBLE
                    rootView.findViewById<LinearLayout>(R.id.llWorkProfile).visibility =
                        View.VISIBLE
                } else {
                    rootView.findViewById<LinearLayout>(R.id.llEducationProfile).visibility =
                        View.GONE
                    rootView.findViewById<LinearLayout>(R.id.llWorkProfile).visibility =
                        View.GONE
                }
                // work
                if (response?.work?.isEmpty() == true) {
                    rootView.findViewById<View>(R.id.separationWork).visibility = View.GONE
                    rootView.findViewById<RecyclerView>(R.id.rvProfileWorkDetails).visibility =
                        View.GONE
                } else {
                    // Only an empty list hides the work section. For a null list or null response,
                    // the comparison with true fails, so this branch runs over an empty list.
                    for (data in response?.work ?: ArrayList()) {
                        val values = ArrayList<String>()
                        // Each work entry gets a flat list of its product or service names, with
                        // null names kept as empty strings, e.g. names "A" and null give ["A",
                        // ""]. This is done before the adapter is built.
                        for (value in data.productOrServices ?: ArrayList()) {
                            values.add(value.name ?: "")
                        }
                        data.setDisplayProductService(values)
                    }
                    rootView.findViewById<View>(R.id.separationWork).visibility = View.VISIBLE
                    rootView.findViewById<RecyclerView>(R.id.rvProfileWorkDetails).visibility =
                        View.VISIBLE
                    // A fresh layout manager is set on every emission, replacing the previous one.
                    val llm = LinearLayoutManager(fragment.requireContext())
                    rootView.findViewById<RecyclerView>(R.id.rvProfileWorkDetails).setLayoutManager(
                        llm
                    )

                    // The adapter wraps the response's own work list. It is null when that list is
                    // null.
                    val workAdapter = response?.work?.let {
                        WorkDetailsAdapter(
                            fragment.requireContext(), it, fragment
                        )
                    }
                    rootView.findViewById<RecyclerView>(R.id.rvProfileWorkDetails)
                        .adapter = workAdapter

                }
                // high school
                if (response?.highSchool?.isEmpty() == true) {
                    rootView.findViewById<RelativeLayout>(R.id.highSchoolData).visibility =
                        View.GONE
                } else {
                    rootView.findViewById<RelativeLayout>(R.id.highSchoolData).visibility =
                        View.VISIBLE
                    // One row per school is inflated from row_profile_education_details with no
                    // parent. Because there is no parent, layout params on the row's root are not
                    // applied, and addView gives the container's defaults.
                    for (schoolData in response?.highSchool ?: ArrayList()) {
                        val view = fragment.requireContext()
                            .getSystemService(Service.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        @SuppressLint("InflateParams") val myView: View =
                            view.inflate(R.layout.row_profile_education_details, null)
                        myView.findViewById<TextView>(R.id.txtOrganizationName).text =
                            schoolData.schoolName
                        myView.findViewById<TextView>(R.id.txOrganizationLocation).text =
                            schoolData.schoolLocation.name
                        // The year range is shown only when both years are non-zero, e.g. 2010 and
                        // 2014 give "2010 to 2014", while 2010 and 0 hide the text.
                        if (schoolData.startYear != 0 && schoolData.endYear != 0) {
                            myView.findViewById<TextView>(R.id.txtStartYear).visibility =
                                View.VISIBLE
                            myView.findViewById<TextView>(R.id.txtStartYear).text =
                                "${schoolData.startYear} to ${schoolData.endYear}"
                        } else {
                            myView.findViewById<TextView>(R.id.txtStartYear).visibility = View.GONE
                        }
                        // The separator is hidden on the row whose entry equals the list's last
                        // element, so the final row has no divider. The list is non-empty here
                        // because the loop is running over it.
                        val lastHighSchool = response?.highSchool?.last()
                        if (schoolData == lastHighSchool) {
                            myView.findViewById<View>(R.id.separationEducation).visibility =
                                View.GONE
                        } else {
                            myView.findViewById<View>(R.id.separationEducation).visibility =
                                View.VISIBLE
                        }

                        // The edit icon gets a listener that carries this school entry.
                        myView.findViewById<ImageView>(R.id.imgEditEducationDetails).setOnClickListener(
                            DispatchingClickListener(
                                21,
                                fragment,
                                schoolData
                            )
                        )
                        rootView.findViewById<LinearLayout>(R.id.llHighSchoolDetails).addView(myView)
                    }
                }
                // college
                if (response?.college?.isEmpty() == true) {
                    rootView.findViewById<RelativeLayout>(R.id.rlCollegeData).visibility =
                        View.GONE
                } else {
                    rootView.findViewById<RelativeLayout>(R.id.rlCollegeData).visibility =
                        View.VISIBLE
                    for (college in response?.college ?: ArrayList()) {
                        val view = fragment.requireContext()
                            .getSystemService(Service.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        @SuppressLint("InflateParams") val myView: View =
                            view.inflate(R.layout.row_profile_education_details, null)
                        // Only college rows make the degree view visible; school rows leave it as
                        // the layout defines it.
                        myView.findViewById<TextView>(R.id.txtDegree).visibility = View.VISIBLE
                        myView.findViewById<TextView>(R.id.txtDegree).text = college.degree
                        myView.findViewById<TextView>(R.id.txtOrganizationName).text =
                            college.collegeName
                        myView.findViewById<TextView>(R.id.txOrganizationLocation).text =
                            college.collegeLocation.name
                        if (college.startYear != 0 && college.endYear != 0) {
                            myView.findViewById<TextView>(R.id.txtStartYear).visibility =
                                View.VISIBLE
                            myView.findViewById<TextView>(R.id.txtStartYear).text =
                                "${college.startYear} to ${college.endYear}"
                        } else {
                            myView.findViewById<TextView>(R.id.txtStartYear).visibility = View.GONE
                        }
                        // The same last-row separator rule as for schools.
                        val lastEducation = response?.college?.last()
                        if (college == lastEducation) {
                            myView.findViewById<View>(R.id.separationEducation).visibility =
                                View.GONE
                        } else {
                            myView.findViewById<View>(R.id.separationEducation).visibility =
                                View.VISIBLE
                        }

                        // The edit icon listener carries this college entry.
                        myView.findViewById<ImageView>(R.id.imgEditEducationDetails).setOnClickListener(
                            ActionClickListener5(6, fragment, college)
                        )
                        rootView.findViewById<LinearLayout>(R.id.llCollegeDetails).addView(myView)
                    }
                }

                // basic profile
                if (TextUtils.isEmpty(response?.gender)) {
                    // TextUtils.isEmpty treats null and zero length alike, so gender, birthdate,
                    // email and phone are each hidden when missing and shown with their value
                    // otherwise.
                    rootView.findViewById<TextView>(R.id.txtGenderValue).visibility = View.GONE
                } else {
                    rootView.findViewById<TextView>(R.id.txtGenderValue).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.txtGenderValue).text = response?.gender
                }
                if (TextUtils.isEmpty(response?.birthdate)) {
                    rootView.findViewById<TextView>(R.id.txtDOBValue).visibility = View.GONE
                } else {
                    rootView.findViewById<TextView>(R.id.txtDOBValue).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.txtDOBValue).text = response?.birthdate
                }
                // City and home place are hidden when the place object is null or its name is
                // exactly the empty string.
                if (response?.currentCity != null) {
                    if (response.currentCity?.name != "") {
                        rootView.findViewById<TextView>(R.id.txtCityValue).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.txtCityValue).apply {
                            text = response.currentCity?.name
                        }
                    } else {
                        rootView.findViewById<TextView>(R.id.txtCityValue).visibility = View.GONE
                    }
                } else {
                    rootView.findViewById<TextView>(R.id.txtCityValue).visibility = View.GONE
                }
                if (response?.nativePlace != null) {
                    if (response.nativePlace?.name != "") {
                        rootView.findViewById<TextView>(R.id.txtHomeValue).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.txtHomeValue).apply {
                            text = response.nativePlace?.name
                        }
                    } else {
                        rootView.findViewById<TextView>(R.id.txtHomeValue).visibility = View.GONE
                    }
                } else {
                    rootView.findViewById<TextView>(R.id.txtHomeValue).visibility = View.GONE
                }
                if (TextUtils.isEmpty(response?.email)) {
                    rootView.findViewById<TextView>(R.id.txtContactValueEmail).visibility = View.GONE
                } else {
                    rootView.findViewById<TextView>(R.id.txtContactValueEmail).visibility =
                        View.VISIBLE
                    rootView.findViewById<TextView>(R.id.txtContactValueEmail).text = response?.email
                }
                if (TextUtils.isEmpty(response?.phoneNumber)) {
                    rootView.findViewById<TextView>(R.id.txtContactValueMobile).visibility = View.GONE
                } else {
                    rootView.findViewById<TextView>(R.id.txtContactValueMobile).visibility =
                        View.VISIBLE
                    rootView.findViewById<TextView>(R.id.txtContactValueMobile).text =
                        response?.phoneNumber
                }

                // The basic profile block gets a listener on every emission, and the response is
                // passed even when null.
                rootView.findViewById<LinearLayout>(R.id.llBasicProfile)
                    .setOnClickListener(ActionClickListener(3, fragment, response))
                // The image tap listeners are attached only when the matching URL is non-null.
                if (response?.profilePicture?.url != null) {
                    rootView.findViewById<ImageView>(R.id.imgMyProfileImage)
                        .setOnClickListener(ActionClickListener2(14, fragment, response))
                }
                if (response?.coverImage?.url != null) {
                    rootView.findViewById<ImageView>(R.id.imgCover)
                        .setOnClickListener(DispatchingClickListener(20, fragment, response))
                }

            }
            else -> {
                // Any non-zero mode casts t to a non-null ApiResponse, so a null emission throws
                // here.
                val ApiResponse = t as ApiResponse<*>
                when (ApiResponse.status) {
                    ResultStatus.SUCCESS -> {
                        // On success the data is read as a nullable ProfileResponse, and nothing
                        // further happens when it is null.
                        val profileResponse = ApiResponse.data as ProfileResponse?

                        if (profileResponse != null) {
                            val tracker = GroupEventTracker(fragment.requireActivity())
                            val properties = JSONObject()
                            try {
                                // The college count is sent as an analytics user property. If
                                // college is null, JSONObject.put with a null value removes the
                                // key, so an empty property object is sent.
                                properties.put("college_data", profileResponse.college?.size)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            tracker.client.setUserProperties(properties)

                            // The college list reaches homeViewModel only when it is non-null.
                            profileResponse.college?.let { fragment.homeViewModel.setCollegeList(it) }
                        }

                    }
                    // An error shows the response message as a toast; any other status is ignored.
                    ResultStatus.ERROR -> {
                        fragment.showToast(ApiResponse.message)
                    }
                    else -> {

                    }
                }
            }
        }
    }

}
