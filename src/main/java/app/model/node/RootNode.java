/*
 * LogEntry created with a null parent through a protected constructor.
 */
package app.model.node;

import app.model.entry.LogEntry;

public class RootNode extends LogEntry {

    protected RootNode() {
        super(null);
    }

}
