/**
 * Game time in milliseconds for a game thread. It starts at the given value and does not advance
 * while the game is paused.
 */
final class FrameTimer {
    private long time;
    private long lastMillis;

    FrameTimer(ClockApp app, long start) {
        this.time = start;
        this.lastMillis = System.currentTimeMillis();
    }

    /**
     * Adds the real time since the last call unless paused, and returns the game time.
     */
    final long tick(boolean paused) {
        long now = System.currentTimeMillis();
        if (!paused) {
            this.time += now - this.lastMillis;
        }
        this.lastMillis = now;
        return this.time;
    }
}
