/**
 * Positions of the clock panel's hands on its 60-step dial, worked out from the cats' stage: the
 * second hand steps once a stage, the minute hand once every 60 and the hour hand once every 720.
 */
final class FrameCursor {
    int hour;
    int minute;
    int second;
    private final int start;

    FrameCursor(ClockApp app, int start) {
        this.start = start;
        setFrame(0);
    }

    final void setFrame(int stage) {
        int steps = this.start + stage;
        this.second = steps % 60;
        this.minute = (steps / 60) % 60;
        this.hour = (steps / 720) % 60;
    }
}
