/*
 * Supplies font file names and typefaces loaded from the app's assets. getAppFont chooses a font
 * file name based on the login state held by OneDayAccountSessionManager. The Gotham methods build
 * Typeface objects from asset paths made of "fonts/" plus a file name read from string resources.
 */
package com.allafen.mystory.oneday.util

import android.content.Context
import android.graphics.Typeface

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager

object FontHelper {
  const val AppFontName = "Proxima-Nova-Reg.otf"
  const val primaryFontPath = "fonts/Proxima-Nova-Bold.otf"
  const val secondaryFontPath = "fonts/Proxima-Nova-Reg.otf"
  /**
   * Holds bare file names without the "fonts/" prefix that the two path constants above carry. It
   * is a var, so the array can be replaced.
   */
  var fontArray = arrayOf(
        "AleoLight.otf",
        "AlwaysHere.ttf",
        "CurseCasualJVE.ttf",
        "F37Ginger-Bold.ttf",
        "GreatVibes-Regular.otf",
        "green fuz.otf",
        "HelveticaNeueLTStd-BdCn.otf",
        "HelveticaNeueLTStd-LtCn.otf",
        "Museo300-Regular.otf",
        "OpenSans-Regular.ttf",
        "OpenSans-Semibold.ttf",
        "Oswald-Regular.ttf",
        "Proxima-Nova-Bold.otf",
        "Proxima-Nova-Reg.otf",
        "Risque-Regular.otf",
        "SF-Pro-Display-Regular.otf"
    )

    /**
     * A logged-in sales user gets the name from the Gotham_Book string resource; anyone else gets
     * AppFontName. The result is a file name, not an asset path.
     */
    fun getAppFont(context: Context): String =
        if (OneDayAccountSessionManager.getInstance().isSalesUserLoggedIn()) {
            context.getString(R.string.Gotham_Book)
        } else {
            AppFontName
        }

    fun getGothamBookTypeFace(context: Context): Typeface {
        // Each call builds a new Typeface from the asset; nothing is cached here.
        return Typeface.createFromAsset(
            context.assets,
            "fonts/"+context.getString(R.string.Gotham_Book)
        )

    }

    fun getGothamMediumTypeFace(context: Context): Typeface {
        return Typeface.createFromAsset(
            context.assets,
            "fonts/"+context.getString(R.string.Gotham_Medium)
        )

    }
    fun getGothamBookItalicTypeFace(context: Context): Typeface {
        return Typeface.createFromAsset(
            context.assets,
            "fonts/"+context.getString(R.string.Gotham_Book_Italic)
        )

    }

}
