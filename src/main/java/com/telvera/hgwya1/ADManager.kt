/*
 * Wraps the Tapjoy SDK to show rewarded videos for three placement names and report each result
 * through one callback. init builds the shared video listener and connects once. On a successful
 * connect all three placements are requested, and showVideo plays one when its content is ready,
 * storing the caller's callback. Completion asks Tapjoy for the currency balance, passes it to the
 * callback and spends that whole balance, while errors, failures and early dismissal pass -1
 * instead. adPlaying is shared between these listeners so that dismissal reports -1 only while a
 * video is still running.
 */
package com.telvera.hgwya1

import android.app.Activity
import android.content.Context
import android.util.Log
import com.tapjoy.TJActionRequest
import com.tapjoy.TJConnectListener
import com.tapjoy.TJEarnedCurrencyListener
import com.tapjoy.TJError
import com.tapjoy.TJGetCurrencyBalanceListener
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJPlacementVideoListener
import com.tapjoy.TJSpendCurrencyListener
import com.tapjoy.Tapjoy
import java.util.Hashtable

object ADManager : TJGetCurrencyBalanceListener, TJPlacementListener, TJPlacementVideoListener {

    /**
     * Video listener given to every placement in requestVideo; init must set it before
     * requestVideo runs, or the lateinit access throws.
     */
    lateinit var myListener: TJPlacementVideoListener

    /**
     * One placement per name, replaced by a newly requested placement each time requestVideo runs
     * for that name.
     */
    lateinit var directPlayPlacementUnlock : TJPlacement
    lateinit var directPlayPlacementChgImg : TJPlacement
    lateinit var directPlayPlacementAutoClear : TJPlacement
    var adReady : Boolean = false
    var adPlaying : Boolean = false
    var initialized : Boolean = false
    /**
     * Receives the outcome of the last showVideo that started playback: the currency balance on
     * completion, -1 otherwise.
     */
    lateinit var callback: (Int) -> Unit


    fun init(context: Context) {
        // initialized is set in connectToTapjoy before the connect result arrives, so a call while
        // a connect is pending also returns here.
        if(initialized) return

        myListener = object : TJPlacementVideoListener {
            override fun onVideoStart(placement: TJPlacement) {

            }
            override fun onVideoError(placement: TJPlacement, message: String) {
                adPlaying = false
                callback(-1)  // the video did not complete
            }
            override fun onVideoComplete(placement: TJPlacement) {
                adPlaying = false
                Tapjoy.getCurrencyBalance(ADManager)  // the balance is delivered to onGetCurrencyBalanceResponse
            }
        }

        connectToTapjoy(context)

    }

    fun connectToTapjoy(context: Context) {
        // Enable Tapjoy SDK logging
        val connectFlags = Hashtable<String, Any>()
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true")

        // Set before the result is known, so later init calls return early whether or not the
        // connect succeeds.
        initialized = true

        // Connect to the Tapjoy server.
        Tapjoy.connect(context,
                "YOUR_TAPJOY_SDK_KEY",
                connectFlags, object : TJConnectListener {
            override fun onConnectSuccess() {
                // Qualified so it calls the object's method rather than this listener's own
                // onConnectSuccess.
                ADManager.onConnectSuccess()
            }

            override fun onConnectFailure() {
                onConnectFail()
            }
        })
    }

    fun onConnectSuccess() {
        // Disable push notifications
        Tapjoy.setPushNotificationDisabled(true)

        requestVideo("UNLOCK_CHAPTER")
        requestVideo("CHANGE_IMAGE")
        requestVideo("AUTO_COMPLETE")

        // Earned-currency notices are ignored; the balance is fetched after each completed video
        // instead.
        Tapjoy.setEarnedCurrencyListener(TJEarnedCurrencyListener { _, _ -> })
    }

    fun onConnectFail() {
        Log.e(MainActivity.TAGAD, "Tapjoy connect call failed")
    }

    /**
     * CHANGE_IMAGE and AUTO_COMPLETE go to their own fields, and any other name is stored in the
     * unlock field. Content loading then starts, with request events sent to ADManager and video
     * events to myListener.
     */
    fun requestVideo(pname: String) {
        if ("CHANGE_IMAGE".equals(pname)) {
            directPlayPlacementChgImg = Tapjoy.getPlacement(pname, this)
            directPlayPlacementChgImg.setVideoListener(myListener)
            directPlayPlacementChgImg.requestContent()
        } else if ("AUTO_COMPLETE".equals(pname)) {
            directPlayPlacementAutoClear = Tapjoy.getPlacement(pname, this)
            directPlayPlacementAutoClear.setVideoListener(myListener)
            directPlayPlacementAutoClear.requestContent()
        } else {
            directPlayPlacementUnlock = Tapjoy.getPlacement(pname, this)
            directPlayPlacementUnlock.setVideoListener(myListener)
            directPlayPlacementUnlock.requestContent()
        }

    }

