/**
 * Game thread for one level. It sets the level up, runs the frame loop until the level ends, then
 * settles the score or moves to the next level.
 */
final class RodentGameThread extends Thread {

    private final ClockApp game;

    RodentGameThread(ClockApp clock) {
        this.game = clock;
    }

    public final void run() {
        FrameTimer frameTimer;
        FrameCursor cursor;
        long frameStart;
        int frameIndex;
        long lastTickMillis;

        // Runs before any of the level setup below.
        ClockApp.initialize(this.game);

        // Sets the current level again so the level setup path runs for it before the stage and
        // components start.
        ClockApp.setLevel(this.game, ClockApp.getLevel(this.game));
        ClockApp.getClockCanvas(this.game).setCounter((AnimatedSprite)ClockApp.getSimulation(this.game).takeScore());

        frameStart = 0;
        frameIndex = 0;
        cursor = new FrameCursor(this.game, 0);
        frameTimer = new FrameTimer(this.game, 0);
        lastTickMillis = 0;
        // The simulation's stage is the current level. The timeline, sprite animation and sprite
        // set all start at offset 0 on the same board.
        ClockApp.getSimulation(this.game).setStage(ClockApp.getLevel(this.game));

        ClockApp.getTimeline(this.game).start(ClockApp.getBoard(this.game), 0);
        ClockApp.getSpriteAnimation(this.game).start(ClockApp.getBoard(this.game), 0);
        ClockApp.getSpriteSet(this.game).startLevel(ClockApp.getBoard(this.game),
                ClockApp.getBoardCanvas(this.game), 0, ClockApp.getCounter(this.game));

        ClockApp.getClockCanvas(this.game).repaint();
        ClockApp.getBoardCanvas(this.game).repaint();

        while (true) {
            // *************** *************** *************** *************** MAIN LOOP
            long clockTime;
            long milis;

            clockTime = System.currentTimeMillis();

            try {
                // This sleep paces each frame. An interrupt only cuts one frame short; the loop
                // carries on.
                Thread.sleep(this.game.delay);
            } catch (InterruptedException ie) {
            }

            // One delta per frame, taken with the pause flag. Every step below uses this same
            // value.
            long delta = frameTimer.tick(ClockApp.getPaused(this.game));
            frameStart = delta;

            // Step the simulation; a new count is taken at most once per period
            if (!ClockApp.getPaused(this.game)
                    && !ClockApp.isCompleted(this.game)
                    && (ClockApp.getCounter(this.game).getCount() != ClockApp.getDefaultCount()
                    || ClockApp.getSimulation(this.game).isAnimating()
                    || !ClockApp.getSimulation(this.game).isFinished())) {
                int oldCount;

                milis = System.currentTimeMillis();
                // Takes a new count at most once per period. lastTickMillis starts at 0, so the
                // first pass always takes one. With period 200, a frame 150 ms after the last tick
                // advances with -1 instead.
                if (milis >= (lastTickMillis + this.game.period)) {
                    lastTickMillis = milis;
                    oldCount = ClockApp.getCounter(this.game).nextCount();

                    ClockApp.getSimulation(this.game).advance(oldCount, delta, frameIndex);
                } else
                    ClockApp.getSimulation(this.game).advance(-1, frameStart, frameIndex);

                // The simulation's change goes onto the clock count after every step, whether or
                // not a count was taken.
                int change = ClockApp.getSimulation(this.game).getDelta();

                ClockApp.getClockCanvas(this.game).adjustCount(change);
                ClockApp.getClockCanvas(this.game).repaint();
                ClockApp.getBoardCanvas(this.game).repaint();
            }

            // Advance the timeline once the simulation is finished
            if (!ClockApp.getPaused(this.game)
                    && !ClockApp.isCompleted(this.game)
                    && ClockApp.getSimulation(this.game).isFinished()) {
                int totalFrames;

                ClockApp.getTimeline(this.game).updateIndex(delta);
                // This index is passed to the simulation's advance on later frames.
                frameIndex = ClockApp.getTimeline(this.game).getIndex();
                totalFrames = ClockApp.getTimeline(this.game).getTotalDuration();

                // The full timeline duration is added to the count on every frame that reaches
                // this step.
                ClockApp.getClockCanvas(this.game).adjustCount(totalFrames);

                cursor.setFrame(frameIndex);
                ClockApp.getClockCanvas(this.game).setHandPositions(cursor.hour, cursor.minute, cursor.second);

                ClockApp.getClockCanvas(this.game).repaint();
                ClockApp.getBoardCanvas(this.game).repaint();
            }

            // Sprite animation runs only in fast mode
            if (!ClockApp.getPaused(this.game)
                    && !ClockApp.isCompleted(this.game)
                    && ClockApp.isFastMode(this.game)
                    && ClockApp.getSimulation(this.game).isFinished()) {
                ClockApp.getSpriteAnimation(this.game).update(delta);
                // The timeline moves by an extra delta only on frames where the animation reports
                // a trigger.
                if (ClockApp.getSpriteAnimation(this.game).isTriggered())
                    ClockApp.getTimeline(this.game).advance(delta);

                ClockApp.getClockCanvas(this.game).repaint();
                ClockApp.getBoardCanvas(this.game).repaint();
            }

            // If simulation is complete
            if (!ClockApp.getPaused(this.game)
                    && !ClockApp.isCompleted(this.game)
                    && ClockApp.getSimulation(this.game).isFinished())
                ClockApp.getSpriteSet(this.game).update(delta);

            // Stop when completed, no longer running, or the timeline check fails
            if (ClockApp.isCompleted(this.game)
                    || !ClockApp.getSimulation(this.game).isRunning()
                    || !ClockApp.getTimeline(this.game).isFinished())
                break;
        }


        // *************** *************** *************** *************** AFTER LOOP

        if (ClockApp.isCompleted(this.game) || !ClockApp.getSimulation(this.game).isRunning()) {

            // Only a stopped simulation is scored. A completed game that is still running returns
            // below without scoring.
            if (!ClockApp.getSimulation(this.game).isRunning()) {
                int game_score;

                game_score = ClockApp.getClockCanvas(this.game).getCount();

                // The game resets only when checkCount accepts the score. The ended flag is set
                // either way.
                if (ClockApp.checkCount(this.game, game_score))
                    ClockApp.resetGame(this.game);

                ClockApp.setEnded(this.game, true);

                return;
            }

            return;
        }

        // The level moves on unless it is already the last level or the level is locked.
        if (ClockApp.getLevel(this.game) != ClockApp.getLastLevel(this.game) && !ClockApp.isLevelLocked(this.game))
            ClockApp.advanceLevel(this.game);

        // The bonus reads the level after any advance above. At level 3 it is 400 plus twice the
        // bonus. At level 1 the bonus term is zero.
        if (ClockApp.getSimulation(this.game).isRunning()) {

            // Level bonus
            ClockApp.getClockCanvas(this.game).adjustCount(100 * (ClockApp.getLevel(this.game) + 1) +
                    ClockApp.getBonus() * (ClockApp.getLevel(this.game) - 1));
            // Game over is shown only after the bonus is on the count.
            ClockApp.showGameOver(this.game);
        }
    }
}
