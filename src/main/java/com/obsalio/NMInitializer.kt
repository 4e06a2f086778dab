/*
 * Runs as an androidx.startup initializer. It makes sure WorkManager exists, sets up
 * NMMainModule's dependencies from the application context, and then hooks NMSDKModule's lifecycle
 * manager and observer into activity callbacks and the process lifecycle. initializeComponents
 * runs the process-lifecycle initializer before this one, so ProcessLifecycleOwner is ready when
 * the observer is added. Observer registration happens on the main thread, either inline or posted
 * to the main looper.
 */
package com.obsalio

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.Initializer
import androidx.work.Configuration
import androidx.work.WorkManager

class NMInitializer : Initializer<Unit> {

    private fun initLifeCycleObservers() {
        val lifeCycleManager = NMSDKModule.lifeCycleManager
        val lifeCycleObserver = NMSDKModule.lifeCycleObserver
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            (NMMainModule.context.applicationContext as Application).registerActivityLifecycleCallbacks(
                lifeCycleManager
            )
            ProcessLifecycleOwner.get().lifecycle.removeObserver(lifeCycleObserver)
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifeCycleObserver)
        } else {
            Handler(NMMainModule.context.mainLooper).post {
                (NMMainModule.context.applicationContext as Application).registerActivityLifecycleCallbacks(
                    lifeCycleManager
                )
                ProcessLifecycleOwner.get().lifecycle.addObserver(lifeCycleObserver)
            }
        }
    }

    override fun create(context: Context) {
        try {
            // getInstance throws when WorkManager has not been initialized yet; the catch then
            // initializes it with a default configuration.
            WorkManager.getInstance(context)
        } catch (e: Exception) {
            val configuration = Configuration.Builder().build()
            WorkManager.initialize(context, configuration)
        }
        // This must run before initLifeCycleObservers, which reads NMMainModule.context.
        NMMainModule.initializeDI(context.applicationContext)
        initLifeCycleObservers()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    companion object {
        @JvmStatic
        fun initializeComponents(context: Context) {
            AppInitializer.getInstance(context).initializeComponent(
                ProcessLifecycleInitializer::class.java
            )
            AppInitializer.getInstance(context).initializeComponent(
                NMInitializer::class.java
            )
        }
    }
}
