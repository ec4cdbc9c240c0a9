package engine;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps which keys are held, from the key events of the component it listens to. The game loop
 * asks from its own thread while the events arrive on the event thread.
 */
public class InputHandler extends KeyAdapter {
	private final Set<Integer> keysDown = ConcurrentHashMap.newKeySet();

	public InputHandler(Component component) {
		component.addKeyListener(this);
	}

	public void keyPressed(KeyEvent e) {
		keysDown.add(e.getKeyCode());
	}

	public void keyReleased(KeyEvent e) {
		keysDown.remove(e.getKeyCode());
	}

	public boolean isKeyDown(int keyCode) {
		return keysDown.contains(keyCode);
	}
}
