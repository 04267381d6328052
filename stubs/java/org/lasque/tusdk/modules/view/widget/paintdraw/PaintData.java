package org.lasque.tusdk.modules.view.widget.paintdraw;

/**
 * Stand-in for the TuSDK photo SDK's brush item (not served by any registry here): the brush's
 * data, a colour (int) for colour brushes.
 */
public class PaintData {

    private final Object data;

    public PaintData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
