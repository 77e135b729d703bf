/*
 * Keeps the application context; getAppContext throws until initSDK has stored it.
 */
package ly.img.android

import android.content.Context

object IMGLY {
    private lateinit var appContext: Context

    fun initSDK(context: Context) {
        appContext = context.applicationContext
    }

    fun getAppContext(): Context = appContext
}
