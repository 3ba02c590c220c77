/*
 * Starts the app on the phone stand-in (Phone) and runs a script, one command a line:
 *   mvn -q test -Dtest=Start -Dscript=FILE
 * With no script it starts the launcher activity, prints the screen and writes target/start.png.
 */
package phone;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		String script = System.getProperty("script");
		List<String> lines = script == null || script.isEmpty()
				? Arrays.asList("start", "wait 500", "screen", "shot target/start.png")
				: Files.readAllLines(Paths.get(script));
		Phone phone = new Phone();
		for (String line : lines) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
			System.out.println("> " + line);
			System.out.print(phone.run(line));
		}
	}
}
