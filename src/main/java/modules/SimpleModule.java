/*
 * Marks a module started without a tag; it adds nothing to Module.
 */
package modules;

public abstract class SimpleModule extends Module {

}
