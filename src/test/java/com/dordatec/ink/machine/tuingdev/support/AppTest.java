/*
 * Drives the whole app under Robolectric against a local MockWebServer that serves files from
 * stubs/server by request path. Each test starts ActionFirst, waits for the song pages, then plays
 * rounds by tapping PianoView directly and moving the main looper clock in small steps.
 * ShadowMediaPlayer gives every data source the duration set by mediaDuration, 30 s unless a test
 * sets another before start. Helpers read texts, drawable resource ids and started intents from
 * the live activity.
 */
package com.dordatec.ink.machine.tuingdev.support;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.dordatec.ink.machine.tuingdev.*;
import com.dordatec.ink.machine.tuingdev.screens.GameFragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.*;
import okio.Buffer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String STORE = "https://play.google.com/store/apps/details?id=com.dordatec.ink.machine.tuingdev";
    final MockWebServer server = new MockWebServer();
    ActivityController<ActionFirst> controller;
    ActionFirst activity;
    PianoView piano;

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs/server" + request.getPath()))));
                } catch (IOException e) {
                    // Any path with no matching file is answered with 404.
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start(8765);
        mediaDuration(30000);
        ShadowChoreographer.setPaused(true);
        // Each test has its own files folder; androidx's FileProvider keeps the first.
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void shutdown() throws IOException {
        server.shutdown();
    }

    /**
     * From here on, responses come only from server.enqueue; with setFailFast(true) an empty queue
     * answers 404, otherwise a request waits for the next enqueued response.
     */
    QueueDispatcher queue() {
        QueueDispatcher queue = new QueueDispatcher();
        server.setDispatcher(queue);
        return queue;
    }

    void mediaDuration(int ms) {
        // Every data source gets this duration and a zero preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    void start() {
        controller = Robolectric.buildActivity(ActionFirst.class).setup();
        activity = controller.get();
    }

    void idle(int ms) {
        // Advances the main looper clock 10 ms at a time, running whatever falls due after each
        // step.
        for (int t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds: a real 10 ms sleep lets network threads finish, then 10 ms of looper
        // time runs the main-thread callbacks they posted; the assert fails after about 5 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    <V extends View> V view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    int image(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Song pages carry their song id as view tag, so this also waits for the list to load.
     */
    View page(int songId) {
        waitFor(() -> view(R.id.container).findViewWithTag(songId) != null);
        return view(R.id.container).findViewWithTag(songId);
    }

    void play() {
        page(1);
        view(R.id.playButton).performClick();
        waitFor(() -> view(R.id.pianoView) != null);
    }

    void back() {
        activity.getFragmentManager().popBackStackImmediate();
    }

    Intent started() {
        // Each call takes the next intent off Robolectric's queue of started activities.
        return shadowOf(activity).getNextStartedActivity();
    }

    String shared() {
        // The chooser wraps the send intent in EXTRA_INTENT.
        return ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    void toast(String text) {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    void startRound() {
        start();
        play();
        piano = view(R.id.pianoView);
        idle(100);
        // The first correct tap starts the music and scrolling and already counts as one point.
        tap(0);
    }

    // Taps the lowest unplayed row, `shift` lanes right of its black tile.
    void tap(int shift) {
        float x = ((piano.lane(piano.next) + shift) % 4 + 0.5f) * piano.getWidth() / 4;
        // Middle of row next: with height 800, next 0 and offset -1 this gives y 500, which
        // onTouchEvent maps back to row 0; shift 1 lands on a white tile.
        float y = piano.getHeight() * (1 - (piano.next - piano.offset + 0.5f) / 4);
        piano.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void startShowsSongsWithStoredScores() throws IOException {
        // Scores are stored per song id (best2 and stars2 for song 2), while current_song holds a
        // pager position, as the getCurrentItem check shows.
        AmpliSaya.putInt("current_song", 1);
        AmpliSaya.putInt("best2", 7);
        AmpliSaya.putInt("stars2", 2);
        start();
        View page = page(2);
        assertEquals("2 - Ode to Joy", text(page, R.id.titleText));
        assertEquals("7", text(page, R.id.bestScoreText));
        assertEquals(R.drawable.ic_star_fill, image(page, R.id.star2));
        assertEquals(1, ((ViewPager) view(R.id.viewPager)).getCurrentItem());

        // A second activity with every request answered 404 shows the fetch error toast.
        queue().setFailFast(true);
        start();
        toast("Oops! something went wrong while fetching data");
    }

    @Test
    public void swipeThenPlayDownloadsThatSongOnce() throws IOException {
        start();
        page(1);
        ((ViewPager) view(R.id.viewPager)).setCurrentItem(2, false);
        play();
        assertEquals("Frere Jacques", text(R.id.titleText));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/songs/3.mp3")),
                Files.readAllBytes(activity.getFileStreamPath("3.mp3").toPath()));
        back();
        play();
        // The song list plus one download: the second play reuses the saved 3.mp3.
        assertEquals(2, server.getRequestCount());

        activity.getFileStreamPath("3.mp3").delete();
        back();
        queue().setFailFast(true);
        // With the file gone and requests failing, play shows a toast, and the button and the
        // page's loading view return to rest.
        page(1);
        view(R.id.playButton).performClick();
        toast("Failed!");
        idle(300);
        assertEquals(1, view(R.id.playButton).getScaleX(), 0);
        assertEquals(View.GONE, page(3).findViewById(R.id.loading).getVisibility());

        // No fail fast: the download waits for the enqueued body, which arrives only after
        // destroy, and the file is still saved.
        queue();
        view(R.id.playButton).performClick();
        controller.destroy();
        server.enqueue(new MockResponse().setBody("tune"));
        waitFor(() -> activity.getFileStreamPath("3.mp3").exists());
    }

    @Test
    public void rateShareAndAbout() {
        start();
        view(R.id.rateButton).performClick();
        assertEquals("market://details?id=com.dordatec.ink.machine.tuingdev", started().getDataString());
        view(R.id.shareButton).performClick();
        assertEquals("I love playing this piano games. Let's play, surely you will love it. " + STORE, shared());

        view(R.id.aboutButton).performClick();
        View popup = view(R.id.popup);
        popup.findViewById(R.id.privacyButton).performClick();
        assertEquals(activity.getString(R.string.ppu), started().getDataString());
        popup.findViewById(R.id.extraButton).performClick();
        assertEquals(activity.getString(R.string.more_games), started().getDataString());
        popup.findViewById(R.id.closeButton).performClick();
        assertEquals(View.GONE, popup.getVisibility());

        // Blank links make the about popup hide its privacy and extra buttons when it opens again.
        activity.config.ppu = activity.config.moreGames = "";
        view(R.id.aboutButton).performClick();
        assertEquals(View.GONE, popup.findViewById(R.id.privacyButton).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.extraButton).getVisibility());
    }

    @Test
    public void roundScoresAndSpeedsUp() {
        AmpliSaya.putInt("best1", 5);
        startRound();
        assertEquals("Best Score: 5", text(R.id.bestScoreText));
        for (int i = 0; i < 10; i++) {
            idle(500);
            tap(0);
        }
        assertEquals(2.5f, piano.speed, 0);
        assertEquals("11", text(R.id.scoreText));
        // The player starts at the first tap, so 10 × 500 ms is 5000 of 30000 ms: 16 percent after
        // integer division.
        assertEquals(16, ((ProgressBar) view(R.id.progressBar)).getProgress());
    }

    @Test
    public void missEndsTheRoundAndStarsNeverDrop() {
        startRound();
        tap(1);
        assertEquals("GAME OVER!", text(R.id.resultText));
        idle(3000);
        View popup = view(R.id.popupView);
        assertEquals("Best Score: 1", text(popup, R.id.bestScoreText));

        GameFragment game = (GameFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        popup.findViewById(R.id.retryButton).performClick();
        // Calling showResult right after retry sets score and accuracy with no play; 90 percent
        // shows SO CLOSE and gives two stars, which the one-star result below does not lower.
        game.showResult(10, 90, true);
        assertEquals("SO CLOSE!", text(R.id.resultText));
        idle(3000);
        popup.findViewById(R.id.retryButton).performClick();
        game.showResult(4, 16, true);
        idle(3000);
        assertEquals(R.drawable.ic_star_fill, image(popup, R.id.star1));
        assertEquals(R.drawable.ic_star_line, image(popup, R.id.star2));
        assertEquals(10, AmpliSaya.getInt("best1", 0));
        assertEquals(2, AmpliSaya.getInt("stars1", 0));
    }

    @Test
    public void songEndIsBest() {
        mediaDuration(500);
        startRound();
        // The 500 ms song ends inside this idle, and completion ends the round as a win at
        // accuracy 100.
        idle(600);
        assertEquals("YOU ARE BEST!", text(R.id.resultText));
        idle(3000);
        assertEquals(R.drawable.ic_star_fill, image(view(R.id.popupView), R.id.star3));
    }

    @Test
    public void missedTileAndResultPopupButtons() {
        mediaDuration(5000);
        startRound();
        // With no taps the next row leaves the view before the song ends, so the round is a fail;
        // home later shows one star for it.
        idle(5000);
        View popup = view(R.id.popupView);
        popup.findViewById(R.id.shareButton).performClick();
        assertEquals("Lets play Twinkle Twinkle Little Star song piano game with me. " + STORE, shared());
        popup.findViewById(R.id.retryButton).performClick();
        idle(100);
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(0, piano.next);

        tap(0);
        idle(5000);
        popup.findViewById(R.id.homeButton).performClick();
        assertEquals("1", text(page(1), R.id.bestScoreText));
        assertEquals(R.drawable.ic_star_fill, image(page(1), R.id.star1));
    }

    @Test
    public void leavingPausesAndStops() {
        startRound();
        controller.pause();
        float offset = piano.offset;
        idle(500);
        assertEquals(offset, piano.offset, 0);
        assertEquals(State.PAUSED, shadowOf(piano.player).getState());
        controller.resume();
        idle(100);
        assertNotEquals(offset, piano.offset, 0);
        assertEquals(State.STARTED, shadowOf(piano.player).getState());
        // Leaving the game screen releases the player, which the shadow reports as END.
        back();
        assertEquals(State.END, shadowOf(piano.player).getState());
    }
}
