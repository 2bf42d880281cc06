/*
 * Shows the song picker: a ViewPager of song cards, a play button, and rate, share and about
 * buttons that call into the activity. Songs come from the "songs" list in c(); when
 * songAdapter.a() is 0 the list is fetched with AmpliSaya.api.getSongs() and stored back into c(),
 * and only then is setupPager run and play shown. currentIndex follows the pager's selected page,
 * is restored from and saved under "current_song", and picks the song that play, prepareSong and
 * the card spinner act on. Play fetches the song file if it is not yet stored, then navigates to
 * GameFragment with the song in a bundle.
 */
package com.dordatec.ink.machine.tuingdev.screens;

import android.content.Intent;
import android.databinding.f;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import b.ad;

import com.dordatec.ink.machine.tuingdev.AmpliSaya;
import com.dordatec.ink.machine.tuingdev.R;
import com.dordatec.ink.machine.tuingdev.databinding.HomeBinding;
import com.dordatec.ink.machine.tuingdev.databinding.PopupAboutBinding;
import com.dordatec.ink.machine.tuingdev.databinding.SongItemBinding;
import com.dordatec.ink.machine.tuingdev.model.Song;
import com.dordatec.ink.machine.tuingdev.support.ItemAdapter;
import com.dordatec.ink.machine.tuingdev.support.PopupView;

