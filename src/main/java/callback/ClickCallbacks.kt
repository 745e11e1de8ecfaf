package callback

import android.view.View

/** A row tapped at a list position. */
typealias ClickCallback = (Int) -> Unit

/** A view tapped in the row at a list position. */
typealias ItemClickCallback = (View, Int) -> Unit
