// Stand-in for Google Mobile Ads: no ad server is reached. Every load succeeds with a blank ad, told to the
// listener on the main looper; an interstitial's show() consumes its ad and is closed at once.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdClosed() {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize private constructor() {
    companion object {
        @JvmField val BANNER = AdSize()
    }
}

private fun onMainLooper(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(action)
}

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null
    var adSize: AdSize? = null

    fun loadAd(request: AdRequest) = onMainLooper { adListener?.onAdLoaded() }
}

class InterstitialAd(context: Context?) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) = onMainLooper {
        isLoaded = true
        adListener?.onAdLoaded()
    }

    fun show() {
        isLoaded = false
        onMainLooper { adListener?.onAdClosed() }
    }
}
