package tv.danmaku.ijk.media.player;

/** Stand-in for ijkplayer's IjkMediaPlayer (a video decoder, not rebuilt): its log level constant. */
public class IjkMediaPlayer {
    public static final int IJK_LOG_SILENT = 8;
}
