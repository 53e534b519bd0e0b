// Part of the stand-in server: a log4j appender that records each log line as "[logger] message" in StandinServer.logs(), for tests.
package standin.server;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Property;

final class LogCapture extends AbstractAppender {
    private static boolean installed;

    private LogCapture() {
        super("StandinCapture", null, null, true, Property.EMPTY_ARRAY);
    }

    static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        try {
            LoggerContext context = (LoggerContext) LogManager.getContext(false);
            Configuration config = context.getConfiguration();
            LogCapture appender = new LogCapture();
            appender.start();
            config.addAppender(appender);
            config.getRootLogger().addAppender(appender, null, null);
            context.updateLoggers();
        } catch (RuntimeException | LinkageError ex) {
            System.err.println("log4j lines are not captured: " + ex);
        }
    }

    @Override
    public void append(LogEvent event) {
        StandinServer server = StandinServer.current();
        if (server != null) {
            server.addLog("[" + event.getLoggerName() + "] " + event.getMessage().getFormattedMessage());
        }
    }
}
