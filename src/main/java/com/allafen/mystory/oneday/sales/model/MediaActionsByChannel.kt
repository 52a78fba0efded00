/*
 * Wrapper holding a string-keyed map of MediaActionsItem values, null until assigned.
 */
package com.allafen.mystory.oneday.sales.model

data class MediaActionsByChannel(var data: Map<String, MediaActionsItem>? = null)
