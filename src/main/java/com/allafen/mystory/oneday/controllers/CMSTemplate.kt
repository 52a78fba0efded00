/*
 * Defines a fixed set of CMS template values, each wrapping an integer code, with groupings of
 * them and a lookup from a name string to the matching templates.
 */
package com.allafen.mystory.oneday.controllers

/**
 * No equals is defined, so two CMSTemplate objects with the same rawValue are not equal; compare
 * against the companion instances, which then match by identity.
 */
class CMSTemplate(var rawValue: Int) {
    companion object {
        val categories = CMSTemplate(0)
        val moments = CMSTemplate(1)
        val audios = CMSTemplate(2)
        val themes = CMSTemplate(3)
        val themeImages = CMSTemplate(4)
        val companyAttributes = CMSTemplate(5)
        val stories = CMSTemplate(6)
        val community = CMSTemplate(7)
        val communityAdmin = CMSTemplate(8)

        /**
         * These arrays hold the same shared instances as the fields above, so grouping creates no
         * new templates; all holds eight of the nine, leaving out community.
         */
        val assets = arrayOf(audios, themeImages)
        val board = arrayOf(categories, stories, moments, themes)
        val all = arrayOf(categories, stories, moments, themes, audios, themeImages, companyAttributes, communityAdmin)

        /**
         * Matching is exact and case-sensitive: "Community" gives an array with only community
         * (rawValue 7), "Board" returns the shared board array itself rather than a copy, and any
         * unmatched string gives an empty array.
         */
        fun getTemplate(string: String): Array<CMSTemplate> {
            return when(string) {
                "Themes" -> return arrayOf(themes)
                "Audios" -> return arrayOf(audios)
                "ThemeImages" -> return arrayOf(themeImages)
                "Categories" -> return arrayOf(categories)
                "Moments" -> return arrayOf(moments)
                "Stories" -> return arrayOf(stories)
                "CompanyAttributes" -> return arrayOf(companyAttributes)
                "CommunityAdmin" -> return arrayOf(communityAdmin)
                "Community" -> return arrayOf(community)
                "Board" -> return board
                else -> arrayOf()
            }
        }
    }
}
