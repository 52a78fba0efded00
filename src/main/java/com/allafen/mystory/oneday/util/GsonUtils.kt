/*
 * Lets Gson parse JSON into a reified type, generics included, without the caller writing a
 * TypeToken.
 */
package com.allafen.mystory.oneday.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T : Any> Gson.fromJson(json: String): T = fromJson(json, object: TypeToken<T>() {}.type)
