/*
 * Holds a fixed set of 101 string values, each produced by one call to StringDecoder.decode when
 * the StringConstants object is first initialized, and exposes them to both Kotlin and Java
 * callers. Because it is a Kotlin object, the JVM runs every initializer in declaration order
 * inside the class's static initialization, so reading any single field pays for all 101 decode
 * calls. The fields share no mutable state: each is a read-only val set exactly once. Callers only
 * read fields, and the JVM loads the class on first access, so no call order is needed.
 */
package app.res

import app.util.StringDecoder

/**
 * Application strings repository
 */
object StringConstants {
    
    // Constants with encoded strings
    @JvmField
    val decodedConstant001 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant002 = StringDecoder.decode("", "")
    
    /**
     * Initializers run top to bottom, so this value is computed after decodedConstant002; an
     * initializer that referred to a constant declared further down would read null at that moment
     * rather than the decoded string.
     */
    @JvmField
    val decodedConstant003 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant004 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant005 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant006 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant007 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant008 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant009 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant010 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant011 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant012 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant013 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant014 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant015 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant016 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant017 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant018 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant019 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant020 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant021 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant022 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant023 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant024 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant025 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant026 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant027 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant028 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant029 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant030 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant031 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant032 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant033 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant034 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant035 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant036 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant037 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant038 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant039 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant040 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant041 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant042 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant043 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant044 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant045 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant046 = StringDecoder.decode("", "")
    
    /**
     * If decode throws for any entry, such as this one, the exception escapes the static
     * initializer, the first reader gets ExceptionInInitializerError, and every later access to
     * any field of StringConstants fails with NoClassDefFoundError, so one failing entry makes all
     * 101 unreadable.
     */
    @JvmField
    val decodedConstant047 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant048 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant049 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant050 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant051 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant052 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant053 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant054 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant055 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant056 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant057 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant058 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant059 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant060 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant061 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant062 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant063 = StringDecoder.decode("", "")
    
    /**
     * JVM class initialization is synchronized, so threads that first touch StringConstants at the
     * same time block until all initializers finish, then all see the same assigned values; no
     * decode call is repeated for a field after initialization.
     */
    @JvmField
    val decodedConstant064 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant065 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant066 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant067 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant068 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant069 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant070 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant071 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant072 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant073 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant074 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant075 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant076 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant077 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant078 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant079 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant080 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant081 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant082 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant083 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant084 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant085 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant086 = StringDecoder.decode("", "")
    
    /**
     * Each field's type is inferred from decode's return type, so changing that signature changes
     * the declared type of all 101 fields at once, including how Java callers see them.
     */
    @JvmField
    val decodedConstant087 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant088 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant089 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant090 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant091 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant092 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant093 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant094 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant095 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant096 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant097 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant098 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant099 = StringDecoder.decode("", "")
    
    @JvmField
    val decodedConstant100 = StringDecoder.decode("", "")
    
    /**
     * This is the last initializer, so once it is assigned the object is fully initialized; a new
     * constant is added by appending another val with its own decode call, and its position
     * decides when that call runs relative to the others.
     */
    @JvmField
    val decodedConstant101 = StringDecoder.decode("", "")
}