    fun setContext(activity: Activity) {
        Tapjoy.setActivity(activity)
    }
    // ========================================
    // Public methods
    // ========================================

    fun showVideo(pname: String, cb: (Int) -> Unit) {
        val dpp : TJPlacement

        if ("CHANGE_IMAGE".equals(pname)) {
            // The field is uninitialized when no request has been made for this name yet, so a
            // request is started and -1 is reported at once.
            if(!::directPlayPlacementChgImg.isInitialized) {
                requestVideo("CHANGE_IMAGE")
                cb(-1)  // ad not ready
                return
            }
            dpp = directPlayPlacementChgImg
        } else if ("AUTO_COMPLETE".equals(pname)) {
            if(!::directPlayPlacementAutoClear.isInitialized) {
                requestVideo("AUTO_COMPLETE")
                cb(-1)  // ad not ready
                return
            }
            dpp = directPlayPlacementAutoClear
        } else {
            Log.d(MainActivity.TAGAD, "=============== SHOW VIDEO PHASE KKKK (" + pname + ")===============")
            if(!::directPlayPlacementUnlock.isInitialized) {
                requestVideo("UNLOCK_CHAPTER")
                cb(-1)  // ad not ready
                return
            }
            dpp = directPlayPlacementUnlock
        }

        // Plays only when content is both available and loaded. callback is replaced only here, so
        // a refused show leaves the previous callback in place.
        if (dpp.isContentAvailable && dpp.isContentReady) {
            adPlaying = true
            callback = cb
            dpp.showContent()
        } else {
            cb(-1)  // ad not ready
        }
        // Runs after every attempt, shown or not, so the next call for this name works with a
        // fresh request.
        requestVideo(pname)
    }

    fun isPlaying() : Boolean {
        return adPlaying
    }

    /**
     * Both response handlers are empty, so the result of the spend is not reported to any caller.
     */
    fun callSpendCurrency(amount: Int) {
        Tapjoy.spendCurrency(amount, object : TJSpendCurrencyListener {
            override fun onSpendCurrencyResponse(currencyName: String, balance: Int) {
            }

            override fun onSpendCurrencyResponseFailure(error: String) {
            }
        })
    }

    // ========================================
    // TJPlacementListener
    // ========================================

    override fun onRequestSuccess(placement: TJPlacement) {
        adReady = true
    }

    override fun onRequestFailure(placement: TJPlacement, error: TJError) {}

    override fun onContentReady(placement: TJPlacement) {}

    override fun onContentShow(placement: TJPlacement) {}

    override fun onContentDismiss(placement: TJPlacement) {
        Log.i(MainActivity.TAGAD, "Tapjoy direct play content did disappear")
        // Still playing here means the video was closed before it completed.
        if (adPlaying) {
            adPlaying = false
            callback(-1)
        }
    }

    override fun onPurchaseRequest(placement: TJPlacement, request: TJActionRequest, productId: String) {}

    override fun onRewardRequest(placement: TJPlacement, request: TJActionRequest, itemId: String, quantity: Int) {}

    // ========================================
    // TJPlacementVideoListener
    // ========================================

    override fun onVideoStart(placement: TJPlacement) {}

    /**
     * These overrides do nothing; video events are handled by myListener, which is the video
     * listener set on each placement.
     */
    override fun onVideoError(placement: TJPlacement, errorMessage: String) {}

    override fun onVideoComplete(placement: TJPlacement) {
    }

    /**
     * Example: showVideo("CHANGE_IMAGE", cb) plays, the video completes and the balance is 30, so
     * cb(30) runs and 30 is spent. The balance falls to 0, so the next reward counts only new
     * currency.
     */
    override fun onGetCurrencyBalanceResponse(currencyName: String, balance: Int) {
        callback(balance)
        callSpendCurrency(balance)
    }

    override fun onGetCurrencyBalanceResponseFailure(error: String) {
        callback(-1)  // the balance is left unspent, so the next reward still counts it
    }

}
