/*
 * Type token for SalesApi, used by EventRepositoryBinding to resolve its argument.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.SalesApi
import org.kodein.di.TypeReference

class EventRepositoryBindingSalesApiTypeRef : TypeReference<SalesApi>()
