package com.gallabex.gangqin.page2

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

// Does not scroll itself: takes its content's full height in a ScrollView.
class NoScrollWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
