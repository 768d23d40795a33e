// Stand-in for Huawei HMS Core, which is not served here: a task that is already done.
package com.huawei.hmf.tasks

class Task<T> internal constructor(private val result: T?, private val e: Exception?) {
    fun addOnSuccessListener(listener: (T) -> Unit) = apply { if (e == null) listener(result as T) }

    fun addOnFailureListener(listener: (Exception) -> Unit) = apply { e?.let(listener) }
}
