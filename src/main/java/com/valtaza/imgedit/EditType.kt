package com.valtaza.imgedit

/**
 * The tool ImgEditActivity opens ("type" extra): MAIN offers every other one.
 */
enum class EditType { MAIN, PAINT, FILTER, STICKER, COLOR_TUNE, ADD_TEXT, CROP, ROTATE, MOSAIC, BEAUTY }
