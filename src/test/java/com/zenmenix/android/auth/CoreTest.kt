/*
 * Checks the shared Auth helpers under Robolectric. Startup sets the context even when one
 * provider's configuration fails. Metadata lookups return null for absent keys. Thumbnails are
 * scaled to 120 by 120 and encoded as JPEG.
 */
package com.zenmenix.android.auth

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreTest {

    @Test
    fun startUpSetsTheContextEvenWhenAnInitConfigFails() {
        assertSame(app, Auth.context)
        removeMetaData("XM_APP_ID")
        // With XM_APP_ID removed, the Xiaomi initConfig throws. The context still stays the
        // application, not the base context passed in.
        Auth.initAuth(app.baseContext)
        assertSame(app, Auth.context)
    }

    @Test
    fun metaData() {
        assertEquals("wx_test_app", Auth.getMetaData("WX_APP_ID"))
        assertNull(Auth.getMetaData("ABSENT_KEY"))
    }

    @Test
    fun thumbnail() {
        val bytes = Auth.extractThumbnail(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888))!!
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        // A 400 by 300 bitmap comes back 120 by 120. Adding 256 turns the signed bytes 0xFF and
        // 0xD8 into their unsigned values, which is the JPEG start marker.
        assertEquals(listOf(120, 120, 0xFF, 0xD8), listOf(options.outWidth, options.outHeight, bytes[0] + 256, bytes[1] + 256))
    }
}
