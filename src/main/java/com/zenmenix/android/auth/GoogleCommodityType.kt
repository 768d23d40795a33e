/*
 * Tells one-off product purchases (INAPP) apart from subscriptions (SUBS).
 */
package com.zenmenix.android.auth

enum class GoogleCommodityType{
    INAPP,        //产品
    SUBS          //订阅
}
