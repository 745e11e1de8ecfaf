/*
 * Tracks @-mentions typed into an EditText. It finds the word after '@' under the cursor, asks the
 * callback to search users after a 500 ms pause, and when a user is picked it replaces that
 * '@word' with the user's name. Each mention lives in two maps keyed by its start offset, one
 * holding the highlighted name and one the anchor markup with the user id, and every edit has to
 * keep those keys equal to the name's position in the text. htmlText turns text plus maps into
 * markup, and parseMentions fills the maps from such markup. setupSuggestions must run first to
 * create an adapter and attach the watcher.
 */
package app.profile

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.GroupMember
import api.model.ProfileResponse
import app.adapter.ContactArrayAdapter
import app.adapter.HomeItemAdapter
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R
import java.util.Timer
import java.util.TimerTask
import java.util.TreeMap
import java.util.regex.Pattern

class MentionTextWatcher(
    val context: Context,
    val mentionUser: ActivityCallback, val editText: EditText
) :
    TextWatcher {
    /**
     * Only one of the two adapters is set, by setupSuggestions; when userAdapter is non-null it
     * wins in clearSuggestions, setUsers and the inserter.
     */
    var userAdapter: HomeItemAdapter? = null
    var dropdownAdapter: ContactArrayAdapter? = null
    /**
     * Anchor markup per mention, keyed by the mention's start offset in the text; its keys must
     * stay the same as those of mentionSpans.
     */
    val mentionHtml: MutableMap<Int, String> = LinkedHashMap()

    /**
     * Length recorded in beforeTextChanged and compared with the new length in afterTextChanged,
     * to tell a deletion from a one-character insertion.
     */
    var textLengthBefore = 0
    /**
     * Range that a chosen user's name replaces; once afterTextChanged has set it, it covers the
     * '@' and the word after it.
     */
    var mentionStart = 0
    var mentionEnd = 0
    var suggestionList: RecyclerView? = null
    /**
     * onTextChanged cancels the pending search and afterTextChanged starts a new timer, so a
     * search runs only after typing stops.
     */
    var searchTimer: Timer? = null
    /**
     * Highlighted name per mention, with the same keys as mentionHtml; each value's length is the
     * name's length in the text.
     */
    val mentionSpans: MutableMap<Int, SpannableString> = LinkedHashMap()
    /**
     * Matches the word characters right after '@'; the lookbehind keeps the '@' itself out of the
     * match.
     */
    val mentionPattern: Pattern = Pattern.compile("(?<=@)\\w+")
    /**
     * Given to both adapters as their row click callback, called with the clicked row's position.
     */
    val insertHandler: (Int) -> Unit = MentionInserter()
    /**
     * Builds markup from the current text: plain text is kept, and each recorded name is swapped
     * for its stored anchor. Example: text 'Hi Ann Lee' with a 7-character mention at 3 gives 'Hi
     * ' followed by that mention's anchor.
     */
    val htmlText: String
        get() {
            val html = StringBuilder()
            val source = editText.text.toString()
            val spanText = applyMentionSpans(source)
            var index = 0
            var lastEnd = 0
            // Walks mentions in offset order, copying the plain text before each one and then
            // its stored anchor markup.
            for ((key, value) in TreeMap(mentionSpans)) {
                html.insert(lastEnd, spanText.subSequence(index, key).toString())
                html.insert(html.length, mentionHtml[key].toString())
                lastEnd = html.length
                // Copying resumes after the name, so the stored length decides how much plain text
                // the anchor stands in for.
                index = key + value.length
            }
            if (index < source.length) {
                html.insert(lastEnd, source.substring(index, source.length))
            }
            return html.toString().trim()
        }

    /**
     * An '@' found at start + before in the new text marks a new mention and triggers a search
     * with an empty query. Example: typing '@' at offset 5 gives start 5 and count 1, so
     * mentionStart is 5 and mentionEnd 6.
     */
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (start + before < (sequence?.length ?: 0)) {
            if (sequence?.get(start + before) == '@') {
                mentionStart = start
                mentionEnd = start + count
                mentionUser.onMentionSearch("")
            }
        }
        searchTimer?.cancel()
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        textLengthBefore = sequence?.length ?: 0
    }

    override fun afterTextChanged(editable: Editable?) {
        // A fresh Timer is needed because a java.util.Timer that has been cancelled cannot
        // schedule again.
        searchTimer = Timer()
        val searchString = editable.toString()
        val matcher = mentionPattern.matcher(searchString)
        val position = editText.selectionStart

        if (!matcher.matches()) {
            clearSuggestions()
        }
        // Only the first match that contains the cursor, ends included, starts a search. Example:
        // 'hi @jo' with the cursor at 6 matches 4..6, so mentionStart is 3 (the '@') and
        // mentionEnd is 6.
        while (matcher.find()) {
            if (position < matcher.start() || position > matcher.end()) {
                continue
            }
            val startIndex = matcher.start()
            val end = matcher.end()
            mentionStart = startIndex - 1
            mentionEnd = end
            // The TimerTask runs on the timer's own thread, so the search task is posted to the
            // main looper.
            searchTimer?.schedule(object : TimerTask() {
                override fun run() {
                    Handler(Looper.getMainLooper()).post(
                        MentionSearchTask(this@MentionTextWatcher, searchString, startIndex, end)
                    )
                }
            }, 500)
            break
        }
        val selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        if (textLengthBefore > (editable?.length ?: 0)) {
            // A deletion inside a mention removes the whole mention and shifts the ones after it
            val modifiedText = editText.text
            if (selectionStart == selectionEnd) {
                var endEdit = -1
                var spanPosition = selectionStart
                var spanEnd = 0
                // Walks a sorted copy so shiftSpan can change mentionSpans during the loop; once
                // the hit mention is found, every later one moves left by that mention's full
                // length.
                for (spanEntry in TreeMap(mentionSpans).entries) {
                    val spanStart = spanEntry.key
                    val value = spanEntry.value
                    if (endEdit != -1) {
                        shiftSpan(spanPosition, spanEntry)
                        continue
                    }
                    // Inclusive last index of the name. Example: 'Hi Ann Lee' has a mention at 3
                    // of length 7, so spanEnd is 9; backspacing the final 'e' leaves the cursor at
                    // 9, the mention is dropped, and replace(3, 9) removes 'Ann Le'.
                    spanEnd = spanStart + value.length - 1
                    if (selectionStart >= spanStart && selectionStart <= spanEnd) {
                        spanPosition = value.length
                        endEdit = spanStart
                        mentionHtml.remove(spanStart)
                        mentionSpans.remove(spanStart)
                    } else if (selectionStart < spanStart) {
                        // A mention after the cursor but before the removed one moves left by the
                        // number of deleted characters.
                        shiftSpan(textLengthBefore - (editable?.length ?: 0), spanEntry)
                    }
                }
                if (endEdit != -1) {
                    // The backspace has already taken one character, so the end is spanEnd, one
                    // before the name's end.
                    // The watcher is detached so these edits don't shift the mentions again.
                    editText.removeTextChangedListener(this)
                    modifiedText.replace(endEdit, spanEnd, "")
                    editText.setText(modifiedText)
                    editText.setSelection(endEdit)
                    editText.addTextChangedListener(this)
                }
            }
        } else if (textLengthBefore + 1 == editText.text.length) {
            var startEdit = -1
            // In descending order the first mention at or before the cursor is the nearest one,
            // and shifts to the right never land on a key that has not moved yet.
            for ((spanStart, value) in TreeMap(mentionSpans).descendingMap()) {
                if (selectionStart < spanStart) {
                    shiftSpan(-1, java.util.AbstractMap.SimpleEntry(spanStart, value))
                    continue
                }
                if (selectionStart <= spanStart + value.length + 1) {
                    startEdit = spanStart
                    break
                }
            }
            if (startEdit != -1) {
                mentionHtml.remove(startEdit)
                mentionSpans.remove(startEdit)
                // Re-rendering from the plain text takes the highlight off the dropped mention and
                // keeps the typed characters.
                editText.setText(applyMentionSpans(editText.text.toString()))
                editText.setSelection(selectionStart)
            }
        }
    }

    /**
     * Runs when a suggestion row is clicked: puts 'firstName lastName' in place of
     * mentionStart..mentionEnd, highlights it, stores its anchor, moves later mentions and redraws
     * the text.
     */
    private inner class MentionInserter : (Int) -> Unit {
        override fun invoke(position: Int) {
            var user: ProfileResponse?
            if (userAdapter != null) {
                user = userAdapter!!.homes?.get(position)?.user
            } else {
                user = dropdownAdapter?.items?.get(position)?.user
            }

            val displayName = "${user?.firstName} ${user?.lastName}"
            val editable = editText.text.toString()
            val stringBuilder = StringBuilder(editable)
                .replace(mentionStart, mentionEnd, "")
            var viewPosition = mentionStart + displayName.length
            stringBuilder.insert(mentionStart, displayName)
            val spannableString = SpannableString(displayName)
            spannableString.setSpan(BackgroundColorSpan(ContextCompat.getColor(context, R.color.bg_span)), 0, displayName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val html = "<a data=\"" + user?.id + "\">" + displayName + "</a> "
            // Length change between the removed '@word' and the name. Example: '@jo' (3
            // characters) replaced by 'Ann Lee' (7) gives shift -4, so a mention at 10 moves to
            // 14.
            val shift = mentionEnd - mentionStart - displayName.length
            val later = TreeMap(mentionSpans).tailMap(mentionEnd, true)
            // A negative shift moves keys up, so those mentions are moved from the last one back;
            // in the other order a moved key could overwrite one not yet moved.
            for (entry in if (shift < 0) later.descendingMap().entries else later.entries) {
                shiftSpan(shift, entry)
            }
            mentionHtml[mentionStart] = html
            mentionSpans[mentionStart] = spannableString
            // The space is added at the end of the whole text, and the cursor is set one past the
            // name.
            val resultString = stringBuilder.append(" ").toString()
            val mentionSpanned = applyMentionSpans(resultString)
            // The watcher is detached so afterTextChanged does not treat the rewrite as an edit
            // and shift the maps again.
            editText.removeTextChangedListener(this@MentionTextWatcher)
            editText.setText(mentionSpanned)
            // Place cursor after inserted mention
            editText.setSelection(++viewPosition)
            editText.addTextChangedListener(this@MentionTextWatcher)
            clearSuggestions()
        }

    }

    /**
     * Turns markup into display text. Each match of AppUiHelper.linkPattern is replaced by its
     * plain text from Html.fromHtml and highlighted. It is recorded in both maps at its offset in
     * the output, which differs from its offset in the input.
     */
    fun parseMentions(text: String): SpannableStringBuilder {
        var outString = SpannableStringBuilder()
        val linkMatcher = AppUiHelper.linkPattern.matcher(text)
        var spanEnd = 0
        while (linkMatcher.find()) {
            val link = text.substring(linkMatcher.start(0), linkMatcher.end(0))
            val trimmed = link.trim()
            val prefix = text.substring(spanEnd, linkMatcher.start())
            // spanEnd tracks the read position in the input string, not in the output.
            spanEnd += prefix.length + trimmed.length
            val name = Html.fromHtml(trimmed).toString()
            outString.append(prefix)
            val spanStart = outString.length
            val spannable = SpannableString(name)
            spannable.setSpan(BackgroundColorSpan(
                ContextCompat.getColor(context, R.color.bg_span)),
                0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mentionHtml[spanStart] = trimmed
            mentionSpans[spanStart] = spannable
            outString.append(spannable)
        }
        if (spanEnd < text.length) {
            outString.append(text.substring(spanEnd, text.length))
        }
        return outString
    }

    /**
     * Overwrites each recorded range with its highlighted copy of equal length, so the other
     * offsets stay valid in any order; each key plus its length must lie inside text.
     */
    fun applyMentionSpans(text: String): SpannableStringBuilder {
        val spanText = SpannableStringBuilder(text)
        for ((key, value) in mentionSpans) {
            spanText.replace(key, key + value.length, "")
            spanText.insert(key, value)
        }
        return spanText
    }

    /**
     * An AutoCompleteTextView gets the dropdown adapter. Any other EditText uses suggestionList,
     * which must be set before this call for suggestions to show. Edits are tracked only after
     * this runs.
     */
    fun setupSuggestions() {
        if (editText is AutoCompleteTextView) {
            val view: AutoCompleteTextView = editText
            dropdownAdapter = ContactArrayAdapter(context, insertHandler)
            view.threshold = 0
            view.setAdapter(dropdownAdapter)
        } else {
            userAdapter = HomeItemAdapter(context, insertHandler)
            suggestionList?.layoutManager = LinearLayoutManager(context)
            suggestionList?.adapter = userAdapter
        }
        editText.addTextChangedListener(this)
    }

    /**
     * Moves one mention in both maps from its key to key minus lengthEdited: positive values move
     * it left, negative values move it right. An entry already at the new key is overwritten, so
     * callers pick the loop order.
     */
    fun shiftSpan(
        lengthEdited: Int, spanEntry: Map.Entry<Int, SpannableString>
    ) {
        val spanStart = spanEntry.key
        val value = spanEntry.value
        val mentionHtmlValue = mentionHtml[spanStart]
        mentionSpans.remove(spanStart)
        mentionHtml.remove(spanStart)
        val shifted = spanStart - lengthEdited
        mentionSpans[shifted] = value
        mentionHtml[shifted] = mentionHtmlValue.toString()
    }

    fun clearSuggestions() {
        if (userAdapter != null) {
            userAdapter!!.homes = emptyList()
            userAdapter!!.notifyDataSetChanged()
        } else {
            if (dropdownAdapter != null) {
                dropdownAdapter!!.items = emptyList()
            }
            dropdownAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The recycler adapter's list is replaced outright, while the dropdown adapter receives the
     * users through addAll.
     */
    fun setUsers(users: List<GroupMember>) {
        if (userAdapter != null) {
            userAdapter!!.homes = users
            userAdapter!!.notifyDataSetChanged()
        } else {
            dropdownAdapter?.addAll(users)
            dropdownAdapter?.notifyDataSetChanged()
        }
    }
}
