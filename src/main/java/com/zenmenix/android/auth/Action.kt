/*
 * Names, as enum constants, each kind of operation, from login and payment to sharing.
 */
package com.zenmenix.android.auth

enum class Action {
    Login,
    Pay,
    TreatyPay,
    PayQuery,
    PayConsume,
    CommodityQuery,
    ShareLink,
    ShareImage,
    ShareTextImage,
}
