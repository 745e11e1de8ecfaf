/*
 * Bundles one group member with the viewer's nullable status, button state, post count and form
 * fields.
 */
package api.model

import java.io.Serializable

data class GroupUserResponse(
    val loginUserStatus : UserStatusInGroup?,
    val groupUser : GroupMember2,
    val showButton : ShowButton,
    val postCounts : Int,
    val dynamicForm : List<DynamicFormField>
): Serializable
