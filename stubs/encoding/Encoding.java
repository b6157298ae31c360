package encoding;

/** Stand-in for the data transport's payload encoding (not served), named like "proto". */
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}
