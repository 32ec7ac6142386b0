/*
 * Reads a string from private SharePayed preferences; absent keys give null.
 */
package com.gallabex.gangqin

import android.content.Context

object SharePayed {
    fun getString(key: String, context: Context): String? =
            context.getSharedPreferences("SharePayed", Context.MODE_PRIVATE).getString(key, null)
}
