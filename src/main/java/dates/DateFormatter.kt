package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Converts between the server's UTC timestamps ("2024-05-01T10:00:00.0Z") and the texts the
 * screens show and edit, in the device's time zone.
 */
object DateFormatter {
    private const val SERVER = "yyyy-MM-dd'T'HH:mm:ss.S'Z'"
    private const val DISPLAY = "dd MMM yyyy, hh:mm a"

    /** The forms the date and time pickers write, joined by one space. */
    private val EDIT = listOf("dd/MM/yyyy hh : mm a", "dd/MM/yyyy hh:mm a", "dd MMM yyyy hh:mm a", "dd/MM/yyyy")

    /**
     * A new formatter per call, since SimpleDateFormat is not thread-safe. Locale.ENGLISH keeps
     * month names and AM/PM in English in any device language, and strict parsing rejects a day
     * such as 31/02.
     */
    private fun formatter(pattern: String, zone: TimeZone = TimeZone.getDefault()) =
        SimpleDateFormat(pattern, Locale.ENGLISH).apply { timeZone = zone; isLenient = false }

    /** A server timestamp as a Date, or null when date is not one. */
    @JvmStatic
    fun parseServerDate(date: String?): Date? {
        if (date.isNullOrBlank()) return null
        return try {
            // Timestamps with a fraction match first; those without one (":00Z" right after the
            // seconds) fall to the second pattern.
            formatter(SERVER, TimeZone.getTimeZone("UTC")).parse(date)
        } catch (e: ParseException) {
            try {
                formatter("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC")).parse(date)
            } catch (e: ParseException) {
                null
            }
        }
    }

    /**
     * A server timestamp becomes "01 May 2024, 03:30 PM" (date and time split at the comma); a
     * date and time typed in the pickers' form becomes a server timestamp. Anything else comes
     * back unchanged.
     */
    @JvmStatic
    fun formatDate(date: String?): String {
        val value = date?.trim() ?: return ""
        parseServerDate(value)?.let { return formatter(DISPLAY).format(it) }
        // Collapses runs of spaces, so two spaces before the time still match the single-space
        // forms.
        val typed = value.replace(Regex("\\s+"), " ")
        // Order matters: parse reads from the start and ignores trailing text. The bare
        // "dd/MM/yyyy" must come last, or it would accept a date with a time and drop the time.
        for (pattern in EDIT) {
            try {
                val parsed = formatter(pattern).parse(typed) ?: continue
                // Read in the device's zone, written in UTC: 03:30 PM typed in a UTC+5:30 zone is
                // stored as 10:00 UTC.
                return formatter(SERVER, TimeZone.getTimeZone("UTC")).format(parsed)
            } catch (e: ParseException) {
                // try the next form
            }
        }
        return value
    }

    /** A server timestamp in the forms the event form's date and time pickers write, joined by a comma ("01/05/2024,03 : 30 PM"). */
    @JvmStatic
    fun formatForEdit(date: String?): String =
        parseServerDate(date)?.let { formatter("dd/MM/yyyy,hh : mm a").format(it) } ?: date.orEmpty()

    /** The same, under the name the feed rows call. */
    @JvmStatic
    fun format(date: String?): String = formatDate(date)

    /** The time of a notification ("03:30 PM"); its day shows in the day header. */
    @JvmStatic
    fun formatNotificationDate(date: String?): String =
        parseServerDate(date)?.let { formatter("hh:mm a").format(it) } ?: ""

    /** "Today", "Yesterday", or the day ("01 May 2024") a notification came on. */
    @JvmStatic
    fun formatDayHeader(date: String?): String {
        val day = parseServerDate(date) ?: return ""
        val today = startOfDay(Date())
        // Both ends are cut to local midnight, so 23:59 yesterday gives 1 ("Yesterday"). A later
        // day gives a negative count and shows its date.
        return when (TimeUnit.MILLISECONDS.toDays(today - startOfDay(day))) {
            0L -> "Today"
            1L -> "Yesterday"
            else -> formatter("dd MMM yyyy").format(day)
        }
    }

    /** Whole days from now until the server timestamp endDate (negative once it has passed). */
    @JvmStatic
    fun daysRemaining(endDate: String?): Int {
        val end = parseServerDate(endDate) ?: return 0
        // Counted between midnights: any time tomorrow gives 1, any time today 0.
        return TimeUnit.MILLISECONDS.toDays(startOfDay(end) - startOfDay(Date())).toInt()
    }

    private fun startOfDay(date: Date): Long = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
