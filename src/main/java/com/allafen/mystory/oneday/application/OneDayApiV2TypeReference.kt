/*
 * Subclassing Kodein's TypeReference keeps the OneDayApiV2 type argument readable at runtime for
 * bindings.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.OneDayApiV2

import org.kodein.di.TypeReference

class OneDayApiV2TypeReference : TypeReference<OneDayApiV2>() {
}
