/*
 * Describes the JSON body of a story-category response, which Gson fills through the
 * @SerializedName keys. The body is a list of categories, each with optional templates. A template
 * can hold further templates of its own type and may carry a theme, music and a prompt set. Every
 * class here implements Serializable.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class StoryCategoryResponseModel(
        @SerializedName("categories") var categories: ArrayList<Category>
) : Serializable {
    data class Category(
        @SerializedName("categoryUuid") var categoryUuid : String,
        @SerializedName("displayName") var displayName : String,
        @SerializedName("name") var name : String,
        @SerializedName("order") var order: Int,
        @SerializedName("product") var product: String?,
        @SerializedName("scope") var scope : String?,
        @SerializedName("scopeId") var scopeId : String?,
        @SerializedName("isCategoryActive") var isCategoryActive : Boolean?,
        @SerializedName("templates") var templates : ArrayList<Templates>?
    ):Serializable{

        /**
         * The templates field reuses this same type, so templates form a tree whose depth the code
         * does not limit.
         */
        data class Templates(
            @SerializedName("name") var name : String?,
            @SerializedName("templateUuid") var templateUuid : String?,
            @SerializedName("displayName") var displayName : String?,
            @SerializedName("description") var description : String?,
            @SerializedName("isTemplateActive") var isTemplateActive : Boolean?,
            @SerializedName("isUseDefaultTheme") var isUseDefaultTheme : Boolean?,
            @SerializedName("templates") var templates : ArrayList<Templates>?,
            @SerializedName("theme") var theme : ThemeResponse?,
            @SerializedName("music") var music : MusicResponse?,
            @SerializedName("prompts") var prompts : Prompts?,
            @SerializedName("thumbnail") var thumbnail : String?,
            @SerializedName("order") var order : Int
        ):Serializable {

            data class Prompts(
                @SerializedName("promptsUuid") val promptsUuid: String,
                @SerializedName("description") val description: String,
                @SerializedName("displayImage") val displayImage : String,
                @SerializedName("displayName") val displayName: String,
                @SerializedName("prompts") var prompts: ArrayList<String>
            ) : Serializable{
                /**
                 * Builds a label from the list size, such as "1 prompt" for one entry and "3
                 * prompts" for three. An empty list gives "0 prompts". The null check matters
                 * because Gson can leave the non-null prompts field null when the key is absent.
                 */
                fun getPromptTotal():String{
                    return if(prompts!=null && prompts.size>0){
                        prompts.size.toString()+if(prompts.size>1) " prompts" else " prompt"
                    }else{
                        "0 prompts"
                    }
                }
            }
        }

    }
}
