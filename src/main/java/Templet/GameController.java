package Templet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// The full-screen canvas of the game: draws the menu, the quiz or the results, and hands them the keys.
public final class GameController extends Canvas implements Runnable {
    // The MIDlet that shows this canvas.
    MIDlet midlet;
    // The address that the store link opens.
    static final String storeUrl = "http://store.example.com/quiz";
    // The bar along the bottom, and the store link drawn on it at the left.
    Image footerImage;
    Image indicatorImage;
    // The screen being shown.
    int state;
    /**
     * state starts at 0, an int field's default, so the canvas opens on the menu.
     */
    static final int menuState = 0;
    static final int quizState = 1;
    static final int resultState = 2;
    QuizScreen quizScreen;
    private Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

    // Create the quiz screen once and start repainting.
    public GameController(MIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        try {
            footerImage = Image.createImage("/res/footer.png");
            indicatorImage = Image.createImage("/res/store.png");
        } catch (Exception exception) {
            System.out.println(exception.toString());
        }
        quizScreen = new QuizScreen(this);
        quizScreen.loadImages();
        // QuizScreen has restored the stored counter by now.
        QuestionBank.current = new QuestionBank().pick(QuestionBank.allQuestions);
        // Started last, so its repaints begin only once the quiz screen and the current question
        // exist.
        new Thread(this).start();
    }

    // Repaint about ten times a second, so long option labels scroll.
    public void run() {
        // The loop never ends; an interrupted sleep only makes the next repaint come sooner.
        while (true) {
            refresh();
            try {
                Thread.sleep(100);
            } catch (InterruptedException interruptedexception) {
            }
        }
    }

    // Ask for a repaint.
    void refresh() {
        repaint();
    }

    // Draw the background, the footer with the store link, then the state's screen.
    protected void paint(Graphics graphics) {
        graphics.setColor(20, 30, 60);
        graphics.fillRect(0, 0, ScreenSize.WIDTH, ScreenSize.HEIGHT);
        // Anchor 20 is TOP|LEFT, so y = HEIGHT minus the image height sets its bottom edge on the
        // screen's.
        graphics.drawImage(footerImage, 0, ScreenSize.HEIGHT - footerImage.getHeight(), 20);
        graphics.drawImage(indicatorImage, 0, ScreenSize.HEIGHT - indicatorImage.getHeight(), 20);
        // The quiz draws over the background and footer itself; returning skips the menu and
        // result text.
        if (state == quizState) {
            quizScreen.paint(graphics);
            return;
        }
        graphics.setFont(titleFont);
        graphics.setColor(255, 255, 255);
        if (state == menuState) {
            // Anchor 17 is TOP|HCENTER, so the text is centred on x.
            graphics.drawString("Quiz", ScreenSize.WIDTH / 2, 60, 17);
            graphics.setColor(246, 234, 46);
            graphics.drawString("Start", ScreenSize.WIDTH / 2, 150, 17);
        } else {
            graphics.drawString((new StringBuffer()).append("Score: ").append(QuizScreen.score).append("/15").toString(), ScreenSize.WIDTH / 2, 100, 17);
            graphics.drawString((new StringBuffer()).append("High score: ").append(QuizScreen.highScore).toString(), ScreenSize.WIDTH / 2, 150, 17);
        }
    }

    // Leave the menu for the quiz, or the results for the menu with the score back at 0.
    private void select() {
        if (state == menuState) {
            state = quizState;
        } else {
            QuizScreen.score = 0;
            state = menuState;
        }
    }

    // The quiz takes every key; the menu and the results the select key.
    protected void keyPressed(int keyCode) {
        if (state == quizState) {
            quizScreen.handleKey(keyCode);
        } else if (keyCode == -5) {
            select();
        }
        // Repaint now instead of waiting up to 100 ms for the loop.
        refresh();
    }

    // A touch selects the answer under it.
    protected void pointerPressed(int x, int y) {
        if (state == quizState) {
            // Only highlights; the quiz answers where the touch is released.
            quizScreen.selectOptionAt(x, y);
        }
    }

    // Releasing the touch answers in the quiz, and acts as the select key elsewhere.
    protected void pointerReleased(int x, int y) {
        if (state == quizState) {
            quizScreen.pointerReleased(x, y);
        } else {
            select();
        }
    }
}
