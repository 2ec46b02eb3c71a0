/*
 * Stores the Application instance from its constructor so that context() can return the
 * application context from anywhere.
 */
package com.telvera.hgwya1

import android.app.Application
import android.content.Context

class App : Application() {

    init {
        instance = this
    }

    companion object {
        private var instance: App? = null

        fun context(): Context {
            return instance!!.applicationContext
        }
    }

    override fun onCreate() {
        super.onCreate()
        context()
    }

}
