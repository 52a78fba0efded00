/*
 * Builds absolute paths for data files kept in the app's private files directory. Each accessor
 * passes a fixed base name to path(jsonName), which adds the "json" extension and hands off to
 * path(filename, extension). For example, themesFilePath() yields the files directory followed by
 * "/Themes.json". Only the background image path ends in "png", and nothing here creates, reads or
 * checks a file.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.application.OneDayApplication

class ONEStoryDownloader {
    companion object {
        private const val mStoryFileName = "StoryTemplates"
        private const val mThemeFileName = "Themes"
        private const val mAudioFileName = "Audio"
        private const val mCategoryFileName = "Categories"
        private const val mLegacyStoryFileName = "Stories"
        private const val mBackgroundImageFileName = "NewStoryPickerBackground"
        private const val mthemeImagesFileName = "themeImages"
        private const val mMomentsFileName = "Moments"
        private const val mAttributesFileName = "CompanyAttributes"


        fun storiesFilePath() : String {
            return path(mStoryFileName)
        }
        fun themesFilePath() : String {
            return path(mThemeFileName)
        }
        fun audioFilePath() : String {
            return path(mAudioFileName)
        }
        fun categoriesFilePath() : String {
            return path(mCategoryFileName)
        }
        fun backgroundImageFilePath() : String {
            return path(mBackgroundImageFileName, "png")
        }
        fun themeImagesFilePath() : String {
            return path(mthemeImagesFileName)
        }
        fun momentsFilePath() : String {
            return path(mMomentsFileName)
        }

        fun attributesFilePath(): String {
            return path(mAttributesFileName)
        }

        fun legacyStoriesFilePath() : String {
             return path(mLegacyStoryFileName)
        }

        /**
         * Reads the application context from the shared application instance on every call, so
         * that instance must already exist; the pieces are joined by plain string concatenation.
         */
        fun path(filename: String, extension: String)  : String{
            val context = OneDayApplication.sharedInstance.applicationContext
            return "${context.filesDir.absolutePath}/${filename}.${extension}"
        }

        fun path(jsonName: String) : String {
            return path(jsonName, "json")
        }
    }
}
