/*
 * Hosts an ExoPlayer inside a ConstraintLayout and turns its callbacks into a smaller PlayerState
 * model, which drives the shutter and buffering overlays and the PlayerListener callbacks.
 * Assigning videoData starts the flow: it may swap in a completed offline download, then reset()
 * builds or stops the player. prepare() moves the view from Idle to Preparing and hands off to the
 * adapter, and start() builds the media item and prepares playback. ExoPlayer events and several
 * private flags all funnel into updateState(), the main place where the public state is derived.
 * Media is read through a lazily built chain of HTTP (Cronet or default), read-only cache and DRM
 * factories, and live positions are expressed as absolute times offset by the live window's start.
 */
package com.cyneria.luigiPlayer.player

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children

import com.cyneria.iq.mobil.R
import com.cyneria.luigiPlayer.player.controls.PlayerControlsView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider
import com.google.android.exoplayer2.ext.cronet.CronetDataSource
import com.google.android.exoplayer2.ext.cronet.CronetUtil
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.video.VideoSize

import java.util.Calendar
import java.util.concurrent.Executors

import org.chromium.net.CronetEngine

import unnamed.DownloadItem
import unnamed.LuigiPlayerViewBinding
import unnamed.OfflineManager
import unnamed.PlayerAdapter
import unnamed.PlayerError
import unnamed.PlayerGestureListener
import unnamed.PlayerJob
import unnamed.SecondsTimer
import unnamed.TrackManager
import unnamed.VideoData

/**
 * The layout is inflated into this view itself, so the binding's views are direct children and
 * ConstraintSet edits on R.id.aspectRatioView apply to this layout.
 */
