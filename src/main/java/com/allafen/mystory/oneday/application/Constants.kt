package com.allafen.mystory.oneday.application

import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions

/**
 * Region-dependent hosts. Every function takes an OnedayRegion name ("US", "EU", "CA"); any other
 * value falls back to the US hosts, the same as the stored-region default.
 */
object Constants {

    enum class Environment {
        DEV,
        QA,
        PROD
    }

    /**
     * The environment this build talks to, reported to Pendo as "State/Environment".
     */
    val type: Environment = Environment.PROD

    private fun regionOf(region: String): OnedayRegion =
        OnedayRegion.values().firstOrNull { it.name == region } ?: OnedayRegion.US

    /**
     * Base URL of the OneDay REST server (Retrofit base and SignalR host).
     */
    fun getServerUrl(region: String): String = when (regionOf(region)) {
        OnedayRegion.US -> "https://api.service.example/"
        OnedayRegion.EU -> "https://api-eu.service.example/"
        OnedayRegion.CA -> "https://api-ca.service.example/"
    }

    /**
     * Base URL of the Enquire CRM integration.
     */
    fun getCRMUrl(region: String): String = when (regionOf(region)) {
        OnedayRegion.US -> "https://crm.service.example/"
        OnedayRegion.EU -> "https://crm-eu.service.example/"
        OnedayRegion.CA -> "https://crm-ca.service.example/"
    }

    /**
     * Base URL of the Sherpa CRM integration.
     */
    fun getSherpaUrl(region: String): String = when (regionOf(region)) {
        OnedayRegion.US -> "https://sherpa.service.example/"
        OnedayRegion.EU -> "https://sherpa-eu.service.example/"
        OnedayRegion.CA -> "https://sherpa-ca.service.example/"
    }

    /**
     * Base URL that stored S3 object paths (thumbnails) are appended to.
     */
    fun getAwsDownloadUrl(region: String): String = when (regionOf(region)) {
        OnedayRegion.US -> "https://media.service.example/"
        OnedayRegion.EU -> "https://media-eu.service.example/"
        OnedayRegion.CA -> "https://media-ca.service.example/"
    }

    /**
     * The AWS region holding the region's S3 bucket.
     */
    fun getS3Region(region: String): Region = when (regionOf(region)) {
        OnedayRegion.US -> Region.getRegion(Regions.US_EAST_1)
        OnedayRegion.EU -> Region.getRegion(Regions.EU_WEST_1)
        OnedayRegion.CA -> Region.getRegion(Regions.CA_CENTRAL_1)
    }
}
