/*
 * Sorts files oldest first by last-modified time.
 */
package com.lanrania.module_custom.ui

import java.io.File

import kotlin.comparisons.compareValues

/** 按最后修改时间升序排（最旧的在前） */
class LastModifiedComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        // compareValues avoids subtraction overflow; missing files report 0, so they sort first.
        return compareValues(o1.lastModified(), o2.lastModified())
    }
}
