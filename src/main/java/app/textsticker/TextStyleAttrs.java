/*
 * Holds one fixed public static table of fourteen integer ids, reached through the class itself.
 */
package app.textsticker;

public abstract class TextStyleAttrs {
    public static final int[] attrIds = new int[]{2130903704, 2130903707, 2130903705, 2130903706, 2130904004, 2130904007, 2130904005,
            2130904006, 2130904100, 2130903128, 2130904217, 2130904216, 2130904214, 2130904215};
}
