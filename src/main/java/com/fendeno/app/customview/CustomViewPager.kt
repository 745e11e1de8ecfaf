/*
 * Extends ViewPager so that swiping between pages can be turned off while pages can still be
 * changed from code.
 */
package com.fendeno.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attributeSet: AttributeSet?) :
    ViewPager(context, attributeSet) {

    // When false, the pager ignores swipe gestures
    var pagingEnabled = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // When paging is disabled, && skips the superclass call, so the pager neither intercepts
        // nor consumes the gesture.
        return this.pagingEnabled && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return this.pagingEnabled && super.onTouchEvent(event)
    }
}
