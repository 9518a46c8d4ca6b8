/*
 * Short extension helpers that set a view's visibility or enabled state.
 */
package com.jalranex.android.boldapp.utils

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}
