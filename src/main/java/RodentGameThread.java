/**
 * Runs one level of play on its own thread, with all state held in the shared ClockApp and reached
 * through its static accessors. run sets up the level and helpers, then loops. Each pass sleeps
 * tickCount ms, takes a time step from a FrameTimer, and, unless paused or stopped, steps the
 * rodent, the cats timeline, creatures and mouse control, repainting after each step. The loop
 * ends on a stop request, on no lives left, or when the cats object is no longer running.
 * Afterward, a stop or no lives ends the thread, with a score prompt only when no lives are left;
 * otherwise the level may advance, a bonus is added and startLevelOf is called.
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

        // Cells are reset before setUpLevelOf, so the level is laid out on freshly reset cells.
        ClockApp.resetCellsOf(this.game);

        ClockApp.setUpLevelOf(this.game, ClockApp.levelOf(this.game));
        // The rodent's piece is cast to AnimatedSprite. Any other type throws ClassCastException
        // and ends the thread before the loop starts.
        ClockApp.infoPanelOf(this.game).setRodent((AnimatedSprite)ClockApp.rodentOf(this.game).getPiece());

        frameStart = 0;
        frameIndex = 0;
        cursor = new FrameCursor(this.game, 0);
        frameTimer = new FrameTimer(this.game, 0);
        lastTickMillis = 0;
        // The rodent learns the level number, and the cats, creatures and mouse control are
        // started on the board, before the first pass of the loop.
        ClockApp.rodentOf(this.game).setLevel(ClockApp.levelOf(this.game));

        ClockApp.catsOf(this.game).startLevel(ClockApp.boardOf(this.game), 0);
        ClockApp.creaturesOf(this.game).reset(ClockApp.boardOf(this.game), 0);
        ClockApp.mouseControlOf(this.game).start(ClockApp.boardOf(this.game),
                ClockApp.boardViewOf(this.game), 0, ClockApp.keyHandlerOf(this.game));

        ClockApp.infoPanelOf(this.game).repaint();
        ClockApp.boardViewOf(this.game).repaint();

        while (true) {
            // *************** *************** *************** *************** MAIN LOOP
            long clockTime;
            long milis;

            clockTime = System.currentTimeMillis();

            try {
                // tickCount is reread on every pass, so a change takes effect on the next frame.
                // An interrupt only shortens the sleep.
                Thread.sleep(this.game.tickCount);
            } catch (InterruptedException ie) {
            }

            // The timer is told whether the game is paused, and the delta it returns feeds every
            // step in this pass. frameStart just holds a copy.
            long delta = frameTimer.tick(ClockApp.isPaused(this.game));
            frameStart = delta;

            // Step the simulation; a new count is taken at most once per period
            if (!ClockApp.isPaused(this.game)
                    && !ClockApp.isStopRequested(this.game)
                    && (ClockApp.keyHandlerOf(this.game).peek() != ClockApp.noKeyOf()
                    || ClockApp.rodentOf(this.game).isPieceResting()
                    || !ClockApp.rodentOf(this.game).canPieceMove())) {
                // This rodent step runs only when a key is waiting, the piece is resting, or the
                // piece cannot move.
                int oldCount;

                milis = System.currentTimeMillis();
                // Takes a new count at most once per period. lastTickMillis starts at 0, so the
                // first pass always takes one. With period 200, a frame 150 ms after the last tick
                // advances with no key instead.
                if (milis >= (lastTickMillis + this.game.frameDelay)) {
                    lastTickMillis = milis;
                    // poll consumes the key, whereas peek in the condition above only looked at
                    // it.
                    oldCount = ClockApp.keyHandlerOf(this.game).poll();

                    ClockApp.rodentOf(this.game).handleTick(oldCount, delta, frameIndex);
                } else
                    ClockApp.rodentOf(this.game).handleTick(ClockApp.noKeyOf(), frameStart, frameIndex);

                // The rodent's bonus is added to the displayed count on each pass in which the
                // rodent steps.
                int change = ClockApp.rodentOf(this.game).takeBonusScore();

                ClockApp.infoPanelOf(this.game).adjustCount(change);
                ClockApp.infoPanelOf(this.game).repaint();
                ClockApp.boardViewOf(this.game).repaint();
            }

            // Advance the timeline once the simulation is finished
            if (!ClockApp.isPaused(this.game)
                    && !ClockApp.isStopRequested(this.game)
                    && ClockApp.rodentOf(this.game).canPieceMove()) {
                int totalFrames;

                // The cats tick by the same delta. Their stage becomes frameIndex, which the
                // rodent receives on the next pass and which drives the clock hands below.
                ClockApp.catsOf(this.game).tick(delta);
                frameIndex = ClockApp.catsOf(this.game).getStage();
                totalFrames = ClockApp.catsOf(this.game).takeScore();

                ClockApp.infoPanelOf(this.game).adjustCount(totalFrames);

                // The cursor converts the stage into hour, minute and second fields that are read
                // on the next line.
                cursor.setFrame(frameIndex);
                ClockApp.infoPanelOf(this.game).setHandPositions(cursor.hour, cursor.minute, cursor.second);

                ClockApp.infoPanelOf(this.game).repaint();
                ClockApp.boardViewOf(this.game).repaint();
            }

            // Sprite animation runs only in fast mode
            if (!ClockApp.isPaused(this.game)
                    && !ClockApp.isStopRequested(this.game)
                    && ClockApp.isCreaturesActive(this.game)
                    && ClockApp.rodentOf(this.game).canPieceMove()) {
                // Creatures tick only when creatures are active. If they report a change, the cats
                // update their units with the same delta.
                ClockApp.creaturesOf(this.game).tick(delta);
                if (ClockApp.creaturesOf(this.game).consumeChanged())
                    ClockApp.catsOf(this.game).updateUnits(delta);

                ClockApp.infoPanelOf(this.game).repaint();
                ClockApp.boardViewOf(this.game).repaint();
            }

            // If simulation is complete
            if (!ClockApp.isPaused(this.game)
                    && !ClockApp.isStopRequested(this.game)
                    && ClockApp.rodentOf(this.game).canPieceMove())
                ClockApp.mouseControlOf(this.game).update(delta);

            // Stop when completed, no longer running, or the timeline check fails
            if (ClockApp.isStopRequested(this.game)
                    || !ClockApp.rodentOf(this.game).hasLives()
                    || !ClockApp.catsOf(this.game).isRunning())
                break;
        }


        // *************** *************** *************** *************** AFTER LOOP

        if (ClockApp.isStopRequested(this.game) || !ClockApp.rodentOf(this.game).hasLives()) {

            if (!ClockApp.rodentOf(this.game).hasLives()) {
                long game_score;

                // The final score is the info panel count at the moment play ended.
                game_score = ClockApp.infoPanelOf(this.game).getCount();

                // The high scores show only when promptScore takes the score. A stop is requested
                // either way.
                if (ClockApp.promptScore(this.game, game_score))
                    ClockApp.showHighScoresDialog(this.game);

                ClockApp.setStopRequested(this.game, true);

                return;
            }

            // A stop with lives left returns without advancing the level or adding a bonus.
            return;
        }

        // The level advances unless it is already the last level or stay-on-level is set. In
        // either of those cases the bonus below uses the same level number.
        if (ClockApp.levelOf(this.game) != ClockApp.lastLevelOf(this.game) && !ClockApp.isStayOnLevel(this.game))
            ClockApp.nextLevel(this.game);

        // The bonus uses the level number after any advance. If levelBonusOf returned 50, level 3
        // would earn 100*4 + 50*2 = 500.
        if (ClockApp.rodentOf(this.game).hasLives()) {

            // Level bonus
            ClockApp.infoPanelOf(this.game).adjustCount(100 * (ClockApp.levelOf(this.game) + 1) +
                    ClockApp.levelBonusOf() * (ClockApp.levelOf(this.game) - 1));
            ClockApp.startLevelOf(this.game);
        }
    }
}
