/*
 * Keeps a map and a list in SharedPreferences as Gson JSON strings under fixed keys. Setting null
 * removes the key, and apply() queues the write asynchronously.
 */
package com.allafen.mystory.oneday.extensions

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Preview

var SharedPreferences.localVideoMap: HashMap<String, Preview>?
    get() {
        val jsonLocalVideoMap = getString("LocalVideoMap", "")
        if (jsonLocalVideoMap.isNullOrEmpty()) return null
        // The TypeToken keeps the generic types, so values come back as Preview objects.
        return Gson().fromJson<HashMap<String, Preview>>(
            jsonLocalVideoMap,
            object : TypeToken<HashMap<String, Preview>>() {}.type
        )

    }
    set(value) {
        if(value==null) edit().remove("LocalVideoMap").apply()
        else{
            val stringLocalVideoList = Gson().toJson(value)
            edit().putString("LocalVideoMap", stringLocalVideoList).apply()
        }
    }

var SharedPreferences.channelList: ArrayList<Channel>?
    get() {
        val stringChannelList = getString("ChannelList", null) ?: return null
        // With the raw ArrayList class, Gson yields untyped elements, so each one goes back
        // through a JSON tree into a Channel; a non-object element makes asJsonObject throw.
        val listChannelObject = Gson().fromJson(stringChannelList, ArrayList::class.java)
        val listChannelModel = ArrayList<Channel>()
        for (channelObject in listChannelObject) {
            val channelJsonTree = Gson().toJsonTree(channelObject)
            val channelJsonObject = channelJsonTree.asJsonObject
            val channelModal = Gson().fromJson(channelJsonObject, Channel::class.java)
            listChannelModel.add(channelModal)
        }
        // An empty stored list reads as null, the same as a missing key.
        return if (listChannelModel.isNotEmpty()) listChannelModel else null
    }
    set(value) {
        if(value==null) edit().remove("ChannelList").apply()
        else{
            val stringChannelList = Gson().toJson(value)
            edit().putString("ChannelList", stringChannelList).apply()
        }
    }
