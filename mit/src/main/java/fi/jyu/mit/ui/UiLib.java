/*
 * Switches Swing to the system look and feel, printing the error and keeping the default one if
 * that fails.
 */
package fi.jyu.mit.ui;

import javax.swing.UIManager;

/**
 * Static functionality for user interface.
 *
 */
public class UiLib {

    static public void setPlatformLAF() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Error setting native LAF: " + e + ". Continuing with default.");
        }
    }
}
