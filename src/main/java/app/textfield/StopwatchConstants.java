package app.textfield;

public abstract class StopwatchConstants {
    public abstract void onClick();
}
