/*
 * Type token for SalesApi, used by LoginRepositoryBinding for its second argument.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.SalesApi
import org.kodein.di.TypeReference

class LoginRepositoryBindingSalesApiTypeRef : TypeReference<SalesApi>()
