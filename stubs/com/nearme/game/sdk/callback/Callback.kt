// Stand-in for the OPPO game SDK, which is not served here.
package com.nearme.game.sdk.callback

interface ApiCallback {
    fun onSuccess(msg: String?)
    fun onFailure(msg: String?, code: Int)
}

interface SinglePayCallback : ApiCallback

fun interface GameExitCallback {
    fun exitGame()
}
