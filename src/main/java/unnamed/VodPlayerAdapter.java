package unnamed;

import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.luigiPlayer.player.PlayerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Titles on demand save how far they were watched, so they resume there next time.
 */
public class VodPlayerAdapter extends PlayerAdapter {

    public VodPlayerAdapter(PlayerView playerView) {
        super(playerView);
    }

    /**
     * Positions above zero are sent in whole seconds, e.g. 90500 ms as "90".
     */
    @Override
    public void saveProgress(VideoData videoData, long positionMs, long durationMs, Function0<Unit> onSaved) {
        if (videoData == null || videoData.id == null || positionMs <= 0) {
            super.saveProgress(videoData, positionMs, durationMs, onSaved);
            return;
        }
        new ProductsFetcher().setFollowMe(playerView.getContext(), new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object response) {
                if (onSaved != null) {
                    onSaved.invoke();
                }
            }

            @Override
            public void onError(String errorCode) {
            }
        }, videoData.id, String.valueOf(positionMs / 1000), String.valueOf(durationMs / 1000));
    }
}
