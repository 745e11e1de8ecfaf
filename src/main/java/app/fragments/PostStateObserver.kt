/*
 * Applies the results of list-loading and deletion requests to a GroupOfferingFragment's adapter.
 * With tag 0, position is a page number: page 1 replaces the adapter items with the view model's
 * offering items, and later pages announce an insertion at the end. Each successful page also
 * decides from its size against the total whether more items remain. Any other tag treats position
 * as the adapter row of a deleted post. Every branch casts the result to ApiResponse, so a value
 * of another type throws ClassCastException.
 */
package app.fragments

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.RequirementsResponse
import api.model.ResultStatus

class PostStateObserver(private val owner: GroupOfferingFragment, private val position : Int,  private val tag : Int) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        when (tag) {
            0 -> {
                val response = result as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        owner.setLoading(0)
                        response.data?.let { profile ->
                            val data = profile as RequirementsResponse
                            if (position == 1) {
                                owner.mAdapter?.let { adapter ->
                                    adapter.items = owner.viewModel.offeringItems
                                    adapter.notifyDataSetChanged()
                                }
                                owner.updateEmptyView()
                            } else {
                                owner.isLoading = false
                                owner.mAdapter?.let { adapter ->
                                    adapter.notifyItemInserted(adapter.itemCount)
                                }
                            }

                            owner.mAdapter?.let { adapter ->
                                if (data.data.size == data.total) {
                                    adapter.hasMoreItems = false
                                    adapter.showLogo = true
                                    adapter.notifyItemChanged(adapter.itemCount -1)
                                } else {
                                    adapter.hasMoreItems = true
                                    adapter.showLogo = false
                                    adapter.notifyItemChanged(adapter.itemCount -1)
                                }
                            }
                        }
                    }
                    ResultStatus.LOADING -> {
                        owner.setLoading(0)
                    }
                    ResultStatus.ERROR -> {
                        // Errors on pages after the first get neither a toast nor a setLoading
                        // call.
                        if(position == 1) {
                            owner.setLoading(0)
                            owner.showToast(response.message)
                        }
                    }
                }
            }
            else-> {
                val response = result as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        owner.setLoading(0)
                        response.data?.let { profile ->
                            owner.mAdapter?.let { adapter ->
                                adapter.items.removeAt(position-1)
                                adapter.notifyItemRemoved(position)
                                adapter.notifyItemRangeChanged(position,adapter.items.size)
                            }
                            // The toast and the empty-view check run only when the response
                            // carries data.
                            owner.showToast("Post successfully deleted")
                            owner.updateEmptyView()
                        }
                    }
                    ResultStatus.LOADING -> {
                        owner.setLoading(0)
                    }
                    ResultStatus.ERROR -> {
                        owner.setLoading(0)
                        owner.showToast(response.message)
                    }
                    else->{

                    }
                }
            }
        }

    }
}
