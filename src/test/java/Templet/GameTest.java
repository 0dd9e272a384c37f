/*
 * Plays the game end to end: each test launches the MIDlet afresh, sends keys and touches to the
 * canvas, and checks the static state of QuizScreen, QuestionBank and Storage together with pixels
 * painted into an offscreen image. onPhone runs every action and every paint as one call on the
 * event thread, so the game's own repaints cannot land between them. answer and restart build on
 * key and Storage to reach states such as the end of a round or a stored counter.
 */
package Templet;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

// Plays the game as MicroEmulator's headless runner starts it: keys and touches go to the canvas on
// the phone's event thread, and what it paints is read back from an image.
public class GameTest {
    /**
     * Opaque ARGB colours as getRGB returns them: SELECTED is checked at the answer buttons, RIGHT
     * and WRONG at the feedback image, MARK at the store link.
     */
    static final int SELECTED = 0xffe08a1e, RIGHT = 0xff2aa84a, WRONG = 0xffc8283c, MARK = 0xfff6ea2e;
    GameController game;

    /**
     * score is static and outlives a test in this VM, so it is reset before the MIDlet starts.
     */
    @Before
    public void start() throws Exception {
        // Each start is a fresh phone: RecordStores in memory, the score as the VM starts it.
        QuizScreen.score = 0;
        // The runner loads the MIDlet through the system class loader, which lets the static
        // fields read here be the ones the game writes.
        Headless.main(new String[] {"--appclassloader", "system", "Templet.QuizMidlet"});
        // Polls every 50 ms up to 100 times, about five seconds; if no canvas appears, game stays
        // null and the tests fail on it.
        for (int i = 0; game == null && i < 100; i++) {
            Thread.sleep(50);
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            game = (GameController) Display.getDisplay(midlet).getCurrent();
        }
    }

