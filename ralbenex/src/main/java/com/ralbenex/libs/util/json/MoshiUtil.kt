/*
 * Converts between Kotlin values and JSON strings with one shared Moshi instance that falls back
 * to reflection-based Kotlin adapters. Each reified call builds an anonymous MoshiTypeReference<T>
 * subclass so getGenericType can recover the full type, for example List<String>, and fetch its
 * adapter.
 */
package com.ralbenex.libs.util.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object MoshiUtil {

    val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    inline fun <reified T> toJson(src: T, indent: String = ""): String {
        return try {
            moshi.adapter<T>(getGenericType<T>()).indent(indent).toJson(src)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    inline fun <reified T> fromJson(isLenient: Boolean, jsonStr: String): T? {
        val adapter = moshi.adapter<T>(getGenericType<T>())
        // Unlike toJson, both fromJson overloads let parse errors propagate.
        return (if (isLenient) adapter.lenient() else adapter).fromJson(jsonStr)
    }

    inline fun <reified T> getGenericType(): Type {
        // The anonymous subclass keeps T as a superclass type argument at runtime.
        val type = object : MoshiTypeReference<T>() {}.javaClass.genericSuperclass
        return (type as ParameterizedType).actualTypeArguments.first()
    }

    inline fun <reified T> fromJson(jsonStr: String): T? {
        val adapter = moshi.adapter<T>(getGenericType<T>())
        return adapter.fromJson(jsonStr)
    }

    @PublishedApi
    internal abstract class MoshiTypeReference<T>
}
