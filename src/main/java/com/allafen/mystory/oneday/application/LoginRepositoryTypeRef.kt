/*
 * Type token for LoginRepository, letting Kodein resolve that binding by its exact type.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.LoginRepository
import org.kodein.di.TypeReference

class LoginRepositoryTypeRef : TypeReference<LoginRepository>()
