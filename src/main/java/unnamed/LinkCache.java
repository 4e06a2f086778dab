package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Links (deep links) waiting to be opened once the app's screens are ready.
 */
public final class LinkCache {

    private static final LinkCache INSTANCE = new LinkCache();

    private final List<String> links = new ArrayList<>();

    private LinkCache() {
    }

    public static LinkCache getInstance() {
        return INSTANCE;
    }

    public List<String> getLinks() {
        return links;
    }
}
