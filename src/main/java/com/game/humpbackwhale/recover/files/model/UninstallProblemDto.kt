package com.game.humpbackwhale.recover.files.model

import androidx.annotation.DrawableRes

/**
 * One row of the uninstall problem list: image, text and the action button text.
 */
data class UninstallProblemDto(
    @DrawableRes val imageRes: Int,
    val txt: String,
    val buttonTxt: String
)
