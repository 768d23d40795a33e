/*
 * Covers the Xiaomi and OPPO builders against stubbed SDKs. The Xiaomi tests run login and payment
 * through via and check the shared login flag, the amount and product-code pay types, and paying
 * after the stub's app info is cleared. The OPPO tests show that payment fails before start, is
 * cancelled while unpaid, and succeeds with the order id once paid. They also show that exit
 * finishes the activity only after the dialog's positive button is pressed.
 */
package com.zenmenix.android.auth

import android.app.Activity
import android.content.DialogInterface
import com.nearme.game.sdk.GameCenterSDK
import com.xiaomi.gamecenter.sdk.MiCommplatform
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class XMOPPOTest {

    /**
     * via(null): Xiaomi results come from the SDK callback, not from an activity result.
     */
    private fun xmPay(setup: BaseAuthBuildForXM.() -> Unit) = Auth.withXM().apply(setup).via(null) { pay(it) }

    private fun oppoPay() = await { Auth.withOPPO().apply { payParamsOrderId = "o1"; payParamsAmount = 100 }.pay(it) }

    @Test
    fun xmLoginAndIsLogin() {
        val login = Auth.withXM().via(null) { loginParamsAccountType = XMAccountType.App; login(it) }
        assertTrue(login.data!!.contains("uid-xm_test_app-0"))
        // A new builder reports isLogin true because the flag lives in the companion object.
        assertTrue(Auth.withXM().isLogin())
    }

    @Test
    fun xmPay() {
        assertEquals(AuthResult.Cancel(With.XM, Action.Pay), xmPay { payParamsAmount = 100 })
        MiCommplatform.paid = true
        assertEquals("o1", xmPay { payParamsOrderId = "o1"; payParamsAmount = 100 }.data)
        MiCommplatform.paid = false
    }

    @Test
    fun xmPayTypesAndPayBeforeSetUp() {
        MiCommplatform.paid = true
        // A product-code payment with only an amount fails, and it succeeds once a product code is
        // set.
        assertTrue(xmPay { payParamsPayType = XMPayType.CodeConsume; payParamsAmount = 100 } is AuthResult.Error)
        assertTrue(xmPay { payParamsPayType = XMPayType.CodeConsume; payParamsProductCode = "c1" } is AuthResult.Success)
        // Clearing the stub's app info makes a later payment fail.
        MiCommplatform.appInfo = null
        assertTrue(xmPay { payParamsAmount = 100 } is AuthResult.Error)
        MiCommplatform.paid = false
    }

    @Test
    fun oppoStartAndPay() {
        GameCenterSDK.loggedIn = false
        // Paying before start, with the stub logged out, gives an error.
        assertTrue(oppoPay() is AuthResult.Error)
        Auth.withOPPO().start(Robolectric.setupActivity(Activity::class.java))
        assertEquals(AuthResult.Cancel(With.OPPO, Action.Pay), oppoPay())
        GameCenterSDK.paid = true
        assertEquals(AuthResult.Success(With.OPPO, Action.Pay, "o1", "o1"), oppoPay())
        GameCenterSDK.paid = false
    }

    @Test
    fun oppoExit() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        Auth.withOPPO().exit(activity)
        // The activity keeps running until the exit dialog is confirmed. idle then lets the finish
        // callback run.
        assertFalse(activity.isFinishing)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
