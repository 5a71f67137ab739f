/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * the image writer over an ImageIO writer.
 */
package yguard.A.H;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes a graph's picture in the format of the given ImageIO writer (PNG for the dependency
 * graph).
 */
public class A extends I
{
    private final ImageWriter writer;

    public A(ImageWriter writer)
    {
        this.writer = writer;
    }

    protected void write(BufferedImage image, OutputStream out) throws IOException
    {
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try {
            writer.setOutput(ios);
            writer.write(image);
            ios.flush();
        } finally {
            writer.setOutput(null);
            ios.close();
        }
    }
}
