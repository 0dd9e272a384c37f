/*
 * Shows one multiple-choice quiz question with four answer buttons in a two-by-two grid, plus a
 * fifth selectable slot in the footer, and turns key presses or touches into answers. The
 * constructor restores the shared question counter and high score from Storage. paint reads the
 * question from QuestionBank.current (index 0) and the answers from indexes 1 to 4. handleKey
 * answers by comparing the selection with index 5, persists the score and counter, picks the next
 * question and starts a FeedbackTask. On touch screens selectOptionAt moves the selection and
 * pointerReleased submits it, both through the same grid geometry that paint computes.
 */
package Templet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Renders and handles the quiz question screen.
public final class QuizScreen {
    // Shared app controller.
    private GameController controller;

    // Basic screen layout values.
    private int screenHeight = ScreenSize.HEIGHT;
    /**
     * Column split point; right-hand buttons and their labels start at screenWidth / 2.
     */
    private int screenWidth = ScreenSize.WIDTH;
    /**
     * Recomputed on every paint from the option image height; the 30 only holds until the first
     * paint.
     */
    private int rowHeight = 30;
    private int gap = 3;
    /**
     * Only slots 1 to 4 are drawn as grid buttons; selection number 5 is the footer slot allowed
     * by extraOptionFlag.
     */
    private int optionCount = 4;
    private int reserved = 0;
    private int textOffset = 3;
    private int optionsTop = 200;
    private int textMargin = 25;
    // Questions per round.
    private int questionCount = 15;
    /**
     * loadImages loads optionCount - imageSkip images, so with 4 and 3 it loads one pair, into
     * index 0, which is the only index paint and the touch handlers read.
     */
    private int imageSkip = 3;
    /**
     * Static, so score and best score are shared by every QuizScreen and survive a new instance.
     */
    static int highScore;
    static int score = 0;
    private boolean[] extraOptionFlag = { true };
    /**
     * While true, paint overlays feedbackImage at screen centre and handleKey skips the answer
     * step.
     */
    boolean showFeedback = false;
	private int firstOption = 1;
	/**
	 * Upper bound for selection wrap-around; set in the constructor to 5 when extraOptionFlag[0]
	 * is true.
	 */
	private int lastOption;
    private Image[] optionImages = new Image[optionCount];
    private Image[] selectedImages = new Image[optionCount];
    private Image feedbackImage;
    private int selectedOption = 1;
    /**
     * Baseline for question lines; paint resets it to 30 before each frame.
     */
    private int textY = 20;
    private int lineIndex = 0;
    private Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private Font questionFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private QuestionBank questionSet = new QuestionBank();
    private String questionText;
    private String[] questionLines;
	
    // Horizontal scroll positions of the four option labels.
	private int scrl1x = 35;
    /**
     * Left-column labels start 35 px into the button and right-column ones 35 px past the centre;
     * paint moves these left to scroll long labels and handleKey puts them back.
     */
    private int scrl2x = screenWidth / 2 + 35;
    private int scrl3x = 35;
    private int scrl4x = screenWidth / 2 + 35;
	
    // Create the screen and load state from storage.
    public QuizScreen(GameController controller) {
	    this.controller = controller;
	    new Helper();
		if (extraOptionFlag[0]) {
			// Selection then cycles through 1 to 5, the fifth being the footer slot.
			lastOption = optionCount + 1;
		} else {
			lastOption = optionCount;
		}
		String storedCounter;
		// An empty stored string means nothing was saved, so the counter restarts at 0; an
		// unparsable value leaves the static counter as it was.
		if ((storedCounter = Storage.read("counter")).length() == 0) {
		    QuestionBank.counter = 0;
		} else {
		    try {
		        QuestionBank.counter = Integer.parseInt(storedCounter);
		    } catch (NumberFormatException numberformatexception) {
		    }
		}
		// The counter wraps into 0 to 49, and the wrapped value is written straight back so
		// storage never holds 50 or more.
		if (QuestionBank.counter >= 50) {
		    QuestionBank.counter = 0;
		}
		Storage.write("counter", (new StringBuffer()).append("").append(QuestionBank.counter).toString());
        String storedHighScore;
		// Same pattern for the best score: empty means 0, unparsable leaves the static value, and
		// every branch returns because nothing follows.
		if ((storedHighScore = Storage.read("HighScore")).length() == 0) {
		    highScore = 0;
		    System.out.println((new StringBuffer()).append("HighScore : ").append(highScore).toString());
		    return;
		}
		try {
		    highScore = Integer.parseInt(storedHighScore);
		    System.out.println((new StringBuffer()).append("HighScore : ").append(highScore).toString());
		    return;
		} catch (NumberFormatException numberformatexception1) {
		    return;
		}
    }

