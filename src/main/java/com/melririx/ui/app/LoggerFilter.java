/*
 * Logback filter that denies events from loggers whose names start with org.eclipse. or
 * javax.jmdns. and accepts every other event; decide casts its argument to ILoggingEvent, so other
 * event types throw.
 */
package com.melririx.ui.app;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

class LoggerFilter extends Filter {
    final MainActivity activity;

    LoggerFilter(MainActivity activity) { this.activity = activity; }

    @Override
    public FilterReply decide(Object o) {
        return this.filterEvent((ILoggingEvent) o);
    }

    public FilterReply filterEvent(ILoggingEvent event) {
        return event.getLoggerName().startsWith("org.eclipse.")
                ? FilterReply.DENY
                : (event.getLoggerName().startsWith("javax.jmdns.")
                ? FilterReply.DENY
                : FilterReply.ACCEPT);
    }
}
