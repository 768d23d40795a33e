/*
 * Lists the three scenes a WX share can target; Session is the default.
 */
package com.zenmenix.android.auth

enum class WXShareScene {
    Session,
    Timeline,
    Favorite
}
