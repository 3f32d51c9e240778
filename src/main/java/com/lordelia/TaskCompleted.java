/*
 * Callback through which a finished task passes back a redirect URL string.
 */
package com.lordelia;

public interface TaskCompleted {
    public void onTaskComplete(String strRedirectUrl);
}
