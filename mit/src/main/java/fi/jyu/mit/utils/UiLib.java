package fi.jyu.mit.utils;

import javax.swing.UIManager;

/**
 * <p>Interface to some java swing functions</p>
 */
public class UiLib {

    /**
     * Sets the system look and feel for the application. If that fails, the default look and feel is kept.
     */
    public static void setPlatformLAF() {
        // Any failure is only printed to standard output, and the current look and feel stays in
        // place.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Error setting native LAF: " + e + ". Continuing with default.");
        }
    }
}
