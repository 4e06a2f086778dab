// Stand-in for Google Analytics (play-services-analytics-impl): not served by any registry, so hits are only recorded locally.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Turns a throwable into a short description: the root cause's class, the frame where it was
 * thrown (preferring frames of the given packages) and the thread name.
 */
public class StandardExceptionParser {

    private final List<String> includedPackages = new ArrayList<>();

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
        if (context != null) {
            includedPackages.add(context.getPackageName());
        }
        if (additionalPackages != null) {
            includedPackages.addAll(additionalPackages);
        }
    }

    public String getDescription(String threadName, Throwable t) {
        if (t == null) {
            return "Unknown exception {" + threadName + "}";
        }
        Throwable cause = t;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
        StackTraceElement frame = pickFrame(cause.getStackTrace());
        if (frame != null) {
            String className = frame.getClassName();
            description.append(" (@")
                    .append(className.substring(className.lastIndexOf('.') + 1))
                    .append(':').append(frame.getMethodName())
                    .append(':').append(frame.getLineNumber())
                    .append(')');
        }
        if (threadName != null) {
            description.append(" {").append(threadName).append('}');
        }
        return description.toString();
    }

    private StackTraceElement pickFrame(StackTraceElement[] frames) {
        if (frames == null || frames.length == 0) {
            return null;
        }
        for (StackTraceElement frame : frames) {
            for (String pkg : includedPackages) {
                if (frame.getClassName().startsWith(pkg)) {
                    return frame;
                }
            }
        }
        return frames[0];
    }
}