    // Draw the screen for the current frame.
    final void paint(Graphics graphics) {
        try {
            // Selection 5 has no button image, so a 2 px yellow bar above the indicator image
            // marks it; any exception here is swallowed so the rest of the frame still draws.
            if (selectedOption == optionCount + 1) {
                graphics.setColor(246, 234, 46);
                graphics.fillRect(0, screenHeight - controller.indicatorImage.getHeight() - 2, controller.indicatorImage.getWidth(), 2);
            }
        } catch (Exception exception) {
            // Ignore indicator drawing errors.
        }

        questionText = QuestionBank.current[0];
        questionLines = wrapText(questionText, questionFont, screenWidth);
        rowHeight = optionImages[0].getHeight();
        textOffset = rowHeight / 2 - questionFont.getHeight() / 2;
        // Buttons sit just above the footer: two rows and two gaps. Example: height 320, footer
        // 40, button 50, gap 3 gives 320 - 40 - 100 - 6 = 174, second row at 227.
        optionsTop = screenHeight - controller.footerImage.getHeight() - 2 * optionImages[0].getHeight() - 2 * gap;
        
        int optionY = optionsTop;
        int optionX = 0;
        graphics.setColor(255, 255, 255);
        graphics.setFont(questionFont);
        // Right-aligned by measuring the text with three extra spaces, which leaves a small right
        // margin; anchor 0 is top-left.
        graphics.drawString((new StringBuffer()).append("Ques no: ").append(questionSet.questionNumber).append("/").append(questionCount).toString(), screenWidth - questionFont.stringWidth((new StringBuffer()).append("Ques no: ").append(questionSet.questionNumber).append("/").append(questionCount).append("   ").toString()), 5, 0);

        textY = 30;
        lineIndex = 0;
        while (lineIndex < questionLines.length) {
            graphics.drawString(questionLines[lineIndex].trim(), 2, textY, 0);
            textY += questionFont.getHeight() + 2;
            lineIndex++;
        }
        
        // Walks the grid in reading order: i=0 at x 0, i=1 at x w/2, then x returns to 0 and y
        // drops one row, so i=2 and i=3 fill the second row.
        for (int i = 0; i < optionCount; i++) {
            if (selectedOption == i + 1) {
              graphics.drawImage(selectedImages[0], optionX, optionY, 20);
            } else {
              graphics.drawImage(optionImages[0], optionX, optionY, 20);              
            }
            if (i % 2 != 0) {
                optionX = 0;
            } else {
            	optionX += screenWidth / 2;
            }
            if (i == 1) {
            	optionY = optionY + gap + rowHeight;
            }
        }
	    	
	    graphics.setColor(255, 255, 255);
	    Graphics g = graphics;
	    QuizScreen self = this;
	    g.setFont(self.labelFont);
	    // Each label is clipped to its button minus textMargin so a scrolling label never spills
	    // over a neighbour.
	    g.setClip(30, self.optionsTop, self.optionImages[0].getWidth() - self.textMargin, self.optionImages[0].getHeight());
	    g.drawString(QuestionBank.current[1], self.scrl1x, self.optionsTop + self.textOffset, 0);
	    // A label wider than the button moves 5 px left per frame and restarts once its right end
	    // passes the margin. Example: button 100, label 120: 155 > 100, and after 27 frames scrl1x
	    // is -100, so -100 + 120 < 25 resets it to 35.
	    if (35 + self.labelFont.stringWidth(QuestionBank.current[1]) > self.optionImages[0].getWidth()) {
	        self.scrl1x -= 5;
	        if (self.scrl1x + self.labelFont.stringWidth(QuestionBank.current[1]) < self.textMargin) {
	            self.scrl1x = 35;
	        }
	    }
	    // setClip replaces rather than intersects, so each label sets its own rectangle from
	    // scratch.
	    g.setClip(0, 0, self.screenWidth, self.screenHeight);
	    g.setClip(self.screenWidth / 2 + 30, self.optionsTop, self.optionImages[0].getWidth() - self.textMargin, self.optionImages[0].getHeight());
	    g.drawString(QuestionBank.current[2], self.scrl2x, self.optionsTop + self.textOffset, 0);
	    if (35 + self.labelFont.stringWidth(QuestionBank.current[2]) > self.optionImages[0].getWidth()) {
	        self.scrl2x -= 5;
	        if (self.scrl2x + self.labelFont.stringWidth(QuestionBank.current[2]) < self.screenWidth / 2 + self.textMargin) {
	            self.scrl2x = self.screenWidth / 2 + 35;
	        }
	    }
	    g.setClip(0, 0, self.screenWidth, self.screenHeight);
        g.setClip(30, self.optionsTop + self.optionImages[0].getHeight(), self.optionImages[0].getWidth() - self.textMargin, self.optionImages[0].getHeight());
        // Second-row labels add one gap and one row height to the first row's baseline.
        g.drawString(QuestionBank.current[3], self.scrl3x, self.optionsTop + self.textOffset + self.gap + self.rowHeight, 0);
        if (35 + self.labelFont.stringWidth(QuestionBank.current[3]) > self.optionImages[0].getWidth()) {
            self.scrl3x -= 5;
            if (self.scrl3x + self.labelFont.stringWidth(QuestionBank.current[3]) < self.textMargin) {
            	self.scrl3x = 35;
            }
        }
        g.setClip(0, 0, self.screenWidth, self.screenHeight);
        g.setClip(self.screenWidth / 2 + 30, self.optionsTop + self.optionImages[0].getHeight(), self.optionImages[0].getWidth() - self.textMargin, self.optionImages[0].getHeight());
        g.drawString(QuestionBank.current[4], self.scrl4x, self.optionsTop + self.textOffset + self.gap + self.rowHeight, 0);
        if (35 + self.labelFont.stringWidth(QuestionBank.current[4]) > self.optionImages[0].getWidth()) {
            self.scrl4x -= 5;
            if (self.scrl4x + self.labelFont.stringWidth(QuestionBank.current[4]) < self.screenWidth / 2 + self.textMargin) {
            	self.scrl4x = self.screenWidth / 2 + 35;
            }
        }
        // Full-screen clip restored so the feedback image and home icon below are not cut off.
        g.setClip(0, 0, self.screenWidth, self.screenHeight);

        if (showFeedback) {
            // Anchor 3 centres the image on the point.
            graphics.drawImage(feedbackImage, (screenWidth / 2), screenHeight / 2, 3);
        }
        graphics.drawImage(Icons.homeIcon, screenWidth - Icons.homeIcon.getWidth(), screenHeight - Icons.homeIcon.getHeight(), 20);
    }

