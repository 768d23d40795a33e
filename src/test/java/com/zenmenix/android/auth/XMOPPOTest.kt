package com.zenmenix.android.auth

import android.app.Activity
import android.content.DialogInterface
import com.nearme.game.sdk.GameCenterSDK
import com.xiaomi.gamecenter.sdk.MiCommplatform
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class XMOPPOTest {

    @After
    fun unpaid() {
        MiCommplatform.paid = false
        GameCenterSDK.paid = false
    }

    private fun xm(setup: BaseAuthBuildForXM.() -> Unit, call: BaseAuthBuildForXM.(Got) -> Unit = { pay(it) }): AuthResult? {
        val got = Got()
        Auth.withXM().apply(setup).call(got)
        return through(got, null)
    }

    private fun oppo(): AuthResult? {
        val got = Got()
        Auth.withOPPO().apply { payParamsOrderId = "o1"; payParamsAmount = 100 }.pay(got)
        return got.await()
    }

    @Test
    fun xmLoginAndIsLogin() {
        val login = xm({ loginParamsAccountType = XMAccountType.App }) { login(it) }
        assertEquals("uid-xm_test_app-0", JSONObject((login as AuthResult.Success).data!!).getString("uid"))
        assertTrue(Auth.withXM().isLogin())
    }

    @Test
    fun xmPayTypesAndPayBeforeSetUp() {
        assertEquals(AuthResult.Cancel(With.XM, Action.Pay), xm({ payParamsAmount = 100 }))
        MiCommplatform.paid = true
        assertEquals("o1", (xm({ payParamsOrderId = "o1"; payParamsAmount = 100 }) as AuthResult.Success).data)
        assertTrue(xm({ payParamsPayType = XMPayType.CodeConsume; payParamsAmount = 100 }) is AuthResult.Error)
        assertTrue(xm({ payParamsPayType = XMPayType.CodeConsume; payParamsProductCode = "c1" }) is AuthResult.Success)
        MiCommplatform.appInfo = null
        assertTrue(xm({ payParamsAmount = 100 }) is AuthResult.Error)
    }

    @Test
    fun oppoPayBeforeAndAfterStart() {
        GameCenterSDK.loggedIn = false
        assertTrue(oppo() is AuthResult.Error)
        val activity = Robolectric.setupActivity(Activity::class.java)
        Auth.withOPPO().start(activity)
        assertEquals(AuthResult.Cancel(With.OPPO, Action.Pay), oppo())
        GameCenterSDK.paid = true
        assertEquals(AuthResult.Success(With.OPPO, Action.Pay, "o1", "o1"), oppo())
    }

    @Test
    fun oppoExitFinishesWhenConfirmed() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        Auth.withOPPO().exit(activity)
        assertFalse(activity.isFinishing)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
