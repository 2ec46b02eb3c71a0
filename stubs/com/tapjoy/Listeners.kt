// Stand-in for the Tapjoy ad SDK's listener and value types (see Tapjoy.kt), with the callbacks
// this app implements.
package com.tapjoy

interface TJConnectListener {
    fun onConnectSuccess()
    fun onConnectFailure()
}

interface TJPlacementListener {
    fun onRequestSuccess(placement: TJPlacement)
    fun onRequestFailure(placement: TJPlacement, error: TJError)
    fun onContentReady(placement: TJPlacement)
    fun onContentShow(placement: TJPlacement)
    fun onContentDismiss(placement: TJPlacement)
    fun onPurchaseRequest(placement: TJPlacement, request: TJActionRequest, productId: String)
    fun onRewardRequest(placement: TJPlacement, request: TJActionRequest, itemId: String, quantity: Int)
}

interface TJPlacementVideoListener {
    fun onVideoStart(placement: TJPlacement)
    fun onVideoError(placement: TJPlacement, message: String)
    fun onVideoComplete(placement: TJPlacement)
}

interface TJGetCurrencyBalanceListener {
    fun onGetCurrencyBalanceResponse(currencyName: String, balance: Int)
    fun onGetCurrencyBalanceResponseFailure(error: String)
}

interface TJSpendCurrencyListener {
    fun onSpendCurrencyResponse(currencyName: String, balance: Int)
    fun onSpendCurrencyResponseFailure(error: String)
}

fun interface TJEarnedCurrencyListener {
    fun onEarnedCurrency(currencyName: String, amount: Int)
}

/**
 * TJError here has no members, unlike the Tapjoy SDK's TJError, which holds an error code and
 * message.
 */
class TJError

interface TJActionRequest
