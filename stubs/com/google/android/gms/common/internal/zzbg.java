package com.google.android.gms.common.internal;

/**
 * Stand-in for the one Play-services helper TokenHolder uses (no served play-services-basement has
 * this class): null-safe equality and a "Name{key=value, ...}" text builder.
 */
public final class zzbg {

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static ToStringHelper zzx(Object instance) {
        return new ToStringHelper(instance);
    }

    public static final class ToStringHelper {
        private final StringBuilder text;
        private boolean first = true;

        ToStringHelper(Object instance) {
            text = new StringBuilder(instance.getClass().getSimpleName()).append('{');
        }

        public ToStringHelper zzg(String name, Object value) {
            if (!first) {
                text.append(", ");
            }
            text.append(name).append('=').append(value);
            first = false;
            return this;
        }

        @Override
        public String toString() {
            return text + "}";
        }
    }
}
