/*
 * Type token for Context, used by SalesDatabaseBinding to resolve its constructor argument.
 */
package com.allafen.mystory.oneday.application

import android.content.Context
import org.kodein.di.TypeReference

class SalesDatabaseBindingContextTypeRef : TypeReference<Context>()