    // Load the option button images.
    final void loadImages() {
        try {
            for (int i = 0; i < optionCount - imageSkip; i++) {
                System.out.println((new StringBuffer()).append("Loading ").append(i).toString());
                // Files are numbered from 1, so index 0 gets 1.png and its selected variant
                // 1s.png; a failed load is only printed and leaves the slot null.
                optionImages[i] = Image.createImage((new StringBuffer()).append("/res/quiz3/").append(i + 1).append(".png").toString());
                selectedImages[i] = Image.createImage((new StringBuffer()).append("/res/quiz3/").append(i + 1).append("s.png").toString());
            }
        } catch (Exception exception) {
            System.out.println(exception.toString());
        }
    }

    // Handle key presses for navigation and actions.
    protected final void handleKey(int key) {
        // Any key restarts all label scrolling from the left.
        scrl1x = 35;
        scrl2x = (screenWidth / 2) + 35;
        scrl3x = 35;
        scrl4x = (screenWidth / 2) + 35;
        switch (key) {
        case -1:
        case -3:
            movePrevious();
            break;
        case -2:
        case -4:
            moveNext();
            break;
	    case -5:
            // The footer slot opens controller.storeUrl through the platform instead of answering,
            // and does not start the feedback thread.
            if (selectedOption == 5) {
                try {
                   controller.midlet.platformRequest(controller.storeUrl);
                } catch (Exception exception) {
                    System.out.println("Add");
                }
                break;
            } else if (!showFeedback) {
                recordAnswer();
                System.out.println((new StringBuffer()).append("HighScore: ").append(highScore).toString());
                System.out.println((new StringBuffer()).append("CurrentScore ").append(score).toString());
                questionSet.questionNumber++;
                QuestionBank.counter++;
                if (QuestionBank.counter >= 50) {
                    QuestionBank.counter = 0;
                }
                // The number is bumped after answering, so 16 means all 15 questions of the round
                // are done; it resets to 1 and the controller moves to its result state.
                if (questionSet.questionNumber == 16) {
                    controller.state = controller.resultState;
                    questionSet.questionNumber = 1;
                }
                Storage.write("counter", (new StringBuffer()).append("").append(QuestionBank.counter).toString());
                QuestionBank.current = questionSet.pick(QuestionBank.allQuestions);
                showFeedback = true;
                // Each new question starts with the first answer selected.
                selectedOption = 1;       
            }
             new Thread(new FeedbackTask(this)).start();
 
            break;
		case -7:
                // Skips the current question by advancing and persisting the counter and picking
                // the next one, then resets the round and returns to the menu.
                QuestionBank.counter++;
                if (QuestionBank.counter >= 50) {
                    QuestionBank.counter = 0;
                }
                Storage.write("counter", (new StringBuffer()).append("").append(QuestionBank.counter).toString());
                QuestionBank.current = questionSet.pick(QuestionBank.allQuestions);
                score = 0;
                questionSet.questionNumber = 1;
                controller.state = controller.menuState;
                break;
		case -6:
		    break;
        }
    }

