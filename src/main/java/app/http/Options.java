package app.http;

import java.security.MessageDigest;

public final class Options implements Key {

    private final p.a_2 values = new y2.b_2();

    private static void updateDigest(Option option, Object value, MessageDigest md) {
        option.update(value, md);
    }

    /**
     * Each stored option hashes its own value into md, in storage order. Options never put add
     * nothing to the key, even when their default would apply.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest md) {
        for (int i = 0; i < values.size(); i++) {
            Option key = (Option) values.i(i);
            updateDigest(key, values.m(i), md);
        }
    }

    @SuppressWarnings("unchecked")

    public Object get(Option option) {
        // An absent option yields its default, so get never needs a prior put.
        return values.containsKey(option) ? values.get(option) : option.getDefaultValue();
    }

    public void putAll(Options other) {
        values.j(other.values);
    }

    public Options remove(Option key) {
        values.remove(key);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }


    /**
     * Returns this so several puts can be chained.
     */
    public Options put(Option option, Object value) {
        values.put(option, value);
        return this;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" +
                "values=" + values +
                '}';
    }
}
