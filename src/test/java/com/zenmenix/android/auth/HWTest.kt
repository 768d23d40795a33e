package com.zenmenix.android.auth

import android.app.Activity
import android.util.Base64
import com.huawei.hms.iap.Iap
import com.huawei.hms.jos.JosApps
import java.security.KeyPairGenerator
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HWTest {

    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
    private val publicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)

    @After
    fun reset() {
        Iap.paid = false
        Iap.owned.clear()
        Iap.record.clear()
        JosApps.newerVersion = null
    }

    /** A paid purchase through AuthActivity; returns its result. */
    private fun pay(setup: BaseAuthBuildForHW.() -> Unit): AuthResult? {
        Iap.paid = true
        Iap.privateKey = keys.private
        val got = Got()
        Auth.withHW().apply { payParamsPublicKey = publicKey; payParamsProductId = "p1" }.apply(setup).pay(got)
        return through(got)
    }

    private fun query(record: Boolean): JSONArray {
        val got = Got()
        Auth.withHW().apply { payQueryParamsRecord = record }.payQuery(got)
        return JSONArray((through(got, null) as AuthResult.Success).data)
    }

    @Test
    fun loginAnswersTheAuthorizationCode() {
        val got = Got()
        Auth.withHW().login(got)
        assertEquals("code-com.zenmenix.android.auth", (through(got) as AuthResult.Success).data)
    }

    @Test
    fun payIsCancelledUnlessPaidThenHostedOrPriced() {
        val unpaid = Got()
        Auth.withHW().apply { payParamsProductId = "p1" }.pay(unpaid)
        assertEquals(AuthResult.Cancel(With.HW, Action.Pay), through(unpaid))
        val priced = JSONObject((pay { payParamsAmount = "6.00" } as AuthResult.Success).data!!)
        assertEquals("p1", priced.getString("productId"))
        assertEquals("6.00", priced.getString("price"))
        val hosted = JSONObject((pay { payParamsIsProductHosting = true; payParamsHostingProductId = "h1" } as AuthResult.Success).data!!)
        assertEquals("h1", hosted.getString("productId"))
        assertFalse(hosted.has("price"))
    }

    @Test
    fun badSignatureIsAnError() {
        val other = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        val result = pay { payParamsPublicKey = Base64.encodeToString(other.public.encoded, Base64.NO_WRAP) }
        assertTrue(result is AuthResult.Error)
    }

    @Test
    fun payQueryAndConsumeOwnedOrRecord() {
        val token = JSONObject((pay {} as AuthResult.Success).data!!).getString("purchaseToken")
        assertEquals(1, query(false).length())
        val consume = Got()
        Auth.withHW().apply { payConsumeParamsPurchaseToken = token }.payConsume(consume)
        assertTrue(through(consume, null) is AuthResult.Success)
        assertEquals(0, query(false).length())
        assertEquals(token, JSONObject(query(true).getString(0)).getString("purchaseToken"))
        val again = Got()
        Auth.withHW().apply { payConsumeParamsPurchaseToken = token }.payConsume(again)
        assertTrue(through(again, null) is AuthResult.Error)
    }

    @Test
    fun checkUpdateShowsTheDialogOnlyForANewerVersion() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        var outcome: String? = null
        Auth.withHW().checkUpdate(activity, true) { outcome = it }
        assertEquals("已是最新版本", outcome)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        JosApps.newerVersion = "2.0"
        Auth.withHW().checkUpdate(activity, true) { outcome = it }
        assertTrue(outcome!!.contains("2.0"))
        assertFalse(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable)
    }

    @Test
    fun cancelledSignInIsCancel() {
        val got = Got()
        Auth.withHW().login(got)
        assertEquals(AuthResult.Cancel(With.HW, Action.Login), through(got, Activity.RESULT_CANCELED))
    }
}
