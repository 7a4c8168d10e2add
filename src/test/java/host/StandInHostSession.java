package host;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the stand-in host before JUnit loads any patched class.
 */
public class StandInHostSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            StandInHost.boot();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
