package cz.bralera.core.services.updater;

/**
 * The periods at which the Updater fires an UpdateEvent, each with the time it last fired.
 */
public enum UpdateType {
    SEC(1000L),
    HOUR_01(3_600_000L);

    private final long period;
    /**
     * Each constant is one shared instance, so this time is global to every Updater. Until reset()
     * runs it counts from when the enum class was initialized.
     */
    private long lastFired = System.currentTimeMillis();

    UpdateType(long period) {
        this.period = period;
    }

    /**
     * True, and the time recorded, when a period has passed since the last firing.
     */
    public boolean elapsed(long now) {
        if (now - lastFired < period) {
            return false;
        }
        lastFired = now;
        return true;
    }

    /**
     * Counts the next period from now.
     */
    public void reset(long now) {
        lastFired = now;
    }
}
