/* Stand-in for the chart library de.brasatia.charting, which no registry serves: a plain
 * renderer with only the members this project calls. */
package de.brasatia.charting;

/** The text shown above the plot area. */
public class Title {

    private final String text;

    public Title(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
