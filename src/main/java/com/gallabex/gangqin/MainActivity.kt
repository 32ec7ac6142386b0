/*
 * Hosts the navigation graph under a bottom bar whose item ids are destination ids, so choosing an
 * item navigates straight there; other code shows, hides or queries the bar.
 */
package com.gallabex.gangqin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity() {
    /**
     * Set in onCreate; calling the bar methods earlier throws.
     */
    private lateinit var navView: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navView = findViewById(R.id.nav_view)
        navView.setOnNavigationItemSelectedListener {
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(it.itemId)
            // Returning true marks the item as selected.
            true
        }
    }

    fun isShowing() = navView.isVisible

    fun showBottomNavigationView() {
        navView.isVisible = true
    }

    fun hideBottomNavigationView() {
        navView.isVisible = false
    }
}
