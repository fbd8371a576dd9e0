// Stand-in for the plugin framework's logger factory interface, which no registry here serves.
// Written from its one implementer, app.logging.CachedLoggerFactory.
package com.tencent.shadow.core.common;

public interface ILoggerFactory {
    Logger getLogger(String name);
}
