/*
 * Full-screen canvas that draws onto an off-screen image, sized from getWidth and getHeight at
 * construction, which paint copies to the screen. setColor fills that image with one color and
 * marks the bottom corners with minus and plus signs, while printHelp draws a bordered panel of
 * help text over the current image. Both request a repaint afterwards. Key presses go to the
 * listener given to setCanvasListener.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Screen extends Canvas {
    CanvasListener canvasListener;

    Graphics graphics;

    Image image;

    public Screen() {
        setFullScreenMode(true);
        // setColor and printHelp draw on this image, and paint shows it.
        image = Image.createImage(getWidth(), getHeight());
        graphics = image.getGraphics();
    }

    public void paint(Graphics graphics) {
        graphics.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    public void setCanvasListener(CanvasListener canvasListener) {
        this.canvasListener = canvasListener;
    }

    public void setColor(int r, int g, int b) {
        graphics.setColor(r, g, b);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(0, 0, 0);
        int h = getHeight();
        int fh = Font.getDefaultFont().getHeight();
        // Places the signs on the last text row; a height of 320 with a 20-pixel font gives y =
        // 300.
        int y = h - fh;
        graphics.drawString("-", 0, y, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("+", getWidth(), y, Graphics.RIGHT | Graphics.TOP);
        repaint();
    }

    public void printHelp() {
        graphics.setColor(255, 255, 255);
        int w = getWidth();
        int h = getHeight();
        int d = 20;
        graphics.fillRoundRect(d, d, w - 2 * d, h - 2 * d, 20, 20);

        graphics.setColor(255, 0, 0);
        graphics.drawRoundRect(d, d, w - 2 * d, h - 2 * d, 20, 20);

        Font font = Font.getDefaultFont();
        int fh = font.getHeight();
        graphics.setColor(0, 0, 255);
        graphics.drawString("Sample Studio (studio.example)", 0, 0, Graphics.LEFT | Graphics.TOP);
        // The clip keeps long help lines inside the panel, and it is reset afterwards so later
        // full-screen fills are not cut off.
        graphics.setClip(d, d, w - 2 * d, h - 2 * d);

        String[] s = new String[]{"Softkeys:", "Яркость", "1,2,3,4,5,6,8:", "Изменить цвет", "*:", "моргать", "7,9:", "скорость моргания", "#:", "выход."};

        // Entries come in pairs of a blue heading and black text, one line each, so entry i sits i
        // font heights below the panel's top margin.
        for (int i = 0; i < s.length; i = i + 2) {
            graphics.setColor(0, 0, 255);
            graphics.drawString(s[i], d + 4, d + 4 + i * fh, Graphics.LEFT | Graphics.TOP);
            graphics.setColor(0, 0, 0);
            graphics.drawString(s[i + 1], d + 4, d + 4 + (i + 1) * fh, Graphics.LEFT | Graphics.TOP);
        }
        graphics.setClip(0, 0, w, h);
        repaint();
    }

    public void keyPressed(int keyCode) {
        canvasListener.keyPressed(keyCode);
    }
}
