package com.allafen.mystory.oneday.model

/**
 * Receives the company's branding (colours, logos) when registered with CompanyAttributes and
 * each time it changes.
 */
interface CompanyListener {
    fun applyCompanyAttributes(attributes: CompanyAttributes)
}
