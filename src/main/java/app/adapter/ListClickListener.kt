/*
 * Routes a click to one of several list callbacks by an integer action code fixed at construction,
 * casting the stored owner and payload to the types that code expects; a mismatched pair throws
 * ClassCastException when the view is tapped.
 */
package app.adapter

import android.view.View
import api.model.Feed
import api.model.FeedEntry
import api.model.ContactDetails
import api.model.Folder
import api.model.DynamicFormField

class ListClickListener(
    private val position: Int,
    private val actionType: Int,
    private val owner: Any,
    private val payload: Any
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        // Codes 0 to 5 each have a branch, with 0 and 1 both sharing a Feed payload through
        // different holder types; any other value opens the tag-group options.
        when(actionType){
            0-> (owner as GroupFeedAdapter2.EventViewHolder).listener.onShareAction((payload as Feed))
            1-> (owner as GroupFeedAdapter2.OfferingViewHolder).listener.onShareAction((payload as Feed))
            2-> (owner as GroupFeedAdapter3.GroupFeedClickListener).onPostDetailClick((payload as FeedEntry))
            3-> (owner as QuickAddressAdapter.AddressActionListener).onAddressAction(view,(payload as ContactDetails),position)
            4-> (owner as QuickAccessLinksAdapter.OnLinkClickListener).onItemClick(view,(payload as ContactDetails),position)
            5-> (owner as FolderAdapter2.FolderClickListener).onFolderSelected(view,(payload as Folder),position)
            else-> (owner as TagGroupAdapter.TagGroupClickListener).onShowOptions(view,(payload as DynamicFormField),position)

        }


    }
}
