/*
 * Callback through which a mode pushes its current status text.
 */
package syrilio.mode;

public interface MessageListener {
	void updateMessage(String message);
}
