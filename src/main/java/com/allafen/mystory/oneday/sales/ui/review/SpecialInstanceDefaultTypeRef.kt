/*
 * A Kodein type token that captures ReviewViewModelFactory as a generic type for dependency
 * lookups.
 */
package com.allafen.mystory.oneday.sales.ui.review

import org.kodein.di.TypeReference

class SpecialInstanceDefaultTypeRef: TypeReference<ReviewViewModelFactory>()
