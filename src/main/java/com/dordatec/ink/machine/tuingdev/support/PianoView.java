/*
 * Runs a round by itself: setup prepares the MediaPlayer and a board, the first correct tap starts
 * the music and a per-frame scroll, and each frame moves offset by speed times the elapsed time. A
 * touch maps to a row and lane and then scores, ends the round or is ignored; the song completing
 * or an unplayed row scrolling out also ends it. Results go to the Listener, so setup must come
 * before any touch.
 */
package com.dordatec.ink.machine.tuingdev.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// The game: rows of four lanes scroll down with the music, one black tile a row, tapped in order.
// Row i's bottom edge stands (i - offset) rows above the view's bottom.
public class PianoView extends View {
    private static final int LANES = 4, ROWS = 4, WAITING = 0, PLAYING = 1, OVER = 2;

    /**
     * Lane of each row's black tile, made at random on demand by lane(); only newBoard clears it,
     * so a row keeps its lane for the whole round.
     */
    private final List<Integer> rows = new ArrayList<>();
    float offset, speed;
    int next;
    MediaPlayer player;
    private int score, state;
    private float songSpeed;
    private boolean running;
    private long last;
    private Listener listener;
    private final Random random = new Random();
    private final Paint paint = new Paint();

    private final Runnable tick = this::scroll;

    public PianoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Uri path, float speed, boolean loop, Listener listener) {
        this.songSpeed = speed;
        this.listener = listener;
        player = new MediaPlayer();
        try {
            player.setDataSource(getContext(), path);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        player.setLooping(loop);
        // Posted, so that it runs once the screen is laid out.
        player.setOnPreparedListener(mp -> post(listener::showIntro));
        player.setOnCompletionListener(mp -> {
            // A looping player never reports completion, so a looping round ends only on a miss or
            // a row scrolling out; the state check keeps a round that already ended from ending
            // twice.
            if (state == PLAYING) end(100, false);
        });
        player.prepareAsync();
        newBoard();
    }

    private void scroll() {
        long now = SystemClock.uptimeMillis();
        // Speed is rows per second: at 2 rows/s a 16 ms frame adds 0.032 rows.
        offset += speed * (now - last) / 1000f;
        last = now;
        // The lowest unplayed tile has left the bottom edge.
        if (offset >= next + 1) end(progress(), true);
        else postOnAnimation(tick);
        invalidate();
    }

    private void newBoard() {
        rows.clear();
        offset = -1;
        next = score = 0;
        state = WAITING;
        speed = songSpeed;
        invalidate();
    }

    int lane(int row) {
        while (rows.size() <= row) rows.add(random.nextInt(LANES));
        return rows.get(row);
    }

    private int progress() {
        // Whole percent of the song played, e.g. 4800 of 30000 ms gives 16; max(1, ...) keeps a
        // zero duration from dividing by zero.
        return player.getCurrentPosition() * 100 / Math.max(1, player.getDuration());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return true;
        // Rows up from the bottom, plus offset, floored: with height 800 and offset 0.5, a tap at
        // y 500 is 1.5 rows up, so row floor(2.0) = 2.
        int row = (int) Math.floor(offset + (getHeight() - event.getY()) * ROWS / getHeight());
        int lane = (int) (event.getX() * LANES / getWidth());
        boolean hit = row == next && lane == lane(row);
        if (hit && state == WAITING) {
            state = PLAYING;
            listener.hideIntro();
            resume();
        }
        if (!running) return true;
        if (hit) {
            next++;
            listener.updateProgress(++score, progress());
        } else if (row < 0 || lane != lane(row)) {
            end(progress(), true);
        }
        invalidate();
        return true;
    }

    private void end(int acc, boolean fails) {
        pause();
        state = OVER;
        listener.showResult(score, acc, fails);
    }

    public void increaseSpeed(float step, int every) {
        // With step 0.5 and every 5, speed rises at scores 5, 10, 15 (and at 0 too); an every of 0
        // throws ArithmeticException.
        if (score % every == 0) speed += step;
    }

    public void restart() {
        pause();
        player.seekTo(0);
        newBoard();
        listener.showIntro();
    }

    public void pause() {
        running = false;
        removeCallbacks(tick);
        if (player.isPlaying()) player.pause();
    }

    public void resume() {
        if (state != PLAYING || running) return;
        running = true;
        player.start();
        // Restarting the clock here keeps the time spent paused out of the next frame's offset
        // step.
        last = SystemClock.uptimeMillis();
        postOnAnimation(tick);
    }

    public void stop() {
        pause();
        player.release();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        float w = getWidth() / (float) LANES, h = getHeight() / (float) ROWS;
        // From the row whose top may still show to the one entering from above: offset 1.3 draws
        // rows 1 to 5, with row 1's bottom 0.3 rows below the edge.
        for (int i = Math.max(0, (int) offset); i <= offset + ROWS; i++) {
            float bottom = getHeight() - (i - offset) * h;
            paint.setColor(i < next ? Color.LTGRAY : Color.BLACK);
            canvas.drawRect(lane(i) * w, bottom - h, (lane(i) + 1) * w, bottom, paint);
        }
    }

    public interface Listener {
        void showIntro();
        void hideIntro();
        void updateProgress(int score, int progress);
        void showResult(int score, int acc, boolean fails);
    }
}
