/*
 * Describes one saved work item; file builds a new File from filePath on every read.
 */
package com.lanrania.module_custom.data

import java.io.File

data class WorkRecord(
    val id: String,
    val type: WorkType,
    val name: String,
    val mimeType: String,
    val filePath: String,
    val meta: String,
    val createdAt: Long
) {
    val file: File
        get() = File(filePath)
}