class PlayerView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object {
        const val DEFAULT_BUFFER_VALUE = 0
    }

    /**
     * The state setter shows the shutter for Idle, Preparing, Loading, Ended and Error, and the
     * buffering indicator for Preparing, Loading, Buffering and Seeking.
     */
    enum class PlayerState {
        Idle, Preparing, Loading, Buffering, Playing, Paused, Seeking, Ended, Error
    }

    /**
     * Player events; listeners override the ones they need.
     */
    abstract class PlayerListener {
        open fun onReady(playerView: PlayerView) {}
        open fun onPlayerReady(playerView: PlayerView) {}
        open fun onPlayerUpdated(playerView: PlayerView) {}
        open fun onPlayerDestroyed(playerView: PlayerView) {}
        open fun onAdapterChanged(playerView: PlayerView) {}
        open fun onPlayingChanged(playerView: PlayerView, playWhenReady: Boolean, playbackState: Int) {}
        open fun onVideoChanged(playerView: PlayerView, prevVideoData: VideoData?, currentVideoData: VideoData?) {}
        open fun onPlayNextVideo(playerView: PlayerView, videoData: VideoData?, previousVideoData: VideoData?) {}
        open fun onStateChanged(playerView: PlayerView, state: PlayerState) {}
        open fun onPlayerStateChanged(playerView: PlayerView, state: PlayerState) {}
        open fun onBufferingStateChanged(playerView: PlayerView, isBuffering: Boolean, bufferedPercent: Int) {}
        open fun onVideoDataChanging(playerView: PlayerView, prevVideoData: VideoData?, nextVideoData: VideoData?) {}
        open fun onVideoDataChanged(playerView: PlayerView, prevVideoData: VideoData?, currentVideoData: VideoData?) {}
        open fun onTemporalLimit(playerView: PlayerView, temporalLimit: Long) {}
        open fun onTimeChanged(playerView: PlayerView, timeMs: Long) {}
        open fun onPositionChanged(playerView: PlayerView, position: Long) {}
        open fun onSeek(playerView: PlayerView) {}
        open fun onFullscreenChanged(playerView: PlayerView, isFullscreen: Boolean, uiMode: Int) {}
        open fun onControlsVisibilityChanged(playerView: PlayerView, isVisible: Boolean, duration: Int) {}
        open fun onPlaybackConfigChanged(playerView: PlayerView, playbackParameters: PlaybackParameters, previousPlaybackParameters: PlaybackParameters) {}
        open fun onActiveConfigChanged(playerView: PlayerView, playbackParameters: PlaybackParameters, previousPlaybackParameters: PlaybackParameters) {}
    }

    /**
     * Read only when reset() builds a new player through getLoadControl(), with null falling back
     * to DefaultLoadControl's defaults, so a change takes effect on the next player built.
     */
    var minBufferDurationMs: Int? = null
        private set

    var maxBufferDurationMs: Int? = null
        private set

    private var isFullscreen: Boolean = false

    private var seekingFlag = false
    private var timeValue: Long? = null
    private var videoDataTime: Long = 0L

    // Backing fields, written directly where no state update may follow
    private var _isPreparing: Boolean = false
    private var _hasRenderedFirstFrame: Boolean = false
    private var _isSeeking: Boolean = false
    private var _error: PlayerError? = null
    private var _hasEnded: Boolean = false
    /**
     * Makes notifyReady() fire once per reset: it is set on the first STATE_READY and cleared only
     * by resetState().
     */
    private var readyNotified: Boolean = false
    /**
     * Holds the last parameters the player reported, so listeners get the previous value with each
     * change.
     */
    private var activePlaybackParameters: PlaybackParameters = PlaybackParameters.DEFAULT

    /**
     * Set when playback was paused because the screen went away, so it resumes when it comes
     * back.
     */
    @JvmField
    var resumeOnStart: Boolean = false

    var exoPlayer: ExoPlayer? = null
        set(exoPlayer) {
            if (field == exoPlayer) {
                return
            }

            // The outgoing player is detached from the surface and from this view's listener
            // before release, and its cues are cleared so stale subtitles do not stay on screen.
            field?.apply {
                clearVideoSurfaceView(viewBinding.videoSurfaceView)
                removeListener(this@PlayerView.playerListener)
                release()

                viewBinding.subtitleView.setCues(null)
            }

            field = exoPlayer

            // The incoming player gets the surface, the listener and its current cues, and the
            // true argument to setAudioAttributes lets the player take and give up audio focus
            // itself.
            exoPlayer?.apply {
                setVideoSurfaceView(viewBinding.videoSurfaceView)
                addListener(this@PlayerView.playerListener)

                if (this.isCommandAvailable(Player.COMMAND_GET_TEXT)) {
                    viewBinding.subtitleView.setCues(currentCues.cues)
                }

                setAudioAttributes(audioFocus, true)
            }

            // Any player swap, including one to null, clears the derived flags and re-applies the
            // track manager's selection parameters before listeners hear of it.
            resetState()
            syncTrack()

            trackManager.onPlayerChanged()
            listeners.toList().forEach { it.onPlayerUpdated(this) }
        }

    var videoData: VideoData? = null
        set(videoData) {
            if (field == videoData) {
                return
            }

            val prevVideoData = field
            // Listeners are told in this order: onVideoDataChanging, then onPlayNextVideo only
            // when one video replaces another, then onVideoChanged, and onVideoDataChanged only
            // after the player has been reset or released.
            listeners.toList().forEach { it.onVideoDataChanging(this, prevVideoData, videoData) }
            if (prevVideoData != null && videoData != null) {
                listeners.toList().forEach { it.onPlayNextVideo(this, videoData, prevVideoData) }
            }

            // A finished download replaces the given data with the stored copy, which takes over
            // the incoming extras, so onVideoChanged receives the stored copy rather than the
            // argument.
            val asset = OfflineManager.sharedInstance.getDownload(videoData?.id ?: "")
            if (asset != null) {
                if (asset.status() == DownloadItem.Status.Completed) {
                    notifyVideoChanged(prevVideoData, asset.videoData)

                    val completedVideoData = asset.videoData
                    completedVideoData?.extras = videoData?.extras
                    field = completedVideoData
                } else {
                    notifyVideoChanged(prevVideoData, videoData)
                    field = videoData
                }
            } else {
                notifyVideoChanged(prevVideoData, videoData)
                field = videoData
            }
            // Release if no video, if not reset
            if (field == null) {
                // The field is already null here, so the videoData = null inside release() hits
                // the equality check and returns without re-entering this setter.
                release()
            } else {
                reset()
            }

            title = field?.title ?: ""
            titleSub = field?.subtitle ?: ""
            val currentVideoData = field
            listeners.forEach { it.onVideoDataChanged(this, prevVideoData, currentVideoData) }

            // The adapter's extra views are diffed against the container: children not in the list
            // are removed and missing ones added, so views already attached stay put, and a null
            // list removes them all.
            val views = adapter.extraViews()
            val childrenToRemove = viewBinding.extraViews.children.filter { views?.contains(it) != true }.toList()
            val childrenToAdd = views?.filter { !viewBinding.extraViews.children.contains(it) }
            childrenToRemove.forEach(viewBinding.extraViews::removeView)
            childrenToAdd?.forEach(viewBinding.extraViews::addView)
        }

    private val viewBinding: LuigiPlayerViewBinding

    /**
     * Kotlin runs initializers in declaration order, so the layout is bound here, before the later
     * init block that wires the controls and subtitle view through viewBinding.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.luigi_player_view, this)

        this.viewBinding = LuigiPlayerViewBinding.bind(this)
    }

    /**
     * The initial PlayerAdapter is assigned without running this setter, so the listener and job
     * registration below applies only to later replacements.
     */
    var adapter: PlayerAdapter = PlayerAdapter(this)
        set(value) {
            if (field == value) {
                return
            }

            val oldAdapter = field
            removeListener(oldAdapter)
            // Jobs are matched by id: the old adapter's ids are dropped, and each new job replaces
            // any entry with the same id, so the last job carrying an id wins.
            oldAdapter.playerJobs()?.forEach { job ->
                val jobId = job.id
                jobs.removeAll { it.id == jobId }
            }
            oldAdapter.onDetach()

            field = value
            addListener(value)
            value.playerJobs()?.forEach { job ->
                val jobId = job.id
                jobs.removeAll { it.id == jobId }
                jobs.add(job)
            }
            listeners.toList().forEach { it.onAdapterChanged(this) }
        }

    var state: PlayerState = PlayerState.Idle
        private set(state) {
            // Setting the same state again skips the overlays and notifications entirely.
            if (this.state == state) {
                field = state
            } else {
                val previousState = field
                field = state
                println("LuigiPlayer.state : $state")

                viewBinding.shutterView.apply {
                    visibility = when(state) {
                        PlayerState.Idle, PlayerState.Preparing, PlayerState.Loading, PlayerState.Ended, PlayerState.Error -> View.VISIBLE
                        else -> View.GONE
                    }
                }
                viewBinding.bufferingView.apply {
                    visibility = when(state) {
                        PlayerState.Preparing, PlayerState.Loading, PlayerState.Buffering, PlayerState.Seeking -> View.VISIBLE
                        else -> View.GONE
                    }
                }

                // Buffering listeners hear only when the state enters or leaves Buffering. For
                // example, Loading to Buffering fires with true, Buffering to Seeking fires with
                // false, and Seeking to Playing fires nothing.
                if ((field == PlayerState.Buffering) != (previousState == PlayerState.Buffering)) {
                    val bufferedPercent = exoPlayer?.bufferedPercentage ?: 0
                    listeners.toList().forEach { it.onBufferingStateChanged(this, state == PlayerState.Buffering, bufferedPercent) }
                }
                // Listeners are copied first, as in most loops here, so a callback may add or
                // remove listeners without disturbing the iteration.
                listeners.toList().forEach {
                    it.onStateChanged(this, state)
                    it.onPlayerStateChanged(this, state)
                }
            }
        }

    private val playerListener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            println("ExoPlayer.Listener onPlayerError : $error")
            // Goes through the error setter, which runs updateState() and moves the state to
            // Error.
            this@PlayerView.error = PlayerError(error)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Ended is sticky: once seen, later playback states keep it true until resetState()
            // clears the backing field.
            hasEnded = (playbackState == Player.STATE_ENDED) || hasEnded
            if (playbackState == Player.STATE_READY && !readyNotified) {
                readyNotified = true
                notifyReady()
            }

            println("ExoPlayer.Listener onPlaybackStateChanged ${playbackState}")

            updateState()
        }

        override fun onRenderedFirstFrame() {
            // The stored-date logic runs at most once per video data object, guarded by
            // isFirstFrameHandled, and only while no first frame is recorded for the current
            // state.
            if (!hasRenderedFirstFrame) {
                videoData?.xmlData?.let { xmlData ->
                    if (!xmlData.isFirstFrameHandled) {
                        xmlData.isFirstFrameHandled = true
                        with(xmlData) {
                            // Keep the earlier of the stored date and now plus the configured minutes
                            val currentDate = Calendar.getInstance().time
                            // The tag value is treated as minutes and turned into whole days by
                            // integer division, so 2880 gives 2 days and 1500 gives 1, with the
                            // remainder dropped. A missing tag adds nothing, and a non-numeric one
                            // throws from toInt().
                            val eventId = tags["1"]?.toInt()
                            val calendar = Calendar.getInstance().apply {
                                time = currentDate
                                eventId?.let { eventId ->
                                    val days = eventId / 60 / 24
                                    add(Calendar.DAY_OF_YEAR, days)
                                }
                            }

                            val afterFirstPlaybackDate = calendar.time
                            // The stored date is only ever pulled earlier: a later stored date is
                            // replaced by now plus the days, an earlier one is kept, and one that
                            // parses to null is replaced.
                            xmlData.parseTimeStringToDate(lastDateTagValue)
                                ?.let { lastEventDate ->
                                    if (lastEventDate.after(afterFirstPlaybackDate)) {
                                        lastDateTagValue = xmlData.getDateAsString(afterFirstPlaybackDate)
                                    }
                                } ?: run {
                                    lastDateTagValue = xmlData.getDateAsString(afterFirstPlaybackDate)
                                }
                        }
                        // Persists the changed date through the offline manager.
                        OfflineManager.sharedInstance.update(videoData!!)
                    }
                }
            }
            println("ExoPlayer.Listener onRenderedFirstFrame")

            // Goes through the setter, so the first frame also triggers updateState().
            hasRenderedFirstFrame = true
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            println("ExoPlayer.Listener onVideoSizeChanged $videoSize")

            // A zero dimension falls back to 1:1. Otherwise the width is scaled by the pixel
            // aspect ratio, so 1440x1080 with a ratio of 1.333 becomes about 1920:1080.
            val aspectRatio = videoSize.run {
                if (height == 0 || width == 0) "1:1" else "${width * pixelWidthHeightRatio}:${height}"
            }

            (viewBinding.aspectRatioView.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Setting the params back through setLayoutParams makes the view request a new
                // layout with the new ratio.
                dimensionRatio = aspectRatio
            }.let(viewBinding.aspectRatioView::setLayoutParams)
        }

        override fun onCues(cues: List<Cue>) {
            viewBinding.subtitleView.setCues(cues)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            println("ExoPlayer.Listener onIsPlayingChanged $isPlaying")
            // updateState() runs before listeners are notified, so onPlayingChanged handlers
            // already see the new state.
            updateState()
            notifyPlayingChanged(exoPlayer?.playWhenReady ?: false, exoPlayer?.playbackState ?: Player.STATE_IDLE)
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            val previous = activePlaybackParameters
            activePlaybackParameters = playbackParameters
            listeners.toList().forEach {
                it.onPlaybackConfigChanged(this@PlayerView, playbackParameters, previous)
                it.onActiveConfigChanged(this@PlayerView, playbackParameters, previous)
            }
        }
    }

    private val listeners = mutableListOf<PlayerListener>()

    /**
     * Built once from the app label, the version name and the Android release, with "?" standing
     * for the version when the package lookup fails.
     */
    private var userAgent: String = run {
        // Get user agent by application name
        val applicationName = context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        val version = try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            "?"
        }
        "$applicationName/$version (Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.18.4"
    }
        set(userAgent) {
            if (field == userAgent) {
                return
            }

            field = userAgent

            // Reading httpDataSourceFactory here creates it if it was not yet built, which fixes
            // its Cronet choice at that moment; the new agent is then pushed into whichever
            // factory type exists.
            when(val factory = this.httpDataSourceFactory) {
                is CronetDataSource.Factory -> { factory.setUserAgent(field) }
                is DefaultHttpDataSource.Factory -> { factory.setUserAgent(field) }
            }
        }

    // Get Cronet engine
    private val cronetEngine: CronetEngine? = CronetUtil.buildCronetEngine(context)

    /**
     * Chosen once, on first use: Cronet when an engine could be built and the adapter at that time
     * asks for it, otherwise the default HTTP stack. Replacing the adapter later does not change
     * the choice.
     */
    private val httpDataSourceFactory: HttpDataSource.Factory by lazy {
        if (cronetEngine != null && adapter.useCronet()) {
            CronetDataSource.Factory(cronetEngine, Executors.newSingleThreadExecutor()).apply {
                setUserAgent(userAgent)
            }
        } else {
            DefaultHttpDataSource.Factory().apply {
                setUserAgent(userAgent)
            }
        }
    }

    /**
     * Reads from the offline manager's cache and falls back to the network. The null sink factory
     * makes the cache read-only here, and a cache error bypasses the cache instead of failing the
     * read.
     */
    private val cacheDataSourceFactory: CacheDataSource.Factory by lazy {
        CacheDataSource.Factory().apply {
            setCache(OfflineManager.sharedInstance.cache)
            setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, httpDataSourceFactory))
            setCacheWriteDataSinkFactory(null)
            setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }
    }

    /**
     * The data source passed to the constructor is replaced by the caching factory, so media reads
     * go through the cache while DRM license requests use the HTTP factory directly.
     */
    private val mediaSourceFactory: DefaultMediaSourceFactory by lazy {
        val drmSessionManagerProvider = DefaultDrmSessionManagerProvider().apply {
            setDrmHttpDataSourceFactory(httpDataSourceFactory)
        }
        DefaultMediaSourceFactory(DefaultDataSource.Factory(context), DefaultExtractorsFactory()).apply {
            setDataSourceFactory(cacheDataSourceFactory)
            setDrmSessionManagerProvider(drmSessionManagerProvider)
        }
    }

    val trackManager: TrackManager by lazy { TrackManager(this) }

    /**
     * Created on first use, which also happens when release() calls stop() on it.
     */
    private val secondsTimer: SecondsTimer by lazy {
        SecondsTimer(this, 1000L, true, SecondsTimerCallback(this))
    }

    /**
     * Each second tick runs these in list order, and the adapter setter keeps one entry per job
     * id.
     */
    private val jobs = mutableListOf<PlayerJob>()

    private val gestureDetector: GestureDetector

    private val scaleGestureDetector: ScaleGestureDetector

    init {
        // Set gesture detectors
        val gestureListener = PlayerGestureListener(this)
        this.gestureDetector = GestureDetector(context, gestureListener)
        this.scaleGestureDetector = ScaleGestureDetector(context, gestureListener)
        // Turning quick scale off means a double-tap followed by a drag does not start a scale
        // gesture.
        this.scaleGestureDetector.isQuickScaleEnabled = false
    }

    /**
     * Back seek increment.
     */
    var seekBackIncrement = 10_000

    /**
     * Forward seek increment.
     */
    var seekForwardIncrement = 10_000

    init {
        // Hands this view to the controls and applies the system caption style and size to
        // subtitles.
        viewBinding.playerControlsView.setPlayerView(this)
        viewBinding.subtitleView.setUserDefaultStyle()
        viewBinding.subtitleView.setUserDefaultTextSize()
    }

    private val audioFocus: AudioAttributes by lazy {
        AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .setUsage(C.USAGE_MEDIA)
            .build()
    }

    /**
     * Maps Player.STATE_READY and STATE_BUFFERING. Idle and ended both become Idle; ended
     * is told apart through hasEnded.
     */
    private val exoState: PlayerState
        get() = when(exoPlayer?.playbackState) {
            // STATE_READY maps by playWhenReady alone, and a null player falls into Idle along
            // with STATE_IDLE and STATE_ENDED.
            Player.STATE_READY -> if(exoPlayer?.playWhenReady == true) PlayerState.Playing else PlayerState.Paused
            Player.STATE_BUFFERING -> PlayerState.Buffering
            else -> PlayerState.Idle
        }

    /**
     * Only the minimum and maximum buffer sizes are configurable; the thresholds for starting
     * playback keep DefaultLoadControl's values.
     */
    private fun getLoadControl(): LoadControl {
        val minBufferMs: Int = this.minBufferDurationMs ?: DefaultLoadControl.DEFAULT_MIN_BUFFER_MS
        val maxBufferMs: Int = this.maxBufferDurationMs ?: DefaultLoadControl.DEFAULT_MAX_BUFFER_MS
        return DefaultLoadControl.Builder().setBufferDurationsMs(minBufferMs, maxBufferMs, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS).build()
    }

    var error: PlayerError?
        get() = _error
        /**
         * Errors are set from player callbacks, requireExoPlayer and start(), and resetState()
         * clears the backing field directly.
         */
        private set(error) {
            if (_error == error) {
                return
            }

            _error = error
            updateState()
        }

    /**
     * Each of these flag properties calls updateState() only on a real change, while resetState()
     * and updateState() write the backing fields directly so that deriving the state does not
     * recurse.
     */
    private var hasEnded: Boolean
        get() = _hasEnded
        set(hasEnded) {
            if (_hasEnded == hasEnded) {
                return
            }

            _hasEnded = hasEnded
            updateState()
        }

    private var hasRenderedFirstFrame: Boolean
        get() = _hasRenderedFirstFrame
        set(hasRenderedFirstFrame) {
            if (_hasRenderedFirstFrame == hasRenderedFirstFrame) {
                return
            }

            _hasRenderedFirstFrame = hasRenderedFirstFrame
            updateState()
        }

    private var isPreparing: Boolean
        get() = _isPreparing
        set(preparing) {
            if (_isPreparing == preparing) {
                return
            }

            _isPreparing = preparing
            updateState()
        }

    private var isSeeking: Boolean
        get() = _isSeeking
        set(seeking) {
            if (_isSeeking == seeking) {
                return
            }

            _isSeeking = seeking
            updateState()
        }

    val playerControlsView: PlayerControlsView
        get() = viewBinding.playerControlsView

    /**
     * Side effect: a missing player puts the view in Error through the error setter, so callers
     * can simply skip their work on null.
     */
    val requireExoPlayer: ExoPlayer?
        get() {
            val available = this.exoPlayer
            if (available == null) {
                error = PlayerError.playerNotInitialized
            }

            return available
        }

    var title: String
        get() = viewBinding.playerControlsView.title
        set(value) {
            viewBinding.playerControlsView.title = value
        }

    var titleSub: String
        get() = viewBinding.playerControlsView.titleSub
        set(value) {
            viewBinding.playerControlsView.titleSub = value
        }

    /**
     * There is no duplicate check: a listener added twice hears each event twice, and
     * removeListener removes one entry.
     */
    fun addListener(listener: PlayerListener) {
        listeners.add(listener)
    }

    fun addPlayerListener(listener: PlayerListener) = addListener(listener)

    fun removePlayerListener(listener: PlayerListener) = removeListener(listener)

    fun isLive(): Boolean = isLiveMediaItem()

    fun hideControls() = playerControlsView.hideControls()

    /**
     * Told by the controls when they start showing or hiding, with the animation's duration.
     */
    fun setControlsVisible(visible: Boolean, duration: Int) {
        listeners.toList().forEach { it.onControlsVisibilityChanged(this, visible, duration) }
    }

    /**
     * Saves how far the video was watched through the adapter.
     */
    fun saveProgress(videoData: VideoData?, onSaved: (() -> Unit)?) {
        // Passes the current absolute position and the window length, so for live streams the time
        // includes the window start offset.
        adapter.saveProgress(videoData, currentTime, duration, onSaved)
    }

    /**
     * Once a second while a video is loaded: listeners get the time and the jobs run.
     */
    fun onSecondTick() {
        // One time value is read and passed as both the time and the position.
        val time = currentTime
        listeners.toList().forEach {
            it.onTimeChanged(this, time)
            it.onPositionChanged(this, time)
        }
        // The jobs are copied first so a job may change the list while it runs.
        jobs.toList().forEach { it.run(this) }
    }

    fun isLiveMediaItem(): Boolean {
        return exoPlayer?.isCurrentMediaItemLive ?: false
    }

    fun play() {
        exoPlayer?.play()
    }

    fun pause() {
        exoPlayer?.pause()
    }

    fun prepare() {
        // Works only from Idle: isPreparing makes updateState() report Preparing, and start() in
        // turn proceeds only from Preparing.
        if (state != PlayerState.Idle) {
            return
        }

        isPreparing = true
        adapter.prepare()
    }

    fun removeListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    fun release() {
        // Order matters: releasing and nulling the player runs the exoPlayer setter, then clearing
        // videoData notifies its listeners before onPlayerDestroyed is sent.
        exoPlayer?.release()
        exoPlayer = null
        resetState()
        secondsTimer.stop()

        videoData = null
        listeners.toList().forEach { it.onPlayerDestroyed(this) }
    }

    fun reset() {
        // When no player exists, one is built with the shared media source factory and the current
        // buffer sizes, preferring extension renderers over platform ones. Otherwise the existing
        // player is stopped and cleared without marking the video ended.
        if (exoPlayer == null) {
            exoPlayer = ExoPlayer.Builder(context)
                .setMediaSourceFactory(mediaSourceFactory)
                .setLoadControl(getLoadControl())
                .setRenderersFactory(
                    DefaultRenderersFactory(context.applicationContext)
                        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                )
                .build()
        } else {
            stop(false)
        }

        resetState()
        secondsTimer.start(true)
    }

    fun resetState() {
        // Writes the backing fields directly so no intermediate updateState() runs, then sets Idle
        // through the state setter, which updates the overlays and notifies only if the state was
        // different.
        readyNotified = false
        _isPreparing = false
        _hasRenderedFirstFrame = false
        _isSeeking = false
        _error = null
        _hasEnded = false
        state = PlayerState.Idle
    }

    fun seekTo(value: Long) {
        val player = exoPlayer ?: return

        // isSeeking is set before the seek so the next buffering shows as Seeking. Live values are
        // absolute, so the window start is subtracted: with a window starting at 50,000 ms,
        // seekTo(80,000) seeks 30,000 ms into the window.
        isSeeking = true
        listeners.toList().forEach { it.onSeek(this) }

        if (!isLiveMediaItem()) {
            player.seekTo(value)
        } else {
            value.let { player.seekTo(it - minTime) }
        }
    }

    fun seekToDefault() {
        val player = exoPlayer ?: return

        // Does nothing for on-demand media. For live media it jumps to the window's default
        // position.
        if (!isLiveMediaItem()) {
            return
        }

        isSeeking = true

        player.seekToDefaultPosition()
    }

    fun start() {
        if (state != PlayerState.Preparing) {
            return
        }

        val mediaItem = videoData?.toMediaItem() ?: run {
            // A missing media item sets Error and leaves the player untouched.
            error = PlayerError.mediaItemNotFound()
            return
        }
        adapter.onStart()
        // Inside apply, seekTo resolves to the player's own method, so this seek neither sets
        // isSeeking nor calls onSeek. Passing !hasStartTime as resetPosition keeps that position
        // when the items are set.
        requireExoPlayer?.apply {
            playWhenReady = true
            val startTime = videoData?.startTime
            val hasStartTime = startTime != null
            if (startTime != null) {
                seekTo(startTime)
            }
            setMediaItems(listOf(mediaItem), !hasStartTime)
            prepare()
        }
    }

    fun stop(hasEnded: Boolean) {
        // Passing false does not clear an earlier ended flag; only resetState() does.
        if (hasEnded) {
            this.hasEnded = true
        }

        exoPlayer?.apply {
            stop()
            clearMediaItems()
        }
    }

    fun toggleControls() {
        viewBinding.playerControlsView.apply {
            if (visibility == View.GONE) {
                showControls()
            } else {
                hideControls()
            }
        }
    }

    val currentTime: Long
        get() {
            val exoPlayer = exoPlayer ?: return 0L

            // Negative player positions are clamped to 0, and for live media the window start is
            // added, so 12,000 ms into a window starting at 50,000 gives 62,000.
            return if (!isLiveMediaItem()) {
                exoPlayer.currentPosition.coerceAtLeast(0L)
            } else {
                minTime + exoPlayer.currentPosition.coerceAtLeast(0L)
            }
        }

    val minTime: Long
        get() {
            val exoPlayer = exoPlayer ?: return 0L

            // An unknown window start is negative in ExoPlayer and clamps to 0, which makes the
            // live offset 0.
            if (!isLiveMediaItem()) {
                return 0L
            }

            val window = Timeline.Window()
            exoPlayer.currentTimeline.getWindow(exoPlayer.currentWindowIndex, window)
            return window.windowStartTimeMs.coerceAtLeast(0L)
        }

    val maxTime: Long
        get() {
            val exoPlayer = exoPlayer ?: return 0L

            // An unknown duration clamps to 0. For live media this is the window end, so a 60,000
            // ms window starting at 50,000 gives 110,000.
            return if (!isLiveMediaItem()) {
                exoPlayer.duration.coerceAtLeast(0L)
            } else {
                val window = Timeline.Window()
                exoPlayer.currentTimeline.getWindow(exoPlayer.currentWindowIndex, window)
                minTime + window.durationMs.coerceAtLeast(0L)
            }
        }

    val defaultTime: Long
        get() {
            val exoPlayer = exoPlayer ?: return currentTime

            // For live media the window's default position is returned relative to the window,
            // without minTime added; otherwise the current time is returned.
            return if(isLiveMediaItem()) Timeline.Window().let { window ->
                exoPlayer.currentTimeline.getWindow(exoPlayer.currentWindowIndex, window).defaultPositionMs
            } else currentTime
        }

    /**
     * Gives the window length for live media and the media duration otherwise, for example 110,000
     * minus 50,000 = 60,000.
     */
    val duration: Long
        get() = maxTime - minTime

    /**
     * This is 0 for live media.
     */
    val bufferedTime: Long
        get() = if (!isLiveMediaItem()) exoPlayer?.bufferedPosition ?: 0L else 0L

    /**
     * Both detectors see each event, and returning true makes this view consume every touch that
     * reaches it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            gestureDetector.onTouchEvent(event)
            scaleGestureDetector.onTouchEvent(event)
        }

        return true
    }

    /**
     * The fit or fill choice is re-run after each layout because it depends on this view's
     * measured width and height.
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setFullscreen(isFullscreen)
    }

    fun notifyPlayingChanged(playWhenReady: Boolean, playbackState: Int) {
        listeners.forEach { it.onPlayingChanged(this, playWhenReady, playbackState) }
    }

    fun notifyReady() {
        listeners.toList().forEach {
            it.onReady(this)
            it.onPlayerReady(this)
        }
    }

    fun notifyVideoChanged(prevVideoData: VideoData?, currentVideoData: VideoData?) {
        listeners.forEach { it.onVideoChanged(this, prevVideoData, currentVideoData) }
    }

    fun setFullscreen(isFullscreen: Boolean) {
        // Listeners hear only a real change, but the layout check below runs on every call.
        if (this.isFullscreen != isFullscreen) {
            listeners.toList().forEach { it.onFullscreenChanged(this, isFullscreen, resources.configuration.uiMode) }
        }
        this.isFullscreen = isFullscreen

        val videoSize = exoPlayer?.videoSize ?: VideoSize(1, 1)

        val videoRatio = videoSize.run {
            if (height == 0 || width == 0) 1f else width * pixelWidthHeightRatio / height
        }
        val viewRatio = width.toFloat() / height.toFloat()

        // Container width wins when the video is wider than the view outside fullscreen (fit) or
        // narrower than the view in fullscreen (fill). For a 16:9 video (1.78) in a 1080x1920 view
        // (0.56), windowed mode gives width MATCH_PARENT, while fullscreen gives height
        // MATCH_PARENT with the video overflowing the sides.
        val isContainerWidth = videoRatio > viewRatio && !isFullscreen ||
                videoRatio < viewRatio && isFullscreen ||
                videoRatio == viewRatio

        // The current width param shows which mode is applied, so an unchanged mode returns before
        // the constraints are touched.
        if (isContainerWidth == ((viewBinding.aspectRatioView.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT))) {
            return
        }

        val constraintSet = ConstraintSet().apply {
            clone(this@PlayerView)

            constrainWidth(R.id.aspectRatioView, if (isContainerWidth) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(R.id.aspectRatioView, if (isContainerWidth) ConstraintSet.MATCH_CONSTRAINT else ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Ending any running transitions first keeps a new animated change from stacking on one
        // still in progress.
        TransitionManager.endTransitions(this@PlayerView)
        TransitionManager.beginDelayedTransition(this@PlayerView)
        constraintSet.applyTo(this@PlayerView)
    }

    fun syncTrack() {
        // Pushes the track manager's selection parameters, when it has any, into the current
        // player; it is called after each player swap.
        if (trackManager.trackSelectionParameters() != null) {
            exoPlayer?.trackSelectionParameters = trackManager.trackSelectionParameters()!!
        }
    }

    fun updateState() {
        val exoState = this.exoState

        // Preparing lasts only while the player is still idle and no error is set.
        if (!listOf(PlayerState.Idle).contains(exoState) || error != null) {
            _isPreparing = false
        }

        // Seeking ends as soon as the player is neither buffering nor playing, has not rendered a
        // frame, or has an error, so a seek while paused is cleared on the next update.
        if (!listOf(
                PlayerState.Buffering,
                PlayerState.Playing
            ).contains(exoState) || !hasRenderedFirstFrame || error != null
        ) {
            _isSeeking = false
        }

        // Any ready state marks the first frame as rendered, while buffering leaves the flag as it
        // is, so buffering before the first frame shows as Loading.
        if (PlayerState.Idle == exoState) {
            _hasRenderedFirstFrame = false
        } else if (PlayerState.Buffering != exoState) {
            _hasRenderedFirstFrame = true
        }

        // An error wins over everything else. An idle player reports Ended, Preparing or Idle from
        // the flags, and a buffering player with a rendered frame and isSeeking set reports
        // Seeking.
        state = error?.let { PlayerState.Error } ?: when (val currentExoState = this.exoState) {
            PlayerState.Idle -> {
                when {
                    hasEnded -> PlayerState.Ended
                    isPreparing -> PlayerState.Preparing
                    else -> PlayerState.Idle
                }
            }
            PlayerState.Buffering -> {
                when {
                    !hasRenderedFirstFrame -> PlayerState.Loading
                    !isSeeking -> PlayerState.Buffering
                    else -> PlayerState.Seeking
                }
            }
            PlayerState.Playing, PlayerState.Paused -> currentExoState
            else -> state
        }
    }
}
