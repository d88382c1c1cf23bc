/*
 * An instance that DelegatingProvider builds from a class.
 */
package unnamed;

public interface PluginInstance {
}
