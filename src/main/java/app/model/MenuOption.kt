/*
 * Lists the group menu entries, each with a display label, an icon and a rule for whether the
 * current role may see it. getTypeName returns the label passed to the constructor, getImage a
 * drawable id, and showHideItem decides visibility from a role string. Only Applied looks at the
 * role; every other entry shows for any role, null included.
 */
package app.model

import com.fendeno.ljuniversity.app.R

/**
 * optionsName is the label shown to users, and it can differ from the constant name.
 */
enum class MenuOption(val optionsName: String) {
    You("You") {
        override fun getTypeName(): String? {
            return optionsName
        }

        override fun getImage(): Int {
            // 0 here means the entry has no icon; Applied does the same.
            return 0
        }

        override fun showHideItem(role: String?): Boolean {
            return true
        }
    },
    Members("Members") {
        override fun getTypeName(): String? {
            return optionsName
        }

        override fun getImage(): Int {
            return R.drawable.ic_member_new_img
        }

        override fun showHideItem(role: String?): Boolean {
            return true
        }
    },
    Applied("Applied") {
        override fun getTypeName(): String? {
            return optionsName
        }

        override fun getImage(): Int {
            return 0
        }

        override fun showHideItem(role: String?): Boolean {
            // Exact, case-sensitive match: "ADMIN" and "SUBADMIN" show the entry, while "USER",
            // "admin" or null hide it.
            return role == "ADMIN" || role == "SUBADMIN"
        }
    },
    Admins("Admins") {
        override fun getTypeName(): String? {
            return optionsName
        }

        override fun getImage(): Int {
            return R.drawable.img_menu_group_admin_team
        }

        override fun showHideItem(role: String?): Boolean {
            return true
        }
    },
    Committee("Committee") {
        override fun getTypeName(): String? {
            return optionsName
        }

        override fun getImage(): Int {
            return R.drawable.img_menu_core
        }

        override fun showHideItem(role: String?): Boolean {
            return true
        }
    },
    /**
     * The constant is Offers but getTypeName returns "Deals", so a lookup by label and a lookup by
     * constant name differ for this entry.
     */
    Offers("Deals") {
        override fun getTypeName(): String? {
            return optionsName
        }

        override fun getImage(): Int {
            return R.drawable.img_offers_menu
        }

        override fun showHideItem(role: String?): Boolean {
            return true
        }
    },
    Saved("Saved") {
        override fun getTypeName(): String? {
            return optionsName
        }

        override fun getImage(): Int {
            return R.drawable.img_saved_new
        }

        override fun showHideItem(role: String?): Boolean {
            return true
        }
    },
    Documents("Documents") {
        override fun getTypeName(): String? {
            return optionsName
        }

        override fun getImage(): Int {
            return R.drawable.img_document_menu_new
        }

        override fun showHideItem(role: String?): Boolean {
            return true
        }
    },
    Support("Support") {
        override fun getTypeName(): String? {
            return optionsName
        }

        override fun getImage(): Int {
            return R.drawable.img_support_menu_new
        }

        override fun showHideItem(role: String?): Boolean {
            return true
        }
    },
    Sponsors("Sponsors") {
        override fun getTypeName(): String? {
            return optionsName
        }

        override fun getImage(): Int {
            return R.drawable.img_menu_sponsor
        }

        override fun showHideItem(role: String?): Boolean {
            return true
        };
    };

    abstract fun getTypeName(): String?
    abstract fun showHideItem(role: String?):Boolean
    abstract fun getImage():Int

    /**
     * The empty companion gives a MenuOption.Companion receiver that extension functions can
     * attach to.
     */
    companion object
}
