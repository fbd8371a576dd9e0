package app.raltatra.lib.bean;

/**
 * Bound from the "ossConfig" key of InternalConfigBean. Nothing reads its fields yet.
 */
public class OSS {
}
