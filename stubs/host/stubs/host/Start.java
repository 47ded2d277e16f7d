package stubs.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): runs the app under Robolectric, its host here. With no arguments
 * it starts the launcher activity; else args are an activity class name and am-start-like extras
 * (--es key text, --ei key int, --ez key true|false). Not a test: {@link StartRun} is driven here
 * through JUnit only because Robolectric's sandbox is entered through its JUnit runner.
 */
public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        // The sandbox loads StartRun in its own class loader: the arguments go through a property.
        System.setProperty("start.argv", String.join("\u001f", args));
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
