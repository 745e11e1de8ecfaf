/*
 * Edits the organization name and industry of the work details held in WorkViewModel's repository.
 * The stored values are read back into the views on every resume, and the name is written back as
 * it is typed. The industry field opens its choice through ClickActionListener2. The product and
 * service row gets one of two click listeners, depending on whether any entries are stored.
 * isRetryEnabled reports whether both values this step needs are present.
 */
package app.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.adapter.ActionClickListener6
import app.listeners.ClickActionListener2
import com.fendeno.app.viewmodel.WorkViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.fragment_industry_and_domain.*

class IndustryDomainFragment : HiltFragmentBaseA() {


    private var industryDomain: String? = null
    val viewModel: WorkViewModel by viewModels()


    override fun isRetryEnabled(): Boolean {
        // True only when both the organization name and the industry's name are non-null. The text
        // watcher turns an emptied name field into null, which makes this false.
        return viewModel.repository.workDetails.organizationName != null && viewModel.repository.workDetails.industry?.name != null
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_industry_and_domain, container, false)
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so values changed on other screens reappear here. Setting the text
        // also fires the watcher added in onViewCreated, which writes the same value back.
        edtOrganizationName.setText(viewModel.repository.workDetails.organizationName)
        if(viewModel.repository.workDetails.industry != null){
            industryDomain = viewModel.repository.workDetails.industry?.name.toString()
            edtIndustryDomain.setText(industryDomain)
            // The product and service row is shown only once an industry has been chosen.
            rlAddService.visibility = View.VISIBLE
        }else{
            edtIndustryDomain.setText(null)
            rlAddService.visibility = View.GONE
        }

        // A missing or empty list counts as empty here
        val isEmpty = viewModel.repository.workDetails.productServices.isNullOrEmpty()
        // With three stored entries, the count reads "3 items added" and the row opens the edit
        // listener. With none, it uses ActionClickListener6.
        if(!isEmpty){
            txtProductServicesCount.visibility = View.VISIBLE
            val count = viewModel.repository.workDetails.productServices?.size
            txtProductServicesCount.text = "$count items added"
            txtAddProduct.text = "Edit Product / Services"
            rlAddService.setOnClickListener(ProfileActionClickListener(this,3))
        }else{
            txtProductServicesCount.visibility = View.GONE
            txtAddProduct.text = getString(R.string.add_product_service)
            rlAddService.setOnClickListener(ActionClickListener6(3,this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        edtIndustryDomain.setOnClickListener(ClickActionListener2(12,this))

        edtOrganizationName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke overwrites the repository value directly, so no separate save
                // step exists for the name.
                viewModel.repository.workDetails.organizationName = s.toString()
                if(viewModel.repository.workDetails.organizationName ==  ""){
                    viewModel.repository.workDetails.organizationName = null
                }

            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }



}
