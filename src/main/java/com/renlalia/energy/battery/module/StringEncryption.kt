package com.renlalia.energy.battery.module

import java.security.MessageDigest

object StringEncryption {
    /** The SHA-1 of the text's UTF-8 bytes, as 40 lowercase hex digits. */
    fun SHA1(text: String): String =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
