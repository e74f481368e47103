// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.components;

/** A text drawn in the lower right corner of the chart. */
public class Description extends ComponentBase {

    /**
     * The real Description starts with the text "Description Label", not an empty string.
     */
    private String text = "";

    public Description() {
        setTextSize(12f);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
