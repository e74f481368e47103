/*
 * Retrofit string converter for enum-typed query values, registered on a Retrofit builder; every
 * other type gets null, so Retrofit moves on to its next factory.
 */
package com.kizitonwose.urlmanager.data.source.remote

import com.google.gson.annotations.SerializedName
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Turns enum query values into their Gson serialized names (or lower-case constant names).
 */
class EnumRetrofitConverterFactory : Converter.Factory() {

    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? {
        // Only plain enum classes match; a parameterized or non-enum type falls through.
        if (type !is Class<*> || !type.isEnum) return null
        // getField(value.name) finds the constant's field, so DAY yields "day" from its
        // annotation.
        return Converter<Enum<*>, String> { value ->
            type.getField(value.name).getAnnotation(SerializedName::class.java)?.value ?: value.name.toLowerCase()
        }
    }
}
