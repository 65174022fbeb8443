package com.adobe.ucf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	// Drains a child process's output, into a sink or nowhere.
	public static class OutputEater extends Thread {
		private final InputStream in;
		private final OutputStream sink;

		public OutputEater(InputStream in) {
			this(in, null);
		}

		public OutputEater(InputStream in, OutputStream sink) {
			this.in = in;
			this.sink = sink;
		}

		@Override
		public void run() {
			try {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1; )
					if (sink != null)
						sink.write(buf, 0, n);
			} catch (IOException e) {
				// the process has gone
			}
		}
	}
}
