package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One entry of the player's option list. Type 4 opens the rich player panel; the other types
 * open the option panel with the view the adapter builds for that type.
 */
public class PlayerOption {

    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_SUBTITLE = 2;
    public static final int TYPE_QUALITY = 3;
    public static final int TYPE_RICH_PLAYER = 4;

    public final int type;
    public final Drawable icon;
    public final String title;

    public PlayerOption(int type, Drawable icon, String title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }
}
