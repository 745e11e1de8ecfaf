package app.listeners

import java.io.File

/** Writes these bytes to [file], creating its folder first; an existing file is replaced. */
fun ByteArray.saveToFile(file: File) {
    // The result of mkdirs is not checked; a folder that could not be made makes writeBytes throw.
    file.parentFile?.mkdirs()
    file.writeBytes(this)
}
