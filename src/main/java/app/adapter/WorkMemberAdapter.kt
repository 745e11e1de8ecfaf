/*
 * Renders a member's work experience entries, one row per WorkExperience. Each row shows the role,
 * organisation, logo, location, date range, industry and products or services, and hides the parts
 * that are absent. The separator line is hidden under the last row only. Row taps go through
 * ActionClickListener2 with code 4, the itemClick callback and the holder.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.WorkExperience
import images.ImageLoader
import com.fendeno.ljuniversity.app.R

class WorkMemberAdapter(
    val context: Context, val items: List<WorkExperience>,
    val itemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class WorkViewHolder(view: View) : RecyclerView.ViewHolder(view){
        companion object{
            val viewType = 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as WorkViewHolder).apply {
            // itemCount equals items.size, so with 3 items only position 2 hides the separator.
            val arrayCount = itemCount
            val item = items[position]
            if(position == arrayCount - 1) itemView.findViewById<View>(R.id.SeparationLineWork).visibility = View.GONE
            else itemView.findViewById<View>(R.id.SeparationLineWork).visibility = View.VISIBLE
            // The image comes from the organisation logo's preview thumbnail, and a missing link
            // anywhere in that chain passes a null URL.
            ImageLoader.loadImage(itemView.context, item.organisationDetails?.logo?.previewThumb, itemView.findViewById(R.id.imgMemberWork))
            // Designation is preferred, and workType is used only when designation is null. An
            // empty designation is still shown.
            if(item.designation != null) itemView.findViewById<TextView>(R.id.txtWorkType).text = item.designation else itemView.findViewById<TextView>(R.id.txtWorkType).text = item.workType
            itemView.findViewById<TextView>(R.id.txtWorkCompany).text = item.organisationName
            val location = item.organisationDetails?.location?.address
            // The address is hidden only when it is null, so an empty string leaves the field
            // visible and blank.
            if(location != null){
                itemView.findViewById<TextView>(R.id.txtAddress).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtAddress).text = location
            }else{
                itemView.findViewById<TextView>(R.id.txtAddress).visibility = View.GONE
            }

            // A current job with a start date shows "start - Present" even if an end date exists.
            // Otherwise both dates are needed: for example, from "2019" to "2021" gives "2019 -
            // 2021". Any other case hides the field.
            if(item.isCurrentWork && item.fromWorkDuration != null){
                itemView.findViewById<TextView>(R.id.txtPresent).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtPresent).text = "${item.fromWorkDuration} - Present"
            }else if(item.fromWorkDuration != null && item.toWorkDuration != null){
                itemView.findViewById<TextView>(R.id.txtPresent).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtPresent).text = "${item.fromWorkDuration} - ${item.toWorkDuration}"
            }else itemView.findViewById<TextView>(R.id.txtPresent).visibility = View.GONE

            // A missing industry domain sets the text to null, which leaves the field empty.
            itemView.findViewById<TextView>(R.id.txtWorkIndustry).text = item.industryDomain?.name
            val workList = item.displayProductService

            // The field is hidden only for a non-null empty list. A null list keeps it visible
            // with null text, and a list ["A", "B"] is shown as "A, B".
            if(workList?.isEmpty() == true){
                itemView.findViewById<TextView>(R.id.txtWorkServices).visibility = View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.txtWorkServices).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtWorkServices).text = workList?.joinToString()
            }

            // Code 4, the position callback and this holder are handed to ActionClickListener2.
            itemView.setOnClickListener(ActionClickListener2(4, itemClick, this))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both branches inflate the same layout, so every viewType yields a WorkViewHolder.
        return when (viewType) {
            WorkViewHolder.viewType ->
                return WorkViewHolder(LayoutInflater.from(context).inflate(R.layout.row_item_work_member_profile, parent, false)
                )

            else -> WorkViewHolder(LayoutInflater.from(context).inflate(R.layout.row_item_work_member_profile, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
