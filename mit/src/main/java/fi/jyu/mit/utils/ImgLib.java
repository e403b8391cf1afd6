package fi.jyu.mit.utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImgLib {

    /**
     * Read a BufferedImage from a file.
     * @param imgname the name of the image to load
     * @return the loaded BufferedImage
     * @throws IOException if io fails
     */
    public static BufferedImage readImage(String imgname)
    throws IOException {
        // ImageIO.read returns null, rather than throwing, when no installed reader recognizes the
        // format.
        return ImageIO.read(new File(imgname));
    }

}
