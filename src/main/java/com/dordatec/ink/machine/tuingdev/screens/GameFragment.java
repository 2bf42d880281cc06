/*
 * Plays one song: the song comes from the "song" parcelable in c(), and a(...) builds the binding,
 * shows the title and sets up the PianoView with this fragment as its PianoView.Listener. The
 * listener methods slide an intro panel in and out, show score and progress, and in showResult
 * chain a 1000 ms scale animation, an 800 ms delay and a result popup. Best score and stars are
 * read from AmpliSaya under keys built from the song id, and are written back, never below the
 * values read in showIntro, once the popup binds.
 */
package com.dordatec.ink.machine.tuingdev.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.databinding.f;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dordatec.ink.machine.tuingdev.AmpliSaya;
import com.dordatec.ink.machine.tuingdev.R;
import com.dordatec.ink.machine.tuingdev.databinding.GameBinding;
import com.dordatec.ink.machine.tuingdev.databinding.PopupDoneBinding;
import com.dordatec.ink.machine.tuingdev.model.Song;
import com.dordatec.ink.machine.tuingdev.support.PianoView;
import com.dordatec.ink.machine.tuingdev.support.PopupView;

public class GameFragment extends BaseFragment implements PianoView.Listener {
    private Song song;
    private GameBinding binding;

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
        // song is set only when c() returns a bundle, and a(...) reads song.path, song.speed and
        // song.title, so the bundle must carry a "song" entry.
        if (c() != null) {
            song = c().getParcelable("song");
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is assigned only here and every other method uses it, so this must run before
        // any listener callback or p(), o() and s().
        binding = f.a(inflater, R.layout.fragment_game, container, false);
        // Passing this registers the fragment as the listener whose methods follow.
        binding.pianoView.setup(song.path, song.speed, false, this);
        binding.titleText.setText(song.title);
        return binding.d();
    }

    @Override
    public void showIntro() {
        // Rereads both values from storage each time the intro shows, so showResult compares
        // against what the last popup saved.
        song.best = AmpliSaya.getInt("best" + song.id, 0);
        song.stars = AmpliSaya.getInt("stars" + song.id, 0);
        binding.bestScoreText.setText(String.format("Best Score: %s", song.best));
        // Starts the panel at the root view's bottom edge, then moves it up by its own height over
        // 500 ms.
        binding.introPanel.setY(binding.d().getBottom());
        binding.introPanel.animate().translationYBy(-binding.introPanel.getHeight()).setDuration(500).start();
        // Scale 0 here is the start point for showResult's scaleXBy(2)/scaleYBy(2), so the result
        // text grows from 0 to 2.
        binding.resultText.setScaleX(0);
        binding.resultText.setScaleY(0);
    }

    @Override
    public void hideIntro() {
        // Moves the panel back down by the same height the intro raised it, over 800 ms, then
        // reports the start to the activity.
        binding.introPanel.animate().translationYBy(binding.introPanel.getHeight()).setDuration(800).start();
        activity.onGameStarted();
    }

    @Override
    public void updateProgress(int score, int progress) {
        binding.scoreText.setText(String.valueOf(score));
        binding.progressBar.setProgress(progress);
        binding.pianoView.increaseSpeed(0.5f, 10);
    }

    @Override
    public void showResult(final int score, final int acc, final boolean fails) {
        // Examples: fails with acc 90 gives "SO CLOSE!", fails with acc 85 or less gives "GAME
        // OVER!", and no fail gives "YOU ARE BEST!" whatever acc is.
        binding.resultText.setText(fails ? (acc > 85 ? "SO CLOSE!" : "GAME OVER!") : "YOU ARE BEST!");
        binding.resultText.animate().scaleXBy(2).scaleYBy(2).setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // onGameEnded is sent only after the 1000 ms grow finishes, and the popup
                        // follows 800 ms later on popupView.
                        activity.onGameEnded();
                        binding.popupView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.popupView.inflate(R.layout.popup_done, new PopupView.Binder<PopupDoneBinding>() {
                                    @Override
                                    public void onBind(final PopupView view, final PopupDoneBinding b) {
                                        // The shine image spins a full turn every 6 s with no end,
                                        // on a hardware layer; the retry handler cancels this
                                        // animator before dismissing.
                                        ObjectAnimator rotation = ObjectAnimator.ofFloat(b.shineImage, "rotation", 0f, 360f);
                                        rotation.setInterpolator(new AccelerateDecelerateInterpolator());
                                        rotation.setDuration(6000);
                                        rotation.setRepeatCount(ValueAnimator.INFINITE);
                                        b.shineImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                                        rotation.start();

                                        b.titleText.setText(song.title);
                                        b.scoreText.setText(String.valueOf(score));
                                        // Shows the larger of the stored best and this score, the
                                        // same value saved below.
                                        b.bestScoreText.setText(String.format("Best Score: %s", Math.max(song.best, score)));

                                        // All stars reset to outlines, then fill by threshold: acc
                                        // 60 gives 2 stars; acc 90 gives 3 only when fails is
                                        // false, otherwise 2; acc 15 gives none.
                                        b.star1.setImageResource(R.drawable.ic_star_line);
                                        b.star2.setImageResource(R.drawable.ic_star_line);
                                        b.star3.setImageResource(R.drawable.ic_star_line);
                                        int stars = 0;
                                        if (acc > 15) {
                                            stars++;
                                            b.star1.setImageResource(R.drawable.ic_star_fill);
                                        }
                                        if (acc > 55) {
                                            stars++;
                                            b.star2.setImageResource(R.drawable.ic_star_fill);
                                        }
                                        if (acc > 85 && !fails) {
                                            stars++;
                                            b.star3.setImageResource(R.drawable.ic_star_fill);
                                        }
                                        // Stored values can only rise against those read in
                                        // showIntro: stored stars 3 and this round's 1 keep 3.
                                        // These keys are the ones HomeFragment reads for its
                                        // cards.
                                        AmpliSaya.putInt("stars" + song.id, Math.max(song.stars, stars));
                                        AmpliSaya.putInt("best" + song.id, Math.max(song.best, score));

                                        b.retryButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Restart happens first; the spin is cancelled and
                                                // the popup dismissed 50 ms later.
                                                binding.pianoView.restart();
                                                view.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rotation.cancel();
                                                        view.dismiss();
                                                    }
                                                }, 50);
                                            }
                                        });
                                        b.homeButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // When i() is null the tap does nothing.
                                                if (i() != null) {
                                                    i().b();
                                                }
                                            }
                                        });
                                        b.shareButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                activity.share(String.format("Lets play %s song piano game with me. ", song.title));
                                            }
                                        });
                                        // Sent only after every popup view and button has been
                                        // bound.
                                        activity.onResultShown();
                                    }
                                }).show();
                            }
                        }, 800);
                    }
                }).start();
    }

    @Override
    public void p() {
        // The PianoView is paused before super.p(), and o() resumes it only after super.o().
        binding.pianoView.pause();
        super.p();
    }

    @Override
    public void o() {
        super.o();
        binding.pianoView.resume();
    }

    @Override
    public void s() {
        // Stopped before super.s(), in the same order as the pause in p().
        binding.pianoView.stop();
        super.s();
    }
}
