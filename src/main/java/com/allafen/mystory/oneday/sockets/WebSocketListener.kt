/*
 * Callback contract for socket-driven model updates. Every method has an empty default body, so an
 * implementer overrides only the updates it handles.
 */
package com.allafen.mystory.oneday.sockets

import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.MediaModel
import com.allafen.mystory.oneday.sales.model.Theme
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import java.util.ArrayList

interface WebSocketListener {
    //user update socket
    fun applyUserUpdates(user : User?){}
    //channel update socket
    fun applyChannelUpdates(channel : Channel?){}
    //theme update socket
    fun applyThemeUpdates(theme : Theme?){}
    //event update socket
    fun applyEventUpdates(listEvent : ArrayList<Event>?){}
    /**
     * One callback serves both community updates and deletions, and isDeleted tells them apart.
     */
    fun applyCommunityUpdates(communityResponseModel: CommunityResponseModel?, isDeleted : Boolean){}
    fun applyMediaUpdates(mediaModel: MediaModel?){}
    /**
     * Unlike the other callbacks, this parameter is non-nullable.
     */
    fun applyMyVideoMediaUpdates(listEvent : MyVideoResponseModelItem){}

    /**
     * The payload is untyped, so implementers must check event and cast obj themselves.
     */
    fun applyAssetUpdates(event : String ,obj: Any?){}
}
