/*
 * Subclassing Kodein's TypeReference keeps the CompilationRepository type argument readable at
 * runtime for binding lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.CompilationRepository

import org.kodein.di.TypeReference

class CompilationRepositoryTypeReference : TypeReference<CompilationRepository>() {
}
