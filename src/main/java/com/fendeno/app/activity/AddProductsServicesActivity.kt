/*
 * Lets the user build a list of products or services for one domain, whose id and name come from
 * the launching intent. Products for that id are fetched at start, and unless the type extra is
 * "add" the list is seeded from the session's saved entries. A debounced search fills an
 * autocomplete card; picking a result copies it into the work view model's workEntries, which the
 * flexbox chip adapter shares, while submitting new text creates a product on the server.
 */
package com.fendeno.app.activity


import app.listeners.PositionClickListener
import app.adapter.ProductSearchAdapter
import app.adapter.ServiceAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.fendeno.app.viewmodel.ProfileViewModel
import com.fendeno.app.viewmodel.WorkViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_add_products_services.*
import app.listeners.AddProductsObserver
import app.listeners.HiltAddProductsServicesActivity
import app.listeners.SearchProductsRunnable
import app.media.AppUiHelper
import app.media.NetworkUtils
import api.model.Industry
import app.profile.GroupEventTracker
import java.util.Timer
import java.util.TimerTask

class AddProductsServicesActivity : HiltAddProductsServicesActivity(),
    ServiceAdapter.ServiceClickListener,
    ProductSearchAdapter.ProductSearchListener {

    /**
     * Replaced in init by the id extra, which may be null; the calls then pass
     * serviceId.toString(), giving "null".
     */
    private var serviceId: String? = ""
    private var name: String? = null
    private var productAdapter: ServiceAdapter? = null
    var autoCompleteAdapter: ProductSearchAdapter? = null
    var saveButton: TextView? = null
    private var searchTimer: Timer? = null
    /**
     * Written on the main thread and read from the timer's background thread when the search
     * fires.
     */
    var searchText = ""
    val profileViewModel: ProfileViewModel by viewModels()
    val workViewModel: WorkViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_add_products_services)

        setupToolbar(resources.getString(R.string.text_add_product_service))

        init()
    }

    override fun onRetry() {
        loadProducts(serviceId)
    }

    override fun init() {
        // log page view event
        GroupEventTracker(this).client.logEvent("Add Products Page Viewed", null)

        serviceId = intent.getStringExtra("id")
        name = intent.getStringExtra("name")
        val type = intent.getStringExtra("type")
        val domainName = name.toString()
        val textContent = "${resources.getString(R.string.add_product_service_top)} $domainName"
        val spannableBuilder = SpannableString(textContent)
        AppUiHelper.applyColorSpan(this, spannableBuilder, textContent, domainName)
        txtDomainName.text = spannableBuilder
        loadProducts(serviceId)
        // A missing type also counts as not "add" and loads the session entries.
        if (type != "add") {
            // The session list itself is reused, or a new empty list when it is null, so later
            // adds and removes change that same list.
            getWorkViewModel().workEntries =
                getWorkViewModel().workRepository.session.productOrServices ?: ArrayList()
            refreshProductList()
        }
        edtAddProduct.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Cancelling the pending search on each change leaves only the last one: typing
                // "a" then "b" within 500 ms cancels the "a" timer, and one search for "ab" runs
                // 500 ms after "b".
                searchTimer?.cancel()
            }

            override fun afterTextChanged(p0: Editable?) {
                val currentText = p0.toString()
                searchText = currentText
                searchTimer = Timer()
                val delayMillis = 500L
                searchTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // searchText is read when the timer fires, so it holds the latest text; an
                        // empty field makes no search.
                        if (searchText.isNotEmpty()) {
                            if (edtAddProduct != null) {
                                // TimerTask.run executes on the Timer thread, so the search is
                                // posted to the main looper to touch views.
                                val handler = Handler(Looper.getMainLooper())
                                handler.post(SearchProductsRunnable(this@AddProductsServicesActivity, searchText, serviceId.toString()))
                            }
                        }
                    }
                }, delayMillis)

                if (searchText.isNotEmpty()) {
                    cvAutoComplete.visibility = View.VISIBLE
                } else {
                    cvAutoComplete.visibility = View.GONE
                }

            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        saveButton = menu.findItem(R.id.post).actionView as TextView
        saveButton?.text = resources.getString(R.string.save)
        saveButton?.setOnClickListener(PositionClickListener(3, this))
        return true
    }

    override fun onProductSelected(product: Industry) {
        cvAutoComplete.visibility = View.GONE
        edtAddProduct.setText(null)
        AppUiHelper.hideKeyboard(this, edtAddProduct)
        // Duplicates are matched by name only, so a product with a new id but an existing name is
        // rejected.
        val alreadyAdded = getWorkViewModel().workEntries.any { it.name == product.name }
        if (alreadyAdded) {
            showMessage("Already Added")
        } else {
            addProduct(product)
        }
    }

    override fun onSearchChanged(text: String) {
        cvAutoComplete.visibility = View.GONE
        // The typed text fills both the name and the description of a new, unapproved, active
        // entry under the current domain.
        val map =
            hashMapOf<String, Any>(
                "industry" to serviceId.toString(),
                "name" to text,
                "description" to text, "isApproved" to false, "status" to "ACTIVE"
            )

        if (NetworkUtils.internetIsConnected(this)) {
            // Clearing the field runs the watcher with empty text, which hides the card and makes
            // the pending search do nothing.
            edtAddProduct.setText("")
            showLoader(1)

            profileViewModel.insertProductEntry(map).observe(
                this,
                AddProductsObserver(this, 1)
            )
        } else {
            showMessage(getString(R.string.internet_error))
            hideLoader()
        }
    }

    fun addProduct(product: Industry) {
        // Copies into a fresh Industry, keeping the product id through setPID and its parent
        // industry id through setIid, which is null when the product has no industry.
        val productEntry = Industry()
        productEntry.name = product.name
        productEntry.description = product.description
        productEntry.setPID(product.id)
        productEntry.setIid(product.industry?.id)
        getWorkViewModel().workEntries.add(productEntry)
        refreshProductList()
    }

    fun refreshProductList() {
        // The first call builds the adapter on the shared workEntries list. Later calls only
        // announce the last index, so each must follow exactly one append; e.g. a size of 4
        // notifies position 3.
        if (productAdapter == null) {
            val manager = FlexboxLayoutManager(this)
            manager.flexDirection = FlexDirection.ROW
            rvProductService.layoutManager = manager
            productAdapter =
                ServiceAdapter(
                    this,
                    getWorkViewModel().workEntries,
                    this
                )
            rvProductService.adapter = productAdapter
        } else {
            productAdapter?.notifyItemInserted(getWorkViewModel().workEntries.size - 1)
        }
    }

    override fun onRemoveClick(product: Industry, position: Int) {
        // Remove the product from the list
        productAdapter?.removeItem(position)
        getWorkViewModel().workEntries.remove(product)
    }

    private fun loadProducts(serviceId: String?) {

        // Offline, no request is made and the loader is hidden.
        if (NetworkUtils.internetIsConnected(this)) {
            showLoader(1)

            profileViewModel.getProductResponse(serviceId.toString())
                .observe(this, AddProductsObserver(this, 0))
        } else {
            getString(R.string.internet_error)
            hideLoader()
        }
    }

    /**
     * The workViewModel property already produces a JVM getter named getWorkViewModel, so this
     * function needs another JVM name to avoid a clash.
     */
    @JvmName("workViewModelOf")
    fun getWorkViewModel() = workViewModel

}
