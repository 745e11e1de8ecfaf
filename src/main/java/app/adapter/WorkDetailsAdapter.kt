/*
 * Shows a profile's work experiences as rows with an organisation logo, a role line, the industry
 * and its products, and the period worked. Each bind derives the text from one WorkExperience and
 * sets visibilities in both directions, since rows are reused. The only interaction is the edit
 * icon, which passes the tapped view and its entry to OnWorkEditListener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.WorkExperience
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_item_profile_work_details.view.*

class WorkDetailsAdapter(context: Context,
                         private val items: List<WorkExperience>,
                         private val listener: OnWorkEditListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context = context

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.row_item_profile_work_details, parent, false)

        return WorkDetailsViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val workDetailsViewHolder = holder as WorkDetailsViewHolder
        val count = itemCount
        val items = items
        val listener = listener
        val data = items[position]
        with(workDetailsViewHolder){
            // The divider under a row is hidden only on the last row, so no line trails the list.
            if(position == count-1){
                itemView.SeparationProfileWorkDetails.visibility = View.GONE
            } else{
                itemView.SeparationProfileWorkDetails.visibility = View.VISIBLE
            }
            val context = itemView.context
            val logo = data.organisationDetails?.logo?.previewThumb
            // The placeholder image shows until the preview thumbnail of the organisation's logo
            // has loaded.
            val options = RequestOptions()
                .placeholder(R.drawable.img_default_work)
            Glide
                .with(context)
                .load(logo)
                .apply(options)
                .into(itemView.imgWorkLogo)
            // With no designation, the role line uses workType instead, so each row still reads
            // "<role> at <organisation name>".
            if (data.designation != null) {
                itemView.txtProfileDesignation
                    .text =
                    "${data.designation} at ${data.organisationName}"
            } else {
                itemView.txtProfileDesignation
                    .text =
                    "${data.workType} at ${data.organisationName}"
            }
            val displayProductService = data.displayProductService
            itemView.txtWorkCategory
                .text = data.industryDomain?.name
            // only an empty list hides the sub category; a missing one shows no text
            if (displayProductService?.isEmpty() == true) {
                itemView.txtWorkSubCategory.visibility = View.GONE
            } else {
                itemView.txtWorkSubCategory.visibility = View.VISIBLE
                itemView.txtWorkSubCategory
                    .text = data.displayProductService?.joinToString()
            }

            // The period reads "<from> - Present" when the job is current and has a start value.
            // Otherwise it reads "<from> - <to>" when both ends are known, and it is hidden in
            // every other case. With no start value the line is always hidden.
            if(data.isCurrentWork && data.fromWorkDuration != null){
                itemView.txtPresentYear.visibility = View.VISIBLE
                itemView.txtPresentYear.text =  "${data.fromWorkDuration} - Present"
            } else if(data.fromWorkDuration != null && data.toWorkDuration != null){
                itemView.txtPresentYear.visibility = View.VISIBLE
                itemView.txtPresentYear.text =  "${data.fromWorkDuration} - ${data.toWorkDuration}"
            }else{
                itemView.txtPresentYear.visibility = View.GONE
            }
            // The listener is set again on every bind, so it carries the entry this row was bound
            // to last.
            itemView.imgEditWorkDetails.setOnClickListener {
                listener.onEditClick(it, data)
            }
        }
    }

    class WorkDetailsViewHolder(v: View) : RecyclerView.ViewHolder(v){
        companion object {
            const val viewType = 0
        }
    }

    interface OnWorkEditListener {
        fun onEditClick(view: View, workExperience: WorkExperience)
    }
}
