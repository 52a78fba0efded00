package com.allafen.mystory.oneday.util

import kotlin.jvm.JvmStatic

// App flavour is derived from the application id
object AppUtil {
  /**
   * The id is a fixed literal, so each of these checks returns the same value on every call.
   */
  fun isSalesApp(): Boolean {
    return "com.allafen.mystory".contains("mystory")
  }

  @JvmStatic
  fun isConveyApp(): Boolean {
    return "com.allafen.mystory".contains("convey")
  }

  fun isBusinessApp(): Boolean {
    return "com.allafen.mystory".contains("business")
  }
}
