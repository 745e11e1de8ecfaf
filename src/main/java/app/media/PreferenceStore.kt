package app.media

import android.content.Context
import android.content.SharedPreferences
import api.model.ProfileResponse
import com.google.gson.GsonBuilder

class PreferenceStore(val context: Context) {
    /**
     * All keys share one private file named after the app package.
     */
    val prefs: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    private var cached: PreferenceStore? = null

    /**
     * A cached instance of this class, created on first use.
     */
    val instance: PreferenceStore
        @Synchronized get() {
            cached = cached ?: PreferenceStore(context)
            return cached!!
        }

    /** The session settings, kept in the cached instance. */
    fun getSession(): PreferenceStore = instance
    @get:JvmName("sessionStore")
    val session: PreferenceStore get() = instance

    /** The signed-in user's profile and the requirement refresh flag, as properties. */
    @get:JvmName("profileData")
    val profile: ProfileResponse? get() = getUserData()
    var requirementUpdated: Boolean
        get() = getOr(true, "pref_requirement_update") == true
        set(value) = setRequirementUpdate(value)
    fun getBoolean(default: Boolean?, key: String): Any? = getOr(default, key)
    fun get(key: String, default: Boolean?): Any? = getOr(default, key)

    /**
     * Returns the raw value stored under the given key, or null if there is none.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getRaw(key: String): T? {
        // Unchecked cast: a value stored as another type fails only where the caller uses it.
        return (prefs.all[key] as T?)
    }

    /**
     * Returns the saved token in the preference store or an empty string if it
     * does not exist.
     */
    fun getRefreshToken(): String {
        // A missing key and an empty string both return "".
        return getRaw<String>("pref_refresh_token").takeIf { NetworkUtils.isNotEmpty(it) } ?: ""
    }

    /**
     * Returns the saved user data in the preference store, or throws if none
     * was saved.
     */
    fun getUserData(): ProfileResponse? = GsonBuilder().create().fromJson(
            getRaw<String>("user_data") ?: throw IllegalArgumentException("No object with key: user_data was saved"), ProfileResponse::class.java)

    /** The signed-in user's profile, under the name the member screens read it by. */
    fun getProfile(): ProfileResponse? = getUserData()

    fun getLanguage(): String {
        return getRaw<String>("pref_language").takeIf { NetworkUtils.isNotEmpty(it) } ?: ""
    }
    fun setOfferingUpdate(offeringUpdate: Boolean)  {
        put(offeringUpdate, "pref_offering_update")

    }
    fun setRequirementUpdate(requirementUpdate: Boolean) {
        put(requirementUpdate, "pref_requirement_update")
    }

    fun setForumUpdate(forumUpdate: Boolean)  {
        put(forumUpdate, "pref_forum_update")
    }

    fun setForumIntroUpdate(forumIntroUpdate: Boolean)  {
        put(forumIntroUpdate, "pref_forum_intro_update")
    }

    fun setJobUpdate(jobUpdate: Boolean) {
        put(jobUpdate, "pref_job_update")
    }

    fun setEventUpdate(eventUpdate: Boolean)  {
        put(eventUpdate, "pref_event_update")
    }

    fun setAdminUpdate(adminUpdate: Boolean) {
        put(adminUpdate, "pref_admin_update")
    }

    fun setFilterPostUpdate(filterPostUpdate: Boolean)  {
        put(filterPostUpdate, "pref_filter_post_update")
    }

    /** The shared store, and the same refresh flags under the names the post screens use. */
    fun current(): PreferenceStore = instance
    fun setRefreshOfferings(refresh: Boolean) = setOfferingUpdate(refresh)
    fun setRefreshRequirements(refresh: Boolean) = setRequirementUpdate(refresh)
    fun setRefreshIntroductions(refresh: Boolean) = setForumIntroUpdate(refresh)
    fun setRefreshForum(refresh: Boolean) = setForumUpdate(refresh)
    fun setRefreshEvents(refresh: Boolean) = setEventUpdate(refresh)
    fun setRefreshAdminPosts(refresh: Boolean) = setAdminUpdate(refresh)
    fun setRefreshOtherPosts(refresh: Boolean) = setJobUpdate(refresh)
    fun setRefreshFeed(refresh: Boolean) = setFilterPostUpdate(refresh)

    /**
     * Gson writes null as the text "null", so null data is stored, not cleared.
     */
    fun saveUserData(data: Any?) {
        val g = GsonBuilder().create()
        val jsonData = g.toJson(data)
        put(jsonData, "user_data")
    }

    /**
     * Null writes nothing and keeps any old value; other unsupported types throw before commit, so
     * nothing is saved.
     */
    fun put(value: Any?, key: String) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            null -> { } // Do nothing.
            else -> throw RuntimeException("Attempting to save non-supported preference")
        }
        // commit blocks until written; its result is ignored.
        editor.commit()
    }

    /**
     * The default applies only when the key is absent.
     */
    fun getOr(default: Boolean?, key: String): Any? {
        return prefs.all[key] ?: default
    }

    /** This store and its lookup under the names the feed screens use. */
    @get:JvmName("preferencesStore")
    val preferences: PreferenceStore get() = this
    fun getPreferences(): PreferenceStore = this
    fun getValue(default: Boolean?, key: String): Any? = getOr(default, key)
}