import d.b_2;
import d.d_2;
import d.l;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private HomeBinding binding;
    private List<Song> songs;
    private ItemAdapter<Song, SongItemBinding> songAdapter;
    private int currentIndex;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = f.a(inflater, R.layout.fragment_home, container, false);
        // c() must hold a "songs" entry; currentIndex is restored before any pager setup so
        // setupPager can select it.
        songs = c().getParcelableArrayList("songs");
        currentIndex = AmpliSaya.getInt("current_song", 0);
        songAdapter = new ItemAdapter<Song, SongItemBinding>(R.layout.item_song, songs) {
            @Override
            public void bind(SongItemBinding b, Song object, int position) {
                // Best and stars are reread from storage on every bind, so scores saved by
                // GameFragment appear whenever a card is bound again.
                object.best = AmpliSaya.getInt("best" + object.id, 0);
                object.stars = AmpliSaya.getInt("stars" + object.id, 0);

                // Numbering starts at 1: position 0 with title X shows "1 - X".
                b.titleText.setText(String.format("%s - %s", position + 1, object.title));
                b.bestScoreText.setText(String.valueOf(object.best));
                b.star1.setImageResource(R.drawable.ic_star_line);
                b.star2.setImageResource(R.drawable.ic_star_line);
                b.star3.setImageResource(R.drawable.ic_star_line);
                // Stars fill cumulatively: a stored 2 fills star1 and star2 and leaves star3 as
                // the outline set above.
                if (object.stars >= 1) b.star1.setImageResource(R.drawable.ic_star_fill);
                if (object.stars >= 2) b.star2.setImageResource(R.drawable.ic_star_fill);
                if (object.stars >= 3) b.star3.setImageResource(R.drawable.ic_star_fill);
                // The song id tag is how the play button and the download failure find this card's
                // loading view with findViewWithTag, so ids must be distinct.
                b.d().setTag(object.id);
            }
        };
        // Play stays hidden until setupPager shows it, which only happens once songs exist.
        if (songAdapter.a() == 0) {
            binding.playButton.setVisibility(View.GONE);

            AmpliSaya.api.getSongs().a(new d_2<List<Song>>() {
                @Override
                public void a(b_2<List<Song>> call, l<List<Song>> response) {
                    // navigator is null after u(), so a reply that comes later leaves the views
                    // alone.
                    if (navigator == null) return;
                    // A null response.a() is passed to the Throwable variant below, so it gets the
                    // same log and toast.
                    if (response.a() == null) {
                        a(call, new IOException("No songs"));
                        return;
                    }
                    songs = response.a();
                    songAdapter.setItems(songs);
                    setupPager();
                    // Storing the list in c() makes a later a(...) take the else branch; the list
                    // must be an ArrayList for this cast.
                    c().putParcelableArrayList("songs", (ArrayList<Song>) songs);
                }

                @Override
                public void a(b_2<List<Song>> call, Throwable t) {
                    if (navigator == null) return;
                    Log.e("DATA", t.getMessage());
                    Toast.makeText(e(), "Oops! something went wrong while fetching data",
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            setupPager();
        }
        binding.playButton.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(final View v) {
                                             // Play shrinks to zero over 200 ms, and in this class
                                             // only the download failure grows it back.
                                             v.animate().scaleX(0f).scaleY(0f).setDuration(200).start();
                                             binding.viewPager.findViewWithTag(songs.get(currentIndex).id)
                                                    .findViewById(R.id.loading)
                                                    .setVisibility(View.VISIBLE);
                                             // d() on the pager is paired with e() in both the
                                             // ready callback and the download failure.
                                             binding.viewPager.d();
                                             // The callback runs at once when the file already
                                             // exists, otherwise only after the download reply is
                                             // written.
                                             prepareSong(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     Bundle b = new Bundle();
                                                     b.putParcelable("song", songs.get(currentIndex));
                                                     // The song goes to GameFragment under "song", the
                                                     // key its f(...) reads, and the move is added to the
                                                     // back stack.
                                                     if (navigator != null) navigator.navigate(GameFragment.class, true, b);

                                                     binding.viewPager.findViewWithTag(songs.get(currentIndex).id)
                                                            .findViewById(R.id.loading)
                                                            .setVisibility(View.GONE);
                                                     binding.viewPager.e();
                                                 }
                                             });
                                             // Saved as soon as preparation starts, so the choice
                                             // persists even if the download fails.
                                             AmpliSaya.putInt("current_song", currentIndex);
                                         }
                                     });
        binding.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openStorePage(activity.getPackageName());
            }
        });
        binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.share("I love playing this piano games. Let's play, surely you will love it. ");
            }
        });
        binding.aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                activity.showPopup(R.layout.popup_about, new PopupView.Binder<PopupAboutBinding>() {
                    @Override
                    public void onBind(final PopupView view, PopupAboutBinding b) {
                        b.appIcon.setImageDrawable(h().getDrawable(activity.getApplicationInfo().icon));
                        b.versionText.setText(String.format("v%s", "1.0"));
                        b.rateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.openStorePage(activity.getPackageName());
                            }
                        });
                        // The privacy button shows only when activity.config.ppu is non-empty, and
                        // a tap opens that string as a URI.
                        b.privacyButton.setVisibility(TextUtils.isEmpty(activity.config.ppu) ? View.GONE : View.VISIBLE);
                        b.privacyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                a(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.config.ppu)));
                            }
                        });
                        // The extra button is shown only when activity.extraAction.isAvailable()
                        // is true.
                        b.extraButton.setVisibility(activity.extraAction.isAvailable() ? View.VISIBLE : View.GONE);
                        b.extraButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.performExtraAction();
                            }
                        });
                        b.closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view.dismiss();
                            }
                        });
                    }
                }).show(true);
            }
        });
        return binding.d();
    }

    private void setupPager() {
        float density = h().getDisplayMetrics().density;
        // Example: density 2 gives margin 16 px and padding 16 + 48 = 64 px.
        final int margin = (int) (8 * density);
        int padding = margin + (int) (24 * density);

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // Padding as a fraction of the width left between both paddings: a 1080 px screen with 64
        // px padding gives 64 / 952 ≈ 0.067.
        final float paddingRatio = padding / (float) (size.x - padding * 2);

        binding.viewPager.setPageMargin(margin);
        binding.viewPager.setPadding(padding, 0, padding, 0);
        // With clipping off, neighbouring pages draw inside the side padding.
        binding.viewPager.setClipToPadding(false);
        // Shrink pages vertically the further they are from the centre
        binding.viewPager.a(false, new ViewPager.g() {
            private float minScale = 0.8f;

            @Override
            public void a(final View view, final float input) {
                float output;
                // Input is offset by paddingRatio before scaling: an offset of 0.5 gives (0.8 - 1)
                // × 0.5 + 1 = 0.9, and 1 or more stays at minScale 0.8.
                float position = Math.abs(input - paddingRatio);
                if (position >= 1f) {
                    output = minScale;
                } else {
                    output = (minScale - 1) * position + 1;
                }
                view.setScaleY(output);
            }
        });
        binding.viewPager.setAdapter(songAdapter);

        binding.viewPager.a(new ViewPager.f() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void a(int position) {
                // Only this single-int callback updates currentIndex; the other two do nothing.
                currentIndex = position;
            }

            @Override
            public void b(int state) {
            }
        });
        // currentIndex must lie within songs, both here and for the songs.get(currentIndex) calls
        // made by play.
        binding.viewPager.setCurrentItem(currentIndex);
        binding.playButton.setVisibility(View.VISIBLE);
    }

    // Downloads the current song on first use, then runs the given callback
    private void prepareSong(final Runnable runnable) {
        // The file is named by song id under e().getFilesDir(), so once it is written, later taps
        // skip the download.
        final File file = new File(e().getFilesDir() + "/" + songs.get(currentIndex).id + ".mp3");
        // path is set before any download, built from the file and the package name plus
        // ".provider".
        songs.get(currentIndex).path = FileProvider.a(e(),
                e().getPackageName() + ".provider", file);

        if (!file.exists()) {
            AmpliSaya.api.download(songs.get(currentIndex).src).a(new d_2<ad>() {
                @Override
                public void a(b_2<ad> call, l<ad> response) {
                    try {
                        // A null response.a() throws here, so the catch below deletes the file and
                        // takes the failure path.
                        if (response.a() == null) throw new IOException("No song");
                        // try-with-resources closes the stream before the callback runs, so
                        // GameFragment only ever gets a complete file.
                        try (FileOutputStream stream = new FileOutputStream(file)) {
                            stream.write(response.a().d());
                        }
                        runnable.run();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        a(call, e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partly written file is removed so the next tap downloads again instead
                        // of reusing it.
                        file.delete();
                        a(call, e);
                    }
                }

                @Override
                public void a(b_2<ad> call, Throwable t) {
                    // On a download failure a toast is shown and play is offered again; the callback never runs.
                    if (navigator == null) return;
                    Toast.makeText(e(), "Failed!", Toast.LENGTH_SHORT).show();
                    binding.playButton.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                    binding.viewPager.findViewWithTag(songs.get(currentIndex).id).findViewById(R.id.loading).setVisibility(View.GONE);
                    binding.viewPager.e();
                }
            });
        } else {
            runnable.run();
        }
    }

    @Override
    public void o() {
        super.o();
        // songAdapter is created in a(...), so this needs a(...) to have run before o().
        songAdapter.c();
    }
}
