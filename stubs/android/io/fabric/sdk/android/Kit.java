// Stand-in for the crash-reporting service's SDK (not served by any registry): a kit that Fabric.with accepts.
package io.fabric.sdk.android;

public abstract class Kit {
}
