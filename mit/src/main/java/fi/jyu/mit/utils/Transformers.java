package fi.jyu.mit.utils;

import java.io.Serializable;

/**
 * Contains some transformers that are used to transform values into string representations and back.
 */
public class Transformers {
    /**
     * A general interface for property transformers.
     */
    public static interface PropertyTransformer<VALUE> {

        /**
         * Transform object value to string
         * @param v  value to transform
         * @return value as a string
         */
        String valueToString(VALUE v);

        /**
         * Transform a string to value representation
         * @param s  string to transform
         * @return Transformed string
         */
        VALUE stringToValue(String s);
    }

    /**
     * Identity transformer for string values.
     */
    public static class IdentityTransformer implements PropertyTransformer<String>, Serializable {
        public String valueToString(String v) {
            return v;
        }

        public String stringToValue(String s) {
            return s;
        }
    }

    /**
     * Simple property transformer for integers.
     */
    public static class IntTransformer implements PropertyTransformer<Integer>, Serializable {
        public String valueToString(Integer v) {
            // A null value throws NullPointerException.
            return v.toString();
        }

        public Integer stringToValue(String s) {
            // Non-numeric or null input throws NumberFormatException. There is no default value to
            // fall back on.
            return Integer.parseInt(s);
        }
    }

    /**
     * This is the base class for all transformers.   The abstract class
     * gives the holder of the transformer a way to transform values without
     * having to know what type of value is carried by the property.
     * <p/>
     * In general all implementations of the basic transformer can extend
     * this class for generic functionality.
     */
    public static abstract class DefaultValueTransformer<T> implements PropertyTransformer<T>, Serializable {
        public final T defValue;

        /**
         * Construct a default value transformer with initial default value
         *
         * @param defValue default value
         */
        public DefaultValueTransformer(T defValue) {
            this.defValue = defValue;
        }
    }

    /**
     * Generic transformer for transforming enumerations.
     */
    public static class GenericStateTransformer<T extends Enum> extends DefaultValueTransformer {

        /**
         * Construct a generic state transformer for a state (enumeration)
         *
         * @param def default enumeration value
         */
        public GenericStateTransformer(T def) {
            super(def);
        }

        public String valueToString(T v) {
            // Names are written in lowercase. They read back through stringToValue, which
            // uppercases input, only for constants whose names are all uppercase.
            return v.name().toLowerCase();
        }

        public T stringToValue(String s) {
            // Null or empty input yields the default constant.
            if (StringLib.isEmpty(s)) return (T) defValue;
            // The enum type comes from the default value's runtime class. For example, "running"
            // matches RUNNING, and an unknown name throws IllegalArgumentException.
            return (T) Enum.valueOf(((Enum) defValue).getClass(), s.toUpperCase());
        }

        /**
         * Entry point for callers holding the transformer as a raw PropertyTransformer. It casts
         * and forwards.
         */
        public String valueToString(Object v) {
            return valueToString((T) v);
        }
    }

    /**
     * This transformer transforms a boolean into a string.
     */
    public static class BooleanTransformer extends DefaultValueTransformer {

        /**
         * Construct a boolean transformer
         *
         * @param def default value
         */
        public BooleanTransformer(Boolean def) {
            super(def);
        }

        public String valueToString(Boolean v) {
            // A missing value is written as the default.
            if (v == null) v = (Boolean) defValue;
            return v.toString();
        }

        public Boolean stringToValue(String s) {
            // Only the opposite of the default is recognised, ignoring case. Any other text yields
            // the default, so with default false "TRUE" gives true and "yes" gives false. A null s
            // throws NullPointerException.
            Boolean exp = new Boolean(!((Boolean) defValue).booleanValue());
            if (s.equalsIgnoreCase(exp.toString())) return exp;
            return (Boolean) defValue;
        }

        /**
         * Entry point for callers holding the transformer as a raw PropertyTransformer.
         */
        public String valueToString(Object v) {
            return valueToString((Boolean) v);
        }
    };
}
