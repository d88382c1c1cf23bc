/*
 * An empty scope that ContentLayout passes on to the content it runs.
 */
package unnamed;

public class ComposeScope {
}
