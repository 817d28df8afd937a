package app.core

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

/** The app's default shared preferences. */
fun getPrefs(context: Context): SharedPreferences = context.defaultPrefs

/** The application context of [act], for stores that outlive the screen. */
fun getContextFrom(act: Activity): Context = act.applicationContext

/** The running app's version code, as ExamApp records it on start. */
fun getVersionCode(act: Activity): Int = act.getExamApp().appInfo.get().versionCode
