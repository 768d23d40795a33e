package com.zenmenix.android.auth

import android.content.Intent
import com.alipay.sdk.app.PayTask
import com.unionpay.UPPayAssistEx
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZFBYLTest {

    @After
    fun unpaid() {
        PayTask.paid = false
        UPPayAssistEx.paid = false
    }

    @Test
    fun zfbPayAndTreatyPay() {
        val unpaid = Got()
        Auth.withZFB().apply { payParamsOrderInfo = "o1" }.pay(unpaid)
        assertEquals(AuthResult.Cancel(With.ZFB, Action.Pay), through(unpaid, null))
        PayTask.paid = true
        val pay = Got()
        Auth.withZFB().apply { payParamsOrderInfo = "o1" }.pay(pay)
        assertEquals("paid: o1", (through(pay, null) as AuthResult.Success).data)
        val treaty = Got()
        Auth.withZFB().apply { treatyPayParamsData = "t1" }.treatyPay(treaty)
        assertEquals("paid: t1", (through(treaty, null) as AuthResult.Success).data)
    }

    @Test
    fun ylPayLiveOrTest() {
        val unpaid = Got()
        Auth.withYL().apply { payParamsOrderInfo = "o1" }.pay(unpaid)
        assertEquals(AuthResult.Cancel(With.YL, Action.Pay), through(unpaid))
        UPPayAssistEx.paid = true
        val test = Got()
        Auth.withYL().apply { payParamsOrderInfo = "o1"; payParamsTest = true }.pay(test)
        assertEquals("o1/01", (through(test) as AuthResult.Success).data)
    }

    @Test
    fun authActivityPaths() {
        val wrong = Got()
        Auth.withYL().pay(wrong)
        launch(shadowOf(app).nextStartedActivity.putExtra(Auth.WithKey, With.ZFB.name))
        assertTrue(wrong.await() is AuthResult.Error)
        val claimed = Got()
        Auth.withYL().pay(claimed)
        val intent = shadowOf(app).nextStartedActivity
        launch(intent)
        launch(intent)
        assertEquals(1, generateSequence { shadowOf(app).nextStartedActivity }.count { it.action == "com.unionpay.uppay.PAY" })
        val waiting = Got()
        Auth.withZFB().pay(waiting)
        val bare = launch(Intent(app, AuthActivity::class.java))
        assertTrue(waiting.await() is AuthResult.Error)
        assertTrue(bare.isFinishing)
    }
}
