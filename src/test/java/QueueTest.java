/*
 * Feeds codes straight into an InputQueue built with null and reads them back through poll and
 * peek, checking when two codes merge into one value and when each comes out alone.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** How InputQueue pairs two arrows into a diagonal. */
public class QueueTest {

    @Test
    public void neighbouringArrowsTogetherPairIntoADiagonal() {
        InputQueue queue = new InputQueue(null);
        queue.handleInput(0);
        queue.handleInput(2);
        queue.handleInput(6);
        queue.handleInput(4);
        // Codes 0 and 2 come out merged as 1, and 6 with 4 as 5.
        assertEquals(1, queue.poll());
        assertEquals(5, queue.poll());
    }

    @Test
    public void oppositeOrLateArrowsStaySeparate() throws Exception {
        InputQueue queue = new InputQueue(null);
        queue.handleInput(0);
        queue.handleInput(4);
        assertEquals(0, queue.poll());
        // Though 4 was given, this poll still reports no key.
        assertEquals(ClockApp.noKeyOf(), queue.poll());
        Thread.sleep(50);
        queue.handleInput(2);
        assertEquals(4, queue.poll());
        Thread.sleep(50);
        assertEquals(2, queue.peek());
        assertEquals(2, queue.poll());
        assertEquals(ClockApp.noKeyOf(), queue.poll());
    }
}
