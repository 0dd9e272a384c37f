package Templet;

// Size of the phone's screen in pixels.
public final class ScreenSize {
    /**
     * Fixed values, not read from the canvas's getWidth or getHeight.
     */
    static final int WIDTH = 240;
    // A screen of 320 with a footer of 40 along the bottom.
    static final int HEIGHT = 320;
}
