/*
 * Subclassing Kodein's TypeReference keeps the CompilationApi type argument readable at runtime
 * for bindings.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.CompilationApi

import org.kodein.di.TypeReference

class CompilationApiTypeReference : TypeReference<CompilationApi>() {
}
