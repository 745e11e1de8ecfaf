/*
 * Shows the phone numbers in the device contacts, sorted by name, and lets the user filter them by
 * name and pick one to send back to the caller. init reads every phone row from the contacts
 * provider and keeps one row per normalized number in the full list. It hands that list to the
 * adapter, and each keystroke in the search field pushes a new name-filtered list into the same
 * adapter. A tap reads the contact at that position from the adapter's current items, sets it as
 * the activity result and closes the screen.
 */
package com.fendeno.app.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PhoneBookAdapter
import app.media.AppUiHelper
import api.model.Contacts
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_add_from_phone_book.*
import java.util.Locale

class AddFromPhoneBookActivity : BaseActivity() {
    /**
     * Full, deduplicated list built once in init; every search filters from this list, so clearing
     * the query brings back all rows.
     */
    private val contacts = ArrayList<Contacts>()
    private var filteredContacts = ArrayList<Contacts>()
    var adapter: PhoneBookAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)

        setContentView(R.layout.activity_add_from_phone_book)
        setToolbarTitle(resources.getString(R.string.toolbar_invite_from_phone_book))

        init()
    }

    override fun init() {
        appbar.elevation = 0F
        appbar.stateListAnimator = null
        intent.getStringExtra("groupId")
        edtSearchContact.requestFocus()

        val phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name ASC")
        if (phones != null) {
            val mobNums: HashSet<String> = HashSet()
            while (phones.moveToNext()) {
                // Only the first contact row per normalized number is listed
                val normalizedNumber = phones.getString(phones.getColumnIndex("data4"))
                // data4 holds the normalized number and data1 the number as entered; HashSet.add
                // returns false for a number already seen, so the first row in display_name order
                // wins. Rows with no normalized number skip that check and are always added.
                if (normalizedNumber == null || mobNums.add(normalizedNumber)) {
                    val displayName = phones.getString(phones.getColumnIndex("display_name"))
                    var displayNumber = phones.getString(phones.getColumnIndex("data1"))
                    val uri =
                        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(displayNumber))
                    contacts.add(Contacts(uri, displayName, displayNumber))
                } else {
                    Log.d("TAG", "Already found number")
                }
            }
            phones.close()
        }
        // Case-insensitive by name, so "alice" sorts before "Bob".
        contacts.sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
        val layoutManager = LinearLayoutManager(this)
        rvPhoneBook.layoutManager = layoutManager

        adapter = PhoneBookAdapter(this, contacts, onItemClickListener)
        rvPhoneBook.adapter = adapter
        edtSearchContact.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
            }

            override fun onTextChanged(cs: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                if (adapter != null) {
                    // Both sides are lowercased, so typing "AN" matches "Joanna".
                    val searchText: String = cs.toString().lowercase(Locale.getDefault())

                    // A fresh list on each change; an empty query matches every contact, since any
                    // name contains "".
                    filteredContacts = ArrayList()

                    contacts.forEach {
                        val name = it.name.lowercase(Locale.getDefault())
                        if (name.contains(searchText)) {
                            filteredContacts.add(it)
                        }
                    }
                    filteredContacts.sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })

                    adapter?.updateItems(filteredContacts)

                    // The empty-result message shows only when nothing matches.
                    if (filteredContacts.size > 0) {
                        txtNoContact.visibility = View.GONE
                    } else {
                        txtNoContact.visibility = View.VISIBLE
                    }
                }
            }

            override fun afterTextChanged(arg0: Editable?) {}
        })
    }

    /**
     * The position indexes the adapter's current items, which may be a filtered list rather than
     * the full contacts list. The caller reads the choice from the "name" and "mobile_number"
     * extras.
     */
    val onItemClickListener: (view: View, position: Int) -> Unit = { view, position ->
        view.isSelected = true
        val contact = adapter?.contacts?.get(position)

        val intent = Intent()
        intent.putExtra("name", contact?.name)
        intent.putExtra("mobile_number", contact?.number)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
