package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.DynamicFormField
import api.model.GroupUserResponse
import app.api.GroupApi

class FormRepository(private val client: GroupApi) {


    var formFields: MutableList<DynamicFormField>  = mutableListOf()
    /**
     * Each call returns a new LiveData that stays empty until the request completes.
     */
    fun fetchItems(id:String?,userId:String?): MutableLiveData<ApiResponse<GroupUserResponse>> {
        val liveData = MutableLiveData<ApiResponse<GroupUserResponse>>()

        client.getGroupUserById(id,userId).enqueue(CreateCallback(liveData))

        return liveData
    }



    /**
     * Sends the current formFields under the key "dynamicForm". Callers must fill formFields
     * before this call.
     */
    fun submitDynamicForm(groupId: String?): MutableLiveData<ApiResponse<Any>> {

        val mapFields = hashMapOf<String,Any>(
            "dynamicForm" to formFields
        )

        val liveData1 = MutableLiveData<ApiResponse<Any>>()


        // A null groupId is sent as the text "null".
        client.updateGroupDynamicForm(groupId.toString(), mapFields).enqueue(DynamicFormCallback(liveData1))

        return liveData1
    }





}
