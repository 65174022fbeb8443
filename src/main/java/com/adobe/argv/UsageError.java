package com.adobe.argv;

// A command line that cannot be carried out; the exit code tells why.
public class UsageError extends Exception {
	public static final int USAGE = 2;

	private final int exitCode;

	public UsageError(String msg) {
		this(msg, USAGE);
	}

	public UsageError(String msg, int exitCode) {
		super(msg);
		this.exitCode = exitCode;
	}

	public int getExitCode() {
		return exitCode;
	}
}
