/*
 * Subclassing Kodein's TypeReference keeps the UserRepository type argument readable at runtime
 * for bindings.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository

import org.kodein.di.TypeReference

class UserRepositoryTypeReference : TypeReference<UserRepository>() {
}
