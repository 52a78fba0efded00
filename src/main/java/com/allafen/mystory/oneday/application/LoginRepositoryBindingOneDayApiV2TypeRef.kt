/*
 * Type token for OneDayApiV2, used by LoginRepositoryBinding for its first argument.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.OneDayApiV2
import org.kodein.di.TypeReference

class LoginRepositoryBindingOneDayApiV2TypeRef : TypeReference<OneDayApiV2>()
