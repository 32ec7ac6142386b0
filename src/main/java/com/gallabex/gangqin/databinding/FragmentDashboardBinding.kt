package com.gallabex.gangqin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gallabex.gangqin.R

// By hand: the view binding that Android's build makes from fragment_dashboard.xml.
class FragmentDashboardBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
                FragmentDashboardBinding(inflater.inflate(R.layout.fragment_dashboard, parent, attachToParent))
    }
}
