package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyneria.iq.mobil.R;
import com.cyneria.luigiPlayer.player.PlayerView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What a kind of video adds to the luigi player: how it is prepared, its extra views over the
 * video, its timed jobs, its option list (audio and subtitle languages of the playing stream)
 * and where its progress is saved. An adapter is also a listener of the player it belongs to.
 */
public class PlayerAdapter extends PlayerView.PlayerListener {

    protected final PlayerView playerView;
    private boolean richPlayerVisible;

    public PlayerAdapter(PlayerView playerView) {
        this.playerView = playerView;
    }

    public List<View> extraViews() {
        return null;
    }

    /**
     * Streams go over Cronet when an engine can be built.
     */
    public boolean useCronet() {
        return true;
    }

    /**
     * Gets the video ready to play; this adapter has nothing to fetch first and starts at once.
     */
    public void prepare() {
        playerView.start();
    }

    /**
     * Called right before the media item is handed to the player.
     */
    public void onStart() {
        richPlayerVisible = false;
    }

    public List<PlayerJob> playerJobs() {
        return null;
    }

    public void onDetach() {
        richPlayerVisible = false;
    }

    /**
     * Saves how far the video was watched; this adapter keeps nothing and reports done at once.
     */
    public void saveProgress(VideoData videoData, long positionMs, long durationMs, Function0<Unit> onSaved) {
        if (onSaved != null) {
            onSaved.invoke();
        }
    }

    public boolean isRichPlayerVisible() {
        return richPlayerVisible;
    }

    public void setRichPlayerVisible(boolean richPlayerVisible) {
        this.richPlayerVisible = richPlayerVisible;
    }

    /**
     * Audio and subtitle entries, offered when the stream has more than one audio language or any
     * subtitle.
     */
    public List<PlayerOption> getOptions() {
        List<PlayerOption> options = new ArrayList<>();
        Context context = playerView.getContext();
        if (languages(C.TRACK_TYPE_AUDIO).size() > 1) {
            options.add(new PlayerOption(PlayerOption.TYPE_AUDIO, ContextCompat.getDrawable(context, R.drawable.luigi_option_audio),
                    context.getString(R.string.luigi_option_audio)));
        }
        if (!languages(C.TRACK_TYPE_TEXT).isEmpty()) {
            options.add(new PlayerOption(PlayerOption.TYPE_SUBTITLE, ContextCompat.getDrawable(context, R.drawable.luigi_option_subtitle),
                    context.getString(R.string.luigi_option_subtitle)));
        }
        return options;
    }

    /**
     * The list shown in the option panel: one row per language; subtitles also offer "off".
     */
    public View createOptionView(int type) {
        if (type != PlayerOption.TYPE_AUDIO && type != PlayerOption.TYPE_SUBTITLE) {
            return null;
        }
        Context context = playerView.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (type == PlayerOption.TYPE_SUBTITLE) {
            list.addView(row(context, context.getString(R.string.luigi_option_subtitle_off), v -> playerView.getTrackManager().selectTextLanguage(null)));
        }
        int trackType = type == PlayerOption.TYPE_AUDIO ? C.TRACK_TYPE_AUDIO : C.TRACK_TYPE_TEXT;
        for (String language : languages(trackType)) {
            list.addView(row(context, language, v -> {
                if (type == PlayerOption.TYPE_AUDIO) {
                    playerView.getTrackManager().selectAudioLanguage(language);
                } else {
                    playerView.getTrackManager().selectTextLanguage(language);
                }
            }));
        }
        return list;
    }

    private static TextView row(Context context, String text, View.OnClickListener onClick) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(Color.WHITE);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = NumberUtils.dpToPx(context, 12);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(onClick);
        return row;
    }

    /**
     * Languages of the tracks of one type in the playing stream, in stream order.
     */
    protected Set<String> languages(int trackType) {
        Set<String> languages = new LinkedHashSet<>();
        ExoPlayer player = playerView.getExoPlayer();
        if (player == null) {
            return languages;
        }
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            if (group.getType() != trackType) {
                continue;
            }
            for (int i = 0; i < group.length; i++) {
                Format format = group.getTrackFormat(i);
                if (format.language != null && group.isTrackSupported(i)) {
                    languages.add(format.language);
                }
            }
        }
        return languages;
    }
}
