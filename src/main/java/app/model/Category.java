package app.model;

/**
 * A sticker or background category, named after its folder. Equal by name, so a category rebuilt
 * from a fresh listing is found again with indexOf.
 */
public class Category {
    private final String name;

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Category && name.equals(((Category) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
