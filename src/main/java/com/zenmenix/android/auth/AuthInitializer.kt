/*
 * Runs Auth.initAuth at app start through androidx.startup, and depends on no other initializer.
 */
package com.zenmenix.android.auth

import android.content.Context
import androidx.startup.Initializer

class AuthInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Auth.initAuth(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