    // Run on the phone's event thread, so no paint of the game's own comes between.
    void onPhone(Runnable action) throws InterruptedException {
        // The latch lets the test thread wait until the queued action has run on the event thread.
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(game.midlet).callSerially(() -> {
            try {
                action.run();
            } finally {
                // Counted down in finally so that a throwing action does not leave the wait
                // hanging; the exception itself stays on the event thread.
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /**
     * All codes go in one event-thread call, in order, with no paint in between.
     */
    void key(int... codes) throws InterruptedException {
        onPhone(() -> {
            for (int code : codes) {
                game.keyPressed(code);
            }
        });
    }

    /**
     * Press and release in one call, so the release can land on another spot than the press.
     */
    void touch(int x, int y, int releaseX, int releaseY) throws InterruptedException {
        onPhone(() -> {
            game.pointerPressed(x, y);
            game.pointerReleased(releaseX, releaseY);
        });
    }

    /**
     * Renders a full frame offscreen; the array is row-major with a scan length of WIDTH, so pixel
     * (x, y) is at y * WIDTH + x.
     */
    int[] paint() {
        Image image = Image.createImage(ScreenSize.WIDTH, ScreenSize.HEIGHT);
        game.paint(image.getGraphics());
        int[] rgb = new int[ScreenSize.WIDTH * ScreenSize.HEIGHT];
        image.getRGB(rgb, 0, ScreenSize.WIDTH, 0, 0, ScreenSize.WIDTH, ScreenSize.HEIGHT);
        return rgb;
    }

    int pixel(int x, int y) throws InterruptedException {
        // A one-element array lets the lambda hand the frame back, since it may only capture
        // effectively final locals.
        int[][] shot = new int[1][];
        onPhone(() -> shot[0] = paint());
        return shot[0][y * ScreenSize.WIDTH + x];
    }

    // The highlighted position: 1-4 the answer buttons, 5 the store link, 0 none.
    int selected() throws InterruptedException {
        // One sample point inside each answer button: left column x 2, right column x 122, top row
        // y 176, bottom row y 229, giving 1 and 2 on top and 3 and 4 below.
        int[][] at = {{2, 176}, {122, 176}, {2, 229}, {122, 229}};
        for (int i = 0; i < 4; i++) {
            if (pixel(at[i][0], at[i][1]) == SELECTED) {
                return i + 1;
            }
        }
        // The store link is checked only when no button is highlighted.
        return pixel(2, 279) == MARK ? 5 : 0;
    }

    // Answer the current question with the select key, then take the feedback image away.
    void answer(boolean right) throws InterruptedException {
        // The wrong choice is the next option, wrapping 4 to 1: correct 2 gives 3, correct 4 gives
        // 1, so it never equals the right one.
        int correct = Integer.parseInt(QuestionBank.current[5]);
        int option = right ? correct : correct % 4 + 1;
        // Moves down from option 1, so the highlight must be on 1 when answer starts.
        for (int i = 1; i < option; i++) {
            key(-2);
        }
        key(-5);
        // Clears the feedback directly instead of waiting the second the feedback task takes.
        game.quizScreen.showFeedback = false;
    }

    String question(int index) {
        return QuestionBank.allQuestions[index].substring(0, QuestionBank.allQuestions[index].indexOf('|'));
    }

    @Test
    public void startShowsTheMenu() {
        assertNotNull(game);
        assertEquals(GameController.menuState, game.state);
    }

    @Test
    public void menuStartsTheQuizAtTheFirstQuestion() throws Exception {
        key(-5);
        assertEquals(GameController.quizState, game.state);
        assertEquals(question(0), QuestionBank.current[0]);
        assertEquals(1, selected());
        assertEquals(0xff1e8cc8, pixel(2, 300));
        assertEquals(0xffa0a0a0, pixel(235, 315));
    }

    @Test
    public void arrowKeysMoveTheSelectionAndWrap() throws Exception {
        // -1 from the first button wraps back to the store link, and -2 wraps forward to 1. The
        // positions form a ring of five: from 2, three presses of -3 pass 1 and 5 to reach 4.
        key(-5, -1);
        assertEquals(5, selected());
        key(-2);
        assertEquals(1, selected());
        key(-4);
        assertEquals(2, selected());
        key(-3, -3, -3);
        assertEquals(4, selected());
    }

    @Test
    public void selectKeyScoresOnlyTheRightAnswer() throws Exception {
        // Start, then answer option 1 to the first question, whose right option is 2: no point,
        // the next question is already loaded and the counter already stored.
        key(-5, -5);
        assertEquals(0, QuizScreen.score);
        assertEquals(WRONG, pixel(120, 130));
        assertEquals("1", Storage.read("counter"));
        assertEquals(question(1), QuestionBank.current[0]);
        // Longer than the one-second feedback, so the image is gone by the next paint.
        Thread.sleep(1500);
        assertNotEquals(WRONG, pixel(120, 130));
        // The second question's right option is 3, two steps down from 1; the highlight then
        // returns to 1.
        key(-2, -2, -5);
        assertEquals(1, QuizScreen.score);
        assertEquals(RIGHT, pixel(120, 130));
        assertEquals(1, selected());
    }

    @Test
    public void touchAnswersOnlyWhereItIsReleasedAndHomeGoesToTheMenu() throws Exception {
        key(-5);
        // Pressed on option 1 but released over option 2, so nothing is answered.
        touch(60, 190, 180, 190);
        assertEquals(0, QuestionBank.counter);
        // Released on the footer above the home icon, only the store link answers.
        touch(60, 190, 100, 285);
        assertEquals(0, QuestionBank.counter);
        // Option 2 is the right answer to the first question.
        touch(180, 190, 180, 190);
        assertEquals(1, QuestionBank.counter);
        assertEquals(1, QuizScreen.score);
        // The home icon in the bottom-right corner goes to the menu but keeps the score, unlike
        // leaving the results.
        touch(230, 310, 230, 310);
        assertEquals(GameController.menuState, game.state);
        key(-5);
        assertEquals(GameController.quizState, game.state);
        assertEquals(question(1), QuestionBank.current[0]);
        assertEquals(1, QuizScreen.score);
    }

    @Test
    public void roundEndsWithTheResultsAfterFifteenAnswers() throws Exception {
        key(-5);
        // Ten right and four wrong keep the round going until the fifteenth answer, which makes it
        // 11.
        for (int i = 0; i < 14; i++) {
            answer(i < 10);
        }
        assertEquals(GameController.quizState, game.state);
        answer(true);
        assertEquals(GameController.resultState, game.state);
        assertEquals(11, QuizScreen.score);
        assertEquals("11", Storage.read("HighScore"));
        key(-5);
        assertEquals(GameController.menuState, game.state);
        assertEquals(0, QuizScreen.score);
        key(-5);
        answer(false);
        assertEquals(0, QuizScreen.score);
        assertEquals(11, QuizScreen.highScore);
    }

    // What a restart reads back, as the MIDlet's first startApp creates the game.
    void restart(String counter) throws InterruptedException {
        // Stores the counter and builds a controller the way the first startApp does, on the event
        // thread.
        Storage.write("counter", counter);
        onPhone(() -> game = new GameController(game.midlet));
    }

    @Test
    public void restartGoesOnFromTheStoredCounterAndHighScore() throws Exception {
        Storage.write("HighScore", "7");
        restart("12");
        assertEquals(question(12), QuestionBank.current[0]);
        assertEquals(7, QuizScreen.highScore);
        // A stored value that is not a number leaves the counter at 12 and writes "12" back.
        restart("twelve");
        assertEquals(question(12), QuestionBank.current[0]);
        assertEquals("12", Storage.read("counter"));
        // One past the last question wraps to the first and stores "0".
        restart("50");
        assertEquals(question(0), QuestionBank.current[0]);
        assertEquals("0", Storage.read("counter"));
    }

    @Test
    public void rightSoftKeySkipsTheQuestionAndResetsTheScore() throws Exception {
        key(-5);
        answer(true);
        // The right soft key skips the second question: counter moves to 2 and the score clears.
        key(-7);
        assertEquals(GameController.menuState, game.state);
        assertEquals(0, QuizScreen.score);
        assertEquals("2", Storage.read("counter"));
        assertEquals(question(2), QuestionBank.current[0]);
        // The next start is a new round of fifteen questions.
        key(-5);
        // Fourteen answers without the results show the skip began a new round; had the earlier
        // answer still counted, the fourteenth would be the fifteenth.
        for (int i = 0; i < 14; i++) {
            answer(false);
        }
        assertEquals(GameController.quizState, game.state);
        // At the last question the counter goes back to the first.
        restart("49");
        key(-5, -7);
        assertEquals("0", Storage.read("counter"));
        assertEquals(question(0), QuestionBank.current[0]);
    }

    @Test
    public void storeLinkAsksThePhoneToOpenTheStoreUrl() throws Exception {
        MicroEmulator phone = MIDletBridge.getMicroEmulator();
        Vector requested = new Vector();
        // The proxy records each platformRequest and returns false, passing every other call to
        // the real emulator.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        requested.addElement(args[0]);
                        return false;
                    }
                    return method.invoke(phone, args);
                }));
        // Selecting the highlighted store link makes one request and touching it makes the second;
        // neither answers the question.
        key(-5, -1, -5);
        touch(60, 300, 60, 300);
        assertEquals(2, requested.size());
        assertEquals(GameController.storeUrl, requested.elementAt(1));
        assertEquals(0, QuestionBank.counter);
        assertEquals(0, QuizScreen.score);
    }

