/*
 * Callback contract for reporting a finished search's result string.
 */
package com.lordelia.Search;

public interface SearchComplte{
    void onTaskComplete(String result);
}
