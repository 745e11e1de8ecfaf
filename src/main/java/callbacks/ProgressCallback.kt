package callbacks

/**
 * A screen that shows a blocking progress overlay and can repeat its last request from the retry
 * sheet.
 */
interface ProgressCallback {
    /** 1 shows the overlay, any other value hides it. */
    fun setLoading(show: Int)

    // setLoading(Boolean) is declared in BaseActivity and BaseFragment under another JVM name: a
    // default here would clash with the setter of a screen's own `var isLoading`.

    /** Older names of [setLoading], still used by many screens and observers. */
    fun showProgress(show: Int) = setLoading(show)

    /**
     * The Boolean forms map true to 1 and false to 0, following setLoading's rule.
     */
    fun showProgress(show: Boolean) = setLoading(if (show) 1 else 0)
    fun showLoading(show: Int) = setLoading(show)
    fun setProgressVisible(show: Int) = setLoading(show)
    fun setLoaderState(show: Int) = setLoading(show)
    fun setLoadingState(show: Int) = setLoading(show)
    fun toggleProgress(show: Int) = setLoading(show)
    fun showProgressDialog(show: Int) = setLoading(show)
    /**
     * This passes its argument through, so hideProgress(1) shows the overlay. Only the no-argument
     * form always hides it.
     */
    fun hideProgress(show: Int) = setLoading(show)

    fun hideProgress() = setLoading(0)
    fun showLoader(show: Int) = setLoading(show)
    fun hideLoader() = setLoading(0)
    fun setProgressVisible(show: Boolean) = setLoading(if (show) 1 else 0)
    fun setProgressVisibility(show: Int) = setLoading(show)
    fun showLoading(show: Boolean) = setLoading(if (show) 1 else 0)
    fun showLoading() = setLoading(1)
    fun hideLoading() = setLoading(0)
    fun showSubmitLoading(show: Int) = setLoading(show)
    fun showTagLoading(show: Int) = setLoading(show)
    fun showLoadingDialog(show: Int) = setLoading(show)
    fun showLoadingView(show: Int) = setLoading(show)
    fun showSubmitProgress(show: Int) = setLoading(show)
    fun showPostLoader(show: Int) = setLoading(show)
    fun setLoaderVisibility(show: Int) = setLoading(show)
    fun toggleTagsProgress(show: Int) = setLoading(show)
    /**
     * This takes the show flag, not a percentage: 1 shows the overlay and anything else hides it.
     */
    fun setUploadProgress(show: Int) = setLoading(show)

    /** Called from the retry sheet; screens with nothing to repeat keep this default. */
    fun onRetry() {}
}
