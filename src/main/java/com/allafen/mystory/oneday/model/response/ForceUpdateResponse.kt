package com.allafen.mystory.oneday.model.response

/**
 * 强制更新接口返回体
 *
 * @property isForceUpdate 是否需要强制更新
 * @property updateVersion 应更新到的版本号，可为 null
 */
data class ForceUpdateResponse(
    val isForceUpdate: Boolean,
    val updateVersion: String?
)
