/*
 * Inflates fragment_add_bio_third_step and adds no logic: each lifecycle override only calls
 * super, and loadData has an empty body.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fendeno.ljuniversity.app.R

class AddBioThirdStepFragment : BaseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View?
    {

        // attachToRoot stays false because the fragment manager places this view into container.
        return inflater.inflate(R.layout.fragment_add_bio_third_step, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Nothing is loaded when this is called.
     */
    override fun loadData() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
