/*
 * Shows a read-only list of tag labels, one row_profile_tag row per option with its value as the
 * text. The rows take no clicks and have no selected state.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.OptionItem2
import com.fendeno.ljuniversity.app.R

class ProfileTagAdapter(
    private val context: Context,
    private val options: List<OptionItem2>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    class ProfileTagHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ProfileTagHolder
        val item = options[position]
        holder.itemView.findViewById<TextView>(R.id.txtTagsName).text = item.value
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflates with the context given to the constructor rather than the parent's, and uses
        // parent only for layout parameters.
        val view = LayoutInflater.from(context).inflate(R.layout.row_profile_tag, parent, false)
        return ProfileTagHolder(view)
    }

    override fun getItemCount(): Int {
        return options.size
    }

}
