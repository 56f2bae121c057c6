/*
 * Holds one option's label, its selected flag and whether its description shows.
 */
package brameza.commerce.component;

public class RadioItem {
    String text;
    boolean showDescription = false;
    boolean selected = false;

    public RadioItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}
