/*
 * Subclassing Kodein's TypeReference keeps the SalesDatabase type argument readable at runtime for
 * bindings.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.database.SalesDatabase

import org.kodein.di.TypeReference

class SalesDatabaseTypeReference : TypeReference<SalesDatabase>() {
}
