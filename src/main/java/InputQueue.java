/*
 * Buffers up to four direction inputs and merges two perpendicular axis directions that arrive
 * within 35 ms into the diagonal between them. handleInput holds an axis direction as pending, and
 * the next input either combines with it or flushes it into the buffer first. peek and poll read
 * the front of the buffer, or release the pending direction once its timeout has passed, and
 * return ClockApp.noKeyOf() otherwise. enqueue skips the combining step. pause and resume only
 * toggle a flag, and resume also drops any pending direction.
 */
import java.util.ArrayList;

public final class InputQueue {
    private ArrayList buffer = new ArrayList();
    private boolean paused = false;
    /**
     * The window in milliseconds for combining two axis directions, and the wait before a lone
     * pending direction is released.
     */
    private long timeout = 35L;
    private long lastTime = 0L;
    /**
     * -1 means no direction is pending.
     */
    private int pending = -1;

    public InputQueue(ClockApp cb) {
        this.lastTime = System.currentTimeMillis();
    }

    /**
     * The even indices 0, 2, 4 and 6 are axis directions that may begin a diagonal.
     */
    private static boolean isAxisDirection(int index) {
        switch(index) {
        case 0:
        case 2:
        case 4:
        case 6:
            return true;
        default:
            return false;
        }
    }

    public final synchronized void enqueue(int input) {
        // Input is dropped while four entries are buffered.
        if (this.buffer.size() < 4) {
            // A pending direction is flushed first, so it stays ahead of the new input.
            if (this.pending != -1) {
                this.buffer.add(new Integer(this.pending));
                this.pending = -1;
            }

            // Checked again because the flush may have filled the buffer.
            if (this.buffer.size() < 4) {
                this.buffer.add(new Integer(input));
            }

        }
    }

    public final synchronized void handleInput(int input) {
        if (this.buffer.size() < 4) {
            int current = input;
            long now = System.currentTimeMillis();
            long elapsed = now - this.lastTime;
            if (this.pending == -1) {
                if (isAxisDirection(current)) {
                    this.pending = current;
                    this.lastTime = now;
                } else {
                    this.buffer.add(new Integer(current));
                    this.lastTime = now;
                }

            } else if (elapsed < this.timeout) {
                // Two axis directions arriving within the timeout combine into the diagonal between them.
                int combined;
                // Only perpendicular neighbours combine. For example, pending 0 followed by 2
                // gives 1, while 0 followed by 4 gives -1 and so no diagonal.
                switch(this.pending) {
                case 0:
                    switch(input) {
                    case 2:
                        combined = 1;
                        break;
                    case 6:
                        combined = 7;
                        break;
                    default:
                        combined = -1;
                    }
                    break;
                case 2:
                    switch(input) {
                    case 0:
                        combined = 1;
                        break;
                    case 4:
                        combined = 3;
                        break;
                    default:
                        combined = -1;
                    }
                    break;
                case 4:
                    switch(input) {
                    case 2:
                        combined = 3;
                        break;
                    case 6:
                        combined = 5;
                        break;
                    default:
                        combined = -1;
                    }
                    break;
                case 6:
                    switch(input) {
                    case 0:
                        combined = 7;
                        break;
                    case 4:
                        combined = 5;
                        break;
                    default:
                        combined = -1;
                    }
                    break;
                default:
                    combined = -1;
                }

                int diagonal = combined;
                boolean isDiagonal;
                switch(combined) {
                case 1:
                case 3:
                case 5:
                case 7:
                    isDiagonal = true;
                    break;
                default:
                    isDiagonal = false;
                }

                if (isDiagonal) {
                    this.buffer.add(new Integer(diagonal));
                    this.lastTime = now;
                    this.pending = -1;
                } else {
                    // With no diagonal, the pending direction is buffered on its own and the
                    // current input is handled as a fresh one, possibly becoming the new pending
                    // direction.
                    this.buffer.add(new Integer(this.pending));
                    this.lastTime = now;
                    this.pending = -1;
                    if (this.buffer.size() < 4) {
                        if (isAxisDirection(current)) {
                            this.pending = current;
                            this.lastTime = now;
                        } else {
                            this.buffer.add(new Integer(current));
                            this.lastTime = now;
                        }
                    }

                }
            } else {
                // The window has expired, so the pending direction is committed alone before the
                // current input is handled.
                this.buffer.add(new Integer(this.pending));
                this.lastTime = now;
                this.pending = -1;
                if (this.buffer.size() < 4) {
                    if (isAxisDirection(current)) {
                        this.pending = current;
                        this.lastTime = now;
                    } else {
                        this.buffer.add(new Integer(current));
                        this.lastTime = now;
                    }
                }

            }
        }
    }

    private boolean isTimedOut() {
        long elapsed = System.currentTimeMillis() - this.lastTime;
        // Strictly greater than the timeout, so a pending direction becomes readable only after
        // more than 35 ms.
        return elapsed > this.timeout;
    }

    public final synchronized int peek() {
        if (this.buffer != null && !this.buffer.isEmpty()) {
            return (Integer)this.buffer.get(0);
        } else if (this.pending != -1 && this.isTimedOut()) {
            int value = this.pending;
            this.buffer.add(new Integer(this.pending));
            this.pending = -1;
            return value;
        } else {
            return ClockApp.noKeyOf();
        }
    }

    public final synchronized int poll() {
        if (this.buffer != null && !this.buffer.isEmpty()) {
            int value = (Integer)this.buffer.get(0);
            this.buffer.remove(0);
            return value;
        } else if (this.pending != -1 && this.isTimedOut()) {
            // Unlike peek, the pending direction is returned directly without being buffered.
            int value = this.pending;
            this.pending = -1;
            return value;
        } else {
            return ClockApp.noKeyOf();
        }
    }

    public final synchronized void clear() {
        this.buffer.clear();
        this.pending = -1;
    }

    public final void pause() {
        this.paused = true;
    }

    public final void resume() {
        this.paused = false;
        this.pending = -1;
    }

    public final boolean isPaused() {
        return this.paused;
    }
}
