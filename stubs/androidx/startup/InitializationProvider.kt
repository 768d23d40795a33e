// Stand-in for androidx.startup (App Startup), which is not served here: at app start it creates
// and runs each Initializer that its manifest meta-data names, dependencies first.
package androidx.startup

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri

class InitializationProvider : ContentProvider() {
    private val done = HashSet<Class<*>>()

    override fun onCreate(): Boolean {
        val c = context!!
        val metaData = c.packageManager.getProviderInfo(
            ComponentName(c, InitializationProvider::class.java), PackageManager.GET_META_DATA
        ).metaData ?: return true
        for (key in metaData.keySet()) {
            if (metaData.getString(key) == "androidx.startup") run(Class.forName(key))
        }
        return true
    }

    private fun run(cls: Class<*>) {
        if (!done.add(cls)) return
        val initializer = cls.getConstructor().newInstance() as Initializer<*>
        initializer.dependencies().forEach { run(it) }
        initializer.create(context!!)
    }

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?): Int = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?): Int = 0
}
