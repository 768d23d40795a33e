/*
 * Names the channels a builder binds to; each base builder passes one.
 */
package com.zenmenix.android.auth

enum class With {
    HW, OPPO, XM, QQ, WB, WX, ZFB, Google, YL
}
