/*
 * Stand-in for the Shade library's EqualsBuilder (io.t28.shade.internal), which no registry serves.
 * Here it compares pairs of values appended one by one; build() is true when every pair was equal
 * (two nulls count as equal).
 */
package io.t28.shade.internal;

public class EqualsBuilder {

    private boolean equals = true;

    public EqualsBuilder append(boolean left, boolean right) {
        equals = equals && left == right;
        return this;
    }

    public EqualsBuilder append(Object left, Object right) {
        equals = equals && (left == null ? right == null : left.equals(right));
        return this;
    }

    public boolean build() {
        return equals;
    }
}
