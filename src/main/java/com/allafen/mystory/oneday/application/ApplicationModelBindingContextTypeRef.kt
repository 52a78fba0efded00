package com.allafen.mystory.oneday.application

import android.content.Context
import org.kodein.di.TypeReference

/**
 * Runtime type key for ApplicationModel's Context, the untagged Context binding.
 */
class ApplicationModelBindingContextTypeRef : TypeReference<Context>()