    @Test
    public void longLabelsScrollAndAnyKeyRestartsThem() throws Exception {
        key(-5);
        QuestionBank.current = new String[] {"Q", "A label far too long for its button", "B", "C", "D", "1"};
        int[][] shots = new int[3][];
        // Two paints after one key press differ, since the label scrolls between them; a further
        // key press returns to the first frame.
        onPhone(() -> {
            game.keyPressed(-6);
            shots[0] = paint();
            shots[1] = paint();
        });
        onPhone(() -> {
            game.keyPressed(-6);
            shots[2] = paint();
        });
        assertFalse(java.util.Arrays.equals(shots[0], shots[1]));
        assertArrayEquals(shots[0], shots[2]);
    }

    @Test
    public void everyQuestionHasFourOptionsAndTheNumberOfTheRightOne() {
        assertEquals(50, QuestionBank.allQuestions.length);
        for (int i = 0; i < 50; i++) {
            // counter is set directly because pick reads it, not its argument.
            QuestionBank.counter = i;
            String[] parts = new QuestionBank().pick(QuestionBank.allQuestions);
            assertTrue(QuestionBank.allQuestions[i], "1234".indexOf(parts[5]) >= 0 && parts[5].length() == 1);
        }
    }

    String lines(String text, int maxWidth) {
        StringBuffer lines = new StringBuffer();
        // Monospace, bold, small in the Font constants; each line is bracketed so leading and
        // trailing spaces show.
        String[] wrapped = QuizScreen.wrapText(text, Font.getFont(32, 1, 8), maxWidth);
        for (int i = 0; i < wrapped.length; i++) {
            lines.append('[').append(wrapped[i]).append(']');
        }
        return lines.toString();
    }

    @Test
    public void wrapTextEndsALineAtTheMarkAndKeepsEveryWord() {
        // A word starting with "!" begins a new line and the "!" is dropped with its space.
        assertEquals("[Name it][A to Z]", lines("Name it !A to Z", 1000));
        assertEquals("[Hello][A B]", lines("Hello !A B", 1000));
        assertEquals("[Hello there][X]", lines("Hello there !X", 1000));
        // The width fits two two-letter words but not three; the eight-letter word gets a line of
        // its own rather than being broken.
        int width = Font.getFont(32, 1, 8).stringWidth("bb cc");
        assertEquals("[aaaaaaaa][bb cc][dd ee][ff gg]", lines("aaaaaaaa !bb cc dd ee ff gg", width));
        assertEquals("[aaaaaaaa][bb cc][dd ee][ff gg]", lines("aaaaaaaa bb cc dd ee ff gg", width));
    }
}
