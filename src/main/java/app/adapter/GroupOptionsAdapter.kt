/*
 * Lists option strings as tappable rows, marks the row equal to selectedOption, and reports taps
 * to itemClick by position. The selection is applied only while binding, so after selectedOption
 * changes the caller must rebind rows for the mark to move.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_options.view.*

class GroupOptionsAdapter(
    private val context: GroupFeedsActivity,
    val options: ArrayList<String>,
    private val itemClick: (Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedOption = ""

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OptionHolder).bind(options[position], selectedOption, itemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = OptionHolder(
            LayoutInflater.from(context).inflate(
                R.layout.row_options,
                parent, false
            )
        )
        return holder
    }

    override fun getItemCount(): Int {
        return options.size
    }

    class OptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            option: String,
            selectedOption: String,
            event: (Int) -> Unit
        ) {
            with(itemView) {
                txtOptionTitle.text = option

                // The match is exact string equality, and it sets the image's selected state.
                imgOptions.isSelected = option == selectedOption

                setOnClickListener {
                    // adapterPosition is read when the tap happens, not when the row was bound. It
                    // is NO_POSITION (-1) while the row is being removed.
                    event(adapterPosition)
                }
            }
        }

        companion object {
            const val VIEW_TYPE_OPTION = 0
        }
    }
}
