import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a process stream to its end into a buffer on its own thread.
 */
public class StreamCollector extends Thread {
	private InputStream stream;
	private StringBuffer buffer;
	private volatile boolean ended = false;
	private volatile boolean stopped = false;

	public StreamCollector(InputStream stream, StringBuffer buffer) {
		this.stream = stream;
		this.buffer = buffer;
	}

	public void run() {
		try {
			InputStreamReader in = new InputStreamReader(stream);
			char[] chars = new char[1024];
			int n;
			while (!stopped && (n = in.read(chars)) >= 0) buffer.append(chars, 0, n);
		} catch (IOException e) {
			if (!stopped) e.printStackTrace();
		}
		ended = true;
	}

	public String getStatus() {
		return buffer.length() + " chars" + (ended ? ", ended" : ", reading");
	}

	/**
	 * Stops collecting: closing the stream ends a read that is waiting for data.
	 */
	public void destroy() {
		stopped = true;
		try { stream.close(); } catch (IOException e) {}
	}
}
