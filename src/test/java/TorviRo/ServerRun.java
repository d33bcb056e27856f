package TorviRo;

import static org.junit.Assert.assertTrue;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Plays lines on the stand-in server as the README's start command does, each test in a fresh folder. */
public abstract class ServerRun {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Starts the server in the folder, types the lines and stop, and gives back all it printed. */
	String run(String... lines) throws Exception {
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "org.bukkit.Server")
				.directory(folder.getRoot()).redirectErrorStream(true).start();
		try (Writer in = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.UTF_8)) {
			in.write(String.join("\n", lines) + "\nstop\n");
		}
		try (Scanner out = new Scanner(server.getInputStream(), "UTF-8")) {
			return out.useDelimiter("\\A").next();
		}
	}

	Path config() {
		return folder.getRoot().toPath().resolve("plugins/TorviRo/config.yml");
	}

	/** Lines that bring each player online and into the arena. */
	static String arena(String... names) {
		StringBuilder lines = new StringBuilder();
		for (String name : names) {
			lines.append("join ").append(name).append('\n').append(name).append(" /1v1\n");
		}
		return lines.toString().trim();
	}

	/** Lines that bring two players into the arena and into a fight that the first one challenges. */
	static String fight(String challenger, String other) {
		return arena(challenger, other) + "\nclick " + challenger + " " + other + "\nclick " + other + " " + challenger;
	}

	static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue("no \"" + part + "\" in:\n" + out, out.contains(part));
		}
	}

	static int count(String out, String part) {
		return out.split(Pattern.quote(part), -1).length - 1;
	}
}
