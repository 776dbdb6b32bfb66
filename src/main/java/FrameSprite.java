/*
 * Holds a sprite sheet laid out as a grid of equal-sized frames and draws one frame at a time. It
 * clips to a frame-sized rectangle and offsets the whole sheet so that only the chosen cell shows
 * through.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class FrameSprite {
    // Image for sprite
    Image the_image;
    // Image size
    int frame_sizeX, frame_sizeY;

    // Constructor
    public FrameSprite() {
    }

    // Constructor with parameters
    public FrameSprite(String resource_name, int fx, int fy) {
        try {
            // Create image
            the_image = Image.createImage("/" + resource_name + ".png");
        } catch (IOException ioe) {
            // A load failure is only printed, and the_image is left null.
            System.out.println(ioe.toString());
        }
        // Put frame sizeX & sizeY
        frame_sizeX = fx;
        frame_sizeY = fy;
    }
    
    // Show frame method
    public final void drawFrame(int draw_posX, int draw_posY, int frame_numberX, int frame_numberY, Graphics g) {
        // Show frame function
        g.setClip(draw_posX, draw_posY, frame_sizeX, frame_sizeY);
        // The sheet is shifted left and up by whole frames. For 16x16 frames, frame (2,1) drawn at
        // (50,40) puts the image origin at (18,24), so column 2, row 1 falls inside the clip.
        g.drawImage(the_image, draw_posX
                - (frame_numberX * frame_sizeX), draw_posY
                - (frame_numberY * frame_sizeY), Graphics.TOP | Graphics.LEFT);
        // The clip is restored to the full screen so that later drawing on the same Graphics is
        // not confined to this frame.
        g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

}
