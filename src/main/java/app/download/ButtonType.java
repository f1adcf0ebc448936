/*
 * Three button roles, positive, neutral and negative, with no data attached.
 */
package app.download;

public enum ButtonType {
        POSITIVE, NEUTRAL, NEGATIVE
    }
