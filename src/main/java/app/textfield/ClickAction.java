/*
 * Callback with a single method run when a click happens.
 */
package app.textfield;

public abstract class ClickAction {
    public abstract void onClick();
}
