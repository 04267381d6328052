package video.player.kit.config;

/**
 * Stand-in for the player kit's shared settings: the URL of the video being played.
 */
public class PlayerSettings {

    public static String playUrl;
}
