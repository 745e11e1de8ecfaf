package app.fragments

/** Package names of the apps the offering screens hand a contact or share to. */
object Constants {
    /**
     * Must stay the exact package name, since intents name the target app by it.
     */
    const val GMAIL = "com.google.android.gm"
}
