/*
 * Drives MainActivity under Robolectric through lesson taps, the paywall and the settings pages.
 * start seeds the UsageCount and payed preferences before building the activity, so the app reads
 * the seeded values; at idles the main looper so posted navigation settles before destinations are
 * checked.
 */
package com.gallabex.gangqin

import android.content.Context.MODE_PRIVATE
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.navigation.Navigation
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qq.e.ads.banner2.UnifiedBannerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private val usage = getApplication().getSharedPreferences("UsagePrefs", MODE_PRIVATE)
    private lateinit var activity: MainActivity
    /**
     * Getters look the views up on each access, so they follow whichever activity start built
     * last.
     */
    private val webView get() = activity.findViewById<WebView>(R.id.first_webView1)
    private val navView get() = activity.findViewById<BottomNavigationView>(R.id.nav_view)

    private fun start(count: Int = 0, payed: String? = null) {
        usage.edit().putInt("UsageCount", count).commit()
        // A null payed removes the key; commit writes synchronously so the activity sees it at
        // creation.
        getApplication().getSharedPreferences("SharePayed", MODE_PRIVATE).edit().putString("payed", payed).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    // Acts, asserts the destination, gives its arguments.
    private fun at(destination: Int, action: () -> Unit = {}): Bundle? {
        action()
        idleMainLooper()
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        assertEquals(destination, nav.currentDestination!!.id)
        return nav.currentBackStackEntry!!.arguments
    }

    // Taps a lesson link (only its url is read).
    private fun tapLesson(destination: Int, countAfter: Int) {
        // Every call on the proxy returns the Uri, whatever the method.
        val args = at(destination) { webView.webViewClient.shouldOverrideUrlLoading(webView, Proxy.newProxyInstance(javaClass.classLoader,
                arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse("http://127.0.0.1:8070/lessons/a/b.html") } as WebResourceRequest) }
        assertEquals(countAfter, usage.getInt("UsageCount", 0))
        // Opening a lesson passes the url with /yueli inserted after the host, and the segment
        // after lessons as sourcePage, here a.
        if (destination == R.id.wuxianpuFragment) {
            assertEquals("http://127.0.0.1:8070/yueli/lessons/a/b.html", args!!.getString("URL"))
            assertEquals("a", args.getString("sourcePage"))
        }
    }

    @Test
    fun startsOnTheLessonsPageWithBottomNavigation() {
        start()
        at(R.id.navigation_dashboard)
        assertTrue(activity.isShowing())
    }

    @Test
    fun lessonsPageLoadsTheLocalServerAndABanner() {
        start()
        assertEquals("http://127.0.0.1:8070/yueli/lessons.html", shadowOf(webView).lastLoadedUrl)
        with(webView.settings) { assertTrue(javaScriptEnabled && domStorageEnabled && !supportZoom() && "Windows" in userAgentString) }
        // The banner view must be the first child of adContainer2.
        assertTrue(activity.findViewById<FrameLayout>(R.id.adContainer2).getChildAt(0) is UnifiedBannerView)
    }

    @Test
    fun theFifthFreeTryIsTheLastAndOpensTheRewrittenLesson() {
        // A count of 4 still opens the lesson and is raised to 5.
        start(count = 4)
        tapLesson(R.id.wuxianpuFragment, countAfter = 5)
    }

    @Test
    fun afterFiveTriesABlankPayedValueMeetsThePaywall() {
        // At 5 with payed set to one space, the tap reaches payFragment and the count stays.
        start(count = 5, payed = " ")
        tapLesson(R.id.payFragment, countAfter = 5)
    }

    @Test
    fun aPaidUserOpensEveryLessonAndTheCountStays() {
        // Payed set to 1 opens the lesson at 9 without raising the count.
        start(count = 9, payed = "1")
        tapLesson(R.id.wuxianpuFragment, countAfter = 9)
    }

    @Test
    fun bottomNavigationLeadsToSettingsWhichHidesItAndBack() {
        start()
        // Setting selectedItemId fires MainActivity's listener, which navigates to the item id;
        // the settings page hides the bar and the dashboard shows it again.
        at(R.id.navigation_setting) { navView.selectedItemId = R.id.navigation_setting }
        assertFalse(activity.isShowing())
        at(R.id.navigation_dashboard) { navView.selectedItemId = R.id.navigation_dashboard }
        assertTrue(activity.isShowing())
    }

    @Test
    fun settingsCardsOpenTheirPagesAndCloseGoesBack() {
        start()
        at(R.id.navigation_setting) { navView.selectedItemId = R.id.navigation_setting }
        for ((card, canshu) in listOf(R.id.yinsi_card to "yinsi", R.id.xieyi_card to "xieyi", R.id.fankui_card to "fankui")) {
            // Each card opens the same yinsiFragment, told apart only by its canshu argument; back
            // returns to settings before the next card.
            assertEquals(canshu, at(R.id.yinsiFragment) { activity.findViewById<View>(card).performClick() }!!.getString("canshu"))
            at(R.id.navigation_setting) { activity.onBackPressedDispatcher.onBackPressed() }
        }
        // The close button on settings leads back to the dashboard.
        at(R.id.navigation_dashboard) { activity.findViewById<View>(R.id.third_close_button2).performClick() }
    }
}
