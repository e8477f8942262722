/*
 * Stand-in for the Shade library's ToStringBuilder (io.t28.shade.internal), which no registry
 * serves. Here it lists the appended name/value pairs after the object's simple class name, e.g.
 * "AllSharedImpl{login=true, switchLang=null}".
 */
package io.t28.shade.internal;

public class ToStringBuilder {

    private final StringBuilder builder;
    private boolean first = true;

    public ToStringBuilder(Object object) {
        builder = new StringBuilder(object.getClass().getSimpleName()).append('{');
    }

    public ToStringBuilder append(String name, Object value) {
        if (!first) {
            builder.append(", ");
        }
        first = false;
        builder.append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString() + '}';
    }
}
