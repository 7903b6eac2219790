/*
 * Builds a guide tip by inflating a banner item and setting its text, reporting fixed placement
 * values to ViewFactory.
 */
package app.ads.ui

import android.view.LayoutInflater
import android.view.View
import app.guide.ViewFactory
import app.ui.binding.BannerItemBinding
import app.util.StringDecoder

class GuideTipStyle : ViewFactory {
        /**
         * Constant values: every tip gets identical offsets, gravity and padding.
         */
        override fun getXOffset(): Int = 0
        override fun getYOffset(): Int = 10
        override fun getGravity(): Int = 4
        override fun createView(inflater: LayoutInflater): View {
            val binding = BannerItemBinding.inflate(inflater)
            binding.textView.text = StringDecoder.decode("", "")
            return binding.root
        }
        override fun getPadding(): Int = 32
    }
