/**
 * Receives each raw key code that Screen forwards from its keyPressed handler.
 */
public interface CanvasListener {
    public void keyPressed(int keyCode);
}
