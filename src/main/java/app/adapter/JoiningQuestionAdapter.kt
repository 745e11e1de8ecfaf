/*
 * Shows each joining-form question with a one-based label and an answer field, and writes typed
 * text straight back into the matching GroupQa's answer. Each bind replaces the field's text
 * watcher and stores the current one in the EditText's tag so the next bind can remove it.
 */
package app.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.GroupQa
import com.fendeno.ljuniversity.app.R

class JoiningQuestionAdapter(private val context: Context,val items: List<GroupQa>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.row_item_joining_form_question, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.txtQuestionNumber).text =
            "Question ${position + 1}"
        holder.itemView.findViewById<TextView>(R.id.txtQuestionName).text = item.question

        // The previous watcher is removed on every bind, so a recycled EditText writes only to
        // the position it currently shows.
        val edtAnswer = holder.itemView.findViewById<EditText>(R.id.edtAnswer)
        (edtAnswer.tag as? TextWatcher)?.let { edtAnswer.removeTextChangedListener(it) }
        // The text is set before the new watcher is attached, so filling the field during binding
        // does not write back into the item.
        edtAnswer.setText(item.answer)
        val answerWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Writes on every keystroke to the position captured at bind time; the before and
            // after callbacks do nothing.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                items[position].answer = text.toString()
                items[position].answer
            }


        }
        // The tag holds the watcher so the next bind of this view can find and remove it.
        edtAnswer.tag = answerWatcher
        edtAnswer.addTextChangedListener(answerWatcher)
    }

    override fun getItemCount(): Int {
        return items.size
    }


}
