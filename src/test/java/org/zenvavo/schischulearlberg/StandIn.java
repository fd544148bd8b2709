package org.zenvavo.schischulearlberg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.zenvavo.schischulearlberg.model.Constants;

/**
 * Starts the API stand-in of stubs/ as the README does and points the app at it: the school's
 * API through http.proxyHost / http.proxyPort, the weather through Constants.API_WEATHER.
 */
public final class StandIn {

	public static final String WEATHER_PATH = "/typo3conf/ext/wc_oberlandwetter/pi1/xml/oberlandwetter.xml";

	public final Path data;
	public final int port;
	private final Process process;

	private StandIn(Path data, int port, Process process) {
		this.data = data;
		this.port = port;
		this.process = process;
	}

	/** On stubs/data, any free port. */
	public static StandIn start() throws IOException {
		return start(Paths.get("stubs/data"), 0);
	}

	public static StandIn start(Path data, int port) throws IOException {
		// Runs with the tests' own JVM, which launches the single source file directly.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/ApiStandIn.java", data.toString(), Integer.toString(port)).redirectErrorStream(true).start();
		// The first output line announces the port. stderr is merged, so a startup error shows up
		// in the exception.
		String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))
				.readLine();
		if (line == null || !line.startsWith("API stand-in on port ")) {
			process.destroy();
			throw new IOException("Stand-in did not start: " + line);
		}
		int actual = Integer.parseInt(line.split(" ")[4]);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", Integer.toString(actual));
		// The weather is addressed directly instead of through the proxy.
		Constants.API_WEATHER = "http://localhost:" + actual + WEATHER_PATH;
		return new StandIn(data, actual, process);
	}

	/** Takes the server down; the app's requests then fail until {@link #restart()}. */
	public void stop() throws InterruptedException {
		process.destroy();
		// Waits so the port is free before restart binds it again.
		process.waitFor();
	}

	/** The same data on the same port. */
	public StandIn restart() throws IOException {
		// The same port keeps the proxy properties valid.
		return start(data, port);
	}

	/** A copy of stubs/data that a test may change. */
	public static Path copyOfData() throws IOException {
		Path source = Paths.get("stubs/data");
		Path target = Files.createTempDirectory("standin");
		try (Stream<Path> files = Files.walk(source)) {
			// walk visits a directory before its contents, so each directory exists before files
			// are copied into it.
			for (Path file : (Iterable<Path>) files::iterator) {
				Path copy = target.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(copy);
				} else {
					// The target is a fresh temp directory, so copy never meets an existing file.
					Files.copy(file, copy);
				}
			}
		}
		return target;
	}
}
