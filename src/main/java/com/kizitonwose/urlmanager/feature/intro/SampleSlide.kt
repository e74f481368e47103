/*
 * Shows one intro slide inflated from a layout id passed in its arguments. The short factory
 * stores only the layout. The long factory also stores a slide number and a first-run flag, and
 * onViewCreated uses them to swap the header and body text on slide 6. When it is not a first run,
 * that slide also gets a tap handler on the app icon.
 */
package com.kizitonwose.urlmanager.feature.intro

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.utils.Util

class SampleSlide : Fragment() {
    /**
     * Lazy, so the arguments are read on first use in onCreateView. Without arguments or a stored
     * id this is 0.
     */
    private val layoutResId by lazy { arguments?.getInt("layoutResId") ?: 0 }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only slides made by the three-argument factory carry both keys, so the others keep their
        // layout text unchanged.
        if (arguments!!.containsKey("slideNumber") && arguments!!.containsKey("isFirstRun")) {
            val slideNumber = arguments!!.getInt("slideNumber")
            val isFirstRun = arguments!!.getBoolean("isFirstRun")
            //Change text view for the last slide
            when (slideNumber) {
                // Only slide 6 is changed. For example, newInstance(R.layout.fragment_intro1, 6,
                // true) shows the how-to-use title and text over the first layout.
                6 -> {
                    if (isFirstRun) {
                        view.findViewById<TextView>(R.id.introHeader1).setText(R.string.howToUseAppTitle)
                        view.findViewById<TextView>(R.id.introText1).setText(R.string.howToUseAppText)
                    } else {
                        view.findViewById<TextView>(R.id.introHeader1).setText(R.string.howAppWorksTitle)
                        view.findViewById<TextView>(R.id.introText1).setText(R.string.howAppWorksText)
                        // The icon is tappable only on the non-first-run version of the slide.
                        view.findViewById<ImageView>(R.id.app_icon_intro).setOnClickListener { Util.rateApp(context!!) }
                    }
                }
            }
        }
    }

    companion object {

        fun newInstance(layoutResId: Int): SampleSlide {
            val sampleSlide = SampleSlide()

            val args = Bundle()
            args.putInt("layoutResId", layoutResId)
            sampleSlide.arguments = args

            return sampleSlide
        }

        /**
         * The argument keys must match the ones read in onViewCreated, or the slide falls back to
         * plain layout text.
         */
        fun newInstance(layoutResId: Int, slideNumber: Int, isFirstRun: Boolean): SampleSlide {
            val sampleSlide = SampleSlide()

            val args = Bundle()
            args.putInt("layoutResId", layoutResId)
            args.putInt("slideNumber", slideNumber)
            args.putBoolean("isFirstRun", isFirstRun)
            sampleSlide.arguments = args

            return sampleSlide
        }
    }
}