    // Move selection up one option.
    private void movePrevious() {
        selectedOption--;		
        // Wraps from 1 back to lastOption, so moving back from the first answer selects the footer
        // slot.
        if (selectedOption < firstOption) {
            selectedOption = lastOption;
        }
    }

    // Move selection down one option.
    private void moveNext() {
        selectedOption++;
        // Wraps past lastOption to firstOption, so the footer slot is followed by answer 1.
        if (selectedOption > lastOption) {
            selectedOption = firstOption;
        }
    }

    // Compare the selected answer and update score.
    private void recordAnswer() {
        System.out.println((new StringBuffer()).append("PQ.AfterSplit[5] ").append(QuestionBank.current[5]).toString());
        System.out.println((new StringBuffer()).append("selectedRadio ").append(selectedOption).toString());
        // Index 5 holds the correct answer's number, 1 to 4, compared after trimming with the
        // current selection.
        if (Integer.parseInt(QuestionBank.current[5].trim()) == selectedOption) {
            score++;
            try {
                feedbackImage = Image.createImage("/res/quiz3/2.png");
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        } else {
            try {
                feedbackImage = Image.createImage("/res/quiz3/2s.png");
            } catch (IOException ioexception2) {
                ioexception2.printStackTrace();
            }
        }
        // Best score rises as soon as the running score passes it and is persisted after every
        // answer, not only at the end of a round.
        if (score > highScore) {
            highScore = score;
        }
        Storage.write("HighScore", (new StringBuffer()).append("").append(highScore).toString());
    }

    // Select an option by touched position.
    public final void selectOptionAt(int x, int y) {
        System.out.println((new StringBuffer()).append("Height of button : ").append(optionImages[0].getHeight()).toString());
        // Hit areas mirror paint's grid with a 2 px dead zone each side of the centre line; a
        // touch outside every area keeps the current selection but still refreshes.
        if (x > 0 && x < screenWidth / 2 - 2 && y > optionsTop && y < optionsTop + optionImages[0].getHeight()) {
            selectedOption = 1;
        } else if (x > screenWidth / 2 + 2 && x < screenWidth && y > optionsTop && y < optionsTop + optionImages[0].getHeight()) {
            selectedOption = 2;
        } else if (x > 0 && x < screenWidth / 2 - 2 && y > optionsTop + optionImages[0].getHeight() + gap && y < optionsTop + 2 * optionImages[0].getHeight() + gap) {
            selectedOption = 3;
        } else if (x > screenWidth / 2 + 2 && x < screenWidth && y > optionsTop + optionImages[0].getHeight() + gap && y < optionsTop + 2 * optionImages[0].getHeight() + gap) {
            selectedOption = 4;
        } else if (x > 0 && x < screenWidth && y > optionsTop + 2 * optionImages[0].getHeight() + 2 * gap && y < screenHeight) {
            selectedOption = 5;
        }
        controller.refresh();
    }

    // Submit or navigate on pointer release.
    protected final void pointerReleased(int x, int y) {
        System.out.println((new StringBuffer()).append("Height of button : ").append(optionImages[0].getHeight()).toString());
        // A touch submits only when it is released on the option that pointerPressed selected, so a
        // tap answers and a press that slides off to another option answers nothing.
        if (x > 0 && x < screenWidth / 2 - 2 && y > optionsTop && y < optionsTop + optionImages[0].getHeight() && selectedOption == 1) {
            handleKey(-5);
        } else if (x > screenWidth / 2 + 2 && x < screenWidth && y > optionsTop && y < optionsTop + optionImages[0].getHeight() && selectedOption == 2) {
            handleKey(-5);
        } else if (x > 0 && x < screenWidth / 2 - 2 && y > optionsTop + optionImages[0].getHeight() + gap && y < optionsTop + 2 * optionImages[0].getHeight() + gap && selectedOption == 3) {
            handleKey(-5);
        } else if (x > screenWidth / 2 + 2 && x < screenWidth && y > optionsTop + optionImages[0].getHeight() + gap && y < optionsTop + 2 * optionImages[0].getHeight() + gap && selectedOption == 4) {
            handleKey(-5);
        } else if ((x > 0 && x < screenWidth && y > screenHeight - controller.footerImage.getHeight() && y < screenHeight - Icons.homeIcon.getHeight() || x > 0 && x < screenWidth - Icons.homeIcon.getWidth() && y > screenHeight - controller.footerImage.getHeight() && y < screenHeight) && selectedOption == 5) {
            handleKey(-5);
        } else if (x > screenWidth - Icons.homeIcon.getWidth() && y > screenHeight - Icons.homeIcon.getHeight()) {
            controller.state = controller.menuState;
        }
        controller.refresh();
    }

    // Split text into lines no wider than maxWidth; a word followed by "!" ends its line.
    public static String[] wrapText(String text, Font font, int maxWidth) {
        String nextChar = "";
        String lineBreakMark = "!";
        Vector vector = new Vector();
        StringBuffer buffer = new StringBuffer();
        int startIndex = 0;
        int spaceIndex = text.indexOf(' ');
        if (spaceIndex == -1) {
            spaceIndex = text.length();
        }
        int lineWidth = 0;
        int spaceWidth = font.stringWidth(" ");
        // Each pass takes the word between startIndex and the next space; a missing space is
        // treated as the end of the text, and the loop leaves through the break below.
        while (spaceIndex != -1 ) {
            String word = text.substring(startIndex, spaceIndex);
            // nextChar is the character after the space, empty at the end of the text.
            if (spaceIndex < text.length() - 1) {
                nextChar = text.substring(spaceIndex + 1, spaceIndex + 2);
            } else {
                nextChar = "";
            }
            nextChar.trim();
            int wordWidth = font.stringWidth(word);
            lineWidth += wordWidth;
            if (buffer.length() > 0) {
                lineWidth += spaceWidth;
            }
            // A word is added when the line is empty or it still fits, unless "!" follows; a
            // single word wider than maxWidth thus stays whole on its own line.
            if ((buffer.length() <= 0 || lineWidth <= maxWidth) && !lineBreakMark.equalsIgnoreCase(nextChar)) {
                if (buffer.length() > 0) {
                    buffer.append(' ');
                }
                buffer.append(word);
            } else {
                // A word before the marker ends its own line; an overflowing word starts the next
                // one. Example: "Hi there !Bye" gives "Hi there" and "Bye".
                if (lineBreakMark.equalsIgnoreCase(nextChar)) {
                    if (buffer.length() > 0) {
                        buffer.append(' ');
                    }
                    buffer.append(word);
                }
                vector.addElement(buffer.toString());
                buffer.setLength(0);
                if (!lineBreakMark.equalsIgnoreCase(nextChar)) {
                    buffer.append(word);
                }
                // Width restarts from what the new line holds: the carried word, or 0 after a
                // marker.
                lineWidth = font.stringWidth(buffer.toString());
            }
            if (spaceIndex == text.length()) {
                break;
            }
            if (lineBreakMark.equalsIgnoreCase(nextChar)) {
                // Skipping two characters steps over the space and the "!", so the marker is never
                // emitted as text.
                startIndex = spaceIndex + 2;
            } else {
                startIndex = spaceIndex + 1;
            }
            spaceIndex = text.indexOf(' ', startIndex);
            if (spaceIndex == -1) {
                spaceIndex = text.length();
            }
        }
        // The last partial line is kept; empty text yields one empty line.
        if (buffer.length() > 0) {
            vector.addElement(buffer.toString());
        }
        String[] result = new String[vector.size()];
        vector.copyInto(result);
        return result;
    }
}
