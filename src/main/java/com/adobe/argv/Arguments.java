/*
 * Walks a command line's words with one cursor: peek tests without moving, accept consumes any
 * word or an expected one, and done checks that nothing is left.
 */
package com.adobe.argv;

// The words of a command line, read from the front.
public class Arguments {
	private final String[] args;
	/**
	 * Index of the next unread word; it starts at 0 and only grows.
	 */
	private int next;

	public Arguments(String[] args) {
		this.args = args;
	}

	public boolean peek() {
		return next < args.length;
	}

	public boolean peek(String word) {
		return peek() && args[next].equals(word);
	}

	public String accept() throws UsageError {
		// At the first word there is no earlier word to name in the message.
		if (!peek())
			throw new UsageError("Missing argument after " + (next == 0 ? "the command" : args[next - 1]));
		return args[next++];
	}

	public void accept(String word) throws UsageError {
		if (!peek(word))
			throw new UsageError("Expected " + word + (peek() ? " but found " + args[next] : ""));
		// The cursor moves only after the word matched.
		next++;
	}

	public void done() throws UsageError {
		if (peek())
			throw new UsageError("Unexpected argument " + args[next]);
	}
}
