// Stand-in for the colour class of the Android port of iText 2.1.7, which no registry serves: here iText 2.1.7
// itself runs on the JVM and takes java.awt.Color, so this is that class under the port's name.
package harmony.java.awt;

public class Color extends java.awt.Color {
    public static final Color BLACK = new Color(0, 0, 0);

    public Color(int r, int g, int b) {
        super(r, g, b);
    }
}
