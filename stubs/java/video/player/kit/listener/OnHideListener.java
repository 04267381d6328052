package video.player.kit.listener;

/**
 * Stand-in for the player kit's listener that is told when the player hides or shows its controls.
 */
public interface OnHideListener {

    void onHide();

    void onShow();
}
