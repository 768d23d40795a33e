/*
 * Robolectric tests that run payments through Auth.withZFB and Auth.withYL against the PayTask and
 * UPPayAssistEx stubs, and check how AuthActivity treats the Intents it is launched with. Each
 * payment test sets the stub's static paid flag and then clears it, because the flag is shared by
 * every later test.
 */
package com.zenmenix.android.auth

import android.content.Intent
import com.alipay.sdk.app.PayTask
import com.unionpay.UPPayAssistEx
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZFBYLTest {

    @Test
    fun zfbPay() {
        // With paid false the stub answers unpaid, which must come back as a Cancel for ZFB and
        // Pay.
        assertEquals(AuthResult.Cancel(With.ZFB, Action.Pay), Auth.withZFB().via(null) { pay(it) })
        PayTask.paid = true
        // The stub's result text is "paid: " plus the order info, so "o1" gives "paid: o1".
        assertEquals("paid: o1", Auth.withZFB().via(null) { payParamsOrderInfo = "o1"; pay(it) }.data)
        PayTask.paid = false
    }

    @Test
    fun zfbTreatyPay() {
        PayTask.paid = true
        assertEquals("paid: t1", Auth.withZFB().via(null) { treatyPayParamsData = "t1"; treatyPay(it) }.data)
        PayTask.paid = false
    }

    @Test
    fun ylPayLiveOrTest() {
        assertEquals(AuthResult.Cancel(With.YL, Action.Pay), Auth.withYL().via { pay(it) })
        UPPayAssistEx.paid = true
        // The stub echoes "orderInfo/mode", so the data shows the mode: 00 by default, 01 once
        // payParamsTest is set.
        assertEquals("o1/00", Auth.withYL().via { payParamsOrderInfo = "o1"; pay(it) }.data)
        assertEquals("o1/01", Auth.withYL().via { payParamsOrderInfo = "o1"; payParamsTest = true; pay(it) }.data)
        UPPayAssistEx.paid = false
    }

    @Test
    fun authActivityPaths() {
        // Under another With than its own: Error.
        assertTrue(await {
            Auth.withYL().pay(it)
            // The Intent YL started is relaunched with WithKey naming ZFB, which must end in
            // Error.
            launch(shadowOf(app).nextStartedActivity.putExtra(Auth.WithKey, With.ZFB.name))
        } is AuthResult.Error)
        // Claimed by its sign once only.
        Auth.withYL().pay()
        val intent = shadowOf(app).nextStartedActivity
        launch(intent)
        launch(intent)
        assertEquals(1, generateSequence { shadowOf(app).nextStartedActivity }.count { it.action == "com.unionpay.uppay.PAY" })
        // Without sign and with: every waiting builder fails.
        var bare: AuthActivity? = null
        assertTrue(await {
            Auth.withZFB().pay(it)
            // An AuthActivity with neither sign nor WithKey must fail the waiting builder and
            // finish.
            bare = launch(Intent(app, AuthActivity::class.java))
        } is AuthResult.Error)
        assertTrue(bare!!.isFinishing)
    }
}
