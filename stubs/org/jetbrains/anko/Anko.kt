// Stand-in for the Anko library (not served): the two helpers that the screens call.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View

// Starts T with each pair put as an extra.
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        // Only Int, Parcelable and null are accepted; Anko's helper also takes strings, other
        // numbers, arrays and Serializable values.
        when (value) {
            is Int -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            null -> intent.putExtra(key, null as Parcelable?)
            else -> throw IllegalArgumentException("Extra $key has an unsupported type")
        }
    }
    startActivity(intent)
}

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException()
    set(value) = setBackgroundResource(value)
