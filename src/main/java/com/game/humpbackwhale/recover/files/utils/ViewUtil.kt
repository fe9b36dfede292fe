/*
 * Adds Context extensions: dpToPx scales by display density and truncates, so 1.6 dp at density
 * 2.0 gives 3; openAppSettings opens this package's system details page.
 */
package com.game.humpbackwhale.recover.files.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.TypedValue

fun Context.dpToPx(dp: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
        .toInt()
}

fun Context.openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.parse("package:" + packageName)
    intent.data = uri
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    startActivity(intent)
}
