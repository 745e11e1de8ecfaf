/*
 * Lists group members in a RecyclerView with a header row first and a progress footer last, so the
 * adapter has `directoryList.size + 2` positions. `getItemViewType` maps position 0 to the header,
 * the last position to the footer, and everything between to members. Member positions are shifted
 * down by one when indexing `directoryList`. With 3 members there are 5 positions: 0 is the
 * header, 1–3 are `directoryList[0..2]`, and 4 is the footer. Public state such as `isLoading`,
 * `totalMemberCount`, `selectedFilter` and `filterIndustry` is read only during binding, so
 * changes show after the affected rows are rebound.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.GroupMember
import app.listeners.ActionClickListener2
import app.listeners.ClickDispatcher2
import app.listeners.MultiActionClickListener
import app.profile.ProfileBinder
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.footer_progress.view.*
import kotlinx.android.synthetic.main.row_header_member_directory.view.*
import kotlinx.android.synthetic.main.row_item_member_directory.view.*

class MemberDirectoryAdapter2(
    val directoryList: ArrayList<GroupMember>,
    private val groupId: String,
    private val userRole: String,
    private val itemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Controls only the footer's progress bar; hideFooterLoading clears it and rebinds the footer.
    var isLoading = false
    // Shown in the header only when showTotalMember is true; a null value prints as "null".
    var totalMemberCount: Int? = 0
    var showTotalMember: Boolean = false
    var selectedFilter: String? = null
    // When non-empty, every member row shows this text in place of its own work details.
    var filterIndustry: String? = null
    // Rows whose user id equals this value show the edit view.
    var currentUserId: String? = null


    class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)){
            // header
            0 ->{
                setHeaderData(holder as HeaderViewHolder)
            }
            // member row, shifted by the header
            1 -> {
                // Subtracts one because position 0 is the header.
                setMemberData(holder as MemberViewHolder,position-1)
            }
            // footer
            2 -> {
                //Show the footer progress bar
                if (isLoading){
                    val footerHolder = holder as FooterViewHolder
                    footerHolder.itemView.frmProgress.visibility = View.VISIBLE
                }else{
                    val footerHolder = holder as FooterViewHolder
                    footerHolder.itemView.frmProgress.visibility = View.GONE
                }
            }
        }
    }

    private fun setHeaderData(holder: HeaderViewHolder) {

        val totalCount = totalMemberCount
        val isShowTotalCount = showTotalMember
        val selectedFilterMember = selectedFilter

        // The header is hidden first, then shown only when showTotalMember is set.
        holder.itemView.rlTotalMember.visibility = View.GONE
        if (!isShowTotalCount){
            holder.itemView.rlTotalMember.visibility = View.GONE
        }else{
            holder.itemView.rlTotalMember.visibility = View.VISIBLE
            holder.itemView.txtTotalMember.text = "Members Found ($totalCount)"
            // The filter label hides only for null; an empty string leaves it visible with no
            // text.
            holder.itemView.txtSelectedFilter.visibility = if (selectedFilterMember != null) View.VISIBLE else View.GONE
            holder.itemView.txtSelectedFilter.text = selectedFilterMember
        }
    }

    private fun setMemberData(holder: MemberViewHolder, itemCount: Int) {
        val member: GroupMember = directoryList[itemCount]
        val filterIndustry = filterIndustry

        holder.itemView.viewLineWork.visibility = View.GONE
        holder.itemView.txtFilterIndustry.visibility = View.GONE
        // `equals` on a null currentUserId returns true only when the member's user id is also
        // null.
        holder.itemView.rlEditView.visibility = if (currentUserId.equals(member.user?.id)) View.VISIBLE else View.GONE

        ProfileBinder(holder.itemView.imgMember, holder.itemView.txtMemberName, member.user, holder.itemView.imgMemberRole).also {
            it.bindRoleAndStatus(member.role, member.userStatus)
            it.setGroupId(groupId)
            it.source = "group-directory"
        }

        // A missing or empty city name hides both the location text and the divider.
        if (member.user?.currentCity?.name != null && member.user?.currentCity?.name != ""){
            holder.itemView.txtUserLocation.visibility = View.VISIBLE
            holder.itemView.txtUserLocation.text = member.user?.currentCity?.name
            holder.itemView.viewLineWork.visibility = View.VISIBLE
        }else{
            holder.itemView.txtUserLocation.visibility = View.GONE
            holder.itemView.viewLineWork.visibility = View.GONE
        }

        // A global industry filter overrides each member's own work block.
        if (filterIndustry != null && filterIndustry != ""){
            holder.itemView.llWorkInformation.visibility = View.GONE
            holder.itemView.txtFilterIndustry.visibility = View.VISIBLE
            holder.itemView.txtFilterIndustry.text = filterIndustry
        }else{
            val workInfo = member.user?.work
            // Only a non-null empty work list hides the block, and a null list goes to the else
            // branch.
            if (workInfo?.isEmpty() == true){
                holder.itemView.llWorkInformation.visibility = View.GONE
                holder.itemView.viewLineWork.visibility = View.GONE
                holder.itemView.txtFilterIndustry.visibility = View.GONE
            }else{
                // Only the first work entry is shown.
                val workItem = workInfo?.get(0)

                holder.itemView.txtFilterIndustry.visibility = View.GONE
                holder.itemView.llWorkInformation.visibility = View.VISIBLE

                // Falls back to workType when designation is null.
                if (workItem?.designation != null){
                    holder.itemView.txtDesignation.text = "${workItem.designation} at ${workItem.organisationName}"
                }else{
                    holder.itemView.txtDesignation.text = "${workItem?.workType} at ${workItem?.organisationName}"
                }


                holder.itemView.txtIndustry.text = workItem?.industryDomain?.name

                // The products line hides only for a non-null empty list.
                if (workItem?.displayProductService != null && workItem?.displayProductService?.isEmpty() == true){
                    holder.itemView.txtProductServices.visibility = View.GONE
                }else{
                    holder.itemView.txtProductServices.visibility = View.VISIBLE
                    holder.itemView.txtProductServices.text = workItem?.displayProductService?.joinToString()
                }
            }
        }

        val committeeInfo = member.committeeInfo
        if (committeeInfo != null && committeeInfo.isNotEmpty()){
            holder.itemView.txtCommitteeInfo.visibility = View.VISIBLE
            holder.itemView.txtCommitteeInfo.text = committeeInfo
        }else{
            holder.itemView.txtCommitteeInfo.visibility = View.GONE
        }

        // Listeners are rebuilt on each bind with the current holder and ids, so recycled rows do
        // not keep stale data.
        holder.itemView.txtUpdateProfile.setOnClickListener(
            ActionClickListener2(
                7,
                holder, groupId, userRole
            )
        )
        holder.itemView.txtViewProfile.setOnClickListener(
            MultiActionClickListener(
                6,
                holder, currentUserId, groupId
            )
        )
        holder.itemView.setOnClickListener(
            ClickDispatcher2(
                27,
                itemClick, holder
            )
        )

    }


    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when(viewType){

            0 ->{
                 HeaderViewHolder(
                     LayoutInflater.from(parent.context).inflate(R.layout.row_header_member_directory, parent,false)
                 )
            }
            1 ->{
                MemberViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.row_item_member_directory, parent,false)
                )
            }
            else -> {
                return FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent,false))
            }
        }
    }

    override fun getItemCount(): Int {
        // Adds one position each for the header and the footer.
        return directoryList.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0){
            0
        }else if (position == itemCount-1){
            2
        }else{
            1
        }
    }

    // Each insert is reported at index directoryList.size after the add. Because of the header
    // offset, that is the new member's adapter position: adding to 2 members reports position 3.
    fun addItems(members: List<GroupMember>) {
        members.forEach {
            directoryList.add(it)
            notifyItemInserted(directoryList.size)
        }
    }

    fun hideFooterLoading() {
        isLoading = false
        // itemCount - 1 is always the footer position.
        notifyItemChanged(itemCount - 1)
    }

}
