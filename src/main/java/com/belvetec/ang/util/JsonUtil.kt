package com.belvetec.ang.util

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object JsonUtil {
    private val gson = Gson()

    fun toJson(src: Any?): String = gson.toJson(src)

    /** Parses [json] as [cls], or null when it is not valid. */
    fun <T> fromJsonSafe(json: String?, cls: Class<T>): T? =
        try {
            gson.fromJson(json, cls)
        } catch (e: Exception) {
            null
        }

    /** The JSON object in [json], or null when it is none. */
    fun parseString(json: String?): JsonObject? =
        try {
            JsonParser.parseString(json).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        }

    fun parseArray(json: String?): JsonArray? =
        try {
            JsonParser.parseString(json).takeIf { it.isJsonArray }?.asJsonArray
        } catch (e: Exception) {
            null
        }
}
