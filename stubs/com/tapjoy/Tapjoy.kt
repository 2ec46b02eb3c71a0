// Stand-in for the Tapjoy ad SDK, which no registry here serves: a plain local replacement with only
// the members this app calls. No server is reached; every placement has a video that plays at once.
package com.tapjoy

import android.app.Activity
import android.content.Context
import java.util.Hashtable

object Tapjoy {
    /** Set false (by a test's or a try's own call) to make connect fail; online by default. */
    var online: Boolean = true

    private var balance = 0
    private var earnedCurrencyListener: TJEarnedCurrencyListener? = null

    fun connect(context: Context, sdkKey: String, connectFlags: Hashtable<String, Any>, listener: TJConnectListener) {
        if (online) listener.onConnectSuccess() else listener.onConnectFailure()
    }

    fun onActivityStart(activity: Activity) {}

    fun onActivityStop(activity: Activity) {}

    fun setActivity(activity: Activity) {}

    fun setPushNotificationDisabled(disabled: Boolean) {}

    fun setEarnedCurrencyListener(listener: TJEarnedCurrencyListener) {
        earnedCurrencyListener = listener
    }

    fun getPlacement(placementName: String, listener: TJPlacementListener): TJPlacement {
        return TJPlacement(listener)
    }

    fun getCurrencyBalance(listener: TJGetCurrencyBalanceListener) {
        listener.onGetCurrencyBalanceResponse(CURRENCY, balance)
    }

    fun spendCurrency(amount: Int, listener: TJSpendCurrencyListener) {
        balance -= amount
        listener.onSpendCurrencyResponse(CURRENCY, balance)
    }

    /** A completed video rewards one unit of currency. */
    internal fun earn() {
        balance++
        earnedCurrencyListener?.onEarnedCurrency(CURRENCY, 1)
    }

    private const val CURRENCY = "coins"
}
