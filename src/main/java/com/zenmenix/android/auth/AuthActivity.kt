/*
 * Runs a registered platform builder inside an activity. A caller adds a builder with addBuilder,
 * then starts this activity with the builder's sign and a With name in the extras. onCreate takes
 * the builder with a matching sign out of the shared set, checks that it is the expected subtype
 * and calls its onAction with this activity. HW, QQ, WB and YL builders are also kept in fields so
 * that onActivityResult can forward results to them, and onDestroy clears those fields. If either
 * extra is missing, every pending builder gets an error, the set is emptied and the activity
 * finishes.
 */
package com.zenmenix.android.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

class AuthActivity : Activity() {

    companion object {
        /**
         * This set is shared by all instances of the activity; builders wait here until an
         * onCreate claims them.
         */
        private val mBuilderSet = HashSet<BaseAuthBuild>()

        fun addBuilder(build: BaseAuthBuild) {
            mBuilderSet.add(build)
        }

        /**
         * The first builder whose sign matches is removed as it is returned, so each registered
         * builder is handed out at most once. An empty sign returns null without searching.
         */
        @Synchronized
        private fun getBuilder(sign: String): BaseAuthBuild? {
            var result: BaseAuthBuild? = null
            if (!TextUtils.isEmpty(sign)) {
                val iterator = mBuilderSet.iterator()
                while (iterator.hasNext()) {
                    val b = iterator.next()
                    if (b.signMatching(sign)) {
                        result = b
                        iterator.remove()
                        break
                    }
                }
            }
            return result
        }
    }

    private var mAuthBuildForHW: BaseAuthBuildForHW? = null
    private var mAuthBuildForQQ: BaseAuthBuildForQQ? = null
    private var mAuthBuildForWB: BaseAuthBuildForWB? = null
    private var mAuthBuildForYL: BaseAuthBuildForYL? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sign = intent.getStringExtra(Auth.SignKey)
        val with = intent.getStringExtra(Auth.WithKey)
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(with)) {
            // valueOf throws IllegalArgumentException for a name that is not a With constant.
            when (With.valueOf(with!!)) {
                With.HW -> initHW(getBuilder(sign!!))
                With.QQ -> initQQ(getBuilder(sign!!))
                With.WB -> initWB(getBuilder(sign!!))
                With.ZFB -> initZFB(getBuilder(sign!!))
                With.XM -> initXM(getBuilder(sign!!))
                With.YL -> initYL(getBuilder(sign!!))
                With.Google -> initGoogle(getBuilder(sign!!))
                else -> {
                    getBuilder(sign!!)?.buildError("初始化 Build 异常: 异常的调用", this)
                }
            }
        } else {
            // Every builder waiting in the set fails, not only the one meant for this launch,
            // because there is no sign to pick one out.
            for (build in mBuilderSet) {
                build.buildError("初始化 Build 异常: 异常的调用")
            }
            mBuilderSet.clear()
            // Only this branch finishes the activity here. The other paths leave it open after
            // onAction.
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result goes to every builder that is still stored. Only the QQ builder's onResult is
        // called without the activity.
        mAuthBuildForHW?.onResult(requestCode, resultCode, data, this)
        mAuthBuildForQQ?.onResult(requestCode, resultCode, data)
        mAuthBuildForWB?.onResult(requestCode, resultCode, data, this)
        mAuthBuildForYL?.onResult(requestCode, resultCode, data, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAuthBuildForHW = null
        mAuthBuildForQQ = null
        mAuthBuildForWB = null
        mAuthBuildForYL = null
    }

    private fun initHW(build: BaseAuthBuild?) {
        if (build is BaseAuthBuildForHW) {
            mAuthBuildForHW = build
            mAuthBuildForHW?.onAction(this)
        } else {
            buildErrorType(build)
        }
    }

    private fun initQQ(build: BaseAuthBuild?) {
        if (build is BaseAuthBuildForQQ) {
            mAuthBuildForQQ = build
            mAuthBuildForQQ?.onAction(this)
        } else {
            buildErrorType(build)
        }
    }

    private fun initWB(build: BaseAuthBuild?) {
        if (build is BaseAuthBuildForWB) {
            mAuthBuildForWB = build
            mAuthBuildForWB?.onAction(this)
        } else {
            buildErrorType(build)
        }
    }

    /**
     * ZFB, XM and Google builders are not kept in fields, so they never receive onActivityResult.
     */
    private fun initZFB(build: BaseAuthBuild?) {
        if (build is BaseAuthBuildForZFB) {
            build.onAction(this)
        } else {
            buildErrorType(build)
        }
    }

    private fun initXM(build: BaseAuthBuild?) {
        if (build is BaseAuthBuildForXM) {
            build.onAction(this)
        } else {
            buildErrorType(build)
        }
    }

    private fun initYL(build: BaseAuthBuild?) {
        if (build is BaseAuthBuildForYL) {
            mAuthBuildForYL = build
            mAuthBuildForYL?.onAction(this)
        } else {
            buildErrorType(build)
        }
    }

    private fun initGoogle(build: BaseAuthBuild?) {
        if (build is BaseAuthBuildForGoogle) {
            build.onAction(this)
        } else {
            buildErrorType(build)
        }
    }

    /**
     * When no builder matched the sign, build is null, so no callback is made at all.
     */
    private fun buildErrorType(build: BaseAuthBuild?) {
        build?.buildError("初始化 Build 异常：异常的 Build 类型", this)
    }

}
