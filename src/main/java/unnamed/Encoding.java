/*
 * Value type naming an encoding: a non-null name, equality and hash by name, and a readable form
 * Encoding{name="..."}.
 */
package unnamed;

public final class Encoding {

    public final String name;
    public Encoding(String str) {
        if (str != null) {
            this.name = str;
        } else {
            Checks.throwNull("name is null");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Encoding)) return false;
        return this.name.equals(((Encoding) other).name);
    }

    @Override
    public final int hashCode() {
        // Depends only on name, so equal encodings hash equally.
        return this.name.hashCode() ^ 0xF4243;
    }

    @Override
    public final String toString() {
        return PropertyReferenceFactory.concat(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
