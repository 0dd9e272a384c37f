package Templet;

import javax.microedition.lcdui.Image;

// Images shared by the screens.
public final class Icons {
    // Goes back to the menu, drawn at the bottom right of the quiz screen.
    static Image homeIcon;
}
