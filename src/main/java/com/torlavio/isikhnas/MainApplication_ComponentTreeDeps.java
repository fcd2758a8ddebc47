/*
 * Empty final class with no members, constructors or state of its own.
 */
package com.torlavio.isikhnas;

public final class MainApplication_ComponentTreeDeps {
}
