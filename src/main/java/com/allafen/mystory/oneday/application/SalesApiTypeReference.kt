/*
 * Subclassing Kodein's TypeReference keeps the SalesApi type argument readable at runtime for
 * bindings.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.SalesApi

import org.kodein.di.TypeReference

class SalesApiTypeReference : TypeReference<SalesApi>() {
}
