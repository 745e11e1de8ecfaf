/*
 * Handles taps whose meaning depends on kind, casting the untyped target to match: 0 selects a
 * tag, 1 removes an attachment, anything else reports a position change. A target of the wrong
 * type for its kind throws ClassCastException.
 */
package app.adapter

import android.view.View
import android.widget.Toast

class AttachmentClickListener(private val position: Int,
                              private val kind: Int,
                              private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as TagAdapter.TagListener).onTagSelected(position)
            1 -> {
                val adapter = target as AttachmentAdapter
                // Only attachments not yet uploaded (no url) can be removed; any others show a toast
                // instead.
                if (adapter.attachments[position].url == null) {
                    // Position was fixed when the listener was built, so it must still index the
                    // same attachment; the full refresh follows because later rows shift up by
                    // one.
                    adapter.attachments.removeAt(position)
                    adapter.notifyDataSetChanged()
                } else {
                    Toast.makeText(adapter.context,
                            "Attachments can not be edited. ", Toast.LENGTH_SHORT).show()
                }
                // Runs on both branches, so the listener hears of every removal attempt, even one
                // the toast refused; a null listener skips it.
                adapter.listener?.onAttachmentRemoved()
            }

            else -> (target as GroupFeedAdapter2.IntroductionViewHolder)
                    .listener.onPositionChanged(position)
        }
    }

}
