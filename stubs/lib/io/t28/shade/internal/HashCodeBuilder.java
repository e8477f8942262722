/*
 * Stand-in for the Shade library's HashCodeBuilder (io.t28.shade.internal), which no registry
 * serves. Here it folds the hash of each appended value into one int (31 * hash + value hash, null
 * hashing to 0), so equal sequences of values give equal results.
 */
package io.t28.shade.internal;

public class HashCodeBuilder {

    private int hash = 17;

    public HashCodeBuilder append(boolean value) {
        hash = 31 * hash + (value ? 1231 : 1237);
        return this;
    }

    public HashCodeBuilder append(Object value) {
        hash = 31 * hash + (value == null ? 0 : value.hashCode());
        return this;
    }

    public int build() {
        return hash;
    }
}
