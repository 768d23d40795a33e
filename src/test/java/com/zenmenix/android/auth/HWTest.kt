package com.zenmenix.android.auth

import android.app.Activity
import android.util.Base64
import com.huawei.hms.iap.Iap
import com.huawei.hms.jos.JosApps
import java.security.KeyPairGenerator
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HWTest {

    private fun key() = KeyPairGenerator.getInstance("RSA").genKeyPair()

    private val keys = key()

    @After
    fun reset() {
        Iap.paid = false
        Iap.owned.clear()
        Iap.record.clear()
    }

    /** A call through AuthActivity; with a result code, the stand-in's answer comes back. */
    private fun hw(resultCode: Int? = Activity.RESULT_OK, call: AuthBuildForHW.(Got) -> Unit): AuthResult? {
        val got = Got()
        (Auth.withHW() as AuthBuildForHW).apply { payParamsPublicKey = Base64.encodeToString(keys.public.encoded, 0) }.call(got)
        return through(got, resultCode)
    }

    private fun paid(setup: AuthBuildForHW.() -> Unit): JSONObject {
        Iap.paid = true
        Iap.privateKey = keys.private
        return JSONObject((hw { setup(); pay(it) } as AuthResult.Success).data!!)
    }

    private fun query(record: Boolean) =
        JSONArray((hw(null) { payQueryParamsRecord = record; payQuery(it) } as AuthResult.Success).data)

    @Test
    fun loginAnswersTheCodeOrCancel() {
        assertEquals("code-com.zenmenix.android.auth", (hw { login(it) } as AuthResult.Success).data)
        assertEquals(AuthResult.Cancel(With.HW, Action.Login), hw(Activity.RESULT_CANCELED) { login(it) })
    }

    @Test
    fun payUnpaidPricedHostedOrBadlySigned() {
        assertEquals(AuthResult.Cancel(With.HW, Action.Pay), hw { pay(it) })
        assertEquals("6.00", paid { payParamsProductId = "p1"; payParamsAmount = "6.00" }.getString("price"))
        val hosted = paid { payParamsIsProductHosting = true; payParamsHostingProductId = "h1" }
        assertEquals("h1", hosted.getString("productId"))
        assertFalse(hosted.has("price"))
        Iap.privateKey = key().private
        assertTrue(hw { pay(it) } is AuthResult.Error)
    }

    @Test
    fun payQueryAndConsumeOwnedOrRecord() {
        val token = paid {}.getString("purchaseToken")
        assertEquals(1, query(false).length())
        assertTrue(hw(null) { payConsumeParamsPurchaseToken = token; payConsume(it) } is AuthResult.Success)
        assertEquals(0, query(false).length())
        assertTrue(query(true).getString(0).contains(token))
        assertTrue(hw(null) { payConsumeParamsPurchaseToken = token; payConsume(it) } is AuthResult.Error)
    }

    @Test
    fun checkUpdateShowsTheDialogOnlyForANewerVersion() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        var outcome: String? = null
        Auth.withHW().checkUpdate(activity, true) { outcome = it }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        JosApps.newerVersion = "2.0"
        Auth.withHW().checkUpdate(activity, true) { outcome = it }
        JosApps.newerVersion = null
        assertEquals("发现新版本: 2.0", outcome)
        assertFalse(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable)
    }
}
