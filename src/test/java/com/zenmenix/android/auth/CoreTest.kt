package com.zenmenix.android.auth

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreTest {

    @Test
    fun startUpSetsTheApplicationContext() {
        assertSame(RuntimeEnvironment.getApplication(), Auth.context)
    }

    @Test
    fun metaDataComesFromTheAppManifest() {
        assertEquals("test value", Auth.getMetaData("TEST_KEY"))
        assertNull(Auth.getMetaData("ABSENT_KEY"))
    }

    @Test
    fun thumbnailIsA120JpegOfTheBitmap() {
        val bytes = Auth.extractThumbnail(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888))!!
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        assertEquals(120, options.outWidth)
        assertEquals(120, options.outHeight)
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), bytes.take(2))
    }
}
