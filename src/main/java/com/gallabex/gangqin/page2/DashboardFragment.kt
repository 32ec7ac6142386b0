/*
 * Shows a lesson page in a WebView and turns each link tap into navigation to another screen,
 * gated by a payment flag and a stored usage counter. onCreateView reads the flag from SharePayed
 * and the count from "UsagePrefs", then sets up the WebView, its link handler and a banner ad.
 * Unpaid users get five opens, each one recorded by incrementUsageCount, after which taps go to
 * the pay screen. onDestroyView releases the banner and the binding, and onStart makes sure the
 * bottom navigation is visible.
 */
package com.gallabex.gangqin.page2

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.gallabex.gangqin.MainActivity
import com.gallabex.gangqin.R
import com.gallabex.gangqin.SharePayed
import com.gallabex.gangqin.databinding.FragmentDashboardBinding
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

class DashboardFragment : Fragment(), UnifiedBannerADListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep the view
     * hierarchy after its view is gone.
     */
    private var _binding: FragmentDashboardBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    private lateinit var dashboardViewModel: DashboardViewModel
    /**
     * True when SharePayed holds a non-blank "payed" value (null, empty or whitespace counts as
     * unpaid); recomputed on every onCreateView and read by the link handler on each tap.
     */
    var payed = false
    private var bannerView: UnifiedBannerView? = null
    private lateinit var firstWebView: NoScrollWebView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        dashboardViewModel = ViewModelProvider(this).get(DashboardViewModel::class.java)

        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        val root: View = binding.root

        dashboardViewModel.text.observe(viewLifecycleOwner) {

        }

        val sharedPreferences = requireContext().getSharedPreferences(
                "UsagePrefs", Context.MODE_PRIVATE)
        // Read once per view creation; the link handler below compares this value with the limit
        // of five.
        val usageCount = sharedPreferences.getInt("UsageCount", 0)

        val payedString = SharePayed.getString("payed", requireContext())
        Log.d("aaa", payedString.toString())
        if (payedString.isNullOrBlank()) {
            Log.d("aaa", "没付费")
            payed = false
        } else {
            Log.d("aaa", "付费了")
            payed = true
        }


        firstWebView = root.findViewById(R.id.first_webView1)
        val webSettings = firstWebView.settings
        webSettings.allowFileAccess = true
        webSettings.allowContentAccess = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.userAgentString =
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36"
        firstWebView.clearCache(true)
        // 设置 WebViewClient 来拦截 URL 加载
        firstWebView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                    webView: WebView?,
                    request: WebResourceRequest?
            ): Boolean {
                val url = request?.url.toString()

                val newUrl = url.substringBefore("lessons") + "yueli/lessons/" + url.substringAfter("lessons/")

                // Paid users always open the page; unpaid users go to the pay screen once the
                // count reaches 5, while counts 0 through 4 each allow one more open and store the
                // incremented count before navigating.
                if (payed) {
                    val bundle = Bundle()
                    bundle.putString("URL", newUrl)
                    bundle.putString("sourcePage", "a") // 传递数据
                    findNavController().navigate(
                            R.id.wuxianpuFragment,
                            bundle)
                } else {
                    if (usageCount >= 5) {
                        findNavController().navigate(R.id.payFragment)
                    } else {
                        // 已使用次数加1
                        incrementUsageCount (sharedPreferences)
                        val bundle = Bundle()
                        bundle.putString("URL", newUrl)
                        bundle.putString("sourcePage", "a") // 传递数据
                        findNavController().navigate(
                                R.id.wuxianpuFragment,
                                bundle)
                    }
                }

                // 返回 true 表示已处理 URL，阻止 WebView 加载该 URL
                return true
            }
        }
        // 加载初始 URL
        firstWebView.loadUrl("http://127.0.0.1:8070/yueli/lessons.html")


        // The fragment itself is the listener, so the ad callbacks below receive this banner's
        // events.
        bannerView = UnifiedBannerView(activity, "YOUR_BANNER_POS_ID", this)
        val adContainer = root.findViewById<FrameLayout>(R.id.adContainer2)
        adContainer.addView(bannerView)
        bannerView?.loadAD()

        return root
    }

    /**
     * Reads the stored count again and writes count + 1, e.g. 3 becomes 4; apply saves in the
     * background, so this returns before the write reaches disk.
     */
    private fun incrementUsageCount(sharedPreferences: SharedPreferences) {
        val usageCount = sharedPreferences.getInt("UsageCount", 0)
        val editor = sharedPreferences.edit()
        editor.putInt("UsageCount", usageCount + 1)
        editor.apply()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The banner is destroyed with the view, and binding is nulled, so the binding getter
        // fails if it is used before the next onCreateView.
        if (bannerView != null) {
            bannerView!!.destroy()
        }
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Assumes the host is MainActivity, since the cast throws otherwise; SettingFragment hides
        // the same bar in its own onStart.
        if (!(activity as MainActivity).isShowing()) {
            (activity as MainActivity).showBottomNavigationView()
        }
    }

    override fun onADReceive() {

    }

    override fun onADExposure() {

    }

    override fun onADClosed() {

    }

    override fun onADClicked() {

    }

    /**
     * Only this callback and the two overlay methods below log anything; the other ad callbacks do
     * nothing.
     */
    override fun onADLeftApplication() {
        Log.i(ContentValues.TAG, "onADLeftApplication")
    }

    override fun onNoAD(adError: AdError) {
    }

    fun onADOpenOverlay() {
        Log.i(ContentValues.TAG, "onADOpenOverlay")
    }

    fun onADCloseOverlay() {
        Log.i(ContentValues.TAG, "onADCloseOverlay")
    }
}
