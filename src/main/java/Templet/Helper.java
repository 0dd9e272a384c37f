package Templet;

import javax.microedition.lcdui.Image;

// Loads the shared images into Icons.
public final class Helper {
    // Load the images.
    public Helper() {
        try {
            // A failed load is only printed; homeIcon keeps its previous value.
            Icons.homeIcon = Image.createImage("/res/home.png");
        } catch (Exception exception) {
            System.out.println(exception.toString());
        }
    }
}
