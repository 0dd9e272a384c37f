package Templet;

// Keeps the right or wrong image up for about a second, then clears it.
public final class FeedbackTask implements Runnable {
    // The screen that shows the image.
    private QuizScreen screen;

    public FeedbackTask(QuizScreen screen) {
        this.screen = screen;
    }

    // Wait, then hide the image.
    public void run() {
        try {
            // An interrupted wait ends early, and the image is still hidden.
            Thread.sleep(1000);
        } catch (InterruptedException interruptedexception) {
        }
        screen.showFeedback = false;
    }
}
