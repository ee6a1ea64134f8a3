package wheellistener;

/**
 * Told when a wheel's current item changes.
 */
public interface TimeChangeListener {
    void updateLabel();
}
