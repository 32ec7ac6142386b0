/*
 * Settings screen whose three cards all navigate to the same destination, telling it which page to
 * show through a "canshu" argument of yinsi, xieyi or fankui. A close button leaves the way the
 * back action does. onStart hides the host's bottom navigation, which DashboardFragment shows
 * again in its own onStart.
 */
package com.gallabex.gangqin.page2

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.gallabex.gangqin.MainActivity
import com.gallabex.gangqin.R

class SettingFragment : Fragment() {
    private lateinit var yinsiCardView: CardView
    private lateinit var xieyiCardView: CardView
    private lateinit var fankuiCardView: CardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_setting, container, false)

        yinsiCardView = rootView.findViewById<CardView>(R.id.yinsi_card)
        xieyiCardView = rootView.findViewById<CardView>(R.id.xieyi_card)
        fankuiCardView = rootView.findViewById<CardView>(R.id.fankui_card)

        // Only this card logs its tap; all three use the same key, so the destination picks its
        // content from the value alone.
        yinsiCardView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("canshu", "yinsi")
            Log.d("mmm", "yinsi")

            findNavController().navigate(R.id.yinsiFragment, bundle)
        }

        xieyiCardView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("canshu", "xieyi")

            findNavController().navigate(R.id.yinsiFragment, bundle)
        }

        fankuiCardView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("canshu", "fankui")

            findNavController().navigate(R.id.yinsiFragment, bundle)
        }


        val buttonClose = rootView.findViewById<Button>(R.id.third_close_button2)
        buttonClose.setOnClickListener {
            // Leaves the way the system back button would, returning to whichever screen opened
            // this one.
            requireActivity().onBackPressed()
        }



        return rootView
    }

    override fun onStart() {
        super.onStart()
        Log.d("mmm", "onStart onStart")
        (activity as MainActivity).hideBottomNavigationView()
    }

}
