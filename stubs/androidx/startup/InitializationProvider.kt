// Stand-in for androidx.startup, which is not served here: at app start it runs each Initializer
// that its manifest meta-data names, dependencies first.
package androidx.startup

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager.GET_META_DATA
import android.net.Uri

class InitializationProvider : ContentProvider() {
    private val done = HashSet<Class<*>>()

    override fun onCreate(): Boolean {
        val meta = context!!.packageManager.getProviderInfo(ComponentName(context!!, javaClass), GET_META_DATA).metaData
        meta?.keySet()?.filter { meta.getString(it) == "androidx.startup" }?.forEach { run(Class.forName(it)) }
        return true
    }

    private fun run(cls: Class<*>) {
        if (!done.add(cls)) return
        val initializer = cls.getConstructor().newInstance() as Initializer<*>
        initializer.dependencies().forEach { run(it) }
        initializer.create(context!!)
    }

    /**
     * These give null or zero here, unlike the androidx.startup provider, which throws
     * IllegalStateException.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(u: Uri) = null
    override fun insert(u: Uri, v: ContentValues?) = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
