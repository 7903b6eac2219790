package app.res

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** The type a backend answer is parsed into: a protobuf message (its parseFrom) or a String. */
object TypeRefs {
    class ClassRef<T>(val type: Type) {
        @Suppress("UNCHECKED_CAST")
        fun parse(body: ByteArray): T {
            val cls = ((type as? ParameterizedType)?.rawType ?: type) as Class<*>
            return if (cls == String::class.java) String(body, Charsets.UTF_8) as T
            else cls.getMethod("parseFrom", ByteArray::class.java).invoke(null, body) as T
        }
    }

    object Factory {
        @JvmStatic
        fun <T> create(type: Type): ClassRef<T> = ClassRef(type)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> typeOf(clazz: Class<T>): ClassRef<T> = JavaTypeKt.typeOf(clazz) as ClassRef<T>
}

/** Parsers by class (AppConfigRepository). */
object ParserFactory {
    @JvmStatic
    fun <T> forClass(clazz: Class<T>): TypeRefs.ClassRef<T> = TypeRefs.typeOf(clazz)
}
