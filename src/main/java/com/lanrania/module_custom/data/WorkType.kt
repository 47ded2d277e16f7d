/*
 * Kinds of saved work; the receiver parses them by exact constant name.
 */
package com.lanrania.module_custom.data

enum class WorkType {
    VIDEO,
    AUDIO,
    IMAGE,
    DOCUMENT
}
