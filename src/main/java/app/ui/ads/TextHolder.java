/*
 * Mutable holder for a single String, set at construction and assignable afterwards.
 */
package app.ui.ads;

public class TextHolder {

    public String text;

    public TextHolder(String text) {
        super();
        this.text = text;

    }
}
