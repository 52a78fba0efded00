/*
 * Captures ReviewViewModelFactory as a type token so Kodein can resolve its binding.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.review.ReviewViewModelFactory
import org.kodein.di.TypeReference

class ReviewViewModelFactoryTypeRef : TypeReference<ReviewViewModelFactory>()
