package app.browser.ui;

/**
 * Keep the ids in ascending order, as obtainStyledAttributes expects.
 */
public final class ThemeAttributes {
    // attribute resource ids, read together as a styleable
    public static final int[] colorAttributes = {
            2130968720,
            2130968913,
            2130968928,
            2130969096,
            2130969328,
            2130969417,
            2130969662
    };
}
