package org.lasque.tusdk.modules.view.widget.smudge;

/**
 * Stand-in for the TuSDK photo SDK's brush sizes (not served by any registry here).
 */
public class BrushSize {

    public enum SizeType {
        SmallBrush, MediumBrush, LargeBrush
    }

    /** The size's name as resource names use it: small, medium or large. */
    public static String nameForSize(SizeType size) {
        switch (size) {
            case SmallBrush:
                return "small";
            case LargeBrush:
                return "large";
            default:
                return "medium";
        }
    }
}
