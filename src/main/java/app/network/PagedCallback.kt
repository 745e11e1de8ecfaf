/*
 * Handles paged RequirementsResponse replies by writing to the RequestHolder's liveData, either
 * storing a fresh response or merging a further page into the held one, while errors replace the
 * held value.
 */
package app.network

import api.model.ApiResponse
import api.model.FeedPost
import api.model.RequirementsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class PagedCallback (private val loadType: Int, private val viewModel: RequestHolder) : Callback<RequirementsResponse?> {
    override fun onResponse(
        call: Call<RequirementsResponse?>,
        response: Response<RequirementsResponse?>
    ) {
        if (response.isSuccessful)
            // Load type 1 replaces the data; any other load appends the new page to it.
            if (loadType == 1) {
                viewModel.liveData.value = ApiResponse.success(response.body())
            } else {
                // Later pages mutate the held response: for example, 10 held posts plus a 10-post
                // page gives 20 posts, with page and total taken from the new reply.
                val apiResponse = ApiResponse.success(response.body())
                viewModel.liveData.value?.data?.page = apiResponse.data?.page
                // A missing total becomes 0, and when no value is held the safe calls turn these
                // steps into no-ops.
                viewModel.liveData.value?.data?.total = apiResponse.data?.total ?: 0
                val data:List<FeedPost> = apiResponse.data?.data ?: emptyList()
                data.forEach { viewModel.liveData.value?.data?.data?.add(it) }
                // In-place changes do not notify observers, so the same object is posted again.
                viewModel.liveData.postValue(viewModel.liveData.value)
            }
        else try {
            val json = response.errorBody()?.string()
            val message = ErrorMessageParser.parse(json.toString())
            viewModel.liveData.value = ApiResponse.error(message)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<RequirementsResponse?>, t: Throwable) {
        viewModel.liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }
}
