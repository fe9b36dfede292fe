package com.game.humpbackwhale.recover.files.model

/**
 * One uninstall reason; isSelect holds the row's own selection.
 */
data class UninstallReasonDto(
    val txt: String,
    var isSelect: Boolean
)
