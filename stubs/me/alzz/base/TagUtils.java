// Stand-in for me.alzz.base, which no registry serves: what the app calls.
package me.alzz.base;

public final class TagUtils {
    private TagUtils() {}

    public static String tagOf(Object owner, Class<?> cls) {
        return owner.getClass().getName() + ":" + cls.getName();
    }
}
