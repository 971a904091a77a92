/*
 * Reads Robolectric's captured log back as plain message strings, so tests can assert on exact
 * lines in order.
 */
package org.cocos2dx.javascript;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the app wrote to the log under one tag, oldest first. */
public final class Logs {
    /** The scripts that the engine's bridge was given to run. */
    public static List<String> emitted() {
        return messages("Cocos2dxJavascriptJavaBridge");
    }

    public static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
