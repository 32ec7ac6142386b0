// Stand-in for Tencent's ad SDK (no registry serves it): an empty banner that loads no ad.
package com.qq.e.ads.banner2

import android.app.Activity
import android.view.View
import com.qq.e.comm.util.AdError

interface UnifiedBannerADListener {
    fun onNoAD(adError: AdError)
    fun onADReceive()
    fun onADExposure()
    fun onADClosed()
    fun onADClicked()
    fun onADLeftApplication()
}

class UnifiedBannerView(activity: Activity?, posId: String, private val listener: UnifiedBannerADListener) : View(activity) {
    fun loadAD() = listener.onNoAD(AdError())

    fun destroy() {}
}
