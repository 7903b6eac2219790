package core

import app.res.TypeRefs

// Other names of app.res.typeOf / FlowBuilder.flow.
fun <T> typeOf(clazz: Class<T>): TypeRefs.ClassRef<T> = app.res.typeOf(clazz)
