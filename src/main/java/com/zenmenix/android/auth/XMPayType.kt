package com.zenmenix.android.auth

//XM支付类型
enum class XMPayType { Amount, CodeConsume, CodeUnconsumable, CodeSubscription }
