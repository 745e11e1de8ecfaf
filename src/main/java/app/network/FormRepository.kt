/*
 * Sends GroupApi requests for a group user, a dynamic form submission and contact visibility. Each
 * method returns a new MutableLiveData at once, which its callback fills once Retrofit answers.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.DynamicFormField
import api.model.GroupMember2
import api.model.GroupUserResponse
import app.api.GroupApi

class FormRepository(val client: GroupApi) {


    /**
     * Must already hold the answers when submitDynamicForm runs, since that call sends whatever
     * this list then contains.
     */
    var formFields: MutableList<DynamicFormField>  = mutableListOf()
    fun fetchItems(id:String?,userId:String?): MutableLiveData<ApiResponse<GroupUserResponse>> {
        val liveData = MutableLiveData<ApiResponse<GroupUserResponse>>()

        // enqueue returns immediately, so callers must observe the returned LiveData rather than
        // read it here.
        client.getGroupUser(id,userId).enqueue(ItemListResponseCallback(liveData))

        return liveData
    }



    fun submitDynamicForm(groupId: String?): MutableLiveData<ApiResponse<Any>> {

        // The map refers to the same formFields list object, under the single key "dynamicForm".
        val mapFields = hashMapOf<String,List<DynamicFormField>>(
            "dynamicForm" to formFields
        )

        val liveData1 = MutableLiveData<ApiResponse<Any>>()


        // A null groupId is sent as the text "null" because of toString.
        client.updateDynamicForm(groupId.toString(), mapFields).enqueue(ObjectResultCallback(liveData1))

        return liveData1
    }

    /** Saves which contact details ({"isMobileVisible", "isWhatsappVisible", "isEmailVisible"}) the member shows in the group. */
    fun saveProfilePref(body: HashMap<String, Any>): MutableLiveData<ApiResponse<GroupMember2>> {
        val liveData = MutableLiveData<ApiResponse<GroupMember2>>()
        client.updateMobileVisibility(body).enqueue(ResultCallbackG(liveData))
        return liveData
    }
}
