/*
 * Gson adapter that reads a JSON value as a Boolean, turning a missing element, an empty string or
 * the text "null" into false, and writes a Boolean as a JSON boolean primitive.
 */
package com.jalvanex.yunrili.data.converters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

class BoolDefaultFalseAdapter: JsonDeserializer<Boolean>, JsonSerializer<Boolean> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): Boolean {
        if (json == null) return false
        try {
            // Objects and arrays throw from asString and skip this check.
            if (json.asString == "" || json.asString == "null") return false
        } catch (e: Exception) {
            // elements without a string value are read as booleans below
        }
        return try {
            // Non-boolean primitives are parsed as text: "TRUE" gives true, while the number 1
            // gives false.
            json.asBoolean
        } catch (nfe: NumberFormatException) {
            throw JsonSyntaxException(nfe)
        }
    }

    override fun serialize(src: Boolean?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src!!)
    }
}
