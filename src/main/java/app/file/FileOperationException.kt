/*
 * Builds an IOException whose message is the source file, then " -> target" when a target is
 * given, then ": reason" when a reason is given.
 */
package app.file

import java.io.File
import java.io.IOException

open class FileOperationException(
    source: File,
    target: File?,
    reason: String?
) : IOException(
    buildMessage(source, target, reason)
)

/**
 * For example, source a.txt, target b.txt and reason "exists" give "a.txt -> b.txt: exists". Null
 * parts are left out.
 */
private fun buildMessage(source: File, target: File?, reason: String?) =
    StringBuilder(source.toString()).apply {
        if (target != null) append(" -> $target")
        if (reason != null) append(": $reason")
    }.toString()
