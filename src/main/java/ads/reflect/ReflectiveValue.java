/*
 * Wraps one object and steps into its fields by reflection, each step returning a new wrapper so
 * calls can chain. A failed step yields a wrapper around null rather than throwing, and later
 * steps from it also yield null. The exception is findByType, which returns null itself.
 */
package ads.reflect;

import java.lang.reflect.Field;

/**
 * 反射取值：从 SDK 广告对象出发，按字段名或字段类型一层层取到内部对象
 */
public class ReflectiveValue {
    public final Object target;
    /**
     * Both fields always hold the same object.
     */
    public final Object targetObject;

    private ReflectiveValue(Object target) {
        this.target = target;
        this.targetObject = target;
    }

    public static ReflectiveValue wrap(Object target) {
        return new ReflectiveValue(target);
    }

    public static ReflectiveValue of(Object target) {
        return new ReflectiveValue(target);
    }

    public static ReflectiveValue fieldOf(ReflectiveValue owner, String name) {
        return owner.navigateTo(name);
    }

    /** 取名为 name 的字段（含父类），取不到时值为 null */
    public ReflectiveValue navigateTo(String name) {
        // Walks from the runtime class up through its superclasses, so the nearest declaration of
        // the name wins and a shadowed parent field is never reached.
        for (Class<?> c = target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return new ReflectiveValue(field.get(target));
            } catch (Exception ignored) {
            }
        }
        return new ReflectiveValue(null);
    }

    /** 第一个值为 type 实例的字段（含父类），没有时返回 null */
    public ReflectiveValue findByType(Class<?> type) {
        for (Class<?> c = target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(target);
                    if (type.isInstance(value)) return new ReflectiveValue(value);
                } catch (Exception ignored) {
                }
            }
        }
        // Unlike navigateTo, a miss here returns null rather than an empty wrapper. fieldOf is the
        // variant that never returns null.
        return null;
    }

    public ReflectiveValue fieldOf(Class<?> type) {
        ReflectiveValue value = findByType(type);
        return value != null ? value : new ReflectiveValue(null);
    }

    public Object castTo(Class<?> type) {
        return type.isInstance(target) ? target : null;
    }

    public String asString() {
        return target == null ? null : String.valueOf(target);
    }
}
