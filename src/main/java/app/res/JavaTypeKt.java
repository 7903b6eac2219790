/*
 * Converts a Class to its Kotlin KType, then to a Java reflection Type, and wraps the result in a
 * TypeRefs.ClassRef.
 */
package app.res;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.TypesJVMKt;

public final class JavaTypeKt {
    public static TypeRefs.ClassRef typeOf(Class clazz) {
        return TypeRefs.Factory.create(TypesJVMKt.getJavaType(Reflection.typeOf(clazz)));
    }
}
