package locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the language the user picked to a context, so every resource loaded through it uses
 * that language.
 */
object LocaleHelper {

    /** A context in language (a code such as "en"); an empty code keeps the device language. */
    @JvmStatic
    fun updateLocale(context: Context, language: String): Context {
        if (language.isEmpty()) return context
        val locale = Locale(language)
        // Also changes the JVM default, so formatting done without an explicit locale follows the
        // picked language too.
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
